/*
 * Declares schedule calls with a token: a DateSchedule list from a string map, per-month string
 * maps, fetch and delete by id, and vehicle rate creation from a JSONObject. CreateSchedule alone
 * takes no token. It accepts any entity type E and returns a BaseInputEntity<String>.
 */
package com.belvodex.hmp_001.service;

import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.schedule.DateSchedule;
import com.belvodex.hmp_001.vo.schedule.Schedule;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Implemented by ScheduleService.
 */
public interface IScheduleService {
	List<DateSchedule> GetScheduleList(Map<String, String> map, String token);

	<E> BaseInputEntity<String> CreateSchedule(E outEntity);

	MyResult deleteScheduleById(String SchedulId, String token);

	Schedule getScheduleById(String scheduleId, String token);

	List<Map<String, String>> GetScheduleListByMonth(String month, String token);

	MyResult createVehicleRate(JSONObject createCustGrading, String token);
}

/*
 * Reads and changes a user's work schedule over HTTP and groups listed entries by their plan date.
 * Most methods use the inherited createHlmipURL and commonRequest, with the token in the query
 * string, and wrap the JSON reply in Schedule, DateSchedule, a list of maps or MyResult.
 * CreateSchedule and getDeliverVMSNoList instead go through the RequestHelper built in the
 * constructor, which turns the reply into a typed BaseInputEntity. createVehicleRate posts a
 * grading JSON object and adjusts the reply message by its tag.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.IScheduleService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.schedule.DateSchedule;
import com.belvodex.hmp_001.vo.schedule.Schedule;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_daily_record.entitry.VMSNo;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseHttpService;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日程安排服务
 */
public class ScheduleService extends BaseHttpService implements IScheduleService {

	// 上下文对象
	private Context context;

	/** 请求对象 */
	RequestHelper requestHelper = null;

	/**
	 * 日程安排服务
	 * 
	 * @param context
	 */
	public ScheduleService(Context context) {
		super(context);
		this.context = context;
		// Created once here so both RequestHelper-based calls share one instance for the service's
		// lifetime.
		this.requestHelper = new RequestHelper(context);
	}

	/**
	 * 获取所有日程计划
	 */
	public List<DateSchedule> GetScheduleList(String token) {
		// A null map means the request is sent with no body values.
		return GetScheduleList(null, token);
	}

	/**
	 * 获取所有日程计划
	 */
	@Override
	public List<DateSchedule> GetScheduleList(Map<String, String> map,
			String token) {
		List<DateSchedule> result = new ArrayList<DateSchedule>();
		// The filter (planDate or customerId) is sent as a parameter; the reply's Result lists the
		// matching schedules, which are grouped here by plan date, in date order, each day with its
		// weekday (e.g. 2024-05-13 周一).
		Map<String, Object> params = new HashMap<String, Object>();
		if (map != null) {
			// Copied into a Map<String, Object>, the type the other commonRequest calls in this
			// class pass.
			params.putAll(map);
		}
		HlmipURL hlmipUrl = createHlmipURL(Config.GETSCHEDULELIST + "?token=" + token, 1);
		// Tag is not checked; the loop's null check covers a Result that yields no array, giving
		// an empty list.
		JSONArray items = JsonHelper.getJSONArray(JsonHelper.getValue(commonRequest(hlmipUrl, params), "Result"));
		// The TreeMap sorts the yyyy-MM-dd keys as strings; for that fixed-width format, string
		// order matches calendar order as long as every PlanDate uses it.
		Map<String, DateSchedule> days = new TreeMap<String, DateSchedule>();
		for (int j = 0; items != null && j < items.length(); j++) {
			JSONObject json = JsonHelper.getJsonObject(items, j);
			String planDate = JsonHelper.getValue(json, "PlanDate");
			// The first entry for a date creates its DateSchedule; later entries with the same
			// date are appended to it in reply order.
			DateSchedule dateSchedule = days.get(planDate);
			if (dateSchedule == null) {
				dateSchedule = new DateSchedule();
				dateSchedule.setDate(planDate);
				try {
					dateSchedule.setWeekDay(new SimpleDateFormat("E", Locale.CHINA)
							.format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(planDate)));
				} catch (ParseException e) {
					// An unparseable PlanDate still forms its own group, just with a blank
					// weekday.
					dateSchedule.setWeekDay("");
				}
				days.put(planDate, dateSchedule);
			}
			Schedule s = new Schedule();
			s.setPlanDate(planDate);
			s.setAddress(JsonHelper.getValue(json, "Address"));
			s.setCName(JsonHelper.getValue(json, "CName"));
			s.setCreateDate(JsonHelper.getValue(json, "CreateDate"));
			s.setCustId(JsonHelper.getValue(json, "CustomerId"));
			// Both the plan date and the date field receive the plan date here.
			s.setDate(planDate);
			s.setLinkManId(JsonHelper.getValue(json, "LinkManId"));
			s.setLinkManName(JsonHelper.getValue(json, "LinkManName"));
			s.setLinkManTel(JsonHelper.getValue(json, "LinkManTel"));
			s.setScheduleId(JsonHelper.getValue(json, "ScheduleId"));
			s.setStatus(JsonHelper.getValue(json, "Status"));
			s.setWorkType(JsonHelper.getValue(json, "WorkType"));
			s.setWorkTypeText(JsonHelper.getValue(json, "WorkTypeText"));
			s.setPlanContent(JsonHelper.getValue(json, "PlanContent"));
			s.setActualContent(JsonHelper.getValue(json, "ActualContent"));
			dateSchedule.getSchedule().add(s);
		}
		result.addAll(days.values());
		return result;
	}

	/**
	 * 新增日程计划
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <E> BaseInputEntity<String> CreateSchedule(E outEntity) {
		// The anonymous TypeToken subclass keeps the generic type BaseInputEntity<String> at
		// runtime, so the helper can build that type from the reply; the cast is unchecked because
		// basePostRequest's return is not typed that way.
		return (BaseInputEntity<String>) requestHelper.basePostRequest(
				outEntity, Config.CREATESCHEDULE,
				new TypeToken<BaseInputEntity<String>>() {
				}.getType());
	}

	/**
	 * 标识完成日程计划
	 */
	public MyResult FinishScheduleById(Map<String, Object> params, String token) {
		String utl = Config.FINISHSCHEDULEBYID + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(utl,
				0);
		// params go to the server unchanged. A null MyResult means an empty reply; otherwise
		// Message and Tag are copied whatever the tag is.
		String result = commonRequest(hlmipUrl, params);
		MyResult mr = null;
		if (!"".equals(result)) {
			mr = new MyResult();
			JSONObject json = JsonHelper.getJsonObject(result);
			mr.setMessage(JsonHelper.getValue(json, "Message"));
			mr.setTag(JsonHelper.getValue(json, "Tag"));
		}
		return mr;
	}

	/**
	 * 删除日程计划
	 */
	@Override
	public MyResult deleteScheduleById(String SchedulId, String token) {
		String url = Config.DELETESCHEDULEBYID + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url,
				0);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ScheduleId", SchedulId);
		// The token is sent twice: in the query string and as Token in the body.
		map.put("Token", token);
		String result = commonRequest(hlmipUrl, map);
		MyResult mr = null;
		if (!"".equals(result)) {
			mr = new MyResult();
			JSONObject json = JsonHelper.getJsonObject(result);
			mr.setMessage(JsonHelper.getValue(json, "Message"));
			mr.setTag(JsonHelper.getValue(json, "Tag"));
		}
		return mr;
	}

	@Override
	public Schedule getScheduleById(String scheduleId, String token) {
		String url = Config.GETSCHEDULEBYID + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url,
				1);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ScheduleId", scheduleId);
		String result = commonRequest(hlmipUrl, map);
		Schedule s = null;
		// Only an empty reply yields null. Tag is not checked, so a failed lookup still returns a
		// Schedule filled from whatever Result holds.
		if (!"".equals(result)) {
			s = new Schedule();
			JSONObject json = JsonHelper.getJsonObject(JsonHelper.getValue(JsonHelper.getJsonObject(result), "Result"));
			s.setPlanDate(JsonHelper.getValue(json, "PlanDate"));
			s.setAddress(JsonHelper.getValue(json, "Address"));
			s.setCName(JsonHelper.getValue(json, "CName"));
			s.setCreateDate(JsonHelper.getValue(json, "CreateDate"));
			s.setCustId(JsonHelper.getValue(json, "CustomerId"));
			s.setDate(JsonHelper.getValue(json, "GroupId"));
			s.setLinkManName(JsonHelper.getValue(json, "LinkManName"));
			s.setLinkManTel(JsonHelper.getValue(json, "LinkManTel"));
			s.setScheduleId(JsonHelper.getValue(json, "ScheduleId"));
			s.setWorkType(JsonHelper.getValue(json, "WorkType"));
			s.setWorkTypeText(JsonHelper.getValue(json, "WorkTypeText"));
			s.setPlanContent(JsonHelper.getValue(json, "PlanContent"));
			s.setActualContent(JsonHelper.getValue(json, "ActualContent"));
		}
		return s;
	}

	@Override
	public List<Map<String, String>> GetScheduleListByMonth(String month,
			String token) {
		String url = Config.GETSCHEDULELISTBYMONTH + "?token=" + token
				+ "&month=" + month;
		HlmipURL hlmipUrl = createHlmipURL(url,
				1);
		String result = commonRequest(hlmipUrl);
		// Null for an empty reply; otherwise one map per Result element, holding just its Date and
		// Status.
		List<Map<String, String>> datalist = null;
		if (!"".equals(result)) {
			datalist = new ArrayList<Map<String, String>>();
			JSONArray jsona = JsonHelper.getJSONArray(JsonHelper.getValue(
					result, "Result"));
			for (int i = 0; i < jsona.length(); i++) {
				JSONObject jsono = JsonHelper.getJsonObject(jsona, i);
				Map<String, String> tmp = new HashMap<String, String>();
				tmp.put("Date", JsonHelper.getValue(jsono, "Date"));
				tmp.put("Status", JsonHelper.getValue(jsono, "Status"));
				datalist.add(tmp);
			}

		}
		return datalist;
	}

	/** 获取交车车辆的车辆唯一标识号（VMSNo） */
	@SuppressWarnings("unchecked")
	public BaseInputEntity<List<VMSNo>> getDeliverVMSNoList() {
		// A GET with no token or parameters added here; the TypeToken carries the List<VMSNo>
		// element type into the parsed BaseInputEntity.
		return (BaseInputEntity<List<VMSNo>>) requestHelper.getRequest(Config.GETDELIVERVMSNOLIST,
				new TypeToken<BaseInputEntity<List<VMSNo>>>() {
				}.getType());
	}

	@Override
	public MyResult createVehicleRate(JSONObject createCustGrading,
			String token) {
		String url = Config.CREATEVEHICLERATE+"?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,
				0);
		String result = commonRequest(hlmipUrl,createCustGrading.toString());
		MyResult myResult = null;
		if(!"".equals(result)){
			myResult = new MyResult();
			JSONObject jsonO = JsonHelper.getJsonObject(result);
			String tag = JsonHelper.getValue(jsonO, "Tag");
			myResult.setTag(tag);
			// On Tag "1" the server's Message is replaced by the fixed success text; any other tag
			// keeps the server's Message.
			if("1".equals(tag)){
				myResult.setMessage("操作成功");
			}else{
				myResult.setMessage(JsonHelper.getValue(jsonO, "Message"));
			}
		}
		return myResult;
	}
}

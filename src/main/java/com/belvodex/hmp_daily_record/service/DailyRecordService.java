package com.belvodex.hmp_daily_record.service;

import android.content.Context;

import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.service.BaseService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手写日志服务: the user's daily records, the records waiting for the user's audit, and the
 * vehicles the user can deliver. Records are flat maps: RecordId, UserName, RealName, RecordDate
 * (yyyy-MM-dd), Content, State ("0" 待审核, "1" 已通过, "2" 已退回), AuditOpinion.
 *
 * @param <T> the result type a caller names the service with; the calls fix their own types
 */
public class DailyRecordService<T> extends BaseService {

	public static final String GET_DAILY_RECORD_LIST = "/hmp_daily_record/api/GetDailyRecordList";
	public static final String CREATE_DAILY_RECORD = "/hmp_daily_record/api/CreateDailyRecord";
	public static final String GET_AUDIT_DAILY_RECORD_LIST = "/hmp_daily_record/api/GetAuditDailyRecordList";
	public static final String AUDIT_DAILY_RECORD = "/hmp_daily_record/api/AuditDailyRecord";
	/** SAP function listing the vehicles a user can deliver (columns SerialNumber, Matnr). */
	public static final String SAP_GET_DELIVER_VMSNO = "ZSMP01_GET_DELIVER_VMSNO";

	private static final Type RECORDS = new TypeToken<BaseInputEntity<List<Map<String, String>>>>() {
	}.getType();

	public DailyRecordService(Context context) {
		super(context);
	}

	/**
	 * The vehicles the signed-in user can deliver: out table 0 with SerialNumber and Matnr.
	 */
	public BaseInputEntity<SAPOutputEntity> getDeliverVMSNoList() {
		SAPInputEntity input = new SAPInputEntity();
		input.setSAPName(SAP_GET_DELIVER_VMSNO);
		Map<String, String> inField = new HashMap<String, String>();
		inField.put("USERNAME", LoginApplication.getInstance().getUserinfo().get_user().getUserName());
		input.setInField(inField);
		Map<String, String[]> outTable = new LinkedHashMap<String, String[]>();
		outTable.put("TB_VMSNO", new String[] { "SerialNumber", "Matnr" });
		input.setOutTable(outTable);
		return getRequestHelper().sapRequest(input);
	}

	/**
	 * The signed-in user's records; recordDate (yyyy-MM-dd) limits them to one day, "" gives all.
	 */
	public BaseInputEntity<List<Map<String, String>>> getDailyRecordList(String recordDate) {
		return getRequestHelper().getRequest(GET_DAILY_RECORD_LIST, "RecordDate=" + recordDate, RECORDS);
	}

	/**
	 * Submits a record for audit (State "0").
	 */
	public BaseInputEntity<String> createDailyRecord(String recordDate, String content) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("RecordDate", recordDate);
		body.put("Content", content);
		body.put("State", "0");
		return getRequestHelper().postRequest(body, CREATE_DAILY_RECORD);
	}

	/**
	 * The records waiting for the signed-in user's audit.
	 */
	public BaseInputEntity<List<Map<String, String>>> getAuditDailyRecordList() {
		return getRequestHelper().getRequest(GET_AUDIT_DAILY_RECORD_LIST, RECORDS);
	}

	/**
	 * Passes (state "1") or returns (state "2") a record, with the auditor's opinion.
	 */
	public BaseInputEntity<String> auditDailyRecord(String recordId, String state, String opinion) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("RecordId", recordId);
		body.put("State", state);
		body.put("AuditOpinion", opinion);
		return getRequestHelper().postRequest(body, AUDIT_DAILY_RECORD);
	}
}

/*
 * Fetches customer, contact and standard-item data from server endpoints and turns the JSON
 * replies into value objects. Each method builds a URL from a Config base with the token in the
 * query string, wraps it with createHlmipURL and sends it through the inherited commonRequest. An
 * empty reply string means no data, and the method then returns null. A non-empty reply is read
 * through JsonHelper, mostly from a "Result" object, and its fields are copied into CustomInfo,
 * ContactInCustomVo, AbsCustom or plain maps. Nothing is kept between calls except the context
 * stored at construction.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.ICustomerManagerService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.vo.custom.AbsCustom;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_001.vo.custom.CustomInfo;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerManagerService extends BaseHttpService implements
		ICustomerManagerService {
	private Context context;

	public CustomerManagerService(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public List<CustomInfo> getCustomerList(String token) {

		List<CustomInfo> customerList = null;
		String url = new StringBuilder(Config.GETCUSTOMERLIST).append("?token=")
				.append(token).toString();

		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		// No parameters are put into this map, so the token reaches the server only through the
		// query string built above.
		Map<String, Object> map = new HashMap<String, Object>();
		String result = commonRequest(hlmipUrl, map);
		if (!("").equals(result)) {
			customerList = new ArrayList<CustomInfo>();
			JSONObject jsonobject = JsonHelper.getJsonObject(JsonHelper
					.getValue(JsonHelper.getJsonObject(result), "Result"));

			String list = JsonHelper.getValue(jsonobject, "List");
			JSONArray jsonArray = JsonHelper.getJSONArray(list);

			// The null check sits in the loop condition, so a missing or unparsable List ends the
			// loop at once. The caller then gets an empty list, not null and not an exception.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				CustomInfo customInfo = new CustomInfo();
				JSONObject jsonOBJ = JsonHelper.getJsonObject(jsonArray, i);
				customInfo.setCustName(JsonHelper.getValue(jsonOBJ, "CName"));
				customInfo.setCustNum(JsonHelper.getValue(jsonOBJ, "CNum"));
				customInfo.setCustId(JsonHelper.getValue(jsonOBJ, "CustomerId"));
				customInfo.setcNamePinYin(JsonHelper.getValue(jsonOBJ,
						"CNamePinYin"));
				customerList.add(customInfo);
			}
			return customerList;
		} else {
			return customerList;
		}
	}

	@Override
	public MyResult createCustomer(String requestBody, String token) {
		String url = new StringBuilder(Config.CREATCUSTOMER).append("?token=")
				.append(token).toString();

		HlmipURL hlmipUrl = createHlmipURL(url, 0);
		String result = commonRequest(hlmipUrl, requestBody);
		MyResult myResult = null;
		if (!("").equals(result)) {
			myResult = new MyResult();
			myResult.setMessage(JsonHelper.getValue(result, "Message"));
			myResult.setTag(JsonHelper.getValue(result, "Tag"));
		}
		return myResult;
	}

	@Override
	public ContactInCustomVo getCustomerById(String custId, String token) {
		String url = new StringBuilder(Config.CONTACTCUSTOMINFO).append("?token=")
				.append(token).append("&customerId=").append(custId).toString();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String resultStr = commonRequest(hlmipUrl);
		ContactInCustomVo contactInCustomVo = null;
		if (!("").equals(resultStr)) {
			contactInCustomVo = new ContactInCustomVo();
			MyResult result = new MyResult();
			JSONObject json = JsonHelper.getJsonObject(resultStr);
			String tag = JsonHelper.getValue(json, "Tag");
			// Message is read through a JsonHelper instance built on the raw string, while Tag is
			// read from the parsed object. Both values come from the top level of the reply.
			JsonHelper jsonHelper = new JsonHelper(resultStr);
			result.setMessage(jsonHelper.getValue("Message"));
			result.setTag(tag);
			contactInCustomVo.setMessage(result);
			/**
			 * 如果返回信息为1，则获取LinkManList列表中的信息
			 */
			if ("1".equals(tag)) {

				// Result is parsed a second time from the raw reply string. The top-level object
				// parsed above is not reused.
				JSONObject jsonO = JsonHelper.getJsonObject(JsonHelper
						.getValue(resultStr, "Result"));
				contactInCustomVo.setCustId(JsonHelper.getValue(jsonO,
						"CustomerId"));
				contactInCustomVo.setCustName(JsonHelper.getValue(jsonO,
						"CName"));

				contactInCustomVo
						.setCustNum(JsonHelper.getValue(jsonO, "CNum"));
				contactInCustomVo.setIndustryType(JsonHelper.getValue(jsonO,
						"IndustryType"));
				contactInCustomVo.setIndustryTypeName(JsonHelper.getValue(jsonO,
						"IndustryTypeText"));
				contactInCustomVo
						.setAddress(JsonHelper.getValue(jsonO, "Address"));
				contactInCustomVo.setLongituder(JsonHelper.getValue(jsonO,
						"Longitude"));
				contactInCustomVo.setLatitude(JsonHelper.getValue(jsonO,
						"Latitude"));
				/**
				 * 处理联系人列表
				 */
				String linkMan = JsonHelper.getValue(jsonO, "LinkManList");
				JSONArray linkManArray = JsonHelper.getJSONArray(linkMan);
				ArrayList<AbsCustom> linkManVos = new ArrayList<AbsCustom>();
				// When LinkManList is missing or does not parse as an array, setLinkMans is never
				// called, and the vo keeps only the customer fields.
				if (null != linkManArray) {
					for (int i = 0; i < linkManArray.length(); i++) {
						AbsCustom linkManVo = new AbsCustom();
						JSONObject jsonObject = JsonHelper.getJsonObject(
								linkManArray, i);
						linkManVo.setContactsName(JsonHelper.getValue(
								jsonObject, "LinkManName"));
						linkManVo.setLinkManId(JsonHelper.getValue(jsonObject,
								"LinkManId"));
						linkManVo.setContactTelphone(JsonHelper.getValue(
								jsonObject, "LinkManTel"));
						linkManVo.setCustomerAddress(JsonHelper.getValue(
								jsonObject, "Address"));
						linkManVo.setCustmoerPartment(JsonHelper.getValue(
								jsonObject, "DepartmentName"));
						linkManVo.setLongitude(JsonHelper.getValue(jsonObject,
								"Longitude"));
						linkManVo.setLatitude(JsonHelper.getValue(jsonObject,
								"Latitude"));
						linkManVos.add(linkManVo);
					}
					contactInCustomVo.setLinkMans(linkManVos);
				}
			}
		}
		return contactInCustomVo;
	}

	/**
	 * Returns null for an empty reply. When Tag is anything other than "1", it returns an empty
	 * list. Each contact carries its company name (CName) and CustomerId, so callers can group
	 * contacts by customer.
	 */
	public List<AbsCustom> getLinkmanList(String token) {
		String url = new StringBuilder(Config.GETLINKMANLIST).append("?token=")
				.append(token).toString();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String resultStr = commonRequest(hlmipUrl);
		List<AbsCustom> dataList = null;
		if (!("").equals(resultStr)) {
			dataList = new ArrayList<AbsCustom>();
			String tag = JsonHelper.getValue(resultStr, "Tag");
			String dataS = JsonHelper.getValue(resultStr, "Result");
			if ("1".equals(tag)) {
				JSONArray jsonA = JsonHelper.getJSONArray(JsonHelper.getValue(
						dataS, "List"));
				for (int i = 0; i < jsonA.length(); i++) {
					AbsCustom linkManVo = new AbsCustom();
					JSONObject jsonObject = JsonHelper.getJsonObject(jsonA, i);
					linkManVo.setContactsName(JsonHelper.getValue(jsonObject,
							"LinkManName"));
					linkManVo.setLinkManId(JsonHelper.getValue(jsonObject,
							"LinkManId"));
					linkManVo.setContactTelphone(JsonHelper.getValue(jsonObject,
							"LinkManTel"));
					linkManVo.setLinkmanNamePinYin(JsonHelper.getValue(
							jsonObject, "LinkManNamePinYin"));
					linkManVo.setCompanyName(JsonHelper.getValue(jsonObject,
							"CName"));
					linkManVo.setCustomerId(JsonHelper.getValue(jsonObject,
							"CustomerId"));
					dataList.add(linkManVo);
				}
			}
		}
		return dataList;
	}

	@Override
	public List<Map<String, String>> getStdItem(String key, String token) {
		String url = new StringBuilder(Config.GETSTDITEM).append("?key=").append(key)
				.append("&token=").append(token).toString();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String result = commonRequest(hlmipUrl);
		List<Map<String, String>> dataList = null;
		if (!("").equals(result)) {
			dataList = new ArrayList<Map<String, String>>();
			JSONArray jsonA = JsonHelper.getJSONArray(result);
			Map<String, String> tmp;
			for (int i = 0; i < jsonA.length(); i++) {
				tmp = new HashMap<String, String>();
				tmp.put("Key", JsonHelper.getValue(JsonHelper.getJsonObject(
						jsonA, i), "Key"));
				tmp.put("Value", JsonHelper.getValue(JsonHelper.getJsonObject(
						jsonA, i), "Value"));
				dataList.add(tmp);
			}
		}
		return dataList;
	}
}

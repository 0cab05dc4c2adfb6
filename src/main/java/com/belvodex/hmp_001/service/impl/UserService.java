/*
 * Fetches per-user data from the server: the map-system user name and vehicle sales figures, both
 * overall and per office. Each method builds a URL with the token, issues one request and copies
 * named fields of the JSON reply into a String or a ResultEntity, whose OutputEntity holds either
 * a field map or a table map. getVehicleSaleStatistics also stores the reported Role in the shared
 * VehicleApp.SALEROLE. getSALErole reads the same statistics endpoint to return only the role,
 * taking the token from VehicleApp instead of a parameter.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.entity.OutputEntity;
import com.belvodex.hmp_001.entity.ResultEntity;
import com.belvodex.hmp_001.service.IUserService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.imp.LoginServerHelper;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.service.BaseHttpService;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息服务实现
 */
public class UserService extends BaseHttpService implements IUserService {
	
	// 底层通信接口
    private LoginServerHelper baseHelper = new LoginServerHelper(); 
	
	//上下文对象
    public Context context;

	/**
     * 个人信息服务
     * @param context  上下文对象
     */
	public UserService(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 地图帮助 获取地图系统所需要的用户名  （地图产品）
	 */
	@Override
    public String getMapUserName(String token,String mapSys) {
    	String url = Config.GETMAPUSERNAME+"?token="+ token+"&mapSys="+mapSys;
    	HlmipURL hlmipUrl = createHlmipURL(url,
                1);
    	Map<String, Object> map = new HashMap<String, Object>();
        // Sent through a connection from ConnecitonFactory with an empty parameter map, not
        // through the inherited commonRequest. An empty reply is returned as is; any other reply
        // is reduced to its Result value.
        String result = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(map);

        if (!"".equals(result)) {
            result = JsonHelper.getValue(result, "Result");
        }
    	return result;
    } 
	
    /****车辆销售总统计信息***/
    public ResultEntity getVehicleSaleStatistics(String token) {
    	String url = Config.GETVEHICLESALESTATISTICS+"?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,1);
		
		String result = commonRequest(hlmipUrl);
		
		ResultEntity resultEntity = null;
		if(!"".equals(result)) {
			resultEntity = new ResultEntity();
			resultEntity.setTag(JsonHelper.getValue(result, "Tag"));
			resultEntity.setMessage(JsonHelper.getValue(result, "Message"));
			OutputEntity outputEntity = new OutputEntity();
			// A non-success tag still returns the entity, with Tag, Message and an OutputEntity
			// that holds no field map.
			if("1".equals(resultEntity.getTag())){
				JSONObject resultJson = JsonHelper.getJsonObject(JsonHelper.getValue(result,"Result"));
				Map<String,String> map = new HashMap<String,String>();
				
				// The shared sale role is updated only when the reply carries a non-empty Role, so
				// an earlier value survives a blank one.
				if (!TTStringUtil.isNullorEmpty(JsonHelper.getValue(resultJson,"Role"))) {
					VehicleApp.SALEROLE = JsonHelper.getValue(resultJson,"Role");
				}
				
				map.put("Role", JsonHelper.getValue(resultJson,"Role"));
				map.put("TotalCount", JsonHelper.getValue(resultJson,"TotalCount"));
				map.put("YearFinishCount", JsonHelper.getValue(resultJson,"YearFinishCount"));
				map.put("PlanCount", JsonHelper.getValue(resultJson,"PlanCount"));
				map.put("FinishCount", JsonHelper.getValue(resultJson,"FinishCount"));
				outputEntity.setOutField(map);
				
			}
			resultEntity.setResult(outputEntity);
		}
    	return resultEntity;
    }
    
	/****车辆销量列表***/
    public ResultEntity getVehicleSaleQuantityList(String token,Object param) {
    	// param must be a String array whose elements 0, 1 and 2 fill Bdate, Edate and UserName.
    	// Any other type throws ClassCastException, and an array shorter than three throws
    	// ArrayIndexOutOfBoundsException.
    	String[] params = (String[]) param; 
    	String url = Config.GETVEHICLESALEQUANTITYLIST
		+"?Bdate="+params[0]+"&Edate="+params[1]+"&UserName="+params[2]+"&Token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,1);
		
		String result = commonRequest(hlmipUrl);
    	ResultEntity resultEntity = null;
    	if(!"".equals(result)) {
			resultEntity = new ResultEntity();
			resultEntity.setTag(JsonHelper.getValue(result, "Tag"));
			resultEntity.setMessage(JsonHelper.getValue(result, "Message"));
			OutputEntity outputEntity = new OutputEntity();
			try {
				if("1".equals(resultEntity.getTag())){
							
					JSONObject resultJson = JsonHelper.getJsonObject(JsonHelper.getValue(result,"Result"));
					JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(resultJson,"TB_Office"));
					
					Map<String,List<Map<String,String>>> map1 = new HashMap<String,List<Map<String,String>>>();
					List<Map<String,String>> out_office = new ArrayList<Map<String,String>>();
					for(int i=0;i<jsonArray.length();i++){
						Map<String,String> map = new HashMap<String,String>();
						JSONObject jsonOBJ = JsonHelper.getJsonObject(jsonArray,i);
						map.put("OfficeCode", JsonHelper.getValue(jsonOBJ,"OfficeCode"));
						map.put("OfficeName", JsonHelper.getValue(jsonOBJ,"OfficeName"));
						map.put("OfficeAmount", JsonHelper.getValue(jsonOBJ,"OfficeAmount"));
						out_office.add(map);
					}
					map1.put("TB_Office", out_office);

					outputEntity.setOutTable(map1);
					
					}
			} catch (Exception e) {
				// Any parsing failure is printed and swallowed; the entity is still returned, with
				// an outTable only if the office loop finished.
				e.printStackTrace();
			}
			resultEntity.setResult(outputEntity);
		}
    	return resultEntity;
    }
    
	public String getSALErole() {
		// Returned unchanged when the reply is empty or Tag is not "1"; unlike
		// getVehicleSaleStatistics, this method does not update VehicleApp.SALEROLE.
		String returnstring = "3";
		String token = VehicleApp.getInstance_3().getToken();
		String url = Config.GETVEHICLESALESTATISTICS+"?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,1);		
		String result = commonRequest(hlmipUrl);
		if (!result.equals("") && JsonHelper.getValue(result, "Tag").equals("1")) {
			JSONObject resultJson = JsonHelper.getJsonObject(JsonHelper.getValue(result,"Result"));
			returnstring = JsonHelper.getValue(resultJson,"Role");
		}
			
		return returnstring;
	}
}

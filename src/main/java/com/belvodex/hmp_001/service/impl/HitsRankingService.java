/*
 * Loads the ranking data for the fixed appId "HMP_001" and returns the current user's entry and
 * the ranking list together in one map. The reply's Result.Current becomes the "MyHitsInfo" entry,
 * and each element of Result.List becomes one item of "HitsInfoList". Both are converted by
 * getHitsItemInfo. An empty reply gives null.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.IHitsRankingService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.vo.hitsranking.HitsItemInfo;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点击荣誉榜数据
 */
public class HitsRankingService extends BaseHttpService implements IHitsRankingService {

	public HitsRankingService(Context context) {
		super(context);
	}
	
	@Override
	public Map<String, Object> getHitsRankingList(String token) {
		Map<String, Object> mapResult = null;
		String url = new StringBuilder(Config.GETUSERHITRANK).append("?appId=")
				.append("HMP_001").append("&token=").append(token)
				.toString();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String result = commonRequest(hlmipUrl);
		if (!("").equals(result)) {
			mapResult = new HashMap<String, Object>();
			
			JSONObject jsonobject =  JsonHelper.getJsonObject(JsonHelper.getValue(result, "Result"));
			
			JSONObject myHitsInfoJson = JsonHelper.getJsonObject(JsonHelper.getValue(jsonobject, "Current"));
			mapResult.put("MyHitsInfo", getHitsItemInfo(myHitsInfoJson)); //放进我的排名信息
			
			JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(jsonobject, "List"));//放进荣誉榜排名信息
			
			List<HitsItemInfo> list = new ArrayList<HitsItemInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonO = JsonHelper.getJsonObject(jsonArray, i);
				list.add(getHitsItemInfo(jsonO));
			}
			
			mapResult.put("HitsInfoList", list);
		}
		
		return mapResult;
	}
	
	/**从JSONObject获取信息**/
	private HitsItemInfo getHitsItemInfo(JSONObject json) {
		HitsItemInfo myHitsInfo = null;
			// A null object yields null rather than an empty HitsItemInfo. All six fields are
			// copied as strings, including HitCount and Rank, so any numeric use is left to the
			// caller.
			if (json != null){
				myHitsInfo = new HitsItemInfo();
				myHitsInfo.setUserName(JsonHelper.getValue(json, "UserName"));
				myHitsInfo.setRealName(JsonHelper.getValue(json, "RealName"));
				myHitsInfo.setHitCount(JsonHelper.getValue(json, "HitCount"));
				myHitsInfo.setRank(JsonHelper.getValue(json, "Rank"));
				myHitsInfo.setSex(JsonHelper.getValue(json, "Sex"));
				myHitsInfo.setHeadImage(JsonHelper.getValue(json, "HeadImage"));
			}

		return myHitsInfo;
	}

}

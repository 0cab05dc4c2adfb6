/*
 * Sends a user trace record for client-side analysis to the save endpoint in CommonConfig and
 * returns the server's string reply in the usual envelope.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.belvodex.hmp_001.util.UserTraceRecord;
import com.belvodex.hmp_base_to_003_004.service.CommonService;
import com.belvodex.hmp_tools.config.CommonConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

public class RepairCommonService  extends CommonService {
	private RequestHelper requestHelper;
	private Context mContext;
	
	public RepairCommonService(Context context) {
		super(context);
		// Its own RequestHelper is built here from the context rather than taken from the parent
		// class, and the post below goes through it.
		requestHelper =  new RequestHelper(context);	
		mContext = context;
	}
	 
	 /**
	  * @Title: SaveUserTraceRecord
	  * @Description: 保存用戶操作記錄,用于客户端数据分析
	  * @param outEntity
	 */
	public BaseInputEntity<String> SaveUserTraceRecord(UserTraceRecord outEntity){
		return requestHelper.postRequest(outEntity, CommonConfig.POST_SAVEUSERTRACERECORD);
	}
 
}

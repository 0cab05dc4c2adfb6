package com.belvodex.hmp_tools.config;

/**
 * 公共接口地址, relative to the server base.
 */
public class CommonConfig {

	/** 保存用户操作记录 */
	public static final String POST_SAVEUSERTRACERECORD = "/api/SaveUserTraceRecord";
}

package com.belvodex.hmp_tools.db;

/**
 * 本地数据库配置.
 */
public class DataBaseConfig {

	/** Version of the local database; the tables are made by their users with IF NOT EXISTS. */
	public static final int Version = 1;
}

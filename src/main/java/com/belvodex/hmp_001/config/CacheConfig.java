package com.belvodex.hmp_001.config;

/**
 * Product-center cache keys. Each must stay distinct, or cached entries overwrite one another.
 */
public class CacheConfig {
	//产品中心 产品列表 缓存key
	public static final String PRODUCT_CENTER_PRODUCT_LIST = "product_center_product_list";
	//产品中心 产品详情 缓存key
	public static final String PRODUCT_CENTER_PRODUCT_INFO = "product_center_product_info";
	//产品中心 标签分页  缓存key
	public static final String PRODUCT_CENTER_ROOT_SERIES_LIST = "product_center_root_series_list";
	//产品中心 标签  缓存key
	public static final String PRODUCT_CENTER_SERIES_LIST = "product_center_series_list";
	//产品中心 照片  缓存key
	public static final String PRODUCT_CENTER_IMG_INFO = "product_center_img_info";
}

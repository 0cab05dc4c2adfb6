/*
 * Wraps the product-center endpoints in typed calls. Each method may first name a cache file on
 * the request helper. It then builds a Gson type for the list it expects and requests a Config
 * endpoint, with query text built from its arguments. Series lookups, product lists, details,
 * pictures, search, parameter values and tonnage values all come back in the same BaseInputEntity
 * envelope around a list, so callers can walk from root series to sub-series to products to
 * details.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.vo.newproductcenter.Parameter;
import com.belvodex.hmp_001.vo.newproductcenter.ProdcutCenterSearchEntitry;
import com.belvodex.hmp_001.vo.newproductcenter.ProductDetailInfo;
import com.belvodex.hmp_001.vo.newproductcenter.ProductListItem;
import com.belvodex.hmp_001.vo.newproductcenter.ProductPic;
import com.belvodex.hmp_001.vo.newproductcenter.ProductTonnage;
import com.belvodex.hmp_001.vo.newproductcenter.Series;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 新产品中心service
 */
public class NewProductCenterService extends BaseService {

	public NewProductCenterService(Context context) {
		super(context);
	}

	/**
	 * 获得根产品系列
	 */
	public BaseInputEntity<List<Series>> getRootSeriesList(){
		getRequestHelper().setCacheFileName("product_center_root_series_list");
		// The anonymous TypeToken subclass keeps the full generic type, so the response parser can
		// build a list of Series inside the envelope rather than untyped maps.
		Type type = new TypeToken<BaseInputEntity<List<Series>>>(){}.getType();  
		return getRequestHelper().getRequest(Config.GET_ROOT_SERIES_LIST,type);
	}
	
	/**
	 * 获得子产品系列
	 */
	public BaseInputEntity<List<Series>> getSeriesList(String seriesID){
		getRequestHelper().setCacheFileName("product_center_series_list");
		Type type = new TypeToken<BaseInputEntity<List<Series>>>(){}.getType();  
		// The series ID is appended as passed, so an ID of 12 gives the query text SeriesID=12.
		return getRequestHelper().getRequest(Config.GET_SERIES_LIST,"SeriesID=" + seriesID, type);
	}
	
	/**
	 * 获得系列产品列表
	 * @param seriesID
	 */
	public BaseInputEntity<List<ProductListItem>> getProductList(String seriesID){
		getRequestHelper().setCacheFileName("product_center_product_list");
		Type type = new TypeToken<BaseInputEntity<List<ProductListItem>>>(){}.getType();  
		return getRequestHelper().getRequest(Config.GET_PRODUCT_LIST,"SeriesID=" + seriesID, type);
	}
	
	/**
	 * 获得产品具体信息
	 * @param productID
	 */
	public BaseInputEntity<List<ProductDetailInfo>> getProductInfo(String productID){
		getRequestHelper().setCacheFileName("product_center_product_info");
		Type type = new TypeToken<BaseInputEntity<List<ProductDetailInfo>>>(){}.getType();  
		return getRequestHelper().getRequest(Config.GET_PRODUCT_INFO,"ProductID=" + productID, type);
	}
	
	/**
	 * 获得产品图片列表
	 * @param productID
	 */
	public BaseInputEntity<List<ProductPic>> getImgInfo(String productID,String productPicType){
		getRequestHelper().setCacheFileName("product_center_img_info");
		Type type = new TypeToken<BaseInputEntity<List<ProductPic>>>(){}.getType();  
		// Both values are joined with an ampersand, so product 7 with picture type 2 yields
		// ProductID=7&ProductPicType=2.
		return getRequestHelper().getRequest(Config.GET_IMG_INFO,"ProductID=" + productID + "&ProductPicType=" + productPicType, type);
	}
	
	/**
	 * 搜索产品
	 * @param model
	 */
	public BaseInputEntity<List<ProductListItem>> searchProductList(ProdcutCenterSearchEntitry model){
		// No cache file name is set here or in the two methods below. The query text is whatever
		// the search model's toString returns, so that method decides the request parameters.
		Type type = new TypeToken<BaseInputEntity<List<ProductListItem>>>(){}.getType(); 
		return getRequestHelper().getRequest(Config.SEARCH_PRODUCT_LIST, model.toString(),type);
	}
	
	/**
	 * 获得参数取值
	 */
	public BaseInputEntity<List<Parameter>> getParameterList(String parameterKind){
		Type type = new TypeToken<BaseInputEntity<List<Parameter>>>(){}.getType();  
		return getRequestHelper().getRequest(Config.GET_PARAMETER_LIST,"parameterKind=" + parameterKind, type);
	}
	
	/**
	 * 获得吨位取值
	 */
	public BaseInputEntity<List<ProductTonnage>> getTonnageList(){
		Type type = new TypeToken<BaseInputEntity<List<ProductTonnage>>>(){}.getType();  
		// Uses the overload without query text, as the tonnage list takes no arguments.
		return getRequestHelper().getRequest(Config.GET_TONNAGE_LIST, type);
	}
}

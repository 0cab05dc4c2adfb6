/*
 * Loads product data over HTTP and turns each JSON reply into Product objects. Three list methods
 * share one pattern: append the token to a Config URL, request the text, and return null on an
 * empty reply. Otherwise they parse the Result array and copy a material number, a name and one
 * image-like field per entry. GetDPVehicleConfig instead enriches a given Product by joining two
 * server tables into configuration items, each with its candidate values and the value flagged as
 * default.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.IProductService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desp 获取产品信息
 */
public class ProductService extends BaseHttpService implements IProductService{

	private Context context;

	public ProductService(Context context) {
		super(context);
		this.context = context;
	}
	
	/** 
	 * @desp 获取配置
	 * @param product 输入的Product对象
	 * @return Product 补充上configure后的Product对象
	 */
	public Product GetDPVehicleConfig(Product product, String token,String gonghuoqudao_value){

		//初始化configureItems
		List<ConfigureItems> configureItems = new ArrayList<ConfigureItems>();
		//取得输入中的Product对象的matnr信息
		String matnr = product.getMatnr();
		
		// The material number comes from the passed product, so it must be set before this call.
		String url = Config.GETDPVEHICLECONFIG + "?token="+token+"&matnr="+ matnr + "&SupplyWay="+gonghuoqudao_value;
		
		HlmipURL urlObj = createHlmipURL(url, 1);
		//1、获取配置数据
		String configurationString = commonRequest(urlObj);
		
		// On an empty reply the product is returned as passed, with its configuration items
		// untouched.
		if (!"".equals(configurationString)) {
			//2、处理数据
			JSONObject subjonobject = JsonHelper.getJsonObject(JsonHelper.getValue(
					JsonHelper.getJsonObject(configurationString), "Result")); 	
			// TB_CONFIGITEM lists the configuration items and TB_CONFIGITEMLIST lists candidate
			// values for all items. The loops below join them on the CHAR key, so the work grows
			// as items times values.
			String charItems_String = JsonHelper.getValue(subjonobject, "TB_CONFIGITEM");
			JSONArray chraJsonArray = JsonHelper.getJSONArray(charItems_String);
			
			int configureItems_count = chraJsonArray.length();		
			String charvItems_String = JsonHelper.getValue(subjonobject, "TB_CONFIGITEMLIST");
			JSONArray charvJsonArray = JsonHelper.getJSONArray(charvItems_String);
			int defaultValue_count = charvJsonArray.length();
			//装入java对象中
			for (int i = 0; i < configureItems_count; i++) {
				//ConfigureItems.ConfigureItemID
				ConfigureItems configureItems_item = new ConfigureItems();
				
				String item_configureItemID = JsonHelper.getValue(
						JsonHelper.getJsonObject(chraJsonArray, i), 
						"CHAR");
				configureItems_item.setConfigureItemID(item_configureItemID);							
				//ConfigureItems.ConfigureItemName
				String item_configureItemName = JsonHelper.getValue(
						JsonHelper.getJsonObject(chraJsonArray, i), 
						"CHAR_DESC");
				configureItems_item.setConfigureItemName(item_configureItemName);
				
				//ConfigureItems.DefaultValue
				List<Map<String,String>> ConfigureItems_DefaultValue = new ArrayList<Map<String,String>>();
				// Example: item A with values Red/R (flag empty) and Blue/B (flag X) ends with
				// DefaultValue [{Red=R}, {Blue=B}], and its text and standard are both Blue/B.
				for (int f = 0; f < defaultValue_count; f++) {
					//如果某个配置值的charItem和ConfigureItem的CHAR一致的话，就装入此配置值
					String item_char = JsonHelper.getValue(
							JsonHelper.getJsonObject(charvJsonArray, f),
							"CHAR");
					if (item_char.equals(item_configureItemID)) {
						//获取配置值中的CHAR_VALUE_DESC和CHAR_VALUE
						Map<String,String> ConfigureItems_DefaultValue_Map = new HashMap<String, String>();
						String item_dfaultValue_desc = JsonHelper.getValue(
								JsonHelper.getJsonObject(charvJsonArray, f),
								"CHAR_VALUE_DESC");
						String item_dfaultValue_value = JsonHelper.getValue(
								JsonHelper.getJsonObject(charvJsonArray, f),
								"CHAR_VALUE");
						// Only a DEFAULT_FLAG of exactly X marks the default. If several values
						// carry it the last one wins, and if none does, this loop leaves the
						// item's text, value and standard fields unset.
						String item_default_flag=JsonHelper.getValue(
								JsonHelper.getJsonObject(charvJsonArray, f),
								"DEFAULT_FLAG");
						
						//判断取出值是否为默认值
						if (item_default_flag.equals("X")) {
							//默认值保存
							configureItems_item.setConfigureItemText(item_dfaultValue_desc);
							configureItems_item.setConfigureItemValue(item_dfaultValue_value);
							//标准值保存，标准值最开始的时候取默认值
							configureItems_item.setStandardText(item_dfaultValue_desc);
							configureItems_item.setStandardValue(item_dfaultValue_value);					
						}
						
						// Each matching value becomes its own one-entry map of description to
						// value, so the list keeps the server's order and allows repeated
						// descriptions.
						ConfigureItems_DefaultValue_Map.put(item_dfaultValue_desc, item_dfaultValue_value);
						ConfigureItems_DefaultValue.add(ConfigureItems_DefaultValue_Map);					
					}
					
				}
				
				configureItems_item.setDefaultValue(ConfigureItems_DefaultValue);
				configureItems.add(configureItems_item);				
			}			
			product.setConfigureItems(configureItems);
		}	
		return product;
	}

	/**
	 * @desp 获取产品一览中的产品
	 * @param map
	 * @return Product 装有matnr，productImage等的Product对象
	 */

	@Override
	public List<Product> getProductList(Map<String, Object> map, String token) {
		List<Product> productlist = null;
		
		String url = Config.GETPRODUCTLIST + "?token="+token;
		HlmipURL urlObj = createHlmipURL(url, 1);
		//1、获取数据
		String data_productlist = commonRequest(urlObj, map);
		
		// An empty reply yields null rather than an empty list, and callers have to tell that
		// apart from a reply with no products.
		if (!"".equals(data_productlist)) {
			//2、处理数据
			productlist = new ArrayList<Product>();
			
			JSONObject jsonObject = JsonHelper.getJsonObject(data_productlist);
			JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(jsonObject, "Result"));
			int length =jsonArray.length();
			for (int i = 0; i < length; i++) {
				Product productItem = new Product();
				// Entries map ImageName to the product image, Matnr to the material number and
				// Maktx to the product name.
				productItem.setProductimg(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"ImageName"));
				productItem.setMatnr(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"Matnr"));
				productItem.setProductName(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"Maktx"));
				
				productlist.add(productItem);
			}
		}
		return productlist;
	}

	@Override
	public List<Product> getNotNormalProductList(Map<String, Object> map,String token) {
		List<Product> productlist = null;
		
		String url = Config.NOTNORMALPRDLIST + "?token="+token;
		HlmipURL urlObj = createHlmipURL(url, 1);
		//1、获取数据
		String data_productlist = commonRequest(urlObj, map);
		
		if (!"".equals(data_productlist)) {
			//2、处理数据
			productlist = new ArrayList<Product>();
			
			JSONObject jsonObject = JsonHelper.getJsonObject(data_productlist);
			JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(jsonObject, "Result"));
			
			int length =jsonArray.length();
			for (int i = 0; i < length; i++) {
				Product productItem = new Product();
				
				// Here the product image field is filled from ZLABST instead of an image key, so
				// what it holds differs from getProductList.
				productItem.setProductimg(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"ZLABST"));
				productItem.setMatnr(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"Matnr"));
				productItem.setProductName(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"Maktx"));
				
				productlist.add(productItem);
			}
		}
        
		return productlist;
	}

	@Override
	public List<Product> getHotProducts(String token) {
		List<Product> productlist = null;
		
		String url = Config.GETHOTPRODUCTS + "?token="+token;
		HlmipURL urlObj = createHlmipURL(url, 1);
		//1、获取数据
		String data_productlist = commonRequest(urlObj);

		if (!"".equals(data_productlist)) {
			//2、处理数据
			productlist = new ArrayList<Product>();
			
			// This reply is read by passing the raw text straight to getValue instead of parsing
			// it into an object first, and the image comes from ImageUrl.
			JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(data_productlist, "Result"));
			int length =jsonArray.length();
			for (int i = 0; i < length; i++) {
				Product productItem = new Product();
				productItem.setProductimg(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"ImageUrl"));
				productItem.setMatnr(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"Matnr"));
				productItem.setProductName(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonArray, i),
						"Maktx"));
				
				productlist.add(productItem);
			}
		}		
		return productlist;
	}

}

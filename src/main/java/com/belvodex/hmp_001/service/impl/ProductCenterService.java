/*
 * Fetches one product's detail for a token and material number and maps the JSON reply into a
 * PCProductDetail with its image list. The raw text comes from commonRequest, and Tag and Message
 * are read at the top level. Result and its ImageList are read as strings and parsed again before
 * their fields are copied.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.pc.PCProductDetail;
import com.belvodex.hmp_001.pc.PCProductDetailImage;
import com.belvodex.hmp_001.service.IProductCenterService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCenterService extends BaseHttpService implements IProductCenterService {

	private Context context;

	public ProductCenterService(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public PCProductDetail getPCProductDetail(String token, String matnr) {
		PCProductDetail pCProductDetail = null;
		
		String url = Config.PCPRODUCTDETAIL + "?token=" + token+"&matnr="+matnr ;
		HlmipURL urlObj = createHlmipURL(url, 1);
		//获取产品详细信息数据
		String productDetailString = commonRequest(urlObj);

		// An empty reply returns null instead of an empty detail, so callers must check for null.
		if (!"".equals(productDetailString)) {
			pCProductDetail = new PCProductDetail();
			//处理数据
			JSONObject jsonObject = JsonHelper.getJsonObject(productDetailString);
			pCProductDetail.setTag(JsonHelper.getValue(jsonObject, "Tag"));
			pCProductDetail.setMessage(JsonHelper.getValue(jsonObject, "Message"));
			JSONObject subJsonObject = JsonHelper.getJsonObject(JsonHelper.getValue(jsonObject, "Result"));
			pCProductDetail.setProductFeatures(JsonHelper.getValue(subJsonObject, "ProductFeatures"));
			pCProductDetail.settTechnicalParametersitle(JsonHelper.getValue(subJsonObject, "TechnicalParameters"));
			//提取列表
			JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(subJsonObject, "ImageList"));
			// Each array element is fetched again for every field below. An empty ImageList gives
			// an empty list, not null.
			int length =jsonArray.length();
			List<PCProductDetailImage> imageList = new ArrayList<PCProductDetailImage>();
			for (int i = 0; i < length; i++) {
				PCProductDetailImage pCProductDetailImage = new PCProductDetailImage();
				pCProductDetailImage.setImageUrl(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i), "ImageUrl"));
				pCProductDetailImage.setImageName(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i), "ImageName"));
				// OrderNum is kept as text and nothing is sorted here, so the list keeps the
				// server's order.
				pCProductDetailImage.setOrderNum(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i), "OrderNum"));
				imageList.add(pCProductDetailImage);
			}
			pCProductDetail.setImageList(imageList);
		}
		return pCProductDetail;
	}
}

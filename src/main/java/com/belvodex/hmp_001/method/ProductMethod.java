/*
 * Dispatches product queries as background tasks and offers one direct call. getTask takes the
 * token from the VehicleApp instance and starts a MyAsyncTask holding the id, the param and the
 * dispatcher. The dispatcher picks the ProductService method by id. GetDPVehicleConfig skips the
 * task machinery and returns the service result straight to the caller.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;

import com.belvodex.hmp_001.service.impl.ProductService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.util.Map;

/**
 * 代表产品
 *
 */
public class ProductMethod extends BaseMethod {

	// 产品型号、车型查询
	public static final int GETPRODUCTLIST = 1;

	//获取非正常现车
	public static final int GETNOTNORMALPRODUCTLIST = 2;
	
	//销量排行榜
    public static final int GETVEHICLESALERANKLIST = 3;

	private Context context;
	private ProductService productService;

	public ProductMethod(Context context) {
		this.context = context;
		productService = new ProductService(context);
	}

	OnRequestAcion onRequestAcion = new OnRequestAcion() {

		@Override
		public Object getRequestResult(int actionId, String token,Object param) {

			Object result = null;

			// The two list queries need param to be a Map<String,Object>. The cast is unchecked,
			// so a map holding the wrong types surfaces only later, inside the service. The sales
			// ranking ignores param. Unknown ids return null.
			switch (actionId) {
			case GETPRODUCTLIST:
				result = productService.getProductList((Map<String,Object>)param,token);
				break;
			case GETNOTNORMALPRODUCTLIST:
				result = productService.getNotNormalProductList((Map<String,Object>)param,token);
				break;
			case GETVEHICLESALERANKLIST:
	            result = productService.getHotProducts(token);
	            break;
			}

			return result;
		}
	
	};

	public void getTask(WaitLayer waitLayer, int actionId, Object param,
			OnGetResultAction onGetResultAcion) {

		String token = VehicleApp.getInstance_3().getToken();

		startTask(new MyAsyncTask(waitLayer, context, actionId, token, param,
				onRequestAcion, onGetResultAcion));
	}
	
	/**
	 * Runs on the caller's thread with a token the caller supplies, and shows no wait layer.
	 */
	public Product GetDPVehicleConfig(Product product,String token,String gonghuoqudao_value){
		return productService.GetDPVehicleConfig(product,token, gonghuoqudao_value);
	}

}

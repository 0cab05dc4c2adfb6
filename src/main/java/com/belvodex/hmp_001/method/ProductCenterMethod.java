/*
 * Fetches product-centre product details in the background. getTask wraps the caller's token and
 * param, together with the dispatcher below, in a MyAsyncTask for startTask. The dispatcher
 * forwards its one known id to ProductCenterService.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;

import com.belvodex.hmp_001.service.impl.ProductCenterService;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

public class ProductCenterMethod extends BaseMethod {
	//获取产品中心产品详细信息
	public static final int GETPCPRODUCTDETAIL = 1;
	
	
	private Context context;
	private ProductCenterService productCenterService;
	
	public ProductCenterMethod(Context context){
		this.context = context;
		productCenterService = new ProductCenterService(context);
	}
	
	
	OnRequestAcion onRequestAcion = new OnRequestAcion() {
		
		@Override
		public Object getRequestResult(int actionId, String token,Object param) {
			
			Object result = null;
			
			// Here param must be a String or null, even though getTask accepts any Object;
			// otherwise the cast throws. The service takes the token first and then the param.
			// Other ids give null.
			switch (actionId) {
	        case GETPCPRODUCTDETAIL:
	            result = productCenterService.getPCProductDetail(token,(String)param);
	            break;
			}
			
			return result;
		}
		
	};
	
	/**
	 * Unlike the other method classes, this one takes the token from the caller instead of reading
	 * it from the application.
	 */
	public void getTask(WaitLayer waitLayer,int actionId,String token, Object param,OnGetResultAction onGetResultAcion) {	
		
		startTask(new MyAsyncTask(
				waitLayer,
				context,
				actionId,
				token,
				param,
				onRequestAcion,
				onGetResultAcion));
	}

}

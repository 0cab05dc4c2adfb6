/*
 * Handles sale payment records: listing sales history and unpaid orders, and creating, reading,
 * modifying and deleting payment orders. getTask attaches the app token and starts a MyAsyncTask
 * with the dispatcher below, which picks the SalesOutstandingService call by id. MyRunnable is a
 * separate helper that reports a type code to a Handler.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvodex.hmp_001.service.impl.SalesOutstandingService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * 销售未付款数据
 * 
 */

public class SalesOutstandingMethod extends BaseMethod {

	// 销售历史记录
	public static final int GETSALESHISTORY = 1;

	// 删除付款单
	public static final int DELETESALEORDERPAY = 2;

	// 修改付款单
	public static final int MODIFYSALEORDERPAY = 3;

	// 创建付款单 
	public static final int CREATESALEORDERPAY = 4;
	
	// 查询付款单
	public static final int GETSALEORDERPAYINFO = 5;
	
	// 查询未付款单列表
	public static final int GETUNPAYSALEORDERLIST = 6;


	private Context context;

	private SalesOutstandingService salesOutstandingService;

	public SalesOutstandingMethod(Context context) {
		this.context = context;
		salesOutstandingService = new SalesOutstandingService(context);
	}

	/**
	 * Param types differ per action. The list actions take a Map<String,Object>, delete, modify and
	 * info take a String, and create takes a JSONObject.
	 */
	OnRequestAcion onRequestAcion = new OnRequestAcion() {

		@Override
		public Object getRequestResult(int actionId, String token, Object param) {

			Object result = null;

			// Ids outside 1-6 return null. Modify uses param.toString(), so it accepts any
			// non-null object and passes its string form. Delete and info instead cast param to
			// String.
			switch (actionId) {
			case GETSALESHISTORY:
				result = salesOutstandingService.GetSaleOrderPayList(
						(Map<String, Object>) param, token);
				break;
			case DELETESALEORDERPAY:
				result = salesOutstandingService.DeleteSaleOrderPay((String)param, token);
				break;
			case MODIFYSALEORDERPAY:
				result = salesOutstandingService.ModifySaleOrderPay(param.toString(), token);
				break;
			case CREATESALEORDERPAY:
				result = salesOutstandingService.CreateSaleOrderPay((JSONObject)param, token);
				break;	
			case GETSALEORDERPAYINFO:
				result = salesOutstandingService.GetSaleOrderPayInfo((String)param, token);
				break;	
			case GETUNPAYSALEORDERLIST:
				result = salesOutstandingService.getUnPaySaleOrderList(
						(Map<String, Object>) param, token);
				break;	
			}

			return result;
		}

	};

	public void getTask(WaitLayer waitLayer, int actionId, Object param,
			OnGetResultAction onGetResultAcion) {

		// The token is read from the VehicleApp instance on every call, so each task carries the
		// token that was current when it was submitted.
		String token = VehicleApp.getInstance_3().getToken();

		startTask(new MyAsyncTask(waitLayer, context, actionId, token, param,
				onRequestAcion, onGetResultAcion));

	}

	/**
	 * Pairs a Handler with a type code so that running this Runnable notifies that Handler's
	 * thread.
	 */
	class MyRunnable implements Runnable {
		private Handler handle;
		private int type;
		private String token;
		private Object param;

		public MyRunnable(Handler handle, int type, String token, Object param) {
			this.handle = handle;
			this.type = type;
			this.token = token;
			this.param = param;

		}

		@Override
		public void run() {

			// obtainMessage takes a Message from the shared pool, already bound to this handler.
			// Its what field is set to type so the receiver can switch on it, and sendMessage
			// queues it for the handler's looper thread.
			Message message = handle.obtainMessage();
			message.what = type;
			handle.sendMessage(message);
		}

	}
}

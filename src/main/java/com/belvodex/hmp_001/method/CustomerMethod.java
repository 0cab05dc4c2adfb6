/*
 * Turns a numeric customer-management action into a background request. getTask reads the current
 * token from the application and wraps it in a MyAsyncTask together with the action id, the String
 * param and the dispatcher below, then hands the task to startTask. The dispatcher switches on the
 * id, calls the matching CustomerManagerService method and returns whatever that call returns.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;

import com.belvodex.hmp_001.service.impl.CustomerManagerService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

/**
 * 客户管理
 */
public class  CustomerMethod extends BaseMethod {
    
    //创建客户方法标识
    public static final int CREATECUSTOMER = 1;
    
    //根据ID 查询客户
    public static final int GETCUSTOMERBYID = 2;
    
    //查询客户
    public static final int GETCUSTOMERLIST = 3;
    
    //查询联系人
    public static final int GETLINKMANLIST = 4;
    
	//查询提成比例
	public static final int GETSTDITEM = 5;
    private Context context;
    
    /**
     * Built once in the constructor and shared by every action the dispatcher runs.
     */
    private CustomerManagerService customerManagerService;
    
    public CustomerMethod(Context context){
        this.context = context;
        customerManagerService = new CustomerManagerService(context);
    }
    
    /**
     * This callback is passed into each MyAsyncTask. An id with no matching case leaves result
     * null, so an unknown action yields null rather than an error. getTask only accepts a String
     * param, so the (String) casts below cannot fail. GETCUSTOMERLIST and GETLINKMANLIST ignore
     * param and send only the token.
     */
    OnRequestAcion onRequestAcion = new OnRequestAcion() {
        @Override
        public Object getRequestResult(int actionId,String token,Object param) {
        	
            Object result = null;
            
            switch (actionId) {
	            case CREATECUSTOMER:
	                result = customerManagerService.createCustomer((String)param, token);
	                break;
	            case GETCUSTOMERBYID:
	                result = customerManagerService.getCustomerById((String)param, token);
	                break;
	            case GETCUSTOMERLIST:
	                result = customerManagerService.getCustomerList(token);
	                break;
	            case GETLINKMANLIST:
	            	result = customerManagerService.getLinkmanList(token);
	            	break;
	            case GETSTDITEM:
	            	result = customerManagerService.getStdItem((String)param, token);
	            	break;
            }
            
            return result;
        }
        
    };
    
    public void getTask(WaitLayer waitLayer, OnGetResultAction onGetResultAcion,int actionId ,  String param) { 
        
        // The token is read on every call, not cached, so a token replaced in the application is
        // used by the next request. The cast requires the application object to be a VehicleApp.
        String token=((VehicleApp) context.getApplicationContext()).getToken();
        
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

/*
 * Sends user and sales statistics requests. getMyAsyncTask attaches the current token from the
 * application singleton and starts a MyAsyncTask through BaseMethod. That task calls
 * getRequestResult, which chooses the UserService call by tag. Unlike the other request classes,
 * the service calls here take the token as their first argument.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;

import com.belvodex.hmp_001.service.impl.UserService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

public class UserMethod extends BaseMethod {
    public static final int GETMAPUSERNAME = 1;
    public static final int GETVEHICLESALESTATISTICS = 2;
    public static final int GETVEHICLESALESALEQUANTITYLIST =3;

    private Context context;
    private UserService userService;

    public 	UserMethod(Context context) {
        this.context = context;
        userService = new UserService(context);
    }

    /**
     * This works the same as getTask in the other request classes; only the name differs.
     */
    public void getMyAsyncTask(WaitLayer loadingView,int tag,Object param,OnGetResultAction methodAction){
        String token = VehicleApp.getInstance_3().getToken();
        this.startTask(new MyAsyncTask(loadingView,context,tag,token,param,onRequestAcion,methodAction));
    }

    OnRequestAcion onRequestAcion = new OnRequestAcion() {
        @Override
        public Object getRequestResult(int tag, String token, Object param) {
            // Unknown tags fall through the switch and return null.
            Object result = null;
            switch (tag){
                case GETMAPUSERNAME:{
                    result = userService.getMapUserName(token,(String)param);
                }break;
                case GETVEHICLESALESTATISTICS:{
                    // This tag ignores param, so callers may pass null.
                    result = userService.getVehicleSaleStatistics(token);
                }break;
                case GETVEHICLESALESALEQUANTITYLIST:{
                    // The param is passed through without a cast, so UserService alone decides
                    // which types it accepts.
                    result = userService.getVehicleSaleQuantityList(token,param);
                }break;
            }
            return result;
        }
    };
}

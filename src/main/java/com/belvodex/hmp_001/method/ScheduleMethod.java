/*
 * Runs schedule requests through a shared task mechanism. A caller passes a tag constant, a
 * parameter and a result callback to getTask. getTask reads the current token from the application
 * singleton and hands all of it, with onRequestAcion, to a MyAsyncTask started through
 * BaseMethod.startTask. The task calls back into getRequestResult, where the switch picks the
 * ScheduleService call that matches the tag and casts the parameter to the type that call takes.
 * The returned object goes on to the caller's OnGetResultAction.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;

import com.belvodex.hmp_001.service.impl.ScheduleService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.util.Map;

import org.json.JSONObject;

public class ScheduleMethod extends BaseMethod {
    /**
     * Each tag value picks one service call in getRequestResult, and the param sent with it must
     * match that case's cast. For example, DELETESCHEDULEBYID needs a String id and FINISHSCHEDULE
     * needs a Map<String,Object>.
     */
    public static final int CREATESCHEDULE = 1;
    public static final int DELETESCHEDULEBYID = 2;
    public static final int FINISHSCHEDULE = 3;
    public static final int GETSCHEDULELIST = 4;
    public static final int CREATEVEHICLERATE = 5;
    public static final int GETDELIVERVMSNOLIST = 6;
    public static final int GETSCHEDULELISTBYMONTH = 7;
    public static final int GETSCHEDULEBYID = 8;
    private ScheduleService scheduleService;
    private Context context;

    public ScheduleMethod(Context context) {
        this.context = context;
        scheduleService = new ScheduleService(context);
    }

    /**
     * The token is read on each call rather than stored, so a token replaced after this object was
     * built is still the one sent.
     */
    public void getTask(WaitLayer loadingView,int tag,Object param,OnGetResultAction methodAction){
        String token = VehicleApp.getInstance_3().getToken();
        this.startTask(new MyAsyncTask(loadingView,context,tag,token,param,onRequestAcion,methodAction));
    }

    OnRequestAcion onRequestAcion = new OnRequestAcion() {

        @Override
        public Object getRequestResult(int tag, String token, Object param) {
            // This stays null for any tag that has no case below, and that null is what gets
            // returned.
            Object result = null;
            switch (tag){
                case DELETESCHEDULEBYID:{
                    result = scheduleService.deleteScheduleById((String)param,token);
                }break;
                case FINISHSCHEDULE:{
                    // A param of the wrong type for its tag fails at the cast with a
                    // ClassCastException instead of reaching the service.
                    result = scheduleService.FinishScheduleById((Map<String,Object>)param,token);
                }break;
                case GETSCHEDULELIST:{
                    result = scheduleService.GetScheduleList((Map<String,String>)param,token);
                }break;
                case CREATEVEHICLERATE:{
                    result = scheduleService.createVehicleRate((JSONObject)param,token);
                }break;
                case GETSCHEDULELISTBYMONTH:{
                    result = scheduleService.GetScheduleListByMonth((String)param,token);
                }break;
                case GETSCHEDULEBYID:{
                    result = scheduleService.getScheduleById((String)param,token);
                }
            }
            return result;
        }
    };
}

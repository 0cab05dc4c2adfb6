/*
 * Sends vehicle archive requests. getTask takes the current token from the application singleton
 * and starts a MyAsyncTask with onRequestAcion. getRequestResult then sends the tag to one of
 * three VehicleArchivesService calls. Each case casts param to the type its call needs, and the
 * token always goes last.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;

import com.belvodex.hmp_001.service.impl.VehicleArchivesService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.util.Map;

public class VehicleArchivesMethod extends BaseMethod {
    public static final int GETSALERLIST = 1;
    public static final int GETVEHICLELIST = 2;
    public static final int GETVEHICLEINFO = 3;
    private VehicleArchivesService vehicleArchivesService;
    private Context context;

    public VehicleArchivesMethod(Context context) {
        this.context = context;
        vehicleArchivesService = new VehicleArchivesService(context);
    }

    /**
     * The loading view and callback are passed to MyAsyncTask unchanged; this method only adds the
     * token.
     */
    public void getTask(WaitLayer loadingView,int tag,Object param,OnGetResultAction methodAction){
        String token = VehicleApp.getInstance_3().getToken();
        this.startTask(new MyAsyncTask(loadingView,context,tag,token,param,onRequestAcion,methodAction));
    }

    OnRequestAcion onRequestAcion = new OnRequestAcion() {
        @Override
        public Object getRequestResult(int tag, String token, Object param) {
            // Stays null for a tag outside the three constants.
            Object result = null;
            switch(tag){
                case GETSALERLIST:{
                    // The salesperson list needs only the token; param is ignored.
                    result = vehicleArchivesService.GetSaleManList(token);
                }break;
                case GETVEHICLELIST:{
                    // Filters arrive as a Map<String,Object>; any other param type fails at this
                    // cast.
                    result = vehicleArchivesService.GetVehicleList((Map<String,Object>)param,token);
                }break;
                case GETVEHICLEINFO:{
                    // Expects a whole VehicleArchives object as param, not an id string.
                    result = vehicleArchivesService.GetVehicleInfo((VehicleArchives)param,token);
                }
            }
            return result;
        }
    };
}

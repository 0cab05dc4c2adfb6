/*
 * Runs the ranking-list request as a background task. getTask fetches the token from the
 * application and starts a MyAsyncTask carrying the id, the param and the dispatcher below. The
 * dispatcher maps its single known id to HitsRankingService.getHitsRankingList.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;

import com.belvodex.hmp_001.service.impl.HitsRankingService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

/**
 * 排行榜
 */
public class HitsRankingMethod extends BaseMethod {
    // 销量 提车量 
    public static final int GETHITSRANKINGLIST = 1;
    
    private Context context;
    private HitsRankingService customerManagerService;

    public HitsRankingMethod(Context context) {
        this.context = context;
        customerManagerService = new HitsRankingService(context);
    }

    /**
     * Only GETHITSRANKINGLIST is handled, and it sends just the token, so param is ignored. Any
     * other id returns null.
     */
    OnRequestAcion onRequestAcion = new OnRequestAcion() {
        @Override
        public Object getRequestResult(int actionId, String token,Object param) {

            Object result = null;

            switch (actionId) {
            case GETHITSRANKINGLIST:
                result = customerManagerService.getHitsRankingList(token);
                break;
            }

            return result;
        }

    };

    public void getTask(WaitLayer waitLayer,
            OnGetResultAction onGetResultAcion, int actionId, String param) {

        // Read fresh on every call. This throws ClassCastException if the application object is
        // not a VehicleApp.
        String token = ((VehicleApp) context.getApplicationContext())
                .getToken();

        startTask(new MyAsyncTask(waitLayer, context, actionId, token, param,
                onRequestAcion, onGetResultAcion));
    }

}

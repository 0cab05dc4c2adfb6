/*
 * Looks up version information through LoginService. getTask starts a MyAsyncTask with both the
 * token and the param set to null, so neither tag needs a login. The two tags differ only in the
 * argument passed to getVersionInfo: an empty string for GETVERSIONINFO, and the installed version
 * code for GETLOCALVERSIONINFO.
 */
package com.belvodex.hmp_001.method;

import android.content.Context;

import com.belvodex.hmp_001.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.util.requestTask.OnRequestAcion;
import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;

public class VersionInfoMethod extends BaseMethod {

    public static final int GETVERSIONINFO = 1;
    public static final int GETLOCALVERSIONINFO = 2;
    Context context;
    LoginService login;

    public VersionInfoMethod(Context context) {
        this.context = context;
        login = new LoginService(context);
    }
    /**
     * There is no param argument, because neither case reads param or token.
     */
    public void getTask(WaitLayer loadingView,int tag,OnGetResultAction methodAction){
        this.startTask(new MyAsyncTask(loadingView,context,tag,null,null,onRequestAcion,methodAction));
    }

    OnRequestAcion onRequestAcion = new OnRequestAcion() {
        @Override
        public Object getRequestResult(int tag, String token, Object param) {
            Object result = null;
            switch (tag) {
                case GETVERSIONINFO: {
                    result = login.getVersionInfo("");
                }
                break;
                case GETLOCALVERSIONINFO: {
                    // The version code is read at request time through getVersionCode below.
                    result = login.getVersionInfo(getVersionCode());
                }
                break;
            }
            return result;
        }
    };

    /**
     * 获取当前程序的版本号
     */
    public String getVersionCode() {
        // Delegates to the inherited BaseMethod overload, using the Context saved at construction.
        return getVersionCode(context);
    }

}

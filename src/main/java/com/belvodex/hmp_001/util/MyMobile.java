package com.belvodex.hmp_001.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class MyMobile {
	private Context context;
	private Rect rect;
	private String deviceID;
	
    public MyMobile(Context context) {
        this.context = context;
    }
    /**
     * Builds a new Rect on each call. Pixel sizes are multiplied by density, so 720 px at density
     * 2.0 gives 1440.
     */
    public Rect getRect(){
        rect=new Rect();
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        rect.setRectWidth((int) (dm.widthPixels * density + 0.5f));
        rect.setRectHeight((int) (dm.heightPixels * density + 0.5f));
        
        return rect;
    }
    
    public String getDeviceID(){
        // getDeviceId requires the phone-state permission.
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceID= tm.getDeviceId();

        return deviceID;
    }
}

/*
 * Reads the screen's pixel size and the telephony device ID through a stored Context.
 */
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
     * Builds a new Rect on each call, with the screen's size in pixels.
     */
    public Rect getRect(){
        rect=new Rect();
        DisplayMetrics dm = new DisplayMetrics();
        // The display metrics come from the context's resources, replacing the instance created on
        // the previous line.
        dm = context.getResources().getDisplayMetrics();
        rect.setRectWidth(dm.widthPixels);
        rect.setRectHeight(dm.heightPixels);
        
        return rect;
    }
    
    public String getDeviceID(){
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission. The result is also kept in deviceID, but each
        // call queries it again.
        deviceID= tm.getDeviceId();

        return deviceID;
    }
}

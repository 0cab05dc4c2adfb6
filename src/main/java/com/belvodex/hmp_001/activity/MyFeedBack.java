/*
 * Shows the feedback layout after registering this activity with the shared VehicleApp instance.
 */
package com.belvodex.hmp_001.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.util.VehicleApp;

public class MyFeedBack  extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VehicleApp.getInstance_3().addActivity(this);
		
		setContentView(R.layout.myfeedback);
		
	}
}

/*
 * Hosts the product summary screen inside its own layout. It registers itself with
 * VehicleApp.getInstance_3(), starts VmsSoCreateMainActivity under the id "Module2" through the
 * local activity manager, and places that activity's decor view in containerBody.
 */
package com.belvodex.hmp_001.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.util.VehicleApp;

public class VmsSoActivity extends ActivityGroup {

	private LinearLayout containerBody = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom);
		VehicleApp.getInstance_3().addActivity(this); 

		containerBody = (LinearLayout) findViewById(R.id.containerBody);
		// Cleared first so only one embedded decor view is ever inside the container.
		containerBody.removeAllViews();
		containerBody.addView(getLocalActivityManager().startActivity(
				"Module2",
				new Intent(this, VmsSoCreateMainActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
}

/*
 * Shows the activity_salekpi2 layout under the KPI sales report title, with the right title button
 * hidden.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.activity.BaseActivity;

public class SaleKpiActivity1 extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_salekpi2);
		this.setTitleText("KPI销售报表");
		hideRightButton();

		
	}

	
	
	
}

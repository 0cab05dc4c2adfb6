/*
 * Shows a screen with the logistics layout and the logistics-detail title string, with no further
 * logic.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.activity.BaseActivity;

public class LogisticsActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_logistics);
		setTitleText(R.string.logistics_detail);
	}

}

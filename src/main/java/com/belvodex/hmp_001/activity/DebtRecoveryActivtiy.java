/*
 * Shows a static debt recovery screen. onCreate only sets the layout and takes the title from the
 * debt_recovery string.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.activity.BaseActivity;

public class DebtRecoveryActivtiy extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_debt_recovery);
		setTitleText(R.string.debt_recovery);
	}

}

/*
 * Holds the on/off switch of the daily-record reminder. onCreate reads the stored flag into the
 * check box, then attaches a listener. On each toggle the listener first writes OPEN or CLOSE
 * back, then starts or stops the reminder service by its action name.
 */
package com.belvodex.hmp_daily_record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvodex.hmp_daily_record.R;
import com.belvodex.hmp_daily_record.config.DialyRecordSharedPreferences;
import com.belvodex.hmp_tools.activity.BaseActivity;

/**
 * 日志设置: the on/off switch of the daily-record reminder. It is kept under DIALYRECORDISOPEN as
 * OPEN or CLOSE (unset counts as OPEN), and the reminder service is started or stopped at once.
 */
public class DialyRecordSetingActivity extends BaseActivity {

	public static final String DIALYRECORDISOPEN = "DialyRecordIsOpen";
	public static final String OPEN = "1";
	public static final String CLOSE = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_daily_record_activity_seting);
		setTitleText("日志设置");
		hideRightButton();
		final DialyRecordSharedPreferences preferences = DialyRecordSharedPreferences.getInstance(this);
		CheckBox open = (CheckBox) findViewById(R.id.cb_open);
		// The box is checked before the listener is attached, so setting this first state does not
		// start or stop the service.
		open.setChecked(OPEN.equals(preferences.getDialyRecordSharedPreferences(DIALYRECORDISOPEN, OPEN)));
		open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				preferences.setDialyRecordSharedPreferences(DIALYRECORDISOPEN, isChecked ? OPEN : CLOSE);
				Intent intent = new Intent("com.belvodex.hmp_daily_record.service.DailyRecodNotificationService");
				// setPackage makes the action intent explicit. From Android 5.0 an implicit intent
				// makes startService and stopService throw.
				intent.setPackage(getPackageName());
				if (isChecked) {
					startService(intent);
				} else {
					stopService(intent);
				}
			}
		});
	}
}

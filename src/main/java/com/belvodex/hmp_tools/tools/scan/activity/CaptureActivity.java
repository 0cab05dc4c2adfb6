/*
 * Stand-in for the barcode scanner: there is no camera here, so the code is typed into a field.
 * Like the scanner, it finishes with RESULT_OK and the code in the String extra "barCode".
 */
package com.belvodex.hmp_tools.tools.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.ToastHelper;

public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_tools_capture);
		setTitleText(R.string.hmp_tools_scan);
		hideRightButton();
		final EditText codeET = (EditText) findViewById(R.id.hmp_tools_capture_code);
		findViewById(R.id.hmp_tools_capture_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeET.getText().toString().trim();
				if (code.length() == 0) {
					ToastHelper.showToast(CaptureActivity.this, getString(R.string.hmp_tools_scan_hint));
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("barCode", code));
				finish();
			}
		});
	}
}

/*
 * Lists distinct numbers from the device call log, newest call first, and returns the one tapped
 * as a Customer in the result extra "data". The log is read at once when READ_CALL_LOG is held,
 * otherwise after the user grants it in the permission dialog. A denial leaves the list empty and
 * shows a toast. customers and the adapter rows are built in the same loop, so a row's position
 * indexes its Customer.
 */
package com.belvodex.hmp_tools.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通话记录: the numbers of the phone's call log, newest first, each once. The number picked goes
 * back as a Customer (contact name from the log, phone number) under the extra "data".
 */
public class CallLogsActivity extends BaseActivity {

	private static final int REQUEST_PERMISSION = 1;

	/**
	 * Kept parallel to the adapter rows by position, and refilled by every loadCallLog.
	 */
	private final List<Customer> customers = new ArrayList<Customer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_tools_call_logs);
		setTitleText(R.string.hmp_tools_call_logs);
		hideRightButton();
		ListView listView = (ListView) findViewById(R.id.hmp_tools_call_list);
		listView.setEmptyView(findViewById(R.id.hmp_tools_call_empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", customers.get(position));
				// The whole Customer goes back serialized in a Bundle under "data", with
				// RESULT_OK.
				setResult(RESULT_OK, new Intent().putExtras(bundle));
				finish();
			}
		});
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			loadCallLog();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CALL_LOG }, REQUEST_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grantResults, as when the request is cancelled, counts as a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadCallLog();
		} else {
			ToastHelper.showToast(this, getString(R.string.hmp_tools_no_call_log_permission));
		}
	}

	private void loadCallLog() {
		// Keyed by number in first-seen order; with rows sorted newest first, each number keeps
		// its newest position and that call's cached name. E.g. calls 555 named A, then 777, then
		// 555 named B give 555 (A) followed by 777.
		Map<String, String> numbers = new LinkedHashMap<String, String>();
		Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME }, null, null,
				CallLog.Calls.DATE + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String number = cursor.getString(0);
					// Null and empty numbers are skipped, as are repeats.
					if (number != null && number.length() > 0 && !numbers.containsKey(number)) {
						numbers.put(number, cursor.getString(1));
					}
				}
			} finally {
				cursor.close();
			}
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		customers.clear();
		for (Map.Entry<String, String> e : numbers.entrySet()) {
			customers.add(new Customer(null, e.getValue(), e.getKey()));
			Map<String, String> row = new HashMap<String, String>();
			// Without a cached name, the number shows on both lines.
			row.put("name", e.getValue() == null ? e.getKey() : e.getValue());
			row.put("number", e.getKey());
			rows.add(row);
		}
		((ListView) findViewById(R.id.hmp_tools_call_list)).setAdapter(new SimpleAdapter(this, rows,
				android.R.layout.simple_list_item_2, new String[] { "name", "number" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}

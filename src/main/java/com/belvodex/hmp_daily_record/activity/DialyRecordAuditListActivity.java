/*
 * Keeps one list of record maps that the SimpleAdapter shows; load refills that same list object
 * in place and notifies the adapter, so the adapter is never rebuilt. A tap opens showAudit for
 * the record at that position, and its buttons call audit with state "1" or "2". A successful
 * audit calls load again, so the list then shows whatever the server returns next.
 */
package com.belvodex.hmp_daily_record.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvodex.hmp_daily_record.R;
import com.belvodex.hmp_daily_record.service.DailyRecordService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 日志审核: the records waiting for the user's audit. Tapping one shows it with an opinion field
 * and passes ("1") or returns ("2") it; the list then reloads.
 */
public class DialyRecordAuditListActivity extends BaseActivity {

	private DailyRecordService<Object> service;
	/**
	 * Shared with the adapter: it must be cleared and refilled, never replaced, or the adapter
	 * would keep showing the old list object.
	 */
	private List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_daily_record_activity_audit_list);
		setTitleText("日志审核");
		hideRightButton();
		service = new DailyRecordService<Object>(this);
		ListView listView = (ListView) findViewById(R.id.lv_records);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		// Line1 is a key that load adds to each map, not one from the server; Content becomes the
		// second line.
		adapter = new SimpleAdapter(this, records, android.R.layout.simple_list_item_2, new String[] { "Line1", "Content" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes records directly, which holds because the adapter shows
				// this same list in the same order.
				showAudit(records.get(position));
			}
		});
		load();
	}

	private void load() {
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<List<Map<String, String>>>>() {
			@Override
			protected BaseInputEntity<List<Map<String, String>>> doInBackground(Void... params) {
				return service.getAuditDailyRecordList();
			}

			@Override
			protected void onPostExecute(BaseInputEntity<List<Map<String, String>>> result) {
				closeWaitLayer();
				// On a failed check the old rows stay as they were.
				if (checkResult(result)) {
					records.clear();
					if (result.getResult() != null) {
						for (Map<String, String> r : result.getResult()) {
							// RealName is preferred, and UserName is used only when RealName is
							// absent, so a map with UserName "u1" and no RealName shows "u1" and
							// two spaces before its date.
							String name = r.get("RealName") == null ? r.get("UserName") : r.get("RealName");
							// The server's map is changed in place, adding the display key that
							// the adapter and the dialog title both read.
							r.put("Line1", name + "  " + r.get("RecordDate"));
							records.add(r);
						}
					}
					// Also runs when the reply has no result, so the list is then shown empty.
					adapter.notifyDataSetChanged();
				}
			}
		}.executeTask();
	}

	private void showAudit(final Map<String, String> record) {
		final EditText opinion = new EditText(this);
		opinion.setHint("审核意见");
		// The dialog shows the record's full Content; the opinion field is read only when a button
		// is tapped, and 取消 has no listener, so it only closes the dialog.
		new AlertDialog.Builder(this).setTitle(record.get("Line1")).setMessage(record.get("Content")).setView(opinion)
				.setPositiveButton("通过", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// RecordId comes from the server's map; the opinion is trimmed and may be
						// empty.
						audit(record.get("RecordId"), "1", opinion.getText().toString().trim());
					}
				}).setNegativeButton("退回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						audit(record.get("RecordId"), "2", opinion.getText().toString().trim());
					}
				}).setNeutralButton("取消", null).show();
	}

	private void audit(final String recordId, final String state, final String opinion) {
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<String>>() {
			@Override
			protected BaseInputEntity<String> doInBackground(Void... params) {
				return service.auditDailyRecord(recordId, state, opinion);
			}

			@Override
			protected void onPostExecute(BaseInputEntity<String> result) {
				closeWaitLayer();
				if (checkResult(result)) {
					// The toast text follows the state passed in, since the reply's own result is
					// not read.
					ToastHelper.showToast(DialyRecordAuditListActivity.this, "1".equals(state) ? "已通过" : "已退回");
					// Reloads only on success; after a failed audit the list stays unchanged.
					load();
				}
			}
		}.executeTask();
	}
}

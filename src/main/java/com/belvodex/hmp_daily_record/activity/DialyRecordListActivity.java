/*
 * The submit button checks that the trimmed text is not empty, then submit sends it with today's
 * date; on success the field is cleared and load refreshes the list. load asks for all of the
 * user's records, builds two display lines for each, and refills the list the adapter holds.
 * stateText turns the state code into the label used in each first line.
 */
package com.belvodex.hmp_daily_record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 手写日志: writes today's daily record and lists the user's records with their audit state.
 * The title's right button opens the reminder setting.
 */
public class DialyRecordListActivity extends BaseActivity {

	private DailyRecordService<Object> service;
	private EditText contentEdit;
	/**
	 * Shared with the adapter: load clears and refills this object rather than replacing it, so
	 * notifyDataSetChanged shows the new rows.
	 */
	private List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_daily_record_activity_list);
		setTitleText("手写日志");
		setRightImage(android.R.drawable.ic_menu_preferences);
		setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings screen is started without awaiting a result, so nothing here
				// reloads when it closes.
				startActivity(new Intent(DialyRecordListActivity.this, DialyRecordSetingActivity.class));
			}
		});
		service = new DailyRecordService<Object>(this);
		contentEdit = (EditText) findViewById(R.id.et_content);
		ListView listView = (ListView) findViewById(R.id.lv_records);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new SimpleAdapter(this, records, android.R.layout.simple_list_item_2, new String[] { "Line1", "Line2" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so text made only of spaces counts as empty and shows the toast
				// without sending a request.
				String content = contentEdit.getText().toString().trim();
				if (content.length() == 0) {
					ToastHelper.showToast(DialyRecordListActivity.this, "请输入日志内容");
					return;
				}
				submit(content);
			}
		});
		load();
	}

	private void load() {
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<List<Map<String, String>>>>() {
			@Override
			protected BaseInputEntity<List<Map<String, String>>> doInBackground(Void... params) {
				// An empty date asks the service for all records rather than one day's.
				return service.getDailyRecordList("");
			}

			@Override
			protected void onPostExecute(BaseInputEntity<List<Map<String, String>>> result) {
				closeWaitLayer();
				if (checkResult(result)) {
					records.clear();
					if (result.getResult() != null) {
						for (Map<String, String> r : result.getResult()) {
							// RecordDate, two spaces and the state label; for example state "2"
							// ends the line with 已退回.
							r.put("Line1", r.get("RecordDate") + "  " + stateText(r.get("State")));
							String opinion = r.get("AuditOpinion");
							// The opinion is added on a new line only when it is non-empty:
							// Content "done" with AuditOpinion "ok" gives "done\n审核意见：ok", while a
							// null or "" opinion leaves just "done".
							r.put("Line2", r.get("Content") + (opinion == null || opinion.length() == 0 ? "" : "\n审核意见：" + opinion));
							records.add(r);
						}
					}
					// Also runs when the reply has no result, so the list is then shown empty.
					adapter.notifyDataSetChanged();
				}
			}
		}.executeTask();
	}

	private void submit(final String content) {
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<String>>() {
			@Override
			protected BaseInputEntity<String> doInBackground(Void... params) {
				// The record always carries today's date, in the yyyy-MM-dd form the service
				// expects.
				return service.createDailyRecord(getToday("yyyy-MM-dd"), content);
			}

			@Override
			protected void onPostExecute(BaseInputEntity<String> result) {
				closeWaitLayer();
				if (checkResult(result)) {
					ToastHelper.showToast(DialyRecordListActivity.this, "日志已提交");
					// Cleared only on success, so after a failed submit the typed text stays for
					// another try.
					contentEdit.setText("");
					load();
				}
			}
		}.executeTask();
	}

	/**
	 * 审核状态 as shown: "0" 待审核, "1" 已通过, "2" 已退回.
	 */
	static String stateText(String state) {
		if ("1".equals(state)) {
			return "已通过";
		}
		// Any value other than "1" or "2", null included, shows as 待审核.
		return "2".equals(state) ? "已退回" : "待审核";
	}
}

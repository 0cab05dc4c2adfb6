/*
 * Lists the user's repair applications fetched from GET_REPAIR_APPLY_LIST and lets the user file a
 * new one from the title bar's right text. load fills the applies list that backs the adapter.
 * showApply checks a dialog form and passes the map to submit. submit posts it to
 * CREATE_REPAIR_APPLY and, on success, calls load again so the new row appears.
 */
package com.belvodex.hmp_report_repairs.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvodex.hmp_report_repairs.R;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维修申请 (HMP_004): the user's repair applications, and the title's "报修" to file one (vehicle
 * code, fault, contact phone). Rows: ApplyId, VehicleCode, FaultDesc, ContactTel, ApplyDate,
 * State ("0" 待受理, "1" 维修中, "2" 已完成).
 */
public class ReportRepairsListForHmp004Activity extends BaseActivity {

	public static final String GET_REPAIR_APPLY_LIST = "/hmp_report_repairs/api/GetRepairApplyList";
	public static final String CREATE_REPAIR_APPLY = "/hmp_report_repairs/api/CreateRepairApply";

	/**
	 * This list is the adapter's data: it is refilled in place and never replaced.
	 */
	private List<Map<String, String>> applies = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_report_repairs_activity_list);
		setTitleText("维修申请");
		// The image button is hidden and the text 报修 is shown in its place, since setRightText
		// makes the text visible.
		hideRightButton();
		setRightText("报修");
		setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showApply();
			}
		});
		ListView listView = (ListView) findViewById(R.id.lv_applies);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new SimpleAdapter(this, applies, android.R.layout.simple_list_item_2, new String[] { "Line1", "FaultDesc" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		load();
	}

	private void load() {
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<List<Map<String, String>>>>() {
			@Override
			protected BaseInputEntity<List<Map<String, String>>> doInBackground(Void... params) {
				return new RequestHelper(ReportRepairsListForHmp004Activity.this).getRequest(GET_REPAIR_APPLY_LIST,
						new TypeToken<BaseInputEntity<List<Map<String, String>>>>() {
						}.getType());
			}

			@Override
			protected void onPostExecute(BaseInputEntity<List<Map<String, String>>> result) {
				closeWaitLayer();
				if (checkResult(result)) {
					// Rows are cleared only after a good reply, so a failed refresh keeps the old
					// list.
					applies.clear();
					if (result.getResult() != null) {
						for (Map<String, String> a : result.getResult()) {
							String state = a.get("State");
							// Line1 joins vehicle code, date and a state label. "1" and "2" map to
							// 维修中 and 已完成, and any other value, null included, maps to 待受理. E.g.
							// VehicleCode A1 with State "2" gives a line starting A1 and ending
							// 已完成.
							a.put("Line1", a.get("VehicleCode") + "  " + a.get("ApplyDate") + "  "
									+ ("1".equals(state) ? "维修中" : "2".equals(state) ? "已完成" : "待受理"));
							applies.add(a);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		}.executeTask();
	}

	private void showApply() {
		final View form = getLayoutInflater().inflate(R.layout.hmp_report_repairs_dialog_apply, null);
		// The button's real listener is set below, since getButton returns the button only after
		// show(); replacing the listener there also drops the dialog's dismiss-on-click.
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("报修").setView(form)
				.setPositiveButton("提交", null).setNegativeButton("取消", null).show();
		// The dialog stays open until the form is complete.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> apply = new HashMap<String, String>();
				// The vehicle code is trimmed and upper-cased, e.g. " ab12 " is sent as AB12.
				apply.put("VehicleCode", ((EditText) form.findViewById(R.id.et_vehicle_code)).getText().toString().trim().toUpperCase());
				apply.put("FaultDesc", ((EditText) form.findViewById(R.id.et_fault_desc)).getText().toString().trim());
				apply.put("ContactTel", ((EditText) form.findViewById(R.id.et_contact_tel)).getText().toString().trim());
				// Only vehicle code and fault are required; an empty phone is sent as an empty
				// string.
				if (apply.get("VehicleCode").length() == 0 || apply.get("FaultDesc").length() == 0) {
					ToastHelper.showToast(ReportRepairsListForHmp004Activity.this, "请填写车号和故障描述");
					return;
				}
				// The date and the starting state "0" (待受理) are filled in here, not typed by the
				// user.
				apply.put("ApplyDate", getToday("yyyy-MM-dd"));
				apply.put("State", "0");
				dialog.dismiss();
				submit(apply);
			}
		});
	}

	private void submit(final Map<String, String> apply) {
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<String>>() {
			@Override
			protected BaseInputEntity<String> doInBackground(Void... params) {
				return new RequestHelper(ReportRepairsListForHmp004Activity.this).postRequest(apply, CREATE_REPAIR_APPLY);
			}

			@Override
			protected void onPostExecute(BaseInputEntity<String> result) {
				closeWaitLayer();
				if (checkResult(result)) {
					ToastHelper.showToast(ReportRepairsListForHmp004Activity.this, "报修已提交");
					load();
				}
			}
		}.executeTask();
	}
}

/*
 * Loads one vehicle on a background task and, when the reply passes checkResult, fills the details
 * layout with one text line per field and then one line per life-cycle event. onCreate binds the
 * layout before starting the task, because show and addLine write into that container.
 */
package com.belvodex.hmp_base_to_003_004.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_base_to_003_004.R;
import com.belvodex.hmp_base_to_003_004.service.CommonService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 车辆生命周期: one vehicle's data and life-cycle events from the server, for the vehicle code
 * passed in the extra "VehicleCode".
 */
public class VehicleDetailsActivity extends BaseActivity {

	/**
	 * Each pair is {JSON key, label}. show reads field[0] from the reply and prints field[1]
	 * before it, so the second row becomes a line such as 型号：followed by the Matnr value, and a
	 * key missing from the reply prints an empty value.
	 */
	private static final String[][] FIELDS = { { "VehicleCode", "车号" }, { "Matnr", "型号" }, { "Maktx", "描述" },
			{ "CustomerName", "客户" }, { "DeliveryDate", "交车日期" }, { "State", "状态" } };

	private LinearLayout details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_base_to_003_004_activity_vehicle_details);
		setTitleText("车辆生命周期");
		hideRightButton();
		details = (LinearLayout) findViewById(R.id.ll_details);
		// Read once before the task starts; this final local is what doInBackground passes to the
		// service.
		final String vehicleCode = getIntent().getStringExtra("VehicleCode");
		showWaitLayer();
		new CustomAsyncTask<Void, Void, BaseInputEntity<JsonObject>>() {
			@Override
			protected BaseInputEntity<JsonObject> doInBackground(Void... params) {
				return new CommonService(VehicleDetailsActivity.this).getVehicleDetails(vehicleCode);
			}

			@Override
			protected void onPostExecute(BaseInputEntity<JsonObject> result) {
				// The wait layer closes before the result check, so it also closes when the
				// request fails.
				closeWaitLayer();
				if (checkResult(result)) {
					show(result.getResult());
				}
			}
		}.executeTask();
	}

	private void show(JsonObject vehicle) {
		for (String[] field : FIELDS) {
			addLine(field[1] + "：" + text(vehicle.get(field[0])));
		}
		// The heading's padding replaces the 6-pixel padding addLine set, giving it more space
		// above.
		addLine("生命周期").setPadding(0, 24, 0, 8);
		// Events are listed only when LifeCycle is present and an array; otherwise the heading
		// stands alone. Each element must be an object, or getAsJsonObject throws.
		if (vehicle.has("LifeCycle") && vehicle.get("LifeCycle").isJsonArray()) {
			for (JsonElement e : vehicle.getAsJsonArray("LifeCycle")) {
				JsonObject event = e.getAsJsonObject();
				addLine(text(event.get("Date")) + "  " + text(event.get("Event")) + "  " + text(event.get("Remark")));
			}
		}
	}

	private TextView addLine(String text) {
		TextView view = new TextView(this);
		view.setPadding(0, 6, 0, 6);
		view.setText(text);
		details.addView(view);
		return view;
	}

	private static String text(JsonElement e) {
		// A missing key and a JSON null both become "", so a line never shows the word null; a
		// number or boolean primitive comes out as its text.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}

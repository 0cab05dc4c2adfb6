/*
 * Search form for the sales screen: five text fields prefilled from values kept on the application
 * object by the last search, so a query persists across openings. Searching trims the fields,
 * stores them back and returns them with result code 301 under the keys the sales screen reads;
 * cancelling, either button or title back, returns 302 with no data.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.util.Log;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_tools.activity.BaseActivity;

public class MySalesOperationQuerytActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText dpNum;
	private EditText serialNum;
	private EditText contactNum;
	private EditText createDate;
	private EditText keyWords;

	private Button queryBtn;
	private Button cancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleContentView(R.layout.my_sales_operation_queryt);

		setTitleText("搜索");

		dpNum = (EditText) findViewById(R.id.queryDpOrder_et1);
		serialNum = (EditText) findViewById(R.id.queryDpOrder_et2);
		contactNum = (EditText) findViewById(R.id.queryDpOrder_et3);
		createDate = (EditText) findViewById(R.id.queryDpOrder_et5);
		keyWords = (EditText) findViewById(R.id.queryDpOrder_et6);
		queryBtn = (Button) findViewById(R.id.queryDpOrder_button2);
		cancelBtn = (Button) findViewById(R.id.queryDpOrder_button1);

		// Prefills each field from the values stored by the last search.
		dpNum.setText(VehicleApp.getInstance_3().DPNUM);
		serialNum.setText(VehicleApp.getInstance_3().SERIALNUM);
		contactNum.setText(VehicleApp.getInstance_3().CONTACTNUM);
		createDate.setText(VehicleApp.getInstance_3().CREATEDATE);
		keyWords.setText(VehicleApp.getInstance_3().KEYWORD);

		queryBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back in the title bar cancels the same way as the cancel button.
				MySalesOperationQuerytActivity.this.setResult(302);
				MySalesOperationQuerytActivity.this.finish();

			}
		});
		// The right title button searches, the same as the query button.
		rigthButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MySalesOperationQuerytActivity.this.search();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queryDpOrder_button1:

			setResult(302);
			finish();
			break;
		case R.id.queryDpOrder_button2:

			search();

			break;
		}
	}

	protected void search() {
		// Fields are trimmed, so a value of only spaces comes back as an empty string, which the
		// sales screen treats as a skipped filter.
		String dp_num = dpNum.getText().toString().trim();

		String serial_num = serialNum.getText().toString().trim();

		String contact_num = contactNum.getText().toString().trim();
		String create_date = createDate.getText().toString().trim();
		String key_words = keyWords.getText().toString().trim();

		// Stored before returning so the next opening shows the same query.
		VehicleApp.getInstance_3().DPNUM = dp_num;

		VehicleApp.getInstance_3().SERIALNUM = serial_num;

		VehicleApp.getInstance_3().CONTACTNUM = contact_num;
		VehicleApp.getInstance_3().CREATEDATE = create_date;
		VehicleApp.getInstance_3().KEYWORD = key_words;

		Intent intent = new Intent();

		intent.putExtra("dpNum", dp_num);
		intent.putExtra("serialNum", serial_num);
		Log.e("查询操作返回值", "the serialNum" + serialNum.getText().toString());
		intent.putExtra("contactNum", contact_num);
		Log.e("查询操作返回值", "the createDate" + createDate.getText().toString());
		intent.putExtra("createDate", create_date);
		Log.e("查询操作返回值", "the keyWords" + keyWords.getText().toString());
		intent.putExtra("keyWords", key_words);
		// Result 301 tells the sales screen to filter its current page with these extras.
		setResult(301, intent);
		finish();
	}

}

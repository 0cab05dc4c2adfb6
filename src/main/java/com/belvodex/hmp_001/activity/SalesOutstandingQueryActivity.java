/*
 * Search form that returns what the user typed instead of querying anything itself. On click,
 * seven fields are trimmed and put on the launching intent under keys ending in "S". The screen
 * then sets RESULTCODE and closes, leaving the caller to run the search.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.activity.BaseActivity;

/**
 * 搜索Activity
 */
public class SalesOutstandingQueryActivity extends BaseActivity
{

	private EditText dpNum, vmsNum, pactNum, salesOrder, shipmentOrder,
			payDate, clientName, payStatus;
	private Button searchBtn;
	public static final int RESULTCODE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		setListener();
	}

	private void initView()
	{
		setTitleContentView(R.layout.sales_outstanding_query);
		setTitleText("搜索");
		hideRightButton();

		clientName = (EditText) findViewById(R.id.et1);
		dpNum = (EditText) findViewById(R.id.et2);
		vmsNum = (EditText) findViewById(R.id.et3);
		pactNum = (EditText) findViewById(R.id.et4);
		salesOrder = (EditText) findViewById(R.id.et5);
		shipmentOrder = (EditText) findViewById(R.id.et6);
		payDate = (EditText) findViewById(R.id.et7);
		payStatus = (EditText) findViewById(R.id.et8);
		searchBtn = (Button) findViewById(R.id.button2);
	}

	private void setListener()
	{
		searchBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each value is trimmed, and an empty box yields an empty-string extra rather than
				// null.
				String clientNameS = clientName.getText().toString().trim();
				String dpNumS = dpNum.getText().toString().trim();
				String vmsNumS = vmsNum.getText().toString().trim();
				String pactNumS = pactNum.getText().toString().trim();
				String salesOrderS = salesOrder.getText().toString().trim();
				String shipmentOrderS = shipmentOrder.getText().toString()
						.trim();
				String payDateS = payDate.getText().toString().trim();

				// Reusing getIntent() sends back the extras the activity was started with, plus
				// the ones added here.
				Intent intent = getIntent();
				intent.putExtra("clientNameS", clientNameS);
				intent.putExtra("dpNumS", dpNumS);
				intent.putExtra("vmsNumS", vmsNumS);
				intent.putExtra("pactNumS", pactNumS);
				intent.putExtra("salesOrderS", salesOrderS);
				intent.putExtra("shipmentOrderS", shipmentOrderS);
				intent.putExtra("payDateS", payDateS);
				// The caller recognises this result by the code 200, which differs from RESULT_OK.
				setResult(RESULTCODE, intent);
				finish();
			}
		});
	}
}

/*
 * Lets the user search payment history by client name and payment number, pre-filling both boxes
 * from the last search kept in SharedPreferences. Pressing the button builds a query map, adds the
 * check state passed in by the caller, starts a request through SalesOutstandingMethod and saves
 * the two terms for next time. The callback hands the resulting list back to the caller as the
 * "data" extra with RESULTCODE and closes the screen.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.SalesOutstandingMethod;
import com.belvodex.hmp_001.util.Log;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderPay;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索Activity
 */
public class SalesOutstandingHistoryQueryActivity extends BaseActivity
{

	private EditText vmsNum, pactNum, salesOrder, shipmentOrder,
			payDate, clientName, payOrderNum, payStatus;
	private Button searchBtn;
	/**
	 * Request id passed to getTask and matched in the callback; a result with any other id falls
	 * through the switch and is ignored.
	 */
	private static final int GETSALESHISTORY = 1;
	private String status = "";
	public static final int RESULTCODE = 200;
	private SalesOutstandingMethod salesOutstandingMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		salesOutstandingMethod = new SalesOutstandingMethod(this);
		initView();
		setListener();
	}

	private void initView()
	{
		setTitleContentView(R.layout.sales_outstanding_history_query);
		setTitleText("搜索");
		hideRightButton();

		clientName = (EditText) findViewById(R.id.et1);
		payOrderNum = (EditText) findViewById(R.id.et2);
		vmsNum = (EditText) findViewById(R.id.et3);
		pactNum = (EditText) findViewById(R.id.et4);
		salesOrder = (EditText) findViewById(R.id.et5);
		shipmentOrder = (EditText) findViewById(R.id.et6);
		payDate = (EditText) findViewById(R.id.et7);
		payStatus = (EditText) findViewById(R.id.et8);
		searchBtn = (Button) findViewById(R.id.button2);
		// This is null when the launching intent carries no "checkStatus" extra, and that null
		// then goes into the query map as CheckState.
		status = getIntent().getStringExtra("checkStatus");

		// 初始化数据
		Map<String, String> map = getQueryData();
		// Both values are "" on first use, since getQueryData defaults missing keys to an empty
		// string.
		clientName.setText(map.get("customerName"));
		payOrderNum.setText(map.get("paymentNum"));

	}

	private void setListener()
	{
		searchBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Map<String, String> map = new HashMap<String, String>();
				map.put("paymentNum", payOrderNum.getText().toString().trim());
				map.put("customerName", clientName.getText().toString().trim());
				map.put("CheckState", status);
				salesOutstandingMethod.getTask(getWaitLayer(), GETSALESHISTORY,
						map, onGetResultAcion);
				// Stores the same trimmed terms that were just sent, so initView shows them the
				// next time this screen opens.
				saveQueryData(map);
			}
		});
	}

	/** 回调方法 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction()
	{
		@Override
		@SuppressWarnings("unchecked")
		public void getResult(Object result, int id)
		{
			switch (id)
			{
				case GETSALESHISTORY:
					List<SalesOrderPay> groupList = (List<SalesOrderPay>) result;
					Intent intent = getIntent();
					// The cast requires the returned list to be Serializable at runtime; the list
					// rides back on the caller's own intent, so the launching activity receives it
					// together with RESULTCODE.
					intent.putExtra("data", (Serializable) groupList);
					setResult(RESULTCODE, intent);
					finish();
					break;
			}
		}

	};

	/**
	 *  Desc:保存搜索条件<br/> 
	 *  @param map  
	 */
	public void saveQueryData(Map<String, String> map)
	{
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"history_query_data", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// A null term is stored as "" so getQueryData never returns null; commit writes the values
		// before returning.
		editor.putString("paymentNum", map.get("paymentNum") == null ? ""
				: map.get("paymentNum"));
		editor.putString("customerName", map.get("customerName") == null ? ""
				: map.get("customerName"));
		editor.commit();
	}

	/**
	 * 获取搜索条件
	 */
	public Map<String, String> getQueryData()
	{
		SharedPreferences sharedPreferences = getSharedPreferences(
				"history_query_data", MODE_PRIVATE);
		String paymentNum = sharedPreferences.getString("paymentNum", "");
		String customerName = sharedPreferences.getString("customerName", "");
		Log.v("tag", "paymentNum--->" + paymentNum);
		Log.v("tag", "customerName--->" + customerName);
		Map<String, String> map = new HashMap<String, String>();
		map.put("paymentNum", paymentNum);
		map.put("customerName", customerName);
		return map;
	}
}

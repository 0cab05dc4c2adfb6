package com.belvodex.hmp_001.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CustomerArrearsCustomer;
import com.belvodex.hmp_001.activity.CustomerArrearsSnetwork;
import com.belvodex.hmp_001.asynctask.CustomerAR_AsyncTask;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.tt.android.util.TTStringUtil;

import java.util.Map;

/**
 * One tab of the arrears overview: the current user's debt and this month's and this year's
 * income and receipts for the category in flag (1 整车, 2 配件, 3 租赁). Tapping the detail area
 * opens the breakdown: by customer for a salesman (SALEROLE "3"), by office otherwise.
 */
public class CustomerArrearsrecoveryFg extends BaseFragment implements View.OnClickListener {
	/**
	 * Operate_Type of this tab, set by each tab subclass.
	 */
	protected int flag;
	private TextView tv_DEBT_Amount, tv_Month_Income, tv_Month_Received, tv_year_Income, tv_Year_Received;
	private String Year, Month;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customerarrearsrecoveryfg, container, false);
		tv_DEBT_Amount = (TextView) view.findViewById(R.id.tv_DEBT_Amount);
		tv_Month_Income = (TextView) view.findViewById(R.id.tv_Month_Income);
		tv_Month_Received = (TextView) view.findViewById(R.id.tv_Month_Received);
		tv_year_Income = (TextView) view.findViewById(R.id.tv_year_Income);
		tv_Year_Received = (TextView) view.findViewById(R.id.tv_Year_Received);
		view.findViewById(R.id.lay_detail).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The page shown first loads now; the others load when their page is selected.
		if (getUserVisibleHint()) {
			Startupdatedata();
		}
	}

	/**
	 * Queries the totals again for the current month.
	 */
	public void Startupdatedata() {
		java.util.Date now = TTStringUtil.getDateFromStr(TTStringUtil.getCurrentDate());
		Year = TTStringUtil.getYear(now) + "";
		Month = TTStringUtil.getMonth(now) + 1 + "";
		new CustomerAR_AsyncTask(getWaitLayer(), getActivity()) {
			@Override
			public BaseInputEntity<SAPOutputEntity> DoBack() {
				// VMS_SN and VMS are filled by the task before DoBack runs.
				return new SAPService(context).ZSMP01_GETTotal_DEBT(String.valueOf(flag), VehicleApp.VMS_SN,
						VehicleApp.VMS, Year, Month);
			}

			@Override
			public void updateview(BaseInputEntity<SAPOutputEntity> result) {
				if (result != null && result.getResult() != null && result.getResult().getOutField() != null) {
					Map<String, String> out_map = result.getResult().getOutField();
					tv_DEBT_Amount.setText(out_map.get("DEBT_AMOUNT"));
					tv_Month_Income.setText(out_map.get("MONTH_INCOME"));
					tv_Month_Received.setText(out_map.get("MONTH_RECEIVED"));
					tv_year_Income.setText(out_map.get("YEAR_INCOME"));
					tv_Year_Received.setText(out_map.get("YEAR_RECEIVED"));
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if ("3".equals(VehicleApp.SALEROLE)) {
			intent.putExtra("PERNR_NUM", VehicleApp.VMS_SN);
			intent.putExtra("PERNR_REALNAME", VehicleApp.VMS);
			intent.setClass(getActivity(), CustomerArrearsCustomer.class);
		} else {
			intent.setClass(getActivity(), CustomerArrearsSnetwork.class);
		}
		intent.putExtra("Operate_Type", String.valueOf(flag));
		intent.putExtra("Year", Year);
		intent.putExtra("Month", Month);
		startActivity(intent);
	}
}

package com.belvodex.hmp_001.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.vo.creatorder.Item;

/**
 * A payment record shown read-only: CreateSalesOutstandingActivity's history mode (the record
 * is loaded by its payment number) with every field disabled and no save or submit.
 * @intent "flag" = "history", "salesOrderPay" = the SalesOrderPay to show
 */
public class ShowSalesOutstandingActivity extends CreateSalesOutstandingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("查看回款单");
		for (int id : new int[] { R.id.data_show, R.id.edit_fkf, R.id.edit_hkfs, R.id.edit_ph, R.id.edit_yfk,
				R.id.edit_remake }) {
			findViewById(id).setEnabled(false);
		}
		findViewById(R.id.btn_save).setVisibility(View.GONE);
		findViewById(R.id.btn_submit).setVisibility(View.GONE);
	}

	@Override
	public void addDdInfoView(ViewGroup f_view, Item item) {
		super.addDdInfoView(f_view, item);
		f_view.getChildAt(f_view.getChildCount() - 1).findViewById(R.id.hke_et).setEnabled(false);
	}
}

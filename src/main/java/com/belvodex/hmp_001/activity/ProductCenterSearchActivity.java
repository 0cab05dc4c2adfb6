/*
 * Lets the user enter search text and pick a power type, a drive type and a vehicle tonnage, then
 * opens the product result list with those choices. On creation, three background tasks fetch the
 * choice lists, and each stores its result in its own field. Touching a picker field opens a
 * single-choice dialog, but only after that field's list has arrived. The search menu item copies
 * the four inputs into one shared search entity and passes it to ProductCenterLastListActivtiy.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.service.impl.NewProductCenterService;
import com.belvodex.hmp_001.vo.newproductcenter.Parameter;
import com.belvodex.hmp_001.vo.newproductcenter.ProdcutCenterSearchEntitry;
import com.belvodex.hmp_001.vo.newproductcenter.ProductTonnage;
import com.belvodex.hmp_tools.activity.HlmipBaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.DialogUtils;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.List;

public class ProductCenterSearchActivity extends HlmipBaseActivity implements View.OnTouchListener {
	/**
	 * searchET takes typed text. The other three fields are filled by the choice dialog opened in
	 * onTouch rather than by typing.
	 */
	private EditText	searchET, dllxET, cdlxET, cldwET;

	/**
	 * 动力类型list
	 */
	private List<Parameter>	dllxLists;
	/**
	 * 传动类型list
	 */
	private List<Parameter>	cdlxLists;
	/**
	 * 车辆吨位类型list
	 */
	private List<ProductTonnage>	cldwLists;

	private NewProductCenterService	newProductCenterService;

	/**
	 * Created once in initVariable and reused for every search. All four of its fields are
	 * overwritten each time, so nothing from an earlier search carries over.
	 */
	private ProdcutCenterSearchEntitry	searchEntitry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_center_search);

		initVariable();
		initContentView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.product_centersearch_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_search: {
				searchEntitry.setSearchText(searchET.getText().toString());
				// Power and drive send whatever object is stored under R.id.tag_first on their
				// field, while tonnage sends the field's visible text. String.valueOf turns a
				// missing tag into the literal text "null".
				searchEntitry.setProductPower(String.valueOf(dllxET.getTag(R.id.tag_first)));
				searchEntitry.setProductDrive(String.valueOf(cdlxET.getTag(R.id.tag_first)));
				searchEntitry.setProductTonnage(cldwET.getText().toString());

				Intent intent = new Intent();
				intent.setClass(ProductCenterSearchActivity.this, ProductCenterLastListActivtiy.class);
				// taskFlag 1 marks the search path into the result list. The series list sends 0
				// with a seriesID instead.
				intent.putExtra("taskFlag", 1);
				intent.putExtra("searchEntitry", searchEntitry);
				startActivity(intent);
			}
			// Returning true consumes the search item. Every other item falls through to the base
			// class.
			return true;

			default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void initVariable() {
		searchET = (EditText) findViewById(R.id.et_search);
		dllxET = (EditText) findViewById(R.id.et_dllx);
		cdlxET = (EditText) findViewById(R.id.et_cdlx);
		cldwET = (EditText) findViewById(R.id.et_cldw);

		// Must exist before the search menu item is used, because onOptionsItemSelected writes
		// straight into it.
		searchEntitry = new ProdcutCenterSearchEntitry();

		newProductCenterService = new NewProductCenterService(ProductCenterSearchActivity.this);
	}

	@Override
	public void initContentView() {
		dllxET.setOnTouchListener(this);
		cdlxET.setOnTouchListener(this);
		cldwET.setOnTouchListener(this);

		// Power and drive use the same service call and differ only in the key string passed.
		// Tonnage needs no argument. Each task writes only its own list, so the order in which
		// they finish does not matter.
		new ProductCenterSearchTask(ProductCenterSearchTask.DLLX).executeTask("Power");
		new ProductCenterSearchTask(ProductCenterSearchTask.CDLX).executeTask("Drive");
		new ProductCenterSearchTask(ProductCenterSearchTask.TONNAGE).executeTask();
	}

	/**
	 * The flag passed to the constructor chooses both the request made in the background and the
	 * list field that receives the result.
	 */
	private class ProductCenterSearchTask extends CustomAsyncTask {
		public static final int	DLLX	= 0;
		public static final int	CDLX	= 1;
		public static final int	TONNAGE	= 2;

		public ProductCenterSearchTask(int taskFlag) {
			super(taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			BaseInputEntity entity = null;

			// An unknown flag leaves entity null, and the task returns null.
			switch (getAsyncTaskFlag()) {
				case DLLX:
				case CDLX:
					entity = newProductCenterService.getParameterList((String) params[0]);
				break;
				case TONNAGE:
					entity = newProductCenterService.getTonnageList();
				break;

				default:
				break;
			}

			return entity;
		}

		@Override
		public void onProcessingResult(Object result) {
			super.onProcessingResult(result);

			// The result's payload is cast to the list type that matches the flag, so each service
			// call must return the element type expected here.
			switch (getAsyncTaskFlag()) {
				case DLLX:
					dllxLists = (List<Parameter>) ((BaseInputEntity) result).getResult();
				break;
				case CDLX:
					cdlxLists = (List<Parameter>) ((BaseInputEntity) result).getResult();
				break;
				case TONNAGE:
					cldwLists = (List<ProductTonnage>) ((BaseInputEntity) result).getResult();
				break;

				default:
				break;
			}
		}
	}

	/**
	 * Builds two parallel arrays, keys and values, with the same index order as the list. For
	 * example, a list of two parameters gives two two-element arrays. A flag of 1 returns the
	 * keys, 2 returns the values, and any other flag returns null.
	 */
	private String[] getParameterKeyOrValueStrs(List<Parameter> lists, int flag) {
		String[] returnStrs = null;

		String[] keys = new String[lists.size()];
		String[] values = new String[lists.size()];

		for (int i = 0; i < lists.size(); i++) {
			keys[i] = lists.get(i).getParameterKey();
			values[i] = lists.get(i).getParameterValue();
		}

		if (flag == 1) {
			returnStrs = keys;
		} else if (flag == 2) {
			returnStrs = values;
		}
		return returnStrs;
	}

	/**
	 * Tonnage entries have one string each. onTouch passes the same array as both arguments of the
	 * dialog.
	 */
	private String[] getTonnageKeyOrValueStrs(List<ProductTonnage> lists) {
		String[] values = new String[lists.size()];

		for (int i = 0; i < lists.size(); i++) {
			values[i] = lists.get(i).getProductTonnage();
		}

		return values;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reacts only to ACTION_DOWN, so one touch gesture opens at most one dialog rather than
		// one for every move or up event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
				case R.id.et_dllx:
					if (dllxLists != null) {
						DialogUtils.showSingleChoiceDialog(ProductCenterSearchActivity.this, dllxET, getParameterKeyOrValueStrs(dllxLists, 0),
							getParameterKeyOrValueStrs(dllxLists, 1));
					}
				break;
				case R.id.et_cdlx:
					if (cdlxLists != null) {
						DialogUtils.showSingleChoiceDialog(ProductCenterSearchActivity.this, cdlxET, getParameterKeyOrValueStrs(cdlxLists, 0),
							getParameterKeyOrValueStrs(cdlxLists, 1));
					}
				break;
				case R.id.et_cldw:
					if (cldwLists != null) {
						DialogUtils.showSingleChoiceDialog(ProductCenterSearchActivity.this, cldwET, getTonnageKeyOrValueStrs(cldwLists),
							getTonnageKeyOrValueStrs(cldwLists));
					}
				break;

				default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the EditText still gets its normal touch
		// handling.
		return false;
	}

}

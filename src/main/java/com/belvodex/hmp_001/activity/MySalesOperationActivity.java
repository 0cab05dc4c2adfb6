/*
 * Runs a six-page sales workflow screen: a ViewPager of fragments kept in step with a row of six
 * radio buttons. Picking a button or swiping to a page highlights the matching button, records a
 * page key in `choose` and asks that page's fragment to reload. The top-right button opens the
 * search screen. Its result either reloads one page by index (code 200) or filters the current
 * page's loaded groups by up to five fields and hands the filtered list back to the same fragment
 * (code 301). The fragment list order is fixed in onCreate, and every cast in the listeners and
 * the result handler depends on it.
 */
package com.belvodex.hmp_001.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.SalesOperationFragmentAdapter;
import com.belvodex.hmp_001.fragment.CreateDeliverCheckoutFragment;
import com.belvodex.hmp_001.fragment.CreateDeliverOrderFragment;
import com.belvodex.hmp_001.fragment.CreateSaleOrderFragment;
import com.belvodex.hmp_001.util.Log;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MySalesOperationActivity extends BaseActivity {
	private ViewPager mPager;// 页卡内容
	/**
	 * Pages by index: 0, 3, 4 and 5 are CreateSaleOrderFragment built with modes 0 to 3, 1 is
	 * CreateDeliverOrderFragment and 2 is CreateDeliverCheckoutFragment; the casts below rely on
	 * this order.
	 */
	private List<Fragment> data;
	private SalesOperationFragmentAdapter mAdapter;
	private ProgressDialog progressDlg;
	/**
	 * Key of the selected page, "MySalesOperation" followed by its index, e.g. "MySalesOperation4"
	 * for page 4; read through getChoose and null until the first page change or search result.
	 */
	private String choose;
	public RadioGroup rg_mian;
	public RadioButton btn_create_order, btn_cjfhd, btn_fhgz, btn_dhqr,
			btn_sxqr, btn_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.my_sales_operation_main);
		setTitleText(R.string.sales_shipment);

		// Opens the search screen with request code 300; onActivityResult acts only on the result
		// code, so the request code is not checked there.
		rigthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MySalesOperationActivity.this,
						MySalesOperationQuerytActivity.class);
				MySalesOperationActivity.this.startActivityForResult(intent,
						300);

			}

		});

		String title[] = getResources().getStringArray(
				R.array.sales_shipment_ttle);

		data = new ArrayList<Fragment>();
		data.add(CreateSaleOrderFragment.newInstance(0));
		data.add(CreateDeliverOrderFragment.newInstance());
		data.add(CreateDeliverCheckoutFragment.newInstance());
		data.add(CreateSaleOrderFragment.newInstance(1));
		data.add(CreateSaleOrderFragment.newInstance(2));
		data.add(CreateSaleOrderFragment.newInstance(3));

		mAdapter = new SalesOperationFragmentAdapter(getSupportFragmentManager(),
				title, data);
		mPager = (ViewPager) findViewById(R.id.pager);
		rg_mian = (RadioGroup) findViewById(R.id.rg_mian);
		btn_create_order = (RadioButton) findViewById(R.id.btn_create_order);
		btn_cjfhd = (RadioButton) findViewById(R.id.btn_cjfhd);
		btn_fhgz = (RadioButton) findViewById(R.id.btn_fhgz);
		btn_dhqr = (RadioButton) findViewById(R.id.btn_dhqr);
		btn_sxqr = (RadioButton) findViewById(R.id.btn_sxqr);
		btn_finish = (RadioButton) findViewById(R.id.btn_finish);

		// Checked before the group listener is attached below, so this start state loads no data
		// and leaves `choose` null.
		btn_create_order.setChecked(true);

		setTextColor(0);

		mPager.setAdapter(mAdapter);

		// Each button sets `choose`, moves the pager and calls that page's reload method;
		// RadioGroup reports only real changes, so tapping the button already checked does
		// nothing.
		rg_mian.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_create_order:
					choose = "MySalesOperation0";
					mPager.setCurrentItem(0);
					((CreateSaleOrderFragment) data.get(0)).getDpList();
					setTextColor(0);
					break;
				case R.id.btn_cjfhd:
					choose = "MySalesOperation1";
					setTextColor(1);
					((CreateDeliverOrderFragment) data.get(1))
							.getSaleOrderList();
					mPager.setCurrentItem(1);

					break;
				case R.id.btn_fhgz:
					choose = "MySalesOperation2";
					setTextColor(2);
					mPager.setCurrentItem(2);
					((CreateDeliverCheckoutFragment) data.get(2))
							.setCreateDeliver();
					break;
				case R.id.btn_dhqr:
					choose = "MySalesOperation3";

					setTextColor(3);
					mPager.setCurrentItem(3);
					((CreateSaleOrderFragment) data.get(3)).getDpList();
					break;
				case R.id.btn_sxqr:
					choose = "MySalesOperation4";

					setTextColor(4);
					mPager.setCurrentItem(4);
					((CreateSaleOrderFragment) data.get(4)).getDpList();
					break;
				case R.id.btn_finish:
					choose = "MySalesOperation5";

					setTextColor(5);
					mPager.setCurrentItem(5);
					((CreateSaleOrderFragment) data.get(5)).getDpList();
					break;
				default:
					break;
				}

			}
		});

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			// Keeps the buttons in step with swiping; checking a button here fires the group
			// listener above, so a swipe also triggers that page's reload, and its setCurrentItem
			// then targets the page already shown.
			public void onPageSelected(int position) {

				setTextColor(position);
				switch (position) {
				case 0:
					choose = "MySalesOperation0";
					btn_create_order.setChecked(true);
					break;
				case 1:
					choose = "MySalesOperation1";
					btn_cjfhd.setChecked(true);
					break;
				case 2:
					choose = "MySalesOperation2";
					btn_fhgz.setChecked(true);
					break;
				case 3:
					choose = "MySalesOperation3";
					btn_dhqr.setChecked(true);
					break;
				case 4:
					choose = "MySalesOperation4";
					btn_sxqr.setChecked(true);
					break;
				case 5:
					choose = "MySalesOperation5";
					btn_finish.setChecked(true);
					break;

				default:
					break;
				}

			}
		});

	}

	/**
	 * Returns the key of the last selected page, or null if none has been recorded since the
	 * activity was created.
	 */
	public String getChoose() {
		return choose;
	}

	/**
	 * Resets all six buttons to the normal color, then gives only the button at pageId the
	 * selected color; a pageId outside 0 to 5 leaves every button normal.
	 */
	@SuppressLint("NewApi")
	private void setTextColor(int pageId) {
		btn_create_order.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		btn_cjfhd.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		btn_fhgz.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		btn_dhqr.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		btn_sxqr.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		btn_finish.setTextColor(getResources().getColor(
				R.color.bottom_text_color));
		switch (pageId) {
		case 0:
			btn_create_order.setTextColor(getResources().getColor(
					R.color.bottom_text_color_select));
			break;
		case 1:
			btn_cjfhd.setTextColor(getResources().getColor(
					R.color.bottom_text_color_select));
			break;
		case 2:
			btn_fhgz.setTextColor(getResources().getColor(
					R.color.bottom_text_color_select));
			break;
		case 3:
			btn_dhqr.setTextColor(getResources().getColor(
					R.color.bottom_text_color_select));
			break;
		case 4:
			btn_sxqr.setTextColor(getResources().getColor(
					R.color.bottom_text_color_select));
			break;
		case 5:
			btn_finish.setTextColor(getResources().getColor(
					R.color.bottom_text_color_select));
			break;
		}

	}

	/**
	 * The parameter `data` hides the fragment list field, so the list is reached as this.data;
	 * result 200 reloads one page without moving the pager, result 301 runs the search filter, and
	 * any other code, such as 302 from the search screen's cancel, does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			String startPage = data.getStringExtra("startPage");

			// Integer.parseInt throws NumberFormatException if "startPage" is missing or not a
			// number, and an index beyond 5 falls to the default and does nothing.
			switch (Integer.parseInt(startPage)) {
			case 0:
				choose = "MySalesOperation0";
				((CreateSaleOrderFragment) this.data.get(0)).getDpList();

				break;
			case 1:
				choose = "MySalesOperation1";
				((CreateDeliverOrderFragment) this.data.get(1))
						.getSaleOrderList();

				break;
			case 2:
				choose = "MySalesOperation2";
				((CreateDeliverCheckoutFragment) this.data.get(2))
						.setCreateDeliver();

				break;
			case 3:
				choose = "MySalesOperation3";
				((CreateSaleOrderFragment) this.data.get(3)).getDpList();

				break;
			case 4:
				choose = "MySalesOperation4";
				((CreateSaleOrderFragment) this.data.get(4)).getDpList();

				break;
			case 5:
				choose = "MySalesOperation5";
				((CreateSaleOrderFragment) this.data.get(5)).getDpList();

				break;

			default:
				break;
			}

		} else if (resultCode == 301) {

			// The five search fields come back trimmed from the search screen; an empty field
			// means that filter is skipped.
			String dp_num = data.getStringExtra("dpNum");
			String serial_num = data.getStringExtra("serialNum");

			String contact_num = data.getStringExtra("contactNum");
			String create_date = data.getStringExtra("createDate");
			String key_words = data.getStringExtra("keyWords");

			Log.e("MySalesOperationActivity", "the dp_num is " + dp_num);

			List<Group> orignalData;

			// Filtering runs only if at least one field is non-blank; otherwise the current page's
			// list is left as it is and only a log line is written.
			if (!StringUtil.isBlank(dp_num) || !StringUtil.isBlank(serial_num)
					|| !StringUtil.isBlank(contact_num)
					|| !StringUtil.isBlank(create_date)
					|| !StringUtil.isBlank(key_words)) {

				List<Item> serialItem = new ArrayList<Item>();

				List<Group> newData = new ArrayList<Group>();
				List<Group> tempData=new ArrayList<Group>();

				// The source list belongs to the fragment on the current page, chosen by the same
				// index test used at the end to hand the result back.
				if (mPager.getCurrentItem() == 1) {
					orignalData = ((CreateDeliverOrderFragment) this.data
							.get(1)).getData();
				} else if (mPager.getCurrentItem() == 2) {
					orignalData = ((CreateDeliverCheckoutFragment) this.data
							.get(2)).getData();
				} else {
					orignalData = ((CreateSaleOrderFragment) this.data
							.get(mPager.getCurrentItem())).getData();
				}

				// Copies the fragment's groups into tempData so narrowing the result never shrinks
				// the fragment's own list; the Group objects themselves are shared, not copied.
				for (int i = 0; i < orignalData.size(); i++) {
					tempData.add(orignalData.get(i));
					newData.clear();
				}
				// Each filter gathers the groups in tempData whose text contains the query into
				// newData, then moves them back into tempData, so filters combine as AND; the
				// query is uppercased and the group text is not, so dp number "a1" becomes "A1"
				// and keeps a group whose text1 is "XA12".
				if (StringUtil.isNotBlank(dp_num)) {

					for (int i = 0; i < tempData.size(); i++) {
						Log.e("进入for循环","came into  for ()"+tempData.size());

						if (tempData.get(i).getF_text1()
								.contains(dp_num.toUpperCase())) {

							newData.add(tempData.get(i));

						}
					}

					tempData.clear();
					for (int i = 0; i < newData.size(); i++) {
						tempData.add(newData.get(i));
					}
					newData.clear();
				}

				// Contact filter on text4, narrowing tempData the same way as above.
				if (StringUtil.isNotBlank(contact_num)) {

					for (int i = 0; i < tempData.size(); i++) {
						if (tempData.get(i).getF_text4()
								.contains(contact_num.toUpperCase())) {

							newData.add(tempData.get(i));

						}
					}

					tempData.clear();
					for (int i = 0; i < newData.size(); i++) {
						tempData.add(newData.get(i));
					}
					newData.clear();
				}

				// Date filter: a plain substring test on text2, so a partial value keeps any group
				// whose text2 contains it.
				if (StringUtil.isNotBlank(create_date)) {

					for (int i = 0; i < tempData.size(); i++) {
						if (tempData.get(i).getF_text2()
								.contains(create_date.toUpperCase())) {

							newData.add(tempData.get(i));

						}
					}

					tempData.clear();
					for (int i = 0; i < newData.size(); i++) {
						tempData.add(newData.get(i));
					}
					newData.clear();
				}
				// Keyword filter on text3, narrowing tempData the same way.
				if (StringUtil.isNotBlank(key_words)) {

					for (int i = 0; i < tempData.size(); i++) {
						if (tempData.get(i).getF_text3()
								.contains(key_words.toUpperCase())) {

							newData.add(tempData.get(i));

						}
					}

					tempData.clear();
					for (int i = 0; i < newData.size(); i++) {
						tempData.add(newData.get(i));
					}
					newData.clear();
				}
				Log.e("未进入车号检索for循环","came into  for ()"+tempData.size());
				// The serial filter runs last and works on items. A group stays only if at least
				// one item's text4 matches, as a new group holding those items only. For
				// example, items "S1" and "S2" with query "S2" give a group with the "S2" item
				// only; the loaded group keeps both.
				if (StringUtil.isNotBlank(serial_num)) {
					
					Log.e("进入车号检索for循环","came into  for ()"+tempData.size());

					for (int i = 0; i < tempData.size(); i++) {
						
						serialItem = new ArrayList<Item>();
						serialItem = tempData.get(i).getItemList();
						List<Item> tempItem = new ArrayList<Item>();
						// A fresh Group gets text1 to text10 and the checked state of the loaded
						// group, so the shown group can hold fewer items without changing the
						// loaded group's item list.
						Group tempGroup = new Group();
						Group group = tempData.get(i);
						tempGroup.setF_text1(group.getF_text1());
						tempGroup.setF_text2(group.getF_text2());
						tempGroup.setF_text3(group.getF_text3());
						tempGroup.setF_text4(group.getF_text4());
						tempGroup.setF_text5(group.getF_text5());
						tempGroup.setF_text6(group.getF_text6());
						tempGroup.setF_text7(group.getF_text7());
						tempGroup.setF_text8(group.getF_text8());
						tempGroup.setF_text9(group.getF_text9());
						tempGroup.setF_text10(group.getF_text10());
						tempGroup.setChecked(group.isChecked());
						boolean flag = false;
						for (int j = 0; j < serialItem.size(); j++) {

							if (serialItem.get(j).getText4()
									.contains(serial_num.toUpperCase())) {
								flag=true;
								tempItem.add(serialItem.get(j));
								// The matched item and the new group are registered as observers
								// of each other; the item is the same object the loaded group
								// holds, not a copy.
								serialItem.get(j).addObserver(tempGroup);
								tempGroup.addObserver(serialItem.get(j));

							}
						}

						// Groups with no matching item are dropped entirely.
						if (flag) {
							tempGroup.setItemList(tempItem);
							newData.add(tempGroup);

						}
					}

					tempData.clear();
					for (int i = 0; i < newData.size(); i++) {
						tempData.add(newData.get(i));
					}
					newData.clear();
				}
				
				// Hands the filtered list to the fragment on the current page, the same one the
				// groups were read from.
				if (mPager.getCurrentItem() == 1) {
					((CreateDeliverOrderFragment) this.data.get(mPager
							.getCurrentItem())).setListView(tempData);

				} else if (mPager.getCurrentItem() == 2) {
					((CreateDeliverCheckoutFragment) this.data.get(mPager
							.getCurrentItem())).setListView(tempData);
				} else {
					((CreateSaleOrderFragment) this.data
							.get(mPager.getCurrentItem())).setListView(tempData);
				}

			} else {

				Log.e("查询字段全部为空", "全部字段为空");
			}

		}
	}

	/**
	 * Shows a one-button info dialog with the given text on the given context; the button has no
	 * listener, so it only closes the dialog.
	 */
	public void errorDialog(Context context, String text) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.message);
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.setMessage(text);
		alert.setPositiveButton(R.string.confrim, null);
		alert.show();
	}

}

/*
 * Loads an existing sales order by the number passed in the launching intent, fills an editable
 * form with it, and resubmits the edited order. onCreate sends request 15, whose result is kept in
 * operation as the option lists. That result triggers request 23 for the order itself, which goes
 * to updateView. updateView writes the order's products into a local store, then calls creatView
 * to wire listeners and defaults and updatedate to overwrite those defaults with the order's
 * values. The create button checks the fields in a fixed order, fills order and sends request 24.
 * Myfinish, backupdate and onDestroy each clear the local store with code 200003.
 */
package com.belvodex.hmp_001.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.DateTimeHelper;
import com.belvodex.hmp_001.util.ListHeightUtil;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.product.ConfigureItemLists;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.VehicleType;
import com.belvodex.hmp_001.vo.salesorder.Contacts;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.Saler;
import com.belvodex.hmp_001.vo.salesorder.Saleregion;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import com.belvodex.hmp_001.vo.salesorder.Salesordercheck;
import com.belvodex.hmp_001.vo.salesorder.Shipmentlist;
import com.belvodex.hmp_001.vo.salesorder.Storagelocation;
import com.belvodex.hmp_001.vo.salesorder.Supplyway;
import com.belvodex.hmp_001.vo.salesorder.WarrantyTerms;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class ReviseDPOrderActivity extends BaseActivity {
	/**
	 * Option lists from request 15; creatView and updatedate read them, and updatedate appends any
	 * of the order's values that are not already in them.
	 */
	private SalesOrderOperation operation;
	/**
	 * Created in onCreate before the first request; used both for server requests and for the
	 * local product store calls coded 2000xx.
	 */
	private SalesOrderMethod salesOrderMethod;

	/**
	 * textView1 holds the contact as name, space, phone; textView2 to textView5 show the picked
	 * region, supply way, storage location and vehicle type. The create handler treats empty text
	 * in any of them as a missing field.
	 */
	private TextView textView, textView1, productCount, textView2, textView3,
			textView4, textView5, textView6, textView7, rejecttext, bzddTV,
			bhddTV;
	private EditText editText, remark, editText2, editText3, Contractnumber;
	private EditText editText4, editText5, editText6, editText7, editText8,
			editText9, editText10;
	private LinearLayout layout, layout1, layout2, layout3, layout4, layout5,
			linearLayout, layout0;
	private ListView listView;
	private Button deleteOrder, createOrder;
	/**
	 * Random per activity instance and sent as the order GUID, so repeated submits from one screen
	 * carry the same GUID.
	 */
	private UUID uuid;
	private ImageView imageView, image;
	/**
	 * Current selections, set by the pick dialogs, the creatView defaults and updatedate; the
	 * create handler copies them into order.
	 */
	private Storagelocation storagelocation;
	private Supplyway supplyway;
	private VehicleType vehicleType;
	private WarrantyTerms warrantyTerms;
	private Saleregion saleregion;

	/**
	 * Replaced only through setoProductList; it must be set before getoProductList or the adapter
	 * runs, because both call size() on it.
	 */
	private List<OrderProduct> oProductList;
	/**
	 * Preselected index for each single-choice dialog; only updatedate writes these, so a pick in
	 * a dialog does not move them.
	 */
	protected int contactposition = 0;
	protected int saleaddresposition = 0;
	protected int storagelocationposition = 0;
	protected int supplywayposition = 0;
	protected int vehicletypeposition = 0;

	/**
	 * orderType is the code set by the two order-type toggles or by updatedate; DPNum is the order
	 * ID read from the intent and sent with requests 23 and 24.
	 */
	private String orderType = "", DPNum;
	private Shipmentlist shipmentlist = new Shipmentlist();
	/**
	 * Replaced in updateView by the loaded order; the create handler fills this same object, so
	 * fields it does not set keep their loaded values.
	 */
	SalesOrder order = new SalesOrder();
	/**
	 * Set once creatView runs; onResume reloads the product list only after that, when the list
	 * field and adapter exist.
	 */
	boolean createdfinsh = false;

	/**
	 * Dispatches server results by request type. A null result shows the generic error toast; for
	 * request 24 it also re-enables both buttons.
	 */
	public OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int type) {
			if (result != null) {
				switch (type) {
				// Chaining request 23 from the result of 15 ensures operation is filled before
				// updateView reaches creatView and updatedate.
				case 15:
					// 请求服务器数据获取成功
					operation = (SalesOrderOperation) result;
					Salesordercheck order = new Salesordercheck();
					order.setDPNum(DPNum);
					salesOrderMethod.getMyAsyncTask(getWaitLayer(), 23, order,
							onGetResultAcion);
					break;
				case 23:
					if (result != null) {
						// Unchecked cast; request 23 is expected to deliver a BaseInputEntity
						// wrapping a SalesOrder.
						BaseInputEntity<SalesOrder> entity = (BaseInputEntity<SalesOrder>) result;
						updateView(entity);
					} else {
						TTDialogUtil.showMyToast(ReviseDPOrderActivity.this,
								"加载数据失败");
					}
					break;
				case 24:
					// 销售单保存成功
					MyResult mr = (MyResult) result;
					// Tag "1" means the save succeeded; the dialog cannot be cancelled, so the
					// only way out is the confirm button, which runs backupdate.
					if ("1".equals(mr.getTag())) {
						android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
								ReviseDPOrderActivity.this);
						dialog.setTitle(R.string.message);
						dialog.setMessage(getResources().getString(
								R.string.revise_order_success)
								+ mr.getMessage());
						dialog.setCancelable(false);
						dialog.setIcon(android.R.drawable.ic_dialog_info)
								.setPositiveButton(R.string.confrim,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												backupdate();
											}
										});
						dialog.create().show();
					} else {
						Toast.makeText(ReviseDPOrderActivity.this,
								mr.getMessage() + "", Toast.LENGTH_SHORT)
								.show();
					}
					// The buttons were disabled when request 24 was sent; they are enabled again
					// whatever the outcome.
					createOrder.setEnabled(true);
					deleteOrder.setEnabled(true);
					break;
				}
			} else {
				Toast.makeText(ReviseDPOrderActivity.this, R.string.get_error,
						Toast.LENGTH_SHORT).show();
				// Only request 24 disabled the buttons, so only its failure has to enable them
				// again.
				if (type == 24) {
					createOrder.setEnabled(true);
					deleteOrder.setEnabled(true);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_so_revise_main1);
		setTitleText(R.string.fill_in_order);
		hideRightButton();
		// 生成Uuid
		uuid = UUID.randomUUID();

		rejecttext = (TextView) findViewById(R.id.rejecttext);
		bzddTV = (TextView) findViewById(R.id.tv_bzdd);
		bhddTV = (TextView) findViewById(R.id.tv_bhdd);// 不含订单
		remark = (EditText) findViewById(R.id.editText5);// 备注

		textView = (TextView) findViewById(R.id.roomInfo);// 售达方
		editText = (EditText) findViewById(R.id.editText4);// 送达方地址
		editText2 = (EditText) findViewById(R.id.editText2);// 送达方联系人姓名
		editText3 = (EditText) findViewById(R.id.editText3);// 送达方联系人电话
		Contractnumber = (EditText) findViewById(R.id.editText1);// 售达方合同号
		editText4 = (EditText) findViewById(R.id.editText50);// 保修年限
		editText5 = (EditText) findViewById(R.id.editText51);// 保修小时
		editText6 = (EditText) findViewById(R.id.editText52);// 保养次数
		editText7 = (EditText) findViewById(R.id.editText53);// 保养周期
		editText8 = (EditText) findViewById(R.id.editText54);// 日工作小时
		editText9 = (EditText) findViewById(R.id.editText55);// 周工作天数
		editText10 = (EditText) findViewById(R.id.editText6);// 要求交货日期
		textView1 = (TextView) findViewById(R.id.textView3);// 联系人
		textView2 = (TextView) findViewById(R.id.textView11);// 销售区域
		textView3 = (TextView) findViewById(R.id.textView20);// 供应渠道
		textView4 = (TextView) findViewById(R.id.textView21);// 存储地点
		textView5 = (TextView) findViewById(R.id.textView71);// 量产/试生产
		textView6 = (TextView) findViewById(R.id.textView18);// 物流方式
		textView7 = (TextView) findViewById(R.id.textView19);// 物流方式
		productCount = (TextView) findViewById(R.id.textView14);
		createOrder = (Button) findViewById(R.id.button2);
		listView = (ListView) findViewById(R.id.listView1);// 产品列表
		layout0 = (LinearLayout) findViewById(R.id.LinearLayout13);// 保养条款
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout60);// 保养条款隐藏
		image = (ImageView) findViewById(R.id.imageView4);

		layout = (LinearLayout) findViewById(R.id.LinearLayout5);
		layout1 = (LinearLayout) findViewById(R.id.LinearLayout9);
		layout2 = (LinearLayout) findViewById(R.id.LinearLayout30);
		layout3 = (LinearLayout) findViewById(R.id.LinearLayout31);
		layout4 = (LinearLayout) findViewById(R.id.LinearLayout32);
		layout5 = (LinearLayout) findViewById(R.id.LinearLayout33);
		
		deleteOrder = (Button) findViewById(R.id.button1);// 作废订单
		imageView = (ImageView) findViewById(R.id.imageView5);// add
		// Opens the product creation screen; on return, onResume reloads the product list from the
		// local store.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ReviseDPOrderActivity.this,
						VmsSoCreateMainActivity.class);
				startActivity(intent);
			}
		});

		// The launching intent must carry a serializable SalesOrder under "SalesOrder"; only its
		// ID is used here, and the full order is fetched again by request 23.
		Intent intent = getIntent();
		if (intent != null) {
			SalesOrder order = (SalesOrder) getIntent().getExtras()
					.getSerializable("SalesOrder");
			DPNum = order.getSalesOrderID();
		} else {
			Myfinish();
		}
		salesOrderMethod = new SalesOrderMethod(this);
		// Request 15 with no payload starts the load chain handled in onGetResultAcion.
		salesOrderMethod.getMyAsyncTask(getWaitLayer(), 15, null,
				onGetResultAcion);
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public boolean onContextItemSelected(MenuItem item) {
		// The menu position indexes getoProductList, the same list the adapter shows in the same
		// order.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int m = info.position;
		final OrderProduct product = getoProductList().get(m);
		switch (item.getItemId()) {
		case 0:
			final String message = getResources().getString(
					R.string.confrim_delect)
					+ product.getProduct().getMatnr()
					+ " "
					+ product.getProductCount()
					+ " "
					+ product.getProductPrice()
					+ getResources().getString(R.string.the_recorder);
			AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setTitle(R.string.warming).setMessage(message);
			b.setPositiveButton(R.string.confrim,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The product is removed from the local store with code 200001; on
							// success the list is reloaded with 200002 and a new adapter is set so
							// the rows and the count match the store.
							boolean ok = Boolean.valueOf(salesOrderMethod
									.sqliteUploadDelectAciton(200001,
											product));
							if (ok) {
								Toast.makeText(ReviseDPOrderActivity.this,
										R.string.delect_success,
										Toast.LENGTH_SHORT).show();
								setoProductList((List<OrderProduct>) salesOrderMethod
										.sqliteSelectAction(200002, null));
								listView.setAdapter(new ListAdapter(
										ReviseDPOrderActivity.this));
								String str = getResources().getString(
										R.string.product_str)
										+ "("
										+ getoProductList().size() + ")";
								// 更新已选择的产品数
								productCount.setText(str);
								// The list height is recalculated only when rows exist.
								if (getoProductList().size() > 0) {
									ListHeightUtil
											.setListViewHeightBasedOnChildren(listView);
								}
							} else {
								Toast.makeText(ReviseDPOrderActivity.this,
										R.string.delect_error,
										Toast.LENGTH_SHORT).show();
							}
						}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			b.create();
			b.show();
			break;

		case 1:
			// Every configure item of the chosen product is marked with "1" before the list is
			// handed on, both through the shared Config.configList and in the "data" extra.
			for (ConfigureItems c : product.getProduct().getConfigureItems()) {
				c.setIsNotStandard("1");
			}

			Config.configList = product.getProduct().getConfigureItems();
			TTLogUtil.i("re"
					+ new Gson().toJson(product.getProduct()
							.getConfigureItems(),
							new TypeToken<List<ConfigureItems>>() {
							}.getType()));
			ConfigureItemLists configureItemLists = new ConfigureItemLists();
			configureItemLists.setConfigList(product.getProduct()
					.getConfigureItems());
			Intent intent2 = new Intent();
			// The "flag" extra "1" is passed to the configuration screen together with the item
			// list.
			intent2.putExtra("flag", "1");
			intent2.putExtra("data", configureItemLists);
			intent2.setClass(this, VmsVehicleQuery5MainActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored; the fields are cleared first, so a null
		// Config.customer leaves them empty, and otherwise the customer's first contact fills the
		// delivery contact.
		Customer customer = Config.customer;
		textView.setText("");
		editText.setText("");
		editText2.setText("");
		editText3.setText("");
		if (customer != null) {
			textView.setText(customer.getCustomerName());
			editText.setText(customer.getDeliverAddress());
			List<Contacts> contactList = customer.getContactsList();
			if (contactList != null && contactList.size() > 0) {
				editText2.setText(contactList.get(0).getContactsName());
				editText3.setText(contactList.get(0).getContactsPhoneNum());
			}
		}
	}

	/**
	 * Clears the local store with 200003 off the main thread, then sets
	 * MyOrderRejectActivity.refush and RESULT_OK before finishing, so the finish waits for the
	 * clear.
	 */
	private void backupdate() {
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				salesOrderMethod.sqliteUploadDelectAciton(200003, null);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				TTLogUtil.i("驳回修改结束，返回上一页");
				MyOrderRejectActivity.refush = true;
				setResult(RESULT_OK, new Intent(
						ReviseDPOrderActivity.this, MyOrderRejectActivity.class));
				ReviseDPOrderActivity.this.finish();
			}

		};
		asyncTask.execute();
	}

	/*
	 * 页面初始化
	 */
	public void creatView() {
		// Set before the null check, so onResume reloads the list even when option data is
		// missing.
		createdfinsh = true;

		// A null warranty list is taken to mean the option data did not load; the buttons are
		// disabled and none of the listeners below are wired.
		if (operation.getWarrantyTermsList() == null) {
			// 数据为空
			Toast.makeText(this, R.string.data_loading_error, Toast.LENGTH_SHORT)
					.show();
			createOrder.setEnabled(false);
			deleteOrder.setEnabled(false);
		} else {
			// Shares the option lists through Config for other screens.
			Config.salesOrderOperation = operation;

			// 保修条款保存数据
			List<WarrantyTerms> list = operation.getWarrantyTermsList();
			if (list != null && list.size() > 0) {
				// The first warranty term gives default values; updatedate later replaces them
				// with the order's own terms when it has any.
				editText4.setText(list.get(0).getWARRANTYYEARS());
				editText5.setText(list.get(0).getWARRANTYTIMES());
				editText6.setText(list.get(0).getMAINTENANCECOUNT());
				editText7.setText(list.get(0).getWARRANTYCYCLE());
				editText8.setText(list.get(0).getWORKTIMEOFDAY());
				editText9.setText(list.get(0).getWORKDAYSOFWEEK());
			}

			// Customer默认为空
			textView.setText("");
			editText.setText("");
			editText2.setText("");
			editText3.setText("");

			// 编辑框textview监听
			bzddTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					orderType = "A001";
					bzddTV.setBackgroundResource(R.drawable.btnselect);
					bhddTV.setBackgroundResource(R.drawable.btnnoselect);
				}
			});
			bhddTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					orderType = "A003";
					bhddTV.setBackgroundResource(R.drawable.btnselect);
					bzddTV.setBackgroundResource(R.drawable.btnnoselect);
				}
			});
			// The two shipment toggles are exclusive and write both the code and the label into
			// shipmentlist; the create handler rejects a null label.
			textView6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shipmentlist.setShipment("01");
					shipmentlist.setText(getString(R.string.forwarding));
					textView6.setBackgroundResource(R.drawable.btnselect);
					textView7.setBackgroundResource(R.drawable.btnnoselect);
				}
			});
			textView7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					shipmentlist.setShipment("02");
					shipmentlist.setText(getResources().getString(
							R.string.pick_up_by_myself));
					textView7.setBackgroundResource(R.drawable.btnselect);
					textView6.setBackgroundResource(R.drawable.btnnoselect);
				}
			});

			// 保养条款默认隐藏
			linearLayout.setVisibility(View.GONE);
			// Toggles the maintenance section and its arrow image between shown and hidden.
			layout0.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (linearLayout.getVisibility() == View.GONE) {
						linearLayout.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.myheli1);
					} else {
						linearLayout.setVisibility(View.GONE);
						image.setImageResource(R.drawable.myheli9);
					}
				}
			});

			// Request code 1; onActivityResult handles any return the same way.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ReviseDPOrderActivity.this,
							SelectCustomerActivity.class);
					startActivityForResult(intent, 1);
				}
			});

			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The contact list is read at click time, so a contact appended by updatedate
					// is offered; a null list makes the tap do nothing.
					final List<Contacts> contactsList = operation
							.getContactsList();
					if (contactsList != null) {
						final String[] strs = new String[contactsList.size()];
						for (int i = 0; i < contactsList.size(); i++) {
							strs[i] = contactsList.get(i).getContactsName();
						}

						new AlertDialog.Builder(ReviseDPOrderActivity.this)
								.setTitle(R.string.please_select)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setSingleChoiceItems(strs, contactposition,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Matches by name and the first contact with that
												// name wins, so among equal names the first one's
												// phone is shown.
												String contactsName = strs[which];
												for (int i = 0; i < contactsList
														.size(); i++) {
													if (contactsList.get(i)
															.getContactsName()
															.equals(contactsName)) {
														textView1.setText(contactsName
																+ " "
																+ contactsList
																		.get(i)
																		.getContactsPhoneNum());
														break;
													}
												}
												dialog.dismiss();
											}
										}).setNegativeButton(R.string.cancel,
										null).show();

					}
				}
			});

			// 销售区
			final List<Saleregion> saleregionList = operation
					.getSaleregionList();
			// The region labels are built once here, when creatView runs, and reused by every
			// later dialog.
			if (saleregionList != null) {
				final String[] strs = new String[saleregionList.size()];
				for (int i = 0; i < saleregionList.size(); i++) {
					// The label format is "Vkbur Bezei", e.g. "V1 North"; the pick handler matches
					// the picked entry's Bezei.
					strs[i] = saleregionList.get(i).getVkbur() + " "
							+ saleregionList.get(i).getBezei();
					// Regions flagged "X" become the default; if several are flagged the last one
					// wins, and each region needs a non-null flag for the equals call.
					if (saleregionList.get(i).getDefault_flage().equals("X")) {
						textView2.setText(strs[i]);
						saleregion = saleregionList.get(i);
					}
				}
				// updatedate may later overwrite the default region with the order's own.
				layout2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(ReviseDPOrderActivity.this)
								.setTitle(R.string.please_select)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setSingleChoiceItems(strs, saleaddresposition,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The picked entry's Bezei is compared, and the
												// first region with an equal Bezei wins.
												String Bezei = saleregionList.get(which)
														.getBezei();
												for (int i = 0; i < saleregionList
														.size(); i++) {
													if (saleregionList.get(i)
															.getBezei()
															.equals(Bezei)) {
														textView2
																.setText(strs[which]);
														saleregion = saleregionList
																.get(i);
														break;
													}
												}

												dialog.dismiss();
											}
										}).setNegativeButton(R.string.cancel,
										null).show();

					}
				});
			}

			// 供货渠道
			layout3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The supply way list and its labels are rebuilt on every tap, so entries
					// appended by updatedate appear.
					final List<Supplyway> supplywayList = operation
							.getSupplywayList();
					final String[] strs = new String[supplywayList.size()];
					for (int i = 0; i < supplywayList.size(); i++) {
						strs[i] = supplywayList.get(i).getText();
					}

					new AlertDialog.Builder(ReviseDPOrderActivity.this)
							.setTitle(R.string.please_select)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setSingleChoiceItems(strs, supplywayposition,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The pick is matched back by its label text, so the
											// first supply way with that text is taken.
											String text = strs[which];
											for (int i = 0; i < supplywayList
													.size(); i++) {
												if (supplywayList.get(i)
														.getText()
														.equals(text)) {
													supplyway = supplywayList
															.get(i);
													textView3.setText(text);
													break;
												}
											}

											dialog.dismiss();
										}
									}).setNegativeButton(R.string.cancel, null)
							.show();

				}
			});

			// 存储地点列表(默认第一条数据)
			List<Storagelocation> storagelocationList = operation
					.getStoragelocationList();
			// The first storage location is the default until updatedate applies the order's own
			// location.
			if (storagelocationList != null && storagelocationList.size() > 0) {
				storagelocation = storagelocationList.get(0);
				textView4.setText(storagelocationList.get(0).getLeobe());
			}
			layout4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rebuilt on each tap; a null list makes the tap do nothing.
					final List<Storagelocation> storagelocationList = operation
							.getStoragelocationList();
					if (storagelocationList == null) {
						return;
					}
					final String[] strs = new String[storagelocationList
							.size()];
					for (int i = 0; i < storagelocationList.size(); i++) {
						strs[i] = storagelocationList.get(i).getLeobe();
					}

					new AlertDialog.Builder(ReviseDPOrderActivity.this)
							.setTitle(R.string.please_select)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setSingleChoiceItems(
									strs,
									storagelocationposition,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Matched by the Leobe text, so the first location
											// with that text is taken.
											String leobe = strs[which];
											for (int i = 0; i < storagelocationList
													.size(); i++) {
												if (storagelocationList.get(i)
														.getLeobe()
														.equals(leobe)) {
													storagelocation = storagelocationList
															.get(i);
													textView4.setText(leobe);
													break;
												}
											}

											dialog.dismiss();
										}
									}).setNegativeButton(R.string.cancel, null)
							.show();
				}
			});

			// 量产/试生产
			layout5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same pattern as storage location: rebuilt per tap, matched by text, first
					// match wins.
					final List<VehicleType> vehicleTypeList = operation
							.getVehicleTypeList();
					if (vehicleTypeList == null) {
						return;
					}
					final String[] strs = new String[vehicleTypeList.size()];
					for (int i = 0; i < vehicleTypeList.size(); i++) {
						strs[i] = vehicleTypeList.get(i).getText();
					}

					new AlertDialog.Builder(ReviseDPOrderActivity.this)
							.setTitle(R.string.please_select)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setSingleChoiceItems(strs, vehicletypeposition,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											String text = strs[which];
											for (int i = 0; i < vehicleTypeList
													.size(); i++) {
												if (vehicleTypeList.get(i)
														.getText()
														.equals(text)) {
													vehicleType = vehicleTypeList
															.get(i);
													textView5.setText(text);
													break;
												}
											}

											dialog.dismiss();
										}
									}).setNegativeButton(R.string.cancel, null)
							.show();

				}
			});

			// Defaults to today's date; both a click and gaining focus open the date picker, and
			// updatedate later overwrites the field with the order's date.
			editText10.setText(getToday("yyyy-MM-dd"));
			editText10.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openDatePicker(editText10);
				}
			});
			editText10.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						openDatePicker(editText10);
					}
				}
			});
			// Loads the products that updateView has just written to the local store.
			Updatelistview();
			// 创建订单
			createOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fields are checked in this order: contract number, delivery date, sold-to
					// party, contact, region, supply way, storage location, vehicle type,
					// shipment; the first empty one gets the error background and focus, and every
					// field that passed before it is reset to the normal background.
					if (Contractnumber.getText().toString().equals("")) {
						Toast.makeText(ReviseDPOrderActivity.this,
								R.string.contract_number_no_empty,
								Toast.LENGTH_SHORT).show();
						setEmptyETBgColor(Contractnumber, 1);
					} else {
						setEmptyETBgColor(Contractnumber, 2);

						try {
							String deliverydate = editText10.getText()
									.toString().trim();
							// A non-blank date is rewritten in yyyy-MM-dd form; any exception from
							// the formatting aborts the submit with the date-format toast.
							if (!StringUtil.isBlank(deliverydate)) {
								editText10.setText(DateTimeHelper
										.formatToString(deliverydate,
												"yyyy-MM-dd"));
								setEmptyETBgColor(editText10, 2);
							} else {
								Toast.makeText(ReviseDPOrderActivity.this,
										R.string.delivery_date_no_empty,
										Toast.LENGTH_SHORT).show();
								setEmptyETBgColor(editText10, 1);
								return;
							}
						} catch (Exception e) {
							Toast.makeText(ReviseDPOrderActivity.this,
									R.string.delivery_date_foramt_error,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// 售达方
						if (textView.getText().toString().equals("")) {
							Toast.makeText(ReviseDPOrderActivity.this,
									R.string.sold_to_party_no_empty,
									Toast.LENGTH_SHORT).show();
							setEmptyETBgColor(textView, 1);
						} else {
							setEmptyETBgColor(textView, 2);
							if (textView1.getText().toString().equals("")) {// 联络人
								Toast.makeText(ReviseDPOrderActivity.this,
										R.string.linkman_no_empty,
										Toast.LENGTH_SHORT).show();
								setEmptyETBgColor(textView1, 1);
							} else {
								setEmptyETBgColor(textView1, 2);
								if (textView2.getText().toString().equals("")) {// 销售区域
									Toast.makeText(
											ReviseDPOrderActivity.this,
											R.string.sales_territory_no_empty,
											Toast.LENGTH_SHORT).show();
									setEmptyETBgColor(textView2, 1);
								} else {
									setEmptyETBgColor(textView2, 2);
									if (textView3.getText().toString()
											.equals("")) {// 供应渠道
										Toast.makeText(
												ReviseDPOrderActivity.this,
												R.string.supply_channel_no_empty,
												Toast.LENGTH_SHORT).show();
										setEmptyETBgColor(textView3, 1);
									} else {
										setEmptyETBgColor(textView3, 2);
										if (textView4.getText().toString()
												.equals("")) {// 存储地点
											Toast.makeText(
													ReviseDPOrderActivity.this,
													R.string.storage_location_no_empty,
													Toast.LENGTH_SHORT).show();
											setEmptyETBgColor(textView4, 1);
										} else {
											setEmptyETBgColor(textView4, 2);
											if (textView5.getText().toString()
													.equals("")) {// 车辆类型
												Toast.makeText(
														ReviseDPOrderActivity.this,
														R.string.vehicle_type_no_empty,
														Toast.LENGTH_SHORT)
														.show();
												setEmptyETBgColor(textView5, 1);
											} else {
												setEmptyETBgColor(textView5, 2);
												// The shipment label counts as missing when it is
												// null or the literal text "null".
												if (shipmentlist.getText() == null
														|| shipmentlist
																.getText()
																.equals("null")) {// 配送方式
													Toast.makeText(
															ReviseDPOrderActivity.this,
															R.string.delivery_way_no_empty,
															Toast.LENGTH_SHORT)
															.show();
												} else {
													order.setGUID(uuid
															.toString());// 产生的客户端新订单号
													Saler saler = new Saler();
													saler.setSalerName(Config.username);

													order.setContractnumber(Contractnumber
															.getText()
															.toString());
													order.setDeliverydate(editText10
															.getText()
															.toString());

													// 产生的发货日期
													Date date = new Date();
													SimpleDateFormat sdf = new SimpleDateFormat(
															"yyyy-MM-dd");
													String reStr = sdf
															.format(date);
													order.setDateOfShipment(reStr);

													// Uses Config.customer directly; textView is only
													// ever filled from that object, so a non-empty
													// sold-to party implies it is set.
													Config.customer
															.setDeliverAddress(editText
																	.getText()
																	.toString()
																	.trim());
													order.setCustomer(Config.customer);
													if (order
															.getCustomer() != null
															&& order.getCustomer()
																	.getContactsList() != null) {
														// Replaces the shared customer's contact list with
														// one contact built from the delivery contact
														// fields, changing the object held in
														// Config.customer itself.
														order.getCustomer()
																.getContactsList()
																.clear();
														Contacts shcontacts = new Contacts();
														shcontacts
																.setContactsName(editText2
																		.getText()
																		.toString()
																		.trim());
														shcontacts
																.setContactsPhoneNum(editText3
																		.getText()
																		.toString()
																		.trim());
														order.getCustomer()
																.getContactsList()
																.add(shcontacts);
													}

													// textView1 holds "name phone" as written by the
													// contact dialog or updatedate. Split at the last
													// space, "name 123" gives name "name" and phone "123";
													// with no space the phone stays empty.
													String contact = textView1
															.getText()
															.toString();
													if (contact != null
															&& !"".equals(contact)) {
														Contacts contacts = new Contacts();
														String contactPhoneNum = "";
														String[] contactInfo = contact
																.split(" (?=[^ ]*$)");
														String contactsName = contactInfo[0];
														if (contactInfo.length > 1) {
															contactPhoneNum = contactInfo[1];
														}
														contacts.setContactsName(contactsName);
														contacts.setContactsPhoneNum(contactPhoneNum);
														order.setContacts1(contacts);
													}

													order.setOrderType(orderType);
													order.setSaler(saler);
													order.setSaleregion(saleregion);
													order.setShipmentlist(shipmentlist);
													order.setStoragelocation(storagelocation);
													order.setSupplyway(supplyway);
													order.setVehicleType(vehicleType);
													order.setRemark(remark
															.getText()
															.toString());
													order.setProductList(getoProductList());
													// Products are required; without them no request is
													// sent and the warranty terms are not built.
													if (order.getProductList() != null
															&& order.getProductList()
																	.size() != 0) {
														// Warranty terms are rebuilt from the six edit
														// fields on every submit rather than reusing the
														// loaded object.
														warrantyTerms = new WarrantyTerms();
														warrantyTerms
																.setMAINTENANCECOUNT(editText6
																		.getText()
																		.toString());
														warrantyTerms
																.setWARRANTYCYCLE(editText7
																		.getText()
																		.toString());
														warrantyTerms
																.setWARRANTYTIMES(editText5
																		.getText()
																		.toString());
														warrantyTerms
																.setWARRANTYYEARS(editText4
																		.getText()
																		.toString());
														warrantyTerms
																.setWORKDAYSOFWEEK(editText9
																		.getText()
																		.toString());
														warrantyTerms
																.setWORKTIMEOFDAY(editText8
																		.getText()
																		.toString());
														order.setWarrantyTerms(warrantyTerms);

														order.setDPNum(DPNum);
														// 请求驳回接口
														salesOrderMethod
																.getMyAsyncTask(
																		getWaitLayer(),
																		24,
																		order,
																		onGetResultAcion);
														// The buttons stay disabled until request 24
														// answers, which blocks a second submit in the
														// meantime.
														createOrder
																.setEnabled(false);
														deleteOrder
																.setEnabled(false);

													} else {
														TTDialogUtil.showMyToast(
																ReviseDPOrderActivity.this,
																"未添加产品");
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			});

			deleteOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends nothing to the server; it only clears the local store and closes the
					// screen.
					Myfinish();
				}
			});

			// 默认选中标准订单和发货方式
			bzddTV.performClick();
			textView6.performClick();
			// Enables the buttons only once every listener is wired.
			createOrder.setEnabled(true);
			deleteOrder.setEnabled(true);
		}
	}

	/**
	 * Reloads the products from the local store with code 200002 and sets a new adapter; the list
	 * must be replaced first because the adapter reads it through getoProductList.
	 */
	private void Updatelistview() {
		setoProductList((List<OrderProduct>) salesOrderMethod
				.sqliteSelectAction(200002, null));
		listView.setAdapter(new ListAdapter(this));
		if (getoProductList().size() > 0) {
			ListHeightUtil.setListViewHeightBasedOnChildren(listView);
		}
		// Unlike the delete path, this count label is built from a literal prefix instead of the
		// string resource.
		String countTitle = "产品(" + getoProductList().size() + ")";
		productCount.setText(countTitle);

		// Menu item ids 0 and 1 are the cases handled in onContextItemSelected: delete and show
		// configuration.
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuinfo) {
				menu.add(0, 0, 0, getResources().getString(R.string.delect));
				menu.add(0, 1, 0,
						getResources().getString(R.string.show_configurate));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A plain tap opens the same context menu as a long press.
				view.showContextMenu();

			}
		});
	}

	protected void updateView(BaseInputEntity<SalesOrder> entity) {
		// A tag other than "1" shows the server message and stops there, leaving the form without
		// listeners.
		if (!entity.getTag().equals("1")) {
			TTDialogUtil.showMyToast(this, entity.getMessage());
		} else {
			// The top-left button leaves through Myfinish so the local store is cleared.
			setLeftListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Myfinish();
				}
			});
			order = entity.getResult();
			if (order.getProductList() != null) {
				// Writes each product to the local store with code 200004 off the main thread;
				// creatView and updatedate run in onPostExecute, so the list they read is
				// complete. If the order has no product list, neither runs.
				new AsyncTask<List<OrderProduct>, Void, Void>() {

					@Override
					protected Void doInBackground(List<OrderProduct>... arg0) {
						for (int i = 0; i < arg0[0].size(); i++) {
							salesOrderMethod
									.sqliteUploadDelectAciton(200004,
											arg0[0].get(i));
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						creatView();
						updatedate(order);
					}

				}.execute(order.getProductList());
			}
		}
	}

	/**
	 * Overwrites the defaults from creatView with the loaded order's values, so it must run after
	 * creatView. Example for the region: a list of 3 with no match appends the order's region at i
	 * = 2 and sets the position to 3. The loop then reaches index 3, finds the appended entry
	 * equal, sets 3 again and stops. An empty list runs no iteration and appends nothing.
	 */
	protected void updatedate(SalesOrder order) {

		// 驳回原因
		if (!TTStringUtil.isNullorEmpty(order.getRejectReason())) {
			rejecttext.setText("驳回原因：" + order.getRejectReason());
		}

		warrantyTerms = order.getWarrantyTerms();
		if (warrantyTerms != null) {
			// 保修条款
			editText6.setText(warrantyTerms.getMAINTENANCECOUNT());// 保修条款
			editText7.setText(warrantyTerms.getWARRANTYCYCLE());// 保修条款
			editText5.setText(warrantyTerms.getWARRANTYTIMES());// 保修小时
			editText4.setText(warrantyTerms.getWARRANTYYEARS());// 保修年限
			editText9.setText(warrantyTerms.getWORKDAYSOFWEEK());// 周工作天数
			editText8.setText(warrantyTerms.getWORKTIMEOFDAY());// 日工作小时
		}

		// 产品
		if (order.getProductList() == null || order.getProductList().size() == 0) {
			TTDialogUtil.showMyToast(this, "未添加产品");
		}

		// A missing order type falls back to the first toggle's code, and the toggle backgrounds
		// are set to match.
		orderType = order.getOrderType(); // 单据类型
		if (orderType == null) {
			orderType = "A001";
		}
		if (orderType != null && orderType.equals("A001")) {
			bzddTV.setBackgroundResource(R.drawable.btnselect);
			bhddTV.setBackgroundResource(R.drawable.btnnoselect);
		} else if (orderType != null && orderType.equals("A003")) {
			bzddTV.setBackgroundResource(R.drawable.btnnoselect);
			bhddTV.setBackgroundResource(R.drawable.btnselect);
		}

		// 销售区域
		saleregion = order.getSaleregion();// 销售区域
		// A region counts only with a non-empty Vkbur; without one the field is cleared, so the
		// create handler will report it as missing.
		if (saleregion != null && !TTStringUtil.isNullorEmpty(saleregion.getVkbur())) {
			textView2.setText(saleregion.getVkbur() + " "
					+ saleregion.getBezei());
			List<Saleregion> salelist = operation.getSaleregionList();// 销售区域
			for (int i = 0; i < salelist.size(); i++) {
				Saleregion item = salelist.get(i);
				if (item.getVkbur().equals(saleregion.getVkbur())
						&& item.getBezei().equals(saleregion.getBezei())) {
					saleaddresposition = i;
					break;
				}
				if (i == salelist.size() - 1) {
					operation.getSaleregionList().add(saleregion);
					saleaddresposition = i + 1;
				}
			}
		} else {
			textView2.setText("");
		}

		// 配送方式
		shipmentlist = order.getShipmentlist();
		// Codes "01" and "02" get their labels and toggle states. Any other non-empty code keeps
		// its loaded text, and a missing code falls back to "01".
		if (shipmentlist != null && !TTStringUtil.isNullorEmpty(shipmentlist.getShipment())) {
			if (shipmentlist.getShipment().equals("01")) {
				textView6.setBackgroundResource(R.drawable.btnselect);
				textView7.setBackgroundResource(R.drawable.btnnoselect);
				shipmentlist.setShipment("01");
				shipmentlist.setText(getString(R.string.forwarding));
			} else if (shipmentlist.getShipment().equals("02")) {
				shipmentlist.setShipment("02");
				shipmentlist.setText(getResources().getString(
						R.string.pick_up_by_myself));
				textView6.setBackgroundResource(R.drawable.btnnoselect);
				textView7.setBackgroundResource(R.drawable.btnselect);
			}
		} else {
			if (shipmentlist == null) {
				shipmentlist = new Shipmentlist();
			}
			shipmentlist.setShipment("01");
			shipmentlist.setText(getString(R.string.forwarding));
		}

		storagelocation = order.getStoragelocation();// 存储地点
		// Same search-or-append as the region, keyed on Leobe; an empty Leobe clears the field.
		if (storagelocation != null && !TTStringUtil.isNullorEmpty(storagelocation.getLeobe())) {
			List<Storagelocation> storagelis = operation.getStoragelocationList();// 存储地点
			textView4.setText(storagelocation.getLeobe());
			for (int i = 0; i < storagelis.size(); i++) {
				Storagelocation item = storagelis.get(i);
				if (item.getLeobe().equals(storagelocation.getLeobe())) {
					storagelocationposition = i;
					break;
				}
				if (i == storagelis.size() - 1) {
					operation.getStoragelocationList().add(storagelocation);
					storagelocationposition = i + 1;
				}
			}
		} else {
			textView4.setText("");
		}

		// 供货渠道
		supplyway = order.getSupplyway();// 供货渠道
		// Matched on value; an unmatched supply way is appended and shown as its value followed by
		// a "-未知" suffix, since no known label exists for it.
		if (supplyway != null && !TTStringUtil.isNullorEmpty(supplyway.getValue())) {
			List<Supplyway> supplywayslist = operation.getSupplywayList();// 供货渠道
			if (!TTStringUtil.isNullorEmpty(supplyway.getValue())) {
				for (int i = 0; i < supplywayslist.size(); i++) {
					Supplyway item = supplywayslist.get(i);
					if (item.getValue().equals(supplyway.getValue())) {
						supplywayposition = i;
						textView3.setText(item.getText());
						break;
					}
					if (i == supplywayslist.size() - 1) {
						operation.getSupplywayList().add(supplyway);
						supplywayposition = i + 1;
						textView3.setText(supplyway.getValue() + "-"+"未知");
					}
				}
			}
		}

		// 量产/试生产
		vehicleType = order.getVehicleType();// 量产/试生产
		// Same search-or-append as supply way, keyed on the vehicle type code, with the same
		// suffix for an unmatched code.
		if (vehicleType != null && !TTStringUtil.isNullorEmpty(vehicleType.getVehicleType())) {
			List<VehicleType> vehitypelist = operation.getVehicleTypeList();// 车辆类型
			for (int i = 0; i < vehitypelist.size(); i++) {
				VehicleType item = vehitypelist.get(i);
				if (item.getVehicleType().equals(vehicleType.getVehicleType())) {
					vehicletypeposition = i;
					textView5.setText(item.getText());
					break;
				}
				if (i == vehitypelist.size() - 1) {
					operation.getVehicleTypeList().add(vehicleType);
					vehicletypeposition = i + 1;
					textView5.setText(vehicleType.getVehicleType()+"-"+"未知");
				}
			}
		}

		// 备注
		remark.setText(order.getRemark());

		// 联系人
		List<Contacts> contacts = operation.getContactsList();
		// The contact is applied only when both name and phone are non-empty; textView1 gets "name
		// phone", which the create handler splits at the last space.
		if (order.getContact() != null
				&& !TTStringUtil.isNullorEmpty(order.getContact().getContactsName())
				&& !TTStringUtil.isNullorEmpty(order.getContact().getContactsPhoneNum())){
			for (int i = 0; i < contacts.size(); i++) {
				if (contacts.get(i).getContactsName()
						.equals(order.getContact().getContactsName())
						&& contacts
								.get(i)
								.getContactsPhoneNum()
								.equals(order.getContact()
										.getContactsPhoneNum())) {
					contactposition = i;
					break;
				}
				if (i == contacts.size() - 1) {
					operation.getContactsList().add(order.getContact());
					contactposition = i + 1;
				}
			}
			textView1.setText(order.getContact().getContactsName() + " "
					+ order.getContact().getContactsPhoneNum());
		}
		
		// Customer默认为空
		Config.customer = order.getCustomer();
		Customer customer = Config.customer;
		textView.setText("");
		editText.setText("");
		editText2.setText("");
		editText3.setText("");
		if (customer != null) {
			editText.setText(customer.getDeliverAddress());
			textView.setText(customer.getCustomerName());
			editText.setText(customer.getDeliverAddress());
			List<Contacts> contactList = customer.getContactsList();
			if(contactList != null){
			
				if (contactList.size() > 0) {
					editText2.setText(contactList.get(0).getContactsName());
					editText3.setText(contactList.get(0).getContactsPhoneNum());
				}
			}
		}

		Contractnumber.setText(order.getContractnumber());
		editText10.setText(order.getDeliverydate());
	}

	/**
	 * Flag 1 marks a field as failing and moves focus to it, flag 2 restores the normal
	 * background, and any other flag does nothing.
	 */
	private void setEmptyETBgColor(View view, int flag) {
		if (flag == 1) {
			view.setBackgroundResource(R.drawable.bg_textview_shape2_1);
			view.requestFocus();
		} else if (flag == 2) {
			view.setBackgroundResource(R.drawable.bg_textview_shape2);
		}
	}

	protected void onDestroy() {
		// Clears the local store on the main thread before the activity is torn down.
		salesOrderMethod.sqliteUploadDelectAciton(200003, null);
		super.onDestroy();
	};

	/**
	 * The back key leaves through Myfinish so the store is cleared first; false is returned for
	 * every key, so none is reported as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Myfinish();
		}
		return false;
	}

	/**
	 * The debug log needs the first product to have a product with a non-null configure item list.
	 */
	public List<OrderProduct> getoProductList() {
		if (oProductList.size() > 0) {
			Log.d("get_configureSizes:",
					oProductList.get(0).getProduct().getConfigureItems().size()
							+ "");
		}
		return oProductList;
	}

	public void setoProductList(List<OrderProduct> oProductList) {
		this.oProductList = oProductList;
		if (oProductList.size() > 0) {
			Log.d("set_configureSizes:",
					oProductList.get(0).getProduct().getConfigureItems().size()
							+ "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list when returning from the product or configuration screens, but only
		// after creatView has run.
		if (createdfinsh) {
			Updatelistview();
		}
	}

	/**
	 * Clears the local store with 200003 in the background and finishes only in onPostExecute, so
	 * the clear is done before the activity closes.
	 */
	public void Myfinish() {
		TTLogUtil.i("FINISH");
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				salesOrderMethod.sqliteUploadDelectAciton(200003, null);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				finish();
			}
		}.execute();
	}

	/**
	 * Reads the activity's current list on each call, so replacing the list needs a new adapter,
	 * which is how this activity does it.
	 */
	class ListAdapter extends BaseAdapter {
		private Context mContext;

		public ListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return getoProductList().size();
		}

		@Override
		public Object getItem(int position) {
			// Items are fetched directly from getoProductList by position, so getItem and
			// getItemId are not relied on.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup paramViewGroup) {
			ItemViewCache cache;

			// A new row is inflated only when there is no recycled view; its child views are
			// cached in the tag so reuse skips the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.vms_so_create5_info_list_item, null);
				cache = new ItemViewCache();
				cache.mTextView = (TextView) convertView
						.findViewById(R.id.textView1);
				cache.mTextView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				cache.mTextView3 = (TextView) convertView
						.findViewById(R.id.textView3);
				cache.mTextView4 = (TextView) convertView
						.findViewById(R.id.textView4);
				convertView.setTag(cache);
			} else {
				cache = (ItemViewCache) convertView.getTag();
			}
			OrderProduct product = getoProductList().get(position);
			cache.mTextView.setText(product.getProduct().getMatnr());
			int count = product.getProductCount();
			String scount = count + "";
			String price = product.getProductPrice() + "";
			cache.mTextView2.setText(scount);
			cache.mTextView3.setText(price);
			// Flag "1" shows the standard label and any other value the non-standard label; a null
			// flag would throw here.
			if (product.getFlag().equals("1")) {
				cache.mTextView4.setText(R.string.standard);
			} else {
				cache.mTextView4.setText(R.string.nostandard);
			}

			return convertView;
		}

		private class ItemViewCache {
			public TextView mTextView;
			public TextView mTextView2;
			public TextView mTextView3;
			public TextView mTextView4;
		}
	}
}

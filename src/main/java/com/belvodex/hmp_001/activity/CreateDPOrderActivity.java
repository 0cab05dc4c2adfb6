/*
 * Runs a sales-order entry screen: onCreate binds the views and sends request type 15, and its
 * result in onGetResultAcion is stored in operation and passed to creatView, which fills defaults
 * and attaches every picker and button listener. Pickers and toggles write their choices into
 * fields such as saleregion, storagelocation, vehicleType, shipmentlist and orderType. The create
 * button reads them back, validates the form, builds a SalesOrder and sends it as request type 14.
 * The product list lives in oProductList, is loaded through sqliteSelectAction(200002) and is
 * shown by ListAdapter. It is first assigned in creatView, so the adapter, the context menu and
 * getoProductList depend on creatView having run. Static Config fields (customer,
 * salesOrderOperation, configList) carry data to and from other screens.
 */
package com.belvodex.hmp_001.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.DateTimeHelper;
import com.belvodex.hmp_001.util.ListHeightUtil;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.product.ConfigureItemLists;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.product.VehicleType;
import com.belvodex.hmp_001.vo.salesorder.Contacts;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.Saler;
import com.belvodex.hmp_001.vo.salesorder.Saleregion;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import com.belvodex.hmp_001.vo.salesorder.Shipmentlist;
import com.belvodex.hmp_001.vo.salesorder.Storagelocation;
import com.belvodex.hmp_001.vo.salesorder.Supplyway;
import com.belvodex.hmp_001.vo.salesorder.WarrantyTerms;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.tt.android.util.TTDialogUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Form state lives in fields until the create handler copies it into a SalesOrder, so every picker
 * below writes to a field instead of returning a value.
 */
@SuppressLint("NewApi")
public class CreateDPOrderActivity extends BaseActivity {

	/**
	 * By use: textView shows the customer name, textView1 the "name phone" contact, textView2 the
	 * sales region, textView3 the supply channel, textView4 the storage location, textView5 the
	 * vehicle type, textView6 and textView7 the two shipment choices, and productCount the list
	 * size label.
	 */
	private TextView textView, textView1, textView2, textView3, textView4,
			textView5, textView6, textView7, productCount,bzddTV,bhddTV;
	/**
	 * By use: editText holds the delivery address, editText2 and editText3 the receiving contact
	 * name and phone, editText4 to editText9 the warranty terms, and editText10 the delivery date.
	 */
	private EditText editText, editText2, editText3, editText4, editText5,
			editText6, editText7, editText8, editText9,
			editText10;
	private ListView listView;
	/**
	 * Null until creatView or setoProductList assigns it; after a delete it is replaced by a newly
	 * loaded list rather than edited in place.
	 */
	private List<OrderProduct> oProductList;
	private ImageView imageView,image;
	/**
	 * A single instance shared with the order: the textView6 and textView7 handlers overwrite its
	 * code and text, and the submitted SalesOrder references this same object.
	 */
	private Shipmentlist shipmentlist = new Shipmentlist();
	private LinearLayout layout0, linearLayout;
	// 创建订单
	private Button createOrder;
	private Button deleteOrder;
	private SalesOrderMethod salesOrderMethod;
	/**
	 * Created once per activity instance and used as the order GUID, so pressing create again on
	 * the same screen resends the same GUID.
	 */
	private UUID uuid;
	private Saleregion saleregion;
	private Storagelocation storagelocation;
	private VehicleType vehicleType;
	/**
	 * A single instance, refilled from editText4 to editText9 on each submit.
	 */
	private WarrantyTerms warrantyTerms = new WarrantyTerms();
	private Supplyway supplyway;
	private LinearLayout layout, layout1, layout2, layout3, layout4, layout5;
	private SalesOrderOperation operation;
	/**
	 * Empty until bzddTV or bhddTV is clicked; creatView performs a click on bzddTV, so it starts
	 * as "A001" once the view is built.
	 */
	private String orderType="";
	/**
	 * Compares Product objects by reference, not equals(), and records which products have already
	 * had visible config items appended, so the same object is never given them twice across
	 * repeated submits.
	 */
	private final Set<Product> configuredProducts = Collections.newSetFromMap(new IdentityHashMap<Product, Boolean>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleContentView(R.layout.vms_so_create5_main);
		setTitleText(R.string.fill_in_order);
		hideRightButton();
		// Fixed for this screen; see the uuid field for how it is reused.
		uuid = UUID.randomUUID();
		bzddTV = (TextView) findViewById(R.id.tv_bzdd);
		bhddTV = (TextView) findViewById(R.id.tv_bhdd);
		textView = (TextView)findViewById(R.id.roomInfo);
		editText = (EditText) findViewById(R.id.editText4);
		editText2 = (EditText) findViewById(R.id.editText2);
		editText3 = (EditText) findViewById(R.id.editText3);

		editText4 = (EditText) findViewById(R.id.editText50);
		editText5 = (EditText) findViewById(R.id.editText51);
		editText6 = (EditText) findViewById(R.id.editText52);
		editText7 = (EditText) findViewById(R.id.editText53);
		editText8 = (EditText) findViewById(R.id.editText54);
		editText9 = (EditText) findViewById(R.id.editText55);
		editText10 = (EditText) findViewById(R.id.editText6);

		textView1 = (TextView) findViewById(R.id.textView3);
		textView2 = (TextView) findViewById(R.id.textView11);
		textView3 = (TextView) findViewById(R.id.textView20);
		textView4 = (TextView) findViewById(R.id.textView21);
		textView5 = (TextView) findViewById(R.id.textView71);
		textView6 = (TextView) findViewById(R.id.textView18);
		textView7 = (TextView) findViewById(R.id.textView19);
		productCount = (TextView) findViewById(R.id.textView14);
		createOrder = (Button) findViewById(R.id.button2);

		listView = (ListView) findViewById(R.id.listView1);
		layout0 = (LinearLayout) findViewById(R.id.LinearLayout13);
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout60);

		image = (ImageView)findViewById(R.id.imageView4);

		layout = (LinearLayout) findViewById(R.id.LinearLayout5);
		layout1 = (LinearLayout) findViewById(R.id.LinearLayout9);
		layout2 = (LinearLayout) findViewById(R.id.LinearLayout30);
		layout3 = (LinearLayout) findViewById(R.id.LinearLayout31);
		layout4 = (LinearLayout) findViewById(R.id.LinearLayout32);
		layout5 = (LinearLayout) findViewById(R.id.LinearLayout33);

		deleteOrder = (Button) findViewById(R.id.button1);
		imageView = (ImageView) findViewById(R.id.imageView5);

		// Opens VmsSoCreateMainActivity on top of this screen without finishing it.
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CreateDPOrderActivity.this,VmsSoCreateMainActivity.class);
				startActivity(intent);
			}
		});
		// Request type 15 carries no payload. Its result reaches onGetResultAcion, and no form
		// listeners exist until that result has been handled.
		salesOrderMethod = new SalesOrderMethod(this);

		// 获取创建订单所需的销售信息
		salesOrderMethod.getMyAsyncTask(getWaitLayer(),
				15, null,
				onGetResultAcion);
	}

	/**
	 * 上下文操作，长按菜单
	 */
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes getoProductList() directly, because ListAdapter maps row positions
		// one to one onto that list.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();

		final int index = info.position;
		final OrderProduct product = getoProductList().get(index);
		// The item ids 0 and 1 are the ones added in the context menu listener in creatView: 0
		// deletes the row, 1 shows its configuration.
		switch (item.getItemId()) {
		case 0:
			// The confirmation text joins the material number, count and price of the pressed row,
			// e.g. matnr X, count 2, price 100 gives "...X 2 100...".
			String str = getResources().getString(R.string.confrim_delect) + product.getProduct().getMatnr()
					+ " " + product.getProductCount() + " "
					+ product.getProductPrice() + getResources().getString(R.string.the_recorder);
			Builder b = new AlertDialog.Builder(this).setTitle(R.string.warming)
					.setMessage(str);
			// On confirm the row is deleted with request 200001, whose result is cast to Boolean
			// as the success flag. The list is then reloaded with 200002 and the count label
			// rebuilt.
			b.setPositiveButton(R.string.confrim,
					new DialogInterface.OnClickListener() {
						@SuppressWarnings("unchecked")
						public void onClick(DialogInterface dialog, int whichButton) {
							// 删除该产品
							boolean ok = (Boolean) salesOrderMethod
									.sqliteUploadDelectAciton(200001, product);
							if (ok) {
								Toast.makeText(
										CreateDPOrderActivity.this,R.string.delect_success,
										Toast.LENGTH_SHORT).show();
								// 查询数据库中产品信息列表
								setoProductList((List<OrderProduct>) salesOrderMethod
										.sqliteSelectAction(
												200002,
												null));
								// 此处要set一次，要不数据不会发生变化
								listView.setAdapter(new ListAdapter(CreateDPOrderActivity.this));
								// 设置已选取产品的数量
								String str = getResources().getString(R.string.product_str) + "("
										+ getoProductList().size() + ")";
								productCount.setText(str);
								// The height is recalculated only when rows remain; with an empty
								// list the ListView keeps its previous height.
								if (getoProductList().size() > 0) {
									ListHeightUtil
											.setListViewHeightBasedOnChildren(listView);
								}
							} else {
								Toast.makeText(
										CreateDPOrderActivity.this,
										R.string.delect_error,
										Toast.LENGTH_SHORT).show();

							}
						}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			b.show();
			break;
		case 1:
			// The configuration is handed over two ways: the static Config.configList and a
			// ConfigureItemLists extra under "data" with flag "1". Both carry the same product's
			// items.
			Config.configList=product.getProduct().getConfigureItems();
			ConfigureItemLists configureItemLists = new ConfigureItemLists();
			configureItemLists.setConfigList(product.getProduct().getConfigureItems());
			Intent intent = new Intent();
			intent.putExtra("flag", "1");
			intent.putExtra("data", configureItemLists);
			intent.setClass(this, VmsVehicleQuery5MainActivity.class);
			startActivity(intent);
			break;
		}
		// Returns the superclass result, not true, after either case.
		return super.onContextItemSelected(item);
	}

	/**
	 * Ignores requestCode, resultCode and data and reads the customer from static Config.customer
	 * instead. It runs on any returning result, including a cancel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Customer customer = Config.customer;
		// The four customer fields are cleared first, so a null customer leaves them empty rather
		// than showing an earlier one.
		textView.setText("");
		editText.setText("");
		editText2.setText("");
		editText3.setText("");
		if(customer!=null) {
			textView.setText(customer.getCustomerName());
			editText.setText(customer.getDeliverAddress());
			List<Contacts> contactList = customer.getContactsList();
			// Only the first contact of the customer fills the receiving contact fields.
			if (contactList != null && contactList.size() > 0) {
				editText2.setText(contactList.get(0).getContactsName());
				editText3.setText(contactList.get(0).getContactsPhoneNum());
			}
		}
	}

	/**
	 * Builds the form once the type 15 result is stored in operation.
	 */
	@SuppressWarnings("unchecked")
	public void creatView(){
		// A missing warranty list is treated as a failed load: both buttons are disabled and no
		// listeners are attached, so the form stays inert.
		if (operation.getWarrantyTermsList() == null) {
			Toast.makeText(CreateDPOrderActivity.this,
					R.string.data_loading_error, Toast.LENGTH_SHORT)
					.show();
			createOrder.setEnabled(false);
			deleteOrder.setEnabled(false);
		}else{
			// Publishes the loaded operation for other screens through the static Config field
			// before anything else uses it.
			Config.salesOrderOperation = operation;
			setoProductList((List<OrderProduct>) salesOrderMethod
					.sqliteSelectAction(
							200002,
							null));
			List<WarrantyTerms> list = operation
					.getWarrantyTermsList();
			// Only the first warranty entry is used as the default, and the same six getters map
			// back to these six fields at submit.
			if (list != null && list.size() > 0) {
				editText4.setText(list.get(0)
						.getWARRANTYYEARS());
				editText5.setText(list.get(0)
						.getWARRANTYTIMES());
				editText6.setText(list.get(0)
						.getMAINTENANCECOUNT());
				editText7.setText(list.get(0)
						.getWARRANTYCYCLE());
				editText8.setText(list.get(0)
						.getWORKTIMEOFDAY());
				editText9.setText(list.get(0)
						.getWORKDAYSOFWEEK());
			}
			// Customer fields start empty and are filled only by onActivityResult after a customer
			// is picked.
			textView.setText("");
			editText.setText("");
			editText2.setText("");
			editText3.setText("");

			bzddTV.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// The two order-type views act as a toggle pair: each click stores its code
					// and swaps the selected and unselected backgrounds of both.
					orderType = "A001";
					bzddTV.setBackgroundResource(R.drawable.btnselect);
					bhddTV.setBackgroundResource(R.drawable.btnnoselect);
				}
			});
			bhddTV.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					orderType = "A003";
					bhddTV.setBackgroundResource(R.drawable.btnselect);
					bzddTV.setBackgroundResource(R.drawable.btnnoselect);
				}
			});
			textView6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Same toggle pattern for shipment: the code and the localized label are
					// written into the shared shipmentlist.
					shipmentlist.setShipment("01");
					shipmentlist.setText(getString(R.string.forwarding));
					textView6.setBackgroundResource(R.drawable.btnselect);
					textView7.setBackgroundResource(R.drawable.btnnoselect);
				}
			});
			textView7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shipmentlist.setShipment("02");
					shipmentlist.setText(getResources()
							.getString(R.string.pick_up_by_myself));
					textView7.setBackgroundResource(R.drawable.btnselect);
					textView6.setBackgroundResource(R.drawable.btnnoselect);
				}
			});


			// 客户下面的联系人信息
			linearLayout.setVisibility(View.GONE);
			// Toggles the contact panel between GONE and VISIBLE and swaps the arrow image to
			// match. The panel starts hidden from the line above.
			layout0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (linearLayout.getVisibility() == View.GONE) {
						linearLayout.setVisibility(View.VISIBLE);
						image.setImageResource(R.drawable.myheli1);
					}else {
						linearLayout.setVisibility(View.GONE);
						image.setImageResource(R.drawable.myheli9);
					}
				}
			});

			// Request code 1 is passed, but onActivityResult does not check it.
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 搜索界面
					Intent intent = new Intent();
					intent.setClass(CreateDPOrderActivity.this,
							SelectCustomerActivity.class);
					startActivityForResult(intent, 1);
				}
			});
			// 联系人
			layout1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The contact list is read again on each click; a null list makes the click do
					// nothing. Index 0 is only the highlighted default, since nothing is stored
					// until a row is tapped.
					final List<Contacts> contactsList = operation
							.getContactsList();
					if (contactsList != null) {
						String[] strs = new String[contactsList.size()];
						for (int i = 0; i < contactsList.size(); i++) {
							strs[i] = contactsList.get(i).getContactsName();
						}
						final String[] strs1 = strs;
						new AlertDialog.Builder(CreateDPOrderActivity.this)
								.setTitle(R.string.please_select)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setSingleChoiceItems(strs, 0, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The picked label is matched back to the first contact
										// with that name, and "name phone" is written into
										// textView1, which the create handler later splits.
										String contactsName = strs1[which];
										for (int i = 0; i < contactsList.size(); i++) {
											if (contactsList.get(i)
													.getContactsName()
													.equals(contactsName)) {
												textView1.setText(contactsName + " "
														+ contactsList.get(i).getContactsPhoneNum());
												break;
											}
										}
										dialog.dismiss();
									}
								}).setNegativeButton(R.string.cancel, null)
								.show();
					}
				}
			});
			// 销售区域
			final List<Saleregion> saleregionList = operation
					.getSaleregionList();
			// Labels are "Vkbur Bezei". An entry flagged "X" is preselected; if several are
			// flagged, the loop leaves the last one, e.g. flags "", "X", "X" select the third.
			// With none flagged, saleregion stays null and textView2 empty, which the create
			// validation reports.
			if (saleregionList != null) {
				String[] strs = new String[saleregionList.size()];
				for (int i = 0; i < saleregionList.size(); i++) {
					strs[i] = saleregionList.get(i).getVkbur() + " "
							+ saleregionList.get(i).getBezei();
					if (saleregionList.get(i).getDefault_flage().equals("X")) {
						textView2.setText(strs[i]);
						saleregion = saleregionList.get(i);
					}
				}
				// A final copy, so the click listener below can read the labels.
				final String[] strs2 = strs;
				layout2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						new AlertDialog.Builder(
								CreateDPOrderActivity.this)
								.setTitle(R.string.please_select)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setSingleChoiceItems(strs2, 0,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Labels are built as "Vkbur Bezei". The Bezei of the
												// picked entry is compared, and the first region whose
												// Bezei equals it is selected.
												String Bezei = saleregionList.get(which)
														.getBezei();
												for (int i = 0; i < saleregionList
														.size(); i++) {
													if (saleregionList.get(i)
															.getBezei()
															.equals(Bezei)) {
														textView2
																.setText(strs2[which]);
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
			supplyway = new Supplyway();
			// The supply channel is not pickable here: its text and value come from the extras
			// "gonghuoqudao" and "gonghuoqudao_value" of the Intent that started this activity.
			supplyway.setText(getIntent()
					.getStringExtra("gonghuoqudao"));
			supplyway.setValue(
					getIntent()
							.getStringExtra("gonghuoqudao_value"));
			textView3.setText(getIntent().getStringExtra(
					"gonghuoqudao"));
			// 存储地点
			List<Storagelocation> storagelocationList = operation
					.getStoragelocationList();
			// The first storage location is the default; an empty or null list leaves textView4
			// empty.
			if (storagelocationList != null
					&& storagelocationList.size() > 0) {
				storagelocation = storagelocationList.get(0);
				textView4.setText(storagelocationList.get(0)
						.getLeobe());
			}
			layout4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// This local list shadows the outer one and is re-read from operation on each
					// click.
					final List<Storagelocation> storagelocationList = operation
							.getStoragelocationList();
					if (storagelocationList == null) {
						return;
					}
					String[] strs = new String[storagelocationList.size()];
					for (int i = 0; i < storagelocationList
							.size(); i++) {
						strs[i] = storagelocationList.get(i).getLeobe();
					}
					final String[] strs1 = strs;
					new AlertDialog.Builder(
							CreateDPOrderActivity.this)
							.setTitle(R.string.please_select)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setSingleChoiceItems(strs, 0,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The picked label is matched back by Leobe, and the
											// first equal entry becomes storagelocation.
											String Leobe = strs1[which];
											for (int i = 0; i < storagelocationList
													.size(); i++) {
												if (storagelocationList
														.get(i)
														.getLeobe()
														.equals(Leobe)) {
													storagelocation = storagelocationList
															.get(i);
													textView4
															.setText(Leobe);
													break;
												}
											}
											dialog.dismiss();
										}
									}).setNegativeButton(R.string.cancel,
									null).show();
				}
			});
			// 车型
			layout5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Vehicle type has no default, so textView5 stays empty, and the create
					// validation blocks submission until one is picked.
					final List<VehicleType> vehicleTypeList = operation
							.getVehicleTypeList();
					if (vehicleTypeList == null) {
						return;
					}
					String[] strs = new String[vehicleTypeList
							.size()];
					for (int i = 0; i < vehicleTypeList.size(); i++) {
						strs[i] = vehicleTypeList.get(i).getText();
					}
					final String[] strs2 = strs;
					new AlertDialog.Builder(
							CreateDPOrderActivity.this)
							.setTitle(R.string.please_select)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setSingleChoiceItems(strs, 0,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											String text = strs2[which];
											for (int i = 0; i < vehicleTypeList
													.size(); i++) {
												if (vehicleTypeList
														.get(i)
														.getText()
														.equals(text)) {
													vehicleType = vehicleTypeList
															.get(i);
													textView5
															.setText(text);
													break;
												}
											}
											dialog.dismiss();
										}
									}).setNegativeButton(R.string.cancel,
									null).show();
				}
			});

			//编辑文件交货日期
			editText10.setText(getToday("yyyy-MM-dd"));
			// editText10 starts with getToday's value in yyyy-MM-dd. A click opens the date
			// picker, and so does gaining focus in the listener below, so the first tap can reach
			// it either way.
			editText10.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openDatePicker(editText10);
				}
			});

			// 获得焦点时打开日期选择
			editText10.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						openDatePicker(editText10);
					}
				}
			});

			// ListAdapter reads getoProductList() on each call, which is why oProductList must be
			// loaded above before this point.
			listView.setAdapter(new ListAdapter(this));

			if (getoProductList().size() > 0) {
				ListHeightUtil
						.setListViewHeightBasedOnChildren(listView);
			}
			// Unlike the context menu handler, this label text is fixed here instead of taken from
			// R.string.product_str.
			String str = "产品(" + getoProductList().size() + ")";
			productCount.setText(str);
			// The item ids 0 and 1 added here are the cases handled in onContextItemSelected.
			listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
				public void onCreateContextMenu(ContextMenu menu,
												View view,
												ContextMenuInfo context) {
					menu.add(0, 0, 0, getResources().getString(R.string.delect));
					menu.add(0, 1, 0, getResources().getString(R.string.show_configurate));
				}
			});
			// 创建订单
			createOrder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The contract number view is looked up on every click rather than kept in a
					// field.
					EditText Contractnumber = (EditText) findViewById(R.id.editText1);
					// Checks run in a fixed order: contract, delivery date, customer, contact,
					// region, storage location, vehicle type and shipment. The first empty one is
					// highlighted (which also requests focus) and stops the submit; each field
					// that passes is reset to the normal background. Example: contract filled,
					// customer empty gives contract reset, date normalized, customer highlighted,
					// nothing sent.
					if (Contractnumber.getText().toString().equals("")) {
						// 提示合同号不能为空
						Toast.makeText(CreateDPOrderActivity.this,
								R.string.contract_number_no_empty,
								Toast.LENGTH_SHORT).show();
						setEmptyETBgColor(Contractnumber, 1);
					} else {
						setEmptyETBgColor(Contractnumber, 2);

						// Any exception from DateTimeHelper.formatToString shows the format error
						// and stops the submit, leaving the date field's background as it was.
						try{
							//交货日期为空判断
							String deliverydate = editText10.getText().toString().trim();
							if(StringUtil.isBlank(deliverydate)){
								Toast.makeText(CreateDPOrderActivity.this, R.string.delivery_date_no_empty,
										Toast.LENGTH_SHORT).show();
								setEmptyETBgColor(editText10, 1);
								return;
							}else{
								editText10.setText(DateTimeHelper.formatToString(deliverydate,"yyyy-MM-dd"));
								setEmptyETBgColor(editText10, 2);
							}
						}catch(Exception e){
							Toast.makeText(CreateDPOrderActivity.this, R.string.delivery_date_foramt_error,
									Toast.LENGTH_SHORT).show();
							return;
						}

						if (textView.getText().toString().equals("")) {
							Toast.makeText(CreateDPOrderActivity.this, R.string.sold_to_party_no_empty,
									Toast.LENGTH_SHORT).show();
							setEmptyETBgColor(textView, 1);
						} else {
							setEmptyETBgColor(textView, 2);
							if (textView1.getText().toString().equals("")) {
								Toast.makeText(CreateDPOrderActivity.this,
										R.string.linkman_no_empty,
										Toast.LENGTH_SHORT).show();
								setEmptyETBgColor(textView1, 1);
							} else {
								setEmptyETBgColor(textView1, 2);
								if (textView2.getText().toString().equals("")) {
									Toast.makeText(CreateDPOrderActivity.this,
											R.string.sales_territory_no_empty,Toast.LENGTH_SHORT).show();
									setEmptyETBgColor(textView2, 1);
								} else {
									setEmptyETBgColor(textView2, 2);
									if (textView4.getText().toString().equals("")) {
										Toast.makeText(CreateDPOrderActivity.this,
												R.string.storage_location_no_empty,Toast.LENGTH_SHORT).show();
										setEmptyETBgColor(textView4, 1);
									} else {
										setEmptyETBgColor(textView4, 2);
										if (textView5.getText().toString().equals("")) {
											Toast.makeText(CreateDPOrderActivity.this,
													R.string.vehicle_type_no_empty,Toast.LENGTH_SHORT).show();
											setEmptyETBgColor(textView5, 1);
										} else {
											setEmptyETBgColor(textView5, 2);
											// The shipment passes when its text is neither null
											// nor the literal "null"; the performClick on
											// textView6 in creatView normally sets it.
											if (shipmentlist.getText() != null
													&& !shipmentlist.getText().equals(
													"null")) {
												SalesOrder order = new SalesOrder();
												order.setGUID(uuid.toString());
												Saler saler = new Saler();
												saler.setSalerName(Config.username);
												saler.setVkBur(saleregion.getVkbur());
												order.setContractnumber(Contractnumber
														.getText().toString());
												order.setDeliverydate(editText10.getText()
														.toString());

												// The shipment date is today's date at submit time,
												// taken separately from the chosen delivery date.
												Date date=new Date();
												SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
												String reStr=sdf.format(date);
												order.setDateOfShipment(reStr);

												// This modifies the shared Config.customer itself:
												// the delivery address is overwritten, and its
												// contact list is cleared and left holding only the
												// receiving contact from editText2 and editText3.
												Config.customer.setDeliverAddress(editText.
														getText().toString().trim());
												order.setCustomer(Config.customer);
												if(order.getCustomer() != null
														&& order.getCustomer().getContactsList()!=null){
													order.getCustomer().getContactsList().clear();
													Contacts shcontacts = new Contacts();
													shcontacts.setContactsName(editText2.getText()
															.toString().trim());
													shcontacts.setContactsPhoneNum(editText3.getText()
															.toString().trim());
													order.getCustomer().getContactsList().add(shcontacts);
												}

												// textView1 holds the contact picked in the layout1
												// dialog, separate from the receiving contact above.
												String contact = textView1.getText().toString();
												if(contact!=null&&!"".equals(contact)){
													Contacts contacts= new Contacts();
													String contactPhoneNum = "";
													// This reverses the "name phone" text built in the
													// contact picker. The text before the last space
													// becomes the name and the text after it the phone. With no
													// space, the phone is left as "".
													String[] contactInfo = contact.split(" (?=[^ ]*$)");
													String contactsName = contactInfo[0];
													if(contactInfo.length>1){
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
												// The remark comes from view R.id.editText5, not
												// from the editText5 field, which is bound to
												// R.id.editText51.
												order.setRemark(((EditText)findViewById(R.id.editText5)).getText().toString());
												order.setProductList(getoProductList());
												// The empty-product check runs after the order
												// fields are built and only shows a toast, with no
												// field highlighted and the buttons left enabled.
												if(order.getProductList() == null || order.getProductList().size() ==0){
													TTDialogUtil.showMyToast(CreateDPOrderActivity.this, "未添加产品");
													return;
												}

												// Warranty fields map back as in creatView:
												// editText4 years, editText5 times, editText6
												// maintenance count, editText7 cycle, editText8
												// hours per day, editText9 days per week.
												warrantyTerms
														.setMAINTENANCECOUNT(editText6.getText()
																.toString());
												warrantyTerms
														.setWARRANTYCYCLE(editText7.getText()
																.toString());
												warrantyTerms
														.setWARRANTYTIMES(editText5.getText()
																.toString());
												warrantyTerms
														.setWARRANTYYEARS(editText4.getText()
																.toString());
												warrantyTerms
														.setWORKDAYSOFWEEK(editText9.getText()
																.toString());
												warrantyTerms
														.setWORKTIMEOFDAY(editText8.getText()
																.toString());
												order.setWarrantyTerms(warrantyTerms);
												//设置可选配置
												for(OrderProduct op:order.getProductList()){
													Product pt = op.getProduct();
													if(VehicleApp.getVisibleConfigItems().size()>0 && op.getFlag().equals("2") && VehicleApp.getVisibleConfigItems().containsKey(pt.getMatnr()) && configuredProducts.add(pt)){
														Map<String,String> mp=(Map<String,String>) VehicleApp.getVisibleConfigItems().get(pt.getMatnr());
														for(String key:mp.keySet()){
															String value = mp.get(key).toString();
															ConfigureItems ci = new ConfigureItems();
															ci.setConfigureItemValue(value);
															ci.setConfigureItemID(key);
															ci.setConfigureDescr("NULL");
															pt.getConfigureItems().add(ci);
														}
													}
												}

												// 提交订单
												salesOrderMethod.getMyAsyncTask(
														getWaitLayer(),
														14,
														order, onGetResultAcion);
												// Both buttons stay disabled while the request is in
												// flight. They are re-enabled when the type 14 result
												// arrives.
												createOrder.setEnabled(false);
												deleteOrder.setEnabled(false);
											} else {
												Toast.makeText(
														CreateDPOrderActivity.this,
														R.string.delivery_way_no_empty,
														Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
							}

						}
					}
				}
			});
			// 删除订单
			deleteOrder.setOnClickListener(new OnClickListener()

			{
				@Override
				public void onClick(View arg0) {
					// Shows the same confirmation as the back key. On success, request 200003 is
					// sent and MainActivityNew is opened without finishing this activity.
					String str = getResources().getString(R.string.delect_all_the_vehicles);
					Builder b = new AlertDialog.Builder(CreateDPOrderActivity.this).setTitle(R.string.warming)
							.setMessage(str);
					b.setPositiveButton(R.string.confrim,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// 删除全部产品
									boolean ok = (Boolean) salesOrderMethod.sqliteUploadDelectAciton(200003,
											null);
									if (ok) {
										Toast.makeText(CreateDPOrderActivity.this,R.string.delect_success,Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										intent.setClass(CreateDPOrderActivity.this,MainActivityNew.class);
										startActivity(intent);
									} else {
										Toast.makeText(CreateDPOrderActivity.this,R.string.delect_error,Toast.LENGTH_SHORT).show();
									}
								}
							}).setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).create();
					b.show();
				}
			});

			//默认选中项
			bzddTV.performClick();
			textView6.performClick();

			// The buttons are enabled only here, after every listener has been attached.
			createOrder.setEnabled(true);
			deleteOrder.setEnabled(true);
		}

	}

	/**
	 * Flag 1 marks the view with the error background and requests focus, flag 2 restores the
	 * normal background, and any other flag does nothing.
	 */
	private void setEmptyETBgColor(View view, int flag){
		if(flag == 1){
			view.setBackgroundResource(R.drawable.bg_textview_shape2_1);
			view.requestFocus();
		}else if(flag == 2){
			view.setBackgroundResource(R.drawable.bg_textview_shape2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the delete-all confirmation instead of leaving at once; confirming
		// runs request 200003 and opens MainActivityNew.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String str = getResources().getString(R.string.delect_all_the_vehicles);
			Builder b = new AlertDialog.Builder(this).setTitle(R.string.warming)
					.setMessage(str);
			b.setPositiveButton(R.string.confrim,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
											int whichButton) {
							boolean ok = (Boolean) salesOrderMethod
									.sqliteUploadDelectAciton(
											200003,
											null);
							if (ok) {
								Toast.makeText(CreateDPOrderActivity.this,
										R.string.delect_success, Toast.LENGTH_SHORT)
										.show();
								Intent intent = new Intent();
								intent.setClass(CreateDPOrderActivity.this,
										MainActivityNew.class);
								startActivity(intent);
							} else {
								Toast.makeText(CreateDPOrderActivity.this,
										R.string.delect_error, Toast.LENGTH_SHORT)
										.show();

							}
						}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int whichButton) {
						}
					}).create();
			b.show();
		}
		// Returns false for every key, including back, and never calls the superclass.
		return false;
	}

	/** 接收返回数据的方法 **/
	public OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int type) {
			// A null result shows a generic error, whatever the type. A null type 14 result also
			// re-enables both buttons.
			if (result != null) {
				switch (type) {
				case 15:
					operation = (SalesOrderOperation) result;
					creatView();
					break;

				case 14:
					MyResult mr = (MyResult) result;
					// Tag "1" is treated as success: VehicleApp's visible config items are cleared
					// and a non-cancelable dialog appends the server message to the success text.
					// Its confirm button runs request 200003 and opens MainActivityNew.
					if ("1".equals(mr.getTag())) {
						VehicleApp.getVisibleConfigItems().clear();
						AlertDialog.Builder dialog = new AlertDialog.Builder(CreateDPOrderActivity.this);
						dialog.setTitle(R.string.message);
						dialog.setMessage(getResources().getString(R.string.create_order_success)+mr.getMessage());
						dialog.setCancelable(false);
						dialog.setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(
								R.string.confrim,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
														int which) {
										salesOrderMethod
												.sqliteUploadDelectAciton(
														200003,
														null);
										Intent intent = new Intent();
										intent.setClass(CreateDPOrderActivity.this,
												MainActivityNew.class);
										startActivity(intent);
									}
								});
						dialog.create().show();
					} else {
						// On failure the message is shown as is; a null message appears as "null"
						// because of the string concatenation.
						Toast.makeText(CreateDPOrderActivity.this,
								mr.getMessage()+"", Toast.LENGTH_SHORT).show();
					}
					// Buttons are re-enabled after either outcome, so a failed submit can be
					// retried with the same GUID.
					createOrder.setEnabled(true);
					deleteOrder.setEnabled(true);
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(CreateDPOrderActivity.this,
						R.string.get_error, Toast.LENGTH_SHORT).show();
				if (type == 14) {
					createOrder.setEnabled(true);
					deleteOrder.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Calls size() on oProductList, so it must already have been assigned by creatView or
	 * setoProductList. When the list is non-empty it logs the first product's config item count.
	 */
	public List<OrderProduct> getoProductList() {
		if(oProductList.size() > 0){
			Log.d("get_configureSizes:", oProductList.get(0).getProduct().getConfigureItems().size()+"");
		}
		return oProductList;
	}

	/**
	 * Stores the reference as given without copying, and logs the same count as the getter.
	 */
	public void setoProductList(List<OrderProduct> oProductList) {
		this.oProductList = oProductList;
		if(oProductList.size() > 0){
			Log.d("set_configureSizes:", oProductList.get(0).getProduct().getConfigureItems().size()+"");
		}
	}

	/**
	 * Reads getoProductList() live on every call. getItem returns null and getItemId returns 0, so
	 * rows are located only by position.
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
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Reuses a recycled row through the ItemViewCache stored in its tag, and inflates and
			// caches the four text views only for a new row.
			ItemViewCache viewCache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.vms_so_create5_info_list_item, null);
				viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView
						.findViewById(R.id.textView1);
				viewCache.mTextView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				viewCache.mTextView3 = (TextView) convertView
						.findViewById(R.id.textView3);
				viewCache.mTextView4 = (TextView) convertView
						.findViewById(R.id.textView4);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ItemViewCache) convertView.getTag();
			}

			OrderProduct product = getoProductList().get(position);
			viewCache.mTextView.setText(product.getProduct().getMatnr());

			int count = product.getProductCount();
			String scount = count + "";
			String price = product.getProductPrice() + "";
			viewCache.mTextView2.setText(scount);
			viewCache.mTextView3.setText(price);
			// Flag "1" is shown as standard and any other flag as non-standard; flag "2" is also
			// the one the create handler checks for config items.
			if (product.getFlag().equals("1")) {
				viewCache.mTextView4.setText(R.string.standard);
			} else {
				viewCache.mTextView4.setText(R.string.nostandard);
			}

			return convertView;
		}

		private class ItemViewCache {
			public TextView mTextView, mTextView2, mTextView3, mTextView4;
		}

	}

}

/*
 * Shows one delivery order head and its vehicles from the intent, and either creates a delivery
 * order for them or shows them read-only. onCreate fills the head fields and number rows from the
 * first Group and the first Item, binds every Item to a list row, then wires the buttons by the
 * "page" extra. In create mode, chooseInvoiceType keeps the picked type in invoiceType.
 * createShipOrder reads it and sends one Channel per vehicle through SalesOrderMethod.
 * onGetResultAcion then shows the outcome and, on tag "1", returns 200 with startPage.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.Channel;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.tt.android.adapter.TTCommonAdapter;
import com.tt.android.adapter.TTViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DP order head ("f_select", one Group) with the chosen vehicles ("select", Items). Page "1"
 * creates the delivery order for the vehicles with the chosen invoice type; on success it
 * returns 200 with "startPage" so the sales operation screen reloads that tab. Any other page
 * shows the order read-only (the long-press detail of that tab).
 * @intent "page", "startPage": "0".."5"
 */
public class DeliveryOrderActivity extends BaseActivity {
	/**
	 * Index 0 is the default choice and index 1 the only other; chooseInvoiceType maps the current
	 * value back to its index.
	 */
	private static final String[] INVOICE_TYPES = { "增票类型", "普票类型" };

	/**
	 * Only the first Group is read, so the intent must carry a non-empty list.
	 */
	private List<Group> f_select;
	/**
	 * The first Item supplies the existing sales and delivery order numbers, so the list must hold
	 * at least one vehicle.
	 */
	private List<Item> select;
	/**
	 * Passed back unchanged in the result of a successful create.
	 */
	private String startPage;
	/**
	 * Changed only by the dialog in chooseInvoiceType and sent as "invoiceType" by
	 * createShipOrder.
	 */
	private String invoiceType = INVOICE_TYPES[0];
	/**
	 * Kept as a field because the invoice dialog relabels it with the chosen type.
	 */
	private Button button1;
	private SalesOrderMethod salesOrderMethod;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.delivery_order);
		hideRightButton();
		salesOrderMethod = new SalesOrderMethod(this);
		f_select = (List<Group>) getIntent().getSerializableExtra("f_select");
		select = (List<Item>) getIntent().getSerializableExtra("select");
		startPage = getIntent().getStringExtra("startPage");
		// Only the exact string "1" selects create mode; any other value takes the read-only
		// branch, which parses it as an index into the title array.
		boolean create = "1".equals(getIntent().getStringExtra("page"));

		Group group = f_select.get(0);
		((TextView) findViewById(R.id.dp_id)).setText(group.getF_text1());
		((TextView) findViewById(R.id.dp_date)).setText(group.getF_text2());
		((TextView) findViewById(R.id.dp_client)).setText(group.getF_text3());
		((TextView) findViewById(R.id.ht_id)).setText(group.getF_text4());
		LinearLayout test = (LinearLayout) findViewById(R.id.test);
		// The sales order and delivery order numbers the vehicles already have.
		if (!"".equals(nullToEmpty(select.get(0).getText5()))) {
			// Each number gets its own inflated row with its delete button hidden; an empty number
			// adds no row.
			addNumberView(test, getString(R.string.xsddh) + select.get(0).getText5());
		}
		if (!"".equals(nullToEmpty(select.get(0).getText6()))) {
			addNumberView(test, getString(R.string.fhdh) + select.get(0).getText6());
		}
		((ListView) findViewById(R.id.vmsnumberAndmoney)).setAdapter(new TTCommonAdapter<Item>(this, select, R.layout.vms_number) {
			/**
			 * Serial number and model of the vehicle, and its price.
			 */
			@Override
			public void convert(TTViewHolder helper, Item item) {
				TextView vmsnumber = helper.getView(R.id.vmsnumber);
				// Null fields show as empty text; plain concatenation would print "null".
				vmsnumber.setText(nullToEmpty(item.getText4()) + "  " + nullToEmpty(item.getText2()));
				TextView money = helper.getView(R.id.money);
				money.setText(nullToEmpty(item.getText8()));
			}
		});

		button1 = (Button) findViewById(R.id.button1);
		Button button3 = (Button) findViewById(R.id.button3);
		Button button4 = (Button) findViewById(R.id.button4);
		// button2 is hidden in both modes.
		findViewById(R.id.button2).setVisibility(View.GONE);
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (create) {
			setTitleText("创建发货单");
			((TextView) findViewById(R.id.textView1)).setText("创建发货单");
			// button1 shows the current invoice type and opens the chooser.
			button1.setVisibility(View.VISIBLE);
			button1.setText(invoiceType);
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseInvoiceType();
				}
			});
			button3.setText("取消");
			button4.setText("创建发货单");
			button4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createShipOrder();
				}
			});
		} else {
			String[] titles = getResources().getStringArray(R.array.sales_shipment_ttle);
			// The page number indexes sales_shipment_ttle, so it must lie within that array; for
			// example, page "3" titles the screen titles[3] plus the fixed suffix.
			int page = Integer.parseInt(getIntent().getStringExtra("page"));
			setTitleText(titles[page] + "详情");
			((TextView) findViewById(R.id.textView1)).setText(titles[page] + "详情");
			button1.setVisibility(View.GONE);
			button4.setVisibility(View.GONE);
			button3.setText("返回");
		}
	}

	/**
	 * Returns "" for null and any other string as it is, so comparisons and concatenation never
	 * see null.
	 */
	private static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * Inflates without attaching (false), sets the label, hides the delete button and only then
	 * appends the row to parent.
	 */
	private void addNumberView(ViewGroup parent, String labelText) {
		View view = LayoutInflater.from(this).inflate(R.layout.test_item, parent, false);
		((TextView) view.findViewById(R.id.xsdd_id)).setText(labelText);
		view.findViewById(R.id.delete_btn).setVisibility(View.GONE);
		parent.addView(view);
	}

	private void chooseInvoiceType() {
		// Any value other than INVOICE_TYPES[1] pre-checks index 0.
		int checked = invoiceType.equals(INVOICE_TYPES[1]) ? 1 : 0;
		new AlertDialog.Builder(this).setTitle("开票类型：")
				.setSingleChoiceItems(INVOICE_TYPES, checked, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped index, 0 or 1, in the same array passed to
						// setSingleChoiceItems.
						invoiceType = INVOICE_TYPES[which];
						button1.setText(invoiceType);
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * One Channel per vehicle: the DP number of the head, the item number and the serial number.
	 */
	private void createShipOrder() {
		List<Channel> list = new ArrayList<Channel>();
		for (Item item : select) {
			Channel channel = new Channel();
			// Every Channel takes the DP number of the single head; for example, two selected
			// vehicles give two Channels with the same DpNum and their own item and serial
			// numbers.
			channel.setDpNum(f_select.get(0).getF_text1());
			channel.setDpItem(item.getText1());
			channel.setSerialNum(item.getText4());
			list.add(channel);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// The request carries the invoice type as its label string plus the Channel list; the
		// answer arrives in onGetResultAcion.
		map.put("invoiceType", invoiceType);
		map.put("list", list);
		salesOrderMethod.getMyAsyncTask(getWaitLayer(), SalesOrderMethod.CREATESHIPORDER, map, onGetResultAcion);
	}

	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int flag) {
			// The result must be a map holding "myResult" and, on success, "fOrderNum".
			Map<String, Object> mapResult = (Map<String, Object>) result;
			MyResult mr = (MyResult) mapResult.get("myResult");
			AlertDialog.Builder alert = new AlertDialog.Builder(DeliveryOrderActivity.this).setTitle("消息");
			// Tag "1" is success: the dialog shows the new delivery order number and cannot be
			// cancelled, so OK, which returns 200 with startPage and closes the screen, is the
			// only way out.
			if ("1".equals(mr.getTag())) {
				alert.setMessage(getString(R.string.fhdh) + mapResult.get("fOrderNum"))
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent data = new Intent();
								data.putExtra("startPage", startPage);
								setResult(200, data);
								finish();
							}
						}).setCancelable(false);
			} else {
				// On failure the server message is shown and the screen stays open for another
				// try.
				alert.setMessage(mr.getMessage()).setPositiveButton("确定", null);
			}
			alert.show();
		}
	};
}

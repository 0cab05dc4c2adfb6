/*
 * Shows a DP order detail screen on the same delivery_order layout used by
 * DeliverCheckoutActivity, with button1 and button4 hidden and button3 relabelled as confirm.
 * clickbutton handles two buttons. button3 closes the screen, and button1 opens a two-option
 * invoice-type picker whose choice becomes the button text and is stored under "ticketname" in the
 * bundle field.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货单详情
 *
 */
public class DpOrderInfoActivity extends BaseActivity{
	
	private LinearLayout test;
	private ListView vmsnumberAndmoney;
	private TextView dp_id;
	private TextView dp_date;
	private TextView dp_client;
	private TextView ht_id;
	/**
	 * Collects the chosen invoice type under the same "ticketname" key that
	 * DeliverCheckoutActivity reads from its Intent.
	 */
	final Bundle bundle = new Bundle();
    private Item f_select;
	private List<Item> select = new ArrayList<Item>();
	private String xsdd_id_s;
	private Button button1;
	private Button button3;
	private Button button4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.delivery_order);
		setTitleText("DP订单详情");
		hideRightButton();
		dp_id = (TextView) findViewById(R.id.dp_id);
		dp_date = (TextView) findViewById(R.id.dp_date);
		dp_client = (TextView) findViewById(R.id.dp_client);
		ht_id = (TextView) findViewById(R.id.ht_id);
		test = (LinearLayout) findViewById(R.id.test);
		button1 = (Button) findViewById(R.id.button1);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		button4.setVisibility(View.GONE);
		button3.setText("确定");
		button1.setVisibility(View.GONE);
		vmsnumberAndmoney = (ListView) findViewById(R.id.vmsnumberAndmoney);
		ListAdapter adapter = new ListAdapter(DpOrderInfoActivity.this, select);
		vmsnumberAndmoney.setAdapter(adapter);
	}

	class ListHold {
		TextView vm;
		TextView money;
	}

	class ListAdapter extends BaseAdapter {
		Context con;
		List<Item> data;
		ListHold lh;

		public ListAdapter(Context con, List<Item> data) {
			this.con = con;
			this.data = data;
			lh = new ListHold();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused, and vms_number is inflated only when none is
			// offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(con).inflate(R.layout.vms_number,null);
			}
			lh.vm = (TextView) convertView.findViewById(R.id.vmsnumber);
			lh.money = (TextView) convertView.findViewById(R.id.money);
			return convertView;
		}
	}
	
	public void clickbutton(View v){
		// A builder is created on each click but is used only in the button1 case.
		AlertDialog.Builder builder = new AlertDialog.Builder(DpOrderInfoActivity.this);
		switch (v.getId()) {
		case R.id.button3:
			finish();
			break;
		case R.id.button1:
			// The index chosen in the dialog maps straight into this array: which 0 gives the
			// first label, and 1 gives the second.
			final String[] cities = {"增票类型","普票类型"};
			// 设置对话框的标题
			builder.setTitle("开票类型：");
			// 0: 默认第一个被选中,这里是弹出框选项列表的默认选项
			// 1: 弹出框选项列表
			// 2: onClick在3个项中的哪个项上使选项被选中
			// 3: 创建对话框
			builder.setSingleChoiceItems(cities, 0,
					new DialogInterface.OnClickListener() {
						// The initial checked index 0 preselects the first type, but nothing is
						// stored until the user taps an option.
						public void onClick(DialogInterface dialog,int which) {
							button1.setText(cities[which]);
							String ticketname = cities[which];
							bundle.putString("ticketname",ticketname);
							// Dismissing here lets one tap both record the choice and close the
							// picker.
							dialog.dismiss();
						}
					});
			builder.show();
			break;
		default:
			break;
		}
	}
}

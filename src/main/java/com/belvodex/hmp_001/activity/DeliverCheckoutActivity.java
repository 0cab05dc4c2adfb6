/*
 * Shows the delivery-posting screen on the shared delivery_order layout. onCreate reads the sales
 * order number, delivery number, invoice type and item list from the launching Intent. It then
 * relabels the title and button4, shows button1 only when an invoice type was passed, adds two
 * deletable status rows to the test container and binds the items to the ListView through
 * ListAdapter. Each status row removes itself from test after a confirm dialog, and clickbutton
 * closes the screen on button3.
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
 * 发货单过账
 * @intent getIntent().getStringExtra("deliverNum") 发货单号
 * getIntent().getStringExtra("xsdd_id_s") 销售订单
 * getIntent().getStringExtra("ticketname") 开票类型
 * @see getIntent().getExtras().get("f_select") 订单项
 *
 */
public class DeliverCheckoutActivity extends BaseActivity{
	
	private LinearLayout test;
	private TextView title;
	private ListView vmsnumberAndmoney;
	private TextView dp_id;
	private TextView dp_date;
	private TextView dp_client;
	private TextView ht_id;
	private Item f_select;
	private List<Item> select = new ArrayList<Item>();
	private String xsdd_id_s;
	private String deliverNum;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
    private String kplx ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.delivery_order);
		setTitleText("创建发货单");
		hideRightButton();
		// The Intent must carry extras, because getExtras() is dereferenced directly. The "select"
		// list read next must also be present, because the adapter calls size() on it.
		f_select = (Item) this.getIntent().getExtras().get("f_select");
		select = (List<Item>) this.getIntent().getExtras().get("select");
		xsdd_id_s = getIntent().getStringExtra("xsdd_id_s");
        kplx = getIntent().getStringExtra("ticketname");
        deliverNum = getIntent().getStringExtra("deliverNum");
		title = (TextView) findViewById(R.id.textView1);
		dp_id = (TextView) findViewById(R.id.dp_id);
		dp_date = (TextView) findViewById(R.id.dp_date);
		dp_client = (TextView) findViewById(R.id.dp_client);
		ht_id = (TextView) findViewById(R.id.ht_id);
		test = (LinearLayout) findViewById(R.id.test);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		button4 = (Button) findViewById(R.id.button4);
		title.setText("发货过账");
		button4.setText("发货过账");
		// A null kplx passes the first test, since "".equals(null) is false, and is then stopped
		// by the null check. So button1 appears only for a non-empty invoice type name.
		if(!"".equals(kplx)&&kplx!=null){
			button1.setVisibility(View.VISIBLE);
			button1.setText(kplx);
			button1.setBackgroundColor(getResources().getColor(R.color.white));  
		}
		// Each label is a resource prefix plus a number, and a missing extra is concatenated as
		// the text "null". Both rows go into test, the same container their delete buttons remove
		// from.
		addOrderStatusView(test, getString(R.string.xsddh)+xsdd_id_s,"删除销售订单");
		addOrderStatusView(test, getString(R.string.fhdh)+deliverNum,"删除发货单");
		vmsnumberAndmoney = (ListView) findViewById(R.id.vmsnumberAndmoney);
		ListAdapter adapter = new ListAdapter(DeliverCheckoutActivity.this, select);
		vmsnumberAndmoney.setAdapter(adapter);
	}

	/**
	 * One instance is shared by the adapter and overwritten on every getView call, so it holds no
	 * per-row state.
	 */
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
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(con).inflate(R.layout.vms_number,null);
			}
			// The lookups run on every call, even for recycled views, because the shared holder is
			// never stored as a view tag.
			lh.vm = (TextView) convertView.findViewById(R.id.vmsnumber);
			lh.money = (TextView) convertView.findViewById(R.id.money);
			Item item = data.get(position);
			// The first column shows text4 and text2 separated by two spaces, and the amount
			// column shows text8.
			lh.vm.setText(item.getText4() + "  " + item.getText2());
			lh.money.setText(item.getText8());
			return convertView;
		}
	}
	
	 /**
     * 添加状态图面
     * @param parent 自控件父节点
     * @param labelText 标签内容
     * @param deleteName 删除文字内容
     */
    public void addOrderStatusView(ViewGroup parent, String labelText, String deleteName) {
        final View view = LayoutInflater.from(this).inflate(R.layout.test_item, null);
        TextView label = (TextView) view.findViewById(R.id.xsdd_id);
        label.setText(labelText);
        Button delete_btn = (Button) view.findViewById(R.id.delete_btn);
        delete_btn.setText(deleteName);
        delete_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The negative button carries the confirm label and performs the removal. The
                // positive one, labelled cancel, has no listener and only closes the dialog.
                new AlertDialog.Builder(DeliverCheckoutActivity.this)
                        .setMessage("是否确认删除？")
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // view is final so this listener can capture the row it
                                        // belongs to.
                                        test.removeView(view);
                                    }
                                })
                        .setPositiveButton("取消", null)
                        .show();
            }
        });
        parent.addView(view);
    }

	
	public void clickbutton(View v){
		// Only button3 is handled, and it closes the screen; every other id falls through with no
		// action.
		switch (v.getId()) {
		case R.id.button3:
			finish();
			break;
		default:
			break;
		}
	}
}

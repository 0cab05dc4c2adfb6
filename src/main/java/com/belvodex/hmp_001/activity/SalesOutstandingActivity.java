/*
 * Loads groups of sales orders, each holding order items with amounts, into an always-expanded
 * list through SalesOutstandingMethod request 6, and shows overall totals from the same response.
 * The user may tick items, or a whole group, from one group at a time; f_select and selector
 * record that choice and tongji re-totals after every change. The add button hands the chosen
 * group and items to CreateSalesOutstandingActivity, and the search button opens
 * SalesOutstandingQueryActivity. Whenever any started activity returns, onActivityResult requests
 * the data again, with query filters only after a search that returns 200, and the callback
 * rebuilds the adapter and clears the selection.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.SalesOutstandingMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.CollenctionUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesOutstandingActivity extends BaseActivity {
	/**
	 * Request code for the query screen; a result code of 200 from it carries the filter extras
	 * read in onActivityResult.
	 */
	public static final int SEARCH_CODE = 3;  
	/**
	 * Request code for the create screen; its result is not checked, but onActivityResult still
	 * reloads the list.
	 */
	private static final int CREATEORDER = 2;  
	/* 查询按钮 */
	private ImageView searchBtn;
	private List<Item> selector = new ArrayList<Item>();//带值子项集合
	/**
	 * Holds at most one group, because both click handlers add a group only while the list is
	 * empty; selector only ever holds items of that group.
	 */
	private List<Group> f_select = new ArrayList<Group>();//主项集合
	private ExpandableListView expandableListView;
	private ImageView add_btn;
	private MyAdapter adapter;
	private TextView zongji_display;
	/**
	 * Server totals for the whole result, shown by tongji whenever no item is selected.
	 */
	private double all_yhk=0,all_zje=0,all_whk=0; 
	private SalesOutstandingMethod salesOutstandingMethod;
	/**
	 * No fraction digits, so amounts are rounded half-even to whole numbers: 1234.5 shows as
	 * "1234" and 1235.5 as "1236".
	 */
	private DecimalFormat myFormatter = new DecimalFormat("####");
	private TextView no_info_hint;
	private LinearLayout mainLayout;
	/**
	 * Runs for every SalesOutstandingMethod request made here; only request code 6 is handled.
	 */
	OnGetResultAction onGetResultAcion=new OnGetResultAction() {
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object obj, int reqCode) {
			switch (reqCode) {
			case 6:
				Map<String, Object> dataMap=(Map<String, Object>) obj;
				List<Group> headerinfo=null;
				// A null or empty map leaves headerinfo null, which shows the no-data hint instead
				// of the list.
				if (dataMap!=null&&dataMap.size()>0) {
					all_yhk=CollenctionUtil.getDouble(dataMap, "paidAmount");
					all_zje=CollenctionUtil.getDouble(dataMap, "totalAmount");
					all_whk=CollenctionUtil.getDouble(dataMap, "lessAmount");
					headerinfo=(List<Group>) CollenctionUtil.getObject(dataMap, "list");
				}
				if (headerinfo!=null) {
					mainLayout.setVisibility(LinearLayout.VISIBLE);
					no_info_hint.setVisibility(View.GONE);
					adapter = new MyAdapter(SalesOutstandingActivity.this, headerinfo);
					expandableListView.setAdapter(adapter);
					
					// Expanding every group works together with the group click handler, which
					// stops groups from collapsing, so all items stay visible.
					for (int i = 0; i < headerinfo.size(); i++) {
						expandableListView.expandGroup(i);
					}
					// The new adapter holds freshly loaded groups, so selections that refer to the
					// old objects are dropped before the totals are redrawn.
					f_select.clear();
					selector.clear();
					adapter.notifyDataSetChanged();
					if (headerinfo.size() == 0) {
						Toast.makeText(SalesOutstandingActivity.this, "未查询到相关信息", Toast.LENGTH_SHORT).show();
					}
					// With selector now empty, this shows the server totals just read.
					tongji();
				}else {
					mainLayout.setVisibility(LinearLayout.GONE);
					no_info_hint.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layouts are set before super.onCreate. initTitle must run before initView, which
		// sets the image of rigthButton, and salesOutstandingMethod must exist before initDate
		// uses it.
		setTitleContentView(R.layout.sales_outstanding_title, R.layout.sales_outstanding);
		super.onCreate(savedInstanceState);
		initTitle();
		salesOutstandingMethod=new SalesOutstandingMethod(this);
		initView();
		setListener();
		initDate();
	}
	private void initTitle()
	{
		titleTextView = (TextView) this.findViewById(R.id.titleName);
		leftButton = (LinearLayout) this.findViewById(R.id.backBtn);
		rigthButton = (ImageView) this.findViewById(R.id.rigthBtn);
		searchBtn = (ImageView) this.findViewById(R.id.searchBtn);
		leftImg=(ImageView)this.findViewById(R.id.backImg);
		setLeftBack(true);
	}
	public void initView() {
		no_info_hint=(TextView) this.findViewById(R.id.no_info_hint);
		mainLayout=(LinearLayout) this.findViewById(R.id.mainLayout);
		
		expandableListView = (ExpandableListView) this
				.findViewById(R.id.expandableListView);
		zongji_display=(TextView) this.findViewById(R.id.zongji_display);
		add_btn = (ImageView) this.findViewById(R.id.add_btn);
		setTitleText("销售回款");
		rigthButton.setImageResource(R.drawable.ico_myschedule);
	}

	public void setListener() {
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true; // 返回true拦截点击，分组保持展开

			}
		});

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			// Only items of the selected group can be toggled; groups are compared by reference.
			// For example, after ticking item A in group G1, f_select is [G1] and clicks on G2's
			// items are ignored. Unticking A empties selector, removes G1, and makes G2's items
			// selectable again. Ignored clicks still refresh the list and the totals.
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
					//判断主无值，或主与子相等
					if (f_select.size() == 0
							|| adapter.getGroup(groupPosition) == f_select.get(0)) {
						Item item = adapter.getChild(groupPosition,
								childPosition);
						item.changeChecked();
						if (item.isChecked()) {
							if (f_select.size() == 0) {
								f_select.add(adapter.getGroup(groupPosition));
							}
							selector.add(item);
						} else {
							selector.remove(item);
							// Dropping the group once its last item is unticked is what frees the
							// one-group lock.
							if (selector.size() == 0) {
								f_select.remove(adapter.getGroup(groupPosition));
							}
						}
					}
					adapter.notifyDataSetChanged();
					tongji();
					return false;
			}
		});
		
		add_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The create screen needs a selected group; selector may still be empty if the
				// group was ticked when it had no items.
				if (f_select.size() > 0) {
					Intent intent=new Intent();
					intent.putExtra("flag", "create");
					// The live lists are passed; the casts hold because both fields are ArrayList
					// instances.
					intent.putExtra("f_selector", (Serializable)f_select);
					intent.putExtra("selector",(Serializable)selector);
					intent.setClass(SalesOutstandingActivity.this, CreateSalesOutstandingActivity.class);
					startActivityForResult(intent, CREATEORDER);
				}else {
					Toast.makeText(SalesOutstandingActivity.this, "请选择订单",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		/* 查询监听 */
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(SalesOutstandingActivity.this, SalesOutstandingQueryActivity.class);
				startActivityForResult(intent, SEARCH_CODE);
			}
		});
		/* 回款记录监听事件 */
		rigthButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SalesOutstandingActivity.this,
						SalesOutstandingHistoryActivity.class);
				startActivity(intent);
			}
		});

	}
	/**
	 * With a selection, it sums total (text7), paid (text8) and unpaid (text9) over the selected
	 * items. For example, totals "100.4" and "200.3" give 300.7, shown as "301". Without a
	 * selection it shows the stored server totals. Each amount text must parse as a double, or
	 * parseDouble throws.
	 */
	public void tongji(){
		if (selector.size()>0) {
			Double yhk=0.0,zje=0.0,whk=0.0;
			for (Item iub : selector) {
				yhk+=Double.parseDouble(iub.getText8());
				zje+=Double.parseDouble(iub.getText7());
				whk+=Double.parseDouble(iub.getText9());
			}
			zongji_display.setText("总金额："+myFormatter.format(zje)+"  未回款："+myFormatter.format(whk));
		}else {
			zongji_display.setText("总金额："+myFormatter.format(all_zje)+"  未回款："+myFormatter.format(all_whk));
		}
	}
	private void initDate(){
		// A null parameter map asks for the unfiltered list; code 6 matches the case handled in
		// the callback.
		salesOutstandingMethod.getTask(getWaitLayer(), 6, null, onGetResultAcion);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays empty unless a search returned 200, so other results reload the unfiltered list.
		Map<String, Object> m = new HashMap<String, Object>();
		if (requestCode == SEARCH_CODE) {
			if (resultCode == 200) {//查询跳转
				// The query screen's extras are mapped one by one to the request's filter keys; a
				// 200 result is expected to carry an Intent.
				m.put("DPNum",data.getStringExtra("dpNumS"));
				m.put("SerialNum",data.getStringExtra("vmsNumS"));
				m.put("EC_VBELN",data.getStringExtra("salesOrderS"));
				m.put("FOrderNum",data.getStringExtra("shipmentOrderS"));
				m.put("ContractNum",data.getStringExtra("pactNumS"));
				m.put("ShipmentDate", data.getStringExtra("payDateS"));
				m.put("CustomerKey", data.getStringExtra("clientNameS"));
			}
			}
			// Runs for every returning request, including the create screen and cancelled
			// searches, so the list is always refreshed.
			salesOutstandingMethod.getTask(getWaitLayer(), 6, m, onGetResultAcion);
		}
	/**
	 * Shows the groups as headers with a select-all checkbox and their items as rows of order
	 * details; it reads and changes the activity's selection fields directly.
	 */
	public class MyAdapter extends BaseExpandableListAdapter {
		private List<Group> dataList;
		LayoutInflater inflater;

		public MyAdapter(Context ctx, List<Group> list) {
			this.dataList = list;
			inflater = LayoutInflater.from(ctx); // 负责加载布局的inflater
		}

		public int getGroupCount() {
			return this.dataList.size();
		}

		public int getChildrenCount(int groupPosition) {
			return dataList.get(groupPosition).getItemList().size();
		}

		public Group getGroup(int groupPosition) {
			return this.dataList.get(groupPosition);
		}

		public Item getChild(int groupPosition, int childPosition) {
			return this.dataList.get(groupPosition).getItemList().get(childPosition);
		}

		/**
		 * Ids are plain positions and hasStableIds is false, because the list is rebuilt as a new
		 * adapter on each load.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * 取得用于显示给定分组的视图. 这个方法仅返回分组的视图对象
		 */
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final Group group = getGroup(groupPosition);/* 一级列表数据对象 */
			/* 分组选项使用自定义的布局 */
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.sales_outstanding_group_list_item, null);
			}
			TextView groupText = (TextView) convertView
					.findViewById(R.id.groupText);
			TextView topBg=(TextView) convertView
					.findViewById(R.id.topBg);
			// The top background is hidden for the first group and shown for the others; both
			// branches are needed because views are reused between positions.
			if (groupPosition==0) {
				topBg.setVisibility(View.GONE);
			} else {
				topBg.setVisibility(View.VISIBLE);
				}
			
			CheckBox groupCheckBox = (CheckBox) convertView
					.findViewById(R.id.groupCheckBox);

			groupText.setText(group.getF_text2());
			groupCheckBox.setChecked(group.isChecked());
			// The listener is set on every bind so that a reused view acts on the group it
			// currently shows. Ticking the group replaces selector with all of its items, which
			// avoids duplicates of items already ticked one by one. Unticking removes the group
			// and its items. A group other than the selected one is ignored.
			groupCheckBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (f_select.size() == 0 || group == f_select.get(0)) {
						group.changeChecked();
						if (group.isChecked()) {
							if (f_select.size() == 0) {
								f_select.add(group);
							}
							selector.clear();
							selector.addAll(group.getItemList());
						} else {
							f_select.remove(group);
							selector.removeAll(group.getItemList());
						}
					}
					MyAdapter.this.notifyDataSetChanged();
					tongji();
				}
			});

			return convertView;
		}

		/**
		 * 取得显示给定分组给定子位置的数据用的视图
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// The item rows label text7 as the total, text8 as paid and text9 as unpaid, the same
			// fields that tongji sums.
			Item item = getChild(groupPosition, childPosition);/* 二级列表数据对象 */
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.sales_outstanding_child_list_item, null);
			}

			TextView childText = (TextView) convertView
					.findViewById(R.id.textItem);

			TextView childText2 = (TextView) convertView
					.findViewById(R.id.textItem2);
			
			TextView childText3 = (TextView) convertView
					.findViewById(R.id.textItem3);
			
			TextView childText4 = (TextView) convertView
					.findViewById(R.id.textItem4);
			
			TextView childText5 = (TextView) convertView
					.findViewById(R.id.textItem5);
			
			TextView childText6 = (TextView) convertView
					.findViewById(R.id.textItem6);
			
			TextView childText7 = (TextView) convertView
					.findViewById(R.id.textItem7);
			
			TextView childText8 = (TextView) convertView
					.findViewById(R.id.textItem8);
			
			CheckBox childCheckBox = (CheckBox) convertView
					.findViewById(R.id.CheckBox);

			childText.setText("DP订单号："+item.getText2());
			childText2.setText("销售凭证："+item.getText3());
			childText3.setText("合同号："+item.getText4());
			childText4.setText("出货单号："+item.getText5());
			childText5.setText("系统发票号："+item.getText6());
			childText6.setText("已回款："+item.getText8());
			childText7.setText("总金额："+item.getText7());
			childText8.setText("未回款："+item.getText9());
			childCheckBox.setChecked(item.isChecked());

			return convertView;
		}

		/**
		 * Must return true, or onChildClick would not fire and items could not be selected.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}

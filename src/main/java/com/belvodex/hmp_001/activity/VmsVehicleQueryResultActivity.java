/*
 * Shows a list of vehicle archive records passed in through the launching intent's "result" extra.
 * Each record is one expandable group, and its products are the children. Collapsed group rows
 * show the order ID, submit date, customer name, product count and up to three products inline.
 * Tapping an inline product row or a child row opens VehicleArchivesInfoActivity with the whole
 * record, but only when that product has a non-empty vehicle number. The adapter and both click
 * paths all read the activity's list field, so it must be filled before the adapter is attached.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.List;

public class VmsVehicleQueryResultActivity  extends BaseActivity {
	private ExpandableListView listView;
 
	private List<VehicleArchives> list ;
	private  MyExpandableListAdapter myExpandableListAdapter;
	
	
	
	public final static int GETSALERLIST = 1;//服务人员查询
 	private String token;
 	private String[] salerList;
 	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// rigthButton is inherited from BaseActivity, and this screen has no use for the title
		// bar's right-hand button.
		rigthButton.setVisibility(View.GONE);
		// The list is read before the adapter is created because every adapter method indexes into
		// it; getGroupCount would fail on a null list.
		list = (List<VehicleArchives>) getIntent().getExtras().getSerializable("result");
		myExpandableListAdapter=new MyExpandableListAdapter();
		listView.setAdapter(myExpandableListAdapter);
		// Child rows are visible only when a group is expanded; this listener handles taps on
		// them.
		listView.setOnChildClickListener(myOnChildClickListener);
	}

	
	private void initView() {
		// The content layout must be set before findViewById, otherwise listView1 cannot be found.
		setTitleContentView(R.layout.vms_vehicle_query1_main);
		setTitleText(R.string.vms_vehicle_query);
		listView = (ExpandableListView) findViewById(R.id.listView1);
		token=VehicleApp.getInstance_3().getToken();
		 
	}
	
	/**
	 * Maps the list onto an expandable view, with one group per VehicleArchives and one child per
	 * ArchivesProduct in that record's product list.
	 */
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {// 获取组数
			return list.size();
		}

		/**
		 * Each group has exactly as many children as its product list, so expanding a group lists
		 * every product, including those beyond the three shown inline.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {// 获取每组的子元素个数
			return list.get(groupPosition).getProductList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
		      return list.get(groupPosition);
		}
 
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			 
		      return list.get(groupPosition).getProductList().get(childPosition);
		}
 
		/**
		 * IDs are plain positions, which fits hasStableIds returning false: the list does not rely
		 * on IDs surviving data changes.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// View holder pattern: the lookups below run only when a row is first inflated, and a
			// recycled row reuses its stored views.
			GroupHodler groupHodler;// 新建一个组对象
			if (convertView == null) {
				// 布局加载器 将自定义界面布局写入对象组里面
				convertView = getLayoutInflater().inflate(
						R.layout.vms_vehicle_query1_list_item, null);  
				groupHodler = new GroupHodler();// 初始组对象
			
				groupHodler.main = (RelativeLayout)convertView
					.findViewById(R.id.mainRL);
				 
				
				groupHodler.detail = 	(RelativeLayout)convertView.findViewById(R.id.detail);
				groupHodler.mTextView = (TextView) convertView
						.findViewById(R.id.textView5);
				groupHodler.mTextView2 = (TextView) convertView
						.findViewById(R.id.textView6);
				groupHodler.mTextView3 = (TextView) convertView
						.findViewById(R.id.textView8);
				groupHodler.mTextView4 = (TextView) convertView
						.findViewById(R.id.Action);
				groupHodler.mTextView5 = (TextView) convertView
						.findViewById(R.id.textView4);
				groupHodler.mTextView6 = (TextView) convertView
						.findViewById(R.id.textView9);
				
				groupHodler.mTextView42 = (TextView) convertView
						.findViewById(R.id.Action2);
				groupHodler.mTextView52 = (TextView) convertView
						.findViewById(R.id.textView42);
				groupHodler.mTextView62 = (TextView) convertView
						.findViewById(R.id.textView92);
				
				groupHodler.mTextView43 = (TextView) convertView
						.findViewById(R.id.Action3);
				groupHodler.mTextView53 = (TextView) convertView
						.findViewById(R.id.textView43);
				groupHodler.mTextView63 = (TextView) convertView
						.findViewById(R.id.textView93);
				
				groupHodler.mtext11View2 = (TextView) convertView
						.findViewById(R.id.text11View2); 
				groupHodler.mTextView7 = (TextView) convertView
						.findViewById(R.id.textView11);
				
				groupHodler.otherRL = (LinearLayout)convertView
						.findViewById(R.id.otherRL); 
				groupHodler.otherRL2 = (LinearLayout)convertView
						.findViewById(R.id.otherRL2); 
				groupHodler.otherRL3 = (LinearLayout)convertView
						.findViewById(R.id.otherRL3); 
				groupHodler.more = (TextView)convertView
						.findViewById(R.id.more); 
				groupHodler.line = (LinearLayout)convertView
						.findViewById(R.id.LinearLayout1); 
				
						 
				// The holder is stored on the row so that later calls with this convertView can
				// fetch it in the else branch.
				convertView.setTag(groupHodler);
			} else {
				groupHodler = (GroupHodler) convertView.getTag();
			}
			// 在布局中找到对象 并写入文本
			groupHodler.main.setOnClickListener(new View.OnClickListener() {
			 

				@Override
				public void onClick(View v) { 
				}
			});
			
			groupHodler.mTextView.setText(list.get(groupPosition).getSalesOrder().getSalesOrderID());  
			groupHodler.mTextView2.setText(list.get(groupPosition).getSalesOrder().getSubmitDate());  
			groupHodler.mTextView3.setText(list.get(groupPosition).getSalesOrder().getCustomer().getCustomerName());
			groupHodler.mTextView4.setText(""); 
			groupHodler.mTextView5.setText(""); 
			groupHodler.mTextView6.setText(""); 
			
			// Index 0 is read below without a size check, so each record's product list must hold
			// at least one entry.
			List<ArchivesProduct> productList=list.get(groupPosition).getProductList();
			// The total product count is shown here, even when only up to three products are
			// listed inline.
			groupHodler.mTextView7.setText(String.valueOf(productList.size()));
			
			groupHodler.mTextView4.setText(productList.get(0).getOrderProduct().getProduct().getMatnr());
			groupHodler.mTextView5.setText(productList.get(0).getVehicleNum());
			groupHodler.mTextView6.setText(productList.get(0).getVehicleSstatu());
			
 			 // A new listener is built on every bind, so a recycled row always carries the current
 			 // group position rather than the one it was first created for.
 			 groupHodler.otherRL.setOnClickListener(new OtherOnClickListener(groupPosition, 0));
              
			
			
			// Visibility is set in both branches because a recycled row may still show the second
			// or third line from an earlier group. For example, with 2 products, row 2 is shown
			// and row 3 is hidden.
			if(productList.size()>=2){


				 groupHodler.otherRL2.setVisibility(View.VISIBLE);
				 
				groupHodler.mTextView42.setText(productList.get(1).getOrderProduct().getProduct().getMatnr());
				groupHodler.mTextView52.setText(productList.get(1).getVehicleNum());
				groupHodler.mTextView62.setText(productList.get(1).getVehicleSstatu());
				
				 groupHodler.otherRL2.setOnClickListener(new OtherOnClickListener(groupPosition, 1));
				 
	              
			}else{
				 groupHodler.otherRL2.setVisibility(View.GONE);
			 
			}
			
			
			if(productList.size()>=3){
				groupHodler.otherRL3.setVisibility(View.VISIBLE);
				groupHodler.mTextView43.setText(productList.get(2).getOrderProduct().getProduct().getMatnr());
				groupHodler.mTextView53.setText(productList.get(2).getVehicleNum());
				groupHodler.mTextView63.setText(productList.get(2).getVehicleSstatu());
				
				 groupHodler.otherRL3.setOnClickListener(new OtherOnClickListener(groupPosition, 2));
				 
	              
			}else{
				groupHodler.otherRL3.setVisibility(View.GONE);
			}
			
			// "more" appears only when the inline rows cannot show everything. With 5 products,
			// rows 1–3 are shown and "more" is visible; with exactly 3, it is hidden.
			if(productList.size()>3){
				 groupHodler.more.setVisibility(View.VISIBLE );
			}else{
				 groupHodler.more.setVisibility(View.GONE );
			}
			 
			// The inline summary is hidden while the group is expanded, because the child rows
			// then list every product.
			if (isExpanded) {//展开 隐藏详情
				groupHodler.detail.setVisibility(View.GONE);
			}else {//收缩
				groupHodler.detail.setVisibility(View.VISIBLE); 
				 
			}
			
			return convertView;
		}
		//绑定子类事件
		 private  class OtherOnClickListener implements View.OnClickListener
		    {
		    	/**
		    	 * These positions are captured at bind time and used on click to find both the
		    	 * product and its parent record.
		    	 */
		    	private int groupPosition;
		    	private int childPosition; 
		    	public OtherOnClickListener(int groupPosition,int childPosition){
		    		this.groupPosition=groupPosition;
		    		this.childPosition=childPosition;
		    	}
				@Override
				public void onClick(View v) { 
						 
					// Fetching through the adapter reads the same list entry that the row was
					// bound from.
					ArchivesProduct archivesProduct = (ArchivesProduct) myExpandableListAdapter.getChild(groupPosition, childPosition);
					String vehicleNum = archivesProduct.getVehicleNum();
					// Products with a null or empty vehicle number ignore the tap, so no detail
					// screen opens for them.
					if(vehicleNum != null && !"".equals(vehicleNum)){
						Intent intent = new Intent();
						intent.setClass(VmsVehicleQueryResultActivity.this,
								VehicleArchivesInfoActivity.class);
						Bundle bundle = new Bundle();
						VehicleArchives vehicleArchives = list.get(groupPosition);
						// The whole parent record is passed on, not only the tapped product, so
						// the detail screen receives every product of that order.
						bundle.putSerializable("VehicleArchives", vehicleArchives);
						intent.putExtras(bundle);
						startActivity(intent);
					}
						 
				} 
		    }
		
 

		/**
		 * Child rows use a separate layout and holder, each showing one product's material number,
		 * vehicle number and status.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			
			ItemHolder itemHolder;// 新建一个对象
			if (convertView == null) {
				// 布局加载器 将自定义界面布局写入对象组里面
				convertView = getLayoutInflater().inflate(
						R.layout.vms_vehicle_query4_list_item, null);
			
				itemHolder = new ItemHolder();// 初始组对象
				// 根据ID找到item里面的三个TextView
				itemHolder.childItemLL = (LinearLayout) convertView.findViewById(R.id.childItemLL); 
				itemHolder.mTextView = (TextView) convertView
						.findViewById(R.id.Action);
				itemHolder.mTextView2 = (TextView) convertView
						.findViewById(R.id.textView4);
				itemHolder.mTextView3 = (TextView) convertView
						.findViewById(R.id.textView9);
				 
						 
				convertView.setTag(itemHolder);
			} else {
			 
				itemHolder = (ItemHolder) convertView.getTag();
			}
				
			// childPosition is within this list's bounds because getChildrenCount reports its
			// size.
			List<ArchivesProduct> products=list.get(groupPosition).getProductList();
	  
			itemHolder.mTextView.setText(products.get(childPosition).getOrderProduct().getProduct().getMatnr());
			itemHolder.mTextView2.setText(products.get(childPosition).getVehicleNum());
			itemHolder.mTextView3.setText(products.get(childPosition).getVehicleSstatu());
	  	
			return convertView;
		}

		/**
		 * Returning true makes children selectable, which ExpandableListView needs before it will
		 * deliver onChildClick.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			 
			return true;
		}
				 
		/**
		 * Holds a group row's views. The unsuffixed, "2" and "3" text views belong to the first,
		 * second and third inline product rows, inside otherRL, otherRL2 and otherRL3.
		 */
		private class GroupHodler {
			 private RelativeLayout detail;//底部
			private RelativeLayout main;//顶部 li 信息 
			public TextView mTextView;
			public TextView mTextView2;
			public TextView mTextView3;
			public TextView mTextView4;
			public TextView mTextView5;
			public TextView mTextView6;
			public TextView mTextView42;
			public TextView mTextView52;
			public TextView mTextView62;
			public TextView mTextView43;
			public TextView mTextView53;
			public TextView mTextView63;
			 
			public TextView mtext11View2;
			public TextView mTextView7;
			public LinearLayout otherRL;
			public LinearLayout otherRL2;
			public LinearLayout otherRL3;
			public TextView more;
			public LinearLayout line;
		}
			 
		/**
		 * Holds the three text views of a child row, so a recycled child view skips the lookups.
		 */
		private class ItemHolder {
			 
			public LinearLayout childItemLL;  
	 
			public TextView mTextView;
			public TextView mTextView2;
			public TextView mTextView3; 
			 
		}	
		
	}

	
	
  
 

	
	
	 /**
		 * 子项点击 事件
		 */
		private ExpandableListView.OnChildClickListener myOnChildClickListener = new ExpandableListView.OnChildClickListener(){

			// Follows the same rule as OtherOnClickListener. It returns true only when the detail
			// screen was started, so the list handles the click itself otherwise.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				boolean flag = false;
				
				ArchivesProduct archivesProduct = (ArchivesProduct) myExpandableListAdapter.getChild(groupPosition, childPosition);
				String vehicleNum = archivesProduct.getVehicleNum();
				
				if(vehicleNum != null && !"".equals(vehicleNum)){
					Intent intent = new Intent();
					intent.setClass(VmsVehicleQueryResultActivity.this,
							VehicleArchivesInfoActivity.class);
					Bundle bundle = new Bundle();
					VehicleArchives vehicleArchives = list.get(groupPosition);
					bundle.putSerializable("VehicleArchives", vehicleArchives);
					intent.putExtras(bundle);
					startActivity(intent);
					flag = true;
				}
				return flag;
			}
	    	};
 
}

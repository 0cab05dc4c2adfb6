/*
 * Lists vehicle archives as an expandable list and sends taps to detail and query screens.
 * onCreate builds the layout, wires the title bar's right button and requests the vehicle list.
 * The result comes back through onGetResultAcion, which stores it in list and only then creates
 * the adapter and the child click listener. Each group row shows one order with up to three of its
 * products inline, and each child row shows one product. Tapping an inline row or a child with a
 * non-empty vehicle number opens VehicleArchivesInfoActivity with that order and a one-product
 * list. The right button requests the saler list and opens VehicleArchivesQueryActivity with it.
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
import com.belvodex.hmp_001.method.VehicleArchivesMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class VehicleArchivesActivity extends BaseActivity {

	/**
	 * Orders loaded by the GETVEHICLELIST request; null until that result arrives. The adapter and
	 * both click paths read it by group position.
	 */
	private List<VehicleArchives> list;
	private ExpandableListView listView;
	/**
	 * Created only when the vehicle list arrives. OtherOnClickListener and myOnChildClickListener
	 * call getChild on it, but they can fire only from rows this adapter has bound, so it is set
	 * by then.
	 */
	private MyExpandableListAdapter myExpandableListAdapter;
	private VehicleArchivesMethod vehicleArchivesMethod;
	/**
	 * Request type codes passed to getTask and matched by the switch in onGetResultAcion to tell
	 * the two results apart.
	 */
	public static final int GETSALERLIST = 1;
	public static final int GETVEHICLELIST = 2;

	private String[] salerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

		setListener();

		vehicleArchivesMethod = new VehicleArchivesMethod(this);
		// Loads the order list; rows appear only once onGetResultAcion receives the GETVEHICLELIST
		// result.
		vehicleArchivesMethod.getTask(getWaitLayer(), GETVEHICLELIST, null,
				onGetResultAcion);
	}

	private void initView() {
		setTitleContentView(R.layout.vms_vehicle_query1_main);
		setTitleText(R.string.vms_vehicle_query);

		listView = (ExpandableListView) findViewById(R.id.listView1);
	}

	private void setListener() {

		// The right title button fetches the saler list, and onGetResultAcion then opens the query
		// screen with it. Unlike the initial load, null is passed where getWaitLayer() was used.
		rigthButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				vehicleArchivesMethod.getTask(null, GETSALERLIST, null,
						onGetResultAcion);
			}
		});
	}

	/**
	 * Groups are the orders in list and children are the products of each order. Every count and
	 * lookup reads list live, so list must be set before this adapter is attached.
	 */
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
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

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ids are plain positions, so they are reported as unstable and the list does not rely on
		 * them across data changes.
		 */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHodler groupHodler;
			// A fresh row is inflated once and its views are cached in a GroupHodler stored as the
			// tag. A reused row gets its holder back from the tag, so every field below must be
			// rebound for the current group.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.vms_vehicle_query1_list_item, null);

				groupHodler = new GroupHodler();

				groupHodler.main = (RelativeLayout) convertView
						.findViewById(R.id.mainRL);
				groupHodler.detail = (RelativeLayout) convertView
						.findViewById(R.id.detail);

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
				groupHodler.otherRL = (LinearLayout) convertView
						.findViewById(R.id.otherRL);
				groupHodler.otherRL2 = (LinearLayout) convertView
						.findViewById(R.id.otherRL2);
				groupHodler.otherRL3 = (LinearLayout) convertView
						.findViewById(R.id.otherRL3);

				groupHodler.more = (TextView) convertView
						.findViewById(R.id.more);
				groupHodler.line = (LinearLayout) convertView
						.findViewById(R.id.LinearLayout1);
				convertView.setTag(groupHodler);
			} else {
				groupHodler = (GroupHodler) convertView.getTag();
			}

			groupHodler.main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// Order header: id, submit date and customer name.
			groupHodler.mTextView.setText(list.get(groupPosition)
					.getSalesOrder().getSalesOrderID());
			groupHodler.mTextView2.setText(list.get(groupPosition)
					.getSalesOrder().getSubmitDate());
			groupHodler.mTextView3.setText(list.get(groupPosition)
					.getSalesOrder().getCustomer().getCustomerName());
			groupHodler.mTextView4.setText("");
			groupHodler.mTextView5.setText("");
			groupHodler.mTextView6.setText("");
			List<ArchivesProduct> productList = list.get(groupPosition)
					.getProductList();
			// Count of all products in the order, shown even when only three fit inline.
			groupHodler.mTextView7.setText(productList.size()+"");
			// Product 0 always fills the first inline row; whether rows for products 1 and 2
			// appear depends on the child count below.
			groupHodler.mTextView4.setText(productList.get(0)
					.getOrderProduct().getProduct().getMatnr());
			groupHodler.mTextView5.setText(productList.get(0).getVehicleNum());
			groupHodler.mTextView6.setText(productList.get(0).getVehicleSstatu());

			// Listeners are replaced on every bind so a recycled row opens the product of its
			// current group, not the group it was first bound to.
			groupHodler.otherRL.setOnClickListener(new OtherOnClickListener(
					groupPosition, 0));
			// Both branches set visibility because a recycled row may still show a second row from
			// an earlier, larger order. Example: with 2 products otherRL2 is shown and otherRL3
			// below is hidden.
			if (getChildrenCount(groupPosition) >= 2) {

				groupHodler.otherRL2.setVisibility(View.VISIBLE);
				groupHodler.mTextView42.setText(productList.get(1)
						.getOrderProduct().getProduct().getMatnr());
				groupHodler.mTextView52.setText(productList.get(1)
						.getVehicleNum());
				groupHodler.mTextView62.setText(productList.get(1)
						.getVehicleSstatu());
				
				groupHodler.otherRL2.setOnClickListener(new OtherOnClickListener(groupPosition, 1));
			} else {
				groupHodler.otherRL2.setVisibility(View.GONE);
			}

			if (getChildrenCount(groupPosition) >= 3) {
				groupHodler.otherRL3.setVisibility(View.VISIBLE);
				groupHodler.mTextView43.setText(productList.get(2)
						.getOrderProduct().getProduct().getMatnr());
				groupHodler.mTextView53.setText(productList.get(2)
						.getVehicleNum());
				groupHodler.mTextView63.setText(productList.get(2)
						.getVehicleSstatu());
				groupHodler.otherRL3.setOnClickListener(new OtherOnClickListener(groupPosition, 2));
			} else {
				groupHodler.otherRL3.setVisibility(View.GONE);
			}

			// With 5 products, rows 0 to 2 are inline, more is shown and the count reads 5. With
			// exactly 3 products, more stays hidden.
			if (productList.size() > 3) {
				groupHodler.more.setVisibility(View.VISIBLE);
			} else {
				groupHodler.more.setVisibility(View.GONE);
			}

			// The summary detail block is shown only while the group is collapsed; once it is
			// expanded, the child rows list the products instead.
			if (isExpanded) {
				groupHodler.detail.setVisibility(View.GONE);
			} else {
				groupHodler.detail.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			ItemHolder itemHolder;
			// Same holder pattern as the group rows, using its own layout and an ItemHolder.
			if (convertView == null) {

				convertView = getLayoutInflater().inflate(
						R.layout.vms_vehicle_query4_list_item, null);
				itemHolder = new ItemHolder();
				itemHolder.childItemLL = (LinearLayout) convertView
						.findViewById(R.id.childItemLL);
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

			// Each child row shows one product: material number, vehicle number and status.
			List<ArchivesProduct> products = list.get(groupPosition)
					.getProductList();
			itemHolder.mTextView.setText(products.get(childPosition)
					.getOrderProduct().getProduct().getMatnr());
			itemHolder.mTextView2.setText(products.get(childPosition)
					.getVehicleNum());
			itemHolder.mTextView3.setText(products.get(childPosition)
					.getVehicleSstatu());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Cached views of one group row: the order header, three inline product rows with their
		 * containers, the product count and the more indicator.
		 */
		private class GroupHodler {
			private RelativeLayout main;
			// 整个订单的详情（全部内容）
			private RelativeLayout detail;

			// 第一列
			public TextView mTextView;
			public TextView mTextView2;
			public TextView mTextView3;

			// 第二列
			public TextView mTextView4;
			public TextView mTextView5;
			public TextView mTextView6;

			// 第三列
			public TextView mTextView42;
			public TextView mTextView52;
			public TextView mTextView62;

			// 第四列
			public TextView mTextView43;
			public TextView mTextView53;
			public TextView mTextView63;

			// 其他详情
			public TextView mtext11View2;
			public TextView mTextView7;

			// 包含其他产品的那一部分
			public LinearLayout otherRL;
			public LinearLayout otherRL2;
			public LinearLayout otherRL3;

			// 查看 整个订单详情
			public TextView more;
			// 包含从第二列开始到查看的线性布局
			public LinearLayout line;

		}

		/**
		 * Cached views of one child row.
		 */
		private class ItemHolder {
			public LinearLayout childItemLL;

			public TextView mTextView;
			public TextView mTextView2;
			public TextView mTextView3;

		}
	}

	/**
	 * Opens the info screen for a tapped inline row, with the tapped product alone and its
	 * group's order.
	 */
	private class OtherOnClickListener implements View.OnClickListener{
		/**
		 * The group and product index are captured when the row is bound, because the listener
		 * runs after the bind call has returned.
		 */
		private int groupPosition;			
		private int childPosition;
		
		public OtherOnClickListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			String vehicleNum = ((ArchivesProduct)myExpandableListAdapter.getChild(groupPosition, childPosition)).getVehicleNum();
			// A product without a vehicle number opens nothing.
			if(vehicleNum!=null && !"".equals(vehicleNum)) {
					Intent intent = new Intent();
					intent.setClass(VehicleArchivesActivity.this,
							VehicleArchivesInfoActivity.class);
					Bundle bundle = new Bundle();
					VehicleArchives vehicleArchives = new VehicleArchives();
					vehicleArchives.setSalesOrder(list.get(groupPosition).getSalesOrder());
					// subList gives a view backed by the group's list. Copying its single element
					// into a new ArrayList detaches it and gives putSerializable an ArrayList to
					// serialize. Example: childPosition 1 yields a list holding only product 1.
					vehicleArchives.setProductList(new ArrayList<ArchivesProduct>(list.get(groupPosition).getProductList().subList(childPosition, childPosition + 1)));
					bundle.putSerializable("VehicleArchives", vehicleArchives);
					intent.putExtras(bundle);
					startActivity(intent);
			}
		}
	}
	
	/**
	 * Receives both request results. The type code selects the cast, so the result must match the
	 * code passed to getTask.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int type) {
			switch (type) {
			case GETVEHICLELIST:
				// The adapter and child click listener are attached only here, after list is
				// assigned. A repeated load builds a fresh adapter over the new list.
				list = (List<VehicleArchives>) result;
				myExpandableListAdapter = new MyExpandableListAdapter();
				listView.setAdapter(myExpandableListAdapter);
				listView.setOnChildClickListener(myOnChildClickListener);
				break;
				
			case GETSALERLIST:
				salerList = (String[]) result;
				Intent intent = new Intent();
				// The saler array is handed to the query screen as the extra salerList.
				intent.putExtra("salerList", salerList);
				intent.setClass(VehicleArchivesActivity.this, VehicleArchivesQueryActivity.class);				
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Same routing as OtherOnClickListener, for taps on the child rows of an expanded group.
	 */
	private ExpandableListView.OnChildClickListener myOnChildClickListener = new ExpandableListView.OnChildClickListener(){

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			boolean flag = false;
			String vehicleNum = ((ArchivesProduct) myExpandableListAdapter
					.getChild(groupPosition, childPosition)).getVehicleNum();
			if(vehicleNum!=null && !"".equals(vehicleNum)) {
					Intent intent = new Intent();
					intent.setClass(VehicleArchivesActivity.this,
							VehicleArchivesInfoActivity.class);
					Bundle bundle = new Bundle();
					VehicleArchives vehicleArchives = new VehicleArchives();
					vehicleArchives.setSalesOrder(list.get(groupPosition).getSalesOrder());
					vehicleArchives.setProductList(new ArrayList<ArchivesProduct>(list.get(groupPosition).getProductList().subList(childPosition, childPosition + 1)));
					bundle.putSerializable("VehicleArchives", vehicleArchives);
					intent.putExtras(bundle);
					startActivity(intent);
					// Reports the tap as handled only when a screen was opened.
					flag = true;
			}
			// false lets the list handle the click itself
			return flag;
		}
		
	};

}

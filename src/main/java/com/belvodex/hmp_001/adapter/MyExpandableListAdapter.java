/*
 * Feeds an ExpandableListView from a list of VehicleArchives, with one group per archive and one
 * child per product in that archive's product list. Each group row shows the sales order's ID,
 * submit date and customer name, an optional reject reason, the product count, an inline preview
 * of up to the first three products, and a marker when there are more than three. Tapping a
 * preview row opens VehicleArchivesInfoActivity with that single product. Tapping the group's main
 * area is passed to the subclass through mainitemclick. Child rows list every product of an
 * expanded group, using the same layout IDs as the first preview row.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.VehicleArchivesInfoActivity;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of vehicle archives; each group shows up to three of its
 * products inline.
 */
public abstract class MyExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Used both to inflate rows and to start the detail activity when a preview row is tapped.
	 */
	private Context context;
	/**
	 * Held by reference from the caller, and every count, group and child lookup reads it
	 * directly, so each archive and its product list must be non-null.
	 */
	private List<VehicleArchives> list;

	public MyExpandableListAdapter(Context context, List<VehicleArchives> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count equals the product count, so expanding a group lists all of its
		// products, including those past the three shown inline.
		return list.get(groupPosition).getProductList().size();
	}

	@Override
	public VehicleArchives getGroup(int groupPosition) {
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

	@Override
	public boolean hasStableIds() {
		// Group and child IDs are just positions, not tied to the data, so they are reported as
		// unstable.
		return false;
	}

	/**
	 * Caches the views found in a group row so a recycled row skips findViewById; the plain,
	 * 2-suffixed and 3-suffixed sets of text views and layouts belong to the first, second and
	 * third preview rows.
	 */
	private class GroupHodler {
		public TextView mTextView, mTextView2, mTextView3;
		public TextView mTextView42, mTextView52, mTextView62;
		public TextView mTextView43, mTextView53, mTextView63;
		public TextView mTextView4, mTextView5, mTextView6, mtext11View2;
		public TextView mTextView7;
		private RelativeLayout detail;
		private RelativeLayout main;
		public TextView more;
		public LinearLayout otherRL, otherRL2, otherRL3;
		public RelativeLayout rlr;
		public TextView rlrt;
		public LinearLayout line;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHodler hodler;
		// A new row is inflated and its holder stored as the tag only when no recycled view is
		// offered; otherwise the holder stored earlier is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.vms_vehicle_query1_list_item, null);
			hodler = new GroupHodler();
			hodler.main = (RelativeLayout) convertView.findViewById(R.id.mainRL);
			hodler.detail = (RelativeLayout) convertView
					.findViewById(R.id.detail);
			hodler.mTextView = (TextView) convertView
					.findViewById(R.id.textView5);
			hodler.mTextView2 = (TextView) convertView
					.findViewById(R.id.textView6);
			hodler.mTextView3 = (TextView) convertView
					.findViewById(R.id.textView8);
			hodler.mTextView4 = (TextView) convertView
					.findViewById(R.id.Action);
			hodler.mTextView5 = (TextView) convertView
					.findViewById(R.id.textView4);
			hodler.mTextView6 = (TextView) convertView
					.findViewById(R.id.textView9);
			hodler.mTextView42 = (TextView) convertView
					.findViewById(R.id.Action2);
			hodler.mTextView52 = (TextView) convertView
					.findViewById(R.id.textView42);
			hodler.mTextView62 = (TextView) convertView
					.findViewById(R.id.textView92);
			hodler.mTextView43 = (TextView) convertView
					.findViewById(R.id.Action3);
			hodler.mTextView53 = (TextView) convertView
					.findViewById(R.id.textView43);
			hodler.mTextView63 = (TextView) convertView
					.findViewById(R.id.textView93);
			hodler.mtext11View2 = (TextView) convertView
					.findViewById(R.id.text11View2);
			hodler.mTextView7 = (TextView) convertView
					.findViewById(R.id.textView11);
			hodler.otherRL = (LinearLayout) convertView
					.findViewById(R.id.otherRL);
			hodler.otherRL2 = (LinearLayout) convertView
					.findViewById(R.id.otherRL2);
			hodler.otherRL3 = (LinearLayout) convertView
					.findViewById(R.id.otherRL3);
			hodler.more = (TextView) convertView.findViewById(R.id.more);
			hodler.line = (LinearLayout) convertView.findViewById(R.id.LinearLayout1);
			hodler.rlr = (RelativeLayout) convertView.findViewById(R.id.rlr);
			hodler.rlrt = (TextView) convertView.findViewById(R.id.rlrt);
			convertView.setTag(hodler);
		} else {
			hodler = (GroupHodler) convertView.getTag();
		}
		// The position is stored on the view, and the listener reads it back from the tag at click
		// time, so the tap reports the group this row currently shows.
		hodler.main.setTag(groupPosition);
		hodler.main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int gp = (Integer) view.getTag();
				mainitemclick(gp);
			}
		});
		hodler.mTextView
				.setText(getGroup(groupPosition).getSalesOrder().getSalesOrderID());
		hodler.mTextView2.setText(getGroup(groupPosition).getSalesOrder()
				.getSubmitDate());
		hodler.mTextView3.setText(getGroup(groupPosition).getSalesOrder()
				.getCustomer().getCustomerName());
		
		// The reject-reason strip appears only for a non-empty reason, and visibility is set in
		// both branches because a recycled row may still show the previous group's state.
		String rlrt = getGroup(groupPosition).getSalesOrder().getRejectReason();
		if(TTStringUtil.isNullorEmpty(rlrt)){
			hodler.rlr.setVisibility(View.GONE);
		}else{
			hodler.rlr.setVisibility(View.VISIBLE);
			hodler.rlrt.setText("  驳回原因"+rlrt);
		}

		// The first preview row's texts are cleared before they are refilled, so a recycled row
		// does not keep text from another group.
		hodler.mTextView4.setText("");
		hodler.mTextView5.setText("");
		hodler.mTextView6.setText("");

		List<ArchivesProduct> productList = getGroup(groupPosition).getProductList();
		// The count covers all products, not just the three previews.
		hodler.mTextView7.setText(String.valueOf(productList.size()));
		// Each preview row is shown when the group has at least that many products and hidden
		// otherwise; with two products, rows one and two are filled and row three is gone.
		if (this.getChildrenCount(groupPosition) >= 1) {
			hodler.otherRL.setVisibility(View.VISIBLE);
			hodler.mTextView4.setText(productList.get(0).getOrderProduct().getProduct()
					.getMatnr());
			hodler.mTextView5.setText(productList.get(0).getVehicleNum());
			hodler.mTextView6.setText(productList.get(0).getVehicleSstatu());
			// A fresh listener on each bind fixes the group and product index that this tap will
			// open.
			hodler.otherRL.setOnClickListener(new OtherOnClickListener(
					groupPosition, 0));
		} else {
			hodler.otherRL.setVisibility(View.GONE);
		}

		if (this.getChildrenCount(groupPosition) >= 2) {
			hodler.otherRL2.setVisibility(View.VISIBLE);
			hodler.mTextView42.setText(productList.get(1).getOrderProduct().getProduct()
					.getMatnr());
			hodler.mTextView52.setText(productList.get(1).getVehicleNum());
			hodler.mTextView62.setText(productList.get(1).getVehicleSstatu());
			hodler.otherRL2.setOnClickListener(new OtherOnClickListener(
					groupPosition, 1));
		} else {
			hodler.otherRL2.setVisibility(View.GONE);
		}
		
		if (this.getChildrenCount(groupPosition) >= 3) {
			hodler.otherRL3.setVisibility(View.VISIBLE);
			hodler.mTextView43.setText(productList.get(2).getOrderProduct().getProduct()
					.getMatnr());
			hodler.mTextView53.setText(productList.get(2).getVehicleNum());
			hodler.mTextView63.setText(productList.get(2).getVehicleSstatu());
			hodler.otherRL3.setOnClickListener(new OtherOnClickListener(
					groupPosition, 2));
		} else {
			hodler.otherRL3.setVisibility(View.GONE);
		}
		
		// Four products give three preview rows plus the marker, while exactly three give no
		// marker.
		if (productList.size() > 3)
			hodler.more.setVisibility(View.VISIBLE);
		else
			hodler.more.setVisibility(View.GONE);
		
		// On every bind, the detail section is hidden while the group is expanded and shown while
		// it is collapsed.
		if (isExpanded) {
			hodler.detail.setVisibility(View.GONE);
		} else {
			hodler.detail.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ItemHolder {
		public LinearLayout childItemLL;
		public TextView mTextView, mTextView2, mTextView3;
	}

	/**
	 * Click handler for one preview row, bound to a group and product index when the row is bound.
	 */
	private class OtherOnClickListener implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;

		public OtherOnClickListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			ArchivesProduct product = (ArchivesProduct) getChild(groupPosition,
					childPosition);
			// Taps on products without a vehicle number do nothing.
			if (product.getVehicleNum() != null && !"".equals(product.getVehicleNum())) {
				Intent in = new Intent();
				in.setClass(context, VehicleArchivesInfoActivity.class);
				Bundle bundle = new Bundle();
				VehicleArchives va = list.get(groupPosition);
				// A new archive is sent in place of the listed one; it has the same sales order
				// but a product list holding only the tapped product.
				VehicleArchives va2 = new VehicleArchives();
				va2.setSalesOrder(va.getSalesOrder());
				// pass only the clicked product along with its sales order
				List<ArchivesProduct> data2 =new ArrayList<ArchivesProduct>();
				// The loop copies only the element at childPosition; if that index is past the end
				// of the list, the archive is sent with no product list set.
				for (int i = 0; i < va.getProductList().size(); i++) {
					if(i==this.childPosition){
						data2.add(va.getProductList().get(i));
						va2.setProductList(data2);
						break;
					}
				}
				// The archive travels as a Serializable extra under the key the receiving activity
				// reads.
				bundle.putSerializable("VehicleArchives", va2);
				in.putExtras(bundle);
				context.startActivity(in);
			}
		}
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder item;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.vms_vehicle_query4_list_item, null);
			item = new ItemHolder();
			item.childItemLL = (LinearLayout) convertView
					.findViewById(R.id.childItemLL);
			item.mTextView = (TextView) convertView.findViewById(R.id.Action);
			item.mTextView2 = (TextView) convertView.findViewById(R.id.textView4);
			item.mTextView3 = (TextView) convertView.findViewById(R.id.textView9);
			convertView.setTag(item);
		} else
			item = (ItemHolder) convertView.getTag();

		// A child row shows the product's getMatnr value, vehicle number and status, in a separate
		// layout that reuses the first preview row's ID names.
		List<ArchivesProduct> products = list.get(groupPosition).getProductList();
		item.mTextView.setText(products.get(childPosition).getOrderProduct()
				.getProduct().getMatnr());
		item.mTextView2.setText(products.get(childPosition).getVehicleNum());
		item.mTextView3.setText(products.get(childPosition).getVehicleSstatu());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves as selectable, so the list delivers child clicks.
		return true;
	}
	
	/**
	 * Called with the group position when a group's main area is tapped; the subclass decides what
	 * happens next.
	 */
	protected abstract void mainitemclick(int groupPosition);
}

/*
 * Shows vehicle archives as an expandable list, with one group per sales order and its products as
 * children. Callers push data through setDataList, which rebuilds the adapter. With null or empty
 * data, the fragment shows the empty text and a dialog that can switch MyOrderExaminationActivity
 * to its search view. A group tap opens OrderAuditDetailsActivity with the order, and a tap on a
 * child with a vehicle number opens VehicleArchivesInfoActivity with just that product.
 */
package com.belvodex.hmp_001.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.MyOrderExaminationActivity;
import com.belvodex.hmp_001.activity.OrderAuditDetailsActivity;
import com.belvodex.hmp_001.activity.VehicleArchivesInfoActivity;
import com.belvodex.hmp_001.adapter.MyExpandableListAdapter;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单审核列表界面
 * 
 * 
 */
public final class MyOrderExaminationListFragment extends BaseFragment {

	private View view;

	private ExpandableListView listView;

	private List<VehicleArchives> dataList;

	private TextView emptyTV;

	private MyExpandableListAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		// The view is inflated once, without a parent, so the same instance survives repeated
		// onCreateView calls, which detach it first.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_my_order_examination, null);
		listView = (ExpandableListView) view.findViewById(R.id.list_view);
		emptyTV = (TextView) view.findViewById(R.id.tv_empty);

		// Attached before any adapter exists; the list has no children until setAdapter runs, so
		// the handler's use of listAdapter is reached only after it is set.
		setListener();

	}

	/**
	 * Needs init to have run, so setDataList must come after onCreate.
	 */
	void setAdapter() {
		if (dataList != null) {
			listView.setVisibility(View.VISIBLE);
			emptyTV.setVisibility(View.GONE);

			listAdapter = new MyExpandableListAdapter(getActivity(), dataList) {
				@Override
				protected void mainitemclick(int groupPosition) {
					// Passed as the string "1" next to the serialized order.
					String Flag = "1";
					SalesOrder order = new SalesOrder();
					order = ((VehicleArchives) dataList.get(groupPosition))
							.getSalesOrder();

					Intent intent = new Intent();
					Bundle bundle = new Bundle();

					bundle.putSerializable("SalesOrder", order);
					intent.putExtras(bundle);
					intent.putExtra("Flag", Flag);
					intent.setClass(getActivity(),
							OrderAuditDetailsActivity.class);
					startActivity(intent);

				}
			};
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
		}

		// Null data builds no adapter and leaves any earlier one in place, only hidden; an empty
		// list gets a new adapter and still shows the dialog.
		if (dataList == null || (dataList != null && dataList.size() == 0)) {
			listView.setVisibility(View.GONE);
			emptyTV.setVisibility(View.VISIBLE);

			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage("暂无数据，请在搜索中选择销售员")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only a host of type MyOrderExaminationActivity is asked to
									// show its search view; other hosts just close the dialog.
									if (getActivity() != null
											&& getActivity() instanceof MyOrderExaminationActivity) {
										((MyOrderExaminationActivity) getActivity())
												.toSearchView();
									}
								}
							}).create().show();

		}
	}

	void setListener() {
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String vehicleNum = ((ArchivesProduct) listAdapter.getChild(
						groupPosition, childPosition)).getVehicleNum();

				// A child with a null or empty vehicle number opens nothing, yet the click is
				// still reported as handled.
				if (vehicleNum != null && !vehicleNum.equals("")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							VehicleArchivesInfoActivity.class);
					Bundle bundle = new Bundle();
					VehicleArchives parent_va = ((VehicleArchives) dataList
							.get(groupPosition));

					VehicleArchives child_va = new VehicleArchives();
					child_va.setSalesOrder(parent_va.getSalesOrder());

					List<ArchivesProduct> childList = new ArrayList<ArchivesProduct>();
					// Copies only the product at childPosition, e.g. position 2 of 5 gives
					// child_va a one-item list holding product 2; an out-of-range position leaves
					// its product list unset.
					for (int i = 0; i < parent_va.getProductList().size(); i++) {
						if (i != childPosition) {
							continue;
						}

						childList.add((ArchivesProduct) parent_va.getProductList().get(i));
						child_va.setProductList(childList);
						break;
					}

					bundle.putSerializable("VehicleArchives", child_va);
					intent.putExtras(bundle);

					startActivity(intent);
				}

				return true;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	/**
	 * Each call replaces the data and rebuilds the adapter from it.
	 */
	public void setDataList(List<VehicleArchives> dataList) {
		this.dataList = dataList;
		setAdapter();
	}
}

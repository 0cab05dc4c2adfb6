/*
 * Shows a list of vehicle archives, one expandable group per VehicleArchives entry with its
 * ArchivesProduct children, and sends taps on the list to other screens. onCreateView runs init,
 * which inflates the layout, creates the backing list and wires the child-click listener and the
 * adapter in that order. setDataList then refills that list in place. A tap on a group opens its
 * sales order for revision and waits for a result, and any result asks a MyOrderRejectActivity
 * host to refresh.
 */
package com.belvodex.hmp_001.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.MyOrderRejectActivity;
import com.belvodex.hmp_001.activity.ReviseDPOrderActivity;
import com.belvodex.hmp_001.activity.VehicleArchivesInfoActivity;
import com.belvodex.hmp_001.adapter.MyExpandableListAdapter;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.List;

public final class MyRejectOrderExaminationListFragment extends BaseFragment {
	private List<VehicleArchives> dataList; 
	private TextView emptyTV;
	private ExpandableListView listView;
	private MyExpandableListAdapter listAdapter;
	private View view;
	int	clickposition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
	}

	void init(){
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_order_examination, null);
		listView = (ExpandableListView)view.findViewById(R.id.list_view);
		emptyTV = (TextView) view.findViewById(R.id.tv_empty);
		// A new list is made on every init, and the adapter is built around this same object,
		// which is why setDataList refills it rather than assigning the field.
		dataList = new ArrayList<VehicleArchives>();
		setListener();
		setAdapter();
	}
	
	@SuppressWarnings("deprecation")
	void setAdapter(){
		// The list is always shown and the empty-text view always hidden here, even while dataList
		// is still empty.
		listView.setVisibility(View.VISIBLE);
		emptyTV.setVisibility(View.GONE);
		
		listAdapter = new MyExpandableListAdapter(getActivity(),dataList) {
			
			@Override
			protected void mainitemclick(int parentint) {
				clickposition=parentint;
				SalesOrder salesOrder = new SalesOrder();
				String Flag = "1";  //标志
				salesOrder = dataList.get(parentint).getSalesOrder();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putSerializable("SalesOrder",salesOrder);
				intent.putExtras(bundle);// 装载数据
				intent.putExtra("Flag", Flag);// 装载标志
				intent.setClass(getActivity(),
						ReviseDPOrderActivity.class);
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(intent, 1);
			}
		};
		
		listView.setAdapter(listAdapter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TTLogUtil.i("WWWWWWWWWWWWWW"+requestCode+"--"+resultCode+"---1");
		// Any request and result code, cancel included, triggers the host's refresh. Under another
		// host activity the result is only logged.
		if(getActivity() instanceof MyOrderRejectActivity){
			MyOrderRejectActivity oActivity=(MyOrderRejectActivity)getActivity();
			oActivity.upDate();
		}
		
	}

	void setListener(){
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition,
					final long id) {
				
				ArchivesProduct product = ((ArchivesProduct)listAdapter.getChild(groupPosition, childPosition));
				String vehicleNum = product.getVehicleNum();
				// Navigation needs a non-empty vehicle number. The clicked product alone is passed,
				// with its group's order.
				if(!TTStringUtil.isNullorEmpty(vehicleNum)){
					Intent intent = new Intent();
					intent.setClass(getActivity(), VehicleArchivesInfoActivity.class);
					Bundle bundle = new Bundle();
					VehicleArchives vehicleArchives = new VehicleArchives();
					vehicleArchives.setSalesOrder(dataList.get(groupPosition).getSalesOrder());
					// subList(childPosition, childPosition + 1) holds just the clicked product;
					// child 2 takes indexes 2 up to 3. It is copied into a new ArrayList so the
					// bundle gets a standalone list rather than a view into the group's list.
					vehicleArchives.setProductList(new ArrayList<ArchivesProduct>(dataList.get(groupPosition).getProductList().subList(childPosition, childPosition + 1)));
					bundle.putSerializable("VehicleArchives", vehicleArchives);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
				// The click is consumed even when the vehicle number is empty and nothing opens.
				return true;
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view creation rebuilds the view, the list and the adapter, so rows set earlier are
		// dropped.
		init();
		
		return  view;
		 
	}



	/**
	 * Must run after onCreateView, because the list and adapter are null until init. A null
	 * argument makes addAll throw.
	 */
	public void setDataList(List<VehicleArchives> dataList) {
		this.dataList.clear();
		this.dataList.addAll(dataList);
		listAdapter.notifyDataSetChanged();
	}

}

/*
 * Shows the products of a vehicle archive, passed in by the launching intent, as list rows with a
 * material number, a vehicle number and a vehicle status. onCreate reads the serialized
 * VehicleArchives extra and stores its product list in the list field. It then binds a ListAdapter
 * that reads that same field on every count and row request. Tapping a row's vehicle-number text
 * searches the list for that number and, on a match, opens VehicleArchivesInfoActivity with the
 * whole archive.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.List;

public class VmsVehicleQuery4MainActivity extends BaseActivity {
	private ListAdapter				listadapter;
	private ListView				listView	= null;
	/**
	 * Holds the list object returned by vehicleArchives.getProductList(); the adapter and the
	 * click handler both read this field.
	 */
	private List<ArchivesProduct>	list;
	private VehicleArchives			vehicleArchives;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_vehicle_query5_configuration);
		setTitleText("车辆号列表");
		hideRightButton();
		listView = (ListView) findViewById(R.id.listView1);
		Intent intent = this.getIntent();
		// The extras must contain a serializable under "VehicleArchives"; if the bundle or that
		// key is missing, this line fails before the list is set.
		vehicleArchives = (VehicleArchives) intent.getExtras().getSerializable("VehicleArchives");
		list = vehicleArchives.getProductList();
		// A new activity instance starts with listadapter null, so this branch creates the adapter
		// and binds it to the ListView.
		if (listadapter == null) {
			listadapter = new ListAdapter(this);
			listView.setAdapter(listadapter);
		} else {
			listadapter.notifyDataSetChanged();
		}
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so row content comes only
	 * from getView reading list by position.
	 */
	class ListAdapter extends BaseAdapter {
		private Context	mContext;

		public ListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewCache viewCache = null;
			// The row is inflated and its three TextViews are looked up only for a new view; a
			// recycled view gets them back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.vms_vehicle_query4_list_item, null);
				viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.Action);
				viewCache.mTextView2 = (TextView) convertView.findViewById(R.id.textView4);
				viewCache.mTextView3 = (TextView) convertView.findViewById(R.id.textView9);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ItemViewCache) convertView.getTag();
			}
			// The material number is reached through the order product, so getOrderProduct() and
			// getProduct() must be non-null for every element.
			viewCache.mTextView.setText(list.get(position).getOrderProduct().getProduct().getMatnr());
			viewCache.mTextView2.setText(list.get(position)
					.getVehicleNum());
			viewCache.mTextView3.setText(list.get(position)
					.getVehicleSstatu());
			// Tapping a vehicle number opens the archive details once it is found in the list
			viewCache.mTextView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// v is the clicked TextView itself, and View.findViewById checks the view's
					// own id first, so this returns v when its id is textView4.
					TextView tox = (TextView) v.findViewById(R.id.textView4);
					String wstx = tox.getText().toString();
					if (wstx.equals("") || wstx.equals(null)) {

					} else {
						// Example with vehicle numbers A, B and C, where B is tapped: index 0
						// takes the else branch and refreshes the list, index 1 matches and starts
						// the details screen, and break stops the loop.
						for (int i = 0; i < list.size(); i++) {
							String ws1 = list.get(i).getVehicleNum();
							if (ws1.equals(wstx)) {
								Intent intent = new Intent();
								intent.setClass(VmsVehicleQuery4MainActivity.this,
										VehicleArchivesInfoActivity.class);
								Bundle bundle = new Bundle();
								// The whole archive is passed, not only the tapped product, under
								// the same key that this screen reads in onCreate.
								bundle.putSerializable("VehicleArchives", vehicleArchives);
								intent.putExtras(bundle);
								startActivity(intent);
								break;
							} else {
								vehicleArchives.setProductList(list);
								listadapter.notifyDataSetChanged();
							}
						}
					}
				}
			});
			return convertView;
		}

		private class ItemViewCache {
			public TextView	mTextView;
			public TextView	mTextView2;
			public TextView	mTextView3;
		}

	}
}

/*
 * Read-only counterpart of the contacts list: binds each AbsCustom in the given list to a row of
 * four TextViews and reuses rows through a ViewHolder kept in the view tag. The list is held by
 * reference, so changes its owner makes appear after notifyDataSetChanged.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.vo.custom.AbsCustom;

import java.util.ArrayList;

public class ContractInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<AbsCustom> contractInfoList;
	private Context context;
	
	public ContractInfoAdapter(ArrayList<AbsCustom> contractInfoList, Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.contractInfoList=contractInfoList;
	}

	@Override
	public int getCount() {
		return contractInfoList.size();
	}

	@Override
	public AbsCustom getItem(int index) {
		return contractInfoList.get(index);
	}

	@Override
	public long getItemId(int id) {
		// All rows share id 0; entries are told apart by position, as getItem does.
		return 0;
	}

	/*
        * view :旧的item布局
        * 性能优化
        */
	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		
		ViewHolder viewHolder; 
		View view = convertView;
		// Inflate and look up the four fields only for a new row; a recycled one already carries
		// them in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.contract_item, null);
			viewHolder.name = (TextView) view.findViewById(R.id.contract_name);
			viewHolder.telephone = (TextView) view.findViewById(R.id.contract_telephone);
			viewHolder.partment = (TextView) view.findViewById(R.id.contract_partment);
			viewHolder.email = (TextView) view.findViewById(R.id.contract_email);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Text is rebound on every call because a recycled row still holds the previous entry.
		viewHolder.name.setText(contractInfoList.get(position).getContactsName());
		viewHolder.telephone.setText(contractInfoList.get(position).getContactTelphone());
		viewHolder.partment.setText(contractInfoList.get(position).getCustomerPartment());
		viewHolder.email.setText(contractInfoList.get(position).getCustomerAddress());
		return view;
	}

	public class ViewHolder {
		public TextView name;
		public TextView telephone;
		public TextView partment;
		public TextView email;
	}
}

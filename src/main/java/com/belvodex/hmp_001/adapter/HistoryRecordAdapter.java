/*
 * Lists Schedule records as rows showing each record's date and work-type text, and reuses row
 * views through a ViewHolder stored in the tag.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.vo.schedule.Schedule;

import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter{
	private List<Schedule> historyRecordList;
	private LayoutInflater inflater;
	
	public HistoryRecordAdapter(Context context,List<Schedule> historyRecordList)
    {
		this.historyRecordList = historyRecordList;
		inflater = LayoutInflater.from(context);
    }

	@Override
	public int getCount() {
		return historyRecordList.size();
	}

	@Override
	public Schedule getItem(int position) {
		return historyRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal the position, so they stay stable only while the list order does not change.
		return position;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null view means nothing to recycle: inflate the row and cache its two TextViews;
		// otherwise the cached holder is reused.
		if(view==null){
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.historyrecord_item, null);
			viewHolder.data = (TextView) view.findViewById(R.id.recordItem);
			viewHolder.recordType = (TextView) view.findViewById(R.id.recordType);
			view.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) view.getTag();
		}

		// Both fields are rebound on every call because a reused row still shows its previous
		// record.
		viewHolder.data.setText(getItem(arg0).getDate());
		viewHolder.recordType.setText(getItem(arg0).getWorkTypeText());
	
		return view;
	 }
	
	
	
	public class ViewHolder{
		TextView data;
		TextView recordType;
	}

}

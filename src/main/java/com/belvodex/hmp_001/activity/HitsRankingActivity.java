/*
 * Loads a points ranking once in onCreate: init finds the ListView, then getData asks
 * HitsRankingMethod for the data behind the wait layer and receives it in onGetResultAcion. A
 * HashMap result supplies the current user's entry, shown as a text header, and the ranking list,
 * shown through MyAdapter. Each row's progress bar is scaled against the hit count of row 0, which
 * the adapter records when it draws that row.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.HitsRankingMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.hitsranking.HitsItemInfo;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分排行榜
 *
 */
public class HitsRankingActivity extends BaseActivity{

	private HitsRankingMethod hitsRankingMethod;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_hits_ranking);
		setTitleText(R.string.hits_ranking);
		hitsRankingMethod = new HitsRankingMethod(this);
		hideRightButton();
		init();
		getData();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		listView = (ListView)findViewById(R.id.list);
	}
	
	/**
	 * 请求数据
	 */
	private void getData(){
		// Passes request code 1 and a null parameter; the data is delivered to onGetResultAcion
		// rather than returned here.
		hitsRankingMethod.getTask(getWaitLayer(), onGetResultAcion, 1, null);
	}
	
	/**
	 * 取值回调
	 */
	 OnGetResultAction onGetResultAcion = new OnGetResultAction(){
			@SuppressWarnings("unchecked")
			@Override
			public void getResult(Object result, int num) {
				// Any result that is not a HashMap is ignored, leaving the list empty.
				if(result instanceof HashMap){
					Map<String, Object> resultMap = (Map<String, Object> )result;
					HitsItemInfo myHitsInfo = (HitsItemInfo) resultMap.get("MyHitsInfo");
					List<HitsItemInfo> hitsInfoList = (List<HitsItemInfo>) resultMap.get("HitsInfoList");
					if(myHitsInfo != null){
						TextView textView = new TextView(HitsRankingActivity.this);
						textView.setText(myHitsInfo.getRealName()+"  "+"当前排名："+myHitsInfo.getRank()+"  我的积分："+myHitsInfo.getHitCount());
						// The header is added before setAdapter below, and only when the map holds
						// a MyHitsInfo entry.
						listView.addHeaderView(textView);
					}
					if(hitsInfoList != null){
						listView.setAdapter(new MyAdapter(HitsRankingActivity.this, hitsInfoList));
					}
				}
			};
	 };
	 
	 class MyAdapter extends BaseAdapter{

		 private Context context;
		 private List<HitsItemInfo> list;
		 /**
		  * Shared by all rows and set only when row 0 is drawn, so rows drawn before it show zero
		  * progress.
		  */
		 private int maxNum = 0;
		 public MyAdapter(Context context,List<HitsItemInfo> list){
			 this.context = context;
			 this.list = list;
		 }
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HitsItemInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.get(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListCache lc = null;
			if(convertView == null){
				lc = new ListCache();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_hits_ranking, null);
				lc.userName = (TextView)convertView.findViewById(R.id.user_name);
				lc.hitsNum = (TextView)convertView.findViewById(R.id.hits_num);
				lc.progressBar  = (ProgressBar)convertView.findViewById(R.id.progressBar);
				convertView.setTag(lc);
			}else{
				lc = (ListCache)convertView.getTag();
			}
			lc.userName.setText(getItem(position).getRealName());
			lc.hitsNum.setText(getItem(position).getHitCount());
			lc.progressBar.setMax(100);
			if(position == 0){
			// Hit counts are strings and must parse as integers, or parseInt throws.
			maxNum = Integer.parseInt(getItem(position).getHitCount());
			}
			Log.v("Tag", "maxNum---->"+maxNum);
			
			
			// Progress is a percentage of row 0's count using integer division. With 200 at row 0,
			// a row with 50 gets 50*100/200 = 25. A maxNum of 0 gives 0 instead of dividing by
			// zero.
			lc.progressBar.setProgress(maxNum > 0 ? Integer.parseInt(getItem(position).getHitCount())*100/maxNum : 0);
			return convertView;
		}
		 
		class ListCache{
			TextView userName;
			TextView hitsNum;
			ProgressBar progressBar;
		}
		 
	 }

}

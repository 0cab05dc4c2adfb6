/*
 * Lists payment records for one status and lets the user open, edit or delete them. The status
 * comes from the fragment arguments and is sent as "CheckState" in a type 1 request; the result
 * list replaces the adapter. A long press stores the item's payment number and shows a menu.
 * Delete asks for confirmation and sends a type 2 request; a result tagged "1" reloads the list.
 * The view is inflated once in onCreate and returned again on each onCreateView.
 */
package com.belvodex.hmp_001.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CreateSalesOutstandingActivity;
import com.belvodex.hmp_001.activity.ShowSalesOutstandingActivity;
import com.belvodex.hmp_001.method.SalesOutstandingMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderPay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 账目信息的历史信息 */
public class SalesOutstandingHistoryFragment extends BaseFragment {

	private SalesOutstandingMethod salesOutstandingMethod;

	private MyAdapter myAdapter;
	private ListView listview;
	/**
	 * Read from the arguments; it is sent as CheckState and compared with the no_submit and
	 * already_rejected strings to choose edit or view.
	 */
	private String status = "";
	/**
	 * Holds the payment number of the last long-pressed row; the delete confirmation reads it.
	 */
	private String paymentNum = "";
	private View showViwe;
	/** Set when a search's result is shown: the next resume keeps it instead of reloading the tab. */
	public boolean keepSearch;

	
	
	/**
	 * Use this factory, because onCreate reads "status" from the arguments without a null check.
	 */
	public static SalesOutstandingHistoryFragment newInstance(String status){
		SalesOutstandingHistoryFragment salesOutstandingHistoryFragment = new SalesOutstandingHistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		salesOutstandingHistoryFragment.setArguments(bundle);
		return salesOutstandingHistoryFragment;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getString("status");
        salesOutstandingMethod = new SalesOutstandingMethod(getActivity());
        // The load is requested before initGUI; initGUI must run before setListener, which
        // attaches to the listview it creates.
        refreshData();
        initGUI();
        setListener();
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	// On first display onCreate and onResume both load, so two requests are sent.
    	if (!keepSearch) {
    		refreshData();
    	}
    	// Cleared each time, so only the single resume after a search keeps its results.
    	keepSearch = false;
    }
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The same view object outlives the fragment's view; detaching it from any earlier parent
		// avoids the "child already has a parent" error when it is added again.
		ViewGroup p = (ViewGroup) showViwe.getParent();
		if (p != null) {
			p.removeView(showViwe);
		}
		return showViwe;

	}

	private void initGUI() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The activity's hkjl_layout is passed only as the parent for layout params; attachToRoot
		// is false.
		showViwe = inflater.inflate(R.layout.sales_outstanding_fragment,
				(ViewGroup) getActivity().findViewById(R.id.hkjl_layout),
				false);
		listview = (ListView) showViwe.findViewById(R.id.list);

	}

	private void setListener() {
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				SalesOrderPay sop = myAdapter.getItem(position);
				paymentNum = sop.getPaymentNum();
				showAlertDialog(position);
				return false;
			}
		});
	}

	public void showAlertDialog(final int position) {
		String[] item;
		// Editable statuses offer "修改" in place of "查看"; indexes 0, 1 and 2 mean the same in both
		// menus.
		if (getString(R.string.no_submit).equals(status)||getString(R.string.already_rejected).equals(status)) {
			item = new String[] { "修改", "删除", "取消" };
		} else {
			item = new String[] { "查看", "删除", "取消" };
		}
		new AlertDialog.Builder(getActivity())
				.setItems(item, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent();
						switch (arg1) {
						// 修改或查看
						case 0:							
							// The same status test picks the editing activity or the read-only
							// one.
							if (getString(R.string.no_submit).equals(status)||getString(R.string.already_rejected).equals(status)) {
								intent.setClass(getActivity(),
										CreateSalesOutstandingActivity.class);
							} else {
								intent.setClass(getActivity(),
										ShowSalesOutstandingActivity.class);
							}
							intent.putExtra("flag", "history");
							// putExtra needs SalesOrderPay to be Serializable or Parcelable.
							intent.putExtra("salesOrderPay", myAdapter.getItem(position));
							startActivity(intent);
							break;
						// 删除
						case 1:
							// "确定" is set as the negative button and runs the delete; "取消" has a
							// null listener, so it only closes the dialog.
							new AlertDialog.Builder(getActivity())
									.setMessage("是否删除该条信息")
									.setNeutralButton("取消", null)
									.setNegativeButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													// Deletes by the stored paymentNum rather than by
													// position; the answer comes back as type 2.
													salesOutstandingMethod.getTask(getWaitLayer(),2,paymentNum,onGetResultAcion);
												}
											}).show();
							break;
						// 取消
						default:
							arg0.dismiss();
							break;
						}
					}

				}).show();
	}

	@Override
	public String getToken() {
		// Returns the saved login token, or "" when none is stored.
		String token = getActivity().getSharedPreferences("login_token", Context.MODE_PRIVATE).getString("token", "");
		return token;
}
	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// 请求参数
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("CheckState", status);
		// The answer comes back as type 1 and is shown by refreshData(list).
		salesOutstandingMethod.getTask(getWaitLayer(),1,map,onGetResultAcion);
	}

	public void refreshData(List<SalesOrderPay> list) {
		// A new adapter replaces the old one on each load, so rows are never merged.
		myAdapter = new MyAdapter(list);
		listview.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
	}

	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@Override
		public void getResult(Object result, int type) {
			switch(type){
			case 1:
				List<SalesOrderPay> list = (List<SalesOrderPay>) result;
				// An empty list still replaces the adapter, clearing the old rows after the toast.
				if (list.size() == 0) {
					Toast.makeText(getActivity(), R.string.not_data, Toast.LENGTH_SHORT)
							.show();
				}
				refreshData(list);
				break;
			case 2:
				MyResult mr = (MyResult)result;
				String message = mr.getMessage();
				// An empty or null server message falls back to the get_error string.
				if ("".equals(message) || null == message) {
					message = getString(R.string.get_error);
				}
				// Only tag "1" reloads the list; the message is shown either way.
				if("1".equals(mr.getTag())){
					refreshData();
				}
				Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
				break;
			}	
		}
	};
	
	class MyAdapter extends BaseAdapter {

		List<SalesOrderPay> data;

		public MyAdapter(List<SalesOrderPay> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public SalesOrderPay getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemCache ic;
			// Reuses the recycled row's cached TextViews; only new rows are inflated and looked
			// up.
			if (convertView == null) {
				ic = new ItemCache();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.sales_outstanding_history_item, null);
				ic.tv1 = (TextView) convertView.findViewById(R.id.textItem);
				ic.tv2 = (TextView) convertView.findViewById(R.id.textItem2);
				ic.tv3 = (TextView) convertView.findViewById(R.id.textItem3);
				ic.tv4 = (TextView) convertView.findViewById(R.id.textItem4);
				ic.tv5 = (TextView) convertView.findViewById(R.id.textItem5);
				convertView.setTag(ic);
			} else {
				ic = (ItemCache) convertView.getTag();
			}
			SalesOrderPay sop = data.get(position);
			ic.tv1.setText("回款单号：" + sop.getPaymentNum());
			ic.tv2.setText(sop.getPaymentDate());
			ic.tv3.setText("客户：" + sop.getCustomerName());
			ic.tv4.setText("回款方式：" + sop.getPaymentWay());
			ic.tv5.setText("回款金额：" + sop.getPayAmount());

			return convertView;
		}

		class ItemCache {
			TextView tv1;
			TextView tv2;
			TextView tv3;
			TextView tv4;
			TextView tv5;
		}

	}

}

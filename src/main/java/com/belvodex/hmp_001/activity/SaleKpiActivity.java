/*
 * A KPI sales report screen that lists an amount for each office. Each time the screen resumes, it
 * requests the report using the start and end date fields and the current user's name. The
 * callback for type 3 replaces outlist with the rows of the "TB_Office" table and refreshes the
 * adapter, which shows OfficeName and OfficeAmount on each row.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.entity.ResultEntity;
import com.belvodex.hmp_001.method.UserMethod;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.tt.android.adapter.TTCommonAdapter;
import com.tt.android.adapter.TTViewHolder;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * KPI销售报表
 * 
 */
public class SaleKpiActivity extends BaseActivity {
	Context context = this;
	private ListView list_kpi;
	OfficeAdapter officeAdapter;
	// 开始日期
	private EditText edt_ksrq;
	// 结束日期
	private EditText edt_jsrq;

	/**
	 * The adapter is built over outlist itself, and outlist is only changed in place, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private TTCommonAdapter<Map<String, String>> mListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_salekpi);
		this.setTitleText("KPI销售报表");
		hideRightButton();
		initView();

	}

	private void initView() {
		edt_ksrq = (EditText) findViewById(R.id.edt_ksrq);
		edt_jsrq = (EditText) findViewById(R.id.edt_jsrq);
		list_kpi = (ListView) findViewById(R.id.list_kpi);
		// The end date is today; the start date is computed from it by TTStringUtil.getDate.
		String str_jsrq = TTStringUtil.getCurrentDate();
		String str_ksrq = TTStringUtil.getDate(0, str_jsrq, 2, 365);

		// Both fields drop the text after the last '-', so a value shaped like "A-B-C" is shown as
		// "A-B".
		edt_jsrq.setText(str_jsrq.substring(0, str_jsrq.lastIndexOf("-")));
		edt_ksrq.setText(str_ksrq.substring(0, str_ksrq.lastIndexOf("-")));

		// outlist is initialised in its field declaration, which runs before onCreate, so it is
		// not null here.
		mListViewAdapter = new TTCommonAdapter<Map<String, String>>(this,outlist, R.layout.kpioffice_item) {

			@Override
			public void convert(TTViewHolder helper, Map<String, String> item) {
				TextView tv_officeName = helper.getView(R.id.tv_officename);
				TextView tv_officeAmount = helper.getView(R.id.tv_officeamount);
				tv_officeName.setText(item.get("OfficeName"));
				tv_officeAmount.setText(item.get("OfficeAmount"));
			}
		};
		list_kpi.setAdapter(mListViewAdapter);
	}

	// 办事处数据集
	public ArrayList<Map<String, String>> outlist = new ArrayList<Map<String, String>>();

	@Override
	protected void onResume() {
		super.onResume();
		// The report is fetched again on every resume, using whatever the date fields hold at that
		// moment; the parameters are start date, end date and user name, in that order.
		new UserMethod(this).getMyAsyncTask(getWaitLayer(), UserMethod.GETVEHICLESALESALEQUANTITYLIST,
				new String[] { edt_ksrq.getText().toString(), edt_jsrq.getText().toString(),
						VehicleApp.getInstance_3().getUserinfo().get_user().getUserName() },
				onGetResultAcion);
	}

	/**
	 * Serves rows straight from outlist. getItemId is always 0, and getView inflates
	 * kpioffice_item only when no recycled view is given and tags it with an empty ViewHolder.
	 */
	public class OfficeAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public OfficeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return outlist.size();
		}

		public Object getItem(int position) {
			return outlist.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			public TextView tv_officeName;
			public TextView tv_officeAmount;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ViewHolder vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.kpioffice_item, null);
				convertView.setTag(vh);
			}
			return convertView;
		}
	}

	/**
	 * KPI 销售报表查询结果回调
	 */
	private OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object obj, int type) {
			switch (type) {
			// Type 3 shows the "TB_Office" table from the result in list_kpi.
			case 3:
				ResultEntity result = (ResultEntity) obj;
				// Clearing before addAll stops rows from building up across repeated resumes.
				outlist.clear();
				outlist.addAll(result.getResult().getOutTable().get("TB_Office"));
				mListViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	};

}

/*
 * Shows the stock detail rows for one material number, which arrives in the intent along with the
 * search mode. On create it opens the wait layer and runs MyAsyncTask, which asks
 * SAPService.getStockItemData for the rows. The task refills data in place and shows the header
 * once the response tag is "1". The nested StockSearchListAdapter renders each row of data's first
 * table. When StockSearchActivity's static mode is "3", the adapter shows an extra block and row
 * taps open StockSearchItemdetailActivity. Stockkuchun pairs a row map with a list of detail maps,
 * and Stockinfo builds a comparison key from a row.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.tt.android.util.TTLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 库存查询条目详细信息展示
 */
public class StockSearchItemActivity extends BaseActivity {
    /**
     * Tables from the response; only index 0 is displayed.
     */
    private List<List<Map<String, String>>> data;
    /**
     * Stockkuchun entries, cleared by initdatasub each time it runs.
     */
    private List<Stockkuchun> datasub;
    private ListView lv;
    private LinearLayout titleLL;

    private StockSearchListAdapter adapter;
    private SAPService sapService;

    private String standard = "";
    private String matnr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_stock_search_item);
        hideRightButton();
        initVariable();
        initView();
    }

    private void initVariable() {
        titleLL = (LinearLayout) findViewById(R.id.ll_title);

        // standard and matnr come from StockSearchActivity's row click. Both are sent with the
        // item query and passed on to the detail screen.
        standard = getIntent().getStringExtra("standard");
        matnr = getIntent().getStringExtra("matnr");
        datasub = new ArrayList<StockSearchItemActivity.Stockkuchun>();
        data = new ArrayList<List<Map<String, String>>>();
        // An empty first table is added before the adapter is attached. getCount reads
        // mData.get(0) and would fail on an empty outer list.
        data.add(new ArrayList<Map<String, String>>());
        lv = (ListView) findViewById(R.id.lv_content);
        adapter = new StockSearchListAdapter(this, data);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice reads the static mode of StockSearchActivity, while the extra passed
                // on is the standard received in this activity's intent.
                if (StockSearchActivity.standard.equals("3")) {
                    Intent intent = new Intent();
                    intent.setClass(StockSearchItemActivity.this, StockSearchItemdetailActivity.class);
                    intent.putExtra("standard", standard);
                    intent.putExtra("matnr", matnr);
                    startActivity(intent);
                }
            }

        });
        sapService = new SAPService(this);
    }

    private void initView() {
        // The title shows the material number. The wait layer stays until onPostExecute closes it,
        // whether or not a result came back.
        setTitleText(matnr);
        showWaitLayer();
        new MyAsyncTask().executeTask();
        TTLogUtil.i("intiView");
    }

    public void initdatasub(List<List<Map<String, String>>> list) {
        List<Map<String, String>> lists = list.get(0);
        datasub.clear();
        for (int i = 0; i < lists.size(); i++) {
            for (int j = 0; j < datasub.size(); j++) {
                if (Stockinfo(datasub.get(j).getInfo()).equals(Stockinfo(lists.get(i)))) {

                } else {

                }
            }
        }
    }

    /**
     * Joins MJXS, SJ and MSXPZ into one key with no separator, so A, B and C give ABC. A missing
     * value is appended as the text null.
     */
    private String Stockinfo(Map<String, String> info) {
        return new StringBuilder(String.valueOf(info.get("MJXS"))).append(info.get("SJ")).append(info.get("MSXPZ"))
                .toString();
    }

    private class MyAsyncTask extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            TTLogUtil.i("intiView");
            return sapService.getStockItemData(standard, matnr);// 返回列表数据
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o != null) {
                BaseInputEntity<SAPOutputEntity> tempData = (BaseInputEntity<SAPOutputEntity>) o;
                // Only tag "1" replaces the rows and shows the header; otherwise the list keeps
                // its empty first table.
                if ("1".equals(tempData.getTag())) {
                    // Cleared and refilled in place because the adapter holds this same list.
                    data.clear();
                    data.addAll(tempData.getResult().getOutTable());
                    if (adapter == null) {
                        adapter = new StockSearchListAdapter(StockSearchItemActivity.this, data);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    titleLL.setVisibility(View.VISIBLE);
                }
            }
            closeWaitLayer();
        }

    }

    public class StockSearchListAdapter extends BaseAdapter {
        private Context mContext;
        protected List<List<Map<String, String>>> mData;

        public StockSearchListAdapter(Context mContext, List<List<Map<String, String>>> mData) {
            super();
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // Row count is the size of the first table only.
            return mData.get(0).size();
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
            StockSearchListAdapter.Handler handler;
            // Views are looked up once per inflated row and kept in a Handler set as the view's
            // tag, so recycled rows reuse them.
            if (convertView == null) {
                handler = new StockSearchListAdapter.Handler();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_search_detail_list_item3, null);
                handler.mjxsTV = (TextView) convertView.findViewById(R.id.tv_mjxs);
                handler.sjTV = (TextView) convertView.findViewById(R.id.tv_sj);
                handler.msxpzTV = (TextView) convertView.findViewById(R.id.tv_msxpz);
                handler.wbTV = (TextView) convertView.findViewById(R.id.tv_wb);
                handler.numTV = (TextView) convertView.findViewById(R.id.tv_num);

                handler.DpTV = (TextView) convertView.findViewById(R.id.tv_dp);
                handler.ZhuziTV = (TextView) convertView.findViewById(R.id.tv_zl);
                handler.dp3 = (RelativeLayout) convertView.findViewById(R.id.dp3);
                handler.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                convertView.setTag(handler);
            } else {
                handler = (StockSearchListAdapter.Handler) convertView.getTag();
            }
            setData(handler, mData, position);
            return convertView;
        }

        public void setData(StockSearchListAdapter.Handler handler, List<List<Map<String, String>>> data, int position) {
            // Each position reads the matching row of the first table.
            Map<String, String> itemData = data.get(0).get(position);
            String mjxs = itemData.get("MJXS");
            String sj = itemData.get("SJ");
            String msxpz = itemData.get("MSXPZ");
            String wb = itemData.get("WB");
            String statestr = itemData.get("LGORTTEXT");
            handler.tv_state.setText(statestr);
            // Each of MJXS, SJ, MSXPZ and WB is shown with its label prefix unless it is the empty
            // string, in which case the view is hidden. A missing key does not hide the field.
            if (!"".equals(mjxs)) {
                handler.mjxsTV.setVisibility(View.VISIBLE);
                handler.mjxsTV.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.zc_mjxs)))
                        .append(itemData.get("MJXS")).toString());
            } else {
                handler.mjxsTV.setVisibility(View.GONE);
            }
            if (!"".equals(sj)) {
                handler.sjTV.setVisibility(View.VISIBLE);
                handler.sjTV.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.zc_sj)))
                        .append(itemData.get("SJ")).toString());
            } else {
                handler.sjTV.setVisibility(View.GONE);
            }
            if (!"".equals(msxpz)) {
                handler.msxpzTV.setVisibility(View.VISIBLE);
                handler.msxpzTV.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.zc_msxpz)))
                        .append(itemData.get("MSXPZ")).toString());
            } else {
                handler.msxpzTV.setVisibility(View.GONE);
            }
            if (!"".equals(wb)) {
                handler.wbTV.setVisibility(View.VISIBLE);
                handler.wbTV.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.zc_wb)))
                        .append(itemData.get("WB")).toString());
            } else {
                handler.wbTV.setVisibility(View.GONE);
            }
            // The dp3 block appears only in mode "3", read from StockSearchActivity's static
            // field.
            if (StockSearchActivity.standard.equals("3")) {
                handler.dp3.setVisibility(View.VISIBLE);
            } else {
                handler.dp3.setVisibility(View.GONE);
            }
            // BSTKD and VKBURTEXT are set on every row, even when dp3 is hidden.
            handler.DpTV.setText(itemData.get("BSTKD"));
            handler.ZhuziTV.setText(itemData.get("VKBURTEXT"));

            // the quantity comes with four trailing characters that are cut off
            handler.numTV.setText(itemData.get("KWMENG").substring(0,
                    itemData.get("KWMENG").length() - 4));
        }

        /**
         * Holds one row's views so getView can fill them without repeated lookups.
         */
        public class Handler {
            public TextView mjxsTV;
            public TextView sjTV;
            public TextView msxpzTV;
            public TextView wbTV;
            public TextView numTV;
            public TextView tv_state;
            public TextView DpTV;
            public TextView ZhuziTV;
            public RelativeLayout dp3;
        }

    }

    /**
     * Serializable holder pairing one row map with its list of detail row maps; its fields are
     * plain get/set pairs.
     */
    public class Stockkuchun implements Serializable {
        private Map<String, String> info;
        private List<Map<String, String>> Detail;

        public Map<String, String> getInfo() {
            return info;
        }

        public void setInfo(Map<String, String> info) {
            this.info = info;
        }

        public List<Map<String, String>> getDetail() {
            return Detail;
        }

        public void setDetail(List<Map<String, String>> detail) {
            Detail = detail;
        }

    }
}

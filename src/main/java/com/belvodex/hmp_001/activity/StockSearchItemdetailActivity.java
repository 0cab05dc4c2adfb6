/*
 * Loads the futures stock detail of one model in the background and lists it. onCreate builds an
 * adapter over data, whose first table starts empty, then shows the wait layer and starts
 * MyAsyncTask. The task's result replaces data in place and refreshes the adapter.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.StockSearchListItemAdapter;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 期货详情: the orders (BSTKD) and sales offices (VKBURTEXT) behind the futures stock of one
 * model, from SAPService.getStockItemDataDetail.
 * @intent "standard", "matnr"
 */
public class StockSearchItemdetailActivity extends BaseActivity {
    /**
     * The adapter reads the first table of this list, which is refilled in place.
     */
    private List<List<Map<String, String>>> data = new ArrayList<List<Map<String, String>>>();
    /**
     * Subclassed in onCreate so each row shows only the order and the sales office.
     */
    private StockSearchListItemAdapter adapter;
    private String standard;
    private String matnr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_stock_search_item);
        hideRightButton();
        standard = getIntent().getStringExtra("standard");
        matnr = getIntent().getStringExtra("matnr");
        setTitleText(matnr);
        // An empty first table lets the adapter read data.get(0) before the query returns.
        data.add(new ArrayList<Map<String, String>>());
        adapter = new StockSearchListItemAdapter(this, data) {
            // The detail rows carry only the order and the sales office, shown in dp3.
            @Override
            public void setData(Handler mHandler, List<List<Map<String, String>>> data, int position) {
                Map<String, String> item = data.get(0).get(position);
                // The other fields are hidden because only DpTV and ZhuziTV are filled here.
                mHandler.mjxsTV.setVisibility(View.GONE);
                mHandler.sjTV.setVisibility(View.GONE);
                mHandler.msxpzTV.setVisibility(View.GONE);
                mHandler.wbTV.setVisibility(View.GONE);
                mHandler.numTV.setVisibility(View.GONE);
                mHandler.dp3.setVisibility(View.VISIBLE);
                mHandler.DpTV.setText(item.get("BSTKD"));
                mHandler.ZhuziTV.setText(item.get("VKBURTEXT"));
            }
        };
        ((ListView) findViewById(R.id.lv_content)).setAdapter(adapter);
        showWaitLayer();
        // The wait layer shown above is closed in onPostExecute.
        new MyAsyncTask().executeTask();
    }

    private class MyAsyncTask extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread; standard and matnr were read in onCreate before the task
            // started.
            return new SAPService(StockSearchItemdetailActivity.this).getStockItemDataDetail(standard, matnr);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Only tag "1" replaces the table; a null or failed result leaves the list as it was,
            // for example still empty on the first load.
            if (o != null && "1".equals(((BaseInputEntity<SAPOutputEntity>) o).getTag())) {
                data.clear();
                // Clearing and refilling keeps the same list object the adapter holds, so
                // notifyDataSetChanged sees the new tables.
                data.addAll(((BaseInputEntity<SAPOutputEntity>) o).getResult().getOutTable());
                adapter.notifyDataSetChanged();
            }
            // Runs on success and failure alike.
            closeWaitLayer();
        }
    }
}

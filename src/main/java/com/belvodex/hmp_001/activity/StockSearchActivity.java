/*
 * Runs a stock search screen. A spinner picks the search mode, and either a mode change or the
 * search button starts a query. Results fill a list whose rows open StockSearchItemActivity for
 * one material number. The public static standard holds the mode as spinner position plus one, and
 * StockSearchItemActivity reads it too. Mode "3" shows extra order and date fields, and it first
 * fetches the user's VMS number through UserService before querying SAPService. MyAsyncTask
 * carries both steps, and the shared fields matnr, vbeln, lerdat, herdat and pernr form the query
 * it sends.
 */
package com.belvodex.hmp_001.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.StockSearchListAdapter;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.service.impl.UserService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class StockSearchActivity extends BaseActivity {
    /**
     * Search mode as the string of spinner position plus one, so position 0 gives "1". It is set
     * on every selection and read elsewhere, so it reflects the last mode chosen on this screen.
     */
    public static String standard = "1";
    private SAPService sapService;
    private UserService userService;
    private String[] searchTypeStrs;
    private Spinner searchTypeSp;
    private EditText searchET;
    private EditText orderET;
    private EditText startDateET;
    private EditText endDateET;
    private Button searchBtn;
    private ListView contentLV;
    /**
     * Result tables from the service. Only the first inner list is used, as the rows for clicks
     * and for clearing on a mode change. The adapter is given this same list instance, so the list
     * is cleared and refilled in place rather than replaced.
     */
    private List<List<Map<String, String>>> data;
    private StockSearchListAdapter adapter;
    private TextView tv_dp;
    private View view_dp;

    /**
     * Query parameters sent by GET_DATA. matnr comes from the search field in upper case, and the
     * others are only filled in mode "3".
     */
    private String matnr = "";
    private String vbeln = "";
    private String lerdat = "";
    private String herdat = "";
    private String pernr = "";

    /**
     * Selects which date field the dialog writes to: 0 for start, 1 for end. The touch listener
     * sets it just before the dialog opens.
     */
    private int dateFlag = 0;

    public enum StockSearchTaskFlag {
        GET_VMS_NO,
        GET_DATA
    }

    private LinearLayout titleLL;
    private LinearLayout moreSearchLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_stock_search);
        setTitleText(getString(R.string.stock_search));
        hideRightButton();
        initVariable();
        initView();
    }

    private void initVariable() {
        searchTypeStrs = getResources().getStringArray(R.array.stock_search_type);
        searchTypeSp = (Spinner) findViewById(R.id.sp_seacch_type);
        searchET = (EditText) findViewById(R.id.et_search);
        orderET = (EditText) findViewById(R.id.et_order);
        startDateET = (EditText) findViewById(R.id.et_date_start);
        endDateET = (EditText) findViewById(R.id.et_date_end);
        searchBtn = (Button) findViewById(R.id.btn_search);
        contentLV = (ListView) findViewById(R.id.lv_content);
        titleLL = (LinearLayout) findViewById(R.id.ll_title);
        titleLL.setVisibility(View.GONE);
        moreSearchLL = (LinearLayout) findViewById(R.id.ll_search_more);
        sapService = new SAPService(this);
        data = new ArrayList<List<Map<String, String>>>();
        userService = new UserService(this);
        tv_dp = (TextView) findViewById(R.id.tv_dp);
        view_dp = findViewById(R.id.view_dp);
    }

    private void initView() {
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                searchTypeStrs);
        searchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        searchTypeSp.setAdapter(searchAdapter);
        searchTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists only after a first successful load, so rows are cleared only
                // then. This hides old results while the new mode loads.
                if (adapter != null) {
                    data.get(0).clear();
                    adapter.notifyDataSetChanged();
                }
                // Position 2 gives mode "3", the only mode that shows the extra search fields.
                standard = String.valueOf(position + 1);
                if (position == 2) {
                    moreSearchLL.setVisibility(View.VISIBLE);
                } else {
                    moreSearchLL.setVisibility(View.GONE);
                }
                getContentData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        startDateET.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press opens the dialog, so one tap opens it once. Returning true
                // consumes every touch, so the field does not handle it itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dateFlag = 0;
                    showDateDialog();
                }
                return true;
            }
        });
        endDateET.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dateFlag = 1;
                    showDateDialog();
                }
                return true;
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getContentData();
            }
        });
        contentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row. Position n maps to entry n - 1 of the first table,
                // and that entry's MATNR is passed on with the current mode.
                if (position != 0) {
                    Intent intent = new Intent();
                    intent.setClass(StockSearchActivity.this, StockSearchItemActivity.class);
                    intent.putExtra("standard", standard);
                    intent.putExtra("matnr", data.get(0).get(position - 1).get("MATNR"));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows or hides the tv_dp text and its companion view together; false hides both.
     */
    protected void db_show(boolean status) {
        tv_dp.setVisibility(status == false ? View.GONE : View.VISIBLE);
        view_dp.setVisibility(status == false ? View.GONE : View.VISIBLE);
    }

    private void getContentData() {
        // Any mode but "3" queries at once with the current search text.
        if (!"3".equals(standard)) {
            getData();
        } else {
            // the user's VMS number is needed first, then the data is fetched
            new MyAsyncTask(StockSearchTaskFlag.GET_VMS_NO).executeTask();
        }
    }

    private void getData() {
        // The search text is read at request time, not at selection, and upper-cased before it is
        // sent.
        matnr = searchET.getText().toString().toUpperCase();
        executeRequset();
    }

    private void executeRequset() {
        // The wait layer opens before the task and is closed in onPostExecute for GET_DATA
        // whatever the result.
        showWaitLayer();
        new MyAsyncTask(StockSearchTaskFlag.GET_DATA).executeTask();
    }

    private void showDateDialog() {
        Calendar cal = Calendar.getInstance();
        int iDay, iMonth, iYear;
        iDay = cal.get(Calendar.DAY_OF_MONTH);
        iMonth = cal.get(Calendar.MONTH);
        iYear = cal.get(Calendar.YEAR);
        Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so one is added. With formatNum, month index 2 and
                // day 5 give the year followed by 0305.
                monthOfYear = monthOfYear + 1;
                if (dateFlag == 0) {
                    startDateET.setText(new StringBuilder(String.valueOf(year)).append(formatNum(monthOfYear))
                            .append(formatNum(dayOfMonth)).toString());
                } else if (1 == dateFlag) {
                    endDateET.setText(new StringBuilder(String.valueOf(year)).append(formatNum(monthOfYear))
                            .append(formatNum(dayOfMonth)).toString());
                }
            }
        }, iYear, iMonth, iDay);
        dialog.setTitle("日期");
        dialog.show();
    }

    /**
     * Pads to two digits: 5 becomes 05, while 12 stays 12.
     */
    private String formatNum(int num) {
        return num < 10 ? "0" + String.valueOf(num) : String.valueOf(num);
    }

    /**
     * One task class serves both requests, and taskFlag picks what each stage does.
     */
    private class MyAsyncTask extends CustomAsyncTask {
        private StockSearchTaskFlag taskFlag;

        public MyAsyncTask(StockSearchTaskFlag taskFlag) {
            this.taskFlag = taskFlag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            switch (taskFlag) {
                case GET_DATA:
                    // Outside mode "3", the order, date and VMS fields are reset to empty so
                    // values left from an earlier mode-3 search are not sent. In mode "3", pernr
                    // keeps the value set by the VMS lookup.
                    if (!"3".equals(standard)) {
                        pernr = "";
                        vbeln = "";
                        lerdat = "";
                        herdat = "";
                    } else {
                        vbeln = orderET.getText().toString().toUpperCase();
                        lerdat = startDateET.getText().toString();
                        herdat = endDateET.getText().toString();
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            Object resutl = null;
            switch (taskFlag) {
                case GET_VMS_NO:
                    // Looks up the VMS_SN value for the current token. A null result skips the
                    // data query and only closes the wait layer.
                    resutl = userService.getMapUserName(VehicleApp.getInstance_3().getToken(), "VMS_SN");
                    break;
                case GET_DATA:
                    resutl = sapService.getStockData(standard, matnr, vbeln, lerdat, herdat, pernr);
                    break;
                default:
                    break;
            }
            return resutl;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o != null) {
                switch (taskFlag) {
                    case GET_VMS_NO:
                        // pernr must be set before getData so that the GET_DATA query includes it.
                        pernr = (String) o;
                        getData();
                        // The data task now owns the wait layer and closes it when it finishes.
                        return;
                    case GET_DATA:
                        BaseInputEntity<SAPOutputEntity> tempData = (BaseInputEntity<SAPOutputEntity>) o;
                        // Only a tag of "1" replaces the rows; any other tag leaves the previous
                        // results on screen.
                        if ("1".equals(tempData.getTag())) {
                            data.clear();
                            data.addAll(tempData.getResult().getOutTable());
                            // The adapter is built on the first success and afterwards only
                            // notified, since it holds the same data list.
                            if (adapter == null) {
                                adapter = new StockSearchListAdapter(StockSearchActivity.this, data);
                                contentLV.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            closeWaitLayer();
        }

    }
}

/*
 * Lets the user change a product's characteristic values, with one spinner row per item, and
 * checks each change with the SAP service. The rows are built from list_config, which starts as
 * the shared Config.configList. A deep copy of the starting items is kept in the static
 * defaultList and feeds the reset button. Each user selection made after the rows are set up runs
 * CheckChoiceAsyncTask. Its result can replace the rows with server-built items through tempList
 * and updataList, store the material's visible characteristics, and mark conflicting items. The
 * title back button runs one more check and closes only when that check succeeds with no conflict,
 * or at once when there are no items; the system back key closes straight away.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.CollenctionUtil;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectConfigActivity extends BaseActivity {

    /**
     * Working list of characteristic items, one row each. After initVariable it is the same object
     * as Config.configList whenever that was non-null, so edits made here also change that list.
     */
    private List<ConfigureItems> list_config;
    private LinearLayout containerLL;
    private TextView hintTV;
    private TextView noDataTV;
    /**
     * True while rows are being built, so that selection callbacks fired during setup do not start
     * a server check. The last row's selection callback sets it to false.
     */
    private boolean isFirst = true;
    /**
     * Set by both back paths; after it is set, a successful check with no conflicts closes the
     * screen.
     */
    private boolean isBack = false;
    /**
     * True once a check has filled tempList with server items. The next spinner touch, or the end
     * of that same check, swaps them in through updataList.
     */
    private boolean isNeedToUpdata = false;
    private int isClickPosition = -1;//刷新列表后需要重新展开的spinner的下标
    private Product product;
    private static List<ConfigureItems> defaultList;//该数据设置为静态的,destroy后不会被回收，将list_config的初始值存入defaultList中
    private List<ConfigureItems> tempList;//用来保存临时的值，用来判断物料的特性值有没有改变，然后刷新spinner
    private boolean updataflag = false;
    /**
     * Sent unchanged with every check, together with the product's material number.
     */
    private String gonghuoqudao_value;
    /**
     * Holds only the latest selection, keyed by item ID. A new map replaces it on each selection,
     * and it is cleared on entry and on both back paths.
     */
    public static Map<String, String> selItemMap;//每次选择的特性值
    /**
     * Static, so it outlives this screen. It is created here when null, cleared by reset, and
     * cleared by a check run while isFirst is still set.
     */
    public static Map<String, List<Map<String, String>>> map_list_selectConfig;
    public static Map<String, List<Map<String, String>>> map_list_sdanderConfig; // 存放标准配置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.vms_vehicle_configuration_change);
        setTitleText(R.string.title_clpz);
        hideRightButton();
        // Must run before the listeners and showConflictHint below, because it fills list_config
        // and the view fields they use.
        initVariable();
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the check's success handler finish the screen instead of only refreshing
                // the rows.
                isBack = true;
                if (selItemMap != null) {
                    selItemMap.clear();
                }
                // Publishes the edited list before the check, so Config.configList holds it even
                // if conflicts keep the screen open.
                Config.configList = list_config;
                checkCharacterChoice();
            }
        });
        initTitleBar();
        showConflictHint();
        gonghuoqudao_value = getIntent().getStringExtra("gonghuoqudao_value");
        // These static maps may survive from an earlier visit, so they are only created when
        // missing.
        if (map_list_sdanderConfig == null)
            map_list_sdanderConfig = new HashMap<String, List<Map<String, String>>>();
        if (map_list_selectConfig == null)
            map_list_selectConfig = new HashMap<String, List<Map<String, String>>>();
        // Starts each visit with no pending selection, since the static map may still hold one
        // from an earlier visit.
        if (selItemMap != null) {
            selItemMap.clear();
        }
    }

    /**
     * 重置
     */
    private void initTitleBar() {
        setRightText(R.string.reset);
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset puts back the items as they were when the screen opened.
                map_list_sdanderConfig.clear();
                map_list_selectConfig.clear();
                // Cleared in place, so a Config.configList that shares this object is reset too.
                list_config.clear();
                /**
                 1. 清空特性数组Config.configList
                 2. 拷贝最初defaultList到set到config
                 3. Update重置数据,刷新列表
                 */
                if (defaultList != null) {
                    // From here on, list_config holds the very objects that are in defaultList.
                    list_config.addAll(defaultList);
                }
                try {
                    // A fresh deep copy keeps later row edits from changing the snapshot, so reset
                    // can be used again. If the copy fails, defaultList keeps objects that are
                    // also in list_config.
                    defaultList = (List<ConfigureItems>) CollenctionUtil.listDeepCopy(list_config);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Rebuilding sets isFirst again, so the new rows' setup callbacks start no check.
                setList();
                showConflictHint();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unlike the title back button, this path closes at once, without a server check.
        isBack = true;
        if (selItemMap != null) {
            selItemMap.clear();
        }
        //set the configList Data
        Config.configList = list_config;
        finish();
    }

    private void showConflictHint() {
        // Counts items flagged as conflicting; the hint is shown when there is at least one.
        int showConflictHintFlag = 0;//标志位
        for (ConfigureItems item : list_config)//查看list_config中是否有已经选择的预冲突性的值
        {
            if (item.isConflict()) {
                showConflictHintFlag++;
            }
        }
        if (showConflictHintFlag > 0) {
            hintTV.setVisibility(View.VISIBLE);
        } else {
            hintTV.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        noDataTV = (TextView) findViewById(R.id.tv_no_data);
        hintTV = (TextView) findViewById(R.id.tv_hint);
        hintTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectConfigActivity.this.checkCharacterChoice();
            }
        });
        containerLL = (LinearLayout) findViewById(R.id.containerLL);

        // Requires the intent to carry extras with a serialized Product under "product". Its
        // material number is sent with every check.
        product = (Product) getIntent().getExtras().getSerializable("product");

        // Replaced by the deep copy below when that succeeds. If the copy fails, this empty list
        // stays, and reset restores nothing.
        defaultList = new ArrayList<ConfigureItems>();
        tempList = new ArrayList<ConfigureItems>();

        try {
            // A deep copy, so edits made through the rows do not reach the snapshot.
            defaultList = (List<ConfigureItems>) CollenctionUtil.listDeepCopy(Config.configList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Shares the object rather than copying it, so row edits change Config.configList
        // directly.
        list_config = Config.configList;
        if (list_config == null) {
            list_config = new ArrayList<ConfigureItems>();
        }
        // Shows the empty-state text; setList then adds no rows.
        if (list_config.size() < 1) {
            noDataTV.setVisibility(View.VISIBLE);
        }
        setList();
    }

    private void setList() {
        isFirst = true;
        // All rows are discarded and inflated again, so changes to list_config only appear after
        // this runs.
        containerLL.removeAllViews();
        for (int i = 0; i < list_config.size(); i++) {
            View v = getView(i);
            containerLL.addView(v);
        }
    }

    /**
     * Inflates the row for list_config[position]: the name in black or red, a spinner of the
     * item's option texts, and listeners that write the choice back to the item and trigger
     * checks.
     */
    public View getView(final int position) {
        View convertView = LayoutInflater.from(this).inflate(
                R.layout.vms_so_create3_configuration_list_item, null);
        final ItemViewCache cache = new ItemViewCache();
        cache.mTextView = (TextView) convertView.findViewById(R.id.TextView1);
        cache.spinner1 = (Spinner) convertView.findViewById(R.id.spinner1);

        final ConfigureItems config = list_config.get(position);
        cache.mTextView.setText(config.getConfigureItemName());
        cache.spinner1.setTag(config.getConfigureItemID());
        //当前值与标准值不同时字体显示为红色
        if (!config.getStandardText().equals(config.getConfigureItemText())) {
            cache.mTextView.setTextColor(getResources().getColor(R.color.red));
        } else {
            cache.mTextView.setTextColor(getResources().getColor(R.color.black));
        }
        //Spinner出现预冲突时显示红色背景
        if (config.isConflict()) {
            cache.spinner1.setBackgroundResource(R.drawable.bg_spinner_red);
        } else {
            cache.spinner1.setBackgroundResource(R.drawable.bg_spinner);
        }

        //声明一个下拉列表
        final List<Map<String, String>> mapList = config.getDefaultValue();
        String[] values = new String[mapList.size()];
        // i counts keys across all maps, so each key takes the next slot. select keeps the last
        // key equal to the item's current text, or 0 if none match. Example: options [{Red=R},
        // {Blue=B}] with current text Blue give values [Red, Blue] and select 1.
        int i = -1;
        int select = 0;
        // 填充下拉列表
        for (Map<String, String> map : mapList) {
            Iterator<String> iter = map.keySet().iterator();

            while (iter.hasNext()) {
                i++;
                String key = iter.next();
                values[i] = key;
                String item = config.getConfigureItemText();
                if (key.equals(item)) {
                    select = i;
                }
            }
        }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.myspinner, values);
        adapter1.setDropDownViewResource(R.layout.spinner_item2);
        cache.spinner1.setAdapter(adapter1);
        cache.spinner1.setVisibility(View.VISIBLE);
        cache.spinner1.setSelection(select);
        cache.spinner1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts on finger lift. Returning false lets the spinner still handle the touch and
                // open its dropdown.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The red conflict look is cleared as soon as the row is touched, before any
                    // new check runs.
                    if (config.isConflict()) {
                        cache.spinner1.setBackgroundResource(R.drawable.bg_spinner);
                        hintTV.setVisibility(View.GONE);
                    }
                    // When a check has left new items in tempList, the rows are rebuilt first. The
                    // stored position lets the rebuilt row reopen its dropdown below.
                    if (isNeedToUpdata) {
                        isClickPosition = position;
                        updataList();
                    }
                }
                return false;
            }
        });
        if (isClickPosition == position)//刷新列表后重新展开之前点击的spinner
        {
            cache.spinner1.performClick();
            // Reset so that only this one rebuild reopens a dropdown.
            isClickPosition = -1;
        }
        cache.spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Reads the row's name from the spinner's parent layout; the name is used below to
                // find the item's index.
                TextView nameTextView = (TextView) ((View) parent.getParent()).findViewById(R.id.TextView1);
                String configName = nameTextView.getText().toString();
                String selectedText = cache.spinner1.getSelectedItem().toString();
                // A new map for each selection, so the check receives only this item's choice.
                selItemMap = new HashMap<String, String>();
                for (Map<String, String> map : mapList) {
                    // Only the map that holds the chosen text updates the item. If none does, the
                    // item keeps its old value and selItemMap stays empty.
                    if (map.get(selectedText) != null) {
                        String configureItemValue = map.get(selectedText);
                        config.setConfigureItemValue(configureItemValue);
                        config.setConfigureItemText(selectedText);
                        selItemMap.put(config.getConfigureItemID(), config.getConfigureItemValue());//获取当前所选择的特性值
                    }
                }
                //与标准值不同即为非标准配置
                if (!selectedText.equals(config.getStandardText())) {
                    config.setIsNotStandard("1");//非标准
                } else {
                    config.setIsNotStandard("0");//标准
                }
                int index = 0;
                // Finds the row by item name; if no name matches, index stays 0.
                for (int i = 0; i < list_config.size(); i++) {
                    ConfigureItems c = list_config.get(i);
                    if (c.getConfigureItemName().equals(configName)) {
                        index = i;
                        break;
                    }
                }
                list_config.set(index, config);

                // Setup callbacks are skipped; later selections send the whole list to the server.
                if (!isFirst) {
                    checkCharacterChoice();
                }
                // Only the last row's callback ends the setup phase.
                if (position == list_config.size() - 1) {
                    isFirst = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return convertView;
    }

    private void updataList() {
        // Cleared so the next touch does not rebuild again until another check refills tempList.
        isNeedToUpdata = false;
        //1.将list_config中不在tempList出现的数据改变其默认值
        for (int i = 0; i < list_config.size(); i++) {
            boolean have = false;
            for (int j = 0; j < tempList.size(); j++) {
                if (((ConfigureItems) list_config.get(i)).getConfigureItemID().equals(tempList.get(j).getConfigureItemID())) {
                    have = true;
                    break;
                }
            }
            // Items the server did not return keep only their first option. The catch covers items
            // with no options, where get(0) throws.
            if (!have) {
                try {
                    Map<String, String> map = list_config.get(i).getDefaultValue().get(0);
                    list_config.get(i).getDefaultValue().clear();
                    list_config.get(i).getDefaultValue().add(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //2.将tempList中出现的list_config数据改变其默认值和当前值
        for (ConfigureItems newItem : tempList) {
            for (ConfigureItems oldItem : list_config) {
                newItem.getConfigureItemID().equals(oldItem.getConfigureItemID());
            }
        }
        // Replaced in place, so any other holder of this list object, such as a shared
        // Config.configList, sees the new items.
        list_config.clear();
        list_config.addAll(tempList);
        setList();
        updataflag = false;
    }

    private void checkCharacterChoice() {
        // Runs the server check on the current list, or closes straight away when there are no
        // items to check.
        if (list_config != null && list_config.size() > 0) {
            // The wait layer stays up until onPostExecute closes it.
            showWaitLayer();
            new CheckChoiceAsyncTask().executeTask();
        } else {
            finish();
        }
    }

    /**
     * Turns one server row into a new item whose single option maps CHAR_VALUE_DESC to CHAR_VALUE,
     * with standard values from the DEFAULT_CHAR_VALUE columns, and appends it to tempList.
     */
    private void setData2TempList(Map<String, String> tempMapItem) {
        ConfigureItems item = new ConfigureItems();
        item.setConfigureItemID(tempMapItem.get("CHAR"));
        item.setConfigureItemName(tempMapItem.get("CHAR_DESC"));
        item.setConfigureItemValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
        item.setStandardValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
        item.setStandardText(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"));
        List<Map<String, String>> defaultls = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put(tempMapItem.get("CHAR_VALUE_DESC"), tempMapItem.get("CHAR_VALUE"));
        defaultls.add(map);
        item.setDefaultValue(defaultls);
        // Every row must carry DEFAULT_FLAG. A row flagged "X" becomes the item's current choice;
        // otherwise a later row for the same CHAR sets the current text.
        if (tempMapItem.get("DEFAULT_FLAG").equals("X")) {
            item.setConfigureItemText(tempMapItem.get("CHAR_VALUE_DESC"));
            item.setConfigureItemValue(tempMapItem.get("CHAR_VALUE"));
            item.setStandardText(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"));
            item.setStandardValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
        }
        tempList.add(item);
    }

    /**
     * Marks each item whose ID equals a conflict row's NAME_CHAR, then redraws the rows in red and
     * shows the hint. Flags already set stay set; only the no-conflict path in onPostExecute
     * clears them.
     */
    private void showConflictMsg(List<Map<String, String>> conflictMsg) {
        for (Map<String, String> map : conflictMsg) {
            String name = "";
            name = ((Map<String, String>) map).get("NAME_CHAR");
            for (int i = 0; i < list_config.size(); i++) {
                ConfigureItems configureItem = list_config.get(i);
                if (name != null && name.equals(configureItem.getConfigureItemID())) {
                    list_config.get(i).setIsConflict(true);
                }
            }
        }
        setList();
        showConflictHint();
    }

    private class CheckChoiceAsyncTask extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // While setup is still running, the static configuration maps are emptied before the
            // server is asked.
            if (isFirst && map_list_sdanderConfig.size() != 0) {
                map_list_sdanderConfig.clear();
                map_list_selectConfig.clear();
            }
            return new SAPService(SelectConfigActivity.this).checkCharacterChoice(product.getMatnr(), gonghuoqudao_value, list_config, selItemMap);
        }

        @Override
        protected void onPostExecute(Object result1) {
            super.onPostExecute(result1);

            BaseInputEntity<SAPOutputEntity> result = (BaseInputEntity<SAPOutputEntity>) result1;
            String hintMsg = "";
            // Tag "1" means success; any other tag shows the returned message as a toast.
            if ("1".equals(result.getTag())) {
                // Output tables read here: 0 holds the value rows per characteristic, 1 the
                // visible characteristics, and the last table the conflicts.
                int size = result.getResult().getOutTable().size();
                if (((List) result.getResult().getOutTable().get(0)).size() > 0) {//有返回的特性值
                    List<Map<String, String>> tempListMap = (List<Map<String, String>>) result.getResult().getOutTable().get(0);
                    tempList.clear();
                    // Rows are grouped by CHAR. A characteristic's first row creates an item; each
                    // later row adds one option and refreshes fields from non-empty columns.
                    // Example: rows (C1, Red, R, flag "") then (C1, Blue, B, flag "X") give one
                    // item C1 with options [{Red=R}, {Blue=B}] and current text Blue.
                    for (Map<String, String> tempMapItem : tempListMap) {
                        if (tempList.size() == 0) {//当前列表为空,直接set入配置list
                            setData2TempList(tempMapItem);
                            continue;
                        }
                        boolean isNew = true;
                        for (ConfigureItems item : tempList) {
                            if (tempMapItem.get("CHAR").equals(item.getConfigureItemID())) {//该特性存在(即可能只是改变默认值
                                isNew = false;
                                //配置参数,若返回对应参数非空,那么set对应数据
                                if (!"".equals(tempMapItem.get("CHAR"))) {
                                    item.setConfigureItemID(tempMapItem.get("CHAR"));
                                }
                                if (!"".equals(tempMapItem.get("CHAR_DESC"))) {
                                    item.setConfigureItemName(tempMapItem.get("CHAR_DESC"));
                                }
                                if (!"".equals(tempMapItem.get("DEFAULT_CHAR_VALUE"))) {
                                    item.setConfigureItemValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
                                }
                                if (!"".equals(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"))) {
                                    item.setConfigureItemText(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"));
                                }
                                if (!"".equals(tempMapItem.get("DEFAULT_CHAR_VALUE"))) {
                                    item.setStandardValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
                                }
                                if (!"".equals(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"))) {
                                    item.setStandardText(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"));
                                }
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(tempMapItem.get("CHAR_VALUE_DESC"), tempMapItem.get("CHAR_VALUE"));
                                if (tempMapItem.get("DEFAULT_FLAG").equals("X")) {
                                    item.setConfigureItemText(tempMapItem.get("CHAR_VALUE_DESC"));
                                    item.setConfigureItemValue(tempMapItem.get("CHAR_VALUE"));
                                    item.setStandardText(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"));
                                    item.setStandardValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
                                }
                                item.getDefaultValue().add(map);
                            }
                        }
                        if (isNew) {//新特性
                            setData2TempList(tempMapItem);
                        }
                    }
                    // Marks that tempList now holds the server's items; the flag is used at once
                    // below.
                    isNeedToUpdata = true;
                }
                if (((List) result.getResult().getOutTable().get(1)).size() > 0) { //保存该物料可见的特性
                    List<Map<String, String>> visibleConfigMap = (List<Map<String, String>>) result.getResult().getOutTable().get(1);
                    Map mm = new HashMap();
                    // Maps each ATNAM to its ATWTB and stores the result under this product's
                    // material number.
                    for (Map m : visibleConfigMap) {
                        mm.put(m.get("ATNAM"), m.get("ATWTB"));
                    }
                    VehicleApp.getVisibleConfigItems().put(product.getMatnr(), mm);
                }
                if (isNeedToUpdata) {
                    updataList();
                }
                // An empty last table means no conflicts. Every conflict flag is cleared, the rows
                // are redrawn, and the screen finishes if the user was leaving.
                if (((List) result.getResult().getOutTable().get(size - 1)).size() <= 0) {//无预冲突
                    if (hintTV.getVisibility() == View.VISIBLE) {
                        hintTV.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < list_config.size(); i++) {
                        list_config.get(i).setIsConflict(false);
                    }
                    setList();
                    if (isBack) {
                        closeWaitLayer();
                        finish();
                    }
                } else {//有预冲突
                    SAPOutputEntity detailResult = result.getResult();
                    // The screen stays open even when isBack is set.
                    showConflictMsg((List<Map<String, String>>) detailResult.getOutTable().get(size - 1));
                }
                closeWaitLayer();
            } else {
                hintMsg = result.getMessage();
                closeWaitLayer();
            }
            // hintMsg is only filled on failure, so an empty string shows nothing.
            if (!"".equals(hintMsg)) {
                ToastHelper.showToast(SelectConfigActivity.this, hintMsg);
            }
            closeWaitLayer();
        }
    }

    /**
     * Holds one row's spinner and name text while getView wires up its listeners.
     */
    private class ItemViewCache {
        public Spinner spinner1;
        public TextView mTextView;
    }
}

/*
 * Lists configuration items, one row per item with a label and a spinner of option labels, and
 * checks the whole selection with a background service call. Rows come from list_config, which
 * starts as the shared Config.configList itself. A deep copy is kept in the static defaultList so
 * the reset button can restore it. Changing a spinner after the first build, tapping the hint,
 * pressing back or the left title button sends list_config through
 * SAPService.checkCharacterChoice. The result rebuilds tempList, merges it into list_config by
 * item ID and flags conflicting items; with no conflicts, a check started from back navigation
 * finishes the screen.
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

public class CopyOfSelectConfigActivity extends BaseActivity {
	private LinearLayout containerLL;
	private TextView noDataTV, hintTV;
	private List<ConfigureItems> list_config;
	/**
	 * Stops the spinners' first selection callbacks after a rebuild from starting checks; the last
	 * row's callback clears it.
	 */
	private boolean isFirst = true;// 判断第一次进入
	/**
	 * Set by the back paths so that a check result with no conflicts closes the screen.
	 */
	private boolean isBack = false;// 判断是否返回
	/**
	 * Set when a check result carried item rows; updataList clears it again.
	 */
	private boolean isNeedToUpdata = false;// 是否需要更新列表
	/**
	 * A row that getView opens straight after building, so a tap made before a rebuild still shows
	 * its dropdown.
	 */
	private int isClickPosition = -1;// 列表重建后需要重新展开的位置
	private Product product;
	/**
	 * Items built from the latest check result; updataList merges them into list_config by item
	 * ID.
	 */
	private List<ConfigureItems> tempList;// 动态创建数据集合
	private boolean updataflag=false;
	/**
	 * Static, so every instance shares it; each initVariable run overwrites it with a new deep
	 * copy.
	 */
	private static List<ConfigureItems> defaultList;//默认数据，用于重置
	/**
	 * Sent with each check, together with the product's matnr.
	 */
	private String gonghuoqudao_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_vehicle_configuration_change);
		setTitleText(R.string.title_clpz);
		hideRightButton();
		// Must run before showConflictHint, which reads list_config and hintTV, both of which are
		// set here.
		initVariable();
		setLeftListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The check decides whether to leave: it finishes only if no conflicts come back.
				isBack = true;
				checkCharacterChoice();
			}
			
		});
		initTitleBar();
		showConflictHint();
		
		// Only the background check reads this, and the first build starts no check because
		// isFirst is true.
		gonghuoqudao_value=this.getIntent().getStringExtra("gonghuoqudao_value");
	}

	private void initTitleBar() {
		setRightText(R.string.reset);
		setRightTextListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// list_config can be the same object as Config.configList, so clearing and
				// refilling it changes the shared list in place.
				list_config.clear();
				if (defaultList != null) {
					list_config.addAll(defaultList);
				}
				try {
					// Copy again after restoring, because list_config now holds the snapshot's own
					// item objects. Without a fresh copy, later edits would also change what the
					// next reset restores.
					defaultList=CollenctionUtil.listDeepCopy(list_config);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// Restored items keep the conflict flags they had when the snapshot was taken, so
				// the hint is worked out again.
				setList();
				showConflictHint();
			}
			
		});
	}
	
	@Override
	public void onBackPressed() {
		isBack = true;
		checkCharacterChoice();
	}

	/**
	 * The hint is visible exactly when at least one item is flagged as conflicting.
	 */
	private void showConflictHint() {
		int showConflictHintFlag = 0;
		for (ConfigureItems item : list_config) {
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

	private void initVariable() {
		noDataTV = (TextView) findViewById(R.id.tv_no_data);
		hintTV = (TextView) findViewById(R.id.tv_hint);
		hintTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkCharacterChoice();
			}
		});
		containerLL = (LinearLayout) findViewById(R.id.containerLL);
		Bundle bundle = getIntent().getExtras();
		product=(Product) bundle.getSerializable("product");
		defaultList=new ArrayList<ConfigureItems>();
		tempList=new ArrayList<ConfigureItems>();
		try {
			// Copied before list_config is aliased to Config.configList, so edits don't reach the
			// snapshot. If the copy fails, defaultList stays the empty list from the line above,
			// and reset then clears every row.
			defaultList=CollenctionUtil.listDeepCopy(Config.configList);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// No copy: edits on this screen are visible to any other reader of Config.configList.
		list_config = Config.configList;
		if (list_config == null) {
			list_config = new ArrayList<ConfigureItems>();
		}
		if (list_config.size() < 1) {
			noDataTV.setVisibility(View.VISIBLE);
		}
		setList();
	}

	private void setList() {
		// Reset on every rebuild, so the selection callbacks of the new spinners don't each start
		// a check.
		isFirst = true;
		containerLL.removeAllViews();
		for (int i = 0; i < list_config.size(); i++) {
			containerLL.addView(getView(i));
		}
	}

	/**
	 * Spinner labels are the keys of the item's option maps, flattened in order. The preselected
	 * one is the label equal to configureItemText. For example, options [{A:1},{B:2}] with text B
	 * give values [A,B] and select 1; with no match, select stays 0.
	 */
	public View getView(final int position) {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.vms_so_create3_configuration_list_item, null);
		final ItemViewCache cache = new ItemViewCache();
		cache.mTextView = (TextView) convertView
				.findViewById(R.id.TextView1);
		cache.spinner1 = (Spinner) convertView.findViewById(R.id.spinner1);
		final ConfigureItems config = list_config.get(position);
		cache.mTextView.setText(config.getConfigureItemName());
		if (config.isConflict()) {
			cache.spinner1.setBackgroundResource(R.drawable.bg_spinner_red);
		} else {
			cache.spinner1.setBackgroundResource(R.drawable.bg_spinner);
		}
		final List<Map<String, String>> mapList = config.getDefaultValue();
		// One slot per option map; the maps built in this class each hold a single label-to-value
		// entry.
		String[] values = new String[mapList.size()];
		int i = -1;
		int select = 0;
		for (Map<String, String> map : mapList) {
			Iterator<String> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				i++;
				String key = (String) iter.next();
				values[i] = key;
				String defaultValue = config.getConfigureItemText();
				if (key.equals(defaultValue)) {
					select = i;// 默认选中默认值
				}
			}
		}

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
				CopyOfSelectConfigActivity.this, R.layout.myspinner, values);
		adapter1.setDropDownViewResource(R.layout.spinner_item2);

		cache.spinner1.setAdapter(adapter1);

		cache.spinner1.setVisibility(View.VISIBLE);

		cache.spinner1.setSelection(select);

		/**
		 * 绑定触摸事件，修改下拉列表背景颜色 如果背景为红色，则置为白色，发生冲突的值可以再次选择
		 */
		cache.spinner1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (config.isConflict()) {
						cache.spinner1.setBackgroundResource(R.drawable.bg_spinner);
						// 隐藏冲突提示
						hintTV.setVisibility(View.GONE);
					}

					if (isNeedToUpdata) {
						isClickPosition = position;
						updataList();
					}
				}
				return false;
			}
		});

		// Reopens the dropdown of the row the user touched before updataList rebuilt the rows,
		// then clears the marker.
		if (isClickPosition == position) {
			cache.spinner1.performClick();
			isClickPosition = -1;
		}

		cache.spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View arg1,
					int selectedIndex, long id) {
				// The row label is used to find the item's index in list_config: the first item
				// whose name matches, or 0 if none does.
				View parentView = (View) adapterView.getParent();
				TextView tv = (TextView) parentView.findViewById(R.id.TextView1);
				String configName = tv.getText().toString();
				String text = cache.spinner1.getSelectedItem().toString();
				// 根据label取value
				for (Map<String, String> map : mapList) {
					if (map.get(text) != null) {
						String value = map.get(text);
						config.setConfigureItemValue(value);
						config.setConfigureItemText(text);
					}
				}
				// Marks the item as non-standard ("1") when the chosen label differs from
				// standardText, otherwise "0".
				if(!text.equals(config.getStandardText())){
					// 非标准
					config.setIsNotStandard("1");
				}else{
					config.setIsNotStandard("0");
				}
				int index = 0;
				for (int i = 0; i < list_config.size(); i++) {
					ConfigureItems config = list_config.get(i);
					if (config.getConfigureItemName().equals(configName)) {
						index = i;
						break;
					}
				}
				list_config.set(index, config);
				// During a rebuild isFirst is true, so no check starts. It becomes false when the
				// last row's callback runs, and after that each change triggers a check.
				if (!isFirst) {
					checkCharacterChoice();
				} 
				if (position == list_config.size()-1) {
					isFirst = false;
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		return convertView;
	}

	/**
	 * 将当前集合中后台未返回的属性（只保留当前已选的可选值）补充到新数据集合中，
	 * 再把当前已选的值写回新数据集合，最后用新数据集合替换当前集合并刷新列表
	 */
	private void updataList() {
		// Cleared first, so a touch during the rebuild does not run the merge again.
		isNeedToUpdata = false;
		for (int i = 0; i < list_config.size(); i++) {
			boolean have = false;
			for (int j = 0; j < tempList.size(); j++) {
				if (list_config.get(i).getConfigureItemID().equals(tempList.get(j).getConfigureItemID())) {
					have = true; //如果当前数据有，本地数据（temp）也有，则不需要填充数据
					break;
				}
			}
			if (!have) { //如果本地数据（temp）没有该数据，则填充数据
				try {
					// Items the server did not return keep only their selected option, or the first
					// one if none matches. An item with no options throws on get(0), the catch skips
					// it, and it is dropped.
					List<Map<String, String>> options = list_config.get(i).getDefaultValue();
					Map<String, String> map = options.get(0);
					for (Map<String, String> option : options) {
						if (option.containsKey(list_config.get(i).getConfigureItemText())) {
							map = option;
							break;
						}
					}
					options.clear();
					options.add(map);
					tempList.add(list_config.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

		}

		// Copies the current text and value onto new items with the same ID, so the server's
		// defaults do not replace the user's choice.
		for (ConfigureItems config : tempList) {
			for (ConfigureItems oldConfig : list_config) {
				if (config.getConfigureItemID()
						.equals(oldConfig.getConfigureItemID())) {
					config.setConfigureItemText(oldConfig
							.getConfigureItemText());
					config.setConfigureItemValue(oldConfig
							.getConfigureItemValue());
				}
			}
		}
		// New order: items from the check result first, then the carried-over items in their old
		// order.
		list_config.clear();
		list_config.addAll(tempList);
		setList();
		updataflag = false;
	}
	
	/**
	 * 检查属性选择
	 */
	private void checkCharacterChoice() {
		// With nothing to check, the screen closes at once.
		if (list_config != null && list_config.size() > 0) {
			showWaitLayer();
			CheckChoiceAsyncTask task=new CheckChoiceAsyncTask();
			task.executeTask();
		} else {
			finish();
		}
	}

	private class CheckChoiceAsyncTask extends CustomAsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return new SAPService(CopyOfSelectConfigActivity.this).checkCharacterChoice(product.getMatnr(), gonghuoqudao_value, list_config, null);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeWaitLayer();
			@SuppressWarnings("unchecked")
			BaseInputEntity<SAPOutputEntity> resultZao = (BaseInputEntity<SAPOutputEntity>) result;
			String hintMsg = "";
			// Tag "1" is the success path; otherwise the returned message is shown as a toast.
			if ("1".equals(resultZao.getTag())) {
				// The first out table holds item and option rows and the last one holds conflicts;
				// with a single table, both reads use that same table.
				int size = resultZao.getResult().getOutTable().size();
				if (resultZao.getResult().getOutTable().get(0).size() > 0) {
					List<Map<String, String>> tempListMap = resultZao.getResult().getOutTable().get(0);
					// Rows are grouped by CHAR. The first row of an ID creates the item, and later
					// rows add an option and may override defaults. Example: (C1,Red) then
					// (C1,Blue,DEFAULT_FLAG X) gives item C1 with options Red and Blue, showing
					// Blue.
					tempList.clear();
					for (Map<String, String> tempMapItem : tempListMap) {
						if(tempList.size()==0){
							setData2TempList(tempMapItem); // 集合为空时先创建第一项
							continue;
						}
						boolean isNew = true;
						for (ConfigureItems item : tempList) {
							if (tempMapItem.get("CHAR").equals(item.getConfigureItemID())) {
								isNew = false;
								// Only non-empty fields overwrite what earlier rows set.
								if(!"".equals(tempMapItem.get("CHAR"))){
									item.setConfigureItemID(tempMapItem.get("CHAR"));
								}
								if(!"".equals(tempMapItem.get("CHAR_DESC"))){
									item.setConfigureItemName(tempMapItem.get("CHAR_DESC"));
								}
								if(!"".equals(tempMapItem.get("DEFAULT_CHAR_VALUE"))){
									item.setConfigureItemValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
								}
								if(!"".equals(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"))){
									item.setConfigureItemText(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"));
								}
								if(!"".equals(tempMapItem.get("DEFAULT_CHAR_VALUE"))){
									item.setStandardValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
								}
								if(!"".equals(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"))){
									item.setStandardText(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"));
								}
								Map<String, String> map = new HashMap<String, String>();
								map.put(tempMapItem.get("CHAR_VALUE_DESC"), tempMapItem.get("CHAR_VALUE"));
								// DEFAULT_FLAG "X" makes this row's option both the current and
								// the standard choice.
								if (tempMapItem.get("DEFAULT_FLAG").equals("X")) {
									item.setConfigureItemText(tempMapItem.get("CHAR_VALUE_DESC"));
									item.setConfigureItemValue(tempMapItem.get("CHAR_VALUE"));
									item.setStandardText(tempMapItem.get("CHAR_VALUE_DESC"));
									item.setStandardValue(tempMapItem.get("CHAR_VALUE"));
								}
								item.getDefaultValue().add(map);
							}
						}
						if (isNew) {
							setData2TempList(tempMapItem); // 将新增条件的默认值设置进本地
						}
					}
					isNeedToUpdata = true;
				}
				// Runs even when the first table had no rows; tempList then keeps whatever it held
				// before.
				updataList();
				// An empty conflict table clears every conflict flag and rebuilds; only a check
				// started from back navigation then finishes.
				if (resultZao.getResult().getOutTable().get(size - 1).size() <= 0) {// 冲突信息
					if (hintTV.getVisibility() == View.VISIBLE) {
						hintTV.setVisibility(View.GONE);
					}
					for (int i = 0; i < list_config.size(); i++) {
						list_config.get(i).setIsConflict(false);
					}
					setList();
					if (isBack) {
						finish();
					} 
				} else {
					SAPOutputEntity detailResult = resultZao.getResult();
					// Otherwise the items named in the conflict table get flagged and their rows
					// turn red.
					showConflictMsg(detailResult.getOutTable().get(size - 1));
				}
			} else {
				hintMsg = resultZao.getMessage();
			}
			if (!"".equals(hintMsg)) {
				ToastHelper.showToast(CopyOfSelectConfigActivity.this, hintMsg);
			}
		}
		
	}
	
	/**
	 * Creates an item from the first row of a CHAR with one option. The text is set only when
	 * DEFAULT_FLAG is "X", while value and standard fields come from the DEFAULT_ columns.
	 */
	private void setData2TempList(Map<String, String> tempMapItem){
		ConfigureItems item = new ConfigureItems();
		item.setConfigureItemID(tempMapItem.get("CHAR"));
		item.setConfigureItemName(tempMapItem.get("CHAR_DESC"));
		item.setConfigureItemValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
		item.setStandardValue(tempMapItem.get("DEFAULT_CHAR_VALUE"));
		item.setStandardText(tempMapItem.get("DEFAULT_CHAR_VALUE_DESC"));
		// 默认显示值
		List<Map<String, String>> defaultls = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put(tempMapItem.get("CHAR_VALUE_DESC"), tempMapItem.get("CHAR_VALUE"));
		defaultls.add(map);
		item.setDefaultValue(defaultls);
		if (tempMapItem.get("DEFAULT_FLAG").equals("X")) {
			item.setConfigureItemText(tempMapItem.get("CHAR_VALUE_DESC"));
			item.setConfigureItemValue(tempMapItem.get("CHAR_VALUE"));
			item.setStandardText(tempMapItem.get("CHAR_VALUE_DESC"));
			item.setStandardValue(tempMapItem.get("CHAR_VALUE"));
		}
		tempList.add(item);
	}

	/**
	 * Matches each NAME_CHAR to item IDs; rows without a NAME_CHAR flag nothing.
	 */
	private void showConflictMsg(List<Map<String, String>> conflictMsg) {
		for (Map<String, String> map : conflictMsg) {
			String name = map.get("NAME_CHAR");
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

	/**
	 * Holds one row's views so that its listeners can reach the label and the spinner.
	 */
	private class ItemViewCache {
		public TextView mTextView;
		public Spinner spinner1;
	}

}

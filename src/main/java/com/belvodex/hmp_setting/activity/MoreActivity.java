/*
 * Builds a list from the menu items passed in the "menu" extra plus a final 关于我们 row. Row
 * positions below the menu's size start the activity named by that item's class name. The last
 * position shows the "about_us" extra text in a dialog.
 */
package com.belvodex.hmp_setting.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.vo.MoreItem;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多: the menu entries passed in "menu" (each opens its screen) and a last entry 关于我们 that
 * shows the "about_us" text.
 */
public class MoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.hmp_setting_activity_more);
		setTitleText("更多");
		hideRightButton();
		@SuppressWarnings("unchecked")
		final List<MoreItem> menu = getIntent().getSerializableExtra("menu") == null ? new ArrayList<MoreItem>()
				: (List<MoreItem>) getIntent().getSerializableExtra("menu");
		final String aboutUs = getIntent().getStringExtra("about_us");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (MoreItem item : menu) {
			// The icon is looked up by drawable name in this app's package; an unknown name
			// resolves to 0.
			rows.add(row(getResources().getIdentifier(item.getIcon(), "drawable", getPackageName()), item.getTitle()));
		}
		rows.add(row(android.R.drawable.ic_dialog_info, "关于我们"));
		ListView listView = (ListView) findViewById(R.id.lv_more);
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.hmp_setting_item_more, new String[] { "icon", "title" },
				new int[] { R.id.iv_icon, R.id.tv_title }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The about row is always last, so every index from menu.size() on is that row.
				if (position < menu.size()) {
					startActivity(new Intent().setClassName(MoreActivity.this, menu.get(position).getActivity()));
				} else {
					new AlertDialog.Builder(MoreActivity.this).setTitle("关于我们").setMessage(aboutUs)
							.setPositiveButton("确定", null).show();
				}
			}
		});
	}

	private static Map<String, Object> row(int icon, String title) {
		Map<String, Object> row = new HashMap<String, Object>();
		// The icon goes in as an Integer resource id, which SimpleAdapter sets on the ImageView.
		row.put("icon", icon);
		row.put("title", title);
		return row;
	}
}

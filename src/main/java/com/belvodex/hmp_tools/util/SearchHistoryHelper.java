package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 输入历史: texts entered under a key are kept (newest first, no repeats, at most MAX) and offered
 * as suggestions of an AutoCompleteTextView.
 */
public class SearchHistoryHelper {

	private static final String PREFS = "hmp_tools_search_history";
	private static final String SEPARATOR = "\n";
	private static final int MAX = 20;

	/**
	 * Loads the history saved under key into the field's suggestions; touching the field opens
	 * the whole list.
	 */
	public static void initAutoComplete(Context context, String key, final AutoCompleteTextView view) {
		List<String> history = load(context, key);
		view.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, history));
		view.setThreshold(1);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && view.getAdapter().getCount() > 0) {
					view.showDropDown();
				}
				return false;
			}
		});
	}

	/**
	 * As above, with text put into the field to start with.
	 */
	public static void initAutoComplete(Context context, String key, AutoCompleteTextView view, String text) {
		initAutoComplete(context, key, view);
		view.setText(text);
	}

	/**
	 * Puts the field's text first in the history of key. Blank text is not kept.
	 */
	public static void saveHistory(Context context, String key, AutoCompleteTextView view) {
		String text = view.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		List<String> history = load(context, key);
		history.remove(text);
		history.add(0, text);
		while (history.size() > MAX) {
			history.remove(history.size() - 1);
		}
		StringBuilder sb = new StringBuilder();
		for (String s : history) {
			if (sb.length() > 0) {
				sb.append(SEPARATOR);
			}
			sb.append(s);
		}
		prefs(context).edit().putString(key, sb.toString()).commit();
	}

	private static List<String> load(Context context, String key) {
		String saved = prefs(context).getString(key, "");
		List<String> history = new ArrayList<String>();
		if (saved.length() > 0) {
			history.addAll(Arrays.asList(saved.split(SEPARATOR)));
		}
		return history;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

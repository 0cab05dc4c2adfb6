/*
 * Shows the customer contact list. onCreate starts a type-4 query through CustomerMethod, and the
 * callback sorts the result by pinyin, stores it in list and shows it in an IndexableListView with
 * a "#A–Z" fast-scroll index. The search box filters list by pinyin or contact name on each edit
 * and sets a new adapter. Tapping a row opens CustomerManagerActivity with the row's company name
 * and customer ID.
 */
package com.belvodex.hmp_001.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CustomerManagerActivity;
import com.belvodex.hmp_001.method.CustomerMethod;
import com.belvodex.hmp_001.ui.IndexableListView;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.custom.AbsCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactFragment extends BaseFragment {
	private View showViwe;
	private IndexableListView listview;
	private ContentAdapter adapter;
	/**
	 * The full sorted result. Searches filter from it, while the adapter holds a separate list.
	 */
	public List<AbsCustom> list = new ArrayList<AbsCustom>();
	private EditText search;

	private CustomerMethod customerMethod;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customerMethod = new CustomerMethod(getActivity());
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list stays hidden until a non-empty result is shown.
		showViwe = inflater.inflate(R.layout.custom_activity, container, false);
		listview = (IndexableListView) showViwe.findViewById(R.id.listview);
		listview.setVisibility(View.GONE);
		search = (EditText) showViwe.findViewById(R.id.search);
		setListener();
		// Covers the case where data is already loaded when the view is made again.
		if (list.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			// A copy keeps the adapter's data apart from list, which the callback clears and
			// refills.
			setAdapter(new ArrayList<AbsCustom>(list));
			listview.setFastScrollEnabled(true);
		}
		return showViwe;
	}

	
	private void initData() {
		// The 4 is the request type that getResult switches on.
		customerMethod.getTask(getWaitLayer(), onGetResultAcion, 4, null);
	}

	private void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the current adapter, so with a filter active the position points into
				// the filtered list.
				Intent intent = new Intent();
				intent.setClass(getActivity(),CustomerManagerActivity.class);
				intent.putExtra("custName", 
						adapter.getItem(position).getCompanyName());
				intent.putExtra("custID", adapter.getItem(position).getCustomerId());
				startActivity(intent);
			}
		});

		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both sides are upper-cased with the default locale so matching ignores case. An
				// empty search matches every item, because contains("") is true, and so brings
				// back the full sorted list.
				String searchContext = search.getText().toString()
						.toUpperCase(Locale.getDefault());
				List<AbsCustom> seachList = new ArrayList<AbsCustom>();
				for (AbsCustom ci : list) {
					String cNamePinYin = ci.getLinkmanNamePinYin()
							.toUpperCase(Locale.getDefault());
					String custName = ci.getContactsName().toUpperCase(
							Locale.getDefault());
					if (cNamePinYin.contains(searchContext)
							|| custName.contains(searchContext)) {
						seachList.add(ci);
					}
				}
				setAdapter(seachList);
			}
		});
	}

	/**
	 * Sorts in place by pinyin, ignoring case, so that each letter's first item in the index scan
	 * is also the first one shown.
	 */
	private void orderColletection(List<AbsCustom> list) {
		Collections.sort(list, new Comparator<AbsCustom>() {
			@Override
			public int compare(AbsCustom lhs, AbsCustom rhs) {
				return lhs.getLinkmanNamePinYin().compareToIgnoreCase(
						rhs.getLinkmanNamePinYin());
			}
		});
	}
	private void setAdapter(List<AbsCustom> list) {
		adapter = new ContentAdapter(getActivity(), list);
		listview.setAdapter(adapter);
	}
	private class ContentAdapter extends BaseAdapter implements SectionIndexer {

		/** 生成首字母索引 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		private List<AbsCustom> dataList;
		private Context context;

		public ContentAdapter(Context context, List<AbsCustom> dataList) {
			this.dataList = dataList;
			this.context = context;
		}

		/**
		 * Walks back from the tapped section toward '#'. For each letter it scans the items from
		 * the top and returns the first whose pinyin starts with that letter, ignoring case. For
		 * example, tapping 'C' (index 3) with no C names but some B names returns the first B
		 * item. Empty or null pinyin is skipped, and 0 is returned if nothing matches.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					String cNamePinYin = getItem(j).getLinkmanNamePinYin();
					if ("".equals(cNamePinYin) || cNamePinYin == null) {
						continue;
					}
					int check = String.valueOf(mSections.charAt(i))
							.compareToIgnoreCase(
									String.valueOf(cNamePinYin.charAt(0)));
					if (check == 0) {
						return j;
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		/**
		 * Turns each character of mSections into its own one-letter string, giving 27 entries with
		 * '#' first.
		 */
		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public AbsCustom getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return dataList.get(position).hashCode();
		}

		/**
		 * Holder pattern: a new row is inflated only when there is no convertView, and recycled
		 * rows reuse the TextViews cached in their tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemCache ic = null;
			if (null == convertView) {
				ic = new ItemCache();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.contact_list, null);
				ic.linkmanName = (TextView) convertView.findViewById(R.id.name);
				ic.linkmanPhone = (TextView) convertView
						.findViewById(R.id.number);
				convertView.setTag(ic);
			} else {
				ic = (ItemCache) convertView.getTag();
			}
			ic.linkmanName.setText(getItem(position).getContactsName());
			ic.linkmanPhone
					.setText(getItem(position).getContactTelphone());
			return convertView;
		}

		class ItemCache {
			TextView linkmanName;// 联系人名字
			TextView linkmanPhone;
		}
	}

	/**
	 * 返回结果处理类
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		// Only type 4 is handled, and other types are ignored.
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int type) {
			
			switch (type) {

			// 客户列表查询
			case 4:
				// A null result leaves everything unchanged. An empty result clears list but
				// leaves the list view as it was.
				List<AbsCustom> dataList = (List<AbsCustom>) result;
				if (dataList != null) {
					orderColletection(dataList);
					list.clear();
					list.addAll(dataList);
					if (dataList.size() > 0) {
						listview.setVisibility(View.VISIBLE);
						// The adapter gets dataList itself, while list holds its own copy.
						setAdapter(dataList);
						listview.setFastScrollEnabled(true);
					}
				}
				

				break;
		
			}
		}

	};
}

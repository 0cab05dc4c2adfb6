/*
 * Loads the customer list through CustomerMethod when the view is created, sorts it by pinyin and
 * shows it in an IndexableListView with fast scroll. list keeps the full sorted result. Each
 * search keystroke filters it into a new list and a new ContentAdapter, so adapter always matches
 * the rows on screen. A tap passes the row's customer and selectStatus to CustomerManagerActivity,
 * and a RESULT_OK from it closes the hosting activity.
 */
package com.belvodex.hmp_001.fragment;

import android.app.Activity;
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
import com.belvodex.hmp_001.vo.custom.CustomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The customer list, sorted and searchable by pinyin, with an A-Z index. A tap opens the customer
 * in CustomerManagerActivity. With selectStatus true the customer is being chosen for a schedule:
 * once a link man is picked there, that screen returns RESULT_OK and this screen closes too.
 */
public class CustomFragment extends BaseFragment {
	/**
	 * Read from the arguments in onCreateView rather than kept from the constructor, so it comes
	 * back after re-creation.
	 */
	private boolean selectStatus;
	/**
	 * Hidden until a non-empty list arrives.
	 */
	private IndexableListView listview;
	/**
	 * Replaced on every search, so click positions refer to the current filtered rows.
	 */
	private ContentAdapter adapter;
	/**
	 * The full sorted customer list; searches filter from it but never change it.
	 */
	private List<CustomInfo> list = new ArrayList<CustomInfo>();
	private EditText search;

	/**
	 * For the system, which re-creates the fragment from its arguments after a restore.
	 */
	public CustomFragment() {
	}

	/**
	 * Stores the flag in the arguments, which the system keeps when it re-creates the fragment.
	 */
	public CustomFragment(boolean selectStatus) {
		Bundle arguments = new Bundle();
		arguments.putBoolean("selectStatus", selectStatus);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.custom_activity, container, false);
		selectStatus = getArguments().getBoolean("selectStatus");
		listview = (IndexableListView) view.findViewById(R.id.listview);
		listview.setVisibility(View.GONE);
		search = (EditText) view.findViewById(R.id.search);
		setListener();
		// The list arrives asynchronously in onGetResultAcion under GETCUSTOMERLIST; until then
		// the list view stays hidden.
		new CustomerMethod(getActivity()).getTask(getWaitLayer(), onGetResultAcion, CustomerMethod.GETCUSTOMERLIST,
				null);
		return view;
	}

	private void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CustomerManagerActivity.class);
				// Read through adapter, not list, because after a search the position indexes the
				// filtered rows.
				intent.putExtra("custName", adapter.getItem(position).getCustName());
				intent.putExtra("custID", adapter.getItem(position).getCustId());
				intent.putExtra("selectStatus", selectStatus);
				// The request code is not checked; onActivityResult acts on RESULT_OK alone.
				startActivityForResult(intent, 0);
			}
		});
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The query and the fields are both upper-cased with the default locale, so
				// matching ignores case; an empty query matches every customer and restores the
				// full list.
				String searchContext = s.toString().toUpperCase(Locale.getDefault());
				List<CustomInfo> seachList = new ArrayList<CustomInfo>();
				for (CustomInfo ci : list) {
					// A substring match anywhere in the pinyin or in the name itself is enough.
					if (ci.getcNamePinYin().toUpperCase(Locale.getDefault()).contains(searchContext)
							|| ci.getCustName().toUpperCase(Locale.getDefault()).contains(searchContext)) {
						seachList.add(ci);
					}
				}
				// A new adapter each time; list itself is left unchanged.
				setAdapter(seachList);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A customer has been chosen: the choosing screen closes as well.
		if (resultCode == Activity.RESULT_OK) {
			getActivity().finish();
		}
	}

	private void setAdapter(List<CustomInfo> list) {
		adapter = new ContentAdapter(getActivity(), list);
		listview.setAdapter(adapter);
	}

	/**
	 * Rows of customer name and number; sections "#" then A to Z by the pinyin's first letter.
	 */
	private class ContentAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * Index 0 is "#" and indices 1 to 26 are A to Z; getSections returns them as one-letter
		 * strings in the same order.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		private List<CustomInfo> dataList;
		private Context context;

		public ContentAdapter(Context context, List<CustomInfo> dataList) {
			this.dataList = dataList;
			this.context = context;
		}

		@Override
		public int getPositionForSection(int section) {
			// The nearest letter at or before the touched one that has a customer.
			for (int i = section; i >= 0; i--) {
				// For example, touching D (section 4) with no D customers but some C ones returns
				// the first C row; if nothing matches down to "#", row 0 is returned.
				for (int j = 0; j < getCount(); j++) {
					String pinYin = getItem(j).getcNamePinYin();
					// Empty pinyin is skipped before charAt(0); since the rows are sorted by
					// pinyin, the first match is the first row of that letter.
					if (!"".equals(pinYin) && mSections.charAt(i) == Character.toUpperCase(pinYin.charAt(0))) {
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
		public CustomInfo getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row keeps its views; name and number are set again for each position.
				convertView = LayoutInflater.from(context).inflate(R.layout.contact_list, parent, false);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getCustName());
			((TextView) convertView.findViewById(R.id.number)).setText(getItem(position).getCustNum());
			return convertView;
		}
	}

	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int type) {
			switch (type) {
			// 客户列表查询
			case CustomerMethod.GETCUSTOMERLIST:
				// A null result, as when the query fails, changes nothing.
				List<CustomInfo> dataList = (List<CustomInfo>) result;
				if (dataList != null) {
					// Sorted in place by pinyin ignoring case, the order the section lookup relies
					// on.
					Collections.sort(dataList, new Comparator<CustomInfo>() {
						@Override
						public int compare(CustomInfo lhs, CustomInfo rhs) {
							return lhs.getcNamePinYin().compareToIgnoreCase(rhs.getcNamePinYin());
						}
					});
					// Refilled in place so that later searches filter the new data.
					list.clear();
					list.addAll(dataList);
					// An empty result leaves the list view hidden and no adapter set.
					if (dataList.size() > 0) {
						listview.setVisibility(View.VISIBLE);
						setAdapter(dataList);
						// Fast scroll is turned on only once there are rows.
						listview.setFastScrollEnabled(true);
					}
				}
				break;
			}
		}
	};
}

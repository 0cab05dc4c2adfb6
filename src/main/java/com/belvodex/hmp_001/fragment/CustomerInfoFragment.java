/*
 * Shows one customer, fetched by the id held in its CustomerManagerActivity, as a text header
 * above a list of that customer's link men. onCreateView builds the list and header, then starts
 * the GETCUSTOMERBYID request. The callback onGetResultAcion stores the result in
 * contactInCustomVo and fills the header and adapter. In select mode, tapping a row copies the
 * customer's profile, with only the tapped link man, into a new object. It broadcasts that object
 * and finishes the activity.
 */
package com.belvodex.hmp_001.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CustomerManagerActivity;
import com.belvodex.hmp_001.adapter.ContractInfoAdapter;
import com.belvodex.hmp_001.method.CustomerMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.custom.AbsCustom;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;

import java.util.ArrayList;

/**
 * A customer's profile (name, industry, address) above its link men. With selectStatus true, a
 * tap on a link man chooses this customer with that link man: it is broadcast as
 * "com.belvodex.hmp_001.getLinkManInfo" (extra "data") and the screen closes with RESULT_OK.
 */
public class CustomerInfoFragment extends BaseFragment {
	private boolean selectStatus;
	private ContactInCustomVo contactInCustomVo;
	private TextView customerInfo;
	private ListView contractsList;

	/**
	 * For the system, which re-creates the fragment from its arguments after a restore.
	 */
	public CustomerInfoFragment() {
	}

	/**
	 * Passes selectStatus through the arguments Bundle rather than a field. onCreateView then
	 * reads the same value after the system re-creates the fragment through the empty constructor.
	 */
	public CustomerInfoFragment(boolean selectStatus) {
		Bundle arguments = new Bundle();
		arguments.putBoolean("selectStatus", selectStatus);
		setArguments(arguments);
	}

	/**
	 * The loaded customer, or null before it has loaded.
	 */
	public ContactInCustomVo getContactInCustomVo() {
		return contactInCustomVo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contracts, container, false);
		selectStatus = getArguments().getBoolean("selectStatus");
		contractsList = (ListView) view.findViewById(R.id.contractsList);
		customerInfo = new TextView(getActivity());
		// 12 dp converted to pixels; at density 2.0 this is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		customerInfo.setPadding(padding, padding, padding, padding);
		// isSelectable is false, so a tap on the header is not delivered as an item click and
		// never reaches select.
		contractsList.addHeaderView(customerInfo, null, false);
		contractsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (selectStatus) {
					// position counts the header row. parent.getItemAtPosition reads from the
					// header-wrapping adapter, so it returns the right link man rather than one
					// shifted by one.
					select((AbsCustom) parent.getItemAtPosition(position));
				}
			}
		});
		// The cast ties this fragment to CustomerManagerActivity; any other host throws
		// ClassCastException here.
		String custId = ((CustomerManagerActivity) getActivity()).getCustId();
		new CustomerMethod(getActivity()).getTask(getWaitLayer(), onGetResultAcion, CustomerMethod.GETCUSTOMERBYID,
				custId);
		return view;
	}

	private void select(AbsCustom linkMan) {
		ContactInCustomVo selected = new ContactInCustomVo();
		// Rows exist only after the callback has set both the adapter and contactInCustomVo, so
		// contactInCustomVo is non-null whenever a tap gets here.
		selected.setCustId(contactInCustomVo.getCustId());
		selected.setCustName(contactInCustomVo.getCustName());
		selected.setIndustryType(contactInCustomVo.getIndustryType());
		selected.setIndustryTypeName(contactInCustomVo.getIndustryTypeName());
		selected.setAddress(contactInCustomVo.getAddress());
		// The chosen object carries a one-element link-man list holding just the tapped row.
		ArrayList<AbsCustom> linkMans = new ArrayList<AbsCustom>();
		linkMans.add(linkMan);
		selected.setLinkMans(linkMans);
		Intent intent = new Intent("com.belvodex.hmp_001.getLinkManInfo");
		intent.putExtra("data", selected);
		getActivity().sendBroadcast(intent);
		// The result code carries no data Intent; the chosen customer travels only in the
		// broadcast above.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@Override
		public void getResult(Object result, int type) {
			// A null result or another request type leaves the header empty and the list without
			// an adapter.
			if (type == CustomerMethod.GETCUSTOMERBYID && result != null) {
				contactInCustomVo = (ContactInCustomVo) result;
				customerInfo.setText("客户名称：" + contactInCustomVo.getCustName() + "\n行业类型："
						+ contactInCustomVo.getIndustryTypeName() + "\n客户地址：" + contactInCustomVo.getAddress());
				ArrayList<AbsCustom> linkMans = contactInCustomVo.getLinkMans();
				// A null link-man list is replaced by an empty one, so the adapter always gets a
				// list.
				contractsList.setAdapter(new ContractInfoAdapter(
						linkMans == null ? new ArrayList<AbsCustom>() : linkMans, getActivity()));
			}
		}
	};
}

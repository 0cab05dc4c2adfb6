/*
 * Shows a swipeable Caldroid month calendar and marks each day with an icon for its schedule
 * status. The current month's statuses are requested when the view is created, and each month
 * change requests again with request type 7. The shared callback sets the day backgrounds.
 * Selecting a date opens ScheduleForDayActivity with that date as "yyyy-MM-dd".
 */
package com.belvodex.hmp_001.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.ScheduleForDayActivity;
import com.belvodex.hmp_001.method.ScheduleMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的日程：日历界面
 * 
 * 
 */
public class MyCalendarFragment extends BaseFragment {
	private CaldroidFragment caldroidFragment;
	private TextView my_date_tv;
	private ScheduleMethod scheduleMethod;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created here because onCreateView and the month listener both send requests through it.
		scheduleMethod = new ScheduleMethod(getActivity());
		super.onCreate(savedInstanceState);
	}

	/**
	 * On a parse failure this returns the current time, never null.
	 */
	public Date parseStringToDate(String data, String pattern) {
		Date date = null;
		try {
			date = new SimpleDateFormat(pattern).parse(data);
		} catch (Exception ex) {
			ex.printStackTrace();
			date = new Date();
		}
		return date;
	}

	public String parseDateToString(Date date, String pattern) {
		// A null date is formatted as the current time.
		if (date == null) {
			date = new Date();
		}

		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.date_list, container, false);
		caldroidFragment = new CaldroidFragment();
		my_date_tv = (TextView) view.findViewById(R.id.my_date_tv);

		// Setup arguments

		if (savedInstanceState != null) {
			// The key must match the one used when the calendar state was saved into this bundle.
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH counts from 0, and Caldroid's MONTH argument counts from 1, e.g.
			// March gives 2 and is stored as 3.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
			caldroidFragment.setArguments(args);
		}

		FragmentTransaction t = getActivity().getSupportFragmentManager()
				.beginTransaction();
		// The calendar is placed in the activity's calendar1 container through the activity's
		// fragment manager.
		t.replace(R.id.calendar1, caldroidFragment);
		t.commit();

		CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				Intent intent = new Intent();
				intent.putExtra("date", parseDateToString(date, "yyyy-MM-dd"));
				intent.setClass(MyCalendarFragment.this.getActivity(),
						ScheduleForDayActivity.class);
				startActivity(intent);
			}

			@Override
			public void onChangeMonth(int month, int year) {
				// Zero-padded like the first load's pattern "yyyy-MM": month 3 is sent as "-03".
				String text = year + "-" + (month < 10 ? "0" : "") + month;
				// The 7 must match the case handled in onGetResultAcion.
				scheduleMethod
						.getTask(
								getWaitLayer(),
								7,
								text, onGetResultAcion);
			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
				caldroidFragment.getLeftArrowButton();
			}
		};
		caldroidFragment.setCaldroidListener(listener);

		// "E" adds the short weekday name after the date, followed by a trailing space.
		SimpleDateFormat f4 = new SimpleDateFormat("yyyy-MM-dd E ");
		String str = f4.format((Date) new Date());

		my_date_tv.setText(str);

		// Loads the current month's marks at once, because onChangeMonth is not relied on for the
		// first month.
		scheduleMethod.getTask(getWaitLayer(),
				7,
				getToday("yyyy-MM"), onGetResultAcion);
		return view;
	}

	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int type) {
			switch (type) {
			case 7:
				// Each entry carries "Date" and "Status". Status "1" gets the done icon and "0"
				// the waiting icon; other statuses, and the entry whose Date equals today's
				// "yyyy-MM-dd", get no icon.
				List<Map<String, String>> dataList = (List<Map<String, String>>) result;
				for (Map<String, String> tmp : dataList) {
					HashMap<Date, Integer> hm = new HashMap<Date, Integer>();
					Date date = parseStringToDate(tmp.get("Date"), "yyyy-MM-dd");
					String status = tmp.get("Status");
					if(!getToday("yyyy-MM-dd").equals(tmp.get("Date")))
					{
						if ("1".equals(status)) {
							hm.put(date, R.drawable.ico_done);
						} else if ("0".equals(status)) {
							hm.put(date, R.drawable.ico_waitdone);
						} 
					}
					
					// hm holds at most this one entry's date, so the calendar is redrawn once per
					// entry, e.g. 30 days give 30 refreshView calls.
					for (Map.Entry<Date, Integer> e : hm.entrySet())
						caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(e.getValue()), e.getKey());
					caldroidFragment.refreshView();
				}
				break;
			}
		}
	};
}

/*
 * Base class that gives fragments shared helpers. These are the session token from the VehicleApp
 * singleton, today's date as text, date-picker dialogs that write the chosen date into a field, a
 * guard against fast repeated clicks, the screen width, and a lazily built WaitLayer. Both date
 * pickers share one Calendar, so each dialog opens on the last picked date. The click guard keeps
 * its time in a static field, so the guard is shared by every fragment in the process.
 */
package com.belvodex.hmp_001.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseFragment extends Fragment {

	static final int BACKLISTENER = 1;
	LinearLayout leftButton;
	TextView titleTextView;
	ImageView rigthButton,leftImg;
	/**
	 * Starts at 0, so the first call sees a large gap and is always accepted.
	 */
	private static long lastClickTime;
	private DatePickerDialog dlgDate;
	/**
	 * Set when the fragment is created and then overwritten by each pick, so the next dialog opens
	 * on the last chosen date.
	 */
	private Calendar c = Calendar.getInstance();
	private WaitLayer waitLayer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public String getToken() {
		return VehicleApp.getInstance().getToken();
	}

	/**
	 * The pattern is applied with the default locale, and an invalid pattern makes the
	 * SimpleDateFormat constructor throw.
	 */
	public String getToday(String pattern){
		SimpleDateFormat format=new SimpleDateFormat(pattern);
		
		return format.format(new Date());
	}
//TextView对象的方式参数
	public void openDatePicker(final TextView v) {
		// Java picks the overload by the compile-time type, so a variable declared as EditText,
		// which extends TextView, comes here and not to the View overload.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		dlgDate = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker gives a zero-based month, just as Calendar uses, so it is
						// passed through without change, and the time of day in c is kept.
						c.set(year, monthOfYear, dayOfMonth);
						String day = df.format(c.getTime());
						v.setText(day);

					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		dlgDate.show();

	}
	//直接View的方式
	public void openDatePicker(final View v) {
		// The View is cast to EditText only when a date is set, so any other kind of View throws
		// ClassCastException at that point, not when the dialog opens.
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		dlgDate = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						c.set(year, monthOfYear, dayOfMonth);
						String day = df.format(c.getTime());
						((EditText) v).setText(day);

					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		dlgDate.show();

	}
	/**
	 * A click counts as fast when it comes 1 to 499 ms after the last accepted click. A fast click
	 * does not update lastClickTime, so clicks at 1000, 1300 and 1600 ms give false, true, false,
	 * because 1600 is 600 ms after 1000. A gap of 0, or a clock that moves backward, counts as not
	 * fast.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Reads the metrics of the hosting activity's default display, so the fragment must be
	 * attached. The value returned is widthPixels.
	 */
	public int getScreenWidthDp() {
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		System.out.println("-->screenWidth:" + screenWidth + "dp"
				+ " screenHeight:" + screenHeight + "dp");
		return screenWidth;
	}
	/**
	 * Built once per fragment and bound to the activity from the first call. Later calls reuse it.
	 */
	public WaitLayer getWaitLayer() {
		if (null == waitLayer) {
			waitLayer = new WaitLayer(getActivity());
		}
		return waitLayer;
	}
}

package com.tt.android.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Date-set listener for a DatePickerDialog: writes the picked date into its text view as
 * yyyy-MM-dd.
 */
public class TTDatePickerDialog implements DatePickerDialog.OnDateSetListener {

	private TextView target;

	public TTDatePickerDialog(TextView target) {
		this.target = target;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		target.setText(String.format(Locale.ROOT, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
	}
}

package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.belvodex.hmp_tools.activity.BaseActivity;

/**
 * Lets the user pick a phone number from the phone's contacts (the system contact picker) and
 * returns RESULT_OK with its "name" and "number", plus the caller's "bundle" extra unchanged. With
 * no pick it returns RESULT_CANCELED.
 */
public class SystemContactActivity extends BaseActivity {
	private static final int PICK_CONTACT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated screen is already waiting for the picker.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
					PICK_CONTACT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Cursor cursor = getContentResolver().query(data.getData(), new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Intent result = new Intent();
					result.putExtra("bundle", getIntent().getBundleExtra("bundle"));
					result.putExtra("name", cursor.getString(0));
					result.putExtra("number", cursor.getString(1));
					setResult(RESULT_OK, result);
				}
				cursor.close();
			}
		}
		finish();
	}
}

/*
 * Signs a user in. onClick checks that both fields are filled, locks the button and runs
 * LoginTask. The task's background step calls LoginService and, on success, stores the user in the
 * local database. Back on the UI thread, the button is restored and then either an error is shown
 * or the token and user go into the application and the main screen replaces this one.
 */
package com.belvodex.hmp_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvodex.hmp_login.R;
import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_login.service.impl.LoginService.LoginResult;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_login.util.LoginSQLHelper;
import com.belvodex.hmp_tools.entity.BaseInputEntity;

/**
 * The sign-in screen (the launcher). Signs in through the server, keeps the user and the token in
 * LoginApplication and LoginSQLHelper, then opens the app's main screen.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/** The screen opened after signing in. */
	private static final String MAIN_ACTIVITY = "com.belvodex.hmp_001.activity.MainActivityNew";

	private EditText userNameEdit;
	private EditText passwordEdit;
	private Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hmp_login_activity_login);
		userNameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String userName = userNameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// The user name is trimmed before this check but the password is not, so a password made
		// only of spaces passes and is sent as typed.
		if (userName.length() == 0) {
			Toast.makeText(this, R.string.hmp_login_empty_username, Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.length() == 0) {
			Toast.makeText(this, R.string.hmp_login_empty_password, Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabling the button keeps a second tap from starting another sign-in while one is
		// running. onPostExecute re-enables it on every outcome.
		loginButton.setEnabled(false);
		loginButton.setText(R.string.hmp_login_signing_in);
		new LoginTask().execute(userName, password);
	}

	/**
	 * The sign-in request; a signed-in user is also saved to the local database here, off the UI thread.
	 */
	private class LoginTask extends AsyncTask<String, Void, BaseInputEntity<LoginResult>> {

		@Override
		protected BaseInputEntity<LoginResult> doInBackground(String... params) {
			BaseInputEntity<LoginResult> result = new LoginService(LoginActivity.this).login(params[0], params[1]);
			// Tag "1" marks success, and only then is getResult() read. saveUserInfo deletes any
			// earlier user before inserting this one.
			if (result != null && "1".equals(result.getTag())) {
				LoginSQLHelper.getInstance(LoginActivity.this).saveUserInfo(result.getResult().getUserInfo());
			}
			return result;
		}

		@Override
		protected void onPostExecute(BaseInputEntity<LoginResult> result) {
			loginButton.setEnabled(true);
			loginButton.setText(R.string.hmp_login_sign_in);
			// Null means the server gave no reply. A rejection is told apart from this and shows
			// the server's own Message.
			if (result == null) {
				Toast.makeText(LoginActivity.this, R.string.hmp_login_network_error, Toast.LENGTH_SHORT).show();
			} else if (!"1".equals(result.getTag())) {
				Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				// The cast needs the app's Application class to be LoginApplication. setToken also
				// writes the token to the login_token preferences, so later process starts can
				// read it.
				LoginApplication app = (LoginApplication) getApplication();
				app.setToken(result.getResult().getToken());
				app.setUserinfo(result.getResult().getUserInfo());
				startActivity(new Intent().setClassName(LoginActivity.this, MAIN_ACTIVITY));
				// finish() removes the sign-in screen, so Back does not return to it.
				finish();
			}
		}
	}
}

package com.belvodex.hmp_login.util;

import android.app.Activity;
import android.content.Context;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.util.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in module's application: the signed-in user with their menu rights, the token, the
 * server address, and the open activities that exit() closes. The sign-in screen fills it; the user
 * is also kept by LoginSQLHelper and the token in the "login_token" preferences, and both are read
 * back from there when the process starts again.
 */
public class LoginApplication extends BaseApplication {

	private UserInfo userinfo;
	private String token;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static LoginApplication getInstance() {
		return (LoginApplication) BaseApplication.getInstance();
	}

	public static LoginApplication getInstance_2() {
		return (LoginApplication) BaseApplication.getInstance();
	}

	public UserInfo getUserinfo() {
		if (userinfo == null) {
			userinfo = LoginSQLHelper.getInstance(this).getUserInfoList();
		}
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public String getToken() {
		if (token == null) {
			token = getSharedPreferences("login_token", Context.MODE_PRIVATE).getString("token", "");
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		getSharedPreferences("login_token", Context.MODE_PRIVATE).edit().putString("token", token).commit();
	}

	/**
	 * The server's address; getWebURL() is the base the images (/prdimg/) are read from.
	 */
	public HlmipURL getNetWorkURL() {
		return new HlmipURL(LocalConfig.getServerURL(), "", HlmipURL.MODE_GET);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Quits the program: finishes every activity added here.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}

package com.belvodex.hmp_login.service.impl;

import android.content.Context;

import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.service.BaseService;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in service
 */
public class LoginService extends BaseService {

	/** Sign-in */
	private static final String LOGIN_URL = "/api/Login";
	/** Version information */
	private static final String VERSION_URL = "/api/App/GetVersion";

	/**
	 * The sign-in result: the token for the later requests and the user with their menus.
	 */
	public static class LoginResult {
		private String Token;
		private UserInfo UserInfo;

		public String getToken() {
			return Token;
		}

		public UserInfo getUserInfo() {
			return UserInfo;
		}
	}

	public LoginService(Context context) {
		super(context);
	}

	/**
	 * Signs in. Tag "1" means signed in; otherwise Message says why not. Null when the server gave no
	 * reply.
	 */
	@SuppressWarnings("unchecked")
	public BaseInputEntity<LoginResult> login(String userName, String password) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("UserName", userName);
		body.put("Password", password);
		body.put("AppId", BaseApplication.getInstance().getAppId());
		body.put("DeviceId", BaseApplication.getInstance().getDeviceId_2());
		return getRequestHelper().postRequest(body, LOGIN_URL, new TypeToken<BaseInputEntity<LoginResult>>() {
		}.getType());
	}

	/**
	 * Version information of this app: an empty version code asks for the newest version, otherwise for
	 * the given one. Result holds the version's fields (VersionCode, VersionName, ...).
	 */
	@SuppressWarnings("unchecked")
	public BaseInputEntity<Map<String, String>> getVersionInfo(String versionCode) {
		return getRequestHelper().getRequest(VERSION_URL,
				"appId=" + BaseApplication.getInstance().getAppId() + "&versionCode=" + versionCode,
				new TypeToken<BaseInputEntity<Map<String, String>>>() {
				}.getType());
	}
}

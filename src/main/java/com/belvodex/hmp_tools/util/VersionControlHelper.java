/*
 * Reads the running app's version name and label from the package manager, through one lazily
 * created instance bound to what BaseApplication.getInstance() returns.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version information: the running app's version name and label.
 */
public class VersionControlHelper {

	private static VersionControlHelper instance;

	private Context context;

	private VersionControlHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two first callers cannot each create an instance.
	 */
	public static synchronized VersionControlHelper getInstance() {
		if (instance == null) {
			instance = new VersionControlHelper(BaseApplication.getInstance());
		}
		return instance;
	}

	public String getVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty string instead of an exception.
			return "";
		}
	}

	public String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}

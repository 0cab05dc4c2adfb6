package com.belvodex.hmp_tools.method;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

/**
 * Base of the app's *Method classes, which run requests as tasks.
 */
public class BaseMethod {

	/**
	 * Runs the task on the shared thread pool, so one slow request does not hold up the others.
	 */
	@SuppressWarnings("unchecked")
	public void startTask(AsyncTask task) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new Void[0]);
	}

	/**
	 * The app's version code as text.
	 */
	public String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

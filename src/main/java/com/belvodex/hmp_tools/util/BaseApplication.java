package com.belvodex.hmp_tools.util;

import android.app.Application;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;
import java.util.UUID;

/**
 * Base application: keeps the running application, the device id and the app id, and starts the image
 * loader. (Context.getDeviceId() is the system's virtual-device number, so the device id is
 * getDeviceId_2().)
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Device id: made once for this installation and kept, so it stays the same between runs.
	 */
	public String getDeviceId_2() {
		SharedPreferences sp = getSharedPreferences("device", MODE_PRIVATE);
		String id = sp.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("device_id", id).commit();
		}
		return id;
	}

	/**
	 * App id: the last part of the package name in capitals (com.belvodex.hmp_001 gives HMP_001).
	 */
	public String getAppId() {
		String pkg = getPackageName();
		return pkg.substring(pkg.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
	}
}

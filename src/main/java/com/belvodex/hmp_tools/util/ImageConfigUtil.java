package com.belvodex.hmp_tools.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image-loader display options. The loader itself is started by BaseApplication.
 */
public class ImageConfigUtil {

	/**
	 * A normal picture: placeholder while loading, fail image, memory and disk cache.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.drawable.ic_menu_gallery)
				.showImageForEmptyUri(android.R.drawable.ic_menu_report_image)
				.showImageOnFail(android.R.drawable.ic_menu_report_image)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * A pager or zoom picture: no placeholder (the caller shows its own spinner), scaled to fit
	 * exactly, memory and disk cache.
	 */
	public static DisplayImageOptions getDisplayImageOptionsViewPager() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(android.R.drawable.ic_menu_report_image)
				.showImageOnFail(android.R.drawable.ic_menu_report_image)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}

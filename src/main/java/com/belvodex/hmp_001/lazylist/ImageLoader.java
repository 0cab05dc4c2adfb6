package com.belvodex.hmp_001.lazylist;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belvodex.hmp_tools.util.ImageConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads list thumbnails in the background, with memory and disk caching, through Universal Image
 * Loader.
 */
public class ImageLoader {
	private final com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
			.getInstance();

	public ImageLoader(Context context) {
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * Shows the picture at url in imageView, decoded at 1/sampleSize of its size.
	 */
	public void DisplayImage(String url, ImageView imageView, int sampleSize) {
		BitmapFactory.Options decoding = new BitmapFactory.Options();
		decoding.inSampleSize = sampleSize;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(ImageConfigUtil.getDisplayImageOptions()).decodingOptions(decoding).build();
		loader.displayImage(url, imageView, options);
	}
}

/*
 * Shows product images full screen in a swipeable pager. onCreate reads a PCProductDetail and a
 * taskFlag from the launching Intent, then adds a HackyViewPager to the layout's container, backed
 * by SamplePagerAdapter with one page per image. Each page inflates a PhotoView and a spinner and
 * loads its image with Universal Image Loader. When there are two or more images, a row of dots is
 * built, and GuidePageChangeListener keeps the current page's dot focused.
 */
package com.belvodex.hmp_001.picShow;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.pc.PCProductDetail;
import com.belvodex.hmp_001.pc.PCProductDetailImage;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.ImageConfigUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

public class ImgShowActivity extends BaseActivity {
	private ViewPager mViewPager;
	private LinearLayout linearLayout;
	private ViewGroup group;
	private ImageView[] imageViews = null;
	private Context context;
	private Button btn_exit;
	/**
	 * When this is 1, image URLs are used as stored. Any other value, including 0 when the extra
	 * is missing, puts the web URL and the product image path before them.
	 */
	private int taskFlag;
	private PCProductDetail productDetail;
	/**
	 * The page count, set once in onCreate; both the adapter and the dot row depend on it.
	 */
	private int imgNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title and full-screen
		// setup come before the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		context = this;
		// The extras and the image list are used without null checks, so the Intent must carry a
		// productDetail whose image list is set.
		productDetail = (PCProductDetail) this.getIntent().getExtras().getSerializable("productDetail");
		taskFlag = this.getIntent().getIntExtra("taskFlag", 0);
		imgNum = productDetail.getImageList().size();
		setContentView(R.layout.img_zoom_show);

		linearLayout = (LinearLayout)findViewById(R.id.linearlayout);
		mViewPager = new HackyViewPager(this);
		// The pager is built in code and fills the layout's linear container in both directions.
		LinearLayout.LayoutParams mViewPagerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout.addView(mViewPager, mViewPagerLayoutParams);

		group = (LinearLayout) findViewById(R.id.viewGroup);
		mViewPager.setAdapter(new SamplePagerAdapter());
		// Starting on page 0 matches initGuide, which marks the first dot as focused.
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		initGuide();
		btn_exit = (Button)findViewById(R.id.btn_back);
		// An alpha of 100 out of 255 makes the back button's background partly transparent.
		btn_exit.getBackground().setAlpha(100);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgShowActivity.this.finish();
			}
		});
	}

	private void initGuide(){
		// With zero or one image no dots are made, and imageViews stays null.
		if (imgNum > 1) {
			imageViews = new ImageView[imgNum];
			for (int i = 0; i < imgNum; i++) {
				ImageView imagepoint = new ImageView(context);
				// Each dot is 14 by 14 pixels, with 5-pixel margins on the left and right.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14,14);
				lp.setMargins(5, 0, 5, 0);
				imageViews[i] = imagepoint;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.dot_focused);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
				group.addView(imageViews[i],lp);
			}
		}
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each pass marks the selected dot as focused and resets every other dot to normal.
			// For example, with 3 images and position 2, dots 0 and 1 become normal and dot 2
			// stays focused.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.dot_focused);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}
	}

	private class SamplePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = LayoutInflater.from(ImgShowActivity.this);


		@Override
		public int getCount() {
			// One page for each image in the product detail.
			return imgNum;
		}

		@Override
		public View instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.view_img_pager_zoom, view, false);
			assert imageLayout != null;
			PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image_zoom);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			String imageUrl ;

			// Picks the URL form from taskFlag. With 0, a stored path is appended after
			// getWebURL() and Config.ProductImageUrl.
			if (taskFlag == 1) {
				imageUrl = productDetail.getImageList().get(position).getImageUrl();
			}else{
				imageUrl = ((VehicleApp)context.getApplicationContext()).getNetWorkURL().getWebURL() + Config.ProductImageUrl + productDetail.getImageList().get(position).getImageUrl();
			}

			// The spinner shows when loading starts and hides on either completion or failure.
			ImageLoader.getInstance().displayImage(imageUrl, photoView, ImageConfigUtil.getDisplayImageOptionsViewPager(),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							// Only these five failure types set a message. Whatever the type, the
							// toast is shown and the spinner hidden afterward.
							switch (failReason.getType()) {
								case IO_ERROR:
									message = "Input/Output error";
									break;
								case DECODING_ERROR:
									message = "Image can't be decoded";
									break;
								case NETWORK_DENIED:
									message = "Downloads are denied";
									break;
								case OUT_OF_MEMORY:
									message = "Out Of Memory error";
									break;
								case UNKNOWN:
									message = "Unknown error";
									break;
							}
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}

					});

			// The inflated layout is both added to the pager and returned as the page key.
			// isViewFromObject matches it with equals, and destroyItem removes that same view.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}
}

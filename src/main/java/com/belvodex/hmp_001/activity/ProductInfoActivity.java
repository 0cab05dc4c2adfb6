/*
 * Shows the details of one product passed in the intent: its name, an image pager with dot
 * indicators, and two tabs that render HTML in a WebView. At startup it requests the product
 * detail with the user's token. The result callback stores the detail, shows the features tab and
 * builds the image URLs and pager. The tab buttons, the pager adapter and the image viewer all
 * read that one stored detail. Before it arrives, both tabs show the "no data" string.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.method.ProductCenterMethod;
import com.belvodex.hmp_001.pc.PCProductDetail;
import com.belvodex.hmp_001.pc.PCProductDetailImage;
import com.belvodex.hmp_001.picShow.ImgShowActivity;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.ImageConfigUtil;
import com.belvodex.hmp_tools.view.imageLoader.ImageViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProductInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageViewPager				viewPager;
	private PCProductDetail				productDetail;
	private MyPagerAdapter				myPagerAdapter;

	private WebView						webView;
	private Button						btn_cptd, btn_jscs;

	private ProductCenterMethod			productCenterMethod;
	private Product						product;
	private TextView					productNameTv;

	private ImageView[]					imageViews;
	private LinearLayout				leftBtn;

	/**
	 * Opens the vehicle detail screen with the same product object this screen received.
	 */
	private ImageView					rigthBtn;

	private String						token			= "";
	/**
	 * Stays null until initViewPager finds at least one image. The adapter and the dot count both
	 * depend on its length.
	 */
	private String[]					imageUrls		= null;

	private ViewGroup					group;

	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);
		setTitleContentView(R.layout.app_main_title_product_info, R.layout.activity_product_info);
		initTitle();
		initView();
		setListener();
	}

	// init title
	private void initTitle() {
		leftBtn = (LinearLayout) findViewById(R.id.backBtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rigthBtn = (ImageView) findViewById(R.id.rigthBtn);
		rigthBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductInfoActivity.this, VehicleDetailMainActivity.class);
				intent.putExtra("product", product);
				startActivity(intent);
			}
		});
	}

	// init variable
	private void initView() {
		token = VehicleApp.getInstance_3().getToken();
		productCenterMethod = new ProductCenterMethod(this);

		btn_cptd = (Button) findViewById(R.id.btn_cptd);
		btn_jscs = (Button) findViewById(R.id.btn_jscs);

		webView = (WebView) findViewById(R.id.webView);

		viewPager = (ImageViewPager) findViewById(R.id.viewPager);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		// Keeps the pager at 0.625 of the screen width, a 16:10 box. For example, a width of 400
		// gives a height of 250.
		params.height = (int) (getScreenWidthDp() * 0.625);
		viewPager.setLayoutParams(params);

		group = (ViewGroup) findViewById(R.id.viewGroup);

		// The intent must carry a serializable "product" extra. Its name is shown at once, and its
		// matnr value keys the detail request.
		product = (Product) getIntent().getExtras().getSerializable("product");
		productNameTv = (TextView) findViewById(R.id.productNameTv);
		productNameTv.setText(product.getProductName());
		// The detail arrives later through onGetResultAcion, which fills productDetail and starts
		// the pager setup.
		productCenterMethod.getTask(getWaitLayer(), 1, token, product.getMatnr(), onGetResultAcion);
	}

	// init Listener
	private void setListener() {
		btn_cptd.setOnClickListener(this);
		btn_jscs.setOnClickListener(this);
	}

	private void setAdapter() {
		myPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(myPagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// Dots are built only for two or more images. With a single image, imageViews stays null
		// and no indicator is drawn.
		if (imageUrls.length > 1) {
			imageViews = new ImageView[imageUrls.length];

			for (int i = 0; i < imageUrls.length; i++) {
				ImageView imageView = new ImageView(this);
				// Each dot is 14 by 14, with 5 on its left and right, laid out in the viewGroup
				// container.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
				lp.setMargins(5, 0, 5, 0);

				imageViews[i] = imageView;

				// The first dot starts focused to match the pager's initial page 0.
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.dot_focused);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
				group.addView(imageViews[i], lp);
			}
		}

		myPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		// Both tab buttons share this handler. The chosen tab gets the red text and highlighted
		// background, and the other is reset to white with black text.
		if (view == btn_cptd) {
			btn_cptd.setBackgroundResource(R.drawable.bg_approval_click);
			btn_cptd.setTextColor(getResources().getColor(R.color.main_red));
			btn_jscs.setBackgroundColor(Color.WHITE);
			btn_jscs.setTextColor(Color.BLACK);

			String productFeaturesStr;
			// A null value, the literal text "null" and an empty string are all treated as
			// missing, as is a detail that has not arrived yet.
			if (productDetail != null && productDetail.getProductFeatures() != null && !productDetail.getProductFeatures().equals("null") && !productDetail.getProductFeatures().equals("")) {
				productFeaturesStr = productDetail.getProductFeatures();
			} else {
				productFeaturesStr = getResources().getString(R.string.not_data);
			}
			webView.loadDataWithBaseURL("about:blank", productFeaturesStr, "text/html", "utf-8", null);
		} else if (view == btn_jscs) {
			btn_jscs.setBackgroundResource(R.drawable.bg_approval_click);
			btn_jscs.setTextColor(getResources().getColor(R.color.main_red));
			btn_cptd.setBackgroundColor(Color.WHITE);
			btn_cptd.setTextColor(Color.BLACK);

			String technicalParametersitleStr;
			if (productDetail != null && productDetail.gettTechnicalParametersitle() != null && !productDetail.gettTechnicalParametersitle().equals("null") && !productDetail.gettTechnicalParametersitle().equals("")) {
				// A fixed footer paragraph, with a small logo taken from the app's assets, is
				// appended only when parameters exist. The "no data" string gets no footer.
				technicalParametersitleStr = productDetail.gettTechnicalParametersitle()
					+ "<P class=style1><IMG style='WIDTH: 23px; HEIGHT: 4px' border=0 src='file:///android_asset/images/product_info_logo.png'>&nbsp;<SPAN style='TEXT-ALIGN: left; TEXT-TRANSFORM: none; BACKGROUND-COLOR: rgb(255,255,255); TEXT-INDENT: 0px; LETTER-SPACING: normal; DISPLAY: inline !important; FONT: 11px/23px 宋体; WHITE-SPACE: normal; FLOAT: none; COLOR: rgb(102,102,102); WORD-SPACING: 0px; -webkit-text-stroke-width: 0px'><FONT style='FONT-SIZE: 9px'>产品和规格，如因改进而有变更时，将不另行通知，以实物为准。</FONT></SPAN></P>";
			} else {
				technicalParametersitleStr = getResources().getString(R.string.not_data);
			}
			webView.loadDataWithBaseURL("about:blank", technicalParametersitleStr, "text/html", "utf-8", null);
		}
	}

	/**
	 * Receives the detail request's result. A null result is ignored, leaving the screen with the
	 * product name only.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int tag) {

			if (result != null) {
				productDetail = (PCProductDetail) result;
				if (productDetail != null) {
					// A tag of "1" means success. Anything else shows the detail's message in a
					// toast, where +"" turns a null message into the text "null".
					if (productDetail.getTag() != null && productDetail.getTag().equals("1")) {
						String productFeaturesStr;
						if (productDetail != null && productDetail.getProductFeatures() != null && !"null".equals(productDetail.getProductFeatures()) && !"".equals(productDetail.getProductFeatures())) {
							productFeaturesStr = productDetail.getProductFeatures();
						} else {
							productFeaturesStr = getResources().getString(R.string.not_data);
						}
						webView.loadDataWithBaseURL("about:blank", productFeaturesStr, "text/html", "utf-8", null);
						// The pager is built only on success, after the features tab has been
						// filled.
						initViewPager();
					} else {
						Toast.makeText(ProductInfoActivity.this, productDetail.getMessage() + "", Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	};

	private void initViewPager() {
		if (productDetail.getImageList() != null && productDetail.getImageList().size() > 0) {
			imageUrls = new String[productDetail.getImageList().size()];
			for (int i = 0; i < productDetail.getImageList().size(); i++) {
				// Each URL joins the web base URL, Config.ProductImageUrl, the prefix "s" and the
				// image's own path. For an image path "a.jpg" that gives base + ProductImageUrl +
				// "sa.jpg". Every list item must be a PCProductDetailImage.
				imageUrls[i] = ((VehicleApp) getApplicationContext()).getNetWorkURL().getWebURL() + Config.ProductImageUrl + "s" + ((PCProductDetailImage) productDetail.getImageList().get(i)).getImageUrl();
			}
		}

		// With no images, imageUrls stays null, and the pager gets a fixed placeholder background
		// instead of an adapter.
		if (imageUrls != null && imageUrls.length > 0) {
			setAdapter();
		} else {
			viewPager.setBackgroundResource(R.drawable.ico_parts);
		}
	}

	private class MyPagerAdapter extends PagerAdapter {

		private LayoutInflater	inflater;

		public MyPagerAdapter() {
			inflater = LayoutInflater.from(ProductInfoActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// Safe to read directly because setAdapter is only reached once imageUrls has at least
			// one entry.
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.view_img_pager, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// The loader callbacks toggle the page's own spinner, which is shown at start and
			// hidden on completion or failure.
			ImageLoader.getInstance().displayImage(imageUrls[position], imageView, //
				ImageConfigUtil.getDisplayImageOptionsViewPager(), new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						// Maps each failure type to a short toast message before the spinner is
						// hidden.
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
						Toast.makeText(ProductInfoActivity.this, message, Toast.LENGTH_SHORT).show();
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});

			// Page views are added at index 0 of the container, and destroyItem removes them again
			// by the same object.
			view.addView(imageLayout, 0);
			imageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductInfoActivity.this, ImgShowActivity.class);
					// The whole detail is passed, not just the tapped image, so the viewer
					// receives every image.
					intent.putExtra("productDetail", productDetail);
					startActivity(intent);
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The view returned by instantiateItem is its own key, so the comparison is simply
			// equality.
			return view.equals(object);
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
		public void onPageSelected(int arg0) {
			// Focuses the selected dot and resets all others. For example, with three dots and
			// page 2 selected, dot 2 is focused and dots 0 and 1 are set back to normal.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.dot_focused);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
		}
	}
}

/*
 * Hosts the app's main screen as an ActivityGroup: a custom title bar, a bottom
 * MultilayerRadioGroup of three tabs and a container into which the selected tab's child activity
 * is embedded. Each check change resets the label colors, highlights the chosen one, sets the
 * title and right-hand button, then starts the tab's activity through the LocalActivityManager and
 * places its decor view in containerBody. onCreate runs initData, initView and setListener before
 * checking myBtn, so the first tab loads through the same listener. Back must be pressed twice
 * within two seconds to leave.
 */
package com.belvodex.hmp_001.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.ui.MultilayerRadioGroup;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_news.activity.NewsActivity;
import com.belvodex.hmp_news.service.imp.NewsService;
import com.belvodex.hmp_setting.activity.MoreActivity;
import com.belvodex.hmp_setting.util.MenuItemUtils;
import com.belvodex.hmp_setting.vo.MoreModel;

import java.io.Serializable;

/**
 * 主页面活动
 *
 */
public class MainActivityNew extends ActivityGroup {
	public static String type = null;

	private LinearLayout containerBody = null;
	public MultilayerRadioGroup radioGroup = null;
	private RadioButton newsBtn;
	private NewsService newsService;
	TextView newsTextView, productTextView, myTextView;

	ImageView leftImg, rigthButton;

	TextView titleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView; setFeatureInt then installs the
		// app_main_title layout, whose views initView looks up.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.bottom);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.app_main_title);
		initData();
		initView();
		setListener();
		// Checking after setListener makes the listener load the initial tab.
		radioGroup.check(R.id.myBtn);
	}

	public void initView() {
		titleTextView = (TextView)findViewById(R.id.titleName);
		leftImg = (ImageView)findViewById(R.id.backImg);
		rigthButton = (ImageView)findViewById(R.id.rigthBtn);
		radioGroup = (MultilayerRadioGroup) findViewById(R.id.bottomRadio);
		containerBody = (LinearLayout) findViewById(R.id.containerBody);
		newsTextView = (TextView)findViewById(R.id.newsTextView);
		productTextView = (TextView)findViewById(R.id.productTextView);
		myTextView = (TextView)findViewById(R.id.myTextView);
		// No back image on this screen; only the right button changes per tab.
		leftImg.setVisibility(View.GONE);
		newsBtn = (RadioButton) findViewById(R.id.newsBtn);
		// NewsService gets the news button; the listener later calls its hideBadgView and
		// onNewInfoHint when switching tabs.
		newsService = new NewsService(this, newsBtn);
	}

	public void initData() {
		// Registers with the app-wide VehicleApp, the same instance whose exit() runs on the
		// second back press.
		VehicleApp.getInstance_3().addActivity(this);
		VehicleApp globleAPP = (VehicleApp) getApplicationContext();
		globleAPP.getUserinfo();// 用户信息
	}

	public void setListener() {

		radioGroup.setOnCheckedChangeListener(new MultilayerRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MultilayerRadioGroup group, int checkedId) {
				Intent intent = null;
				String titleName = null;
				// Removes the previous child's view so the container holds only the current tab.
				containerBody.removeAllViews();
				// All three labels are reset before the switch recolors the selected one.
				newsTextView.setTextColor(getResources().getColor(R.color.bottom_text_color));
				productTextView.setTextColor(getResources().getColor(R.color.bottom_text_color));
				myTextView.setTextColor(getResources().getColor(R.color.bottom_text_color));

				switch (checkedId) {
				case R.id.newsBtn:
				    titleName = getResources().getString(R.string.hl_news);
				    rigthButton.setVisibility(View.GONE);
    				newsTextView.setTextColor(getResources().getColor(R.color.btn_red));
    				intent = new Intent(MainActivityNew.this, NewsActivity.class);
    				newsService.hideBadgView();
                    break;
				case R.id.productBtn:
    				productTextView.setTextColor(getResources().getColor(R.color.btn_red));
				    titleName = getResources().getString(R.string.product_center);
				    // The right button is hidden on this tab, yet it still receives the search
				    // icon and a handler that opens ProductCenterSearchActivity.
				    rigthButton.setVisibility(View.GONE);
				    rigthButton.setImageResource(R.drawable.search);
				    rigthButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent1 = new Intent(MainActivityNew.this, ProductCenterSearchActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                        }
                    });
				    intent = new Intent(MainActivityNew.this, ProductCenterListActivtiy.class);
                    break;
                case R.id.myBtn:
                    myTextView.setTextColor(getResources().getColor(R.color.btn_red));
				    titleName = getResources().getString(R.string.app_name);
				    rigthButton.setVisibility(View.VISIBLE);
				    rigthButton.setImageResource(R.drawable.others);
				    rigthButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent1 = new Intent(MainActivityNew.this, MoreActivity.class);
                            // Menu data is read from the raw resource more; the menu is cast to
                            // Serializable so it can travel as an intent extra.
                            MoreModel moreModel = MenuItemUtils.getMoreModel(MainActivityNew.this, R.raw.more);
                            intent1.putExtra("menu", (Serializable) moreModel.getMenu());
                            intent1.putExtra("about_us", moreModel.getAbout_us());
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                        }
                    });
				    intent = new Intent(MainActivityNew.this, MyHeliMainActivity.class);
                    newsService.onNewInfoHint();
                    break;
				// Unknown ids fall back to the home activity and app name, but leave the right
				// button as the previous tab set it.
				default:
				    titleName = getResources().getString(R.string.app_name);
                    intent = new Intent(MainActivityNew.this, MyHeliMainActivity.class);
                    break;
				}
				titleTextView.setText(titleName);
				// Every tab starts under the id Module1, so the group keeps one embedded child at
				// a time; CLEAR_TOP is added to the intent first.
				containerBody.addView(getLocalActivityManager()
						.startActivity("Module1",intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			}

		});

	}
	
	private long exitTime = 0;

	/**
	 * The first back press shows a toast and records the time; another within 2000 ms finishes and
	 * exits. Pressing at T and again at T+1500 exits, while T+2500 only shows the toast again and
	 * restarts the window.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.once_again_exit),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}else {
				finish();
				VehicleApp.getInstance_3().exit();
			}

		}
		// Back key events are reported as handled; every other key goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void launchActivity(Intent intent){
		// Looks containerBody up again before clearing it and embedding the new child.
		containerBody = (LinearLayout) this.findViewById(R.id.containerBody);
		containerBody.removeAllViews();;
		// The id is the target's short class name, so the intent must name an explicit component;
		// a null getComponent() would throw here.
		containerBody.addView(getLocalActivityManager()
				.startActivity(intent.getComponent().getShortClassName(),intent).getDecorView()); 
	}
	
}

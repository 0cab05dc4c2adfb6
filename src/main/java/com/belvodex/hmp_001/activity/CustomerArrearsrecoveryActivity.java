/*
 * Hosts three arrears recovery tabs in a ViewPager, with a sliding indicator beneath three tab
 * labels. initGui sets the indicator to one third of the display width and connects each label to
 * its page. initData then builds the fragment list, installs the adapter, and adds a page listener
 * that animates the indicator and asks the newly selected fragment to refresh. The three tab
 * fragments are subclasses of CustomerArrearsrecoveryFg that differ only in the flag they set, and
 * each is cached in a static field. The right title button opens CustomerArrearsSearchActivity.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_001.fragment.CustomerArrearsrecoveryFg;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;

public class CustomerArrearsrecoveryActivity  extends BaseActivity implements OnClickListener {

	private TextView tv_zc;

	private TextView tv_pj;

	private TextView tv_zl;

	//	滑动条
	private ImageView scrollImage;

	// 分割线条宽度
	private int offset;

	//	页面集合
	private ArrayList<Fragment> fragmentList;

	//	fragment滑动插件
	private ViewPager viewpager;


	/**
	 * 当前页卡索引，默认首页
	 */
	private int currIndex;

	private UserInfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_customer_arrearsrecovery);
		setTitleText("欠款回收");
		// initGui has to run first because it creates fragmentList and sets offset, and initData
		// and the page listener both read them.
		initGui();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		userinfo = ((VehicleApp) getApplicationContext()).getUserinfo();
	}

	/**
	 * The super call is omitted, so the base class saves no view or fragment state for this
	 * screen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//屏蔽父类
	}

	private void initData() {
		initFragmentList();
		viewpager.setAdapter(new TasksFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		// This runs before the listener is attached, so showing the first page here does not
		// trigger the refresh call in onPageSelected.
		viewpager.setCurrentItem(0);
		// A limit of 2 keeps all three pages alive, since no more than two pages ever sit beside
		// the current one.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			// one copies offset when the listener is created, so offset must already have its
			// final value, which initGui guarantees.
			private int one = offset * 1;
			@Override
			public void onPageSelected(int position) {
				// The indicator slides from the old tab's position to the new one. For example,
				// with offset 240, moving from tab 0 to tab 2 animates x from 0 to 480 pixels.
				// setFillAfter keeps it at 480 once the 150 ms animation ends.
				Animation animation = new TranslateAnimation(one * currIndex,
						one * position, 0, 0);
				// currIndex is updated only after the animation's start point has been computed
				// from the old value.
				currIndex = position;
				animation.setFillAfter(true);
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
				((CustomerArrearsrecoveryFg) fragmentList.get(position)).Startupdatedata();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int flag) {
			}
		});
		setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TTLogUtil.i("click-CustomerArrearsSearchActivity");

				Intent intent = new Intent();
				intent.setClass(CustomerArrearsrecoveryActivity.this,
						CustomerArrearsSearchActivity.class);
				 startActivity(intent);
			}
		});
	}



	private void initGui() {
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_pj = (TextView) findViewById(R.id.tv_pj);
		tv_zl = (TextView) findViewById(R.id.tv_zl);
		tv_zc.setOnClickListener(new txListener(0));
		tv_pj.setOnClickListener(new txListener(1));
		tv_zl.setOnClickListener(new txListener(2));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		scrollImage = (ImageView) findViewById(R.id.scrollImage);
		fragmentList = new ArrayList<Fragment>();
		//获取分割线的长度
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Each tab gets an equal third of the width, e.g. 720 pixels gives 240 per tab. The
		// indicator is 240 wide and 8 pixels high, matching the step used by the page animation.
		offset = display.getWidth() / 3;
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(offset, 8));
	}


	/**
	 * 页卡内容
	 */
	private void initFragmentList() {
		// The static caches are nulled first, so each call gets new fragment instances rather than
		// ones made by an earlier instance of this screen.
		fragmentList.clear();
		arrearsrecoveryFg0.fg0 = null;
		arrearsrecoveryFg1.fg1 = null;
		arrearsrecoveryFg2.fg2 = null;
		fragmentList.add(arrearsrecoveryFg0.getfragment());
		fragmentList.add(arrearsrecoveryFg1.getfragment());
		fragmentList.add(arrearsrecoveryFg2.getfragment());
	}

	public static class arrearsrecoveryFg0 extends CustomerArrearsrecoveryFg {
		static arrearsrecoveryFg0 fg0;
		{

			// The instance initializer runs on every construction, so each new instance carries
			// flag 1. The other two tab classes set 2 and 3.
			flag = 1;
		}
		/**
		 * Returns the cached instance, creating one only when the field is null, for example after
		 * initFragmentList clears it.
		 */
		public static arrearsrecoveryFg0 getfragment() {
			if (fg0 == null) {
				fg0 = new arrearsrecoveryFg0();
			}
			return fg0;
		}
	}

	public static class arrearsrecoveryFg1 extends CustomerArrearsrecoveryFg {
		static arrearsrecoveryFg1 fg1;
		{
			flag = 2;
		}
		public static arrearsrecoveryFg1 getfragment() {
			if (fg1 == null) {
				fg1 = new arrearsrecoveryFg1();
			}
			return fg1;
		}
	}

	public static class arrearsrecoveryFg2 extends CustomerArrearsrecoveryFg {
		static arrearsrecoveryFg2 fg2;
		{
			flag = 3;
		}
		public static arrearsrecoveryFg2 getfragment() {
			if (fg2 == null) {
				fg2 = new arrearsrecoveryFg2();
			}
			return fg2;
		}
	}

	/**
	 * 对应事件
	 *
	 */
	public class txListener implements OnClickListener {
		/**
		 * initGui binds each label's listener to a fixed page index from 0 to 2.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		// A tab switches the page only if it is not already showing. A click from the right title
		// button opens the search screen, as the listener set in initData does.
		int tab = v.getId();
		if (R.id.tv_zc == tab) {
			if (viewpager.getCurrentItem() != 0) {
				viewpager.setCurrentItem(0);
			}
		} else if (R.id.tv_pj == tab) {
			if (viewpager.getCurrentItem() != 1) {
				viewpager.setCurrentItem(1);
			}
		} else if (R.id.tv_zl == tab) {
			if (viewpager.getCurrentItem() != 2) {
				viewpager.setCurrentItem(2);
			}
		} else if (tab == rigthButton.getId()) {

			Intent intent = new Intent();
			intent.setClass(this, CustomerArrearsSearchActivity.class);
			startActivity(intent);
		}



	}

}

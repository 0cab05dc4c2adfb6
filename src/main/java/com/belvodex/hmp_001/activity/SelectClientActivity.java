/*
 * Screen for choosing a client. A full-size, empty FrameLayout fills the titled frame, and a
 * CustomFragment constructed with true is added to the platform's content container.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.fragment.CustomFragment;
import com.belvodex.hmp_tools.activity.BaseActivity;

/**
 *  Desc:客户选择Activity<br/> 
 */
public class SelectClientActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setTitleContentView(frameLayout, layoutParams);

		initView();
	}

	private void initView()
	{
		setTitleText(getString(R.string.select_client));
		hideRightButton();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The fragment is added only when android.R.id.content holds none, so recreating the
		// activity keeps the restored fragment instead of adding another.
		if (fragmentManager.findFragmentById(android.R.id.content) == null)
		{
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			CustomFragment fragment = new CustomFragment(true);
			fragmentTransaction.add(android.R.id.content, fragment);
			fragmentTransaction.commit();
		}

	}
}

/*
 * Shows one day's schedule. The "date" extra becomes the title and is passed to a
 * MyScheduleFragment placed in R.id.content.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.fragment.MyScheduleFragment;
import com.belvodex.hmp_tools.activity.BaseActivity;

/**
 *  Desc:显示指定日期的排班<br/> 
 */
public class ScheduleForDayActivity extends BaseActivity
{
	FragmentManager fragmentMgr;
	MyScheduleFragment scheduleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.my_schedule_mgr);
		initView();
	}

	public void initView()
	{
		// A missing "date" extra becomes "", so the title and the fragment get an empty string
		// rather than null.
		String date = getIntent().getStringExtra("date") == null ? ""
				: getIntent().getStringExtra("date");
		setTitleText(date);
		hideRightButton();
		fragmentMgr = getSupportFragmentManager();
		Fragment restored = fragmentMgr.findFragmentById(R.id.content);
		// After recreation the fragment manager already holds the earlier fragment, and reusing it
		// avoids stacking a second copy in the container.
		if (restored instanceof MyScheduleFragment)
		{
			scheduleFragment = (MyScheduleFragment) restored;
			return;
		}
		scheduleFragment = new MyScheduleFragment(date);
		FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
		fragmentTransaction.add(R.id.content, scheduleFragment);
		fragmentTransaction.commit();
	}

}

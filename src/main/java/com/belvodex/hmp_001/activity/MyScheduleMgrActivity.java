/*
 * Shows either a schedule list or a calendar in one container, switched by a title button. Both
 * fragments are added once, tagged "schedule" and "calendar", and toggled with hide and show.
 * mChangeFlag records which one is visible, 2 for the schedule and 1 for the calendar, and selects
 * the button's background. After recreation the tagged fragments are reused rather than added
 * again. The title also has a back button, which closes the screen, and an add button, which opens
 * AddScheduleActivity.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.fragment.MyCalendarFragment;
import com.belvodex.hmp_001.fragment.MyScheduleFragment;
import com.belvodex.hmp_tools.activity.BaseActivity;

public class MyScheduleMgrActivity extends BaseActivity{

	 FragmentManager fragmentMgr;
	 /**
	  * Fresh fragments used on first start; initView swaps in the restored ones when the fragment
	  * manager already holds both tags.
	  */
	 MyScheduleFragment scheduleFragment = new MyScheduleFragment();
	 MyCalendarFragment calendarFragment = new MyCalendarFragment();
	 /**
	  * 2 means the schedule is shown and 1 the calendar; it starts at 2 to match the default that
	  * initView shows.
	  */
	 private int mChangeFlag = 2;
	 
	 Button change_btn;
	 LinearLayout back_btn;
	 private TextView titleName;
	 ImageView add_btn;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setTitleContentView(R.layout.app_main_title_schedule,R.layout.my_schedule_mgr);
		// initTitle must run first, since initView sets the change button's background on restore
		// and setListener attaches to the title views.
		initTitle();
		initView();
		setListener();
		
		
	}
	
	
	/**初始化标题*/
	public void initTitle()
	{
		change_btn = (Button)findViewById(R.id.change_btn);
		back_btn = (LinearLayout)findViewById(R.id.backBtn);
		titleName = (TextView)findViewById(R.id.titleName);
		add_btn = (ImageView)findViewById(R.id.add_btn);
		
		titleName.setText(R.string.my_schedule);
	}
	
	
	
	/** 初始化UI界面，添加fragment并显示出来 */
	public void initView()
	{
		fragmentMgr = getSupportFragmentManager();
		MyScheduleFragment restoredSchedule = (MyScheduleFragment) fragmentMgr.findFragmentByTag("schedule");
		MyCalendarFragment restoredCalendar = (MyCalendarFragment) fragmentMgr.findFragmentByTag("calendar");
		if (restoredSchedule != null && restoredCalendar != null) {
			scheduleFragment = restoredSchedule;
			calendarFragment = restoredCalendar;
			// The flag is rebuilt from the restored calendar's visibility: a visible calendar
			// gives isHidden false, flag 1 and the right-hand icon.
			mChangeFlag = calendarFragment.isHidden() ? 2 : 1;
			change_btn.setBackgroundResource(mChangeFlag == 1 ? R.drawable.ico_chang_btn_right : R.drawable.ico_chang_btn_left);
			// Returning here keeps a second pair of fragments from being added on top of the
			// restored ones.
			return;
		}
		FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
		
		fragmentTransaction.add(R.id.content, scheduleFragment, "schedule");
		fragmentTransaction.add(R.id.content, calendarFragment, "calendar");
		
		//设置默认显示
		fragmentTransaction.hide(calendarFragment).show(scheduleFragment);
		
		fragmentTransaction.commit();
		
	}
	

	/** 初始化监听 */
	public void setListener()
	{

		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyScheduleMgrActivity.this.finish();
			}
		});
		
		change_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between the two fragments, updating the flag and the icon together so the
				// next tap reverses the switch.
				if(MyScheduleMgrActivity.this.mChangeFlag == 1)
				{
					MyScheduleMgrActivity.this.mChangeFlag = 2;
					
					MyScheduleMgrActivity.this.change_btn.setBackgroundResource(R.drawable.ico_chang_btn_left);
					
					FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
					fragmentTransaction.hide(calendarFragment).show(scheduleFragment);
					fragmentTransaction.commit();
					
					
				}else if(MyScheduleMgrActivity.this.mChangeFlag == 2 )
				{
					MyScheduleMgrActivity.this.mChangeFlag = 1;
					
					MyScheduleMgrActivity.this.change_btn.setBackgroundResource(R.drawable.ico_chang_btn_right);
					
					FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
					fragmentTransaction.hide(scheduleFragment).show(calendarFragment);
					fragmentTransaction.commit();					
					
				}
			}
		}); 
		
		
		
		add_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyScheduleMgrActivity.this, AddScheduleActivity.class);
				MyScheduleMgrActivity.this.startActivity(intent);
			}
		});
		
	}

}

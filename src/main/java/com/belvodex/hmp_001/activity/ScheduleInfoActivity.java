/*
 * Shows the details of one schedule entry. The entry passed as the "schedule" extra supplies only
 * its id, and a request with id 8 through ScheduleMethod fetches the full record. The callback
 * stores that record and fills seven text views, the last one joining planned and actual work
 * content on two lines.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.ScheduleMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.schedule.Schedule;
import com.belvodex.hmp_tools.activity.BaseActivity;

/**
 * <br/> 类描述:
 * 
 * @功能:计划详情
 */
public class ScheduleInfoActivity extends BaseActivity
{

	private TextView gsm;
	private TextView sj;
	private TextView bflx;
	private TextView xm;
	private TextView dd;
	private TextView dh;
	private TextView gsbj;
	private Schedule schedule;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		// initView must run first, because the callback writes to the views it binds.
		getData();
	}

	private void getData()
	{
		schedule = (Schedule) getIntent().getSerializableExtra("schedule");
		// Without the extra a blank Schedule is used, so the request goes out with whatever id a
		// new Schedule holds.
		if (schedule == null)
			schedule = new Schedule();
		ScheduleMethod scheduleMethod = new ScheduleMethod(this);
		scheduleMethod
				.getTask(getWaitLayer(), 8, schedule.getScheduleId(),
						onGetResultAcion);
	}

	private void initView()
	{
		setTitleContentView(R.layout.activity_scxq);
		setTitleText("详情");
		hideRightButton();
		gsm = (TextView) findViewById(R.id.gsm);
		sj = (TextView) findViewById(R.id.sj);
		bflx = (TextView) findViewById(R.id.bflx);
		xm = (TextView) findViewById(R.id.xm);
		dd = (TextView) findViewById(R.id.dd);
		dh = (TextView) findViewById(R.id.dh);
		gsbj = (TextView) findViewById(R.id.gsbj);
	}

	OnGetResultAction onGetResultAcion = new OnGetResultAction()
	{
		@Override
		public void getResult(Object result, int id)
		{
			// The id argument is not consulted, so any result is cast to Schedule and replaces the
			// entry taken from the intent.
			schedule = (Schedule) result;
			//客户名称
			gsm.setText(schedule.getCName());
			//计划日期
			sj.setText(schedule.getPlanDate());
			//工作类型
			bflx.setText(schedule.getWorkTypeText());
			//联系人姓名
			xm.setText(schedule.getLinkManName());
			//计划地址
			dd.setText(schedule.getAddress());
			//联系人电话
			dh.setText(schedule.getLinkManTel());
			//备注
			gsbj.setText("计划工作内容：" + schedule.getPlanContent() + "\n"
					+ "实际工作内容：" + schedule.getActualContent());
		}
	};

}

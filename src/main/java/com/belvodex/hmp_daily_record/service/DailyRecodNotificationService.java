/*
 * Runs a repeating check for as long as the service lives. The check runnable is posted on the
 * main looper, hands the network query for today's records to a new thread, and reposts itself.
 * checkToday then does one of three things: it leaves everything as it is when the query fails,
 * cancels the reminder once records exist, or posts the reminder under one fixed id.
 */
package com.belvodex.hmp_daily_record.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.belvodex.hmp_daily_record.activity.DialyRecordListActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 日志提醒: while running, checks now and then every two hours whether the user has written
 * today's daily record, and shows a notification (opening the record list) until one exists.
 * Started and stopped by action from the "My" page.
 */
public class DailyRecodNotificationService extends Service {

	private static final int NOTIFICATION_ID = 1101;
	private static final String CHANNEL_ID = "hmp_daily_record";
	/**
	 * 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours.
	 */
	private static final long CHECK_INTERVAL = 2 * 60 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkToday();
				}
			}).start();
			// Rescheduled at once rather than after the query ends, so checks keep a two-hour pace
			// even when a query is slow.
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first makes a repeated start restart the cycle instead of adding a parallel
		// one. START_STICKY asks the system to recreate the service after it is killed.
		handler.removeCallbacks(check);
		handler.post(check);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		super.onDestroy();
	}

	private void checkToday() {
		// Today in the device's default time zone, in the yyyy-MM-dd form the record list is
		// filtered by.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		BaseInputEntity<List<Map<String, String>>> result = new DailyRecordService<Object>(this).getDailyRecordList(today);
		// A failed or rejected query leaves any shown reminder unchanged.
		if (result == null || !"1".equals(result.getTag())) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (result.getResult() != null && !result.getResult().isEmpty()) {
			manager.cancel(NOTIFICATION_ID);
			return;
		}
		Notification.Builder builder;
		// Notification channels exist only from API 26. Creating an existing channel again does
		// not add a second one.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "日志提醒", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent open = new Intent(this, DialyRecordListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle("手写日志")
				.setContentText("今天(" + today + ")的工作日志还未填写")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// The fixed NOTIFICATION_ID replaces the previous reminder instead of stacking a new one
		// every two hours.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}

/*
 * A Service that posts a notification from a new background thread each time it is started.
 * onCreate builds the base Notification once and registers the channel shared with
 * NoticeHelpUtil's CHANNEL_ID. Each PollingThread run refreshes the timestamp, rebuilds the
 * notification through Notification.Builder, and posts it. The id is fixed at 0, so each post
 * replaces the one before.
 */
package com.belvodex.hmp_001.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvodex.hmp_001.R;

public class PollingService extends Service {
	
	public static final String ACTION = "com.belvodex.hmp_001.PollingService";

	private Notification mNotification;
	private NotificationManager mManager;

		/**
		 * Counts the polling runs started, incremented by each PollingThread.
		 */
		int count = 0;
		
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
		
		@Override
		public void onCreate() {
			initNotifiManager();
		}
		
		@Override
		public void onStart(Intent intent, int startId) {
			// Each start spawns a fresh thread that posts once and ends, so repeated starts post
			// repeatedly.
			new PollingThread().start();
		}

		/**
		 * 初始化通知管理器
		 */
		private void initNotifiManager() {
			mManager = (NotificationManager) this
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			// The channel must exist before notify on Android 8 and later. Creating it again with
			// the same ID does not make a duplicate.
			mManager.createNotificationChannel(new NotificationChannel(NoticeHelpUtil.CHANNEL_ID, "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));

			int icon = R.drawable.ic_launcher;

			mNotification = new Notification();
			mNotification.icon = icon;
			mNotification.tickerText = "消息提醒";
			mNotification.defaults = Notification.DEFAULT_ALL;
			// Flags are assigned rather than combined, so auto-cancel is the only flag set.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		}

		private void showNotification(int msgid,String msgtitle,String msgcontent,String senddate) {
			mNotification.when = System.currentTimeMillis();

			CharSequence contentTitle = msgtitle;
			CharSequence contentText = msgcontent;
			Intent i = new Intent();
			// FLAG_CANCEL_CURRENT cancels the earlier PendingIntent with request code 0 before
			// making a new one. FLAG_IMMUTABLE is required on Android 12 and later.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					PollingService.this, 0, i,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// recoverBuilder copies the icon, ticker, defaults and flags from the stored
			// notification. The built result replaces mNotification, so the next call starts from
			// it.
			mNotification = Notification.Builder.recoverBuilder(PollingService.this, mNotification).setChannelId(NoticeHelpUtil.CHANNEL_ID)
					.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pendingIntent).build();
			mManager.notify(msgid, mNotification);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.i("server stop:", "Service onDestroy");
			System.out.println("Service:onDestroy");
		}
		
		class PollingThread extends Thread {
			@Override
			public void run() {
				System.out.println("Polling...");
				Log.i("Server:", "Polling......");
				count++;
				// Uses fixed title, content and date with id 0.
				showNotification(0, "mytitle", "mycontent","2014-05-20");
				Log.i("Server:", "New message!");
			}
		}
	}

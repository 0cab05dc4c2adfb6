package com.belvodex.hmp_001.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belvodex.hmp_001.R;

/**
 * 通知栏帮助类
 */
public class NoticeHelpUtil {
   private Context mContext;
   private NotificationManager mNotificationManager;
   private Notification mNotification;
   private static final int HELLO_ID = 1;
   static final String CHANNEL_ID = "hmp_001_notice";
   
   public NoticeHelpUtil(Context sysContext){
	   mContext=sysContext; 
   }
    /**
     * 发出通知
     * @param msgid 消息编号ID
     * @param msgtitle 消息标题
     * @param msgcontent 消息内容
     * @param senddate 消息发送日期
     * @return true 成功
     */
    public boolean SendNotice(int msgid,String msgtitle,String msgcontent,String senddate){
    	// Stays false if anything below throws. The exception is swallowed, so the caller only
    	// sees false.
    	boolean sendret=false;
    	try{
		    String ns = Context.NOTIFICATION_SERVICE;
		    mNotificationManager = (NotificationManager)mContext.getSystemService(ns);
		    mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));
		   
		    // 定义Notification的各种属性
		    int icon = R.drawable.ic_launcher; 	 //通知图标
		    CharSequence tickerText = msgtitle; //通知信息
		    long when = System.currentTimeMillis(); //发送时间
		    
		    mNotification = new Notification(icon, tickerText, when);//初始化消息通知
		    mNotification.defaults=Notification.DEFAULT_ALL; //设置灯、铃声和振动
		    mNotification.flags |= Notification.FLAG_AUTO_CANCEL; //表明在点击了通知栏中的"消息"后，此消息将自动消失
		    mNotification.flags |= Notification.FLAG_SHOW_LIGHTS; //显示指示灯
		    // An ongoing notification is not removed by clearing all notifications. Auto-cancel
		    // still removes it when it is tapped.
		    mNotification.flags |= Notification.FLAG_ONGOING_EVENT; //将此通知放到通知栏的"Ongoing"即"正在运行"组中
		    
		    //震动提醒  
		    mNotification.vibrate = new long[]{0, 100, 200, 300};
		    //控制状态栏灯的闪烁
		    mNotification.ledARGB=0xffff0000;
		    // The light stays on for 5000 ms. ledOffMS is left at 0.
		    mNotification.ledOnMS=5000; //闪光时间
		    
		    CharSequence contentTitle = msgtitle; // 通知栏标题
		    CharSequence contentText = msgcontent; // 通知栏内容
		    Intent notificationIntent = new Intent(); // 点击后跳转的界面
		    // With request code 0 and no update flag, every call shares the same PendingIntent. The empty
		    // intent names no target.
		    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		    
		    // 设置通知的事件消息
		    mNotification = Notification.Builder.recoverBuilder(mContext, mNotification).setChannelId(CHANNEL_ID)
		    		.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		    
		    // 把Notification传递给NotificationManager
		    mNotificationManager.notify(msgid, mNotification);
		    // A repeated msgid replaces the notification shown earlier under that id.
		    sendret=true;
    	}catch(Exception ex){
    		
    	}
    	return sendret;
    }
}

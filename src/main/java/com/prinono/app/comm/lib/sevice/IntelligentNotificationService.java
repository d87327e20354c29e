/*
 * Watches notifications posted by other apps, drops repeats and some ongoing ones, pulls out a
 * title and a body, and sends each result as a NotificationMsgBean on MessageBus under
 * Constant.BUS_TYPE_NOTIFICATION_MSG. onNotificationPosted does the first filtering and passes the
 * rest to sendText. When BusImpl.isGooglePlay is set, sendText hands SMS-package notifications to
 * sendMMS and call-package ones to sendInCallingText. sendMMS drops repeats through a map keyed by
 * Notification.when. sendInCallingText groups bursts of call notifications with a 500 ms Handler
 * delay that reads the shared callTitle and callText fields.
 */
package com.prinono.app.comm.lib.sevice;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.prinono.app.comm.lib.utils.NotificationPackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntelligentNotificationService extends NotificationListenerService {
	
    private String mTitle = null;
    private String mText = null;
    /**
     * Maps Notification.when to the SMS beans already sent with that timestamp. Lists are only
     * ever added to, so a new SMS is checked against every earlier one that shares its when value.
     */
    private HashMap<Long, List<NotificationMsgBean>> MmsAppMsgs = new HashMap<Long, List<NotificationMsgBean>>();
    private String mmsPackageName = "";
    private String callPackageName = "";
    /**
     * True while a delayed call report is pending. It is set in sendInCallingText and cleared by
     * the posted Runnable.
     */
    boolean isIncalling;
    
    /**
     * Overwritten by every call notification and read only when the delayed Runnable fires, so the
     * report carries the latest values.
     */
    String callTitle;
    
    String callText;
    
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the service.
     */
    Handler callHandler = new Handler();
    
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d2AndSave("IntelligentNotificationService---》: onCreate()", LogPath.NOTIFICATION_PATH);
        // Package names are looked up once per service instance and only while still empty.
        // sendText matches against them with contains.
        if(TextUtils.isEmpty(mmsPackageName)){
        	mmsPackageName = NotificationPackageUtil.getMMSPkgName();
        }
        if(TextUtils.isEmpty(callPackageName)){
        	callPackageName = NotificationPackageUtil.getCallPkgName();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // not used.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d2AndSave("IntelligentNotificationService---》: onBind()", LogPath.NOTIFICATION_PATH);
        return super.onBind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.d2AndSave("IntelligentNotificationService---》: onRebind()", LogPath.NOTIFICATION_PATH);
        super.onRebind(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any foreground notification of this service together with the foreground state.
        stopForeground(true);
    }

    @Override
    public void onListenerConnected() {
        LogUtil.d2AndSave("IntelligentNotificationService---》: onListenerConnected()", LogPath.NOTIFICATION_PATH);
    }

    @Override
    public void onListenerDisconnected() {
        LogUtil.d2AndSave("IntelligentNotificationService---》: 监听服务已经断开", LogPath.NOTIFICATION_PATH);
    }
    
    /**
     * Holds the post time of the previous notification only. A repeat is therefore caught only
     * when it arrives straight after a notification with the same post time.
     */
    long lastPostTime;
    
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogUtil.d2AndSave("onNotificationPosted ------->sbn:" + sbn, LogPath.NOTIFICATION_PATH);
        Notification notification = sbn.getNotification();
        // The time check runs before the null check, so lastPostTime advances even when the
        // notification turns out to be null.
        if(lastPostTime==sbn.getPostTime()){//重复
        	return;
        }
        lastPostTime = sbn.getPostTime();
        if (notification != null) {
            String packageName = sbn.getPackageName();
			String info = "IntelligentNotificationService: PostTime()=" + sbn.getPostTime() + "  tag=" + sbn.getTag() + "  packageName=" + packageName + "  flag=" + notification.flags + "  category=" + notification.category+ "  when=" + notification.when+ "  priority=" + notification.priority+ "  actions=" + notification.actions+ "  groupKey=" + notification.getGroup()+ "  mSortKey=" + notification.getSortKey()+"  sbn=【"+sbn.toString()+"】";
			LogUtil.d2AndSave("=========================================start=====================================", LogPath.NOTIFICATION_PATH);
			LogUtil.d2AndSave(info, LogPath.NOTIFICATION_PATH);
            if ("com.tencent.mm".equals(packageName)) {
            	// These are exact equality tests on the whole flags value. A notification with any
            	// extra bit set is not skipped.
            	if(notification.flags==2||notification.flags==98){
            		LogUtil.d("微信正在语音");
            		return;
            	}
            }else if ("com.whatsapp".equals(packageName)) {
				if(notification.flags==512){
					return;
				}
			}else if ("jp.naver.line.android".equals(packageName)||packageName.contains("line.android")) {
				if(notification.flags==529){
					return;
				}
			}
            sendText(notification,packageName);
		}

		
    }
    
    
    /**
     * 短信通知
     * */
	private void sendMMS(Notification notification, String pkgName) {
		// EXTRA_TEXT is the key "android.text". getString yields null when the stored value is a
		// CharSequence that is not a String, so the get() fallback recovers styled text through
		// toString.
		Bundle extras = notification.extras;
         String title = extras.getString(Notification.EXTRA_TITLE);
         String text = extras.getString(Notification.EXTRA_TEXT);
         if(TextUtils.isEmpty(text)){
        	 Object obj = extras.get("android.text");
        	 if(null!=obj){
        		 text =obj.toString();
        	 }
         }
         if(TextUtils.isEmpty(title)){
        	 title="";
         }
         if(TextUtils.isEmpty(text)){
        	return;
         }
         // Strips a repeated title. With title "Ann" and text "Ann: hi", text becomes ": hi" and
         // no colon is appended. With text "hi", the title becomes "Ann:".
         if(text.startsWith(title)){
        	 text = text.substring(title.length());
         }
         if(!text.startsWith(":")&&!text.startsWith("：")){
        	 title +=":";
         }
         String logMsg = "flags="+notification.flags+" ,when="+notification.when+" ,sortkey="+notification.getSortKey()+", pkgName="+pkgName;
         List<NotificationMsgBean> list = MmsAppMsgs.get(notification.when);
         if(null ==list){
        	 list = new ArrayList<NotificationMsgBean>();
        	 MmsAppMsgs.put(notification.when, list);
         }
         if(list.size()>0){
	         for(NotificationMsgBean msg:list){
	        	 // Matches on title and body after the colon handling above. An identical SMS with
	        	 // the same when value is dropped.
	        	 if(msg.getTitle().equals(title)&&msg.getContent().equals(text)){
	 		         LogUtil.d2AndSave("【过滤掉重复的短信信息】--"+logMsg, LogPath.NOTIFICATION_PATH);
	 		        LogUtil.d2AndSave("=========================================end=====================================", LogPath.NOTIFICATION_PATH);
	        		 return;
	        	 }
	         }
         }
     	NotificationMsgBean msgBean = new NotificationMsgBean();
     	msgBean.setTitle(title);
     	msgBean.setContent(text);
     	msgBean.setPkgName(pkgName);
     	msgBean.setMMS(true);
     	list.add(msgBean);
        Message msg = Message.obtain();
		msg.what = Constant.BUS_TYPE_NOTIFICATION_MSG;
		msg.obj = msgBean;
		MessageBus.getDefault().send(msg);
        LogUtil.d2AndSave("【发送短信信息】--"+logMsg, LogPath.NOTIFICATION_PATH);
        LogUtil.d2AndSave("=========================================end=====================================", LogPath.NOTIFICATION_PATH);
         
	}
	/**
	 * 发送来电通知
	 * */
	private void sendInCallingText(Notification notification, final String pkgName) {
		// The fields are shared with the Runnable scheduled below. Resetting them here means a
		// missing extra shows up as null rather than as the previous call's value.
		callTitle="";
		callText="";
		Bundle extras = notification.extras;
		callTitle = extras.getString(Notification.EXTRA_TITLE);
		callText = extras.getString(Notification.EXTRA_TEXT);
        if(TextUtils.isEmpty(callText)){
       	 	Object obj = extras.get("android.text");
       	 	if(null!=obj){
       	 		callText =obj.toString();
       	 	}
        }
        final String log = "flags="+notification.flags+" ,when="+notification.when+" ,sortkey="+notification.getSortKey();
        LogUtil.d2AndSave(log, LogPath.NOTIFICATION_PATH);
        // Only the first call notification in a burst schedules a send. For example, notifications
        // at 0 ms and 300 ms produce one message at 500 ms that carries the second one's title and
        // text. pkgName and log still come from the first.
        if(!isIncalling){
        	isIncalling = true;
        	callHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isIncalling = false;
		        	NotificationMsgBean msgBean = new NotificationMsgBean();
		        	msgBean.setTitle(callTitle);
		        	msgBean.setContent(callText);
		        	msgBean.setPkgName(pkgName);
		        	msgBean.setInCall(true);
		        	Message msg = Message.obtain();
        			msg.what = Constant.BUS_TYPE_NOTIFICATION_MSG;
					msg.obj = msgBean;
					MessageBus.getDefault().send(msg);
		            LogUtil.d2AndSave("【发送来电通知信息】--"+log, LogPath.NOTIFICATION_PATH);
				    LogUtil.d2AndSave("=========================================end=====================================", LogPath.NOTIFICATION_PATH);
					
				}
			}, 500);
        }
	}
    /**
     * 发送文字通知
     * */
    private void sendText(Notification notification,String packageName){
		// Without isGooglePlay, SMS and call notifications take the generic path below and get
		// neither the MMS nor the in-call flag.
		if (BusImpl.isGooglePlay) {
			if (packageName.contains(mmsPackageName)) {// 短信
				sendMMS(notification, packageName);
				return;
			} else if(packageName.contains(callPackageName)){
				sendInCallingText(notification, packageName);
				return;
			}
		}
    	
    	String title=null,text=null;
    	try{
    		// API 19 and later read the extras, with tickerText as a last fallback. Older releases
    		// use only tickerText.
    		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
    			Bundle extras = notification.extras;
    			CharSequence eTitle = extras.getCharSequence(Notification.EXTRA_TITLE);
    			title = eTitle == null ? null : eTitle.toString();
				String eText = extras.getString(Notification.EXTRA_TEXT);
    			if(TextUtils.isEmpty(eText)){
    				Object obj = extras.get("android.text");
    				if(null!=obj){
    					eText =obj.toString();
    				}
    			}
    			if(TextUtils.isEmpty(eText)){
					if (!TextUtils.isEmpty(notification.tickerText)) {
						eText = notification.tickerText.toString();
					}
				}
				if (!TextUtils.isEmpty(eText) && eText.contains(":") && packageName.equals("com.tencent.mm")) {// 微信消息取冒号后的内容
					// Keeps everything after the first colon, so "A: b: c" gives "b: c". Text
					// ending in its only colon, such as "abc:", leaves the text empty.
					text = eText.substring(eText.indexOf(":") + 1).trim();
				} else {
					text = eText;
				}
			} else {
				if (TextUtils.isEmpty(notification.tickerText)) {
					text = null;
				} else {
					text = notification.tickerText.toString();
				}
				if (!TextUtils.isEmpty(text) && text.contains(":") && packageName.equals("com.tencent.mm")) {// 微信消息按冒号拆分标题和内容
					// For "Bob: hi: there", title is "Bob" and text is " hi", so anything after a
					// second colon is lost. A ticker ending in its only colon, such as "Bob:",
					// yields a one-element array, so arr[1] throws and the catch below drops the
					// notification.
					String[] arr = text.split(":");
					text = arr[1];
					title = arr[0];
					if(title.contains("]")){
						// Keeps what follows the first "]", so "[2]Bob" gives "Bob".
						title = title.substring(title.indexOf("]")+1);
					}
				}
			}
    	}catch(Exception e){
    		// Any exception leaves the text empty, and the empty-text check below then ends
    		// processing without sending.
    		title="";
    		text="";
    	}
        if(TextUtils.isEmpty(title)){
        	title="";
        }
        if(TextUtils.isEmpty(text)){
        	return;
        }
        if(text.startsWith(title)){
        	text = text.substring(title.length());
        }
        //需要对原信息作处理
        if(!text.startsWith(":")&&!text.startsWith("：")){
        	// mTitle and mText are overwritten on every call and read only further down in this
        	// method.
        	mTitle = title + ":";
        }  else {
			mTitle = title;
		}
        mText = text;
        LogUtil.d2AndSave("过滤后提醒的信息,flags="+notification.flags+" ,when="+notification.when+" ,sortkey="+notification.getSortKey(), LogPath.NOTIFICATION_PATH);
        LogUtil.d2AndSave("=========================================end=====================================", LogPath.NOTIFICATION_PATH);
        // Compares the title after colon handling. A title "QQ" with text "QQ: x" leaves mTitle as
        // "QQ" and is not sent. With text "hello", mTitle becomes "QQ:" and is sent.
        if(mTitle.equalsIgnoreCase("QQ")){
        	LogUtil.d("QQ内部消息，，，，不发送");
        }else{
        	// Generic messages carry only the package, title and body. The MMS and in-call markers
        	// stay unset.
        	NotificationMsgBean msgBean = new NotificationMsgBean();
        	msgBean.setPkgName(packageName);
        	msgBean.setTitle(mTitle);
        	msgBean.setContent(mText);
			Message msg = Message.obtain();
			msg.what = Constant.BUS_TYPE_NOTIFICATION_MSG;
			msg.obj = msgBean;
			MessageBus.getDefault().send(msg);
        }
    }

}

/*
 * Decides whether a phone notification is forwarded to the connected band, and with which message
 * type. handleNoticeMsg reads the user's switches from the NoticeDomain held by the registered
 * DeviceConfigPresenterCard. It applies the call rule, the master switch and the screen-off rule
 * in that order, then matches the source package to a per-app switch. sendText packs the title and
 * content into a NewMessageInfo and hands it to BLEManager.
 */
package com.lanmenix.link.sport.util;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;
import com.prinono.app.comm.lib.utils.NotificationPackageUtil;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.protocol.model.NewMessageInfo;

import java.util.List;

public class NotificationMsgUtil{

    /**
     * Shared parser for the user's JSON list of extra package names.
     */
    static Gson gson=new Gson();
    private static boolean isScreenOff() {
        PowerManager pm = (PowerManager) LibApp.getAppContext().getSystemService(Context.POWER_SERVICE);
        // isInteractive is true while the screen is on, so the negation means the screen is off.
        boolean isScreenOn = pm.isInteractive(); // if screen on for API level >= 20
        return !isScreenOn;
    }

    public static void handleNoticeMsg(NotificationMsgBean bean) {
        LogWriteUtil.notification_log("手环模块接收到通知栏消息="+bean.toString());
        DeviceConfigPresenterCard deviceConfigPresenterCard = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());
        // Every switch is read from this presenter's NoticeDomain, so nothing is sent while the
        // presenter is not registered or has no NoticeDomain.
        if (deviceConfigPresenterCard == null) {
            LogWriteUtil.notification_log("DeviceConfigPresenterCard==null");
            return;
        }
        NoticeDomain noticeDomain = deviceConfigPresenterCard.getNoticeDomain();
        if (noticeDomain == null) {
            LogWriteUtil.notification_log("NoticeDomain==null");
            return;
        }
        boolean isMsgRemindOnScreenOff = SPForUser.getIsMsgRemindOnScreenOff();
        // Calls are handled before the master switch and the screen-off rule, so a call alert
        // depends only on the call switch. A call notification never reaches the message branches
        // below.
        if (bean.isInCall()) { //来电提醒
            if (noticeDomain.isCallonOff()) {
                AssistUtil.getInstance().noticeInCall(bean.getTitle());
            }
            return;
        }
        boolean isOn =false; // 总开关
        if(noticeDomain!=null){
            isOn=noticeDomain.onOff;
        }
        LogUtil.d("总开关状态:" + isOn + "  仅在手机息屏时展示消息：" + isMsgRemindOnScreenOff + "  是否息屏：" + isScreenOff());
        LogWriteUtil.notification_log("总开关状态:" + isOn + "  仅在手机息屏时展示消息：" + isMsgRemindOnScreenOff + "  是否息屏：" + isScreenOff());
        if (!isOn) {
            return;
        }
        // With the screen-off-only setting on, a notification that arrives while the screen is on
        // is dropped.
        if (isMsgRemindOnScreenOff && !isScreenOff())//设置仅息屏接收消息了
            return;

        String pkgName = bean.getPkgName();

        // The first matching branch wins, and SMS is checked before any package. An SMS-flagged
        // notification with the SMS switch on is therefore type 1 whatever its package. A known
        // app whose own switch is off falls through to later branches. Example: WhatsApp with its
        // switch off but listed among the other apps is sent as type 255, not 8.
        if (noticeDomain.isMsgonOff() && bean.isMMS()) {//短信
          sendText(bean, 1);
        } else if ("com.tencent.mm".equals(pkgName) && noticeDomain.WxonOff) {//微信
          sendText(bean, 3);
        } else if (("com.tencent.mobileqq".equals(pkgName) || "com.tencent.mobileqqi".equals(pkgName) || "com.tencent.qqlite".equals(pkgName)) && noticeDomain.QQonOff) {//QQ
          sendText(bean, 4);
        } else if ("com.facebook.katana".equals(pkgName) && noticeDomain.FacebookonOff) {//FaceBook
          sendText(bean, 6);
        } else if ("com.twitter.android".equals(pkgName) && noticeDomain.TwitteronOff) {//Twitter
          sendText(bean, 7);
        } else if ("com.whatsapp".equals(pkgName) && noticeDomain.WhatsapponOff) {//Whatsapp
          sendText(bean, 8);
        } else if ("com.linkedin.android".equals(pkgName) && noticeDomain.LinkedinonOff) {//领英
          sendText(bean, 11);
        } else if ("com.instagram.android".equals(pkgName) && noticeDomain.InstagramonOff) {// Instagram
          sendText(bean, 10);
        } else if ("com.facebook.orca".equals(pkgName) && noticeDomain.MessengeronOff) {// 聊天Messenger
          sendText(bean, 9);
        } else if ("com.kakao.talk".equals(pkgName) && noticeDomain.kakaoTalkOnOff) {// KakaoTalk
          sendText(bean, 19);
        } else if ("com.viber.voip".equals(pkgName) && noticeDomain.viberOnOff) {// Viber
          sendText(bean, 18);
        } else if (pkgName != null && pkgName.contains("line.android") && noticeDomain.lineOnOff) {// line 原 LINE
          sendText(bean, 17);
        } else if ("com.vkontakte.android".equals(pkgName) && noticeDomain.vKontakteOnOff) {// vKontakte
          sendText(bean, 16);
        } else if (pkgName != null && pkgName.contains("com.skype") && noticeDomain.skype) {// skype
          sendText(bean, 13);
        } else if ("com.google.android.gm".equals(pkgName) && noticeDomain.gmailOnOff) {// Gmail
          sendText(bean, 20);
        } else if ("com.microsoft.office.outlook".equals(pkgName) && noticeDomain.outLookOnOff) {// outLook
          sendText(bean, 21);
        } else if ("com.snapchat.android".equals(pkgName) && noticeDomain.snapchatOnOff) {// snapchat
          sendText(bean, 22);
        } else if (noticeDomain.isCalendaronOff() && (pkgName != null && pkgName.contains("calendar") || NotificationPackageUtil.getCalendarPkgNames().contains(pkgName))) {//日历
          sendText(bean, 12);
        } else if (NotificationPackageUtil.getEmailPkgNames().contains(pkgName) && noticeDomain.EmailonOff) {//email
          sendText(bean, 2);
        } else {//其他应用
            // The user's extra apps are stored as a JSON array of package names. An empty setting
            // sends nothing, and any app found in the list is sent as type 255.
            String otherMsg = SPForUser.getOtherMsgRemind();
            List<String> otherNoticeList = null;
            if(!TextUtils.isEmpty(otherMsg)){
                otherNoticeList= gson.fromJson(otherMsg, new TypeToken<List<String>>(){}.getType());
            }
            LogUtil.d("推送其他信息=" + otherMsg);
            LogWriteUtil.notification_log("推送其他信息=" + otherMsg);
            if (otherNoticeList!=null && otherNoticeList.contains(pkgName)) {
                sendText(bean, 255);
            }

        }
    }

    private static void sendText(NotificationMsgBean bean, int cmd) {
        LocalDataManager.getBasicInfo();
        NewMessageInfo newMessageInfo = new NewMessageInfo();
        // cmd is the type chosen in handleNoticeMsg, for example 8 for WhatsApp or 255 for other
        // apps. The notification title goes into name and its text into content.
        newMessageInfo.type= cmd;

        newMessageInfo.content = bean.getContent();
        newMessageInfo.name = bean.getTitle();
        if (cmd == 12) {
            newMessageInfo.content = bean.getContent();
        }
        LogWriteUtil.notification_log("发送消息提醒指令="+newMessageInfo.toString());
        // Handing the message to BLEManager is the method's only output; handleNoticeMsg gets no
        // result back.
        BLEManager.setNewMessageDetailInfo(newMessageInfo);
    }
}

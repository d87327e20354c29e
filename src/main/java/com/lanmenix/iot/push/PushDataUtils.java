/*
 * Holds push payloads per push type and turns push click data into navigation. storePushData
 * copies the pushType and pushData extras of an incoming intent into an in-memory map, where
 * getPushData reads them and removePushData drops them; storing the same type again replaces the
 * earlier data. buildPushIntent puts the same two extras into an intent for the home activity, so
 * that pair can later be stored by storePushData. onNotificationClick handles custom strings with
 * one specific prefix by opening the notification page for the device id found in their link
 * parameter.
 */
package com.lanmenix.iot.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.push.dataBean.PushMessageBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PushDataUtils {
    private final String logTag = "PushDataUtils--->";
    /**
     * Volatile together with the double check in getInstance, so a thread outside the lock never
     * sees a partly built instance.
     */
    private static volatile PushDataUtils instance;
    /**
     * One entry per push type, from push type to its raw data string.
     */
    private HashMap<String, String> pushDataMap = new HashMap<>();
    private int maxCacheSize = 100;

    public PushDataUtils() {

    }

    public static PushDataUtils getInstance() {
        if (instance == null) {
            synchronized (PushDataUtils.class) {
                if (instance == null) {
                    instance = new PushDataUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存 intent 中的推送数据
     */
    public void storePushData(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Both extras must be present; an intent with only one of them is ignored.
        if (!(extras.containsKey("pushType") && extras.containsKey("pushData"))) {
            return;
        }
        String pushType = extras.getString("pushType");
        String pushData = extras.getString("pushData");
        LogUtil.debugCallerAndSave(logTag + "pushType:" + pushType + "   pushData:" + pushData, LogPath.logDir);
        pushDataMap.put(pushType, pushData);
    }

    public String getPushData(String pushType) {
        // An absent type and a stored null both lead to a null return; the check only skips the
        // log line.
        if (!pushDataMap.containsKey(pushType)) {
            return null;
        }
        String pushData = pushDataMap.get(pushType);
        LogUtil.debugCallerAndSave(logTag + "  queryMSG  pushType:" + pushType + "   pushData:" + pushData, LogPath.logDir);
        return pushData;
    }

    public void removePushData(String pushType) {
        if (!pushDataMap.containsKey(pushType)) {
            return;
        }
        LogUtil.debugCallerAndSave(logTag + "  removeMSG  pushType:" + pushType, LogPath.logDir);
        pushDataMap.remove(pushType);
    }

    /**
     * cn 内部构建intent处理跳转
     */
    public Intent buildPushIntent(Context context, PushMessageBean pushMessageBean) {
        Intent intent = new Intent();
        // The activity is named by a string, so this module needs no compile-time reference to it.
        intent.setClassName(context.getPackageName(), "com.lanmenix.link.home.MainActivity");
        intent.putExtra("pushType", pushMessageBean.getPushType());
        intent.putExtra("pushData", pushMessageBean.getPushData());
        return intent;
    }
    /**
     * 自定义标记，普通消息点击跳转
     */
    public void onNotificationClick(String custom) {
        if (TextUtils.isEmpty(custom)) {
            return;
        }
        // Custom strings with any other prefix are ignored.
        if (custom.startsWith("tuya")) {
            handleTuyaMessage(custom);
        }
    }

    /**
     * 自定义标记，普通消息点击跳转
     */

    private void handleTuyaMessage(String custom) {
        LogUtil.debugCallerAndSave("click notify custom message:" + custom, LogPath.logDir);

        // The link value is percent-encoded and holds its own query. For example, a custom string
        // ending in ?link=abc%3Fdevid%3D42 gives link abc%3fdevid%3d42, which decodes to
        // abc?devid=42 and gives the device id 42. parseParams lowercases the text, which leaves
        // percent escapes decodable.
        Map<String, String> maps = URLUtils.parseParams(custom);
        if (!maps.containsKey("link")) {
            return;
        }
        String deviceId = null;
        String link = maps.get("link");
        try {
            String result = URLDecoder.decode(link, "utf-8");
            Map<String, String> linkMap = URLUtils.parseParams(result);
            // Without a devid parameter the id is null, and navigation still happens with a null
            // id.
            deviceId = linkMap.get("devid");
            ARouter.getInstance()
                    .build("/link/NotifyMsgDealActivity")
                    .withString("id", deviceId)
                    .navigation();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}

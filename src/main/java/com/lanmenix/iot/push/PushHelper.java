/*
 * Wraps the Umeng PushAgent. setupPush and initUmeng configure the SDK, and register obtains a
 * device token and then sets it as an alias of aliasType. Success reaches the single ListenerState
 * only after the alias is set, with the device token as its value. A registration failure, an
 * alias failure, a missing context or an empty token all go to onFailure instead.
 * configureMessageHandlers installs the message and click handlers: custom clicks go to
 * PushDataUtils, and launch clicks whose payload has push type "2" open the home activity.
 * deleteAlias removes the alias set earlier and forgets the token.
 */
package com.lanmenix.iot.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.push.dataBean.PushMessageBean;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

public class PushHelper {

    /**
     * Created eagerly when the class loads and shared by every caller, so the listener, token and
     * context below are process-wide.
     */
    private static PushHelper instance = new PushHelper();

    /**
     * Only the most recent register call's listener receives results.
     */
    private ListenerState listener;
    private String deviceToken;

    /**
     * The same alias type is used for setting and deleting, so the deletion matches the alias set
     * in setAlias.
     */
    private String aliasType = "TUYA_SMART";

    private Context context;

    public static PushHelper getInstance() {
        return instance;
    }

    public void setupPush(Context context) {
        PushAgent.setup(context, "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET");
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Umeng");
    }

    public void initUmeng(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
    }

    public void register(Context context, ListenerState state) {
        // With a null listener the method logs and returns without registering, because every
        // result path calls the listener.
        if (state == null) {
            LogUtil.debugAndSave("register pushAgent.register state == null , return  " + AppUtil.getProcessInfo(), LogPath.pushDir);
            return;
        }
        // Stored before registering because the asynchronous callbacks and setAlias read these
        // fields.
        this.listener = state;
        this.context = context;
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setResourcePackageName("com.lanmenix");
        // The message and click handlers are installed again on every register call.
        PushHelper.configureMessageHandlers(context);
        LogUtil.debugAndSave("register try pushAgent.register in " + AppUtil.getProcessInfo() + " , state = " + listener, LogPath.pushDir);
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                LogUtil.debugAndSave("register success deviceToken --> " + deviceToken + " " + AppUtil.getProcessInfo(), LogPath.pushDir);
                PushHelper.this.deviceToken = deviceToken;
                // Success is not reported yet; the listener is told only after the alias result
                // arrives.
                setAlias(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                listener.onFailure("register failure：--> code:" + s + ",desc:" + s1);
                LogUtil.errorAndSave("register failure：--> code:" + s + ",desc:" + s1 + " " + AppUtil.getProcessInfo(), LogPath.pushDir);
            }
        });
    }

    private void setAlias(String deviceToken) {
        if (context == null || TextUtils.isEmpty(deviceToken)) {
            // A null context is reported as "Context is null", and an empty token as "alias is
            // null".
            listener.onFailure(context == null ? "Context is null" : TextUtils.isEmpty(deviceToken) ? "alias is null" : "");
            return;
        }
        // The alias value is the device token itself, and the result is forwarded to
        // onAliasResult.
        PushAgent.getInstance(context).setAlias(deviceToken, aliasType, ((isSuccess, message) -> onAliasResult(deviceToken, isSuccess, message)));
    }

    private void onAliasResult(String deviceToken, boolean isSuccess, String message) {
        Log.i("PushHelper", "setAlias " + isSuccess + " msg:" + message);
        if (isSuccess) {
            listener.onSuccess(deviceToken);
        } else {
            listener.onFailure(message);
        }
    }

    /**
     * 删除别名
     */
    public void deleteAlias() {
        // With no stored token nothing is deleted. The token is cleared right after the request,
        // without waiting for the result, which is only logged.
        if (TextUtils.isEmpty(deviceToken)) return;
        PushAgent.getInstance(context).deleteAlias(deviceToken, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                LogUtil.errorAndSave("--deleteAlias , isSuccess = " + b + " , message = " + s, LogPath.pushDir);
            }
        });
        deviceToken = null;
    }

    private static void configureMessageHandlers(Context context) {

        PushAgent pushAgent = PushAgent.getInstance(context);
        // Limits the SDK to showing at most 10 notifications at a time.
        pushAgent.setDisplayNotificationNumber(10);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 通知的回调方法
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
                Log.i("PushHelper", "notification receiver:" + uMessage.getRaw().toString());
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i("PushHelper", "custom receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                Log.i("PushHelper", "dealWithCustomAction: " + msg.getRaw().toString());
                // Passes the message's custom string on, where only strings with the expected
                // prefix lead to navigation.
                PushDataUtils.getInstance().onNotificationClick(msg.custom);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.i("PushHelper", "click openActivity: " + msg.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                Log.i("PushHelper", "click launchApp: " + msg.getRaw().toString());
                PushMessageBean pushMessageBean = GsonUtil.fromJson(msg.custom, PushMessageBean.class);
                // A payload that fails to parse or has any type other than "2" falls back to the
                // default launch.
                if (pushMessageBean != null && "2".equals(pushMessageBean.getPushType())) {
                    Intent intent = PushDataUtils.getInstance().buildPushIntent(context, pushMessageBean);
                    // This flag is required when starting an activity from a context that is not
                    // an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    super.launchApp(context, msg);
                }
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i("PushHelper", "click dismissNotification: " + msg.getRaw().toString());
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    /**
     * Receives one outcome per registration attempt; onSuccess gets the device token.
     */
    public interface ListenerState {
        void onSuccess(String user);

        void onFailure(String msg);
    }
}

/*
 * Thin static front over the default greenrobot EventBus that handles registration, posting of
 * integer-typed BaseMessage events and starting the cross-process bridge. register and unregister
 * log every call, and post(int) and post(int, Object) wrap their arguments into a BaseMessage
 * before posting. startLocalEventBusService creates the LocalEventService singleton, which binds
 * to the service matched by getRemoteEventbusServiceIntent.
 */
package com.lanmenix.iot.common.eventbus;

import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.eventbus.remote.LocalEventService;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static final String LOCAL_EVENT_BUS_ACTION = "com.lanmenix.link.eventbus.ACTION_LOCAL_EVENTBUS";
    public static final String REMOTE_EVENT_BUS_ACTION = "com.lanmenix.link.eventbus.ACTION_REMOTE_EVENTBUS";

    public static void register(Object object) {
        // EventBus rejects registering a subscriber that is already registered, so removing it
        // first makes repeated register calls harmless.
        unregister(object); //prevent repeated register object.
        EventBus.getDefault().register(object);
        LogUtil.e("EventBusHelper register " + object, LogPath.logDir);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
        LogUtil.e("EventBusHelper unregister " + object, LogPath.logDir);
    }

    public static void post(int type) {
        BaseMessage message = new BaseMessage(type);
        post(message);
    }

    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }
    public static void post(int type, Object data) {
        BaseMessage baseMessage = new BaseMessage(type, data);
        post(baseMessage);
    }
    public static void startLocalEventBusService(Context context) {
        // Only the side effect matters: the first call builds the singleton, which subscribes
        // itself and binds to the remote service, and later calls do nothing.
        LocalEventService.getInstance(context);

    }

    public static Intent getRemoteEventbusServiceIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(EventBusHelper.REMOTE_EVENT_BUS_ACTION);
        // Restricting the intent to this app's package makes it explicit, so only a service in the
        // same package that declares the action can be bound.
        intent.setPackage(context.getPackageName());
        return intent ;
    }
}

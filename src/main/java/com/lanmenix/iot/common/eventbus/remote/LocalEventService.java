/*
 * Client half of the cross-process bridge, kept as one instance per process. It subscribes to
 * RemoteMessage events on the default EventBus and re-posts each one as a BaseMessage when the
 * message allows it. Locally originated messages are forwarded to the remote service through
 * IEventInterface.notify and queued while no binder is available. On connection it registers an
 * EventBusCallback and drains the queue; messages the service broadcasts come back through that
 * callback, are marked remote and posted locally. On disconnection it rebinds.
 */
package com.lanmenix.iot.common.eventbus.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalEventService implements ServiceConnection {
    static LocalEventService sInstance;
    Context mContext;

    /**
     * Static and concurrent because it is filled from EventBus background threads and drained on
     * the thread that receives onServiceConnected.
     */
    static volatile Queue<RemoteMessage> mEventQueue = new ConcurrentLinkedQueue<>();
    static volatile IEventInterface mEventBinder;
    static volatile EventServiceStatus mEventServiceStatus = EventServiceStatus.UNKNOWN;
    static EventBusCallback mEventBusCallback;

    public synchronized static LocalEventService getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new LocalEventService(context);
        }
        return sInstance;
    }

    private LocalEventService(Context context) {
        LogUtil.saveVerbose("local event bus up");
        // The singleton outlives its callers, so it keeps the application context; the context
        // passed to later getInstance calls is ignored.
        mContext = context.getApplicationContext();
        if (mEventBusCallback == null) {
            mEventBusCallback = new EventBusCallback();
        }
        // Subscribing before binding means messages posted while the connection is pending are
        // caught and queued rather than missed.
        EventBusHelper.register(this);
        bindRemoteEventBusService();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mEventServiceStatus = EventServiceStatus.CONNECTED;
        mEventBinder = IEventInterface.Stub.asInterface(service);
        LogUtil.debugAndSave("connected to remote eventbus service " + name, LogPath.notificationDir);
        try {
            mEventBinder.registerCallback(mEventBusCallback);
        } catch (RemoteException e) {
            LogUtil.debugAndSave("mEventBinder.registerCallback exception : " + e.getMessage(), LogPath.notificationDir);
            e.printStackTrace();
        }
        if (!mEventQueue.isEmpty()) {
            // The loop is bounded by the size at entry, so a message that fails again and is
            // re-offered by handleSendRemoteMessage is not retried in the same pass. Example: with
            // three queued and the second failing, three polls run and one message is left queued.
            for (int i = mEventQueue.size(); i > 0 && !mEventQueue.isEmpty(); i--) {
                RemoteMessage remoteMessage = mEventQueue.poll();
                handleSendRemoteMessage(remoteMessage);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mEventBinder = null;
        LogUtil.debugAndSave("remote eventbus service disconnected: " + name, LogPath.notificationDir);
        mEventServiceStatus = EventServiceStatus.DISCONNECTED;
        // Until onServiceConnected runs again, sends see a null binder and queue.
        bindRemoteEventBusService();
    }

    private void handleSendRemoteMessage(RemoteMessage message) {
        if (null != mEventBinder) {
            try {
                //messages originated from the remote event bus stay local, others are forwarded to the remote event bus.
                if (!message.isRemoteMessage()) {
                    mEventBinder.notify(message);
                }
                // Returns after a successful send or a skipped remote message, so neither reaches
                // the queue below; only a thrown exception falls through.
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                LogUtil.debugObjectAndSave(message, LogPath.notificationDir);
            }
        } else if (mEventServiceStatus != EventServiceStatus.CONNECTING) {
            //some error may occur and mEventBinder is null, and then try to connect to remote eventbus service.
            LogUtil.debugAndSave("event binder is not connected yet", LogPath.notificationDir);
            bindRemoteEventBusService();
        }
        if (!message.isRemoteMessage()) {
            // Local messages that could not be sent wait here until the next onServiceConnected
            // drains the queue; remote-origin messages are dropped.
            mEventQueue.offer(message); //keep message in queue
        }
    }

    private void bindRemoteEventBusService() {
        // Set before bindService so that sends arriving before the connection callback do not
        // start another bind.
        mEventServiceStatus = EventServiceStatus.CONNECTING;
        Intent service = EventBusHelper.getRemoteEventbusServiceIntent(mContext);
        mContext.bindService(service, this, Context.BIND_AUTO_CREATE);
    }

    /*处理中转RemoteMessage*/
    @Subscribe(threadMode = ThreadMode.BACKGROUND, priority = 0, sticky = true)
    public void handleRemoteMessage(RemoteMessage message) {
        //post local message when received remote message
        if (message.asBaseMessage()) {
            // Serializable data is preferred, and the parcelable payload is used only when data is
            // null, the same order writeToParcel uses.
            BaseMessage baseMessage = new BaseMessage(message.getType(), message.getData() == null ? message.getParcelabeData() : message.getData());
            LogUtil.saveVerbose("handleRemoteMessage post baseMessage " + baseMessage);
            EventBusHelper.post(baseMessage);
        }

        //messages originated from the remote event bus stay local, others are forwarded to the remote event bus.
        handleSendRemoteMessage(message);
    }

    enum EventServiceStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        UNKNOWN;
    }

    static class EventBusCallback extends IEventCallback.Stub {
        public EventBusCallback() {
        }

        @Override
        public void notifyEvent(RemoteMessage eventMessage) throws RemoteException {
            LogUtil.saveVerbose("received remoteMessage from remote event bus" + eventMessage);
            // Marking the message remote before posting stops handleSendRemoteMessage from
            // forwarding it back to the service; transformIntoChild restores the sender's subclass
            // so subscribers to that type receive it.
            eventMessage.setRemoteMessage(true);
            EventBusHelper.post(eventMessage.transformIntoChild());
        }
    }
}

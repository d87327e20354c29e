/*
 * Bound service that relays RemoteMessage events between the processes connected to it. Every
 * client binds to the same static LocalEventBus, which keeps their callbacks. A message a client
 * sends through notify is marked remote and posted on this process's EventBus. A locally
 * originated RemoteMessage posted here is broadcast to every registered callback on a single
 * background thread.
 */
package com.lanmenix.iot.common.eventbus.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteEventService extends Service
{
    static LocalEventBus mLocalEventBus;

    @Override
    public void onCreate() {
        super.onCreate();
        mayInitEventBusBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each client receives the same binder, so all share one callback list.
        return mLocalEventBus;
    }

    @Override
    public void onDestroy() {
        LogUtil.saveVerbose("RemoteEventService onDestroy ");
        super.onDestroy();
    }

    /**
     * Synchronized and idempotent: the first call creates the binder and subscribes it to
     * EventBus, and later calls only log.
     */
    public synchronized static void mayInitEventBusBinder() {
        LogUtil.saveVerbose("mayInitEventBusBinder  " + mLocalEventBus);
        if (null == mLocalEventBus) {
            mLocalEventBus = new LocalEventBus();
            EventBusHelper.register(mLocalEventBus);
        }
    }


    /** Public, so that EventBus may invoke its subscriber method on the JVM host too. */
    public static class LocalEventBus extends IEventInterface.Stub {
        /**
         * RemoteCallbackList drops a callback once its process dies, so dead clients need no
         * manual cleanup.
         */
        final RemoteCallbackList<IEventCallback> callbackList = new RemoteCallbackList<>();

        private Lock mMsgLock = new ReentrantLock();
        private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

        @Override
        public void registerCallback(IEventCallback cb) throws RemoteException {
            callbackList.register(cb);
        }

        @Override
        public void unregisterCallback(IEventCallback cb) throws RemoteException {
            callbackList.unregister(cb);
        }

        @Override
        public void notify(RemoteMessage eventMessage) throws RemoteException {
            // The remote flag makes handleMessage below ignore this message, so it is not
            // broadcast back to the clients.
            eventMessage.setRemoteMessage(true);
            //post local message when received an event from remote eventbus
            EventBusHelper.post(eventMessage.transformIntoChild());
            if (eventMessage.asBaseMessage()) {
                BaseMessage baseMessage = new BaseMessage(eventMessage.getType(), eventMessage.getData() == null ? eventMessage.getParcelabeData() : eventMessage.getData());
                EventBusHelper.post(baseMessage);
            }
            LogUtil.saveVerbose("received remoteMessage to local event bus");
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND, priority = 0, sticky = false)
        public void handleMessage(RemoteMessage message) {
            if (message.isRemoteMessage()) {
                return;
            }
            //only care local event message which originated from in the module did not launch by from remote eventbus
            this.mExecutorService.execute(() -> {
                this.mMsgLock.lock();
                // beginBroadcast snapshots the callbacks and must be paired with finishBroadcast
                // before the next broadcast; the single-thread executor and the lock keep
                // broadcasts from overlapping.
                int N = this.callbackList.beginBroadcast();
                LogUtil.saveVerbose("send remoteMessage to local event bus----> " + N + " , " + message);
                for (int i = 0; i < N; i ++) {
                    try {
                        this.callbackList.getBroadcastItem(i).notifyEvent(message);
                    } catch (Exception e) {
                        LogUtil.saveVerbose("send remoteMessage to local event bus exception----> " + N + " , " + message);
                        e.printStackTrace();
                        continue;
                    }
                }
                this.callbackList.finishBroadcast();
                this.mMsgLock.unlock();
            });
        }

    }
}

package com.ralvalia.ble.connector.handler;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * The stack's threads: the main looper for results, one worker looper for GATT steps and one for
 * voice data.
 */
public final class BleHandler {
    private static BaseHandler<Object> uiHandler;
    private static BaseHandler<Object> workerHandler;
    private static BaseHandler<Object> voiceWorkerHandler;

    private BleHandler() {
    }

    public static synchronized BaseHandler<Object> getUiHandler() {
        if (uiHandler == null) {
            uiHandler = newHandler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static synchronized BaseHandler<Object> getWorkerHandler() {
        if (workerHandler == null) {
            workerHandler = newWorker("ralvalia-ble-worker");
        }
        return workerHandler;
    }

    public static synchronized BaseHandler<Object> getVoiceWorkerHandler() {
        if (voiceWorkerHandler == null) {
            voiceWorkerHandler = newWorker("ralvalia-ble-voice");
        }
        return voiceWorkerHandler;
    }

    private static BaseHandler<Object> newWorker(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return newHandler(thread.getLooper());
    }

    /** The stack posts runnables to these handlers; they handle no messages of their own. */
    private static BaseHandler<Object> newHandler(Looper looper) {
        return new BaseHandler<Object>(BleHandler.class, looper) {
            @Override
            public void handleMessage(Object o, Message msg) {
            }
        };
    }
}

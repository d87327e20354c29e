package com.ralvalia.ble.connector.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The stack's threads: the main looper for results, one worker looper for GATT steps and one for
 * voice data.
 */
public final class BleHandler {
    private static Handler uiHandler;
    private static Handler workerHandler;
    private static Handler voiceWorkerHandler;

    private BleHandler() {
    }

    public static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            workerHandler = newWorker("ralvalia-ble-worker");
        }
        return workerHandler;
    }

    public static synchronized Handler getVoiceWorkerHandler() {
        if (voiceWorkerHandler == null) {
            voiceWorkerHandler = newWorker("ralvalia-ble-voice");
        }
        return voiceWorkerHandler;
    }

    private static Handler newWorker(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}

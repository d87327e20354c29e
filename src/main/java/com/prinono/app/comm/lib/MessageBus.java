/*
 * Acts as a single shared bus: send posts messages to one static Handler, which logs each message
 * and then passes it to every registered handler, primary list first and secondary list second.
 * The handlers are called directly, so they run on the bus Handler's thread, in the order they
 * were registered. The no-argument Handler binds to the Looper of the thread that first loads this
 * class.
 */
package com.prinono.app.comm.lib;

import android.os.Handler;
import android.os.Message;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogPath;

import java.util.ArrayList;
import java.util.List;

public class MessageBus {
    /**
     * contains checks in add and addSeconde keep each handler at most once per list.
     */
    private List<Handler> handlerList = new ArrayList<>();
    private List<Handler> secondList = new ArrayList<>();

    private static MessageBus bus = new MessageBus();
    // Logs each message and forwards it to the primary, then the secondary handlers
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Logs before dispatch, so a message is recorded even if a listener throws.
            LogUtil.debugAndSave(msg.toString(),LogPath.BUG_PATH);
            for (Handler handler : bus.handlerList) {
                // Calls handleMessage directly rather than sending, so each listener runs
                // synchronously and in turn.
                handler.handleMessage(msg);
            }
            for (Handler handler : bus.secondList) {
                handler.handleMessage(msg);
            }

        }
    };

    public static MessageBus getDefault() {
        return bus;
    }

    public void add(Handler handler) {
        if (!handlerList.contains(handler)) {
            handlerList.add(handler);
        }
    }

    public void addSeconde(Handler handler) {
        if (!secondList.contains(handler)) {
            secondList.add(handler);
        }
    }

    /**
     * Removing a handler that is not registered leaves the list unchanged.
     */
    public void remove(Handler handler) {
        handlerList.remove(handler);
    }

    public void removeSecode(Handler handler) {
        secondList.remove(handler);
    }

    public void send(Message message) {
        handler.sendMessage(message);
    }

    public void send(int what) {
        handler.sendEmptyMessage(what);
    }

    public void send(int what, Object o) {
        // Takes a Message from the system pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = o;
        handler.sendMessage(message);
    }
}

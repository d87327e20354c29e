/*
 * Runs a countdown per calling thread and calls a callback on the main thread once timeLimit
 * one-second ticks have passed. Each thread gets its own Timer from a ThreadLocal, and the shared
 * map links that Timer to its single TimerTask. If a timer is still running on the same thread, a
 * later start resets the count but keeps the first callback and limit. cancelAll stops every task
 * in the map and forgets the calling thread's Timer.
 */
package com.lanmenix.iot.common.utils;

import com.lanmenix.iot.common.log.LogUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TimeOutUtil {

    private static ThreadLocal<Timer> timerHolder = new ThreadLocal<>();
    private static Map<Timer, TimeOutHandler> timerHandlers = new ConcurrentHashMap<>();

    /**
     * A negative timeLimit makes setEndIndex throw while the new handler is being set up.
     */
    public static void start(TimeOuTCallBack callback, int timeLimit) throws Exception {
        Timer timer = timerHolder.get();
        if (timer == null) {
            timer = new Timer();
            timerHolder.set(timer);
        }
        LogUtil.saveVerbose("tl" + timerHolder.hashCode());
        scheduleTimeout(timer, callback, timeLimit);
    }

    /**
     * Every registered task is cancelled, whichever thread started it, but only the calling
     * thread's ThreadLocal slot is cleared.
     */
    public static void cancelAll() {
        for (Map.Entry<Timer, TimeOutHandler> entry : timerHandlers.entrySet()) {
            entry.getValue().cancel();
        }
        timerHandlers.clear();
        timerHolder.remove();
    }

    private static void scheduleTimeout(Timer timer, TimeOuTCallBack callback, int timeLimit) throws Exception {
        TimeOutHandler handler = timerHandlers.get(timer);
        if (handler == null) {
            handler = new TimeOutHandler(callback, timerHandlers, timer);
            timerHandlers.put(timer, handler);
            handler.setStartIndex(0);
            handler.setEndIndex(timeLimit);
            // The first tick runs at once and then every 1000 ms, and that first tick counts. With
            // timeLimit 3 the callback fires on the third tick, about 2 s after start; a limit of
            // 0 or 1 fires on the first tick.
            timer.schedule(handler, 0, 1000);
        } else {
            // Resetting to 0 pushes the deadline back to a full timeLimit from this call.
            handler.setStartIndex(0);
        }
    }

    private static class TimeOutHandler extends TimerTask {
        TimeOuTCallBack callback;
        int startIndex = 0;
        int endIndex = 60;
        Timer timer;
        Map<Timer, TimeOutHandler> handlers;

        TimeOutHandler(TimeOuTCallBack timeOutCallBack, Map<Timer, TimeOutHandler> timerHandlers, Timer timeOutTimer) {
            callback = timeOutCallBack;
            handlers = timerHandlers;
            timer = timeOutTimer;
        }

        public void setStartIndex(int start) throws Exception {
            if (start > endIndex) {
                throw new Exception("startIndex invalid");
            }
            startIndex = start;
        }

        public void setEndIndex(int end) throws Exception {
            if (end < startIndex) {
                throw new Exception("endIndex invalid");
            }
            endIndex = end;
        }

        @Override
        public void run() {
            startIndex = startIndex + 1;
            LogUtil.saveVerbose("startIndex" + startIndex);
            // endIndex defaults to 60, but scheduleTimeout always overwrites it with timeLimit
            // before the first tick.
            if (startIndex >= endIndex) {
                if (callback != null) {
                    // The Timer thread is never the main thread, so ThreadUtil.execute posts the
                    // callback to the main Looper.
                    ThreadUtil.execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.onTimeout();
                                }
                            }
                    );
                    cancel();
                    // Removing the entry lets the next start on this thread schedule a fresh
                    // handler on the same Timer, which stays usable after one of its tasks is
                    // cancelled.
                    handlers.remove(timer);
                }
            }
        }
    }

    public interface TimeOuTCallBack {
        void onTimeout();
    }
}

/*
 * Counts calls to handler() and runs doRun once maxClickIndex calls arrive with less than 3
 * seconds between any two of them. Each call that does not trigger restarts a 3-second timer that
 * resets the count. A trigger resets the count and cancels the timer. The Handler binds to the
 * Looper of the constructing thread, so the object must be created on such a thread, normally the
 * main thread.
 */
package com.lanmenix.ui;

import android.os.Handler;

public class TouchListener {

    int clickIndex = 0;
    int maxClickIndex;
    Handler handler = new Handler();

    /**
     * Fired by the timer when the gap between calls exceeds 3 seconds, so the count starts over.
     */
    Runnable doubleClick = new Runnable() {
        public void run() {
            clickIndex = 0;
        }
    };

    public Runnable doRun;

    public void setDoRun(Runnable run) {
        doRun = run;
    }

    public TouchListener(int max) {
        maxClickIndex = max;
    }

    public void handler() {
        clickIndex++;
        // With max 5, the fifth call in a row triggers; a max of 1 or less triggers on every call.
        if (clickIndex >= maxClickIndex) {
            clickIndex = 0;
            handler.removeCallbacks(doubleClick);
            if (null != doRun) {
                doRun.run();
            }
        } else {
            handler.removeCallbacks(doubleClick);
            // The timer is restarted on every call, so only the gap between calls is limited, not
            // the total time.
            handler.postDelayed(doubleClick, 3 * 1000);
        }
    }
}

/*
 * Counts calls to countTouch and runs callback once threshold calls arrive with gaps under 3000
 * ms; each earlier call reschedules a reset on the Handler of the constructing thread. Example:
 * with threshold 5 the fifth quick tap fires the callback and counting restarts at zero.
 */
package com.lanmenix.iot.common.widgets;

import android.os.Handler;

public class TouchListener {
    int threshold;
    int count = 0;
    public Runnable callback;
    Handler handler = new Handler();
    Runnable reset = new Runnable() {
        @Override
        public void run() {
            count = 0;
        }
    };

    public TouchListener(int threshold) {
        this.threshold = threshold;
    }

    public void countTouch() {
        count++;
        if (count >= threshold) {
            count = 0;
            handler.removeCallbacks(reset);
            if (callback != null)
                callback.run();
        } else {
            handler.removeCallbacks(reset);
            handler.postDelayed(reset, 3000);
        }
    }
}

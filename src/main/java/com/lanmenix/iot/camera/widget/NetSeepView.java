/*
 * Shows the device-wide upload or download rate as text, refreshed about once a second. A handler
 * message that reschedules itself drives the loop: each run asks getNetSpeed for the byte delta
 * since the last sample, formats it in B/S, KB/S or MB/S, stores it in speedText and invalidates,
 * and onDraw then puts that text into the view. startMonitoring and stopMonitoring start and end
 * the loop, and setType picks which counter is sampled.
 */
package com.lanmenix.iot.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanmenix.iot.common.log.LogUtil;

public class NetSeepView extends TextView {
    private SpeedType speedType = SpeedType.UP;
    /**
     * The baselines are taken at construction, so the first sample covers all traffic since the
     * view was created, not just the last second.
     */
    private long lastTxBytes = TrafficStats.getTotalTxBytes();
    private long lastRxBytes = TrafficStats.getTotalRxBytes();
    private int speedDivisor = 1;
    private String speedText;

    public NetSeepView(Context context) {
        super(context);
    }

    public NetSeepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetSeepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 257) {
                int speed = getNetSpeed();
                // The tests are strictly greater-than, so a delta of exactly 1024 shows "1024B/S"
                // and exactly 1048576 shows "1024KB/S".
                if (speed > 1024 * 1024) {
                    speedText = speed / 1024 / 1024 + "MB/S";
                } else if (speed > 1024) {
                    speedText = speed / 1024 + "KB/S";
                } else {
                    speedText = speed + "B/S";
                }
                invalidate();
                LogUtil.debug("NetSeepView", "NET seep -> " + speed);
                // Rescheduling after each run keeps the loop going until stopMonitoring removes
                // the pending message.
                handler.sendEmptyMessageDelayed(257, 1000);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setText(speedText);
    }

    private int getNetSpeed() {
        long speed;
        if (speedType == SpeedType.UP) {
            speed = TrafficStats.getTotalTxBytes() - lastTxBytes;
            lastTxBytes = TrafficStats.getTotalTxBytes();
        } else {
            speed = TrafficStats.getTotalRxBytes() - lastRxBytes;
            lastRxBytes = TrafficStats.getTotalRxBytes();
        }
        // Example: a delta of 3,000,000 bytes gives 3,000,000; that is above 1,048,576, so integer
        // division shows "2MB/S".
        return (int) (speed / speedDivisor);
    }

    public void startMonitoring() {
        // This check stops repeated calls from starting a second loop, which would sample twice as
        // often.
        if (!handler.hasMessages(257)) {
            handler.sendEmptyMessage(257);
        }
    }

    public void stopMonitoring() {
        handler.removeMessages(257);
    }

    public void setType(SpeedType type) {
        speedType = type;
    }

    public enum SpeedType {
        UP,
        DOWN
    }
}

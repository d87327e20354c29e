package com.lanmenix.aiot.activity.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmenix.aiot.contract.common.timer.RlTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Day chart of a device's timers, opened by TimerTaskActivity once no two timers conflict: one
 * mark per enabled timer on a 24-hour line (green turns the device on, grey turns it off), with
 * its time above. Extras: "device" and "timer_list" (ArrayList of RlTimer).
 */
public class TimerChartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        List<RlTimer> timers = (List<RlTimer>) getIntent().getSerializableExtra("timer_list");
        setContentView(new ChartView(this, timers == null ? new ArrayList<>() : timers));
    }

    /** Minutes after midnight of an "HH:mm" time, or -1 when it can't be read. */
    static int minuteOfDay(String time) {
        try {
            String[] parts = time.split(":");
            int minutes = Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
            return minutes >= 0 && minutes < 24 * 60 ? minutes : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static class ChartView extends View {
        private final List<RlTimer> timers;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context, List<RlTimer> timers) {
            super(context);
            this.timers = timers;
            paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float pad = paint.getTextSize() * 2;
            float width = getWidth() - 2 * pad;
            float axisY = getHeight() / 2f;
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(pad, axisY, pad + width, axisY, paint);
            for (int hour = 0; hour <= 24; hour += 6) {
                float x = pad + width * hour / 24f;
                canvas.drawText(hour + ":00", x - paint.getTextSize(), axisY + pad, paint);
            }
            for (RlTimer timer : timers) {
                int minute = minuteOfDay(String.valueOf(timer.getTime()));
                if (!timer.isEnable() || minute < 0) {
                    continue;
                }
                float x = pad + width * minute / (24f * 60);
                paint.setColor(timer.isTrunOnOff() ? 0xFF2E7D32 : 0xFF9E9E9E);
                canvas.drawRect(x - 2, axisY - pad, x + 2, axisY, paint);
                canvas.drawText(timer.getTime(), x - paint.getTextSize(), axisY - pad - 4, paint);
            }
        }
    }
}

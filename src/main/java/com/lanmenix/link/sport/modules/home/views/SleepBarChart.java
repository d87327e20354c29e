/*
 * Draws a sleep record as consecutive vertical bars across the view width. Each bar's width is
 * proportional to its item's minutes, and its height depends on sleep status: deep is tallest and
 * awake is shortest. setDatas stores the summary and items, splits the total minutes into hours
 * and minutes, and requests a redraw. onDraw skips drawing until both values are set. Bar heights
 * are multiplied by scaleY, which a ValueAnimator drives from 0 to 1.
 */
package com.lanmenix.link.sport.modules.home.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.model.HealthSleepBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.link.sport.R;

import java.util.List;

public class SleepBarChart extends View {
    private HealthSleepBean sleepData;
    private List<HealthSleepItemBean> sleepItems;
    private float barHeight;
    private int measuredHeight;
    private int measuredWidth;
    /**
     * Colors indexed by sleep status minus one (awake, shallow, deep), read from resources when
     * the view is constructed.
     */
    private int[] colors = {getResources().getColor(R.color.sleep_awake_color),
            getResources().getColor(R.color.sleep_shallow_color),
            getResources().getColor(R.color.sleep_deep_color)};
    /**
     * Height multiplier set by the animator in animateY; it stays 0 until the first update, so
     * bars start flat.
     */
    float  scaleY;
    private Paint sleepPaint;
    /**
     * Total sleep split into hours at index 0 and remaining minutes at index 1.
     */
    private int[] sleepTimes;

    public SleepBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SleepBarChart);
        a.recycle();
        sleepTimes = new int[2];
        initPaint();
    }

    private void initPaint() {
        sleepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        barHeight = measuredHeight ;
        // Restarts the height animation on every measure pass.
        animateY(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(sleepData == null||sleepItems==null)
            return;

        drawCenterData(canvas);
    }


    private void drawCenterData(Canvas canvas) {

        drawSleepBar(canvas);
    }

    private void drawSleepBar(Canvas canvas) {
        // Pixels per minute: a width of 480 with 480 total minutes gives 1 pixel per minute.
        float oneValue = (float)measuredWidth / (sleepData.getTotalSleepMinutes() );
        float left = 0;
        // Starting top for items whose status is not 1, 2 or 3. Such an item reuses the previous
        // item's height, and only the first item falls back to 1.5 quarters of the height.
        float lineHeight =measuredHeight -  (barHeight / 4) * 1.5f *scaleY;
        sleepPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < sleepItems.size();i++) {
            HealthSleepItemBean item = sleepItems.get(i);
            // sleep status: 1 awake, 2 shallow, 3 deep
            if(item.getSleepStatus()==1) {
                // With a height of 200 and scaleY of 1, bar tops land at 200 - 50*2.2 = 90 for
                // awake, 200 - 145 = 55 for shallow and 200 - 180 = 20 for deep.
                sleepPaint.setColor(colors[0]);
                lineHeight =measuredHeight - (barHeight / 4) * 2.2f *scaleY;
            } else if(item.getSleepStatus()==2
            ) {
                sleepPaint.setColor(colors[1]);
                lineHeight =measuredHeight - (barHeight / 4) * 2.9f *scaleY;
            } else if(item.getSleepStatus()==3
            ) {
                sleepPaint.setColor(colors[2]);
                lineHeight =measuredHeight - (barHeight / 4) * 3.6f *scaleY;
            }
            // A vertical line whose stroke width equals the item's pixel span draws as a filled
            // bar centred on left.
            sleepPaint.setStrokeWidth(item.getOffsetMinute() * oneValue );
            // left is the bar's centre. It moves by half the previous width plus half the current
            // one, so bars sit edge to edge from x=0; for example, 30 and 60 minutes at 1 pixel
            // per minute give centres of 15 and 15+15+30 = 60.
            if (i == 0) {
                left  += (item.getOffsetMinute() * oneValue /2);
            }else {
                left  += (sleepItems.get(i-1).getOffsetMinute() * oneValue /2);
                left  += (item.getOffsetMinute() * oneValue /2);
            }
            canvas.drawLine(left, lineHeight, left,
                    measuredHeight, sleepPaint);
        }
    }

    /**
     * Either argument may be null, and onDraw then draws nothing. A null summary resets hours and
     * minutes to zero.
     */
    public void setDatas(HealthSleepBean healthSleepBean,
                         List<HealthSleepItemBean> healthSleepBeanItems) {
        this.sleepData = healthSleepBean;
        this.sleepItems = healthSleepBeanItems;
        if(healthSleepBean != null) {
            // Example: 450 total minutes gives 7 hours and 30 minutes.
            sleepTimes[0] = (healthSleepBean.getTotalSleepMinutes()) / 60;
            sleepTimes[1] = (healthSleepBean.getTotalSleepMinutes()) % 60;
        }else {
            sleepTimes[0] = 0;
            sleepTimes[1] =0;
        }

        animateY(0);
        invalidate();
    }

    public HealthSleepBean getSleepData(){
        return sleepData;
    }


    private void animateY(int mDrawDuration) {
        // Below HONEYCOMB no animator runs, so scaleY stays 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // Each call starts a new animator, and every update sets scaleY and redraws until the
        // value reaches 1.
        ValueAnimator animatorY = ValueAnimator.ofFloat(0, 1);
        animatorY.setDuration(mDrawDuration);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animatorY.start();
    }


    /**
     * Replaces the awake, shallow and deep colors; the array needs at least three entries because
     * drawSleepBar reads indexes 0 to 2.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

}

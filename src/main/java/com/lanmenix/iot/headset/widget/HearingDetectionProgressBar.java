/*
 * Draws a row of twelve filled dots as a progress bar, coloured blue up to and including the
 * progress index and light grey after it. The constructors load the paints and dot sizes first,
 * because onMeasure uses dotSize and dotGap to work out the centre gap and the start offset.
 * onDraw then lays the dots out from that offset, with a wider gap after the sixth dot, so the row
 * shows two groups of six. setProgress stores the index and triggers a redraw.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.headset.R;

public class HearingDetectionProgressBar extends View {
    private Paint activePaint, inactivePaint;
    private float dotSize;
    private float dotGap;
    private float initialDotSize;
    private float smallGap;
    private int progress;
    private float measuredWidth;
    private float centerGap;
    private float startOffset;

    public HearingDetectionProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public HearingDetectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HearingDetectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The default centre gap is two dot widths plus one normal gap, which is wider than the
        // gaps inside each group.
        centerGap = dotSize * 2 + dotGap;
        // This is the width left after twelve dots and the ten normal gaps, which sit five inside
        // each group of six; the centre gap and the two side margins must fit into it.
        float availableSpace = measuredWidth - 12 * dotSize - 10 * dotGap;
        // If the view is too narrow for the default centre gap, the gap shrinks to whatever room
        // is left, and startOffset then becomes zero.
        centerGap = Math.min(centerGap, availableSpace); // 确保中间间距不会太大
        // This centres the row. For example, with width 300, dotSize 10 and dotGap 12: centerGap
        // is 32 and availableSpace is 300-120-120=60. startOffset is (60-32)/2=14, so 14 + 272 of
        // dots and gaps + 14 = 300.
        startOffset = (availableSpace - centerGap) / 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPaints() {
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_007AFF));
        activePaint.setStyle(Paint.Style.FILL);

        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(ContextCompat.getColor(getContext(),R.color.color_F2F2F2));
        inactivePaint.setStyle(Paint.Style.FILL);

        smallGap = getContext().getResources().getDimension(R.dimen.dimen_0_67);
        dotSize = getContext().getResources().getDimension(R.dimen.dimen_5);
        // onDraw draws every circle from initialDotSize, while the x step uses dotSize.
        initialDotSize = dotSize;
        dotGap = getContext().getResources().getDimension(R.dimen.dimen_6);
    }

    public void setSecondProgressColorRes(int colorRes) {
        inactivePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float dotCount = 12;
        canvas.save();
        // Shifting the canvas lets the loop start at x=0. restore() later undoes the shift.
        canvas.translate(startOffset, 0);
        float currentX = 0;

        for (int i = 0; i < dotCount; i++) {
            // 绘制小圆点
            if (i <= progress) {
                // The comparison is inclusive, so progress 0 already lights the first dot. A
                // progress of -1 lights none, and 11 or more lights all twelve. Each circle
                // touches the top edge, since its centre y equals its radius.
                canvas.drawCircle(currentX + initialDotSize / 2, initialDotSize / 2, initialDotSize / 2, activePaint);
            } else {
                canvas.drawCircle(currentX + initialDotSize / 2, initialDotSize / 2, initialDotSize / 2, inactivePaint);
            }

            // 更新 X 坐标
            if (i == 5) { // 第六个点后增加间距
                // Index 5 is the sixth dot, so the wider centreGap is placed between dots six and
                // seven.
                currentX += dotSize + centerGap;
            } else {
                currentX += dotSize + dotGap;
            }
        }
        canvas.restore();

    }

    /**
     * The value is not clamped; onDraw's inclusive comparison handles values outside 0..11.
     */
    public void setProgress(int newProgress) {
        this.progress = newProgress;
        invalidate();
    }
}

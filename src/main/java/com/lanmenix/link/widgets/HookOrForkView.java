/*
 * Animates either a check mark or a cross over a filled circle, one step per onDraw. start()
 * clears the progress counters and triggers the first draw; each draw advances them by fixed pixel
 * steps and reposts itself through postInvalidateDelayed(1) until finishedSteps reaches 2. isHook
 * is read on every frame, so setIsdrawtrue should be called before start().
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.R;
import com.lanmenix.iot.common.utils.ScreenUtil;

public class HookOrForkView extends View {
    private int circleProgress = 0;//第一阶段画圆的进度
    private int lineProgress = 0;//第二阶段水平移动的进度
    private int verticalProgress = 0;
    private int deltaX = 0;
    private int deltaY = 0;
    /**
     * Counts frames drawn after the last stroke is complete; redrawing stops once it reaches 2.
     */
    private int finishedSteps = 0;
    /**
     * Both values are replaced on every onDraw by 4dp and 10dp converted with ScreenUtil.
     */
    private float strokeWidth = 30;
    private int maxRadius = 50;
    private Paint paint;
    private boolean started = false;
    private int forkOffset;//画×时两端向内收缩的距离
    private int hookOffsetX;//画×时水平线的半长
    private int hookOffsetY;//画×的中心点y坐标
    private boolean isHook = true;

    public HookOrForkView(Context context) {
        super(context);
    }

    public HookOrForkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor creates the paint and initialises ScreenUtil, from any context.
     */
    public HookOrForkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        ScreenUtil.init(getContext());
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        strokeWidth = ScreenUtil.dp2px(4.0F);
        maxRadius = ScreenUtil.dp2px(10.0F);

        // Nothing is drawn until start() has been called.
        if (!started) return;
        // Views built with the other constructors get their paint here on first draw.
        if (paint == null) paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        paint.setAntiAlias(true);//设置抗锯齿
        // Integer division makes this width/4, e.g. 50 for a width of 200.
        int offset = (getWidth() / 2) * 2 / 4;//√的坐标点从(offset,getWidth()/2)开始;
        if (isHook){
            paint.setColor(getResources().getColor(R.color.rename_color));
            // temp + maxRadius is half the width, so the circle grows from width/2 - maxRadius to
            // exactly width/2 in steps of 6.
            int temp = getWidth()/2-maxRadius;
            // The counter is raised before the comparison, so the final step may overshoot; the
            // else branch caps the radius.
            if ((circleProgress+=6) <= maxRadius) {
                canvas.drawCircle(getWidth()/2, getHeight()/2, temp + circleProgress, paint);
            }else {
                canvas.drawCircle(getWidth()/2, getHeight()/2, temp + maxRadius, paint);
            }
            paint.setColor(getResources().getColor(R.color.color_white));
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The check strokes start only once the circle is full size.
            if (circleProgress >= maxRadius){
                if (lineProgress < getWidth()/2/3) {
                    lineProgress += 10;
                    verticalProgress += 10;
                }
                // Any overshoot past width/6 is removed from both lengths, keeping the first
                // stroke at 45 degrees. Example: width 200 gives a limit of 33; both reach 40 and
                // are corrected to 33.
                if (lineProgress >= getWidth()/2/3) {
                    verticalProgress -= lineProgress-getWidth()/2/3;
                    lineProgress = getWidth()/2/3;
                }
                canvas.drawLine(offset, getWidth()/2, offset + lineProgress, getWidth()/2 + verticalProgress, paint);
                if (lineProgress >= getWidth()/2/3) {
                    // The second stroke grows 10 per frame per axis toward a third of the width
                    // and is not clamped, e.g. width 200 targets 66 and stops at 70.
                    if (deltaX < (temp + maxRadius) * 2 / 3)  deltaX += 10;
                    if (deltaY < (temp + maxRadius) * 2 / 3)  deltaY += 10;
                    canvas.drawLine(offset + lineProgress, getWidth()/2 + verticalProgress, offset + lineProgress +deltaX,
                            getWidth()/2 + verticalProgress -deltaY, paint);
                    // Every frame after both reach the target increments finishedSteps, ending the
                    // animation two frames later.
                    if (deltaX >= (temp + maxRadius) * 2 / 3
                            && deltaY >= (temp + maxRadius) * 2 / 3) {
                        finishedSteps++;
                    }
                }
            }
            if (finishedSteps < 2) {
                postInvalidateDelayed(1);
            }
        }else{
            paint.setColor(Color.parseColor("#fa6973"));
            // circleProgress never advances in this branch, so the circle is full size from the
            // first frame.
            canvas.drawCircle(getWidth()/2, getHeight()/2, circleProgress + getWidth()/2, paint);
            paint.setColor(getResources().getColor(R.color.color_white));
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The horizontal line grows 3 px per side per frame until its half-length reaches
            // width/4; with width 200 that takes 17 frames, to 51.
            if (hookOffsetX < getWidth()/2/2){
                hookOffsetX += 3;
                hookOffsetY = getHeight()/2;
                if (hookOffsetX > (getWidth()/2) * 2 / 3){
                    hookOffsetX = (getWidth()/2) * 2 / 3;
                }
                canvas.drawLine(getWidth()/2 - hookOffsetX, hookOffsetY,
                        getWidth()/2 + hookOffsetX, hookOffsetY, paint);
            }else {
                //由水平线两端向内收缩，画出×的两条斜线
                if (forkOffset < getWidth()/2/2 ) {
                    // The clamp to width/8 makes the equality test below reachable: with width 200
                    // the offset goes 24, then 27, clamped to 25.
                    forkOffset += 3;
                    if (forkOffset > getWidth()/2 / 4) {
                        forkOffset = getWidth()/2 / 4;
                    }
                }
                // Each diagonal starts from the line ends moved inward by forkOffset and shifted
                // up or down by the same amount, so the line is replaced by a crossing pair.
                canvas.drawLine(getWidth()/2 - hookOffsetX + forkOffset, hookOffsetY - forkOffset,
                        getWidth()/2 + hookOffsetX - forkOffset, hookOffsetY + forkOffset, paint);
                canvas.drawLine(getWidth()/2 - hookOffsetX + forkOffset, hookOffsetY + forkOffset,
                        getWidth()/2 + hookOffsetX - forkOffset, hookOffsetY - forkOffset, paint);
                if (forkOffset == (getWidth()/2)/4){
                    finishedSteps++;
                }
            }
            if (finishedSteps < 2) {
                postInvalidateDelayed(1);
            }
        }
    }
    /**
     * Resetting before invalidate makes a repeated call restart the animation from the beginning.
     */
    public void start() {
        started = true;
        reset();
        invalidate();
    }
    /**
     * Only clears counters; it neither redraws nor starts the animation.
     */
    public void reset() {
        circleProgress = 0;
        lineProgress = 0;
        verticalProgress = 0;
        deltaX = 0;
        deltaY = 0;
        hookOffsetX=0;
        hookOffsetY=0;
        forkOffset=0;
        finishedSteps = 0;
    }

    public void setIsdrawtrue(boolean istrue) {
        isHook = istrue;
    }
}

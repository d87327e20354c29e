/*
 * Draws a connection-status graphic inside a blue ring, chosen by curState: three pulsing dots
 * while connecting, a centred gesture image while the device confirms, and an animated tick on
 * success. An ObjectAnimator drives the dots by setting the bigIndex property, and that setter
 * invalidates the view. onDraw drives the tick itself, moving shared counters forward each frame
 * and posting a redraw 1 ms later until disturbFreshcount reaches 2. Nothing is drawn until
 * startAnima sets isStart, and setStatus only stores the state, so a new state shows on the next
 * redraw. The dot animator is cancelled when another state is drawn, on stopAnima and on detach.
 */
package com.lanmenix.link.sport.modules.devicebind.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanmenix.link.sport.R;
import com.heytap.nearx.uikit.utils.WindowUtils;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

/**
 * 打勾
 */
public class HookView extends View {


    private int progress = 0;
    private int line1_x = 0, line1_y = 0, line2_x = 0, line2_y = 0;

    private int disturbFreshcount = 0;  //不交互控制刷新的次数
    private boolean isStart = false;
    private Paint paint;

    private float strokeW = 30;
    private int scaleW = 50;
    private Bitmap mGestureBitmap;
    private ConnectState curState = ConnectState.CONNECTING;

    public enum ConnectState{
        CONNECTING,
        DEVICE_CONFIRM,
        SUCCESS
    }

    public HookView(Context context) {
        super(context);
    }

    public HookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless dot animator so it stops calling setBigIndex on a view that is no
        // longer attached.
        stopPointAnim();
        super.onDetachedFromWindow();
    }


    private void drawBitmap(Canvas canvas){
        if (mGestureBitmap == null) {
            // Decoded once and cached, then drawn at its own pixel size centred on the view.
            mGestureBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sp_ic_bind_device_gesture);
        }
        int width = mGestureBitmap.getWidth();
        int height = mGestureBitmap.getHeight();
        RectF rectF = new RectF(getWidth() / 2 - width / 2,getHeight() / 2 - height / 2,
                getWidth() / 2 + width / 2,getHeight() / 2 + height / 2);
        canvas.drawBitmap(mGestureBitmap,null,rectF,paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isStart) {
            return;
        }
        // Paint and sizes are created once, on the first started draw. The Activity is found by
        // unwrapping the context, so themed wrappers are accepted.
        if (paint == null) {
            strokeW = ScreenUtils.getInstance(WindowUtils.getActivity(getContext())).dpToPx(2);
            scaleW = ScreenUtils.getInstance(WindowUtils.getActivity(getContext())).dpToPx(10);
            paint = new Paint();
            paint.setStrokeWidth(strokeW);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#3399FF"));
        }

        int end = getWidth() / 2; //视图宽度的一半

        // Reset on every frame because the success branch doubles it.
        paint.setStrokeWidth(strokeW);
        // The ring is drawn in every state at radius width/2 - strokeW, which keeps the stroke
        // inside the view.
        canvas.drawCircle(getWidth() / 2,getHeight() / 2,end - strokeW,paint);
        if (curState == ConnectState.CONNECTING) {
            // Called on every connecting frame; it starts the animator only if it is not already
            // running.
            startPointAnim();
            drawPoint(canvas);
        } else if (curState == ConnectState.DEVICE_CONFIRM){
            stopPointAnim();
            drawBitmap(canvas);
        } else {
            stopPointAnim();
            // Tick strokes are drawn twice as thick as the ring.
            paint.setStrokeWidth(strokeW * 2);
            int characterOffset = end * 2 / 4; //对勾起点的x偏移量
            int startCircleProgress = getWidth() / 2 - scaleW;
            // No disc is drawn here, so progress only delays the tick by about scaleW/6 frames,
            // for example 5 frames when scaleW is 30 px.
            progress = progress + 6;
            if (progress >= scaleW) {
                if (line1_x < end / 3) {
                    line1_x = line1_x + 10;
                    line1_y = line1_y + 10;
                }
                // Clamps x to width/6 and takes the overshoot off y so the short stroke keeps its
                // 45° slope.
                if (line1_x >= end / 3) {
                    line1_y = line1_y - (line1_x - end / 3);
                    line1_x = end / 3;
                }

                canvas.drawLine(characterOffset, end, characterOffset + line1_x, end + line1_y, paint);

                if (line1_x >= end / 3) {

                    if (this.line2_x < 2 * (startCircleProgress + scaleW) / 3) {
                        this.line2_x = line2_x + 10;
                    }
                    if (this.line2_y < 2 * (startCircleProgress + scaleW) / 3) {
                        this.line2_y = line2_y + 10;
                    }
                    canvas.drawLine(characterOffset + line1_x, end + line1_y, characterOffset + line1_x + this.line2_x, end + line1_y - this.line2_y, paint);

                    // Counted on every frame after completion, so one more frame is drawn before
                    // redrawing stops.
                    if (line2_x >= 2 * (startCircleProgress + scaleW) / 3 && line2_y >= 2 * (startCircleProgress + scaleW) / 3) {
                        disturbFreshcount++;
                    }
                }

            }

            if (disturbFreshcount < 2) {
                postInvalidateDelayed(1);
            }
        }
    }

    private void drawPoint(Canvas canvas){
        // The dot paint and the dot sizes are set up once, on the first connecting frame.
        if (pointPaint == null) {
            pointW = ScreenUtils.getInstance(WindowUtils.getActivity(getContext())).dpToPx(1);
            pointRadius = ScreenUtils.getInstance(WindowUtils.getActivity(getContext())).dpToPx(4);
            middlePointRadius = ScreenUtils.getInstance(WindowUtils.getActivity(getContext())).dpToPx(6);
            pointPaint = new Paint();
            pointPaint.setStrokeWidth(pointW);
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setStrokeCap(Paint.Cap.ROUND);
            pointPaint.setAntiAlias(true);
        }
        for (int i = 0; i < 3;i++) {
            // The centres sit 2 × middlePointRadius apart: cx - 2r, cx and cx + 2r, with the
            // middle dot on the view centre.
            float firstPointX = getWidth() / 2 - middlePointRadius * 2;
            // The dot at mBigIndex gets the larger radius in solid blue; the others use
            // pointRadius and the same blue with alpha byte 0x77 in #AARRGGBB form. An index of 3
            // matches no dot.
            if (i == mBigIndex) {
                pointPaint.setColor(Color.parseColor("#3399FF"));
                canvas.drawCircle(firstPointX + middlePointRadius * 2 *i ,getHeight() / 2,middlePointRadius,pointPaint);
            } else {
                pointPaint.setColor(Color.parseColor("#773399FF"));
                canvas.drawCircle(firstPointX + middlePointRadius * 2 *i ,getHeight() / 2,pointRadius,pointPaint);
            }
        }

    }

    /**
     * 开始动画
     */
    public void startAnima() {
        isStart = true;
        // mBigIndex and curState are not reset here.
        reSet();
        invalidate();
    }

    /**
     * 停止动画
     */
    public void stopAnima() {
        isStart = false;
        stopPointAnim();
        invalidate();
    }

    /**
     * 重置相关参数
     */
    public void reSet() {
        progress = 0;
        line1_x = 0;
        line1_y = 0;
        line2_x = 0;
        line2_y = 0;

        disturbFreshcount = 0;
    }

    /**
     * Created on first use in startPointAnim and reused after that.
     */
    ObjectAnimator mPointAnim;
    /**
     * Index of the highlighted dot, from 0 to 3, written by the animator through setBigIndex.
     */
    int mBigIndex;
    private Paint pointPaint;
    private float pointW;
    float pointRadius;
    float middlePointRadius;

    private void startPointAnim() {
        if (mPointAnim == null) {
            // Animates bigIndex linearly from 0 to 3 every second, forever; the int evaluator
            // truncates, so each dot is held about a third of a second, and 3 appears only at the
            // very end of a cycle.
            mPointAnim = ObjectAnimator.ofInt(this,"bigIndex",0,3);
            mPointAnim.setRepeatCount(ObjectAnimator.INFINITE);
            mPointAnim.setDuration(1000);
            mPointAnim.setInterpolator(new LinearInterpolator());
        }
        if (!mPointAnim.isRunning()) {
            mPointAnim.start();
        }
    }

    private void stopPointAnim(){
        if (mPointAnim != null && mPointAnim.isRunning()) {
            mPointAnim.cancel();
        }
    }

    public void setBigIndex(int index){
        // Redraws only when the index changes, so repeated animator values cause no extra frames.
        if (mBigIndex != index) {
            mBigIndex = index;
            invalidate();
        }
    }

    public float getBigIndex(){
        return mBigIndex;
    }

    public void setStatus(ConnectState state){
        // Only stores the state; the next draw shows it.
        curState = state;
    }
}

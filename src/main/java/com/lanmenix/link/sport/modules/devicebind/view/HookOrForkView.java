/*
 * Draws an animated result mark on a centred circle: with isDrawtrue set, a theme-coloured disc
 * grows and a white tick is drawn stroke by stroke; otherwise a red disc shows a white bar that
 * splits into a cross. Each onDraw call moves the shared counters forward by a fixed step and
 * posts the next frame 1 ms later, so the speed follows the frame rate rather than a clock. onDraw
 * paints nothing until startAnima sets isStart. reSet clears every counter, and redrawing stops
 * once disturbFreshcount reaches 2.
 */
package com.lanmenix.link.sport.modules.devicebind.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

/**
 * 打勾划叉
 */
public class HookOrForkView extends View {


    /**
     * Grows by 6 per frame in the tick branch only; the cross branch reads it but never advances
     * it.
     */
    private int progress = 0;
    /**
     * line1 and line2 hold the current x and y lengths of the short and long tick strokes;
     * line_offsetx is the cross bar's half-length, line_offsety its y, and offset how far the ends
     * of the two bars have tilted.
     */
    private int line1_x = 0, line1_y = 0, line2_x = 0, line2_y = 0, line_offsetx, line_offsety, offset;

    private int disturbFreshcount = 0;  //不交互控制刷新的次数
    private boolean isStart = false;
    private Paint paint;
    private boolean isDrawtrue = true;

    private float strokeW = 30;
    private int scaleW = 50;

    public HookOrForkView(Context context) {
        super(context);
    }

    public HookOrForkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookOrForkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor creates the Paint; onDraw makes one when it is still null.
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are recomputed from dp on every draw, even before the isStart check; the cast
        // needs the context to be an Activity.
        strokeW = ScreenUtils.getInstance((Activity) getContext()).dpToPx(4);
        scaleW = ScreenUtils.getInstance((Activity) getContext()).dpToPx(10);
        if (!isStart) {
            return;
        }
        if (paint == null) {
            paint = new Paint();
        }
        paint.setStrokeWidth(strokeW);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        int characterWidth = getWidth() / 2; //视图宽度的一半
        // Example: a 200 px wide view gives characterWidth 100 and characterOffset 50, so the tick
        // starts at (50, 100); its y is taken from the width, not the height.
        int characterOffset = characterWidth * 2 / 4; //对勾起点的x偏移量

        int startProgress = getWidth() / 2;

        if (isDrawtrue) {
            paint.setColor(getResources().getColor(R.color.color_theme));
            int startCircleProgress = getWidth() / 2 - scaleW;
            progress = progress + 6;
            // The disc radius grows from width/2 - scaleW by 6 px per frame, then stays at
            // width/2.
            if (progress <= scaleW) {
                canvas.drawCircle(characterWidth, getHeight() / 2, startCircleProgress + progress, paint);
            } else {
                canvas.drawCircle(characterWidth, getHeight() / 2, startCircleProgress + scaleW, paint);
            }

            paint.setColor(getResources().getColor(R.color.color_white));
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The tick starts only once the disc has reached full size.
            if (progress >= scaleW) {
                if (line1_x < characterWidth / 3) {
                    line1_x = line1_x + 10;
                    line1_y = line1_y + 10;
                }
                // If a 10 px step overshoots width/6, x is clamped and y is pulled back by the
                // overshoot so the stroke keeps its 45° slope; with characterWidth 160 the limit
                // is 53, x reaches 60, and both end at 53.
                if (line1_x >= characterWidth / 3) {
                    line1_y = line1_y - (line1_x - characterWidth / 3);
                    line1_x = characterWidth / 3;
                }

                canvas.drawLine(characterOffset, characterWidth, characterOffset + line1_x, characterWidth + line1_y, paint);

                if (line1_x >= characterWidth / 3) {

                    // The long stroke rises up and to the right until both of its components reach
                    // two thirds of the disc radius.
                    if (this.line2_x < 2 * (startCircleProgress + scaleW) / 3) {
                        this.line2_x = line2_x + 10;
                    }
                    if (this.line2_y < 2 * (startCircleProgress + scaleW) / 3) {
                        this.line2_y = line2_y + 10;
                    }
                    canvas.drawLine(characterOffset + line1_x, characterWidth + line1_y, characterOffset + line1_x + this.line2_x, characterWidth + line1_y - this.line2_y, paint);

                    // This is counted on every frame after the tick completes, so one more frame
                    // is drawn before redrawing stops at 2.
                    if (line2_x >= 2 * (startCircleProgress + scaleW) / 3 && line2_y >= 2 * (startCircleProgress + scaleW) / 3) {
                        disturbFreshcount++;
                    }
                }

            }

            if (disturbFreshcount < 2) {
                postInvalidateDelayed(1);
            }
        } else {
            paint.setColor(getResources().getColor(R.color.color_fa6973));
            // progress stays 0 on this path, so the red disc is drawn at full width/2 radius from
            // the first frame.
            canvas.drawCircle(characterWidth, getHeight() / 2, startProgress + progress, paint);

            paint.setColor(getResources().getColor(R.color.color_white));
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Phase one widens the bar by 3 px per side each frame; for width 200 it passes 50 and
            // stops at a half-length of 51.
            if (line_offsetx < startProgress/2) {
                line_offsetx = line_offsetx + 3;
                line_offsety = getHeight() / 2;
                if (line_offsetx > 2*startProgress/3) {
                    line_offsetx = 2*startProgress/3;
                }
                canvas.drawLine(characterWidth - line_offsetx, line_offsety, characterWidth + line_offsetx, line_offsety, paint);
            } else {
                // Phase two pulls the ends of two copies of the bar toward the centre along x and
                // apart along y, turning them into the two strokes of a cross; offset is capped at
                // width/8, which is 25 for width 200.
                if (offset < startProgress/2) {
                    offset = offset + 3;
                    if (offset>startProgress/4) {
                        offset = startProgress/4;
                    }
                }
                canvas.drawLine(characterWidth - line_offsetx + offset, line_offsety - offset, characterWidth + line_offsetx - offset, line_offsety + offset, paint);
                canvas.drawLine(characterWidth - line_offsetx + offset, line_offsety + offset, characterWidth + line_offsetx - offset, line_offsety - offset, paint);
                if (offset==startProgress/4) {
                    disturbFreshcount++;
                }
            }
            if (disturbFreshcount < 2) {
                postInvalidateDelayed(1);
            }
        }
    }

    /**
     * 开始动画
     */
    public void startAnima() {
        isStart = true;
        // Counters are cleared so each start replays from the first frame.
        reSet();
        invalidate();
    }

    /**
     * 停止动画
     */
    public void stopAnima() {
        // With isStart false, the next draw returns before painting anything.
        isStart = false;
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
        line_offsetx = 0;
        line_offsety = 0;
        offset = 0;
        disturbFreshcount = 0;
    }

    /**
     * Takes effect on the next draw and does not invalidate, so set it before startAnima.
     */
    public void setIsdrawtrue(boolean isDrawtrue) {
        this.isDrawtrue = isDrawtrue;
    }
}

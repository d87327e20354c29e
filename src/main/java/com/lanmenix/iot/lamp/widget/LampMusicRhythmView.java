/*
 * Draws a square music-rhythm graphic: a gradient-filled disc with nine bars, where each dark
 * full-height bar is overlaid by a bright bar of random height. onMeasure makes the view square
 * and onSizeChanged sets the centre and radii. onDraw paints the background, then the static bars,
 * then the animated bars, so each layer covers the one before. Each refresh or other redraw picks
 * new random heights.
 */
package com.lanmenix.iot.lamp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.lamp.R;

import java.util.Random;

public class LampMusicRhythmView extends View {
    //大圆渐变、音轨线、音轨动态渲染
    private Paint fillPaint;
    private Paint barPaint;
    private Paint animBarPaint;
    //圆心x,y 和半径
    private float centerX, centerY, radius;
    //音轨圆的半径
    private float innerRadius;

    public LampMusicRhythmView(Context context) {
        this(context, null);
    }

    public LampMusicRhythmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LampMusicRhythmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeWidth(dpToPx(0.33f));//设置画笔宽度
        barPaint.setStrokeCap(Paint.Cap.ROUND);//设置线帽为圆形
        barPaint.setStrokeJoin(Paint.Join.MITER);//设置MITER连接策略，这是默认的设置，边连接处为尖角
        animBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animBarPaint.setStrokeCap(Paint.Cap.ROUND);
        animBarPaint.setStrokeJoin(Paint.Join.MITER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two spec sizes whatever their modes and forces it exactly,
        // making the view square.
        int expectSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(expectSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(expectSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // When padding exceeds the size the radius is negative, and the earlier centre and radii
        // are kept.
        int minLength = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        radius = minLength * 0.5f;
        if (radius < 0) {
            return;
        }
        // The centre comes from the full size, not from the padded area.
        centerX = w * 0.5f;
        centerY = h * 0.5f;
        innerRadius = 0.7f * radius;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawStaticBars(canvas);
        drawAnimatedBars(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // A vertical gradient from the top to the bottom of the disc.
        LinearGradient gradient = new LinearGradient(
                centerX, centerY - innerRadius,
                centerX, centerY + innerRadius,
                getColor2(R.color.realme_lamp_color_4088ff), getColor2(R.color.realme_lamp_color_385adc),//线性渐变颜色
                Shader.TileMode.REPEAT);
        //设置修饰器的颜色渲染
        fillPaint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
    }

    //绘制音轨线
    private void drawStaticBars(Canvas canvas) {
        //第一根线的x坐标
        float x0 = centerX - dpToPx(82);
        for (int i = 0; i < 9; i++) {
            float left = x0 + dpToPx(20) * i;
            // 45.5 dp above and below the centre gives the full 91 dp bar height.
            float bottom = centerY + dpToPx(45.5f);//45.5 音轨线
            float top = centerY - dpToPx(45.5f);
            RectF rectF = new RectF(left, top, left + dpToPx(4), bottom);
            // Start and end share one y, so the gradient runs horizontally across the 4 dp bar
            // width.
            LinearGradient gradient = new LinearGradient(
                    left, bottom + dpToPx(4),
                    left + dpToPx(4), bottom + dpToPx(4),
                    getColor2(R.color.realme_lamp_color_1739a6), getColor2(R.color.realme_lamp_color_4072f5),//线性渐变颜色
                    Shader.TileMode.REPEAT);
            barPaint.setShader(gradient);
            canvas.drawRoundRect(rectF, dpToPx(4), dpToPx(4), barPaint);
        }
    }

    //动态渐变 9根跳动的线
    private void drawAnimatedBars(Canvas canvas) {
        int[] colors = new int[]{
                getColor2(R.color.realme_lamp_color_daecff),
                getColor2(R.color.realme_lamp_color_f1f8ff),
                getColor2(R.color.realme_lamp_color_c1dbf4)};
        float x0 = centerX - dpToPx(82);
        for (int i = 0; i < 9; i++) {
            float left = x0 + dpToPx(20) * i;
            // A random fraction in [0, 1).
            float radioColor = getFloat();
            float height = dpToPx(91) * radioColor;//91 是音轨线的总高度,height为跳动线的随机高度
            float bottom = centerY + dpToPx(45.5f);
            // Bright bars grow upward from the shared bottom edge, so their height ranges from 0
            // up to just under 91 dp.
            RectF rectF = new RectF(left, bottom - height, left + dpToPx(4), bottom);
            LinearGradient gradient = new LinearGradient(
                    left, bottom + dpToPx(4),
                    left + dpToPx(4), bottom + dpToPx(4),
                    colors, null,
                    Shader.TileMode.REPEAT);
            animBarPaint.setShader(gradient);
            canvas.drawRoundRect(rectF, dpToPx(4), dpToPx(4), animBarPaint);
        }
    }

    private int getColor2(int p) {
        return getContext().getResources().getColor(p);
    }

    //生成随机高度
    private static float getFloat() {
        // A new Random is created on each call.
        return new Random().nextFloat();
    }

    public void refresh() {
        // Each call triggers onDraw, which draws new random bar heights.
        invalidate();
    }

    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, for example 4 dp at density 2.5 gives 10.
        return (int) (dp * density + 0.5f);
    }


}

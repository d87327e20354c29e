/*
 * Draws a horizontal rounded progress bar with a centered label whose color flips where the fill
 * ends. onDraw opens an offscreen layer and paints the whole rounded shape in the progress color.
 * It then paints the unfilled tail over it with SRC_ATOP, so the tail stays inside the rounded
 * outline. The label is drawn twice with complementary clips: in textColor over the filled part
 * and in the progress color over the rest. Setters store a value, drop any cached drawable it
 * affects and post an invalidate, while onMeasure and the text setters recompute the label
 * position from the measured size.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

public class DownloadProgressBar extends View {
    private int viewWidth;
    private int viewHeight;
    /**
     * Baseline origin of the label, recomputed by updateTextPosition from the measured size and
     * the current paint metrics.
     */
    private int textX, textY;
    /**
     * Cached shapes. The background shape is rebuilt when the size or the progress color changes;
     * the tail shape only when its color changes, since its bounds are reset on every draw.
     */
    private ShapeDrawable progressDrawable;
    private ShapeDrawable backgroundDrawable;

    private  String  text="";
    private  int     textColor=Color.WHITE;
    private  int     textSize=36;
    private  int     progress=100; //实际进度 0 --- 100
    /**
     * progressColor fills the whole rounded shape and also colors the part of the label that lies
     * over the unfilled tail.
     */
    private  int    progressColor= 0xff3399ff; //进度颜色(0 ---100)
    private  int    progressBackgroundColor= 0xffe0e9f3; //非进度颜色

    private Paint   textPaint;


    public DownloadProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        setBackgroundColor(Color.TRANSPARENT);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
    }



    /**
     * super.onMeasure runs first so updateTextPosition sees the new measured size; a size change
     * nulls the background shape so onDraw rebuilds it with the new bounds.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateTextPosition(text);
        if(viewWidth!=MeasureSpec.getSize(widthMeasureSpec) || viewHeight!=MeasureSpec.getSize(heightMeasureSpec)){
            viewWidth=MeasureSpec.getSize(widthMeasureSpec);
            viewHeight=MeasureSpec.getSize(heightMeasureSpec);
            backgroundDrawable=null;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer gives SRC_ATOP below only the rounded shape's pixels to combine
        // with, not the window behind, so the tail is cut to the rounded corners.
        canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
        if(backgroundDrawable == null){
            // Eight values give an x and a y radius of 90 px for each of the four corners.
            backgroundDrawable = new ShapeDrawable(new RoundRectShape(new float[]{90,90,90,90,90,90,90,90}, null, null));
            backgroundDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            backgroundDrawable.getPaint().setColor(progressColor);
            backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
        }
        backgroundDrawable.draw(canvas);

        if(progressDrawable == null){
            progressDrawable = new ShapeDrawable(new RectShape());
            progressDrawable.getPaint().setColor(progressBackgroundColor);
            progressDrawable.getPaint().setStyle(Paint.Style.FILL);
            // SRC_ATOP keeps the destination's alpha, so this rectangle shows only where the
            // rounded shape was already drawn.
            progressDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        }
        // The tail runs from the progress boundary to the right edge; for a 400 px wide bar at
        // progress 25 it covers x 100 to 400. Bounds are set on every draw because progress
        // changes without rebuilding the shape.
        progressDrawable.setBounds((int)(getMeasuredWidth() * (progress/100.0f)), 0,
                getMeasuredWidth(), getMeasuredHeight());
        progressDrawable.draw(canvas);

        // 绘制进度条颜色的字体
        canvas.save();
        // Both clips split at the same x as the tail, so the label's two halves meet exactly at
        // the fill boundary.
        canvas.clipRect(0, 0, getMeasuredWidth()*progress/100.0f, getMeasuredHeight());
        textPaint.setColor(textColor);
        canvas.drawText(text, textX, textY, textPaint);
        canvas.restore();

        // 绘制非进度条颜色字体颜色
        canvas.save();
        canvas.clipRect(getMeasuredWidth()*progress/100.0f,  0, getMeasuredWidth(), getMeasuredHeight());
        // Over the tail the label is drawn in the progress color, the reverse of the filled side
        // where the bar is that color.
        textPaint.setColor(progressColor);
        canvas.drawText(text, textX, textY, textPaint);
        canvas.restore();
        // Close the offscreen layer opened at the start of this draw.
        canvas.restore();
    }


    /**
     * Stores the value as given and redraws; the fill boundary is the width times progress over
     * 100.
     */
    public void  setProgress(int   progress){
        this.progress=progress;
        postInvalidate();
    }

    public  int getProgress(){
       return    progress;
    }

    /**
     * The cached shape's paint color was fixed when it was built, so it is dropped and rebuilt on
     * the next draw.
     */
    public void  setProgressBarColor(int   progressColor){
        this.progressColor=progressColor;
        backgroundDrawable=null;
        postInvalidate();
    }
    public void  setProgressBarBackgroundColor(int   progressBackgroundColor){
        this.progressBackgroundColor=progressBackgroundColor;
        progressDrawable=null;
        postInvalidate();
    }
    public void  setText(String text){
        this.text=text;
        updateTextPosition(text);
        postInvalidate();
    }
    public void  setTextColor(int textColor){
        // textColor is read in onDraw, so the new color shows at the next redraw.
        this.textColor=textColor;
    }
    public void  setTextSize(int textSize){
        this.textSize=textSize;
        textPaint.setTextSize(textSize);
        updateTextPosition(text);
        postInvalidate();
    }


    /**
     * Centers the label both ways; a null text leaves the previous position in place.
     */
    private void updateTextPosition(String text){
        if(text!=null){
            //文字居中
            int textWidth = (int) textPaint.measureText(text);
            textX = (getMeasuredWidth() - textWidth) / 2;
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the font box from top to bottom: with height 100, top -30 and bottom 8, the
            // baseline is (100 - 8 - 30) / 2 + 30 = 61, which puts the box's middle at 50.
            textY = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        }
    }
}

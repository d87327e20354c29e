/*
 * Draws a circular progress ring whose stroke is colored by a three-color sweep gradient, with
 * optional round end dots and an optional background ring. progress is an angle in degrees. In
 * inverted mode the arc covers the circle from the progress angle clockwise back to twelve
 * o'clock; otherwise it runs clockwise from twelve o'clock for progress degrees. onMeasure records
 * the padding and a padding-adjusted size that onDraw uses to center the ring in the content area.
 * setStartIndex changes progress and posts a redraw, and the nested timer task drives it in steps
 * of 10 through the shared animationOffset field.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanmenix.iot.common.R;

import java.util.TimerTask;

public class GradientCircleView extends View {

    private float radius;//圆的半径
    private float strokeWidth;//圆环的宽度
    int startColor;//圆环渐变开始的颜色
    private int defaultColor;//圆环的底色
    private boolean inverted;//逆时针旋转
    private boolean showCircleBg;//是否显示圆环背景
    private int smallStrokeColor;//圆环背景的直边颜色
    private float smallStrokeWidth;//圆环背景的直边宽度
    private float shadowRadius;//背景阴影半径
    private float shadowDx;//背景阴影扩散x
    private float shadowDy;//背景阴影扩散y
    private int shadowColor;//背景阴影颜色
    private Paint sweepPaint, fillPaint, smallStrokePaint, startDotPaint, guidePaint;
    private RectF arcBounds = null;
    private boolean showStartCircle = true;//显示圆环小球
    private boolean showEndCircle = true;//显示结束圆尾
    /**
     * Counter shared with AnimationOffsetTask, which advances it and passes it to setStartIndex.
     */
    int animationOffset = 0;
    /**
     * Angle in degrees drawn by onDraw; cirDegree and the gradient positions are derived from it.
     */
    int progress;
    /**
     * Start, half and end colors, paired one to one with gradientPositions.
     */
    private int gradientColors[];
    private float gradientPositions[];

    /**
     * Cached by onMeasure and read by onDraw to move the center into the content area.
     */
    int paddingLeft,paddingBottom,paddingRight,paddingTop;

    public GradientCircleView(Context context) {
        this(context, null);
    }

    /**
     * Returns the array onDraw builds its shader from, so changes to it show at the next draw.
     */
    public int[] getColors(){
        return gradientColors;
    }

    public GradientCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private float progressScale;
    /**
     * Reads all styling attributes, recycling the array in finally, and then builds the paints,
     * which take the colors and widths read here. Radius, stroke width and small stroke width
     * default to 50, 50 and 10 px.
     */
    public GradientCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientCircleView);
        int halfColor;
        int endColor;
        try {
            startColor = typedArray.getColor(R.styleable.GradientCircleView_circle_begin_color,getResources().getColor(R.color.realme_beginblue));
            halfColor = typedArray.getColor(R.styleable.GradientCircleView_circle_half_color, getResources().getColor(R.color.realme_halfblue));
            endColor = typedArray.getColor(R.styleable.GradientCircleView_circle_end_color, getResources().getColor(R.color.realme_endblue));
            defaultColor = typedArray.getColor(R.styleable.GradientCircleView_circle_default_color, getResources().getColor(R.color.realme_bg_color));
            radius = typedArray.getDimension(R.styleable.GradientCircleView_circle_radis, 50f);
            strokeWidth = typedArray.getDimension(R.styleable.GradientCircleView_circle_stroke_width, 50f);
            // Inverted is the mode used when the attribute is absent.
            inverted = typedArray.getBoolean(R.styleable.GradientCircleView_circle_is_inverted, true);
            showCircleBg = typedArray.getBoolean(R.styleable.GradientCircleView_circle_is_show_circle_bg, false);
            smallStrokeColor = typedArray.getColor(R.styleable.GradientCircleView_circle_small_stroke_color, getResources().getColor(R.color.realme_bg_circle_small_stroke_color));
            smallStrokeWidth = typedArray.getDimension(R.styleable.GradientCircleView_circle_small_stroke_width, 10f);
            shadowRadius = typedArray.getFloat(R.styleable.GradientCircleView_circle_shadow_radius, 30f);
            shadowDx = typedArray.getFloat(R.styleable.GradientCircleView_circle_shadow_dx, 10f);
            shadowDy = typedArray.getFloat(R.styleable.GradientCircleView_circle_shadow_dy, 10f);
            shadowColor = typedArray.getColor(R.styleable.GradientCircleView_circle_shadow_color, getResources().getColor(R.color.realme_common_shadow));
            progress = typedArray.getInt(R.styleable.GradientCircleView_circle_progress,0);
        }finally {
            typedArray.recycle();
        }
        gradientColors = new int[] {startColor, halfColor, endColor};
        initPaints();
    }
    public void setShowStartCircle(boolean showStartCircle){
        this.showStartCircle = showStartCircle;
    }

    public void setShowEndCircle(boolean showEndCircle) {
        this.showEndCircle = showEndCircle;
    }

    //初始化画笔
    private void initPaints() {
        //渐变圆环的笔
        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepPaint.setStrokeWidth(strokeWidth);
        //内部圆环笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(defaultColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(strokeWidth);

        //内外部直边的笔
        smallStrokePaint = new Paint();
        smallStrokePaint.setAntiAlias(true);
        smallStrokePaint.setColor(smallStrokeColor);
        smallStrokePaint.setStyle(Paint.Style.STROKE);
        smallStrokePaint.setStrokeWidth(smallStrokeWidth);

        // Uses the default fill style, so the end dot and the tail cap are drawn solid; its color
        // is set again before each use.
        startDotPaint = new Paint();
        startDotPaint.setColor(startColor);
        startDotPaint.setAntiAlias(true);
        // Refilled on every draw; it holds three entries to match the three gradient colors.
        gradientPositions = new float[3];

        guidePaint = new Paint();
        guidePaint.setColor(getResources().getColor(R.color.translate));
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(2);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * With no scale the index is the angle itself, except that values over 360 become 0. With a
     * scale the index is divided by it and truncated, e.g. index 90 with scale 0.5 gives 180
     * degrees.
     */
    public void setStartIndex(int startIndex) {
        if(progressScale!=0){
            progress = (int) (startIndex / progressScale);
        }else{
            progress=startIndex>360?0:startIndex;
        }
        postInvalidate();
    }

    public int getProgress(){
        return progress;
    }

    private int mWidth, mHeight;

    //绘制一圈圆环,包含外部绘制和内部底色绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles start at three o'clock and grow clockwise, so subtracting 90 measures
        // progress from twelve o'clock; progress 90 gives 0, the three o'clock point.
        int cirDegree = progress - 90;
        // Fraction of a full turn, the unit that SweepGradient positions use; 90 degrees gives
        // 0.25.
        float positionScale = Math.abs(progress) / 360f;
        float centerWidth = mWidth / 2f;
        float centerHeight = mHeight / 2f;

        // Insetting by half the stroke keeps the stroke's outer edge at radius; the padding
        // difference moves the box along with the center.
        float left = centerWidth - radius + strokeWidth / 2 + paddingLeft - paddingRight;
        float top = centerHeight - radius + strokeWidth / 2 + paddingTop - paddingBottom;
        float width = radius * 2 - strokeWidth;
        float height = radius * 2 - strokeWidth;
        //矩形边界
        arcBounds = new RectF(left, top, left + width, top + height);

        // Inverted, the gradient runs from the progress point to twelve o'clock, so progress 90
        // gives positions 0.25, 0.625, 1. Otherwise it spans 0 to the progress fraction, here 0,
        // 0.125, 0.25, matching the arc that is drawn.
        if (inverted) {
            //渐变
            gradientPositions[0] = positionScale;
            gradientPositions[1] = positionScale + (1 - positionScale) / 2f;
            gradientPositions[2] = 1.0f;
        } else {
            gradientPositions[0] = 0.0f;
            gradientPositions[1] = positionScale / 2f;
            gradientPositions[2] = positionScale;
        }
        //设置渐变中心位置
        float center_x = centerWidth + paddingLeft - paddingRight;
        // The center is the middle of the content area: with measured width 200 and left padding
        // 20, mWidth is 180, centerWidth is 90 and center_x is 110, midway between 20 and 200.
        float center_y = centerHeight + paddingTop - paddingBottom;
        //扫描渐变
        Shader sweepShader = new SweepGradient(center_x, center_y, gradientColors, gradientPositions);
        Log.d("圆形进度条","onDraw,mWidth"+mWidth+"mHeight"+mHeight+
                "radis"+radius+
                "positions"+gradientPositions[0]+
                "progress"+progress+"oval"+arcBounds.toString()
                +"cirDegree:"+cirDegree);
        //设置渐变旋转
        Matrix matrix = new Matrix();
        // A sweep gradient starts at three o'clock; rotating it by -90 about the center puts
        // position 0 at twelve o'clock, where the arc angles are measured from.
        matrix.setRotate(-90, center_x, center_y);
        sweepShader.setLocalMatrix(matrix);


        sweepPaint.setShader(sweepShader);
        if(showCircleBg){
            // Background ring: a full circle in defaultColor on the stroke's center line, plus two
            // thin circles inset by half their width so they sit on the ring's inner and outer
            // edges.
            canvas.drawCircle(center_x, center_y, radius - strokeWidth / 2, fillPaint);
            canvas.drawCircle(center_x, center_y, (radius - strokeWidth) + smallStrokeWidth / 2, smallStrokePaint);
            canvas.drawCircle(center_x, center_y, radius - smallStrokeWidth / 2, smallStrokePaint);
        }

        //画小球 起点
        
        if (inverted || progress != 0) {
            // The dots appear only once progress is past 5 degrees.
            if(showStartCircle && progress>5){
                //反算弧度
                float smallDegree = (float) (cirDegree * (Math.PI / 180));
                float smallX = (float) ((arcBounds.width() / 2) * Math.cos(smallDegree));
                float smallY = (float) ((arcBounds.width() / 2) * Math.sin(smallDegree));

                Log.d("圆形进度条","smallX: "+smallX+"smallY: "+smallY+"smallDegree: "+smallDegree+"Math.cos(smallDegree) "+Math.cos(smallDegree));
                Log.d("圆形进度条","oval.left "+arcBounds.left+"+oval.width()/2 "+arcBounds.width()/2);
                Log.d("圆形进度条","oval.top "+arcBounds.top+"+oval.height()/2 "+arcBounds.height()/2);
                int smallColor;
                // The dot takes the gradient color at the progress end: the first color when
                // inverted, where the gradient starts at the progress point, and the last color
                // otherwise.
                if (inverted) {
                    smallColor = gradientColors[0];
                } else {
                    smallColor = gradientColors[gradientColors.length - 1];
                }
                startDotPaint.setColor(smallColor);
                canvas.drawCircle(arcBounds.left + arcBounds.width() / 2 + smallX,
                        arcBounds.top + arcBounds.height() / 2 + smallY,
                        strokeWidth / 2,
                        startDotPaint);
            }
            //画小球 尾巴
            if(showEndCircle && progress>5){
                // The tail cap sits at twelve o'clock, where the gradient is at position 1 when
                // inverted and 0 otherwise, so its color matches the arc there.
                if (inverted) {
                    startDotPaint.setColor(gradientColors[gradientColors.length - 1]);
                } else {
                    startDotPaint.setColor(gradientColors[0]);
                }
                // A square one stroke wide, centered on the top point of the arc's center line.
                RectF rectF = new RectF(arcBounds.left + arcBounds.width() / 2 -strokeWidth / 2, arcBounds.top -strokeWidth / 2,
                        arcBounds.left + arcBounds.width() / 2 + strokeWidth / 2, arcBounds.top + strokeWidth / 2);
                // A sweep from 90 through 180 degrees clockwise covers six to twelve o'clock: a
                // filled left half-disk that rounds the twelve o'clock end of the stroke.
                canvas.drawArc(rectF, 90, 180, false, startDotPaint);
            }

        }
        //画弧
        if (inverted) {
            // Starting at the progress angle, a sweep of 270 - cirDegree, which equals 360 -
            // progress, ends back at twelve o'clock (270 degrees); progress 90 draws 270 degrees
            // from three o'clock.
            canvas.drawArc(arcBounds, cirDegree, 270-cirDegree, false, sweepPaint);
        } else {
            // Runs clockwise from twelve o'clock for progress degrees.
            canvas.drawArc(arcBounds, -90, progress, false, sweepPaint);
        }
    }



    /**
     * Runs before drawing and refreshes the padding and size that onDraw reads.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // The padding difference is taken off here so that onDraw, which adds it back, centers on the content area.
        mWidth = mWidth - paddingLeft + paddingRight;
        mHeight = mHeight - paddingTop + paddingBottom;

        Log.d("圆形进度条","onMeasure: "+"mWidth: "+mWidth+",mHeight: "+mHeight);
    }


    /**
     * Animates the ring by feeding view.animationOffset to setStartIndex; since that ends in
     * postInvalidate, the task can run on the timer's thread rather than the UI thread.
     */
    private static class AnimationOffsetTask
    extends TimerTask {
        GradientCircleView view;

        @Override
        public void run() {
            // The offset restarts from 0 once it passes 360, then steps by 10.
            if (this.view.animationOffset > 360) {
                this.view.animationOffset = 0;
            }
            GradientCircleView gradientCircleView = this.view;
            // At 360 the value still rises to 370 before the next run resets it, so setStartIndex
            // sees 10, 20, up to 370 and then 10 again; with no scale, 370 maps to 0.
            gradientCircleView.animationOffset = gradientCircleView.animationOffset + 10;
            this.view.setStartIndex(this.view.animationOffset);
        }
    }
}

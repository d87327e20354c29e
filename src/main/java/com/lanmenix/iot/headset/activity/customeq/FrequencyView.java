/*
 * Draws an equalizer-style curve through a row of band points, with a vertical track under each
 * band, a gradient-filled area under the curve, and value bubbles over highlighted bands. Callers
 * size the arrays with setFrequencyNum, place each point with setPoint, set the shown numbers with
 * setValue and the vertical extent with updateGradient. onDraw reads that state: it first derives
 * two Bézier control points per segment, then paints in layers. One Paint and one Path are shared
 * by every layer, so each layer sets its own color, style, shader, alpha and width before drawing.
 */
package com.lanmenix.iot.headset.activity.customeq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.R;

public class FrequencyView extends View {
    private Paint paint;

    /**
     * Pixel positions of the bands, written by setPoint and read only in onDraw.
     */
    private PointF[] points;


    /**
     * Integer shown inside the bubble of a highlighted band.
     */
    private int values[];

    /**
     * Two entries per segment between neighbouring points: entries 2k and 2k+1 are the control
     * points of the cubic from point k to point k+1, so n points need (n-1)*2 entries.
     */
    private PointF controlPoints[];

    //曲线闭合用
    private Path path;
    //点选中
    private RectF rects[];
    /**
     * Per-band highlight amount. It is multiplied by 255 for alpha, so it works as a fraction from
     * 0 to 1, and 0 means not highlighted.
     */
    private float highlights[];
    private float top = 0;
    private float bottom = 0;
    private LinearGradient gradient = null;


    private float innerDotRadius = (float) getResources().getDimensionPixelOffset(R.dimen.sw_dp_4);
    private float outerDotRadius = (float) getResources().getDimensionPixelOffset(R.dimen.sw_dp_6);

    private float strokeWidth = (float) getResources().getDimensionPixelOffset(R.dimen.sw_dp_2);
    private Rect textBounds;

    /**
     * Extra pixels per unit of highlight, added to the dot radius and to the highlight line width.
     */
    private float highlightScale = getResources().getDimensionPixelOffset(R.dimen.sw_dp_2);

    private float labelOffset = getResources().getDimensionPixelOffset(R.dimen.sw_dp_25);
    private float labelWidth = getResources().getDimensionPixelOffset(R.dimen.sw_dp_28);
    private float labelHeight = getResources().getDimensionPixelOffset(R.dimen.sw_dp_17);
    private float labelCorner = getResources().getDimensionPixelOffset(R.dimen.sw_dp_2);
    private float labelArrowWidth = getResources().getDimensionPixelOffset(R.dimen.sw_dp_8);

    private float labelGap = getResources().getDimensionPixelOffset(R.dimen.sw_dp_8);
    private int textSize = getResources().getDimensionPixelOffset(R.dimen.sw_dp_12);

    private int fillColor = getResources().getColor(com.lanmenix.iot.headset.R.color.color_1F000000);
    private int lineColor = getResources().getColor(com.lanmenix.iot.headset.R.color.color_3399FF);
    private int labelColor = getResources().getColor(com.lanmenix.iot.headset.R.color.color_4D4D4D);

    public FrequencyView(Context context) {
        this(context, null);
    }

    public FrequencyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FrequencyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);
        paint.setTextSize(textSize);
        textBounds = new Rect();
    }

    /**
     * Must run before setPoint, setValue or getValue, since it reallocates every array and drops
     * earlier values. A num of 0 gives a negative control-point array size and throws; a num of 1
     * leaves onDraw drawing nothing.
     */
    public void setFrequencyNum(int num) {
        points = new PointF[num];
        for (int i = 0; i < num; i++) {
            points[i] = new PointF();
        }
        values = new int[num];
        highlights = new float[num];
        controlPoints = new PointF[(num - 1) * 2];
        for (int i = 0; i < controlPoints.length; i++) {
            controlPoints[i] = new PointF();
        }
        rects = new RectF[num];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new RectF();
        }
    }

    /**
     * Rebuilds the gradient only when the bounds change. It fades from lineColor at top to fully
     * transparent at bottom. Until this is called, gradient is null and top and bottom are 0, so
     * the area fill is plain lineColor.
     */
    public void updateGradient(float top, float bottom) {
        if (this.top != top || this.bottom != bottom) {
            this.top = top;
            this.bottom = bottom;
            gradient = new LinearGradient(0, this.top, 0, this.bottom,
                    lineColor, 0, Shader.TileMode.CLAMP);
        }
    }

    /**
     * Does not invalidate the view, so the new position appears only on the next draw.
     */
    public void setPoint(int pos, float x, float y, float highlight) {
        points[pos].x = x;
        points[pos].y = y;
        highlights[pos] = highlight;
    }

    public void setValue(int pos, int value) {
        values[pos] = value;
    }

    public int getValue(int pos) {
        return values[pos];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //计算中点的控制点
        if (points == null || points.length <= 1) {
            return;
        }
        PointF previous = null;
        PointF current = points[0];
        PointF next = points[1];
        int controlPos = 0;
        // Slides a previous/current/next window over the points. The first and last points are
        // copied as their own control point, and each inner point gets one control point before it
        // and one after it. For example, with previous (0,100), current (100,50) and next
        // (200,100), the previous-to-next angle is 0 and controlDis is 60. The incoming angle
        // atan(-0.5) has |sin| 0.447, giving an offset of 26.8, so the control points are
        // (73.2,50) and (126.8,50), which makes the tangent at the peak flat.
        for (int i = 0; i < points.length; ) {
            if (previous == null) {
                if (current != null) {
                    controlPoints[controlPos].x = current.x;
                    controlPoints[controlPos].y = current.y;
                    controlPos++;
                }
            } else if (current != null) {
                if (next == null) {
                    controlPoints[controlPos].x = current.x;
                    controlPoints[controlPos].y = current.y;
                    controlPos++;
                } else {
                    // The slopes divide by x differences, so neighbouring points must have
                    // distinct x values; equal values produce infinity or NaN angles.
                    float controlDis = Math.abs((current.x - previous.x) * 0.6f);
                    float diffNextX = next.x - previous.x;
                    float diffNextY = next.y - previous.y;
                    float nextAngle = (float) Math.atan(diffNextY / diffNextX);
                    float previousAngle = (float) Math.atan((current.y - previous.y) / (current.x - previous.x));
                    float offsetPreviousX = (float) (Math.abs(Math.sin(previousAngle)) * controlDis);
                    controlPoints[controlPos].x = current.x - (float) Math.cos(nextAngle) * offsetPreviousX;
                    controlPoints[controlPos].y = current.y - (float) Math.sin(nextAngle) * offsetPreviousX;
                    controlPos++;
                    float followingAngle = (float) Math.atan((next.y - current.y) / (next.x - current.x));
                    float offsetNextX = (float) (Math.abs(Math.sin(followingAngle)) * controlDis);
                    controlPoints[controlPos].x = current.x + (float) Math.cos(nextAngle) * offsetNextX;
                    controlPoints[controlPos].y = current.y + (float) Math.sin(nextAngle) * offsetNextX;
                    controlPos++;
                }
            }
            i++;
            //检查 数组index i+1将来由于自增可能会越界
            if (i + 1 < points.length) {
                previous = current;
                current = next;
                next = points[i + 1];
            } else {
                previous = current;
                current = next;
                next = null;
            }
        }
        //绘制填充背景
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        //绘制闭合区域
        path.reset();
        // Each band track is a vertical line of strokeWidth with half-circle caps of the same
        // diameter at top and bottom. The caps are drawn as filled arcs, and the lines are
        // gathered into one path that is stroked afterwards.
        float halfStroke = strokeWidth / 2f;
        for (int i = 0; i < points.length; i++) {
            canvas.drawArc(points[i].x - halfStroke, top, points[i].x + halfStroke,
                    top + 2 * halfStroke, -180, 180, true, paint);
            canvas.drawArc(points[i].x - halfStroke, bottom - 2 * halfStroke, points[i].x + halfStroke, bottom, 0, 180, true, paint);
            path.moveTo(points[i].x, top + halfStroke);
            path.lineTo(points[i].x, bottom - halfStroke);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        // Fill outline: up from the bottom at the first x, along the curve, then down to the
        // bottom at the last x. Filling closes the path back to the start.
        path.moveTo(points[0].x, bottom);
        path.lineTo(points[0].x, points[0].y);
        // When i is 2k, (i+2)/2 is k+1, so each cubic ends on the next band point.
        for (int i = 0; i < controlPoints.length; ) {
            path.cubicTo(controlPoints[i].x, controlPoints[i].y, controlPoints[i + 1].x, controlPoints[i + 1].y,
                    points[(i + 2) / 2].x, points[(i + 2) / 2].y);
            i += 2;
        }
        path.lineTo(points[points.length - 1].x, bottom);
        paint.setShader(gradient);
        canvas.drawPath(path, paint);
        //绘制边线
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(null);
        path.reset();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 0; i < controlPoints.length; ) {
            path.cubicTo(controlPoints[i].x, controlPoints[i].y, controlPoints[i + 1].x, controlPoints[i + 1].y,
                    points[(i + 2) / 2].x, points[(i + 2) / 2].y);
            i += 2;
        }
        canvas.drawPath(path, paint);
        //绘制选中
        float highlight = 0f;
        for (int i = 0; i < points.length; i++) {
            if (highlights[i] > highlight) {
                highlight = highlights[i];
            }
        }
        if (highlight > 0) {
            paint.setColor(lineColor);
            paint.setShader(null);
            for (int i = 0; i < points.length; i++) {
                paint.setAlpha((int) (highlight * 0xff));
                paint.setStyle(Paint.Style.FILL);
                if (highlights[i] > 0) {
                    // For a highlight of 0.5, the line and its bottom cap grow to strokeWidth plus
                    // half of highlightScale.
                    float strokeFluctuateWidth = highlights[i] * highlightScale;
                    paint.setStrokeWidth(strokeWidth + strokeFluctuateWidth);
                    float offset = (strokeFluctuateWidth + strokeWidth) / 2f;
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawArc(points[i].x - offset, bottom - 2 * offset, points[i].x + offset, bottom, 0, 180, true, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    // Starts outerDotRadius below the point, so the line end stays hidden under
                    // the dot drawn next.
                    canvas.drawLine(points[i].x, points[i].y + outerDotRadius, points[i].x, bottom - offset, paint);
                } else {
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawArc(points[i].x - halfStroke, bottom - 2 * halfStroke, points[i].x + halfStroke, bottom, 0, 180, true, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(points[i].x, points[i].y + outerDotRadius, points[i].x, bottom - halfStroke, paint);
                }
            }
        }
        //这里绘制点
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < points.length; i++) {
            PointF point = points[i];
            paint.setColor(lineColor);
            // The outer dot grows with highlight while the white inner dot keeps a fixed size.
            // setColor also resets the alpha left over from the highlight pass.
            canvas.drawCircle(point.x, point.y, outerDotRadius + highlights[i] * highlightScale, paint);
            paint.setColor(0xffffffff);
            canvas.drawCircle(point.x, point.y, innerDotRadius, paint);

        }
        // Restores the width that the highlight pass changed.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        //这里绘制特殊 因为需要知道当前是否高亮
        for (int i = 0; i < points.length; i++) {
            if (highlights[i] > 0.0f) {
                float centerX = points[i].x;
                float centerY = points[i].y - labelOffset;
                float left = centerX - labelWidth / 2f;
                float right = centerX + labelWidth / 2f;
                float top = centerY - labelGap - labelHeight;
                float bottom = centerY - labelGap;
                path.reset();
                path.moveTo(centerX, centerY);
                path.lineTo(centerX - labelArrowWidth / 2f, bottom);
                path.lineTo(left + labelCorner, bottom);
                path.quadTo(left, bottom, left, bottom - labelCorner);
                path.lineTo(left, top + labelCorner);
                path.quadTo(left, top, left + labelCorner, top);
                path.lineTo(right - labelCorner, top);
                path.quadTo(right, top, right, top + labelCorner);
                path.lineTo(right, bottom - labelCorner);
                path.quadTo(right, bottom, right - labelCorner, bottom);
                path.lineTo(centerX + labelArrowWidth / 2f, bottom);
                path.lineTo(centerX, centerY);
                paint.setColor(labelColor);
                // Alpha must come after setColor, because setColor replaces the alpha.
                paint.setAlpha((int) (highlights[i] * 255));
                canvas.drawPath(path, paint);
                paint.setColor(0xffffffff);
                String text = String.valueOf(values[i]);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                // Centers the text on the bubble: x moves left by half the text width, and the
                // baseline sits half the text height below the body's middle.
                canvas.drawText(String.valueOf(values[i]), centerX - (textBounds.right - textBounds.left) / 2f
                        , (top + bottom) / 2f + (textBounds.bottom - textBounds.top) / 2f, paint);
            }
        }
    }
}

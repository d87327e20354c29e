/*
 * Draws a card with a rounded, vertically graded background. Once a data list is set, it adds
 * evenly spaced dashed horizontal lines, vertical lines, and one rounded bar per point; each bar's
 * column comes from the point's position x, and its vertical span from position y and size y
 * scaled between `yHeightMin` and `yHeightMax`. Attributes are read once at construction into
 * fields that `initPaints` copies into four paints. `onDraw` recomputes the content box from
 * padding on every pass and must run `setYLinePaint` before `setPointPaint`, because the first
 * stores `yStep` for the second. `setData` posts its work to the view's queue, so the list and
 * `labelOffset` are applied later on the main thread, using the `yStep` from the last draw.
 */
package com.lanmenix.iot.common.widgets.chart;

import static com.lanmenix.iot.common.utils.ScreenUtil.dpToPx;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.List;

public class ScatterPlotChart extends View {
    /**
     * Used as the log tag and as the prefix of each message.
     */
    private final String tag = "ScatterPlotChart  散点图";
    private Context context;

    private Paint bgPaint;//背景画笔
    private Paint xLinePaint;//x轴线画笔
    private Paint yLinePaint;//y轴线画笔
    private Paint pointPaint;//点

    private float originX;//坐标原点X位置
    private float originY;//坐标原点Y位置
    private float right;//去除内边距后的右边界
    private float bottom;//去除内边距后的底部边界
    private float realWidth;//有效屏幕内可用宽度
    private float realHeight;//有效屏幕内可用高度
    //背景属性

    private int bgStartColor;

    private int bgEndColor;

    private int xLineCount;//横线数量
    private float lineWidth;//线段宽度
    private int yLineCount;//竖线数量

    private int pointColor;//点颜色
    private int pointShadowColor;//点阴影

    //X轴线属性

    private float paddingTopX;//上方留白

    private float paddingBottomX;//下方留白

    private String xLineColor;//默认x线颜色

    /**
     * Applied only when its length equals `xLineCount`, giving one colour per horizontal line in
     * order.
     */
    private int[] lineColors;//子项颜色（如果存在则按照顺序为对应子项赋值）

    private float dashSpacing;//虚线间距

    private float paddingStartX;//左侧留白

    private float paddingEndX;//右侧留白
    //Y轴参数

    private int yHeightMax;//衡量最大值

    private int yHeightMin;//衡量最小值

    /**
     * Taken from the first point's size x in `applyData` and subtracted from the width shared by
     * the vertical lines.
     */
    private float labelOffset = 0;//首项宽度，计算竖线间距时扣除

    /**
     * Column spacing in pixels, written by `setYLinePaint` on each draw with data; it stays 0
     * until then.
     */
    private float yStep;//y轴间距

    private List<PointDataBen> points;//要展示的数据

    public ScatterPlotChart(Context context) {
        this(context, null);
    }

    public ScatterPlotChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ScatterPlotChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
        initLayer();
        initPaints();
    }

    /**
     * The pixel defaults 70, 20, 10 and 10 are raw pixels, not dp. Line width and dash spacing are
     * read as plain floats and used directly as pixel lengths.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScatterPlotChart);
        bgStartColor = a.getColor(R.styleable.ScatterPlotChart_color_bg_start, Color.WHITE);
        bgEndColor = a.getColor(R.styleable.ScatterPlotChart_color_bg_end, bgStartColor);
        xLineCount = a.getInteger(R.styleable.ScatterPlotChart_count_xline, 5);
        paddingTopX = a.getDimensionPixelSize(R.styleable.ScatterPlotChart_paddingtop_xline, 70);
        paddingBottomX = a.getDimensionPixelSize(R.styleable.ScatterPlotChart_paddingbottom_xline, 20);
        paddingStartX = a.getDimensionPixelSize(R.styleable.ScatterPlotChart_paddingstart_xline, 10);
        paddingEndX = a.getDimensionPixelSize(R.styleable.ScatterPlotChart_paddingend_xline, 10);
        yLineCount = a.getInteger(R.styleable.ScatterPlotChart_count_yline, 13);
        xLineColor = a.getString(R.styleable.ScatterPlotChart_color_xline);
        lineWidth = a.getFloat(R.styleable.ScatterPlotChart_width_xline, 2);
        yHeightMax = a.getInteger(R.styleable.ScatterPlotChart_hight_measuring_max, 100);
        yHeightMin = a.getInteger(R.styleable.ScatterPlotChart_hight_measuring_min, 0);
        dashSpacing = a.getFloat(R.styleable.ScatterPlotChart_space_xline, 4);
        pointColor = a.getColor(R.styleable.ScatterPlotChart_color_point, Color.WHITE);
        pointShadowColor = a.getColor(R.styleable.ScatterPlotChart_color_point_shadow, Color.WHITE);
        a.recycle();
    }

    private void initLayer() {
        //设置画布层（不绘制此行代码绘制点图阴影会裁切）
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Each paint is created only when null, so a second call reconfigures the same objects.
     */
    private void initPaints() {
        if (bgPaint == null) {
            bgPaint = new Paint();
        }
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        if (xLinePaint == null) {
            xLinePaint = new Paint();
        }
        // color_xline, when set, must hold a colour string that Color.parseColor accepts,
        // otherwise construction throws.
        if (xLineColor != null) {
            xLinePaint.setColor(Color.parseColor(xLineColor));
        }
        xLinePaint.setStrokeWidth(lineWidth);
        xLinePaint.setAntiAlias(true);
        //虚线效果
        xLinePaint.setPathEffect(new DashPathEffect(new float[]{dashSpacing, dashSpacing}, 0));
        if (yLinePaint == null) {
            yLinePaint = new Paint();
        }
        // Alpha 0, so the vertical lines are drawn fully transparent.
        yLinePaint.setColor(Color.parseColor("#00000000"));
        yLinePaint.setStrokeWidth(2);
        yLinePaint.setAntiAlias(true);
        if (pointPaint == null) {
            pointPaint = new Paint();
        }
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        // The shadow is only visible because of the software layer set in `initLayer`.
        pointPaint.setShadowLayer(5, 0, 1, pointShadowColor);
    }

    /**
     * Bounds are recomputed from padding on every draw, so later size or padding changes are
     * picked up without a separate layout hook.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        originX = getPaddingStart();
        originY = getPaddingTop();
        right = getWidth() - getPaddingRight();
        bottom = getHeight() - getPaddingBottom();
        realWidth = right - originX;
        realHeight = bottom - originY;
        Log.e(tag, "被修改的坐标原点        " + "pos_x：" + originX + "        pos_y：" + originY + "      real_width_bg:" + realWidth + "       real_hight_bg:" + realHeight);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除画布
        setBgPaint(canvas);
        setXLinePaint(canvas);
        setYLinePaint(canvas);
        setPointPaint(canvas);
    }

    private void setBgPaint(Canvas canvas) {
        // The gradient runs from view y 0, not from `originY`, so with top padding the card starts
        // partway into the gradient.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, bottom,
                bgStartColor, bgEndColor, Shader.TileMode.CLAMP);
        // 给画笔添加渐变效果
        bgPaint.setShader(linearGradient);
        // 绘制带圆角的矩形，位置为整个view的位置
        canvas.drawRoundRect(new RectF(originX, originY, right, bottom), dpToPx(15), dpToPx(15), bgPaint);
    }

    /**
     * Lines are spread from `paddingTopX` to `realHeight` − `paddingBottomX` below `originY`.
     * Example: height 400, paddings 70 and 20, 5 lines gives a spacing of 310 / 4 = 77.5, so lines
     * sit at 70, 147.5, 225, 302.5 and 380. With a count of 1, the spacing is a float infinity,
     * but only the line at `paddingTopX` is drawn.
     */
    private void setXLinePaint(Canvas canvas) {
        if (points == null || points.size() == 0) {
            return;
        }
        float xDistance = (realHeight - paddingTopX - paddingBottomX) / (xLineCount - 1);
        Log.e(tag, "X轴间距" + xDistance + "        画板高度：" + bottom);
        float startX = 0;
        for (int i = 0; i < xLineCount; i++) {
            if (i == 0) {
                startX = paddingTopX;
            } else {
                startX += xDistance;
            }
            if (lineColors != null && lineColors.length == xLineCount) {
                xLinePaint.setColor(lineColors[i]);
            }
            //左侧间隔不画
            canvas.drawLine(originX + paddingStartX, originY + startX, originX + realWidth - paddingEndX, originY + startX, xLinePaint);
        }
    }

    private void setYLinePaint(Canvas canvas) {

        if (points == null || points.size() == 0) {
            return;
        }

        // Example: width 1000, side paddings 10 and 10, `labelOffset` 20, 13 lines gives 960 / 12
        // = 80 pixels per column.
        float yDistance = (realWidth - paddingStartX - paddingEndX - labelOffset)/(yLineCount - 1);

        Log.e(tag, "Y轴间距" + yDistance + "        画板宽度：" + right);

        yStep = yDistance;


        for (int i = 0; i < yLineCount; i++) {
            float endY = realHeight;
            //左侧间隔不画
            canvas.drawLine(originX + i * yDistance + paddingStartX, originY + paddingTopX, originX + i * yDistance + paddingEndX, originY + endY - paddingBottomX, yLinePaint);
        }
    }

    /**
     * Each bar's left edge is `yStep` × position x from the padded start, and its width is half of
     * size x, in dp. The top sits (position y − min) / range of the line band above the baseline;
     * the bottom sits size y / range of the band above it. Example: min 0, max 100, band 310,
     * position y 50, size y 30 gives 155 and 93 px. Their difference, −62, is ≤ 4, so 4dp more is
     * added to the bottom's rise.
     */
    private void setPointPaint(Canvas canvas) {
        // Heights are scaled by max minus min, and Y positions are shifted by min. A max equal to
        // min makes the heights infinite.
        int value = yHeightMax - yHeightMin;
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                PointDataBen pointData = points.get(i);
                float real_pos_x = dpToPx(pointData.getPosition().getX()) + originX + paddingStartX;
                float real_pos_y = realHeight + originY - paddingBottomX;
                LogUtil.e(tag+"当前坐标（"+real_pos_x+","+real_pos_y+"）" +
                        "        宽:"+(pointData.getSize().getX() + real_pos_x)
                        +"  高："+(real_pos_y - pointData.getSize().getY()), LogPath.infoDir);
                float real_pos = yStep * pointData.getPosition().getX();
                float left_x = originX + paddingStartX + real_pos;
                double range = value;
                float pos_hight = (float) ((pointData.getPosition().getY() - yHeightMin) / range * (realHeight - paddingTopX - paddingBottomX));
                LogUtil.e(tag + "getPosY():" + pointData.getPosition().getY() + "       " + pointData.getPosition().getY() / range
                        + "        " + (realHeight - paddingTopX - paddingBottomX), LogPath.infoDir);
                float top_y = originY + realHeight - paddingBottomX - pos_hight;
                float right_x = dpToPx(pointData.getSize().getX()) * 0.5f + left_x;
                float real_hight = (float) (pointData.getSize().getY() / range * (realHeight - paddingTopX - paddingBottomX));
                // 高度差过小时补足最小高度
                float min_hight = real_hight - pos_hight <= 4 ? dpToPx(4) : 0;
                float bottom_y = originY + realHeight - paddingBottomX - (min_hight + real_hight);

                LogUtil.e(tag+"当前坐标（"+left_x+","+top_y+"）" +
                        "        宽:"+right_x
                        +"  高："+bottom_y+
                        "     当前Y轴："+pos_hight
                                +"       当前高度："+real_hight
                                +"     等比高度："+pointData.getSize().getY(), LogPath.infoDir);
                // The paint is shared by all points. The else branch restores the default colour
                // and shadow after a point that set its own.
                RectF rectF = new RectF(left_x, top_y, right_x, bottom_y);
                // Points that set no colour of their own use the default colour and shadow.
                if (pointData.hasPointColor()) {
                    // The point's colour is a resource id, resolved here through the context's
                    // resources.
                    pointPaint.setColor(context.getResources().getColor(pointData.getPointColor()));
                    pointPaint.setShadowLayer(5, 0, 1, 0x1A583F02);
                } else {
                    pointPaint.setColor(pointColor);
                    pointPaint.setShadowLayer(5, 0, 1, pointShadowColor);
                }

                // Corner radius in raw pixels.
                float radius = 20;
                canvas.drawRoundRect(rectF, radius, radius, pointPaint);
            }
        }
    }

    /**
     * 设置要展示的数据
     */
    public void setData(List<PointDataBen> datas) {
        // Posting defers the work until after the current message, for example a pending layout,
        // and runs it on the view's thread.
        post(() -> applyData(datas));
    }

    /**
     * A null or empty list leaves the previous points in place but still redraws. `labelOffset` is
     * kept just under `yStep`. Before any draw with data, `yStep` is 0, so any positive first size
     * gives −0.01.
     */
    private void applyData(List<PointDataBen> datas) {
        if (datas != null && datas.size() > 0) {
            this.points = datas;
            labelOffset = datas.get(0).getSize().getX();
            if (yStep - labelOffset <= 0) {
                labelOffset = (float) (yStep - 0.01);
            }
        }
        invalidate();
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. Example: 15dp at density 2.75
     * gives 41.25 + 0.5, truncated to 41.
     */
    public int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public int getYHeightMax() {
        return yHeightMax;
    }

    public int getYHeightMin() {
        return yHeightMin;
    }
}

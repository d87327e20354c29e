/*
 * Draws a sleep bar chart in one of two modes and hands the drawing and touch handling to a
 * delegate for that mode. setSleepData switches to day mode (chartType 0), stores the per-segment
 * items with the bed and wake times, and configures a DaySleepBarChartDelegate. setWmyData stores
 * per-period domains with their date labels and, for any type other than 0, configures a
 * WMYSleepBarChartDelegate. Both setters reset the labels, the maxima and the axis positions, then
 * start a zero-length animation whose update invalidates the view. onDraw picks the delegate by
 * chartType and overlays a centred no-data text; touches reach the delegates only after
 * setHasClick(true).
 */
package com.lanmenix.iot.common.widgets.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.ViewUtil;
import com.lanmenix.iot.common.widgets.chart.sleep.DaySleepBarChartDelegate;
import com.lanmenix.iot.common.widgets.chart.sleep.WMYSleepBarChartDelegate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 睡眠柱状图，点击显示数值
 *
 */
public class SleepBarDetailChart extends DetailBaseView {
    // 柱条宽度
    private float dataWidth;
    // 数据点数量
    private int dataCount;
    // 绘区大小
    private int width, height;
    // 柱条画笔
    private Paint barPaint;
    // 文字画笔
    private Paint labelPaint;
    // 线条画笔
    private Paint linePaint;

    /**
     * Bed and wake time strings from setSleepData, expected as hour:minute; they also become the
     * two day-mode labels.
     */
    private String bedTime;

    private String wakeTime;
    private Paint smallTextPaint;
    private int lineWidth;
    private Paint valuePaint;
    private Paint titlePaint;
    /**
     * Eye-sleep flag given to the day delegate outside home-card mode; in home-card mode the flag
     * is derived from the data instead.
     */
    private boolean eyeSleepSupported;
    /**
     * 0 selects the day chart; any other value draws through the WMY delegate. Both data setters
     * assign it.
     */
    private int chartType;
    private WMYSleepBarChartDelegate wmyDelegate;
    private DaySleepBarChartDelegate dayDelegate;
    /**
     * Read only when setSleepData runs, so setHomeCard must be called before it to take effect.
     */
    private boolean homeCard;

    // 刻度个数
    private int axisCount = 6;
    // 绘制坐标
    private float[] axisPositions = new float[axisCount];
    /**
     * In day mode this holds exactly the bed and wake times; in other modes it holds the caller's
     * dates. drawChart draws nothing while it is empty.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private List<HealthSleepDomain> domains = new ArrayList<>();
    private List<HealthSleepItemBean> items = new ArrayList<>();
    /**
     * Starts at 720 (12 hours), but each data setter overwrites it with the largest value in the
     * new data, or 0 for empty day data.
     */
    int maxMinutes = 12*60;
    /**
     * Sum of the day items' offset minutes, passed to the day delegate's time range.
     */
    int totalMinutes = 0;

    public SleepBarDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reuses the SportBarChart attribute set; each value falls back to the given default when
        // the layout omits that attribute.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SportBarChart);
        textSize = typedArray.getDimension(R.styleable.SportBarChart_android_textSize, ScreenUtil.dpToPx(8.0f, getContext()));
        textColor = typedArray.getColor(R.styleable.SportBarChart_android_textColor, 0xff999999);
        barColor = typedArray.getColor(R.styleable.SportBarChart_barColor, 0xffef5440);
        splitLineColor = typedArray.getColor(R.styleable.SportBarChart_splitLineColor, 0x20000000);
        showYValue = typedArray.getBoolean(R.styleable.SportBarChart_hasYvalue,true);
        showNoDataTip = typedArray.getBoolean(R.styleable.SportBarChart_noDataTip, false);
        noDataText = typedArray.getString(R.styleable.SportBarChart_noDataValue);
        // Returns the TypedArray for reuse; no attribute may be read after this call.
        typedArray.recycle();
        highlightColor = getResources().getColor(R.color.link_detail_step_sel_color);
        // Must run after the attributes are read, because the bar and label paints copy barColor,
        // textColor and textSize at this point.
        initMetrics();
    }

    public void setHomeCard(boolean homeCard) {
        this.homeCard = homeCard;
    }


    // 是否可以点击
    private boolean clickable = false;
    private float textSize;
    private int textColor;
    private int barColor;
    private int splitLineColor;
    private boolean showYValue;
    private boolean showNoDataTip;
    private String noDataText;
    int highlightColor;

    /**
     * Gates onTouchEvent; it is false by default, so touches are not consumed until this is set.
     */
    public void setHasClick(boolean isClick) {
        clickable = isClick;
    }

    /**
     * Read by setWmyData when it configures the WMY delegate and by drawWmyChart as the line
     * stroke width, so call it before setWmyData.
     */
    public void setDataWidth(float sleepWidth) {
        dataWidth = sleepWidth;
    }

    public void setIsSupportEyeSleep(boolean isSupportEyeSleep) {
        eyeSleepSupported = isSupportEyeSleep;
    }

    /**
     * 初始化参数
     */
    private void initMetrics() {
        // 数据
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setAntiAlias(true);
        barPaint.setDither(true);
        barPaint.setColor(barColor);
        // 分隔线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        // 文字
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setColor(textColor);
        labelPaint.setTextSize(textSize);

        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setDither(true);
        smallTextPaint.setColor(getResources().getColor(R.color.black));
        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        smallTextPaint.setTextSize(ScreenUtil.dpToPx(10.0f, getContext()));

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setAntiAlias(true);
        valuePaint.setDither(true);
        valuePaint.setColor(getResources().getColor(R.color.color_8c000000));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(ScreenUtil.dpToPx(12.0f, getContext()));

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setAntiAlias(true);
        titlePaint.setDither(true);
        titlePaint.setColor(getResources().getColor(R.color.color_d9000000));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(ScreenUtil.dpToPx(12.0f, getContext()));

        // Makes this view draw through a software layer instead of hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // computeAxisPositions and the no-data tip use these sizes.
        width = w;
        height = h;
        // 重新计算各坐标位置
        computeAxisPositions();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (wmyDelegate != null) {
            // On every measure pass, forwards the raw measure specs to whichever delegates already
            // exist.
            wmyDelegate.onSizeChanged(widthMeasureSpec, heightMeasureSpec);
        }
        if(dayDelegate != null){
            dayDelegate.onSizeChanged(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * 计算坐标位置
     */
    private void computeAxisPositions() {
        // Reserves three label-text heights at the bottom: a text height of 10 with a view height
        // of 300 gives sh = 270.
        int lh = (int) (3 * ViewUtil.getTextHeight(labelPaint));
        int sh = (height - lh );
        // 坐标位置（整数除法）
        for (int i = 0; i < axisCount; i++) {
            // Integer division truncates the step: sh = 272 gives a step of 54, so the positions
            // are 0, 54, 108, 162, 216.
            axisPositions[i] = sh / (axisCount - 1) * i;
        }
        // Pins the last position to sh so that the truncation above does not leave a gap; in the
        // example it becomes 272 rather than 270.
        axisPositions[axisCount - 1] = sh;
        barPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
        // Runs after drawChart, so the tip text lands on top of whatever the delegate drew.
        drawNoDataTip(canvas);
    }

    private void drawNoDataTip(Canvas canvas) {
        if(items == null){
            return;
        }
        // The tip keys on the day items in day mode, on the domains otherwise, and sits 15dp above the centre.
        if(showNoDataTip && (chartType == 0 ? items.size() == 0 : domains.isEmpty())){
            Paint textPaint = new Paint();
            textPaint.setColor(getResources().getColor(R.color.color_4D000000));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.sw_dp_14));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText,width/2 , height/ 2  - ScreenUtil.dpToPx(15f, getContext()),textPaint);
        }
    }

    /**
     * 绘制柱状图
     *
     * @param canvas
     */
    private void drawChart(Canvas canvas) {
        // Day mode goes on even with an empty item list, so the day delegate is still called with
        // zero items; other modes stop when there are no domains.
        if (chartType == 0) {
            if (items == null ) {
                return;
            }
        }else {
            if (domains == null || domains.isEmpty()) {
                return;
            }
        }
        // Empty until a data setter has filled it, so nothing is drawn before the first data
        // arrives.
        if (labels.isEmpty()) {
            return;
        }
        linePaint.setTextAlign(Paint.Align.CENTER);
        // Only 0 chooses the day chart; 1, 2, 3 and any unexpected value fall through to the WMY
        // chart.
        switch (chartType) {
            case 0:
                drawDayChart(canvas);
                return;
            case 1:
            case 2:
            case 3:
            default:
                drawWmyChart(canvas);
        }
    }


    /**
     * 周 月 年 睡眠图表
     * @param canvas canvas
     */
    void drawWmyChart(Canvas canvas) {
        linePaint.setStrokeWidth(dataWidth);
        lineWidth = ScreenUtil.dp2px(1.5f);
        if (domains == null) {
            return;
        }
        // The delegate is created only by setWmyData with a non-zero type, so this draws nothing
        // until then.
        if (wmyDelegate != null) {
            wmyDelegate.onDraw(canvas);
        }
    }

    // build the labels for the chart toast. WMY use different ways
    private List<String> buildLabels() {
        // One label per domain. calendar must already hold the parsed start date; setWmyData sets
        // it before calling this.
        List<String> toastLabels = new ArrayList<>(domains.size());
        for (int i = 0; i < domains.size(); i++) {
            if (chartType == 3) {
                // year
                toastLabels.add(calendar.get(Calendar.YEAR) + "/" + String.format("%02d", i + 1));
            } else if (chartType == 2) {
                // month
                toastLabels.add(String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "/" + String.format("%02d", i + 1));
            } else {
                // Needs labels to have at least as many entries as domains, each as two numbers
                // split by '/'; each part is zero-padded, so 3/7 becomes 03/07. A non-numeric part
                // throws NumberFormatException.
                String[] split = labels.get(i).split("\\/");
                String month = String.format("%02d", Integer.parseInt(split[0]));
                String day = String.format("%02d", Integer.parseInt(split[1]));
                toastLabels.add(month + "/" + day);
            }
        }
        return toastLabels;
    }

    /**
     * 日数据图表
     *
     * @param canvas
     */
    void drawDayChart(Canvas canvas) {
        // dayDelegate is created by setSleepData; drawChart gets here only when chartType is 0.
        dayDelegate.onDraw(canvas);
    }

    /**
     * 日睡眠数据
     *
     * @param data
     * data
     * @param bedTime
     * 入睡
     * @param wakeTime
     * 醒来
     */
    public void setSleepData(List<HealthSleepItemBean> data, String bedTime, String wakeTime) {
        chartType = 0;
        totalMinutes = 0;
        maxMinutes = 0;
        this.bedTime = bedTime;
        this.wakeTime = wakeTime;
        // Null data counts as zero points.
        dataCount = null == data ? 0 : data.size();
        // Copies the entries, so later changes to the caller's list do not add or remove stored
        // items.
        items.clear();
        if (null != data) {
            items.addAll(data);
        }
        labels.clear();
        labels.add(bedTime);
        labels.add(wakeTime);
        // Offsets 30, 90 and 45 give maxMinutes 90 and totalMinutes 165; with null or empty data
        // both stay 0.
        if (null != data && data.size() != 0) {
            int maxMinute = 0;
            for (int i = 0; i < data.size(); i++) {
                if(maxMinute < data.get(i).getOffsetMinute()){
                    maxMinute = data.get(i).getOffsetMinute();
                }
                totalMinutes += data.get(i).getOffsetMinute() ;
            }
            maxMinutes = maxMinute;
        }
        computeAxisPositions();

        // Created once and reused by every later call.
        if (dayDelegate == null) {
            dayDelegate = new DaySleepBarChartDelegate(this);
        }
        if (homeCard) {
            dayDelegate.setInteractionDisabled(true);
            dayDelegate.setVerticalPadding(getResources().getDimension(R.dimen.sw_dp_14), getResources().getDimension(R.dimen.sw_dp_32));
            dayDelegate.setStatusColors(0xff420edf, 0xff44ceff, 0xffff8636, 0xffffae15);
        }else{
            dayDelegate.setVerticalPadding(getResources().getDimension(R.dimen.sw_dp_88), getResources().getDimension(R.dimen.sw_dp_50));
        }

        // Both times must be non-null and contain ':', or the split or index 1 fails. Each becomes
        // minutes since midnight: 23:30 gives 1410 and 07:15 gives 435.
        String[] time = bedTime.split(":");
        String[] time2 = wakeTime.split(":");
        dayDelegate.setTimeRange(NumUtil.parseIntOrZero(time[0]) * 60 + NumUtil.parseIntOrZero(time[1]), NumUtil.parseIntOrZero(time2[0]) * 60 + NumUtil.parseIntOrZero(time2[1]),
                totalMinutes);
        dayDelegate.setBubbleStyle(getResources().getDimension(R.dimen.sw_dp_83), getResources().getDimension(R.dimen.sw_dp_12),
                Color.parseColor("#FFFAFAFA"));
        dayDelegate.setXLabelStyle(getResources().getDimension(R.dimen.sw_dp_16), getResources().getDimension(R.dimen.sw_dp_246),
                getResources().getColor(R.color.color_8c000000),getResources().getDimension(R.dimen.sw_dp_10));
        // Home-card mode passes no labels and works out eye-sleep support from the data; otherwise
        // it uses the stored labels and the setIsSupportEyeSleep flag.
        dayDelegate.setData(null == data ? Collections.emptyList() : data, homeCard ? Collections.emptyList() : labels, homeCard ? hasEyeSleep(data) : eyeSleepSupported);
        // 重绘
        startAnimation(0);
    }

    /**
     * True as soon as one item has sleep status 4; null data or no match gives false.
     */
    private boolean hasEyeSleep(List<HealthSleepItemBean> data) {
        if (data == null) {
            return false;
        }

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSleepStatus() == 4){
                return true;
            }
        }
        return false;
    }

    /**
     * 睡眠图表数据
     *
     * @param type
     * 类型
     * @param data
     * 数据
     * @param dates
     * 标签
     * @param startDate
     * 开始日期
     */
    public void setWmyData(int type, List<HealthSleepDomain> data, ArrayList<String> dates, String startDate) {
        labels.clear();
        labels.addAll(dates);
        chartType = type;
        domains.clear();
        // data must be non-null, since addAll and size() are called on it directly.
        domains.addAll(data);
        dataCount = data.size();
        int max = 0;
        // 最大值
        for (int i = 0; i < data.size(); i++) {
            HealthSleepDomain domain = data.get(i);
            // A period's height is the sum of its four stages: 60 + 10 + 200 + 90 gives 360
            // minutes.
            int num = domain.getEyeSleepMinutes() + domain.getAwakeSleepMinutes() + domain.getLightSleepMinutes() + domain.getDeepSleepMinutes();
            if (max < num) {
                max = num;
            }
        }
        // A failed parse is only logged and leaves calendar at the current time, which buildLabels
        // then uses for its year and month prefixes.
        calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        maxMinutes = max;
        computeAxisPositions();
        // 重绘
        startAnimation(0);
        // Type 0 here only stores the data and configures no day delegate; day charts come from
        // setSleepData.
        if(type != 0) {
            if (wmyDelegate == null) {
                wmyDelegate = new WMYSleepBarChartDelegate(this);
            }
            // Passes the current dataWidth, so setDataWidth must have run first.
            wmyDelegate.setBarMetrics(dataWidth, getResources().getDimension(R.dimen.sw_dp_88), getResources().getDimension(R.dimen.sw_dp_50));
            wmyDelegate.setLabelStyle(getResources().getDimension(R.dimen.sw_dp_246),
                    getResources().getColor(R.color.color_8c000000),
                    type == 2 ? getResources().getDimension(R.dimen.sw_dp_7) : getResources().getDimension(R.dimen.sw_dp_10));
            wmyDelegate.setTooltipStyle(getResources().getDimension(R.dimen.sw_dp_83), ScreenUtil.dpToPx(10.0f, getContext()),
                    getResources().getColor(R.color.color_99000000),  Color.parseColor("#FFFAFAFA"),
                    buildLabels());
            wmyDelegate.setData(type, data, dates);
        }
    }

    /*
     *  动画更新
     */
    private void startAnimation(int duration) {
        // Below Honeycomb this returns without invalidating, so the view is not redrawn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // With duration 0 the animator goes straight to its end value of 1 instead of easing in.
        mValueAnimator.setDuration(duration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the progress for this frame, then asks for a redraw.
                animatedValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mValueAnimator.start();
    }

    Calendar calendar;
    float animatedValue;
    RectF rect = new RectF();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    PathEffect dashEffect = new DashPathEffect(new float[] {10, 10}, 0);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so the parent views can handle it.
        if (!clickable) {
            return false;
        }
        // If both delegates exist, because both data setters have run, each receives the same
        // event.
        if (wmyDelegate != null) {
            wmyDelegate.onTouchEvent(event);
        }
        if(dayDelegate != null){
            dayDelegate.onTouchEvent(event);
        }
        invalidate();
        // Consuming the event keeps the following move and up events coming to this view.
        return true;
    }

    public void setViewOnBehindStatus(boolean isInteractionDisabled) {
        if (dayDelegate != null) {
            dayDelegate.setInteractionDisabled(isInteractionDisabled);
            // Alpha 76 out of 255 dims the chart to about 30 percent while interaction is
            // disabled; 255 restores full opacity.
            dayDelegate.setColorAlpha(isInteractionDisabled ? 76: 255);
        }
        if (wmyDelegate != null) {
            wmyDelegate.setTouchLocked(isInteractionDisabled);
            wmyDelegate.setColorAlpha(isInteractionDisabled ? 76: 255);
        }
        // postInvalidate also works when called off the UI thread.
        postInvalidate();
    }
}

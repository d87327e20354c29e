/*
 * Builds a detail card that runs in one of two modes. One mode shows a line chart under a
 * time-label strip. The other shows a weekly bar chart whose selected bar and weekday label are
 * highlighted together. initView binds the views, styles the label strip and fills the seven
 * weekday labels in the order set by the user's week start day. One of the setShowLine overloads
 * picks the mode and stores the tip text. A tap on the comment icon shows that text in a popup and
 * dims the host window until the popup closes.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.charter.CharterBar;
import com.lanmenix.link.sport.customview.charter.CharterXLabels;
import com.lanmenix.link.sport.customview.jgraph.graph.JcoolGraph;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.link.sport.util.SPForUser;
import com.lanmenix.link.sport.util.WeekUtil;

public class DataDetailChartView extends LinearLayout {
    protected RelativeLayout heartRateLayout;
    protected JcoolGraph lineChart;
    private CharterXLabels heartChartBar;
    /**
     * X-axis labels for the line-chart mode; stored by setShowLine(String[], boolean) and read
     * when the flag is true.
     */
    String[] lables;

    private ScreenUtils screenUtils = null;
    private String tipsTitle; // 详情页面说明的 Title
    private String tips; // 详情页面说明

    private Context context;

    public DataDetailChartView(Context context) {
        super(context);
        initView(context);
    }

    public DataDetailChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataDetailChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sp_view_data_chart, this);
        // The context is cast to Activity, so inflating this view from any other context type
        // throws a ClassCastException.
        screenUtils = ScreenUtils.getInstance((Activity) context);
        this.context = context;
        //睡眠布局
        heartRateLayout = findViewById(R.id.heartRateLayout);
        lineChart = findViewById(R.id.chart_line);
        heartChartBar = findViewById(R.id.heart_charter_label);
        titleType = findViewById(R.id.tv_item_type);
        // weekTv7 is slot 0 in both refreshWeek and setWeekTvColor, and weekTv1 to weekTv6 are
        // slots 1 to 6, so all seven labels must be bound here before either method runs.
        weekTv7 = findViewById(R.id.week7_tv);
        weekTv1 = findViewById(R.id.week1_tv);
        weekTv2 = findViewById(R.id.week2_tv);
        weekTv3 = findViewById(R.id.week3_tv);
        weekTv4 = findViewById(R.id.week4_tv);
        weekTv5 = findViewById(R.id.week5_tv);
        weekTv6 = findViewById(R.id.week6_tv);

        findViewById(R.id.img_comment).setOnClickListener(v -> {
            int[] location = new int[2];
            // The icon's on-screen position is captured at tap time because showPopWindow derives
            // its vertical offset from it.
            v.getLocationOnScreen(location);
            showPopWindow(v, location);
        });

        heartChartBar.setStickyEdges(true);
        heartChartBar.setLabelColor(getResources().getColor(R.color.color_999999));
        heartChartBar.setLabelSize(screenUtils.spToPx(getResources(), 10));

        // Runs last because it writes into the weekday TextViews bound above.
        refreshWeek();
    }


    private void showPopWindow(View view, int[] location) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.sp_home_detail_tip_layout, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_tips_title);
        TextView tvTip = contentView.findViewById(R.id.tv_tips);
        // An empty or null title hides the title row. The line-chart branch of setShowLine never
        // sets tipsTitle, so there the title shows only if an earlier bar-chart call left one
        // behind.
        if (!TextUtils.isEmpty(tipsTitle)) {
            tvTitle.setText(tipsTitle);
        } else {
            tvTitle.setVisibility(GONE);
        }
        tvTip.setText(tips);
        // Measuring at the popup width with an unspecified height gives a measured height before
        // the popup is shown, and the y offset below depends on it.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth() / 3 * 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //创建并显示popWindow，宽度为屏幕的三分之二，高度自适应
        final PopupWindow mPopWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth() / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable combined with outside-touchable and the focusable flag above lets
        // a tap outside the popup dismiss it, which then fires the dismiss listener.
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setOutsideTouchable(true);
        // With Gravity.TOP the y value is measured down from the window top, and it places the
        // popup above the icon. For example, an icon at y=900 with a popup 300px tall, an icon
        // 60px tall and a 20dp margin of 40px gives 900-300-60-40 = 500.
        mPopWindow.showAtLocation(view, Gravity.TOP, 0, location[1] - contentView.getMeasuredHeight() - view.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen.sw_dp_20));
        //黑色透明背景
        Window windowBg = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams windowBgLp = windowBg.getAttributes();
        // Dims the whole activity window while the popup is open; the dismiss listener below sets
        // alpha back to 1.
        windowBgLp.alpha = 0.5f;
        windowBg.setAttributes(windowBgLp);
        //popWindow消失监听方法
        mPopWindow.setOnDismissListener(
                () -> {
                    Window window = ((Activity) getContext()).getWindow();
                    WindowManager.LayoutParams windowManager = window.getAttributes();
                    windowManager.alpha = 1f;
                    window.setAttributes(windowManager);
                }
        );
    }


    /**
     * 设置睡眠是否展示
     *
     * @param lables
     * @param flag
     */
    public void setShowLine(String[] lables, boolean flag) {
        // Stores the labels first, because the overload it calls reads them when the flag is true.
        // The empty unit string is not used on that path.
        this.lables = lables;
        setShowLine("", flag);
    }


    /**
     * Assigned only in the bar-chart branch of setShowLine, so that call must come before
     * setBarData.
     */
    private CharterBar charterBar;

    /**
     * A true flag shows the line-chart layout with the labels from the other overload. A false
     * flag configures the bar chart and stores the step tip title and text, and unit then decides
     * which day starts out selected.
     */
    public void setShowLine(String unit, boolean flag) {
        if (flag == true) {
            heartRateLayout.setVisibility(VISIBLE);  //睡眠和心率都展示
            tips = getResources().getString(R.string.sleep_tips_detail);
            findViewById(R.id.ll_sleep_title).setVisibility(VISIBLE);
            heartChartBar.setValues(lables);
        } else {
            tipsTitle = getResources().getString(R.string.step_tips_title_detail);
            tips = getResources().getString(R.string.step_tips_detail);
            findViewById(R.id.ll_week).setVisibility(VISIBLE);
            int[] colors = new int[]{getResources().getColor(R.color.color_4c999999),
                    getResources().getColor(R.color.home_step_detail_color)};
            charterBar = findViewById(R.id.chart_activit_data);
            // The same day index selects the bar and highlights the label, so slot 0 matches
            // weekTv7, as in setWeekTvColor.
            int day = WeekUtil.getDayOfWeek(unit);
            charterBar.setSelected(day);
            setWeekTvColor(day);
            charterBar.setInitHeight(4);
            charterBar.setOpenClick(true);
            // Bar spacing scales with screen width at 8px per 720px, so a 1080px-wide screen gives
            // 1080*8/720 = 12px.
            charterBar.setBarMargin(ScreenUtils.getScreenWidth() * 8f / 720);
            charterBar.setColors(colors);
            charterBar.setShowGridLinesX(true);
            charterBar.setPaintBarBackground(false);
            charterBar.setVisibility(VISIBLE);
            charterBar.setOnItemBarClickListener((pos) -> {
                // Taps outside the current values array are ignored and the highlighted label
                // stays as it was.
                if (pos < 0 || pos >= charterBar.getValues().length) {
                    return;
                }
                setWeekTvColor(pos);
            });
            findViewById(R.id.ll_sleep_title).setVisibility(VISIBLE);
        }
    }


    private TextView titleType, weekTv1, weekTv2, weekTv3, weekTv4, weekTv5, weekTv6, weekTv7;

    public void setTitleType(String type) {
        titleType.setText(type);
    }

    public void setBarData(float[] data) {
        charterBar.setValues(data);
    }

    /**
     * Exactly one label turns dark for pos 0 to 6, with 0 mapping to weekTv7. Any other value
     * leaves all seven grey.
     */
    public void setWeekTvColor(int pos) {
        weekTv7.setTextColor(context.getResources().getColor(pos == 0 ? R.color.color_333333 : R.color.color_999999));
        weekTv1.setTextColor(context.getResources().getColor(pos == 1 ? R.color.color_333333 : R.color.color_999999));
        weekTv2.setTextColor(context.getResources().getColor(pos == 2 ? R.color.color_333333 : R.color.color_999999));
        weekTv3.setTextColor(context.getResources().getColor(pos == 3 ? R.color.color_333333 : R.color.color_999999));
        weekTv4.setTextColor(context.getResources().getColor(pos == 4 ? R.color.color_333333 : R.color.color_999999));
        weekTv5.setTextColor(context.getResources().getColor(pos == 5 ? R.color.color_333333 : R.color.color_999999));
        weekTv6.setTextColor(context.getResources().getColor(pos == 6 ? R.color.color_333333 : R.color.color_999999));
    }

    private void refreshWeek() {
        int[] weeks = new int[]{
                R.string.week_sunday, R.string.week_monday, R.string.week_tuesday,
                R.string.week_wednesday, R.string.week_thursday, R.string.week_friday,
                R.string.week_saturday};
        // The returned string ids are in display order for the stored week start day. Index 0 goes
        // to weekTv7, matching the slot order used by setWeekTvColor.
        int[] weekResults = WeekUtil.getWeeksByWeekStartDay(getContext(),SPForUser.getWeekStartDay(), weeks);
        weekTv7.setText(weekResults[0]);
        weekTv1.setText(weekResults[1]);
        weekTv2.setText(weekResults[2]);
        weekTv3.setText(weekResults[3]);
        weekTv4.setText(weekResults[4]);
        weekTv5.setText(weekResults[5]);
        weekTv6.setText(weekResults[6]);
    }
}

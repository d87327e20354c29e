/*
 * Shows one day of heart-rate detail: a line chart of the samples, four summary values (resting,
 * max, average, min) and a pie of minutes spent in each heart-rate zone. setData stores the date
 * and starts a DataManager request. The callback wrapper drops results for any date other than the
 * current one, then success or error posts message 1006 or 1005 through handlerUtil.
 * onMessageCallBack then switches between the detail layout and the empty/loading view. postDate
 * and heartVO are the state shared between request, callback and rendering, and the constructor
 * needs an Activity context because it casts it.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmenix.iot.common.dao.BaseCallback;
import com.prinono.app.comm.lib.dao.DataManager;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.HeartRateDetailVO;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.HandlerUtil;
import com.lanmenix.link.sport.base.OnHandlerCallBack;
import com.lanmenix.link.sport.customview.DetailEmptyView;
import com.lanmenix.link.sport.customview.charter.CharterXLabels;
import com.lanmenix.link.sport.customview.jgraph.graph.JcoolGraph;
import com.lanmenix.link.sport.customview.jgraph.graph.PieGraph;
import com.lanmenix.link.sport.customview.jgraph.models.Jchart;
import com.lanmenix.link.sport.modules.home.helper.HeartRateHelper;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.SportCalculateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnHandlerCallBack so that messages posted through handlerUtil come back to
 * onMessageCallBack.
 */
public class HeartDetailLayout extends ScrollView implements OnHandlerCallBack {
    private View emptyBgView;
    private TextView emptyTipTv;
    private CharterXLabels heartChartBar;
    private TextView tvDaily, tvFat, tvAerobic, tvAnaerobic, tvLimit;
    private PieGraph progressView;
    private int dataTextSize;
    private int lessTextSize;
    private ScreenUtils screenUtils;
    private DataFourDetailView dataFourView;
    private int[] dates;
    /**
     * Holds "0", which success writes into any summary value that is not a valid string.
     */
    private String defaultValueZroe;
    private String macAddress;
    private JcoolGraph lineChart;
    /**
     * The latest response; it is assigned in success and read later when message 1006 is handled.
     */
    private HeartRateDetailVO heartVO;
    private HandlerUtil handlerUtil;
    /**
     * Date of the current request; BaseCallbackWrapper compares its own captured copy against this
     * field to discard responses for earlier dates.
     */
    private String postDate;
    private HeartRateHelper heartRateHelper;
    private DetailEmptyView emptyView;
    private LinearLayout llDetail;

    public HeartDetailLayout(Context context) {
        this(context, null);
    }

    public HeartDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The device MAC address is read once here, so every later request in this view uses the
     * device bound at construction time.
     */
    private void initView(Context context) {
        macAddress = BandUtil.getDeviceDomain().getMacAddress();
        handlerUtil = new HandlerUtil<>(this);
        screenUtils = ScreenUtils.getInstance((Activity) context);
        // Inflating with this as the root attaches the layout to the ScrollView, and it must come
        // before every findViewById below.
        LayoutInflater.from(context).inflate(R.layout.sp_layout_heart_detail, this);
        screenUtils = ScreenUtils.getInstance((Activity) context);
        dataTextSize = screenUtils.spToPx(getResources(), 28);
        lessTextSize = screenUtils.spToPx(getResources(), 12);
        defaultValueZroe = "0";
        lineChart = findViewById(R.id.hr_line_chart);
        heartChartBar = findViewById(R.id.heart_charter_label);
        dataFourView = findViewById(R.id.v_data_four);
        progressView = findViewById(R.id.progress);
        emptyBgView = findViewById(R.id.view_empty_item);
        emptyTipTv = findViewById(R.id.tv_empty_tips);
        llDetail = findViewById(R.id.ll_detail);
        emptyView = findViewById(R.id.view_empty);
        tvLimit = findViewById(R.id.tv_limit);
        tvAnaerobic = findViewById(R.id.tv_anaerobic);
        tvAerobic = findViewById(R.id.tv_aerobic);
        tvFat = findViewById(R.id.tv_fat);
        tvDaily = findViewById(R.id.tv_daily);
        // The slot order is 0 resting, 1 max, 2 average, 3 min; initInflatHeartView fills its
        // spannables in the same order, so both must change together.
        String[] dataFourItem = new String[4];
        dataFourItem[0] = getResources().getString(R.string.heart_rate_tips);
        dataFourItem[2] = getResources().getString(R.string.heart_rate_avg);
        dataFourItem[1] = getResources().getString(R.string.heart_rate_max);
        dataFourItem[3] = getResources().getString(R.string.heart_rate_min);
        dataFourView.setDataItem(dataFourItem);
        // Three labels mark the start, middle and end of the day under the line chart.
        String[] xData = {"00:00", "12:00", "24:00"};
        heartChartBar.setValues(xData);
        heartChartBar.setStickyEdges(true);
        heartChartBar.setLabelColor(getResources().getColor(R.color.home_chart_time_color));
        heartChartBar.setLabelSize(screenUtils.spToPx(getResources(), 10));
        heartRateHelper = new HeartRateHelper(lineChart);
        initTipsView();
        // The icon's on-screen position is read at click time, so the popup follows the icon
        // wherever the view has scrolled.
        findViewById(R.id.img_comment).setOnClickListener(v -> {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            showPopWindow(v, location);
        });

    }

    /**
     * The content is measured with UNSPECIFIED before showing so its height is known up front. The
     * popup is placed at anchorY - popupHeight - anchorHeight - sw_dp_20. For example, 800 - 300 -
     * 60 - 40 gives a top y of 400. Width is two thirds of the screen, divided first: 1080 / 3 * 2
     * = 720.
     */
    private void showPopWindow(View value, int[] location) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.sp_home_detail_tip_layout, null);
        TextView tvTips = contentView.findViewById(R.id.tv_tips_title);
        TextView tv = contentView.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.band_heart_tip_title);
        tv.setText(R.string.band_heart_tip);
        contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        int anchorLoc[] = location;
        int yPos = anchorLoc[1];
        PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth() / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(value, Gravity.TOP, 0, yPos - popupHeight - value.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen.sw_dp_20));
        // The activity window is dimmed to half alpha while the popup is open, and the dismiss
        // listener puts it back to full alpha.
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            Window window1 = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams lp2 = window1.getAttributes();
            lp2.alpha = 1f;
            window1.setAttributes(lp2);
        });
    }

    /**
     * The view starts in the loading state. Tapping the empty view shows loading again and
     * re-requests the same postDate; before setData has set a date, that tap sends no request.
     */
    private void initTipsView() {
        emptyView.setLoadingLayout(true);
        emptyView.setOnClickListener(v -> {
            emptyView.setLoadingLayout(true);
            getHeartData();
        });
        emptyBgView.setVisibility(VISIBLE);
        emptyTipTv.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the chart's space reserved while no data is shown.
        lineChart.setVisibility(INVISIBLE);
    }

    /**
     * 心率详情
     */
    private void initInflatHeartView() {
        // An empty or null item list keeps the empty tip and hides the chart, but the summary
        // values and pie below are still filled.
        if (heartVO.getItemList() != null && heartVO.getItemList().size() > 0) {
            heartRateHelper.initHeartDetailData(heartVO.getItemList(), postDate);
            lineChart.setVisibility(VISIBLE);
            emptyBgView.setVisibility(GONE);
            emptyTipTv.setVisibility(GONE);
        } else {
            emptyBgView.setVisibility(VISIBLE);
            emptyTipTv.setVisibility(VISIBLE);
            lineChart.setVisibility(INVISIBLE);
        }
        Spannable[] spannables = new Spannable[4];
        String unit = getResources().getString(R.string.heart_rate_per_min);
        // Each value goes through CommonUtil.noHeartRate and is then drawn large (28sp) with a
        // small (12sp) per-minute unit.
        spannables[0] = StringUtil.createSizedSpannable(CommonUtil.noHeartRate(heartVO.getRestHeartRate()), unit, dataTextSize, lessTextSize);
        spannables[1] = StringUtil.createSizedSpannable(CommonUtil.noHeartRate(heartVO.getMaxHeartRate()), unit, dataTextSize, lessTextSize);
        spannables[2] = StringUtil.createSizedSpannable(CommonUtil.noHeartRate(heartVO.getAvgHeartRate()), unit, dataTextSize, lessTextSize);
        spannables[3] = StringUtil.createSizedSpannable(CommonUtil.noHeartRate(heartVO.getMinHeartRate()), unit, dataTextSize, lessTextSize);
        dataFourView.setData(spannables);
        updatePieChart();
    }

    private void updatePieChart() {
        // The returned array is read by index as 0 limit, 1 anaerobic, 2 aerobic, 3 fat burn, 4
        // warm-up, and the minutes are stored back into heartVO.
        int[] timeArray = SportCalculateUtil.getHeartRateZone(heartVO.getItemList());
        heartVO.setLimitMinutes(timeArray[0]);
        heartVO.setAnaerobicMinutes(timeArray[1]);
        heartVO.setAerobicMinutes(timeArray[2]);
        heartVO.setBurnFatMinutes(timeArray[3]);
        heartVO.setWarmUpMinutes(timeArray[4]);
        List<Jchart> list = new ArrayList<>();
        // Zones with zero minutes are left out so the pie gets no empty slices. With
        // {0,5,20,30,10} the pie has four slices, yet tvLimit still shows "0".
        if (heartVO.getLimitMinutes() != 0) {
            list.add(new Jchart(heartVO.getLimitMinutes(), getResources().getColor(R.color.limit_ex_color)));
        }

        if (heartVO.getAnaerobicMinutes() != 0) {
            list.add(new Jchart(heartVO.getAnaerobicMinutes(), getResources().getColor(R.color.heart_anaerobic_color)));
        }

        if (heartVO.getAerobicMinutes() != 0) {
            list.add(new Jchart(heartVO.getAerobicMinutes(), getResources().getColor(R.color.heart_aerobic_color)));
        }

        if (heartVO.getBurnFatMinutes() != 0) {
            list.add(new Jchart(heartVO.getBurnFatMinutes(), getResources().getColor(R.color.fat_ex_color)));
        }

        if (heartVO.getWarmUpMinutes() != 0) {
            list.add(new Jchart(heartVO.getWarmUpMinutes(), getResources().getColor(R.color.normal_ex_color)));
        }
        progressView.setPieWidth(getResources().getDimensionPixelOffset(R.dimen.sw_dp_10));
        progressView.feedData(list);

        // Appending "" turns the minute count into text for setText.
        tvLimit.setText(heartVO.getLimitMinutes() + "");
        tvAnaerobic.setText(heartVO.getAnaerobicMinutes() + "");
        tvAerobic.setText(heartVO.getAerobicMinutes() + "");
        tvFat.setText(heartVO.getBurnFatMinutes() + "");
        tvDaily.setText(heartVO.getWarmUpMinutes() + "");
    }

    /**
     * The detail is hidden and loading shown before the request, and postDate is assigned first
     * because BaseCallbackWrapper captures it when constructed.
     */
    public void setData(String date) {
        isShowDetailLayout(false);
        emptyView.setLoadingLayout(true);
        this.postDate = date;
        getHeartData();
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep the view alive.
     * requestDate is frozen when the request starts.
     */
    static class BaseCallbackWrapper implements BaseCallback<HeartRateDetailVO> {

        WeakReference<HeartDetailLayout> layoutRef;
        String requestDate;

        public BaseCallbackWrapper(HeartDetailLayout detailLayout) {
            layoutRef = new WeakReference<>(detailLayout);
            requestDate = detailLayout.postDate;
        }


        @Override
        public void success(HeartRateDetailVO heartRateDetailVO) {
            HeartDetailLayout layout = layoutRef != null ? layoutRef.get() : null;
            // If the user moved from day A to day B before A's response arrived, the dates differ
            // and A's result is ignored.
            if (layout != null && TextUtils.equals(requestDate, layout.postDate)) {
                layout.success(heartRateDetailVO);
            }
        }

        @Override
        public void error(AGException e) {
            // Unlike success, no date check is made, so an error from any request reaches the
            // layout.
            if (layoutRef != null && layoutRef.get() != null) {
                layoutRef.get().error(e);
            }
        }
    }

    /**
     * Missing summary strings are replaced with "0" before rendering. The work then continues in
     * onMessageCallBack through handlerUtil rather than touching views here.
     */
    private void success(HeartRateDetailVO vo) {
        heartVO = vo;
        if (!StringUtil.isValidString(heartVO.getRestHeartRate())) {
            heartVO.setRestHeartRate(defaultValueZroe);
        }
        if (!StringUtil.isValidString(heartVO.getAvgHeartRate())) {
            heartVO.setAvgHeartRate(defaultValueZroe);
        }
        if (!StringUtil.isValidString(heartVO.getMaxHeartRate())) {
            heartVO.setMaxHeartRate(defaultValueZroe);
        }
        if (!StringUtil.isValidString(heartVO.getMinHeartRate())) {
            heartVO.setMinHeartRate(defaultValueZroe);
        }
        if (handlerUtil != null)
            handlerUtil.sendEmptyMessage(1006);
    }

    private void error(AGException e) {
        // Only logs the failure; the empty view is chosen once message 1005 is handled.
        Log.i("getHeartData", "error: " + e.getDescription() + " " + e.getMessage());
        if (handlerUtil != null) {
            handlerUtil.sendEmptyMessage(1005);
        }
    }

    private void getHeartData() {
        // With a null or empty postDate no request is made, so the loading state stays.
        if (!TextUtils.isEmpty(postDate)) {
            DataManager.getHeartRateDetail(postDate, macAddress, new BaseCallbackWrapper(this));
        }
    }

    // 1005: loading failed, 1006: data loaded
    @Override
    public void onMessageCallBack(Message msg) {
        // Message 1005 means loading failed and 1006 means data arrived.
        switch (msg.what) {
            case 1005:
                onDataError();
                break;
            case 1006:
                // A response whose item list is empty shows the empty state, even if it carries
                // summary values.
                if (heartVO != null && heartVO.getItemList() != null && !heartVO.getItemList().isEmpty()) {
                    onDataSuccess();
                } else {
                    onDataEmpty();
                }
                break;
            default:
                break;
        }
    }

    private void onDataEmpty() {
        isShowDetailLayout(false);
        emptyView.setNoDataBgDongha();
    }

    private void onDataError() {
        isShowDetailLayout(false);
        // Offline failures show the no-network background; other failures share the no-data
        // background used for empty days.
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.setNoWifiBg();
        } else {
            emptyView.setNoDataBgDongha();
        }
    }

    private void onDataSuccess() {
        isShowDetailLayout(true);
        initInflatHeartView();
    }

    /**
     * Exactly one of the detail layout and the empty view is visible after each call.
     */
    private void isShowDetailLayout(boolean isshow) {
        if (isshow) {
            llDetail.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            llDetail.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }
}

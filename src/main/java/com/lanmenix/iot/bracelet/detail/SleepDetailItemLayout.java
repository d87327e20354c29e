/*
 * Shows one sleep record as a card: a total-sleep headline, a sleep stage chart, optional
 * heart-rate and blood-oxygen overlays, and a column of per-segment detail views, or an empty view
 * with loading, no-data or network-error states. Day data (mode 0) arrives through updateDetail,
 * which draws the stage timeline and converts the heart-rate and blood-oxygen samples into curves
 * on the same time axis. Other modes arrive through updateDetailWithModel, which hands aggregated
 * sleep domains to the chart with a mode-specific bar width. The two overlay toggles exclude each
 * other, and the static expandedChart remembers which one was open so the next bound record
 * reopens it. setFunctionInfosByDb has to run before any data update, because binding the segment
 * views reads deviceCapability.
 */
package com.lanmenix.iot.bracelet.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.listener.IReloadListener;
import com.lanmenix.iot.bracelet.detail.view.BaseDetailLayout;
import com.lanmenix.iot.bracelet.detail.view.sleep.SleepSegmentDetailView;
import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.bracelet.util.CovertChartDataUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.health.HeartRateDetailItemBean;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.SleepDetailVO;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.chart.CurveChart;
import com.lanmenix.iot.common.widgets.chart.PillarChart;
import com.lanmenix.iot.common.widgets.chart.PillarData;
import com.lanmenix.iot.common.widgets.chart.SleepBarDetailChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Card view for sleep detail, driven by the BaseDetailLayout update and state callbacks; the
 * inflated layout supplies every child view that initView looks up.
 */
public class SleepDetailItemLayout extends BaseDetailLayout<SleepDetailVO> {

    /**
     * Which overlay is open: 1 for none, 2 for heart rate, 3 for blood oxygen. It is static, so
     * the value is shared by every instance and survives rebinding; the curve update methods read
     * it to reopen the same overlay.
     */
    public static int expandedChart = 1;
    private TextView totalTimeView;
    private int hourTextSize;

    private Boolean supportSleepEvaluate;
    /**
     * Only the comparison with 8 is used, to decide whether the eye-movement label is shown;
     * setFunctionInfosByDb picks 8 or 6 from the device capability.
     */
    private int scientificSleepMode = 8;
    private View heartRateChartBg;
    private View bloodOxygenViewBg;
    private ImageView heartRateToggle;
    private ImageView bloodOxygenToggle;
    private PillarChart heartRatePillarChart;
    private PillarChart bloodOxygenPillarChart;
    private CurveChart dataChart;
    private CurveChart bloodOxygenCurveChart;
    private SleepBarDetailChart sleepChart;
    DetailEmptyView emptyView;
    private TextView sleepEyesMoveLabel;
    private int noDataTip;
    /**
     * Last mode passed to an update call; 0 makes the overlay toggles switch the curve charts, and
     * any other value makes them switch the pillar charts with their backgrounds.
     */
    private int dataMode = 0;
    private ViewGroup detailContainer;
    /**
     * Pool of segment views, added to detailContainer in creation order. It only grows; views
     * beyond the current data count are hidden rather than removed.
     */
    private final List<SleepSegmentDetailView> segmentViews = new ArrayList<>();
    private final List<PillarData> heartRatePillars = new ArrayList<>();
    private final List<PillarData> bloodOxygenPillars = new ArrayList<>();
    DeviceCapability deviceCapability;
    private String placeholderText;

    public SleepDetailItemLayout(Context context) {
        this(context, null);
    }

    public SleepDetailItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepDetailItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Stores the capability for later segment binding and applies it at once to the eye-movement
     * label and the stage chart.
     */
    public void setFunctionInfosByDb(DeviceCapability capability) {
        this.deviceCapability = capability;
        supportSleepEvaluate = capability.isSupportSleepEvaluate;
        scientificSleepMode = capability.isScientificSleepSupport ? 8 : 6;
        sleepEyesMoveLabel.setVisibility(scientificSleepMode == 8 ? VISIBLE : GONE);
        sleepChart.setIsSupportEyeSleep(capability.isScientificSleepSupport);
    }

    public void initView() {
        Context context = getContext();
        // The context must be an Activity, because it is cast to get the ScreenUtils instance used
        // to convert the 30sp headline size to pixels.
        ScreenUtils screenUtils = ScreenUtils.getInstance((Activity) context);
        placeholderText = "- -";
        LayoutInflater.from(context).inflate(R.layout.lx_sp_layout_sleep_detail_layout, this);
        totalTimeView = findViewById(R.id.tv_data_total_time);
        hourTextSize = screenUtils.spToPx(getResources(), 30);

        sleepChart = findViewById(R.id.chart_sleep);
        sleepChart.setHasClick(true);

        dataChart = findViewById(R.id.v_data_chart);
        bloodOxygenCurveChart = findViewById(R.id.blood_oxygen_curve_chart);

        emptyView = findViewById(R.id.view_empty);
        detailContainer = findViewById(R.id.ll_detail);
        sleepEyesMoveLabel = findViewById(R.id.sleep_eyes_move_lable);
        initHeartRateView();
        initBloodOxygenView();
        // Ends in the loading state: content hidden and the empty view showing its loading layout
        // until data or an error callback arrives.
        releaseResources();
    }

    private void initHeartRateView() {
        heartRateToggle = findViewById(R.id.iv_show_heart_rate);
        heartRateToggle.setSelected(false);
        heartRateToggle.setOnClickListener(this::onHeartRateToggleClick);
        heartRatePillarChart = findViewById(R.id.heart_rate_pillar_chart);
        heartRateChartBg = findViewById(R.id.hr_chart_view_bg);
    }

    private void onHeartRateToggleClick(View v) {
        setHeartRateExpanded(!heartRateToggle.isSelected());
    }

    /**
     * Opening heart rate always collapses blood oxygen, and the stage chart is told whether an
     * overlay now lies over it. expandedChart becomes 2 when opened and 1 when closed.
     */
    private void setHeartRateExpanded(boolean expand) {
        updateHeartRateView(expand, dataMode == 0);
        updateBloodOxygenView(false, dataMode == 0);
        sleepChart.setViewOnBehindStatus(expand);
        expandedChart = expand ? 2 : 1;
    }

    private void initBloodOxygenView() {
        bloodOxygenToggle = findViewById(R.id.iv_show_blood_oxygen);
        bloodOxygenToggle.setSelected(false);
        bloodOxygenToggle.setOnClickListener(this::onBloodOxygenToggleClick);
        bloodOxygenPillarChart = findViewById(R.id.blood_oxygen_pillar_chart);
        bloodOxygenViewBg = findViewById(R.id.blood_oxygen_view_bg);
    }

    private void onBloodOxygenToggleClick(View v) {
        setBloodOxygenExpanded(!bloodOxygenToggle.isSelected());
    }

    /**
     * Mirror of setHeartRateExpanded: heart rate is collapsed, and expandedChart becomes 3 when
     * opened and 1 when closed.
     */
    private void setBloodOxygenExpanded(boolean expand) {
        updateBloodOxygenView(expand, dataMode == 0);
        updateHeartRateView(false, dataMode == 0);
        sleepChart.setViewOnBehindStatus(expand);
        expandedChart = expand ? 3 : 1;
    }

    /**
     * The toggle's selected state doubles as the expanded flag that the click handler inverts.
     * isDayMode picks which chart pair is shown or hidden; the other pair is left as it was.
     */
    private void updateHeartRateView(boolean expand, boolean isDayMode) {
        heartRateToggle.setSelected(expand);
        if (isDayMode) {
            dataChart.setVisibility(expand ? VISIBLE : GONE);
        } else {
            heartRatePillarChart.setVisibility(expand ? VISIBLE : GONE);
            heartRateChartBg.setVisibility(expand ? VISIBLE : GONE);
        }
    }

    private void updateBloodOxygenView(boolean expand, boolean isDayMode) {
        bloodOxygenToggle.setSelected(expand);
        if (isDayMode) {
            bloodOxygenCurveChart.setVisibility(expand ? VISIBLE : GONE);
        } else {
            bloodOxygenPillarChart.setVisibility(expand ? VISIBLE : GONE);
            bloodOxygenViewBg.setVisibility(expand ? VISIBLE : GONE);
        }
    }

    public void setNoDataTip(int resId) {
        this.noDataTip = resId;
    }

    public void setReloadListener(IReloadListener listener) {
        // Each call replaces the click listener on the empty view; a tap switches it to loading
        // and then asks the listener to reload.
        emptyView.setOnClickListener(v -> onReloadClick(listener, v));
    }

    private void onReloadClick(IReloadListener listener, View v) {
        emptyView.setLoadingLayout(true);
        listener.onReload();
    }

    /**
     * Builds a headline followed on a new line by "<h> hours <m> minutes" from localized plurals,
     * then enlarges and bolds the two numbers. realTotalSleepTime is a count of minutes; when it
     * is not a valid string, both numbers become the "- -" placeholder and the plurals use
     * quantity 1.
     */
    private void showTotalSleepTime(String packedStr, String realTotalSleepTime) {
        String packedStrline = packedStr + "\n";
        int packedStrColor = getResources().getColor(R.color.color_8C000000);

        int hours;
        String fullStr;
        String h;
        String min;
        if (!StringUtil.isValidString(realTotalSleepTime)) {
            h = placeholderText;
            min = placeholderText;

            fullStr = packedStrline + getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_n_hour, 1, h) + " " +
                    getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_n_minute, 1, min);

        } else {
            // Example: "452" gives 452 / 60 = 7 hours and 452 % 60 = 32 minutes, so the text reads
            // "7 hours 32 minutes" under the headline.
            int total = NumUtil.parseIntOrZero(realTotalSleepTime);

            // 计算小时
            hours = total / 60;
            // 计算分钟余数
            int minutes = total % 60;

            fullStr = packedStrline + getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_n_hour, hours, hours) + " " +
                    getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_n_minute, minutes, minutes);

            h = "" + hours;
            min = "" + minutes;
        }
        // 使用 Spannable 设置不同颜色和字号
        SpannableString spanString = new SpannableString(fullStr);

        // 设置标题行的颜色
        spanString.setSpan(new ForegroundColorSpan(packedStrColor), 0, packedStrline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The hour span starts at the first occurrence of h in the whole string, headline
        // included.
        spanString.setSpan(new AbsoluteSizeSpan(hourTextSize), fullStr.indexOf(h), fullStr.indexOf(h) + h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), fullStr.indexOf(h), fullStr.indexOf(h) + h.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // lastIndexOf is used so the minutes are found after the hours when both render the same,
        // for example 5 hours 5 minutes or the two "- -" placeholders; otherwise both spans would
        // land on the first number.
        spanString.setSpan(new AbsoluteSizeSpan(hourTextSize), fullStr.lastIndexOf(min), fullStr.lastIndexOf(min) + min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), fullStr.lastIndexOf(min), fullStr.lastIndexOf(min) + min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        totalTimeView.setText(spanString);
    }

    @Override
    public void updateDetail(int mode, ArrayList<String> xData, SleepDetailVO chartData, String dataUtcTime) {
        this.setContentVisible(chartData != null);
        dataMode = mode;
        if (null != chartData) {
            setContentVisible(true);
            // The full-day headline is used only when the record holds more than one sleep
            // segment; with zero or one segment the headline is empty and the text starts with a
            // blank line.
            String packedStr = null == chartData.getDaySleepSegmentDetailList()
                    || chartData.getDaySleepSegmentDetailList().size() <= 1 ?
                    "" : getResources().getString(R.string.band_full_day_sleep);
            String realTotalSleepTime = chartData.getRealTotalSleepTime();
            showTotalSleepTime(packedStr, realTotalSleepTime);
            updateSegments(mode, chartData, dataUtcTime);

            //mode 0 样式curve
            if (mode == 0) {
                // Clears the overlay state before redrawing; the two curve updates that follow
                // then reopen whichever overlay expandedChart names.
                sleepChart.setViewOnBehindStatus(false);
                sleepChart.setSleepData(chartData.getItems(), chartData.getSleepTime(), chartData.getGetUpTime());
                updateHeartRateCurve(chartData);
                updateBloodOxygenCurve(chartData);
            }
        } else {
            // A null record shows the empty view with the no-data tip.
            initLayout();
        }
    }

    /**
     * Rewrites the blood-oxygen samples before conversion. The first sample's UTC seconds become
     * its local minute of the day, and each later sample becomes the minutes since the previous
     * sample. Example: a first sample at 23:10 gives 1390, and a sample 300 s later gives 5.
     */
    private void updateBloodOxygenCurve(SleepDetailVO chartData) {
        bloodOxygenCurveChart.setVisibility(GONE);
        if (null != chartData.getBloodOxygenItemList() && chartData.getBloodOxygenItemList().size() > 0) {
            String[] times = chartData.getSleepTime().split(":");
            // getSleepTime must be "HH:mm"; "23:05" gives 23 * 60 + 5 = 1385 minutes, the start
            // point passed to the converter along with the overnight flag.
            int sleepStartTime = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);

            List<BloodOxgenItem> list = new ArrayList<>();
            BloodOxgenItem oldItem = null;

            for (BloodOxgenItem item : chartData.getBloodOxygenItemList()) {
                BloodOxgenItem blood = new BloodOxgenItem();
                if (oldItem == null) {
                    Calendar calendar = Calendar.getInstance();
                    // Seconds are scaled to milliseconds, and the hour and minute are read in the
                    // device's default time zone.
                    calendar.setTimeInMillis(item.getUtcTime() * 1000L);
                    blood.setUtcTime((long) (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)));
                } else {
                    blood.setUtcTime((item.getUtcTime() - oldItem.getUtcTime()) / 60L);
                }
                blood.setBloodOxygen(item.getBloodOxygen());
                list.add(blood);
                oldItem = item;
            }
            List<CurveChart.CurveItem> data = CovertChartDataUtils.covertBloodOxygenCurve(list, sleepStartTime, chartData.isOveryDay());
            // The x-axis maximum is set only when the converter produced points; an empty result
            // leaves the previous maximum.
            if (data.size() > 0) {
                // 表格的最大坐标
                bloodOxygenCurveChart.setLabelXMaxValue(chartData.getSleepTotalOffsetTime());
            }
            bloodOxygenCurveChart.setData(data, null);
            // The toggle is reset to closed and then reopened only if blood oxygen was the overlay
            // left open.
            bloodOxygenToggle.setSelected(false);

            bloodOxygenToggle.setVisibility(VISIBLE);
            if (expandedChart == 3) {
                setBloodOxygenExpanded(true);
            }

        } else {
            // With no samples, the chart is cleared and the toggle hidden, so this overlay cannot
            // be opened for the record.
            bloodOxygenCurveChart.setData(Collections.emptyList(), null);
            bloodOxygenToggle.setVisibility(GONE);
        }
    }

    /**
     * Reused buffer for the converted heart-rate samples, cleared on each day update.
     */
    List<HeartRateDetailItemBean> heartRateDetails = new ArrayList<>();
    private void updateHeartRateCurve(SleepDetailVO chartData) {

        dataChart.setVisibility(GONE);
        if (null != chartData.getHeartRateItems() && chartData.getHeartRateItems().size() > 0) {
            String[] times = chartData.getSleepTime().split(":");
            int sleepStartTime = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
            heartRateDetails.clear();
            for(HealthHeartRateItemBean itemBean : chartData.getHeartRateItems()){
                HeartRateDetailItemBean item = new HeartRateDetailItemBean();
                // Unlike blood oxygen, heart-rate samples already carry minute offsets, so they
                // are copied field by field without time conversion.
                item.setOffsetMinute(itemBean.getOffsetMinute());
                item.setHeartRaveValue(itemBean.getHeartRaveValue());
                heartRateDetails.add(item);
            }

            List<CurveChart.CurveItem> data = CovertChartDataUtils.covertHeartRateCurve(heartRateDetails, sleepStartTime, chartData.isOveryDay());

            if (data.size() > 0) {
                dataChart.setLabelXMaxValue(chartData.getSleepTotalOffsetTime());
            }

            dataChart.setData(data, null);
            heartRateToggle.setSelected(false);
            heartRateToggle.setVisibility(VISIBLE);
            if (expandedChart == 2) {
                setHeartRateExpanded(true);
            }
        } else {
            dataChart.setData(Collections.emptyList(), null);
            heartRateToggle.setVisibility(GONE);
        }
    }

    private void updateSegments(int model, SleepDetailVO chartData, String dataUtcTime) {
        updateSegmentViews(chartData, model, dataUtcTime);
    }

    /**
     * In mode 0 the segments come from the day segment list, which may be null or empty and then
     * hides every segment view. In any other mode the whole record is bound as a single segment.
     */
    private void updateSegmentViews(SleepDetailVO chartData, int model, String dataUtcTime) {
        List<SleepDetailVO> segmentData = new ArrayList<>();
        if (model == 0) {
            if (chartData.getDaySleepSegmentDetailList() != null) {
                segmentData.addAll(chartData.getDaySleepSegmentDetailList());
            }
        } else {
            segmentData.add(chartData);
        }
        // Creates only the missing views, so repeated updates reuse the earlier ones.
        if (segmentData.size() > segmentViews.size()) {
            for (int i = segmentViews.size(); i < segmentData.size(); i++) {
                SleepSegmentDetailView v = new SleepSegmentDetailView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first segment view has no top margin; the others are spaced 16dp apart,
                // with 16dp side margins on all of them.
                params.topMargin = i == 0 ? 0 : getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.sw_dp_16);
                params.leftMargin = params.rightMargin = getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.sw_dp_16);
                v.setLayoutParams(params);
                segmentViews.add(v);
                detailContainer.addView(v);
            }
        }
        for (int i = 0; i < segmentViews.size(); i++) {
            SleepSegmentDetailView view = segmentViews.get(i);
            if (i < segmentData.size()) {
                view.setVisibility(VISIBLE);
                // The index passed is 0 for a lone segment and 1-based otherwise, so three
                // segments are numbered 1, 2 and 3. deviceCapability must already be set here.
                view.bindData(dataUtcTime, segmentData.get(i), segmentData.size() == 1 ? 0 : (i + 1), model, deviceCapability.isScientificSleepSupport);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    @Override
    public void updateDetailWithModel(int mode, ArrayList<String> x, SleepDetailVO sleepDetailVo, String utcTime, DataModel data) {
        // For null data this shows the empty view and returns without setting its tip or loading
        // state.
        this.setContentVisible(sleepDetailVo != null);
        this.dataMode = mode;
        if (null == sleepDetailVo) {
            return;
        }

        updateSleepDomains(sleepDetailVo, x, utcTime);
    }

    private void updateSleepDomains(SleepDetailVO sleepDetailVo, ArrayList<String> x, String utcTime) {
        List<HealthSleepDomain> sleepDomains = sleepDetailVo.getSleepDomains();
        String title;

        // The headline title is the same in every mode; only the bar width changes: 8dp for mode 1
        // and any unlisted mode, 4dp for mode 2, which also has its x labels rewritten.
        if (this.dataMode == 1) {
            title = getResources().getString(R.string.band_health_sleep_avg);
            sleepChart.setDataWidth(getContext().getResources().getDimension(R.dimen.sw_dp_8));
        } else if (this.dataMode == 2) {
            title = getResources().getString(R.string.band_health_sleep_avg);
            sleepChart.setDataWidth(getContext().getResources().getDimension(R.dimen.sw_dp_4));
            x = afreshSortDate(x);
        } else {
            title = getResources().getString(R.string.band_health_sleep_avg);
            sleepChart.setDataWidth(getContext().getResources().getDimension(R.dimen.sw_dp_8));
        }

        // show total sleep time
        showTotalSleepTime(title, sleepDetailVo.getRealTotalSleepTime());
        updateSegments(dataMode, sleepDetailVo, utcTime);

        // Passes the possibly rewritten x labels and the raw domain list to the chart for the
        // week, month or year drawing.
        sleepChart.setWmyData(this.dataMode, sleepDomains, x, utcTime);
    }

    /**
     * Prefixes "0" to the first nine labels by position, whatever their content, and returns a new
     * list. Example: "1" to "10" becomes "01" to "09" followed by "10".
     */
    private ArrayList<String> afreshSortDate(ArrayList<String> x) {
        ArrayList<String> freshData = new ArrayList<>();
        for (int i = 0; i < x.size(); i++) {
            if (i < 9) {
                freshData.add("0" + x.get(i));
            } else {
                freshData.add(x.get(i));
            }
        }
        return freshData;
    }

    /**
     * Content and empty view are always shown as opposites of each other.
     */
    public void setContentVisible(boolean hasData) {
        if (hasData) {
            detailContainer.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            detailContainer.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void releaseResources() {
        // Returns the card to the loading placeholder, the same state that initView leaves it in.
        setContentVisible(false);
        emptyView.setLoadingLayout(true);
    }

    @Override
    public void refreshData() {
        // Error path: shows the network-error state when there is no connection and the no-data
        // tip otherwise.
        LogUtil.saveVerbose(" onDataError------ ");
        setContentVisible(false);
        emptyView.setVisibility(View.VISIBLE);
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.showNetError();
        } else {
            emptyView.setNoDataBgDongha(noDataTip);
        }
    }

    @Override
    public void initLayout() {
        // Empty-data path: always shows the no-data tip set through setNoDataTip, whatever the
        // network state.
        LogUtil.saveVerbose(" onDataEmpty------ ");
        setContentVisible(false);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setNoDataBgDongha(noDataTip);
    }
}

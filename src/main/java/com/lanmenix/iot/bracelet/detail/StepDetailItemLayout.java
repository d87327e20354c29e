/*
 * Shows one page of step statistics. A row of figures (steps, calories, distance, plus active
 * minutes when the device supports standing time) sits above a bar chart, and an empty view covers
 * the loading, no-data and network-error states. Construction inflates the layout and leaves it in
 * the loading state. updateDetail then fills titles and values and reveals the content. The last
 * period, labels, data and date are kept so setUserInfoDomain can redraw with new units.
 * supportsStandingTime stays false until the device capability callback sets it, so a page drawn
 * before that shows only three figures.
 */
package com.lanmenix.iot.bracelet.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.GlobalPara;
import com.lanmenix.iot.bracelet.detail.listener.IReloadListener;
import com.lanmenix.iot.bracelet.detail.view.BaseDetailLayout;
import com.lanmenix.iot.bracelet.detail.view.DataFourDetailView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.bracelet.widgets.NewSportBarChart;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.iot.common.widgets.DetailEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StepDetailItemLayout extends BaseDetailLayout<StepDetailVO> {

    private DataFourDetailView dataView;
    private ScreenUtils screenUtils;
    private int titleTextSize;
    private int unitTextSize;
    private NewSportBarChart stepChart;
    DetailEmptyView emptyView;
    UserInfoDomain userInfo;
    UnitBean unitBean;
    int period;
    ArrayList<String> dates;
    /**
     * Last data passed to updateDetail; a non-null value is what lets setUserInfoDomain redraw the
     * page.
     */
    StepDetailVO stepData;
    String date;
    private String noDataText;
    boolean isToday;
    /**
     * Empty-state tip shown by refreshData and initLayout; defaults to the day tip until
     * setNoDataTip replaces it.
     */
    int noDataTipRes = R.string.band_day_no_data_tip;
    /**
     * Read by both showStatTitles and updateDetail during one updateDetail call, so titles and
     * values agree on three or four items.
     */
    private boolean supportsStandingTime;//可以获取站立时间

    public StepDetailItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    /**
     * Chains to the three-argument constructor with defStyleAttr 0, so initViews has already run
     * before the capability fetch starts; a non-null device must be a BleDevice or the cast
     * throws.
     */
    public StepDetailItemLayout(Context context, Device device) {
        this(context, (AttributeSet) null);
        if (device != null) {
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchCapability((BleDevice) device, true, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                @Override
                public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
                    // A null capability is treated the same as one without standing-time support.
                    if (deviceCapability != null && deviceCapability.isSupportStandingTime) {
                        supportsStandingTime = true;
                    } else {
                        supportsStandingTime = false;
                    }
                }
            });
        }

    }


    public StepDetailItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void initViews() {
        Context context = getContext();
        // The context is cast to Activity, so this layout must be built with an Activity context.
        screenUtils = ScreenUtils.getInstance((Activity) context);
        LogUtil.saveVerbose("  screenUtils.getScreenDensity()=" + screenUtils.getDensity() + " w=" + ScreenUtils.getScreenWidth() + " h=" +
                ScreenUtils.getScreenHeight());
        // Placeholder used instead of 0 for steps and calories.
        noDataText = "- -";
        LayoutInflater.from(context).inflate(R.layout.lx_sp_layout_step_detail_layout, this);
        dataView = findViewById(R.id.v_data_four);
        // Pixel sizes for the value part and the unit part of each spannable figure.
        titleTextSize = screenUtils.spToPx(getResources(), 28);
        unitTextSize = screenUtils.spToPx(getResources(), 12);
        stepChart = findViewById(R.id.stepChart);
        stepChart.setHasClick(true);
        emptyView = findViewById(R.id.view_empty);
        // Starts hidden behind the loading empty view until data, a no-data tip or a network error
        // is shown.
        releaseResources();
    }

    public void setUnitBean(UnitBean unitBean) {
        this.unitBean = unitBean;
    }

    public void setNoDataTip(int resId) {
        this.noDataTipRes = resId;
    }

    /**
     * Tapping the empty view switches it to loading before asking the listener to reload.
     */
    public void setReloadListener(final IReloadListener listener) {
        emptyView.setOnClickListener(view -> {
            onReloadClick(listener, view);
        });
    }

    private void onReloadClick(IReloadListener listener, View view) {
        emptyView.setLoadingLayout(true);
        listener.onReload();
    }

    /**
     * statType 0 to 3 picks day, week, month or general average labels; any other value leaves the
     * title list empty. A fourth label is added only when standing time is supported.
     */
    private void showStatTitles(int statType) {
        List<String> list = new ArrayList<>();
        switch (statType) {
            case 0:
                list.add(getResources().getString(R.string.all_step));
                list.add(getResources().getString(R.string.cal));
                list.add(getResources().getString(R.string.sport_distance));
                if (supportsStandingTime) {
                    list.add(getResources().getString(R.string.band_sport_time_avg_day));
                }
                break;
            case 1:
                list.add(getResources().getString(R.string.link_home_detail_week_avg_step));
                list.add(getResources().getString(R.string.link_home_detail_week_avg_calary));
                list.add(getResources().getString(R.string.link_home_detail_week_avg_dis));
                if (supportsStandingTime) {
                    list.add(getResources().getString(R.string.band_sport_time_avg_week));
                }
                break;

            case 2:
                list.add(getResources().getString(R.string.link_home_detail_month_avg_step));
                list.add(getResources().getString(R.string.link_home_detail_month_avg_calary));
                list.add(getResources().getString(R.string.link_home_detail_month_avg_dis));
                if (supportsStandingTime) {
                    list.add(getResources().getString(R.string.band_sport_time_avg_month));
                }
                break;
            case 3:
                list.add(getResources().getString(R.string.band_health_step_avg));
                list.add(getResources().getString(R.string.band_health_step_calorie_avg));
                list.add(getResources().getString(R.string.band_health_step_distance_avg));
                if (supportsStandingTime) {
                    list.add(getResources().getString(R.string.band_health_step_exercise_avg));
                }
                break;

        }
        // Passed to setTitles as a resource id, not a resolved color as greyColor is in
        // updateDetail.
        int blackColor = R.color.link_detail_step_normal_color;
        dataView.setTitles(list.toArray(new String[list.size()]), blackColor);
    }

    /**
     * Shows the content, sets the titles for periodType, stores the arguments for later redraws,
     * then builds the figures and feeds the chart; stepData must be non-null.
     */
    @Override
    public void updateDetail(int periodType, ArrayList<String> labels, StepDetailVO stepData, String date) {

        setContentVisible(true);
        showStatTitles(periodType);
        List<Spannable> titles = new ArrayList<>();
        this.period = periodType;
        this.dates = labels;
        this.stepData = stepData;
        this.date = date;
        int greyColor = getResources().getColor(R.color.link_detail_step_grey_color);
        //判断当前日期是否是今天,如果是今天且GlobalPara中有步数,则取该步数,其他情况取总步数
        isToday = DateUtil.getCurrentDate().equals(date);
        // A selectedIndex of -1 means no live count, so stored steps are used; zero from either
        // source shows the placeholder. Example: today with selectedIndex 5230 shows "5230 " even
        // when stepData.getSteps() is 0.
        if (!isToday || GlobalPara.selectedIndex == -1) {
            titles.add(StringUtil.createColoredSpannable(stepData.getSteps() == 0 ? noDataText + " " : stepData.getSteps() + " ",
                    getResources().getString(com.lanmenix.iot.common.R.string.realme_common_step_str), titleTextSize, unitTextSize, greyColor));

        } else {
            titles.add(StringUtil.createColoredSpannable((GlobalPara.selectedIndex == 0 ? noDataText + " " : GlobalPara
                            .selectedIndex + " "),
                    getResources().getString(com.lanmenix.iot.common.R.string.realme_common_step_str), titleTextSize, unitTextSize, greyColor));
        }
        titles.add(StringUtil.createColoredSpannable(stepData.getCalories() == 0 ? noDataText + " " : stepData.getCalories() + " ",
                getResources().getString(com.lanmenix.iot.common.R.string.realme_common_cal_str), titleTextSize, unitTextSize, greyColor));
        // Without user info the unit comes from unitBean.dist, which must then be set; otherwise
        // from userInfo.getDistUnit(). A value of 2 means miles and anything else kilometres.
        String distUnitString = userInfo == null ? 2 == unitBean.dist ? getResources().getString(R.string.link_unit_mile) : getResources().getString(com.lanmenix
                .iot.common.R.string.realme_common_km) : 2 == (userInfo != null ? userInfo.getDistUnit() : 1) ? getResources().getString(R.string.link_unit_mile) : getResources().getString(com.lanmenix.iot.common.R
                .string.realme_common_km);

        // formatDistance converts by unitBean.dist alone.
        titles.add(StringUtil.createColoredSpannable(formatDistance(stepData.getDistance()), distUnitString, titleTextSize, unitTextSize, greyColor));
        if (supportsStandingTime) {
            // Integer division drops the remainder, e.g. a total of 150 gives 2 minutes.
            int minutes = stepData.getTotalTime() / 60;
            titles.add(StringUtil.createColoredSpannable(minutes + " ", getResources().getString(R.string.min), titleTextSize, unitTextSize, greyColor));
        }
        dataView.setDataItem(titles.toArray(new Spannable[titles.size()]));
        stepChart.setData(periodType, stepData.getStepDetail(), labels, date);

    }

    /**
     * Redraws straight away only if data was already shown; otherwise the info is just kept for
     * the next updateDetail.
     */
    @Override
    public void setUserInfoDomain(UserInfoDomain userInfo) {
        this.userInfo = userInfo;
        if (stepData != null) {
            updateDetail(period, dates, stepData, date);
        }
    }


    /**
     * Divides by 1000, converts to miles when unitBean.dist is 2, rounds to two decimals and
     * formats with an English locale so the decimal mark is a point. Example: 1234 gives 1.234 and
     * then "1.23 "; 0 gives "0.00 ". The trailing space separates the unit.
     */
    private String formatDistance(int distance) {
        String value = "0.00";
        if (distance == 0) {
            value = value + " ";
        } else {
            float distResult = (float) distance / 1000;
            if (2 == unitBean.dist) {
                distResult = UnitUtil.kilometerToMile(distResult);
            }

            value = String.format(Locale.ENGLISH, "%.2f", NumUtil.roundToTwoDecimals(distResult)) + " ";
        }

        return value;
    }

    /**
     * Content (figures and chart) and empty view are always shown opposite each other.
     */
    public void setContentVisible(boolean isVisible) {
        if (isVisible) {
            dataView.setVisibility(View.VISIBLE);
            stepChart.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            dataView.setVisibility(View.GONE);
            stepChart.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void releaseResources() {
        setContentVisible(false);
        emptyView.setLoadingLayout(true);
    }

    /**
     * Shows the network-error state when offline, otherwise the no-data tip.
     */
    @Override
    public void refreshData() {
        setContentVisible(false);
        emptyView.setVisibility(View.VISIBLE);
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.showNetError();
        } else {
            emptyView.setNoDataBgDongha(noDataTipRes);
        }
    }

    /**
     * Same empty state as refreshData but always the no-data tip, with no network check.
     */
    @Override
    public void initLayout() {
        setContentVisible(false);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setNoDataBgDongha(noDataTipRes);
    }


}

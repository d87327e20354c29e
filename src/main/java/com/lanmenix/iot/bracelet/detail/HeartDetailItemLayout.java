/*
 * Renders one heart-rate detail card for a day, week, month or year, or an empty, loading or
 * network-error state when there is nothing to show. The owner calls updateDetail with a time tag
 * and a NewHrDetailVO. The tag picks the four stat titles, the chart slots and the x labels. The
 * four stat values come from the VO, and the VO's min/max buckets become pillars on the
 * PillarChart. On the day view, with per-item data present, bindHeartZones also splits the day's
 * time into five heart-rate zones, shown as progress rows and a pie chart. Zone bounds come from
 * the user's birth year and the StyleMode passed at construction.
 */
package com.lanmenix.iot.bracelet.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.listener.IReloadListener;
import com.lanmenix.iot.bracelet.detail.view.BaseDetailLayout;
import com.lanmenix.iot.bracelet.detail.view.DataFourDetailView;
import com.lanmenix.iot.bracelet.entity.vo.NewHrDetailVO;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.healthdata.HealthTool;
import com.lanmenix.iot.common.vo.HeartRateDetailVO;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.chart.PillarChart;
import com.lanmenix.iot.common.widgets.chart.PillarData;
import com.lanmenix.link.location.SportCalculateUtil;
import com.lanmenix.link.location.entity.HeartZoneViewDataEntity;
import com.lanmenix.link.location.sport.SportDataItemDetailsActivity;
import com.lanmenix.link.location.sport.view.SportHeartZonePieChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HeartDetailItemLayout extends BaseDetailLayout<NewHrDetailVO> {

    private Context context;
    private DetailEmptyView emptyView;
    private LinearLayout detailContainer;
    private DataFourDetailView dataFourView;
    private PillarChart heartChart;
    private View rootView;

    private int largeTextSize;
    private int smallTextSize;
    /**
     * Tip text shown by the empty view when there is no data; replaceable through setNoDataTip
     * before the next empty state.
     */
    private int noDataTipRes = R.string.band_day_no_data_tip;

    private boolean dataEnabled = true;

    private ScreenUtils screenUtils;

    /**
     * Fixed at construction; picks which set of percentage bounds bindHeartZones uses for the zone
     * labels.
     */
    private StyleMode styleMode;

    /**
     * Two labelling schemes for heart-rate zones: MODE_V2 uses 50/59/69/79/89 percent bounds of
     * the estimated maximum rate, and MODE_V1 uses 35/49/59/74/84 percent.
     */
    enum StyleMode {
        MODE_V1,
        MODE_V2
    }

    public HeartDetailItemLayout(Context context, StyleMode mode) {
        this(context, null, mode);
    }

    public HeartDetailItemLayout(Context context, AttributeSet attrs, StyleMode mode) {
        this(context, attrs, 0, mode);
    }

    /**
     * The context must be an Activity, because init casts it to one to get ScreenUtils; any other
     * Context throws ClassCastException here.
     */
    public HeartDetailItemLayout(Context context, AttributeSet attrs, int defStyleAttr, StyleMode mode) {
        super(context, attrs, defStyleAttr);
        this.styleMode = mode;
        init(context);
    }

    /**
     * Inflates the layout into this view, caches the child views and text sizes, sets the day
     * titles, and leaves the card in its loading state until data or an empty state arrives.
     */
    private void init(Context context) {
        this.context = context;
        screenUtils = ScreenUtils.getInstance((Activity) context);
        rootView = LayoutInflater.from(context).inflate(R.layout.lx_sp_layout_heart_detail_layout, this);
        screenUtils = ScreenUtils.getInstance((Activity) context);
        // Pixel sizes for the big number and the small unit in each stat cell, taken from 28sp and
        // 12sp.
        largeTextSize = screenUtils.spToPx(getResources(), 28);
        smallTextSize = screenUtils.spToPx(getResources(), 12);
        heartChart = rootView.findViewById(R.id.hrChart_new);
        dataFourView = rootView.findViewById(R.id.v_data_four);
        detailContainer = rootView.findViewById(R.id.ll_detail);
        emptyView = rootView.findViewById(R.id.view_empty);
        setStatLabels(0);
        // Starts hidden behind the loading indicator, so nothing stale or blank shows before the
        // first updateDetail.
        releaseResources();
    }

    /**
     * Maps the time tag to the four titles (0 day, 1 week, 2 month, 3 year), always in the order
     * rest, average, max, min, matching the value order in updateDetail; any other tag leaves the
     * current titles as they are.
     */
    private void setStatLabels(int timeTag) {
        switch (timeTag) {
            case 0:
                dataFourView.setTitles(new String[]{getResources().getString(R.string.heart_rate_tips)
                        , getResources().getString(R.string.heart_rate_avg)
                        , getResources().getString(R.string.heart_rate_max)
                        , getResources().getString(R.string.heart_rate_min)}, R.color.heartRateChart_pointColor);
                break;
            case 1:
                dataFourView.setTitles(new String[]{getResources().getString(R.string.link_home_detail_week_heart_rate_tips)
                        , getResources().getString(R.string.link_home_detail_week_heart_rate_avg)
                        , getResources().getString(R.string.link_home_detail_week_heart_rate_max)
                        , getResources().getString(R.string.link_home_detail_week_heart_rate_min)},
                    R.color.heartRateChart_pointColor);
                break;
            case 2:
                dataFourView.setTitles(new String[]{getResources().getString(R.string.link_home_detail_month_heart_rate_tips)
                        , getResources().getString(R.string.link_home_detail_month_heart_rate_avg)
                        , getResources().getString(R.string.link_home_detail_month_heart_rate_max)
                        , getResources().getString(R.string.link_home_detail_month_heart_rate_min)},
                    R.color.heartRateChart_pointColor);
                break;
            case 3:
                dataFourView.setTitles(new String[]{getResources().getString(R.string.link_home_detail_year_heart_rate_tips)
                        , getResources().getString(R.string.link_home_detail_year_heart_rate_avg)
                        , getResources().getString(R.string.link_home_detail_year_heart_rate_max)
                        , getResources().getString(R.string.link_home_detail_year_heart_rate_min)},
                    R.color.heartRateChart_pointColor);
                break;
        }
    }

    public void setNoDataTip(int noDataTipRes) {
        this.noDataTipRes = noDataTipRes;
    }

    /**
     * Each call replaces the click handler on the empty view; the listener must be non-null, or
     * the click throws when onReload is called.
     */
    public void setReloadListener(IReloadListener listener) {
        emptyView.setOnClickListener(v -> onReloadClick(listener, v));
    }

    private void onReloadClick(IReloadListener listener, View v) {
        // The loading state is shown before reloading so the user sees feedback right away; the
        // owner later replaces it through updateDetail, initLayout or refreshData.
        emptyView.setLoadingLayout(true);
        listener.onReload();
    }

    @Override
    public void updateDetail(int timeTag, ArrayList<String> dates, NewHrDetailVO data, String mac) {
        if (data != null) {
            setStatLabels(timeTag);
            setContentVisible(true);

            // Builds the four stat cells in the title order (rest, average, max, min), each a
            // large number followed by a small grey per-minute unit.
            Spannable[] sp = new Spannable[4];
            String minStr = " " + getResources().getString(R.string.heart_rate_per_min);
            int unitColor = getResources().getColor(R.color.link_detail_step_grey_color);
            sp[0] = StringUtil.createColoredSpannable(CommonUtil.formatOrDash(data.getRestHeartRate()), minStr, largeTextSize, smallTextSize, unitColor);
            sp[1] = StringUtil.createColoredSpannable(CommonUtil.formatOrDash(data.getAvgHeartRate()), minStr, largeTextSize, smallTextSize, unitColor);
            sp[2] = StringUtil.createColoredSpannable(CommonUtil.formatOrDash(data.getMaxHeartRate()), minStr, largeTextSize, smallTextSize, unitColor);
            sp[3] = StringUtil.createColoredSpannable(CommonUtil.formatOrDash(data.getMinHeartRate()), minStr, largeTextSize, smallTextSize, unitColor);
            dataFourView.setDataItem(sp);

            List<PillarData> values = new ArrayList<>();
            // Day view: 24 hourly slots with fixed clock labels, plus the zone section, which is
            // filled only when per-item data exists.
            if (timeTag == 0) {
                findViewById(R.id.heartRateZoneViewStub).setVisibility(VISIBLE);
                heartChart.setYLineCount(24);
                String[] xLabels = {"00:00", "06:00", "12:00", "18:00", "24:00"};
                heartChart.setLabels(xLabels, PillarChart.YTextType.Day_Type);
                List<HealthTool.Value> result;
                if (data.getItemList() != null && data.getItemList().size() > 0) {
                    result = HealthTool.buildHeartRateValues(data.getItemList());
                    for (int i = 0; i < result.size(); i++) {
                        int min = result.get(i).getMin();
                        int max = result.get(i).getMax();
                        // Buckets where both ends are 0 have no reading and are skipped, leaving a
                        // gap in the chart.
                        if (max == min && min == 0) {
                            continue;
                        }
                        // A single zero end is raised to 1 so the pillar still has a positive
                        // bound, e.g. min 0, max 85 is drawn and labelled as 1-85.
                        if (min == 0) {
                            min = 1;
                        }
                        if (max == 0) {
                            max = 1;
                        }
                        LogUtil.debug("心率详情:--->时间：" + result.get(i).getTime() + "最小值：" + min + "  最大值:" + max, LogPath.HEART_RATE_DETAIL);
                        float maxHeight = max;
                        float minHeight = min;
                        PillarData.Position position = new PillarData.Position(result.get(i).getTime(), (int) maxHeight, (int) minHeight);
                        // Tooltip text such as "07:00-08:00" on one line, then the heart-rate
                        // label and the range wrapped in <bold> markers.
                        position.setPosDescribe(formatTimeRange(result.get(i).getTime()) + "\n"
                            + getResources().getString(R.string.heart_rate) + "：<bold> "
                            + formatRange(min, max) + getResources().getString(R.string.heart_rate_per_min) + "<bold>");
                        values.add(new PillarData(position, 10f, 0));
                    }
                    // Zones are computed only here, after the chart values, and only for a day
                    // with a non-empty item list; other tags hide the zone stub instead.
                    bindHeartZones(data);
                }
            } else {
                findViewById(R.id.heartRateZoneViewStub).setVisibility(GONE);
                // Week, month and year need both max and min lists; if either is null, no pillars
                // or labels are set and the chart gets an empty list.
                if (data.getMaxHrs() != null && data.getMinHrs() != null) {
                    List<HealthTool.Value> result = HealthTool.buildValues(data.getMaxHrs(), data.getMinHrs(), data.getDataModel().times);
                    String[] xLabels = new String[data.getDataModel().times.size()];
                    for (int i = 0; i < data.getDataModel().times.size(); i++) {
                        // Week labels use the model's time strings; month and year use 1-based
                        // positions, so the third slot of a month is labelled from "3". Both are
                        // passed through addZeroPadding.
                        xLabels[i] = StringUtil.addZeroPadding((Object) (timeTag == 1 ? data.getDataModel().times.get(i) : (String.valueOf(i + 1))));
                    }
                    // One chart slot per built bucket, so the slot count follows the length of the
                    // period.
                    heartChart.setYLineCount(result.size());

                    for (int i = 0; i < result.size(); i++) {
                        int min = result.get(i).getMin();
                        int max = result.get(i).getMax();
                        if (max == min && min == 0) {
                            continue;
                        }
                        if (min == 0) {
                            min = 1;
                        }
                        if (max == 0) {
                            max = 1;
                        }
                        LogUtil.debug("心率详情:--->时间：" + result.get(i).getTime() + "最小值：" + min + "  最大值:" + max, LogPath.HEART_RATE_DETAIL);
                        float maxHeight = max;
                        float minHeight = min;
                        PillarData.Position position = new PillarData.Position(result.get(i).getTime(), (int) maxHeight, (int) minHeight);
                        // Unlike the day view, the tooltip's first line comes from each bucket's
                        // own description rather than a formatted hour.
                        position.setPosDescribe(result.get(i).getDescribe() + "\n"
                            + getResources().getString(R.string.heart_rate) + "：<bold> "
                            + formatRange(min, max) + getResources().getString(R.string.heart_rate_per_min) + "<bold>");
                        values.add(new PillarData(position, 10f, 0));
                    }

                    // x label
                    switch (timeTag) {
                        case 1:
                            heartChart.setLabels(xLabels, PillarChart.YTextType.Week_Type);
                            // Months get narrower pillars (sw_dp_4) than weeks and years
                            // (sw_dp_8), since they hold more slots.
                            heartChart.setPointWidth(getResources().getDimensionPixelSize(R.dimen.sw_dp_8));
                            break;
                        case 2:
                            heartChart.setLabels(xLabels, PillarChart.YTextType.Month_Type);
                            heartChart.setPointWidth(getResources().getDimensionPixelSize(R.dimen.sw_dp_4));
                            break;
                        case 3:
                            heartChart.setLabels(xLabels, PillarChart.YTextType.Year_Type);
                            heartChart.setPointWidth(getResources().getDimensionPixelSize(R.dimen.sw_dp_8));
                            break;
                    }
                }
            }

            // Called on every non-null update, even when values is empty, so the chart always
            // shows the current data set.
            heartChart.setData(values, PillarData.DataType.HEART);

        } else {
            initLayout();
        }
    }

    /**
     * Builds a one-hour label from the hour index with two-digit hours, e.g. 7 gives "07:00-08:00"
     * and 23 gives "23:00-24:00". Hour 9 has its own branch because the end hour, 10, must not be
     * padded; other hours below 9 pad both ends.
     */
    private String formatTimeRange(int time) {
        if (time < 9) {
            return "0" + time + ":00-0" + (time + 1) + ":00";
        } else if (time == 9) {
            return "09:00-10:00";
        } else {
            return time + ":00-" + (time + 1) + ":00";
        }
    }

    /**
     * Collapses equal ends into one number, e.g. (60, 60) gives "60" and (55, 80) gives "55-80".
     */
    private String formatRange(int min, int max) {
        return min == max ? String.valueOf(min) : (min + "-" + max);
    }

    /**
     * Writes the five zone minute counts back into the VO, then builds one labelled progress row
     * per zone (warm-up, fat burning, aerobic, anaerobic, extreme) and feeds a pie chart. It reads
     * the current user synchronously to estimate the maximum heart rate.
     */
    private void bindHeartZones(HeartRateDetailVO data) {
        LogUtil.debugCallerAndSave("getRingHeartData--->" + data, LogPath.HEART_ZONE);

        // The returned array is read in order limit, anaerobic, aerobic, fat burning, warm-up;
        // when it is null, the minute counts already in the VO are used.
        int[] worksOut = SportCalculateUtil.calcHrZoneDurations(data.getItemList(), 60);
        String unitWorks = context.getString(com.lanmenix.iot.common.R.string.heart_rate_per_min);

        if (worksOut != null) {
            data.setLimitMinutes(worksOut[0]);
            data.setAnaerobicMinutes(worksOut[1]);
            data.setAerobicMinutes(worksOut[2]);
            data.setBurnFatMinutes(worksOut[3]);
            data.setWarmUpMinutes(worksOut[4]);
        }

        ImageView imgSportFaq = findViewById(com.lanmenix.link.location.R.id.img_sport_faq);
        imgSportFaq.setOnClickListener(this::openSportDetails);

        List<HeartZoneViewDataEntity> datas = new ArrayList<>();
        List<SportHeartZonePieChart.PieChartBean> resData = new ArrayList<>();
        // Minutes become seconds here; every percent, bar and duration below works in seconds, and
        // the total is the sum of all five zones.
        int sortDuration = data.getLimitMinutes() * 60;
        int anaerobicEnduranceDuration = data.getAnaerobicMinutes() * 60;
        int aerobicEnduranceDuration = data.getAerobicMinutes() * 60;
        int burnFatDuration = data.getBurnFatMinutes() * 60;
        int warmUpAndRelaxDuration = data.getWarmUpMinutes() * 60;
        int wrokoutDuration = sortDuration + anaerobicEnduranceDuration + aerobicEnduranceDuration + burnFatDuration + warmUpAndRelaxDuration;

        Calendar calendar = Calendar.getInstance();
        // blockingFirst waits on the calling thread until the current user is emitted.
        UserInfoDomain userInfoDataDomain = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();

        HeartZoneViewDataEntity aerobicEndurance;
        HeartZoneViewDataEntity anaerobicEndurance;
        HeartZoneViewDataEntity fat;
        HeartZoneViewDataEntity warm;
        HeartZoneViewDataEntity crazy;

        // Age is the current year minus the user's birth year, and the maximum rate is 220 minus
        // age, e.g. age 30 gives 190.
        int age = calendar.get(Calendar.YEAR) - userInfoDataDomain.getYear();
        int maxHr = 220 - age;

        // The entity's fields are used as carriers here: setMinValue holds the zone name string
        // resource, setMaxValue the colour, setDuration the progress drawable, setZoneName the bpm
        // range text and setPercent the seconds spent in the zone.
        warm = new HeartZoneViewDataEntity();
        warm.setMinValue(com.lanmenix.link.location.R.string.sport_warm_up_and_relax);
        warm.setMaxValue(com.lanmenix.link.location.R.color.sport_heart_zone_10c400_color);
        warm.setDuration(com.lanmenix.link.location.R.drawable.heart_rate_10c400_progressbar_horizontal);

        if (styleMode == StyleMode.MODE_V2) {
            // Bounds are truncated to whole numbers, e.g. with a maximum of 190, MODE_V2 gives
            // 95-112 and MODE_V1 gives 66-93.
            warm.setZoneName((int) (maxHr * 0.5f) + unitWorks + "-" + (int) (maxHr * 0.59f) + unitWorks);
        } else {
            warm.setZoneName((int) (maxHr * 0.35f) + unitWorks + "-" + (int) (maxHr * 0.49f) + unitWorks);
        }

        warm.setPercent(warmUpAndRelaxDuration);
        datas.add(warm);

        fat = new HeartZoneViewDataEntity();
        fat.setMinValue(com.lanmenix.link.location.R.string.sport_fat_burning);
        fat.setMaxValue(com.lanmenix.link.location.R.color.sport_heart_zone_ffd500_color);
        fat.setDuration(com.lanmenix.link.location.R.drawable.heart_rate_ffd500_progressbar_horizontal);
        if (styleMode == StyleMode.MODE_V2) {
            fat.setZoneName((int) (maxHr * 0.59f) + unitWorks + "-" + (int) (maxHr * 0.69f) + unitWorks);
        } else {
            fat.setZoneName((int) (maxHr * 0.49f) + unitWorks + "-" + (int) (maxHr * 0.59f) + unitWorks);
        }
        fat.setPercent(burnFatDuration);
        datas.add(fat);

        aerobicEndurance = new HeartZoneViewDataEntity();
        aerobicEndurance.setMinValue(com.lanmenix.link.location.R.string.hr_aerobic_endurance);
        aerobicEndurance.setMaxValue(com.lanmenix.link.location.R.color.sport_heart_zone_ff9800_color);
        aerobicEndurance.setDuration(com.lanmenix.link.location.R.drawable.heart_rate_ff9800_progressbar_horizontal);
        if (styleMode == StyleMode.MODE_V2) {
            aerobicEndurance.setZoneName((int) (maxHr * 0.69f) + unitWorks + "-" + (int) (maxHr * 0.79f) + unitWorks);
        } else {
            aerobicEndurance.setZoneName((int) (maxHr * 0.59f) + unitWorks + "-" + (int) (maxHr * 0.74f) + unitWorks);
        }
        aerobicEndurance.setPercent(aerobicEnduranceDuration);
        datas.add(aerobicEndurance);

        anaerobicEndurance = new HeartZoneViewDataEntity();
        anaerobicEndurance.setMinValue(com.lanmenix.link.location.R.string.hr_anaerobic_endurance);
        anaerobicEndurance.setMaxValue(com.lanmenix.link.location.R.color.sport_heart_zone_ff5c00_color);
        anaerobicEndurance.setDuration(com.lanmenix.link.location.R.drawable.heart_rate_ff5c00_progressbar_horizontal);
        if (styleMode == StyleMode.MODE_V2) {
            anaerobicEndurance.setZoneName((int) (maxHr * 0.79f) + unitWorks + "-" + (int) (maxHr * 0.89f) + unitWorks);
        } else {
            anaerobicEndurance.setZoneName((int) (maxHr * 0.74f) + unitWorks + "-" + (int) (maxHr * 0.84f) + unitWorks);
        }
        anaerobicEndurance.setPercent(anaerobicEnduranceDuration);
        datas.add(anaerobicEndurance);

        crazy = new HeartZoneViewDataEntity();
        crazy.setMinValue(com.lanmenix.link.location.R.string.hr_extreme_exercise);
        crazy.setMaxValue(com.lanmenix.link.location.R.color.sport_heart_zone_de0001_color);
        crazy.setDuration(com.lanmenix.link.location.R.drawable.heart_rate_de0001_progressbar_horizontal);
        if (styleMode == StyleMode.MODE_V2) {
            // The top zone has only a lower bound, put into the "or more" format string, e.g. 169
            // for MODE_V2 with a maximum of 190.
            crazy.setZoneName(String.format(context.getString(com.lanmenix.link.location.R.string.sport_heart_zone_or_more), (int) (maxHr * 0.89f) + unitWorks));
        } else {
            crazy.setZoneName(String.format(context.getString(com.lanmenix.link.location.R.string.sport_heart_zone_or_more), (int) (maxHr * 0.84f) + unitWorks));
        }

        // The extreme zone shows the limit minutes computed first.
        crazy.setPercent(sortDuration);
        datas.add(crazy);

        LinearLayout barParent = findViewById(com.lanmenix.link.location.R.id.heartRateBarParent);
        // Clears earlier rows so repeated day updates don't stack duplicate zone rows.
        barParent.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            HeartZoneViewDataEntity d = datas.get(i);
            int percent = calcPercent(d.getPercent(), wrokoutDuration);
            // The pie only gets zones that reach 1 percent or more, but every zone still gets its
            // own progress row, even at 0 percent.
            if (percent >= 1) {
                resData.add(new SportHeartZonePieChart.PieChartBean(d.getPercent(), d.getMaxValue(), 0));
            }

            View view = LayoutInflater.from(context).inflate(com.lanmenix.link.location.R.layout.item_heart_rate_interval_layout, null);
            TextView startTopTv = view.findViewById(com.lanmenix.link.location.R.id.startTopTv);
            startTopTv.setText(percent + "% " + context.getString(d.getMinValue()));
            startTopTv.setTextColor(context.getResources().getColor(d.getMaxValue()));

            TextView startBotTv = view.findViewById(com.lanmenix.link.location.R.id.startBotTv);
            startBotTv.setText(d.getZoneName());

            TextView endTopTv = view.findViewById(com.lanmenix.link.location.R.id.endTopTv);
            endTopTv.setText(formatDuration(d.getPercent()));
            endTopTv.setTextColor(context.getResources().getColor(d.getMaxValue()));

            ProgressBar progressbar = view.findViewById(com.lanmenix.link.location.R.id.progress);
            progressbar.setProgressDrawable(context.getDrawable(d.getDuration()));
            progressbar.setMax(100);
            progressbar.setProgress(percent);
            barParent.addView(view);
        }
        ((SportHeartZonePieChart) this.findViewById(com.lanmenix.link.location.R.id.progress)).setData(resData);
    }

    private void openSportDetails(View view) {
        // Opens the heart-zone detail screen with the "V2" flag and a new, empty
        // SportHistoryDetailDomain.
        context.startActivity(SportDataItemDetailsActivity.Companion.createHeartZoneIntent(context, "V2", new SportHistoryDetailDomain()));
    }

    /**
     * A zero zone returns 0 without dividing. Otherwise the zone's share of the total, rounded by
     * NumUtil to two decimals, is scaled to a whole percent, e.g. 900 of 3600 seconds gives 0.25
     * and so 25. The total includes the zone itself, so a non-zero zone has a non-zero total as
     * long as no zone is negative.
     */
    private int calcPercent(int i, int wrokoutCount) {
        if (i == 0) {
            return i;
        } else
            return (int) (100.0 * NumUtil.roundToTwoDecimals(i * 1f / wrokoutCount));
    }

    /**
     * Formats seconds for a zone row. Under an hour it shows minutes and seconds, e.g. 125 gives 2
     * minutes and 5 seconds. From an hour up it shows hours and the leftover minutes and drops the
     * seconds, e.g. 3725 gives 1 hour and 2 minutes.
     */
    private String formatDuration(int percent) {
        if (percent == 0) {
            return 0 + context.getString(com.lanmenix.iot.common.R.string.realme_common_unit_second);
        }
        int min = percent / 60;
        int sec = percent % 60;
        int hour = min / 60;
        String hourStr = "";
        if (hour > 0) {
            int newMin = (percent % 3600) / 60;
            hourStr = context.getString(com.lanmenix.iot.common.R.string.lx_watch_unit_hour, hour) + " "
                + context.getString(com.lanmenix.iot.common.R.string.realme_common_minute, newMin);
        } else {
            hourStr = context.getString(com.lanmenix.iot.common.R.string.realme_common_minute, min) + " "
                + sec + context.getString(com.lanmenix.iot.common.R.string.realme_common_unit_second);
        }
        return hourStr;
    }

    @Override
    public void initLayout() {
        setContentVisible(false);
        emptyView.setNoDataBgDongha(noDataTipRes);
    }

    @Override
    public void refreshData() {
        setContentVisible(false);

        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.showNetError();
        } else {
            emptyView.setNoDataBgDongha(noDataTipRes);
        }
    }

    /**
     * Keeps the content container and the empty view mutually exclusive, so exactly one of them is
     * visible.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            detailContainer.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            detailContainer.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void releaseResources() {
        setContentVisible(false);
        emptyView.setLoadingLayout(true);
    }
}

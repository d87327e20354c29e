/*
 * Shows a stress-index detail view: a range and an average figure, a four-band percentage legend,
 * a ring chart of those percentages and a pillar chart of readings over a period. bindData is the
 * entry point: it stores the VO in the data field, clears the ring list, shows the content (which
 * fills the statistics from that field), picks the average title for the period type, then builds
 * the pillar points and the ring slices. An empty view covers the loading, no-data and no-network
 * states, and a tap on it goes back to loading and calls the host's reload listener. styleMode is
 * fixed at construction and moves the relaxed/normal boundary to 30 in MODE_NEW and 40 in
 * MODE_OLD, in both the legend text and the pillar colours.
 */
package com.lanmenix.iot.bracelet.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmenix.iot.bracelet.detail.view.BaseDetailLayout;
import com.lanmenix.iot.bracelet.detail.view.DataDescribeForDetailView;
import com.lanmenix.iot.bracelet.detail.view.DataFourDetailView;
import com.lanmenix.iot.bracelet.entity.vo.StressIndexDetailVO;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.healthdata.HealthTool;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.chart.PillarChart;
import com.lanmenix.iot.common.widgets.chart.PillarData;
import com.lanmenix.iot.common.widgets.chart.RingChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StressIndexDetailLayout extends BaseDetailLayout<StressIndexDetailVO> {
    private LinearLayout contentLayout;
    private DataFourDetailView dataFourView;
    private DataDescribeForDetailView describeView;
    /**
     * Two titles, range then average; bindData replaces index 1 with the period-specific average
     * title.
     */
    private String[] titles;
    private int noDataTip;
    private RingChart ringChart;
    private PillarChart pillarChart;
    private DetailEmptyView emptyView;
    private OnClickListener reloadClickListener;
    /**
     * Text sizes in pixels for the large value text and its small suffix, worked out from 30sp and
     * 12sp in initView.
     */
    private int largeSizePx;
    private int smallSizePx;
    /**
     * Chosen once in the constructor and never changed, so one instance always uses the same band
     * boundaries.
     */
    private final StyleMode styleMode;

    enum StyleMode {
        MODE_OLD,
        MODE_NEW
    }

    public StressIndexDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, StyleMode styleMode) {
        super(context, attrs, defStyleAttr);
        this.styleMode = styleMode;
        // Runs after styleMode is assigned, so anything initView sets up can already read it.
        initView(context);
    }

    public StressIndexDetailLayout(Context context, StyleMode styleMode) {
        this(context, null, styleMode);
    }

    public StressIndexDetailLayout(Context context, AttributeSet attrs, StyleMode styleMode) {
        this(context, attrs, 0, styleMode);
    }

    private void initView(Context context) {
        // The cast needs the context to be an Activity; any other Context throws
        // ClassCastException here.
        ScreenUtils screenUtils = ScreenUtils.getInstance((Activity) context);
        LayoutInflater.from(context).inflate(com.lanmenix.iot.bracelet.R.layout.lx_sp_layout_stressindex_detail, this);
        dataFourView = findViewById(com.lanmenix.iot.bracelet.R.id.v_data_four);
        describeView = findViewById(com.lanmenix.iot.bracelet.R.id.v_des_five);
        pillarChart = findViewById(com.lanmenix.iot.bracelet.R.id.stressChart);
        //data 的大字体默认大小
        largeSizePx = screenUtils.spToPx(getResources(), 30);
        smallSizePx = screenUtils.spToPx(getResources(), 12);
        contentLayout = findViewById(com.lanmenix.iot.bracelet.R.id.ll_detail);
        emptyView = findViewById(com.lanmenix.iot.bracelet.R.id.view_empty);
        ringChart = findViewById(com.lanmenix.iot.bracelet.R.id.ringChart);
        titles = new String[]{getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_rang), getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_avg)};
        dataFourView.setTitleItem(titles);
        // Must come after emptyView is found above, because it sets the loading state and the
        // click handler on it.
        initEmptyClick();
    }

    /**
     * 设置无数据的时候背景图
     */
    public void setNoDataTip(int noDataTip) {
        this.noDataTip = noDataTip;
    }


    /**
     * 设置无数据/无网络重新加载回调
     */
    public void setReLoadClick(OnClickListener reloadClickListener) {
        this.reloadClickListener = reloadClickListener;
    }


    /**
     * 无网络/加载重试控件
     */
    private void initEmptyClick() {
        // The view starts in the loading state until bindData, initLayout or refreshData replaces
        // it.
        emptyView.setLoadingLayout(true);
        emptyView.setOnClickListener(this::onEmptyClick);
    }

    private void onEmptyClick(View view) {
        // Loading is shown before the listener runs; with no listener set, the view stays in the
        // loading state.
        emptyView.setLoadingLayout(true);
        if (null != reloadClickListener) {
            reloadClickListener.onClick(view);
        }
    }

    /**
     * 更新统计数据显示
     */
    private void refreshStatistics() {
        // Called from showContent, so every time content becomes visible the statistics are
        // rebuilt from the current data field.
        updateStatistics();
    }

    /**
     * 更新统计数据
     */
    private void updateStatistics() {
        // A day with no readings has no count (CardDataUtil.getStressDistribution).
        if (data == null || data.getCount() == null) {
            return;
        }

        //范围值
        String rang;
        // Only positive values count as present, e.g. min 12 and max 85 gives "12-85", min 0 and
        // max 40 gives "40".
        if (data.getMin() > 0 && data.getMax() > 0) {
            //此时两者都>0表示有数据
            rang = data.getMin() + "-" + data.getMax();
        } else if (data.getMin() > 0) {
            rang = String.valueOf(data.getMin());
        } else if (data.getMax() > 0) {
            //范围数据
            rang = String.valueOf(data.getMax());
        } else {
            rang = "Null";
        }

        // Expects four comma-separated counts, one per band in STRESS_COLORS order; any other
        // count makes buildColorPairs return null and the legend is not updated.
        String[] countList = data.getCount().split(",");

        Spannable[] spans = new Spannable[6];
        //范围
        spans[0] = StringUtil.createSizedSpannable(rang, "", largeSizePx, smallSizePx);

        //平均值
        spans[1] = StringUtil.createColoredSpannable("" + data.getAvg(), "", largeSizePx, 0, 0);
        dataFourView.setDataItem(spans);


        List<Pair<Integer, Integer>> pairList = buildColorPairs(countList);
        // More than three pairs means all four bands exist, so indexes 0 to 3 below are in range.
        if (pairList != null && pairList.size() > 3) {
            //压力百分比
            DataDescribeForDetailView.TitleData[] titleData = new DataDescribeForDetailView.TitleData[4];
            // The band labels follow getStressColor: relaxed is 1-29 in MODE_NEW and below 40 in
            // MODE_OLD, and normal starts at whichever of those boundaries applies.
            titleData[0] = new DataDescribeForDetailView.TitleData(getResources().getColor(pairList.get(0).first),
                    getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_relax) + (styleMode == StyleMode.MODE_NEW ? " 1-29" : " <40"), pairList.get(0).second + "%");
            titleData[1] = new DataDescribeForDetailView.TitleData(getResources().getColor(pairList.get(1).first),
                    getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_normal) + (styleMode == StyleMode.MODE_NEW ? " 30-59" : " 40-59"), pairList.get(1).second + "%");
            // 60-79
            titleData[2] = new DataDescribeForDetailView.TitleData(getResources().getColor(pairList.get(2).first),
                    getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_medium) + " 60-79", pairList.get(2).second + "%");
            // 80-100
            titleData[3] = new DataDescribeForDetailView.TitleData(getResources().getColor(pairList.get(3).first),
                    getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_high) + " 80-100", pairList.get(3).second + "%");
            describeView.setTitleItem(titleData);
        }
    }


    /**
     * Shared with updateStatistics, which reads it rather than taking a parameter, so it must be
     * set before showContent runs.
     */
    private StressIndexDetailVO data;

    /**
     * type selects the period: 0 is a day of hourly pillars and 1 to 3 use the VO's data model
     * with week, month and year labels; any other value keeps the current average title and the
     * previous label settings.
     */
    @Override
    public void bindData(StressIndexDetailVO data, final int type) {
        StressIndexDetailVO model;
        if (data == null) {
            LogUtil.saveDebug("data is null");
            return;
        }
        LogUtil.debugAndSave("StressIndexDetailVO--->" + data, LogPath.HEALTH_DETAIL);
        model = data;
        // Assigned before showContent so that the statistics it refreshes come from this VO.
        this.data = model;
        //先清空数据并显示内容
        ringDataList.clear();
        showContent();
        switch (type) {
            case 0:
                titles[1] = getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_avg);
                break;
            case 1:
                titles[1] = getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_avg_week);
                break;
            case 2:
                titles[1] = getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_avg_month);
                break;
            case 3:
                titles[1] = getResources().getString(com.lanmenix.iot.bracelet.R.string.band_pressure_avg_year);
                break;
            default:
                break;
        }

        // Six grid-line colours; only the fourth differs from the rest.
        Integer[] xColors = {getResources().getColor(R.color.color_26000000),
                getResources().getColor(R.color.color_26000000),
                getResources().getColor(R.color.color_26000000),
                getResources().getColor(R.color.color_FFF3BC68),
                getResources().getColor(R.color.color_26000000),
                getResources().getColor(R.color.color_26000000)
        };
        pillarChart.setXLineCoLor(new ArrayList<>(Arrays.asList(xColors)));
        updateStatistics();

        dataFourView.setTitles(titles, com.lanmenix.iot.bracelet.R.color.color_FF3D3E78);

        List<PillarData> dataList = new ArrayList<>();
        PillarData pillarData;
        PillarData.Position position;

        // An empty day shows the no-data state and returns before the ring chart is touched, so
        // the ring keeps whatever it had.
        if (type == 0) {
            if (null == data.getItems() || data.getItems().size() <= 0) {
                //图表无数据
                pillarChart.setData(null, PillarData.DataType.STRESS);
                initLayout();
                return;
            }
            List<HealthTool.Value> values = HealthTool.buildStressValues(data.getItems());
            for (int index = 0; index < values.size(); index++) {
                LogUtil.debugAndSave("压力详情:--->时间：" + values.get(index).getTime() + "最小值：" + values.get(index).getMin() + "  最大值:" + values.get(index).getAvg(), LogPath.HEALTH_DETAIL);
                // The average is truncated to int for the pillar and for its colour, e.g. 59.9
                // becomes 59 and stays in the normal band.
                position = new PillarData.Position(values.get(index).getTime(), (int) values.get(index).getAvg(),
                        values.get(index).getMin());
                position.setPosDescribe(getTimeRangeText(values.get(index).getTime()) + "\n" + getResources().getString(com.lanmenix.iot.bracelet.R.string.stress_index) + "：<bold> " + (int) values.get(index).getAvg() + "<bold>");
                pillarData = new PillarData(position, 10, getStressColor((int) values.get(index).getAvg()));
                dataList.add(pillarData);
            }
            // 24 lines for the day view, labelled every six hours by TIME_LABELS.
            pillarChart.setYLineCount(24);
            pillarChart.setLabels(TIME_LABELS, PillarChart.YTextType.Day_Type);
        } else {
            // The week view labels come from the model's time strings, while month and year use
            // 1-based positions, both passed through addZeroPadding.
            String[] xText = new String[data.getDataModel().times.size()];
            for (int index = 0; index < data.getDataModel().times.size(); index++) {
                xText[index] = StringUtil.addZeroPadding(type == 1 ? data.getDataModel().times.get(index) : String.valueOf((index + 1)));
            }
            pillarChart.setYLineCount(xText.length);
            if (type == 1) {
                pillarChart.setLabels(xText, PillarChart.YTextType.Week_Type);
                pillarChart.setPointWidth(getResources().getDimensionPixelSize(com.lanmenix.iot.bracelet.R.dimen.sw_dp_8));
            } else if (type == 2) {
                pillarChart.setLabels(xText, PillarChart.YTextType.Month_Type);
                pillarChart.setPointWidth(getResources().getDimensionPixelSize(com.lanmenix.iot.bracelet.R.dimen.sw_dp_4));
            } else if (type == 3) {
                pillarChart.setLabels(xText, PillarChart.YTextType.Year_Type);
                pillarChart.setPointWidth(getResources().getDimensionPixelSize(com.lanmenix.iot.bracelet.R.dimen.sw_dp_8));
            }
            // The model's points and times are turned into values that carry a describe text, used
            // below in each pillar's popup.
            List<HealthTool.Value> values = HealthTool.buildPointValues(data.getDataModel().dataPoints, data.getDataModel().times, true);
            for (int index = 0; index < values.size(); index++) {
                // A slot whose min and max are both 0 has no reading and is skipped, leaving a gap
                // in the chart rather than a zero pillar.
                if (values.get(index).getMax() == values.get(index).getMin() && values.get(index).getMin() == 0) {
                    continue;
                }
                LogUtil.debugAndSave("压力详情:--->时间：" + values.get(index).getTime() + "最小值：" + values.get(index).getMin() + "  最大值:" + values.get(index).getMax(), LogPath.HEALTH_DETAIL);
                position = new PillarData.Position(values.get(index).getTime(), (int) values.get(index).getAvg(),
                        values.get(index).getMin());
                position.setPosDescribe(values.get(index).getDescribe() + "\n" + getResources().getString(com.lanmenix.iot.bracelet.R.string.stress_index) + "：<bold> " + (int) values.get(index).getAvg() + "<bold>");
                pillarData = new PillarData(position, 10, getStressColor((int) values.get(index).getAvg()));
                dataList.add(pillarData);
            }
        }
        // The same four counts as the legend give the ring slices, each slice carrying its band
        // colour and rounded percentage.
        List<Pair<Integer, Integer>> pairList = buildColorPairs(data.getCount().split(","));
        if (pairList != null) {
            for (int i = 0; i < pairList.size(); i++) {
                RingChart.Data ringData = ringChart.createData(getResources().getColor(pairList.get(i).first),
                        pairList.get(i).second, null, null);
                ringDataList.add(ringData);
            }
            ringChart.setData(ringDataList);
        }
        // The data type carries the style flag so the chart can match the MODE_NEW or MODE_OLD
        // bands.
        pillarChart.setData(dataList, PillarData.DataType.STRESS.isNewType(styleMode == StyleMode.MODE_NEW));
    }

    /**
     * Builds a one-hour range label with two-digit hours, e.g. 8 gives "08:00-09:00" and 14 gives
     * "14:00-15:00".
     */
    private String getTimeRangeText(int time) {
        String hourRange;
        if (time < 9) {
            hourRange = "0" + time + ":00-" + "0" + (time + 1) + ":00";
        } else if (time == 9) {
            hourRange = "09:00-10:00";
        } else {
            hourRange = time + ":00-" + (time + 1) + ":00";
        }
        return hourRange;
    }

    private static final String[] TIME_LABELS = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};

    /**
     * Order matches the legend: relaxed, normal, medium, high; its length of four is the count
     * buildColorPairs requires.
     */
    private static final Integer[] STRESS_COLORS = new Integer[]{R.color.color_FF5EB0E4, R.color.color_FF89D179,
            R.color.color_FFF3BB66, R.color.color_FFF66B6B};

    private final List<RingChart.Data> ringDataList = new ArrayList<>();

    /**
     * Shows the no-data background from noDataTip, so setNoDataTip should be called before data
     * can arrive empty.
     */
    @Override
    public void initLayout() {
        setContentVisible(false);
        emptyView.setNoDataBgDongha(noDataTip);
    }

    /**
     * Hides the content and shows either the network error or the no-data background, depending on
     * connectivity at call time.
     */
    @Override
    public void refreshData() {
        setContentVisible(false);
        //无数据
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.showNetError();
        } else {
            emptyView.setNoDataBgDongha(noDataTip);
        }
    }

    /**
     * Returns the view to its initial loading state with the content hidden.
     */
    @Override
    public void releaseResources() {
        setContentVisible(false);
        emptyView.setLoadingLayout(true);

    }

    /**
     * 显示内容,隐藏无数据界面
     */
    public void showContent() {
        setContentVisible(true);
        //更新统计数据
        refreshStatistics();
    }

    /**
     * Exactly one of the content layout and the empty view is visible after each call.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            contentLayout.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            contentLayout.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * 根据压力值返回图表颜色
     */
    private Integer getStressColor(int stressValue) {
        if (styleMode == StyleMode.MODE_NEW) {
            if (stressValue < 30) {
                return getResources().getColor(R.color.color_FF63B2E4);
            }
        } else {
            if (stressValue < 40) {
                return getResources().getColor(R.color.color_FF63B2E4);
            }
        }
        if (stressValue < 60) {
            return getResources().getColor(R.color.color_FF89D17A);
        } else if (stressValue < 80) {
            return getResources().getColor(R.color.color_FFF3BC68);
        } else {
            return getResources().getColor(R.color.color_FFF66F6F);
        }
    }

    /**
     * Turns the four band counts into (colour resource, percent) pairs in band order, returning
     * null when the count of entries is not four.
     */
    private List<Pair<Integer, Integer>> buildColorPairs(String[] countList) {
        if (STRESS_COLORS.length != countList.length) {
            LogUtil.debugCallerAndSave("压力数据类型与颜色值不匹配", LogPath.HEALTH_DATA);
            return null;
        }
        List<Pair<Integer, Integer>> colorPairs = new ArrayList<>();
        //总的数据值
        int total = 0;
        for (int i = 0; i < STRESS_COLORS.length; i++) {
            // Entries must be integers; Integer.parseInt throws NumberFormatException on anything
            // else.
            total += Integer.parseInt(countList[i]);
        }

        for (int i = 0; i < STRESS_COLORS.length; i++) {
            // Each share is rounded separately, e.g. counts 2,5,3,0 give 20,50,30,0, but 1,1,1,0
            // give 33,33,33,0, so the total may be off 100.
            float per = Math.round(Integer.parseInt(countList[i]) * 100.0f / total);
            colorPairs.add(new Pair<>(STRESS_COLORS[i], (int) per));
        }
        return colorPairs;
    }
}

/*
 * Shows one page of blood-oxygen detail: a pillar chart of min-max readings, a two-item summary of
 * range and average, and a legend for the normal and hypoxemia bands. An empty view stands in when
 * there is nothing to show and displays loading, a network error or a no-data tip. bindData draws
 * an hourly chart for type 0, or a chart over the data model's time slots for types 1 to 3. It
 * then stores the value object and reveals the content. contentLayout and emptyView are always
 * toggled together through setContentVisible, so one is visible and the other gone.
 */
package com.lanmenix.iot.bracelet.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.view.BaseDetailLayout;
import com.lanmenix.iot.bracelet.detail.view.DataDescribeForDetailView;
import com.lanmenix.iot.bracelet.detail.view.DataFourDetailView;
import com.lanmenix.iot.bracelet.entity.vo.BloodOxgenDetailVO;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.healthdata.HealthTool;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.chart.PillarChart;
import com.lanmenix.iot.common.widgets.chart.PillarData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BloodOxygenDetailLayout extends BaseDetailLayout<BloodOxgenDetailVO> {

    private DataFourDetailView dataFourView;
    private DataDescribeForDetailView describeView;
    private PillarChart chart;
    /**
     * Used as padding arguments to StringUtil.createColoredSpannable for the summary values,
     * converted from 28 and 12 sp through ScreenUtils.
     */
    private int sidePadding;
    private int innerPadding;
    private LinearLayout contentLayout;
    private ScreenUtils screenUtils;
    /**
     * Resource id chosen by the hosting fragment from the period type; it stays 0 until
     * setNoDataTip is called.
     */
    private int noDataTip;
    private DetailEmptyView emptyView;
    /**
     * Optional; onReloadClick forwards to it only when it is non-null.
     */
    private View.OnClickListener reloadClickListener;
    private DataDescribeForDetailView.TitleData[] titleItems;

    public BloodOxygenDetailLayout(Context context, Device device) {
        this(context, (AttributeSet) null);
    }

    public BloodOxygenDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodOxygenDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The context is cast to Activity, so this layout must be created with an Activity context
        // or the constructor throws ClassCastException.
        screenUtils = ScreenUtils.getInstance((Activity) context);
        LayoutInflater.from(context).inflate(R.layout.lx_sp_layout_oxgen_detail, this);
        dataFourView = findViewById(R.id.v_data_four);
        describeView = findViewById(R.id.v_des_five);
        chart = findViewById(R.id.bloodoxygenChart);
        sidePadding = screenUtils.spToPx(getResources(), 28);
        innerPadding = screenUtils.spToPx(getResources(), 12);
        contentLayout = findViewById(R.id.ll_detail);
        emptyView = findViewById(R.id.view_empty);
        // The legend has two bands, normal at 90-100% and hypoxemia below 90%, and each has its
        // own color.
        titleItems = new DataDescribeForDetailView.TitleData[]{
                new DataDescribeForDetailView.TitleData(getResources().getColor(com.lanmenix.iot.common.R.color.color_06CBD1), getResources().getString(R.string.band_blood_oxygen_grade_normal), "90-100%"),
                new DataDescribeForDetailView.TitleData(getResources().getColor(com.lanmenix.iot.common.R.color.color_FFF87A1B), getResources().getString(R.string.band_blood_oxygen_grade_hypoxemia), "<90%")
        };
        describeView.setTheme(getResources().getString(R.string.band_health_blood_title1));
        describeView.setTitleItem(titleItems);
        // The click handler is bound once here, and the listener it forwards to can still be
        // replaced later through setReLoadClick.
        bindEmptyClick();
    }

    public void setNoDataTip(int noDataTip) {
        this.noDataTip = noDataTip;
    }

    public void setReLoadClick(View.OnClickListener reloadClickListener) {
        this.reloadClickListener = reloadClickListener;
    }

    private void bindEmptyClick() {
        emptyView.setOnClickListener(v ->
                onReloadClick(v)
        );
    }

    /**
     * 重新加载
     */
    private void onReloadClick(View v) {
        // The empty view switches to loading before the listener runs, so a tap gives visible
        // feedback even when no listener is set.
        emptyView.setLoadingLayout(true);
        if (reloadClickListener != null) {
            reloadClickListener.onClick(v);
        }
    }

    private void showDataSummary() {
        List<Spannable> datas = new ArrayList<>();
        // The first item is the range: min 92 and max 99 give "92-99" with a " %" suffix. The
        // second item is the average. Both read this.data, so it must be assigned before this
        // runs.
        datas.add(StringUtil.createColoredSpannable(data.getMin() + "-" + data.getMax(), " %", sidePadding, innerPadding
                , getContext().getResources().getColor(com.lanmenix.iot.common.R.color.color_8c000000)));
        datas.add(StringUtil.createColoredSpannable(data.getAvg() + "", " %", sidePadding, innerPadding
                , getContext().getResources().getColor(com.lanmenix.iot.common.R.color.color_8c000000)));
        dataFourView.setDataItem(datas.toArray(new Spannable[datas.size()]));
    }

    @Override
    public void bindData(BloodOxgenDetailVO data, int type) {
        if (data != null) {
            List<String> titles = new ArrayList<>();
            // Titles are added only for types 0 to 3, and any other type passes an empty title
            // array to the summary view.
            if (type == 0 || type == 1 || type == 2 || type == 3) {
                titles.add(getResources().getString(R.string.link_home_detail_bo_rang));
                titles.add(getResources().getString(R.string.link_avg_oxygen_saturation));
            }
            dataFourView.setTitles(titles.toArray(new String[titles.size()]), R.color.color_FF00DBE1);
            List<PillarData> pillarDatas = new ArrayList<>();
            if (type == 0) {
                // With no hourly items the chart is cleared and the empty view is shown, and
                // this.data keeps whatever value it had before.
                if (data.getItems() == null || data.getItems().size() <= 0) {
                    chart.setData(null, PillarData.DataType.BLOOD_OXYGEN);
                    initLayout();
                    return;
                }

                List<HealthTool.Value> values = HealthTool.buildBloodOxygenValues(data.getItems());

                for (int i = 0; i < values.size(); i++) {
                    int min = values.get(i).getMin();
                    int max = values.get(i).getMax();
                    LogUtil.debugAndSave("血氧详情:--->时间：" + values.get(i).getTime() + "最小值：" + min + "  最大值:" + max, LogPath.homeCardDir);
                    // Each pillar is built from the hour, max and min. Its tooltip pairs an hour
                    // range such as "08:00-09:00" with the value range in bold.
                    PillarData.Position position = new PillarData.Position(values.get(i).getTime(), max, min);
                    position.setPosDescribe(formatTimeRange(values.get(i).getTime()) + "\n"
                            + getResources().getString(R.string.blood_oxygen) + "：<bold> " + formatValueRange(min, max) + "%<bold>");
                    pillarDatas.add(new PillarData(position, 10, 0));
                }
                // The chart gets 24 lines, one per hour, with labels every six hours.
                chart.setYLineCount(24);
                chart.setLabels(new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"}, PillarChart.YTextType.Day_Type);
            } else {
                // There is one label and one line per time slot. Type 1 labels come from the
                // model's slot strings, while types 2 and 3 use 1-based indices. Every label goes
                // through addZeroPadding.
                int itemSize = data.getDataModel().times.size();
                String[] dateArray = new String[itemSize];
                for (int i = 0; i < data.getDataModel().times.size(); i++) {
                    dateArray[i] = StringUtil.addZeroPadding(type == 1 ? data.getDataModel().times.get(i) : String.valueOf(i + 1));
                }
                chart.setYLineCount(itemSize);
                // Month uses the narrower sw_dp_4 point width, and week and year use sw_dp_8. Any
                // other type gets neither labels nor a point width here.
                if (type == 1) {
                    chart.setLabels(dateArray, PillarChart.YTextType.Week_Type);
                    chart.setPointWidth(getResources().getDimensionPixelSize(R.dimen.sw_dp_8));
                } else if (type == 2) {
                    chart.setLabels(dateArray, PillarChart.YTextType.Month_Type);
                    chart.setPointWidth(getResources().getDimensionPixelSize(R.dimen.sw_dp_4));
                } else if (type == 3) {
                    chart.setLabels(dateArray, PillarChart.YTextType.Year_Type);
                    chart.setPointWidth(getResources().getDimensionPixelSize(R.dimen.sw_dp_8));
                }
                List<HealthTool.Value> values = HealthTool.buildPointValues(data.getDataModel().dataPoints, data.getDataModel().times, false);
                for (int i = 0; i < values.size(); i++) {
                    // A slot is skipped only when min and max are both 0. For example, min 0 with
                    // max 0 is dropped, while min 0 with max 95 is kept.
                    if (values.get(i).getMax() != values.get(i).getMin() || values.get(i).getMin() != 0) {
                        int min = values.get(i).getMin();
                        int max = values.get(i).getMax();
                        LogUtil.debugAndSave("血氧详情:--->时间：" + values.get(i).getTime() + "最小值：" + min + "  最大值:" + max, LogPath.homeCardDir);
                        PillarData.Position position = new PillarData.Position(values.get(i).getTime(), values.get(i).getMax(), values.get(i).getMin());
                        position.setPosDescribe(values.get(i).getDescribe() + "\n"
                                + getResources().getString(R.string.blood_oxygen) + "：<bold> " + formatValueRange(min, max) + "%<bold>");
                        pillarDatas.add(new PillarData(position, 10, 0));
                    }
                }
            }
            // The chart receives four x-line colors, and the third differs from the other three;
            // they are handed over as a new ArrayList built from this array.
            Integer[] remarkColors = {getContext().getResources().getColor(com.lanmenix.iot.common.R.color.color_26000000)
                    , getContext().getResources().getColor(com.lanmenix.iot.common.R.color.color_26000000)
                    , getContext().getResources().getColor(com.lanmenix.iot.common.R.color.color_FFF3BC68)
                    , getContext().getResources().getColor(com.lanmenix.iot.common.R.color.color_26000000)
            };
            chart.setXLineCoLor(new ArrayList<>(Arrays.asList(remarkColors)));
            chart.setData(pillarDatas, PillarData.DataType.BLOOD_OXYGEN);
            // data is stored before showChart because showDataSummary reads it.
            this.data = data;
            showChart();
        } else {
            // A null value object shows the empty view and leaves the chart untouched.
            initLayout();
        }
    }

    private String formatTimeRange(int startHour) {
        // Hours below 9 pad both ends, so 8 gives "08:00-09:00". Hour 9 is handled apart because
        // its end hour, 10, takes no padding. From 10 on no padding is added, so 13 gives
        // "13:00-14:00".
        if (startHour < 9) {
            return "0" + startHour + ":00-0" + (startHour + 1) + ":00";
        } else if (startHour == 9) {
            return "09:00-10:00";
        } else {
            return startHour + ":00-" + (startHour + 1) + ":00";
        }
    }

    private String formatValueRange(int min, int max) {
        // Equal bounds collapse to one number, so 95 and 95 give "95"; otherwise 92 and 98 give
        // "92-98".
        if (min == max) {
            return String.valueOf(min);
        } else {
            return min + "-" + max;
        }
    }


    @Override
    public void initLayout() {
        setContentVisible(false);
        // Being offline takes priority, so a missing connection is reported instead of the no-data
        // tip.
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.showNetError();
        } else {
            emptyView.setNoDataBgDongha(noDataTip);
        }
    }

    @Override
    public void refreshData() {
        // This does the same as initLayout: it hides the content and shows either the network
        // error or the no-data tip.
        setContentVisible(false);
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.showNetError();
        } else {
            emptyView.setNoDataBgDongha(noDataTip);
        }
    }

    @Override
    public void releaseResources() {
        // Puts the page into loading; both fragments call this before asking their presenter for
        // new data.
        setContentVisible(false);
        emptyView.setLoadingLayout(true);
    }

    public void showChart() {
        // The content is made visible first, and then the summary is filled in from this.data.
        setContentVisible(true);
        showDataSummary();
    }

    private void setContentVisible(boolean visible) {
        if (visible) {
            contentLayout.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        } else {
            contentLayout.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }
}

/*
 * Home card showing the latest sleep duration as hours and minutes, a sleep-stage bar chart and
 * its start and end time labels. initView inflates the layout, sets 00:00 and 24:00 labels, seeds
 * the chart with a one-minute placeholder and shows 0 and 0. initSleepLabel hides the chart and
 * shows the flat bar line each time it runs, so refreshData reveals the chart only when stage
 * items exist. refreshData always stamps the current month and day, then either fills the card
 * from data dated today or resets it.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.model.HealthSleepBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.SleepDataVO;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.NumTextView;
import com.lanmenix.link.sport.customview.charter.CharterXLabels;
import com.lanmenix.link.sport.modules.home.views.SleepBarChart;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.link.sport.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class DongHaSleepCardView extends LinearLayout {
    private CharterXLabels sleepLabel;
    private SleepBarChart sleepChart;
    private NumTextView tvCardDataHour;
    private NumTextView tvCardDataMin;
    private TextView tvTips, tvTime;
    private View barLine;

    public DongHaSleepCardView(Context context) {
        this(context, null);
    }

    public DongHaSleepCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DongHaSleepCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(context).inflate(R.layout.layout_dongha_sleep, this);

        sleepLabel = (CharterXLabels) findViewById(R.id.sleep_charter_label);
        sleepChart = (SleepBarChart) findViewById(R.id.chart_sleep);

        tvCardDataHour = (NumTextView) findViewById(R.id.tv_card_data_hour);
        tvCardDataMin = (NumTextView) findViewById(R.id.tv_card_data_min);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        barLine = findViewById(R.id.barLine);
        tvTime = (TextView) findViewById(R.id.spTimeTv);
        initSleepLabel("00:00", "24:00");
        initSleepChart();

        setCardData("0", "0");
    }

    public void setCardData(String hour, String minute) {
        tvCardDataHour.setText(hour);
        tvCardDataMin.setText(minute);
    }

    private void initSleepChart() {
        Resources resources = getResources();
        // Colours are given to the chart in the order awake, shallow, deep, so this array order
        // must match the chart's status indexing.
        int[] mColors = new int[3];
        mColors[0] = resources.getColor(R.color.sleep_awake_color);
        mColors[1] = resources.getColor(R.color.sleep_shallow_color);
        mColors[2] = resources.getColor(R.color.sleep_deep_color);
        sleepChart.setColors(mColors);

        // A one-item placeholder (total 1 minute, offset 1, status 1) gives the chart non-empty
        // data; the chart itself stays hidden because initSleepLabel ran first.
        HealthSleepBean sleepBean = new HealthSleepBean();
        sleepBean.setTotalSleepMinutes(1);

        List<HealthSleepItemBean> mSleepData = new ArrayList<>();
        HealthSleepItemBean itemBean = new HealthSleepItemBean();
        itemBean.setOffsetMinute(1);
        itemBean.setSleepStatus(1);
        mSleepData.add(itemBean);

        sleepChart.setDatas(sleepBean, mSleepData);
    }

    /**
     * Besides setting the labels, this hides the chart and shows the bar line, so any caller that
     * wants the chart visible must show it afterwards.
     */
    private void initSleepLabel(String startTime, String endTime) {
        String[] mDateLabel = new String[]{startTime, endTime};
        sleepLabel.setValues(mDateLabel);
        sleepLabel.setStickyEdges(true);
        sleepLabel.setLabelColor(getResources().getColor(R.color.home_chart_time_color));
        sleepLabel.setLabelSize(ScreenUtils.getInstance((Activity) getContext()).spToPx(getResources(), 10));
        sleepChart.setVisibility(View.INVISIBLE);
        barLine.setVisibility(View.VISIBLE);
    }

    public void refreshData(SleepDataVO sleepData) {
        // Runs before the null check, so even null data updates the displayed date.
        tvTime.setText(DateUtil.getCurrentMonth() + "/" + DateUtil.getCurrentDay());
        if (sleepData == null) {
            return;
        }
        String sleepDay = sleepData.getLastDate();
        String currDay = DateUtil.getCurrentFormtDate();
        if (currDay != null && sleepDay != null && currDay.equals(sleepDay)) {
            LogWriteUtil.homeData_log("正常刷新首页睡眠数据：【" + currDay + "】" + sleepData.toString());
            // Both labels default to "--"; with an end time the start is derived from the end
            // hour, end minute and total sleep through CommonUtil.timeFormat, and an explicit
            // start time then overrides that.
            String endTime = "--";
            String startTime = "--";
            if (StringUtil.isValidString(sleepData.getEndTime())) {
                endTime = sleepData.getEndTime();
                startTime = CommonUtil.timeFormat(sleepData.getEndH(), sleepData.getEndM(), sleepData.getTotalSleepTime(), getContext(), false, true);
            }
            if (StringUtil.isValidString(sleepData.getStartTime())) {
                startTime = sleepData.getStartTime();
            }
            initSleepLabel(startTime, endTime);
            if (StringUtil.isValidString(sleepData.getLastValue())) {
                int totalSleep = NumUtil.parseIntOrZero(sleepData.getLastValue());
                // "%2d" pads to width two with a space: 425 minutes gives " 7" hours and " 5"
                // minutes.
                String h = String.format("%2d", totalSleep / 60);
                String minute = String.format("%2d", (totalSleep % 60));
                setCardData(h, minute);
            }
            sleepData.setLastItems(sleepData.getLastItems());
            //设置睡眠数据
            HealthSleepBean sleepBean = new HealthSleepBean();
            // The bean carries only the total sleep minutes; it is passed to the chart with the
            // items and used for the change check below.
            List<HealthSleepItemBean> mSleepData = sleepData.getSleepItems();
            sleepBean.setTotalSleepMinutes(sleepData.getTotalSleepTime());
            // With no items the tips text stays as it was and the chart stays hidden with the bar
            // line showing, as initSleepLabel left them.
            if (mSleepData != null && !mSleepData.isEmpty()) {
                tvTips.setVisibility(View.GONE);
                barLine.setVisibility(View.GONE);
                sleepChart.setVisibility(View.VISIBLE);
                // The chart is redrawn only when it has no data yet or when its stored data's
                // toString differs from the new bean's.
                if (sleepChart.getSleepData() == null) {
                    sleepChart.setDatas(sleepBean, mSleepData);
                } else {
                    if (!sleepChart.getSleepData().toString().equals(sleepBean.toString())) {
                        sleepChart.setDatas(sleepBean, mSleepData);
                    }
                }
            }
        } else {
            // Data from another day, or with no date, resets the labels to 00:00 and 24:00, shows
            // 0 and 0, and shows the tips and bar line with the chart hidden.
            LogWriteUtil.homeData_log("刷新首页睡眠数据：【" + currDay + "】" + sleepData.toString());
            initSleepLabel("00:00", "24:00");
            setCardData("0", "0");
            tvTips.setVisibility(View.VISIBLE);
            barLine.setVisibility(View.VISIBLE);
            sleepChart.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Renders one day's sleep summary card: a bar chart that ignores clicks, an hour and minute total,
 * an update date, and start and end time labels. The constructor inflates the layout and seeds the
 * chart with an empty 00:00 to 24:00 range. It then calls bindData(null), which goes to resetData,
 * so a new card starts with the total group hidden. Callers later pass a SleepDataVO to bindData,
 * which fills the date, the total and the chart from it. A null value, or one with a null last
 * date, resets the card to the same defaults.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.lanmenix.R;
import com.lanmenix.iot.common.model.HealthSleepBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.vo.SleepDataVO;
import com.lanmenix.iot.common.widgets.chart.SleepBarDetailChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 当天睡眠卡片
 */
public class SleepCardView extends LinearLayout {

    private SleepBarDetailChart sleepChart;
    private TextView hourText;
    private TextView minText;
    private TextView updateTimeText;
    private Group totalTimeGroup;
    private TextView startTimeText;
    private TextView endTimeText;

    public SleepCardView(Context context) {
        super(context);
        initViews(context);
        bindData(null);
    }

    /**
     * Must run before bindData because it assigns every view field. The chart is marked as a home
     * card and given no items, so it draws an empty full-day axis.
     */
    protected void initViews(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.lx_layout_dongha_sleep, this);
        sleepChart = findViewById(R.id.chart_sleep);
        sleepChart.setHasClick(false);
        hourText = findViewById(R.id.tv_card_data_hour);
        minText = findViewById(R.id.tv_card_data_min);
        updateTimeText = findViewById(R.id.spTimeTv);
        startTimeText = findViewById(R.id.start_time);
        endTimeText = findViewById(R.id.end_time);

        sleepChart.setHomeCard(true);
        sleepChart.setSleepData(new ArrayList<>(), "00:00", "24:00");
        startTimeText.setText("00:00");
        endTimeText.setText("24:00");
        updateTimeText.setText(DateUtil.formatDateMedium(new Date()));

        totalTimeGroup = findViewById(R.id.group_total_time);
    }

    public void showSleepTotal(String h, String m) {
        totalTimeGroup.setVisibility(VISIBLE);
        hourText.setText(h);
        minText.setText(m);
    }

    public void bindData(SleepDataVO sleepDataVO) {
        if (sleepDataVO != null && sleepDataVO.getLastDate() != null) {
            try {
                // If the last date cannot be parsed, the method returns here. The total, the chart
                // and the time labels keep whatever an earlier bind put there.
                Date lastDate = DateUtil.toDate(Long.parseLong(sleepDataVO.getLastDate()));
                updateTimeText.setText(DateUtil.formatDateMedium(lastDate));

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Both labels default to "--". The wake time comes from the end time. A sleep time is
            // first derived by TimeUtil from the end hour, end minute and total sleep, and is then
            // replaced by the start time when one is given.
            String sleepTime = "--";
            String wakeTime = "--";
            if (StringUtil.isValidString(sleepDataVO.getEndTime())) {
                wakeTime = sleepDataVO.getEndTime();
                sleepTime = TimeUtil.formatTimeOfDay(sleepDataVO.getEndH(), sleepDataVO.getEndM(),
                        sleepDataVO.getTotalSleepTime(), getContext(), false, true);
            }
            if (StringUtil.isValidString(sleepDataVO.getStartTime())) {
                sleepTime = sleepDataVO.getStartTime();
            }
            if (StringUtil.isValidString(sleepDataVO.getLastValue())) {
                // The last value is split by integer division and remainder, and each part is
                // padded to width 2; for 455 the hour field is " 7" and the minute field is "35".
                // When the value is not valid, the total group keeps its previous visibility.
                int total = NumUtil.parseIntOrZero(sleepDataVO.getLastValue());
                showSleepTotal(String.format("%2d", total / 60), String.format("%2d", total % 60));
            }

            sleepDataVO.setLastItems(sleepDataVO.getLastItems());
            HealthSleepBean sleepBean = new HealthSleepBean();
            List<HealthSleepItemBean> sleepItemBeanList = sleepDataVO.getSleepItems();
            sleepBean.setTotalSleepMinutes(sleepDataVO.getTotalSleepTime());
            // With no sleep items the method stops before touching the chart, so the chart and the
            // start and end labels keep their previous contents rather than being cleared.
            if (sleepItemBeanList == null || sleepItemBeanList.isEmpty()) {
                return;
            }
            sleepChart.setSleepData(sleepItemBeanList, sleepTime, wakeTime);
            startTimeText.setText(sleepTime);
            endTimeText.setText(wakeTime);
        } else {
            resetData();
        }
    }

    /**
     * Restores the state initViews sets up and also hides the total group.
     */
    private void resetData() {
        totalTimeGroup.setVisibility(GONE);
        updateTimeText.setText(DateUtil.formatDateMedium(new Date()));
        sleepChart.setSleepData(new ArrayList<>(), "00:00", "24:00");
        startTimeText.setText("00:00");
        endTimeText.setText("24:00");
    }
}

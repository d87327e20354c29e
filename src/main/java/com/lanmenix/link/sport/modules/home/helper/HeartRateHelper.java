/*
 * Turns heart-rate samples from three sources (a sleep detail, a day's detail list and a home
 * summary array) into Jchart points and feeds them to one JcoolGraph with gradient colors and a
 * three-label Y axis. Each init method clears the shared point list and resets the min/max fields.
 * It then adds points one at a time while calculateMinAndMax updates those fields, and finally
 * setLineChartData pushes the points and axis range to the chart. Because the list and fields are
 * reused, the most recent init call decides what the chart shows.
 */
package com.lanmenix.link.sport.modules.home.helper;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.vo.HeartDataVO;
import com.lanmenix.iot.common.vo.SleepDitailVO;
import com.lanmenix.link.sport.customview.jgraph.graph.JcoolGraph;
import com.lanmenix.link.sport.customview.jgraph.models.Jchart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HeartRateHelper {
    private JcoolGraph lineChart;
    /**
     * Shared point buffer, rebuilt by each init method and handed to the chart in
     * setLineChartData.
     */
    List<Jchart> lines = new ArrayList<>();
    /**
     * Smallest non-zero rate seen so far; 0 means no non-zero sample yet.
     */
    private int minxHeartrate;
    private int maxHeartrate;

    public HeartRateHelper(JcoolGraph lineChart) {
        this.lineChart = lineChart;
        lineChart.setLineShowStyle(0);
        lineChart.setJump0(true);
    }

    /**
     * 显示睡眠详细心率数据
     */
    public void initSleepDetailHeartRateData(SleepDitailVO data, RelativeLayout rlSleepHeartRate, TextView tvSleepHrNoData) {
        lines.clear();
        minxHeartrate = 0;
        maxHeartrate = 0;
        // The chart is swapped for the no-data text when there are no items or when max equals
        // min. Max equals min for a single sample, all-equal samples or all zeros, and in that
        // case the points are still fed to the chart.
        if (data.getHeartRateItems() != null && data.getHeartRateItems().size() > 0) {
            int length = data.getHeartRateItems().size();
            for (int i = 0; i < length; i++) {
                HealthHeartRateItemBean detail = data.getHeartRateItems().get(i);
                Jchart e1 = new Jchart(detail.getHeartRaveValue(), Color.parseColor("#ff5460"));
                e1.setXmsg("");
                lines.add(e1);
                calculateMinAndMax(detail.getHeartRaveValue());
            }
            if (maxHeartrate == minxHeartrate) {
                rlSleepHeartRate.setVisibility(View.GONE);
                tvSleepHrNoData.setVisibility(View.VISIBLE);
            }
            setLineChartData(true);
        }else{
            rlSleepHeartRate.setVisibility(View.GONE);
            tvSleepHrNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化心率详情图表
     */
    public void initHeartDetailData(List<HealthHeartRateItemBean> dataDetails, String date) {
        lines.clear();
        minxHeartrate = 0;
        maxHeartrate = 0;
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        // dataDetails must not be null. Each index stands for a 5-minute slot counted from
        // midnight. When date matches today's formatted date, slots after the current time are
        // zeroed: at 10:07 (607 minutes), index 121 (605) keeps its value and index 122 (610)
        // becomes 0.
        for (int i = 0; i < dataDetails.size(); i++) {
            int hr = dataDetails.get(i).getHeartRaveValue();
            if (DateUtil.getCurrentFormtDate().equals(date) && i * 5 > hour * 60 + minutes){
                hr = 0;
            }
            Jchart item = new Jchart(hr, Color.parseColor("#ff5460"));
            item.setXmsg("");
            lines.add(item);
            calculateMinAndMax(hr);
        }

        setLineChartData(true);
    }

    public void initHomeHeartData(HeartDataVO heartDataVO) {
        lines.clear();
        minxHeartrate = 0;
        maxHeartrate = 0;
        float[] data = heartDataVO.getHeartItems();
        // A null array leaves the cleared list unfed, so the chart keeps what it last showed.
        if (data != null) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minutes = c.get(Calendar.MINUTE);
            for (int i = 0; i < data.length; i++) {
                float v = data[i];
                // The float is truncated, so 72.9 becomes 72.
                int hr = (int) v;
                // Unlike initHeartDetailData, this always compares against the current time,
                // treating the array as today's data.
                if (i * 5 > hour * 60 + minutes) {
                    hr = 0;
                }
                Jchart item = new Jchart(hr, Color.parseColor("#ff5460"));
                item.setXmsg("");
                lines.add(item);
                calculateMinAndMax(hr);
            }
            setLineChartData(true);
        }
    }

    private void calculateMinAndMax(int hr) {
        // Zeros are skipped for the minimum so zeroed slots do not pull it to 0. For example,
        // samples 0, 72, 65, 90 give min 65 and max 90.
        if ((minxHeartrate == 0 || minxHeartrate > hr) && hr != 0){
            minxHeartrate = hr;
        }

        if (maxHeartrate < hr){
            maxHeartrate = hr;
        }
    }

    /**
     * 心率曲线的渐变色
     */
    private int[] getShaders() {
        return new int[]{
                Color.parseColor("#FB0204"),
                Color.parseColor("#FA800C"),
                Color.parseColor("#FCDC0B"),
                Color.parseColor("#91FC20"),
                Color.parseColor("#A0DEFF")
        };
    }

    private void setLineChartData(boolean hasLabels) {
        int[] colors = getShaders();
        // getShaders returns five colors, so the gradient branch is the one taken.
        if (colors.length > 1) {
            lineChart.setPaintShaderColors(colors);
        } else {
            lineChart.setNormalColor(colors[0]);
        }
        lineChart.feedData(lines);


        if (hasLabels) {
            /** special only 3 values  */
            float center = minxHeartrate + (maxHeartrate - minxHeartrate) / 2.0f;
            List<String> graduations = new ArrayList<>();
            graduations.add(minxHeartrate + "");
            graduations.add(Math.round(center) + "");
            graduations.add(maxHeartrate + "");
            lineChart.setYaxisValues(graduations);
        }

        lineChart.setYaxisValues(minxHeartrate, maxHeartrate, 3);
        lineChart.invalidate();
    }
}

/*
 * Shows a blood oxygen card made of a headline percentage or range, a date, a no-data label and a
 * pillar chart. The constructor inflates the layout and stamps today's date, and bindData() then
 * fills every part from one BloodOxgenDataVO, building chart entries through
 * HealthTool.buildBloodOxygenValues.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.healthdata.HealthTool;
import com.lanmenix.iot.common.vo.BloodOxgenDataVO;
import com.lanmenix.iot.common.widgets.chart.PillarChartBase;
import com.lanmenix.iot.common.widgets.chart.PillarData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BloodOxygenCardView extends LinearLayout {

    private TextView dateText;
    private TextView tipsText;
    private PillarChartBase chartView;
    private TextView noDataText;

    /**
     * Field initialisers run after super(context), so getContext() is already usable here. Of the
     * four x-axis line colours the third is the accent one, and a fresh list copy is handed to the
     * chart on each bind.
     */
    private Integer[] colors = new Integer[]{
            getContext().getResources().getColor(R.color.color_E5E5E5),
            getContext().getResources().getColor(R.color.color_E5E5E5),
            getContext().getResources().getColor(R.color.color_F87A1B),
            getContext().getResources().getColor(R.color.color_E5E5E5)
    };

    public BloodOxygenCardView(Context context) {
        super(context);
        initView(context);
        // bindData returns at once for null, so a new card keeps the layout defaults and today's
        // date.
        bindData((BloodOxgenDataVO) null);
    }

    protected void initView(Context ctx) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(ctx).inflate(R.layout.layout_card_blood_oxygen, this);
        tipsText = findViewById(R.id.blood_oxygen_card_tips);
        chartView = findViewById(R.id.blood_oxygen_chat);
        noDataText = findViewById(R.id.blood_oxygen_no_data);
        dateText = findViewById(R.id.blood_oxygen_card_date);
        dateText.setText(DateUtil.formatDateMedium(new Date()));
    }

    public void bindData(BloodOxgenDataVO data) {
        if (data == null) {
            return;
        }
        // Equal positive bounds show one value, e.g. min 97 and max 97 give a single 97 with a
        // percent unit; min 95 and max 99 give two values joined by a dash; a zero or negative
        // minimum, or a minimum above the maximum, clears the text at the smaller size.
        if (data.getMinValue() == data.getMaxValue() && data.getMinValue() > 0) {
            tipsText.setTextSize(24);
            tipsText.setText(StringUtil.formatWithUnit(data.getMaxValue(), "%"));
        } else if (data.getMinValue() < data.getMaxValue() && data.getMinValue() > 0) {
            tipsText.setTextSize(24);
            tipsText.setText(StringUtil.formatWithUnit(data.getMinValue(), "%") + "-" + StringUtil.formatWithUnit(data.getMaxValue(), "%"));
        } else {
            tipsText.setTextSize(14);
            tipsText.setText("");
        }

        if (data.getBloodOxgenDatas() == null || data.getBloodOxgenDatas().isEmpty()) {
            noDataText.setVisibility(View.VISIBLE);
            dateText.setText(DateUtil.formatDateMedium(new Date()));
        } else {
            noDataText.setVisibility(View.GONE);
            // lastDate holds seconds as a string and is scaled to milliseconds, e.g. "60" becomes
            // 60000; Long.parseLong throws NumberFormatException if it is null or not numeric.
            Date date = new Date(Long.parseLong(data.getLastDate()) * 1000);
            dateText.setText(DateUtil.formatDateMedium(date));
        }

        if (data.getBloodOxgenDatas() != null && data.getBloodOxgenDatas().size() > 0) {
            List<PillarData> entryList = new ArrayList<PillarData>();
            List<HealthTool.Value> mValues = HealthTool.buildBloodOxygenValues(data.getBloodOxgenDatas());
            for ( int i = 0; i < mValues.size(); i++) {
                LogUtil.debugAndSave("血氧卡片:--->时间：" + mValues.get(i).getTime()  + "最小值：" + mValues.get(i).getMin() + "  最大值:" + mValues.get(i).getMax(), LogPath.homeCardDir);
                // Each HealthTool value becomes one pillar built from its time, max and min.
                entryList.add(new PillarData(new PillarData.Position(mValues.get(i).getTime(), mValues.get(i).getMax(), mValues.get(i).getMin()), 10,0));
            }
            chartView.setXLineCoLor(new ArrayList(Arrays.asList(colors)));
            chartView.setData(entryList, PillarData.DataType.BLOOD_OXYGEN);
        } else {
            // With no samples the chart is given null instead of a list.
            chartView.setData(null, PillarData.DataType.BLOOD_OXYGEN);
        }
    }
}

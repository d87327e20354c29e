/*
 * Draws the stress index card: a headline showing a value or range, a date, a no-data label and a
 * pillar chart. bindData first picks the headline from the min and max values. It then sets the
 * date and the no-data label from whether any stress data exists. Last, it builds one chart pillar
 * per value from HealthTool.buildStressValues, colored by getColorForStress. The style mode
 * decides both the chart type flag and the color thresholds, so bindData stores it before anything
 * is drawn.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.healthdata.HealthTool;
import com.lanmenix.iot.common.vo.StressIndexDataVO;
import com.lanmenix.iot.common.widgets.chart.PillarChartBase;
import com.lanmenix.iot.common.widgets.chart.PillarData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 压力值卡片
 */
public class StressIndexCardView extends LinearLayout {

    private PillarChartBase chartView;
    private TextView tipsText;
    private TextView dateText;
    private TextView noDataText;
    /**
     * Overwritten on every bindData. The constructor's bindData(null, null) leaves it null, and
     * null never equals MODE_NEW, so the old-mode path is taken until a caller passes a style.
     */
    private StyleMode styleMode = StyleMode.MODE_NEW;
    enum StyleMode {
        MODE_OLD,
        MODE_NEW

    }

    public StressIndexCardView(Context context) {
        super(context);
        initViews(context);
        bindData(null, null);
    }

    protected void initViews(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_card_pressure, this);
        tipsText = findViewById(R.id.pressure_card_tips);
        chartView = findViewById(R.id.pressure_chat);
        noDataText = findViewById(R.id.pressure_no_data);
        dateText = findViewById(R.id.pressure_card_date);
        dateText.setText(DateUtil.formatDateMedium(new Date()));
    }

    public void bindData(StressIndexDataVO stressIndexDataVO, StyleMode style) {
        styleMode = style;

        // Equal positive values show one number (45 and 45 give "45"). A positive min below the
        // max shows a range (35 and 62 give "35-62"). Anything else, including a zero min, shows
        // empty text at the smaller size.
        if (stressIndexDataVO != null && stressIndexDataVO.getMinValue() == stressIndexDataVO.getMaxValue() && stressIndexDataVO.getMinValue() > 0) {
            tipsText.setTextSize(24);
            tipsText.setText(stressIndexDataVO.getMaxValue() + "");
        } else if (stressIndexDataVO != null && stressIndexDataVO.getMinValue() < stressIndexDataVO.getMaxValue() && stressIndexDataVO.getMinValue() > 0) {
            tipsText.setTextSize(24);
            tipsText.setText(stressIndexDataVO.getMinValue() + "-" + stressIndexDataVO.getMaxValue());
        } else {
            tipsText.setTextSize(14);
            tipsText.setText("");
        }

        if (stressIndexDataVO != null && stressIndexDataVO.getStressIndexDatas() != null && !stressIndexDataVO.getStressIndexDatas().isEmpty()) {
            noDataText.setVisibility(GONE);
            // The last date is read as seconds and multiplied by 1000 for Date. A non-numeric
            // string throws NumberFormatException here.
            Date stressDate = new Date((Long.parseLong(stressIndexDataVO.getLastDate())) * 1000);
            dateText.setText(DateUtil.formatDateMedium(stressDate));
        } else {
            noDataText.setVisibility(VISIBLE);
            dateText.setText(DateUtil.formatDateMedium(new Date()));
        }

        if (stressIndexDataVO != null && stressIndexDataVO.getStressIndexDatas() != null && stressIndexDataVO.getStressIndexDatas().size() > 0) {
            List<PillarData> pillarDatas = new ArrayList<>();
            List<HealthTool.Value> values = HealthTool.buildStressValues(stressIndexDataVO.getStressIndexDatas());
            for (int i = 0; i < values.size(); i++) {
                LogUtil.debugAndSave("压力卡片:--->时间："+values.get(i).getTime()+"最小值："+values.get(i).getMin() +"  最大值:"+(int)values.get(i).getAvg(), LogPath.homeCardDir);
                // Each pillar is placed by time, average and minimum, and its color comes from the
                // average truncated to int.
                pillarDatas.add(new PillarData(new PillarData.Position(values.get(i).getTime(), (int) values.get(i).getAvg(), values.get(i).getMin()), 10, getColorForStress((int) values.get(i).getAvg())));
            }
            // Six grid line colors are passed to the chart; all are the same except the fourth.
            ArrayList<Integer> xLineColor = new ArrayList<>();
            xLineColor.add(getResources().getColor(R.color.color_E5E5E5));
            xLineColor.add(getResources().getColor(R.color.color_E5E5E5));
            xLineColor.add(getResources().getColor(R.color.color_E5E5E5));
            xLineColor.add(getResources().getColor(R.color.color_FFF3BC68));
            xLineColor.add(getResources().getColor(R.color.color_E5E5E5));
            xLineColor.add(getResources().getColor(R.color.color_E5E5E5));
            chartView.setXLineCoLor(xLineColor);
            chartView.setData(pillarDatas, PillarData.DataType.STRESS.isNewType(styleMode == StyleMode.MODE_NEW));
        } else {
            // With no data the chart still gets the type flag, together with a null list.
            chartView.setData(null, PillarData.DataType.STRESS.isNewType(styleMode == StyleMode.MODE_NEW));
        }

    }

    /**
     * In new mode the bands are below 30, below 60, below 80 and the rest; for example, 65 gets
     * the third color. Old mode uses 40 instead of 30 as its first boundary, so every value below
     * 40 gets the first color, and the later bands match.
     */
    private Integer getColorForStress(int value) {
        if (styleMode == StyleMode.MODE_NEW) {
            if (value < 30) {
                return getContext().getResources().getColor(R.color.color_FF63B2E4);
            } else if (value < 60) {
                return getContext().getResources().getColor(R.color.color_FF89D17A);
            } else if (value < 80) {
                return getContext().getResources().getColor(R.color.color_FFF3BC68);
            } else {
                return getContext().getResources().getColor(R.color.color_FFF66F6F);
            }
        } else {
            if (value < 20) {
                return getContext().getResources().getColor(R.color.color_FF63B2E4);
            } else if (value < 40) {
                return getContext().getResources().getColor(R.color.color_FF63B2E4);
            } else if (value < 60) {
                return getContext().getResources().getColor(R.color.color_FF89D17A);
            } else if (value < 80) {
                return getContext().getResources().getColor(R.color.color_FFF3BC68);
            } else {
                return getContext().getResources().getColor(R.color.color_FFF66F6F);
            }
        }

    }
}

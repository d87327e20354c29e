/*
 * Home-screen card showing the latest heart rate range above a pillar chart of the recorded
 * samples. bindData chooses between a filled state, where it formats the min-max text, charts the
 * sample JSON through updateChart and shows the record's date, and an empty state showing the
 * no-data label, today's date and a cleared chart. The constructor inflates the layout and then
 * binds null, so a new card starts out empty.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.health.HeartRateDetailItemBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.healthdata.HealthTool;
import com.lanmenix.iot.common.vo.HeartDataVO;
import com.lanmenix.iot.common.widgets.chart.PillarChartBase;
import com.lanmenix.iot.common.widgets.chart.PillarData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateCardView extends LinearLayout {

    private TextView noDataView;
    private TextView tipsView;
    private TextView dateView;

    private String defaultValue = "--";

    private PillarChartBase chartView;

    /**
     * Reused buffer of parsed samples; updateChart clears it on each successful parse before
     * refilling it.
     */
    private  List<HealthHeartRateItemBean> heartItems = new ArrayList<>();
    public HeartRateCardView(Context context) {
        super(context);
        initView(context);
        bindData(null);
    }

    /**
     * Inflates the card layout into this view itself and looks up the chart and text views, so it
     * must run before bindData touches them.
     */
    protected void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_card_heart, this);

        chartView = (PillarChartBase)findViewById(R.id.heart_card_chat);

        noDataView = (TextView)findViewById(R.id.heart_no_data);
        tipsView = (TextView)findViewById(R.id.heart_card_tips);
        dateView = (TextView)findViewById(R.id.heart_card_date);
        dateView.setText(DateUtil.formatDateMedium(new Date()));

        tipsView.setText(defaultValue);
    }

    public void bindData(HeartDataVO vo) {
        String unit = getResources().getString(R.string.heart_rate_per_min);
        // Data is shown only when the sample JSON is non-empty and not exactly two characters
        // long, which rejects an empty JSON array; everything else falls to the empty state.
        if(null != vo && !TextUtils.isEmpty(vo.getLastItems()) && vo.getLastItems().length() != 2){
            String value;
            // A real range shows as min-max, e.g. 60 and 90 give "60-90"; if the minimum is not
            // below the maximum only the maximum is shown, e.g. "72".
            if (vo.getMinValue() < vo.getMaxValue()) {
                value = vo.getMinValue() + "-" + vo.getMaxValue();
            } else {
                value = String.valueOf(vo.getMaxValue());
            }
            updateChart(vo);
            SpannableStringBuilder ssb = new SpannableStringBuilder(value + unit);
            AbsoluteSizeSpan summarySize = new AbsoluteSizeSpan(24, true);
            // The number is drawn at 24dp and the unit after it at 10dp; with "60-90" the large
            // span covers characters 0 to 5 and the unit span runs from 5 to 5 plus the unit's
            // length.
            ssb.setSpan(summarySize, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan unitSize = new AbsoluteSizeSpan(10, true);
            ssb.setSpan(unitSize, value.length(), value.length() + unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(ssb);
            noDataView.setVisibility(View.GONE);
            // The date shown comes from the record's last date string, read as a long timestamp,
            // not from the current day.
            dateView.setText(DateUtil.formatDateMedium(DateUtil.toDate(Long.parseLong(vo.getLastDate()))));
        }else{
            noDataView.setVisibility(View.VISIBLE);
            dateView.setText(DateUtil.formatDateMedium(new Date()));
            chartView.setData(null,PillarData.DataType.HEART);
            tipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the JSON parses into at least one sample and the chart has been given
     * new data; a parse error returns false and keeps the chart's previous data.
     */
    private boolean updateChart(HeartDataVO vo) {
        if (vo == null || !StringUtil.isValidString(vo.getLastItems())) {
            chartView.setData(null,PillarData.DataType.HEART);
            return false;
        }
        String jsonBody = vo.getLastItems();
        try {
            // The JSON is read as an array of int pairs; each pair is [offset minute, heart rate
            // value], e.g. [[30,72],[45,80]] gives two samples.
            List<int[]> list = GsonUtil.jsonToList(jsonBody, int[][].class);
            heartItems.clear();
            // The buffer was already cleared, so an empty array leaves no samples and no chart
            // update.
            if (list.size() <= 0) {
                return false;
            }
            HeartRateDetailItemBean heartRateDetailItemBean;
            for (int[] item : list) {
                heartRateDetailItemBean = new HeartRateDetailItemBean();
                heartRateDetailItemBean.setOffsetMinute(item[0]);
                heartRateDetailItemBean.setHeartRaveValue(item[1]);
                heartItems.add(heartRateDetailItemBean);
            }
            List<PillarData> data = new ArrayList();
            // HealthTool turns the samples into time-keyed values with a min and max; each becomes
            // one pillar spanning from its min to its max at that time.
            List<HealthTool.Value> values = HealthTool.buildHeartRateValues(heartItems);
            for (int i = 0; i < values.size(); i++) {
                LogUtil.debugAndSave("心率卡片:--->时间："+values.get(i).getTime()+"最小值："+values.get(i).getMin()
                        +"  最大值:"+values.get(i).getMax(), LogPath.homeCardDir);
                data.add(new PillarData(new PillarData.Position(values.get(i).getTime(), values.get(i).getMax(),
                        values.get(i).getMin()), 10.0F, 0));
            }

            chartView.setData(data,PillarData.DataType.HEART);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

}

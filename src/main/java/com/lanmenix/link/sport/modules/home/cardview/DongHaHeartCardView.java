/*
 * Shows today's heart-rate card: a range text, a line chart with 00:00–24:00 labels, and an
 * empty-state view with tips. The card starts empty, showing "--". refreshData stamps the current
 * month and day and shows the chart only when the record's last date equals today's formatted
 * date. In that case HeartRateHelper, built around the same chart, draws the data; any other
 * record resets the card to the empty state.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.HeartDataVO;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.charter.CharterXLabels;
import com.lanmenix.link.sport.customview.jgraph.graph.JcoolGraph;
import com.lanmenix.link.sport.modules.home.helper.HeartRateHelper;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

public class DongHaHeartCardView extends LinearLayout {
    private JcoolGraph lineChart;
    private  CharterXLabels heartLabel;
    private TextView tvTips,tvCardData,tvTime;
    private View view_empty;
    String noDataStr = "--";


    public DongHaHeartCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DongHaHeartCardView(Context context) {
        this(context, null);
    }

    public DongHaHeartCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.sp_layout_dongha_heart, this);
        heartLabel = findViewById(R.id.heart_charter_label);
        tvTips = findViewById(R.id.tv_tips);
        lineChart = findViewById(R.id.home_hr_chart_line);
        view_empty = findViewById(R.id.view_empty);
        tvCardData= findViewById(R.id.tv_card_data);
        // The helper keeps the chart it draws into, so it must be created after lineChart is
        // found.
        heartRateHelper = new HeartRateHelper(lineChart);
        tvTime = findViewById(R.id.spTimeTv);
        initSleepLabel();
        initHeartChart();
        setCardData(noDataStr);
    }

    private void setCardData(String heartData) {
        tvCardData.setText(heartData);
    }


    private void initHeartChart() { //初始化没有数据
        // INVISIBLE rather than GONE keeps the chart's layout space while the empty view and tips
        // are shown.
        lineChart.setVisibility(INVISIBLE);
        view_empty.setVisibility(VISIBLE);
        tvTips.setVisibility(VISIBLE);
    }


    private void initSleepLabel() {
        String[] lables = {"00:00", "24:00"};
        heartLabel.setValues(lables);
        heartLabel.setStickyEdges(true);
        heartLabel.setLabelColor(getResources().getColor(R.color.home_chart_time_color));
        // Casts the context to Activity, so this card also needs an Activity context.
        heartLabel.setLabelSize(ScreenUtils.getInstance((Activity) getContext()).spToPx(getResources(), 10));
    }

    private HeartRateHelper heartRateHelper;
    public void refreshData(HeartDataVO heartDataVO) {
        // The date text is refreshed before the null check, so a null record updates only the date
        // and leaves the rest of the card as it was.
        tvTime.setText(DateUtil.getCurrentMonth()+"/"+ DateUtil.getCurrentDay());
        if(heartDataVO==null){
            return;
        }
        String heartDate = heartDataVO.getLastDate();
        String currentDate = DateUtil.getCurrentFormtDate();
        // Exact string equality, so the record's last date must use the same format as DateUtil's
        // current date. A missing date on either side falls to the empty branch.
        if(currentDate!=null && heartDate!=null && currentDate.equals(heartDate)){
            LogWriteUtil.homeData_log("正常刷新首页心率数据：【"+currentDate+"】" +heartDataVO.toString());
            // The range text changes only when the record has valid items. For example, a min of
            // 58 and a max of 112 gives "58-112". Otherwise the previous text, such as "--", stays
            // while the chart is still shown.
            if(StringUtil.isValidString(heartDataVO.getLastItems())){
                setCardData(heartDataVO.getMinValue()+"-"+heartDataVO.getMaxValue());
                heartDataVO.setLastItems(heartDataVO.getLastItems());
            }
            heartRateHelper.initHomeHeartData(heartDataVO);
            lineChart.setVisibility(VISIBLE);
            view_empty.setVisibility(GONE);
            tvTips.setVisibility(GONE);
        }else{
            LogWriteUtil.homeData_log("刷新首页心率数据：【"+currentDate+"】" +heartDataVO.toString());
            setCardData(noDataStr);
            lineChart.setVisibility(INVISIBLE);
            view_empty.setVisibility(VISIBLE);
            tvTips.setVisibility(VISIBLE);
        }
    }
}

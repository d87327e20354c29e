/*
 * Page view for one relax period that switches between an empty/loading view and a content area.
 * bindData adds up the session durations into a total-time label, shows the session count, fills
 * the list and then charts the first session. bindItem charts one session as two start-to-end
 * lines, one for stress and one for heart rate, parsed from that session's JSON fields; tapping a
 * list item calls it again. setContentVisible decides which of the two areas is on screen.
 */
package com.lanmenix.iot.bracelet.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.RelaxLayoutAdapt;
import com.lanmenix.iot.bracelet.detail.view.BaseDetailLayout;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.bean.RelaxItemBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.vo.RelaxDataVO;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.chart.MultipleLinesChart;

import java.util.Collections;
import java.util.List;

public class RelaxDetailItemLayout extends BaseDetailLayout<RelaxDataVO> {
    private RelativeLayout contentLayout;
    private DetailEmptyView emptyView;
    private MultipleLinesChart chart;
    private TextView startTimeText,endTimeText,dataCountText,timeText,countTimeText;
    private RecyclerView recyclerView;
    private RelaxLayoutAdapt adapter;
    private View.OnClickListener reloadClick;
    /**
     * Must be set through setNoDataTip before initLayout or refreshData; until then it stays 0.
     */
    private int noDataTipRes;

    private Context context;

    public RelaxDetailItemLayout(Context context) {
        this(context, null);
    }

    public RelaxDetailItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelaxDetailItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come first because setupRecycler uses recyclerView, which is found during
        // inflation.
        inflateViews(context);
        setupRecycler();
    }

    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lx_sp_layout_relax_detail, this);
        contentLayout = findViewById(R.id.ll_detail);
        emptyView = findViewById(R.id.view_empty);
        chart = findViewById(R.id.relax_view);
        startTimeText = findViewById(R.id.relax_item_start_time);
        endTimeText = findViewById(R.id.relax_item_end_time);
        dataCountText = findViewById(R.id.relax_data_count);
        timeText = findViewById(R.id.relax_time);
        countTimeText = findViewById(R.id.relax_count_time);


        chart.setTextSize(14);
        chart.setTitleOffset(0, 8);
        chart.setPointR(3);

        recyclerView = findViewById(R.id.relax_data_recycle_view);


        setupEmptyView();
    }

    private void setupRecycler(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new RelaxLayoutAdapt(context);
        recyclerView.setAdapter(adapter);
    }

    public void setNoDataTip(int noDataTipRes) {
        this.noDataTipRes = noDataTipRes;
    }

    public void setReLoadClick(View.OnClickListener reLoadClick) {
        this.reloadClick = reLoadClick;
    }

    /**
     * The empty view starts in loading state; a tap puts it back into loading, then forwards the
     * tap to reloadClick if one is set.
     */
    private void setupEmptyView() {
        emptyView.setLoadingLayout(true);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyView.setLoadingLayout(true);
                if (reloadClick != null) {
                    reloadClick.onClick(view);
                }
            }
        });
    }

    @Override
    public void bindData(RelaxDataVO relaxDataVO, int pageOffset) {
        // With a null VO or a null list, the method only logs and the view keeps its current
        // state.
        if (null != relaxDataVO && null != relaxDataVO.getDatas()) {
            LogUtil.debugAndSave("RelaxDetailItemLayout--->" + relaxDataVO, LogPath.homeCardDir);

            String countTime = "";
            int count = 0;
            for (int i = 0; i < relaxDataVO.getDatas().size(); i++) {
                // Start and end times are in seconds, as bindItem multiplies them by 1000. Minutes
                // are truncated, with a minimum of 1 per session, so 30 s and 90 s each count as
                // 1.
                long durationSeconds = (relaxDataVO.getDatas().get(i).getEndTime() - relaxDataVO.getDatas().get(i).getStartTime());
                int minute = (int) (durationSeconds / 60L);
                if (minute <= 0) minute = 1;

                count = count + minute;

                // The label is rebuilt on every pass and only the final total is used. For
                // example, 125 becomes 2 h 5 min, 120 becomes 2 h, and exactly 60 still uses the
                // minute form.
                if(count>60){
                    int hours = count/60;
                    int minutes = count%60;
                    if(minutes==0) {
                        countTime = getContext().getResources().getString(R.string.realme_band_total_relaxation_hour, hours);

                    }else {
                        countTime = getContext().getResources().getString(R.string.realme_band_total_relaxation_time,  hours,minutes);
                    }

                }else {
                    countTime = getContext().getResources().getString(R.string.realme_band_total_relaxation_minute, count);
                }
            }
            if(relaxDataVO.getDatas().size()>0) {
                // Reverses the VO's own list in place, so index 0 used below is the original last
                // element. With an empty list, countTimeText keeps its previous text.
                Collections.reverse(relaxDataVO.getDatas());
                countTimeText.setText(countTime);

            }
            dataCountText.setText(String.valueOf(relaxDataVO.getDatas().size()));

            adapter.setItems(relaxDataVO.getDatas());
            // The listener is replaced on every bind; tapping a row redraws the chart for that
            // session.
            adapter.setListener(relaxItemBean -> {
                bindItem(relaxItemBean);
            });
            // Content is shown even when the list is empty, which leaves the chart as it was.
            showContent();

            if (relaxDataVO.getDatas().size() > 0) {
                bindItem(relaxDataVO.getDatas().get(0));
            }
        } else {
            LogUtil.saveDebug("data is null");
        }
    }


    private void bindItem(RelaxItemBean relaxItemBean){
        timeText.setText(getContext().getString(R.string.realme_band_relaxation_training_record));

        long startTime = relaxItemBean.getStartTime();
        String startTimeStr = DateUtil.formatMillis(startTime * 1000, "HH:mm");
        startTimeText.setText(startTimeStr);

        long endTime = relaxItemBean.getEndTime();
        String endTimeStr = DateUtil.formatMillis(endTime * 1000, "HH:mm");
        endTimeText.setText(endTimeStr);

        // With two or more points, the first and last values are used; with one point, only the
        // start is set and the end stays 0; with none, both stay 0. A drop label with the
        // difference appears only when start > end, so 80→72 shows a drop of 8, while a rise keeps
        // the plain label.
        List<RelaxItemBean.RelaxData> heartRateDatas = GsonUtil.parseList(relaxItemBean.getHeartRateItems(), RelaxItemBean.RelaxData[].class);

        List<RelaxItemBean.RelaxData> pressureDatas = GsonUtil.parseList(relaxItemBean.getPressureItems(), RelaxItemBean.RelaxData[].class);

        int heartStart = 0 ,heartEnd = 0 ,pressureStart = 0  , pressureEnd = 0;
        String heartString = getContext().getString(com.lanmenix.iot.common.R.string.band_app_heartrate);
        String pressureString = getContext().getString(com.lanmenix.iot.common.R.string.band_app_pressure);
        if(heartRateDatas.size()>=2){
            heartStart = heartRateDatas.get(0).getValue();
            heartEnd = heartRateDatas.get(heartRateDatas.size()-1).getValue();
            if(heartStart>heartEnd){
                heartString = getContext().getString(com.lanmenix.iot.common.R.string.realme_common_heart_rate_drop,Math.abs(heartStart-heartEnd));
            }
        }else if(heartRateDatas.size()>=1){
            heartStart = heartRateDatas.get(0).getValue();

        }



        if(pressureDatas.size()>=2){
            pressureStart = pressureDatas.get(0).getValue();
            pressureEnd = pressureDatas.get(pressureDatas.size()-1).getValue();
            if(pressureStart>pressureEnd){
                pressureString = getContext().getString(com.lanmenix.iot.common.R.string.realme_common_pressure_drop,Math.abs(pressureStart-pressureEnd));
            }
        }else if(pressureDatas.size()>=1){
            pressureStart = pressureDatas.get(0).getValue();
        }
        MultipleLinesChart.ChartData data = chart.createChartData(heartStart,heartEnd);
        MultipleLinesChart.ChartData data2 = chart.createChartData(pressureStart,pressureEnd);

        // Stress comes first and heart rate second, and the label array follows the same order.
        chart.setData(new MultipleLinesChart.ChartData[]{data2,data},new String[]{pressureString,heartString});
    }

    @Override
    public void initLayout() {
        setContentVisible(false);
        emptyView.setNoDataBgDongha(noDataTipRes);
    }

    /**
     * When offline, the network error is shown instead of the no-data background.
     */
    @Override
    public void refreshData() {
        setContentVisible(false);
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.showNetError();
        } else {
            emptyView.setNoDataBgDongha(noDataTipRes);
        }
    }

    @Override
    public void releaseResources() {
        setContentVisible(false);
        emptyView.setLoadingLayout(true);
    }

    public void showContent() {
        setContentVisible(true);
    }



    /**
     * Exactly one of the content area and the empty view is visible at any time.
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

}

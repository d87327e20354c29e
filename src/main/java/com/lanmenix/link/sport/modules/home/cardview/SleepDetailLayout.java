/*
 * Loads one day's sleep detail for the bound device and shows it as a bar chart, time labels, a
 * total, a four-cell summary and a heart-rate chart, or else an empty, loading or error view.
 * setData stores the date and starts a DataManager request. BaseCallbackWrapper passes the reply
 * to success or error, which store sleepVO and send message 1004 or 1003 through handlerUtil.
 * Since handlerUtil is built with this layout as its callback, those messages arrive in
 * onMessageCallBack, which swaps the views and fills them from sleepVO. sleepVO is the state
 * handed from the request callback to the message handler.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.dao.BaseCallback;
import com.prinono.app.comm.lib.dao.DataManager;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.HealthSleepBean;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.SleepDitailVO;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.HandlerUtil;
import com.lanmenix.link.sport.base.OnHandlerCallBack;
import com.lanmenix.link.sport.customview.DetailEmptyView;
import com.lanmenix.link.sport.customview.NumTextView;
import com.lanmenix.link.sport.customview.charter.CharterXLabels;
import com.lanmenix.link.sport.modules.home.helper.HeartRateHelper;
import com.lanmenix.link.sport.modules.home.views.SleepBarChart;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.link.sport.util.BandUtil;

import java.lang.ref.WeakReference;

public class SleepDetailLayout extends LinearLayout implements OnHandlerCallBack {

    private SleepBarChart sleepChart;
    private CharterXLabels sleepLabel;
    private HeartRateHelper heartRateHelper;

    private String postDate;
    private String macAddress;
    private SleepDitailVO sleepVO;

    private LinearLayout llDetail;
    private TextView tv_noHeartrate;
    private DetailEmptyView emptyView;
    private ScreenUtils screenUtils;
    private DataFourDetailView dataFourView;
    private DataDetailChartView dataChartView;
    private NumTextView totalTimeTv;
    /**
     * The colour order (awake, shallow, deep) is the order handed to sleepChart.setColors. Field
     * initializers run after the super constructor and before initView, so getResources is already
     * usable here.
     */
    private int[] barColors = new int[]{getResources().getColor(R.color.sleep_awake_color), getResources().getColor(R.color.sleep_shallow_color), getResources().getColor(R.color.sleep_deep_color)};

    private int dataTextSize;
    //次级字号
    private int lessTextSize;
    private String defaultValue;
    /**
     * "0" fills missing durations and percentages; defaultValue "- -" fills missing sleep and wake
     * times.
     */
    private String defaultValueZroe;

    private HandlerUtil handlerUtil;


    public SleepDetailLayout(Context context) {
        this(context, null);
    }

    public SleepDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The MAC address is read once at construction, and every request this layout makes reuses
        // it.
        macAddress = BandUtil.getDeviceDomain().getMacAddress();
        handlerUtil = new HandlerUtil(this);
        // The cast requires the layout to be created with an Activity context; any other Context
        // throws ClassCastException here.
        screenUtils = ScreenUtils.getInstance((Activity) context);
        defaultValue = "- -";
        LayoutInflater.from(context).inflate(R.layout.sp_layout_sleep_detail, this);
        sleepLabel = (CharterXLabels) findViewById(R.id.sleep_charter_label);
        sleepChart = (SleepBarChart) findViewById(R.id.chart_sleep);
        dataFourView = (DataFourDetailView) findViewById(R.id.v_data_four);
        dataChartView = (DataDetailChartView) findViewById(R.id.v_data_chart);
        totalTimeTv = findViewById(R.id.tv_data_total_time);
        tv_noHeartrate = findViewById(R.id.tv_noHeartrate);
        defaultValueZroe = "0";
        dataTextSize = screenUtils.spToPx(getResources(), 28);
        lessTextSize = screenUtils.spToPx(getResources(), 12);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        emptyView = (DetailEmptyView) findViewById(R.id.view_empty);

        sleepChart.setColors(barColors);

        // These four titles fix the slot order that updateTextData fills: deep time, deep percent,
        // shallow time, shallow percent.
        dataFourView.setDataItem(new String[]{getResources().getString(R.string.sleep_deep), getResources().getString(R.string.sleep_deep_per), getResources().getString(R.string.sleep_shallow), getResources().getString(R.string.sleep_light_per)});
        //设置补充数据信息

        initTipsView();

        heartRateHelper = new HeartRateHelper(dataChartView.lineChart);


    }

    private void initTipsView() {

        // The layout starts in the loading state until the first reply arrives.
        emptyView.setLoadingLayout(true);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error view retries with the current postDate.
                emptyView.setLoadingLayout(true);
                getSleepData();
            }
        });


    }

    private void initInflatSleepView() {

        // The chart is filled only when there are items. onMessageCallBack reaches this method
        // only in that case, so the check always passes on that path.
        if (sleepVO.getItems() != null && sleepVO.getItems().size() > 0) {
            sleepChart.setVisibility(View.VISIBLE);

            HealthSleepBean healthSleepBean = new HealthSleepBean();
            healthSleepBean.setTotalSleepMinutes(NumUtil.parseIntOrZero(sleepVO.getTotalSleepTime()));

            sleepChart.setDatas(healthSleepBean, sleepVO.getItems());
        }
        // The first and last axis labels come from the sleep and wake times. success has already
        // replaced blank values with "- -", so the labels never get an empty string.
        String[] time = new String[]{sleepVO.getSleepTime(), sleepVO.getAwakeTime()};

        sleepLabel.setValues(time);
        sleepLabel.setStickyEdges(true);
        sleepLabel.setLabelColor(getResources().getColor(R.color.home_chart_time_color));
        sleepLabel.setLabelSize(screenUtils.spToPx(getResources(), 10));

        dataChartView.setShowLine(time, true);

        updateTextData();

        heartRateHelper.initSleepDetailHeartRateData(sleepVO, dataChartView.heartRateLayout,tv_noHeartrate);

    }

    private void updateTextData() {
        String hour = getResources().getString(R.string.hour);
        String minute = getResources().getString(R.string.sleep_min);

        // Slots 0 and 2 hold deep and shallow durations, and slots 1 and 3 hold their percentages,
        // matching the titles set in initView.
        Spannable[] spannables = new Spannable[4];

        //总时间
        if (!StringUtil.isValidString(sleepVO.getTotalSleepTime())) {
            // A missing total is shown as 0 hours 0 minutes rather than left blank.
            totalTimeTv.setText(StringUtil.createSizedSpannable(defaultValueZroe, hour, defaultValueZroe, minute, dataTextSize, lessTextSize));
        } else {
            int totalMinutes = NumUtil.parseIntOrZero(sleepVO.getTotalSleepTime());
            // Minutes split into hours and minutes by integer division, e.g. 475 gives 7 h 55 min.
            int hourInt = totalMinutes / 60;
            int minuteInt = totalMinutes % 60;
            totalTimeTv.setText(StringUtil.createSizedSpannable(String.valueOf(hourInt), hour, String.valueOf(minuteInt), minute, dataTextSize, lessTextSize));
        }

        if (!StringUtil.isValidString(sleepVO.getSleepDeep())) {
            spannables[0] = StringUtil.createSizedSpannable(defaultValueZroe, hour, defaultValueZroe, minute, dataTextSize, lessTextSize);

        } else {
            int totalMinutes = NumUtil.parseIntOrZero(sleepVO.getSleepDeep());
            int hourInt = totalMinutes / 60;
            int minuteInt = totalMinutes % 60;
            spannables[0] = StringUtil.createSizedSpannable(String.valueOf(hourInt), hour, String.valueOf(minuteInt), minute, dataTextSize, lessTextSize);
        }

        if (!StringUtil.isValidString(sleepVO.getSleepShallow())) {
            spannables[2] = StringUtil.createSizedSpannable(defaultValueZroe, hour, defaultValueZroe, minute, dataTextSize, lessTextSize);

        } else {
            int totalMinutes = NumUtil.parseIntOrZero(sleepVO.getSleepShallow());
            int hourInt = totalMinutes / 60;
            int minuteInt = totalMinutes % 60;
            spannables[2] = StringUtil.createSizedSpannable(String.valueOf(hourInt), hour, String.valueOf(minuteInt), minute, dataTextSize, lessTextSize);
        }

        if (!StringUtil.isValidString(sleepVO.getSleepPercent())) {
            // Percentages are shown as received, with a "%" suffix; no arithmetic is done on them.
            spannables[1] = StringUtil.createSizedSpannable(defaultValueZroe,"%", dataTextSize, lessTextSize);

        } else {
            spannables[1] = StringUtil.createSizedSpannable(sleepVO.getSleepPercent(), "%", dataTextSize, lessTextSize);
        }

        if (!StringUtil.isValidString(sleepVO.getSleepShallowPercent())) {
            spannables[3] = StringUtil.createSizedSpannable(defaultValueZroe, "%", dataTextSize, lessTextSize);

        } else {
            spannables[3] = StringUtil.createSizedSpannable(sleepVO.getSleepShallowPercent(), "%", dataTextSize, lessTextSize);
        }

        dataFourView.setData(spannables);
    }

    /**
     * The date is stored before the request so the new callback wrapper captures it. The detail
     * panel is hidden first so the previous day's data is not shown while loading.
     */
    public void setData(String date) {

        this.postDate = date;

        isShowDetailLayout(false);

        emptyView.setLoadingLayout(true);

        getSleepData();
    }


    /**
     * The class is static and holds only a weak reference, so a pending request does not keep the
     * layout alive.
     */
    static class BaseCallbackWrapper implements BaseCallback<SleepDitailVO> {


        public BaseCallbackWrapper(SleepDetailLayout layout) {
            weaks = new WeakReference<>(layout);
            // The date is captured at request time so the reply can be matched against whatever
            // date is current when it arrives.
            requestDate = layout.postDate;
        }

        WeakReference<SleepDetailLayout> weaks;
        String requestDate;

        @Override
        public void success(SleepDitailVO result) {
            // A reply is dropped if the layout is gone or the date has changed since the request.
            // For example, a slow reply for day A is ignored once setData has moved on to day B.
            // Errors skip the date check, so any error still switches to the error view.
            if (weaks != null && weaks.get() != null
                    && TextUtils.equals(requestDate, weaks.get().postDate)) {
                weaks.get().success(result);
            }

        }

        @Override
        public void error(AGException e) {
            if (weaks != null && weaks.get() != null) {
                weaks.get().error(e);

            }

        }
    }

    private void success(SleepDitailVO result) {
        // The log line prints the date and the result.
        LogUtil.i("getSleepDatasuccess: data = " + postDate + " result " + (result == null ? " null" : result.toString()));

        if (result != null) {
            // Setting sleepVO to the result, or to null on a null reply, is what the 1004 handler
            // later inspects.
            sleepVO = result;
            // Blank times are replaced in place on the result object, which is now sleepVO.
            if (!StringUtil.isValidString(result.getSleepTime())) {
                result.setSleepTime(defaultValue);
            }
            if (!StringUtil.isValidString(result.getAwakeTime())) {
                result.setAwakeTime(defaultValue);
            }
            if (handlerUtil != null) {
                handlerUtil.sendEmptyMessage(1004);
            }
        } else {
            sleepVO = null;
            if (handlerUtil != null) {
                handlerUtil.sendEmptyMessage(1004);
            }
        }

    }

    private void error(AGException e) {

        // The message text says success although this is the error path.
        LogUtil.i("getSleepDatasuccess: data = " + postDate + " result " + e.getDescription());

        if (handlerUtil != null) {
            handlerUtil.sendEmptyMessage(1003);
        }

    }

    private void getSleepData() {
        // With an empty date no request is sent, and the view stays in whatever state it was.
        if (!TextUtils.isEmpty(postDate)) {

            DataManager.getSleepDetail(postDate, macAddress, new BaseCallbackWrapper(this));
        }
    }

    @Override
    public void onMessageCallBack(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1003:
                onDataError();
                break;
            case 1004:
                // A null result, null items or an empty item list all count as no data. Only a
                // non-empty list fills the detail panel.
                if (sleepVO == null || sleepVO.getItems() == null || sleepVO.getItems().isEmpty()) {
                    onDataEmpty();
                } else {
                    onDataSuccess();
                }
                break;
        }
    }

    private void onDataEmpty() {
        isShowDetailLayout(false);
        emptyView.setNoDataBgDongha();
    }

    private void onDataError() {
        isShowDetailLayout(false);
        // The error view shows the no-network image when offline; otherwise it shows the same
        // no-data image as an empty day.
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.setNoWifiBg();
        } else {
            emptyView.setNoDataBgDongha();
        }
    }

    private void onDataSuccess() {
        isShowDetailLayout(true);
        initInflatSleepView();
    }

    /**
     * The detail panel and the empty view are always toggled together, so exactly one of them is
     * visible.
     */
    private void isShowDetailLayout(boolean isDetail) {
        if (isDetail) {
            llDetail.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            llDetail.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}

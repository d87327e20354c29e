/*
 * Shows one day's step details as four summary figures, a bar chart of exercise amounts and a
 * 96-slot step bar chart with three Y-axis labels. setData stores the date, hides the detail views
 * and asks DataManager for the data through BaseCallbackWrapper. The wrapper calls success or
 * error on this layout, and these post a message through HandlerUtil. onMessageCallBack then shows
 * the error, empty or filled state. The empty view starts in its loading state, and tapping it
 * fetches the stored date again.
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

import com.lanmenix.iot.common.dao.BaseCallback;
import com.prinono.app.comm.lib.dao.DataManager;
import com.lanmenix.iot.common.http.AGException;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.HandlerUtil;
import com.lanmenix.link.sport.base.OnHandlerCallBack;
import com.lanmenix.link.sport.customview.DetailEmptyView;
import com.lanmenix.link.sport.customview.charter.CharterBar;
import com.lanmenix.link.sport.customview.charter.CharterXLabels;
import com.lanmenix.link.sport.customview.charter.CharterYLabels;
import com.lanmenix.link.sport.customview.jgraph.utils.MathHelper;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.sport.util.BandUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class StepDetailLayout extends LinearLayout implements OnHandlerCallBack {
    private DataFourDetailView dataFourView;
    private DataDetailChartView dataChartView;
    private int dataTextSize;
    private int lessTextSize;
    private CharterBar stepChartView;
    private CharterXLabels stepChart;
    private CharterYLabels charterYLabels;
    private DetailEmptyView emptyView;
    private LinearLayout llChart;
    private View spaceSec;
    private HandlerUtil handlerUtil;
    private String defaultValue;
    private ScreenUtils screenUtils;
    /**
     * Message codes that success and error post through handlerUtil; onMessageCallBack switches on
     * them.
     */
    private static final int HANLER_ERROR = 1001;
    private static final int HANLER_SUCCESS = 1002;

    public StepDetailLayout(Context context) {
        this(context, null);
    }

    public StepDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // macAddress and card are read only once, at construction, so every later request uses
        // this address and every display uses this card's units.
        macAddress = BandUtil.getDeviceDomain().getMacAddress();
        card = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());
        handlerUtil = new HandlerUtil(this);
        // The cast needs the Context to be an Activity; inflating this view with any other Context
        // throws ClassCastException here.
        screenUtils = ScreenUtils.getInstance((Activity) context);
        float density = screenUtils.getDensity();
        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();
        LogUtil.d("  screenUtils.getDensity()=" + density + " w=" + w + " h=" + h);
        // Shown instead of 0 for the step and calorie figures in initInflatStepView.
        defaultValue = "- -";
        LayoutInflater.from(context).inflate(R.layout.sp_layout_step_detail, this);
        dataFourView = (DataFourDetailView) findViewById(R.id.v_data_four);
        dataChartView = (DataDetailChartView) findViewById(R.id.v_data_chart);
        dataTextSize = screenUtils.spToPx(getResources(), 28);
        lessTextSize = screenUtils.spToPx(getResources(), 12);

        stepChartView = (CharterBar) findViewById(R.id.chart_step_data);
        stepChart = (CharterXLabels) findViewById(R.id.charter_label);
        charterYLabels = (CharterYLabels) findViewById(R.id.charter_line_YLabel);
        emptyView = (DetailEmptyView) findViewById(R.id.view_empty);

        llChart = (LinearLayout) findViewById(R.id.ll_chart);
        spaceSec = (View) findViewById(R.id.space_sec);

        String[] item = {context.getResources().getString(R.string.all_step)
                , context.getResources().getString(R.string.sport_distance)
                , context.getResources().getString(R.string.cal)
                , context.getResources().getString(R.string.effective_exercise)};
        dataFourView.setDataItem(item);
        dataChartView.setTitleType(context.getResources().getString(R.string.effective_exercise_amount));

        String[] labels ={"00:00","06:00","12:00","18:00","24:00"};
        stepChart.setValues(labels);
        stepChart.setStickyEdges(true);
        stepChart.setLabelSize(screenUtils.spToPx(getResources(), 10));
        charterYLabels.setLabelColor(getResources().getColor(R.color.home_step_detail_chart_label_color));
        charterYLabels.setLabelSize(screenUtils.spToPx(getResources(), 9));


        charterYLabels.setHorizontalGravity(2);

        charterYLabels.setDrawFirstYLable(false);
        stepChartView.setBarMargin(2f);


        int[] subColor = {
                getResources().getColor(R.color.home_step_chart_color),
                getResources().getColor(R.color.home_step_chart_color2)
        };
        stepChartView.setPaintBarBackground(false);
        stepChartView.setColors(subColor);
        stepChartView.setShowGridLinesX(true);

        stepChartView.setGridLinesCount(2);
        stepChartView.setGridLinesColor(getResources().getColor(R.color.home_step_detail_chart_label_color));

        stepChartView.setOpenClick(true);
        stepChartView.isShowUnit(false);
        stepChartView.isAddClickZone(true);
        charterYLabels.setTopTextH(MathHelper.dip2px(getContext(), 15f));

        stepChartView.setBarBackgroundColor(getResources().getColor(R.color.home_detail_step_date_selected_bg_color));
        stepChartView.setSelectedTextColor(getResources().getColor(R.color.color_cc000000));

        // Must run after emptyView has been found above, because initTipsView uses it at once.
        initTipsView();

    }



    private void initTipsView() {
        // The loading state stays until the first message arrives; a tap shows it again and
        // repeats the request, which does nothing while postDate is empty.
        emptyView.setLoadingLayout(true);
        emptyView.setOnClickListener(v -> {
            emptyView.setLoadingLayout(true);
            getStepData();
        });

    }

    private String macAddress;
    private String postDate;
    private StepDetailVO stepVO;
    boolean isToday;

    private void initInflatStepView() {
        dataChartView.setShowLine(postDate, false);
        int i = 0;
        // Holds exactly seven slots, so the exercise amount list must have at most seven values;
        // missing ones stay 0.
        float[] chartData = new float[7];
        for (Integer data : stepVO.getExerciseAmountDataList()) {
            chartData[i++] = data;
        }
        dataChartView.setBarData(chartData);

        Spannable[] data = new Spannable[4];
        String steps = null;
        // For today, the value in GlobalPara.todaySteps replaces the server count unless it is -1,
        // in which case the server count is used.
        if (isToday && GlobalPara.todaySteps != -1) {
            LogUtil.d("setData  todayStep=" + GlobalPara.todaySteps);
            // A count of 0 becomes the placeholder, and concatenating "" turns either branch into
            // the String passed on.
            steps = ((GlobalPara.todaySteps == 0 ? defaultValue : GlobalPara.todaySteps) + "");
            data[0] = StringUtil.createSizedSpannable(steps, getResources().getString(R.string.step_str), dataTextSize, lessTextSize);
        } else {

            steps = ((stepVO.getSteps() == 0 ? defaultValue : stepVO.getSteps()) + "");
            data[0] = StringUtil.createSizedSpannable(steps, getResources().getString(R.string.step_str), dataTextSize, lessTextSize);
        }
        String calories = ((stepVO.getCalories() == 0 ? defaultValue : stepVO.getCalories()) + "");
        // Distance gets no placeholder, so a zero distance is shown as the number from
        // getDistance.
        String dis = (getDistance() + "");
        data[2] = StringUtil.createSizedSpannable(calories, getResources().getString(R.string.cal_str), dataTextSize, lessTextSize);
        // The mile label is chosen under the same dist == 2 test that makes getDistance convert,
        // so the number and its unit agree.
        data[1] = StringUtil.createSizedSpannable(dis, (card.getUnits().dist == 2 ? getResources().getString(R.string.link_unit_mile) : getResources().getString(R.string.km)), dataTextSize, lessTextSize);

        // The total time is divided by 60 and shown under the minutes label.
        data[3] = StringUtil.createSizedSpannable(String.valueOf(stepVO.getTotalTime() / 60), getResources().getString(R.string.min), dataTextSize, lessTextSize);

        dataFourView.setData(data);
        float max = 0;
        i = 0;

        // 96 slots, so the step detail list must have at most 96 entries; the loop also keeps the
        // largest value for the Y axis.
        float[] stepTmp = new float[96];
        for (float temp : stepVO.getStepDetail()) {
            stepTmp[i++] = temp;
            if (max < temp) {
                max = temp;
            }
        }
        // The three Y labels are 0, half of max rounded and max; for example, a max of 1235 gives
        // 0, 618 and 1235.
        float yLabel[] = new float[3];
        yLabel[0] = 0;
        yLabel[1] = Float.valueOf(Math.round(max / 2));
        yLabel[2] = max;
        charterYLabels.setValues(yLabel);
        stepChartView.setValues(stepTmp);

    }

    DeviceConfigPresenterCard card;

    private float getDistance() {
        // Metres are divided by 1000 into kilometres and converted to miles when dist is 2, then
        // cut to two decimals; for example, 5678 gives 5.678 and then 5.67.
        float dis = stepVO.getDistance() * 1.0f / 1000f;
        if (2 == card.getUnits().dist) {
            dis = UnitUtil.kilometerToMile(dis);
        }
        BigDecimal bigDecimal = new BigDecimal(dis);
        // ROUND_FLOOR rounds toward negative infinity, which for these non-negative distances
        // drops the extra digits without rounding up.
        return bigDecimal.setScale(2, BigDecimal.ROUND_FLOOR).floatValue();
    }

    private void success(StepDetailVO result) {
        LogUtil.i("getStepDatasuccess: data = " + postDate + " result " + result.toString());
        // stepVO is stored before the message is posted, because onMessageCallBack reads the
        // result from this field rather than from the message.
        stepVO = result;
        if (handlerUtil != null) {
            handlerUtil.sendEmptyMessage(HANLER_SUCCESS);
        }
    }

    private void error(AGException e) {
        LogUtil.i("getStepDataerror: data = " + postDate + " " + e.getDescription());
        if (handlerUtil != null) {
            handlerUtil.sendEmptyMessage(HANLER_ERROR);
        }

    }


    private void getStepData() {
        // With an empty date no request is made, and the views stay in their current state.
        if (!TextUtils.isEmpty(postDate)) {
            DataManager.getStepDetail(postDate, macAddress, new BaseCallbackWrapper(this));
        }
    }

    /**
     * Holds the layout only weakly, so a pending request does not keep the view reachable. It also
     * records the date the request was made for.
     */
    static class BaseCallbackWrapper implements BaseCallback<StepDetailVO> {

        WeakReference<StepDetailLayout> weaks;
        String requestDate;

        public BaseCallbackWrapper(StepDetailLayout stepDetailLayout) {
            this.weaks = new WeakReference<>(stepDetailLayout);
            this.requestDate = stepDetailLayout.postDate;
        }

        @Override
        public void success(StepDetailVO vo) {
            // A result is delivered only while the layout still exists and its postDate still
            // equals the date of this request, so a late reply for a date replaced by setData is
            // dropped.
            if (weaks != null && weaks.get() != null
                    && TextUtils.equals(requestDate, weaks.get().postDate)) {
                weaks.get().success(vo);
            }
        }

        @Override
        public void error(AGException ex) {
            // Errors are not checked against the date, so a late error can replace what is shown
            // for a newer date.
            if (weaks != null && weaks.get() != null) {
                weaks.get().error(ex);
            }
        }
    }


    /**
     * Hiding the details first keeps the previous date's figures off screen while loading. isToday
     * comes from comparing the string with DateUtil.getCurrentFormtDate, so callers must pass
     * dates in that same format.
     */
    public void setData(String data) {
        LogUtil.d(" debug_log  setData " + data);
        isShowDetailLayout(false);
        postDate = data;
        isToday = DateUtil.getCurrentFormtDate().equals(data);
        getStepData();
    }

    @Override
    public void onMessageCallBack(Message msg) {
        switch (msg.what) {
            case HANLER_ERROR:
                onDataError();
                break;
            case HANLER_SUCCESS:
                // Any zero step count or zero total time counts as empty, even when the figures
                // have content; for today this test uses the server step count, not
                // GlobalPara.todaySteps.
                if (stepVO == null
                        || (stepVO.getStepDetail() == null)
                        || stepVO.getSteps() == 0
                        || stepVO.getTotalTime() == 0
                        ) {
                    onDataEmpty();
                } else {
                    onDataSuccess();
                }
                break;
        }
    }


    private void onDataEmpty() {
        LogUtil.d(" debug_log  onDataEmpty------ ");
        isShowDetailLayout(false);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setNoDataBgDongha();
    }

    private void onDataError() {
        LogUtil.d(" debug_log  onDataError------ ");
        isShowDetailLayout(false);

        emptyView.setVisibility(View.VISIBLE);
        // Without a network connection the no-wifi background is shown; otherwise the same no-data
        // background as onDataEmpty is used.
        if (!NetworkUtil.isNetworkConnected()) {
            emptyView.setNoWifiBg();
        } else {
            emptyView.setNoDataBgDongha();
        }
    }

    private void onDataSuccess() {
        LogUtil.d(" debug_log  onDataSuccess------ ");
        // Hides the empty view and shows the details before filling them from stepVO.
        emptyView.setVisibility(GONE);
        isShowDetailLayout(true);
        initInflatStepView();
    }

    /**
     * Shows or hides all four detail views together, so they never get out of step with each
     * other.
     */
    private void isShowDetailLayout(boolean isShow) {
        if (isShow) {
            llChart.setVisibility(View.VISIBLE);
            spaceSec.setVisibility(View.VISIBLE);
            dataFourView.setVisibility(View.VISIBLE);
            dataChartView.setVisibility(View.VISIBLE);
        } else {
            llChart.setVisibility(GONE);
            spaceSec.setVisibility(View.GONE);
            dataFourView.setVisibility(View.GONE);
            dataChartView.setVisibility(View.GONE);
        }
    }
}

/*
 * Drives the home step card: a ColorArcProgressBar showing today's steps against a goal, a bar
 * chart of step values on a 00:00–24:00 axis, and a tip text shown in place of the chart when
 * there is nothing to plot. Goals pass through getGoalStep, which falls back to the stored goal of
 * the bound device and then to 8000. refreshData applies a full StepCardDataVO only when it is
 * dated today, refreshLiveStepData pushes a single count, and refreshGoal changes the maximum.
 * lastSteps keeps the last count shown so that refreshGoal can re-apply it. Tapping the ring or
 * any bar opens BaseHomeDetailActivity with VIEWTYPE set to STEP.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.dao.StepDao;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.StepCardDataVO;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.ColorArcProgressBar;
import com.lanmenix.link.sport.customview.charter.CharterBar;
import com.lanmenix.link.sport.customview.charter.CharterXLabels;
import com.lanmenix.link.sport.modules.home.BaseHomeDetailActivity;
import com.lanmenix.iot.bracelet.util.ViewType;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.link.sport.util.BandUtil;

import java.util.Arrays;

public class DongHaStepCardView extends LinearLayout {

    DeviceConfigPresenterCard card;
    /**
     * Last step count put on the ring, starting at 0; refreshData updates it only when the parsed
     * value changes.
     */
    int lastSteps;

    private TextView tvTime;
    private TextView tvTips;
    private CharterBar stepChartView;
    private CharterXLabels stepChart;
    private ColorArcProgressBar progressBar;

    public DongHaStepCardView(Context context) {
        this(context, null);
    }

    public DongHaStepCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DongHaStepCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_dongha_step, this);
        card = (DeviceConfigPresenterCard) MainBusImpl.getInstance()
                .getPresenterById(DeviceConfigPresenterCard.class.getName());
        progressBar = findViewById(R.id.progress);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "XType-Bold.otf");
        // The cast requires this view to be inflated with an Activity context, here and in
        // initStepLabel.
        ScreenUtils utils = ScreenUtils.getInstance((Activity) context);
        progressBar.setTextSize(utils.dpToPx(40.0F));
        int stepValueTextMarginTop = utils.spToPx(context.getResources(),
                (int) context.getResources().getDimension(R.dimen.sw_dp_10));
        progressBar.setCurValuePadding(stepValueTextMarginTop);
        progressBar.setTextTypeFace(face);
        progressBar.setOnClickListener((v) -> {
            Intent intent = new Intent(context, BaseHomeDetailActivity.class);
            intent.putExtra("VIEWTYPE", ViewType.STEP);
            context.startActivity(intent);
        });
        // Passing 0 forces the stored-or-default lookup, so the unit reads "/8000 " plus the step
        // word when no goal is stored.
        progressBar.setUnit("/" + getGoalStep(0) + " " + getResources().getString(R.string.step_str));

        tvTime = findViewById(R.id.spTimeTv);
        tvTips = findViewById(R.id.tv_tips);

        stepChartView = findViewById(R.id.chart_step_data);

        stepChartView.setOnItemBarClickListener((position) -> {

            Intent intent = new Intent(context, BaseHomeDetailActivity.class);
            intent.putExtra("VIEWTYPE", ViewType.STEP);
            context.startActivity(intent);
        });

        stepChart = findViewById(R.id.charter_label);

        // step chart
        initStepChart();
        // step label
        initStepLabel();
    }

    private void initStepLabel() {
        String[] time_lable = new String[]{"00:00", "12:00", "24:00"};
        stepChart.setValues(time_lable);
        stepChart.setStickyEdges(true);
        stepChart.setLabelColor(getResources().getColor(R.color.home_chart_time_color));
        stepChart.setLabelSize(ScreenUtils.getInstance((Activity) getContext())
                .spToPx(getResources(), 10));
    }

    private void initStepChart() {
        // Starts with 96 zero bars; refreshData replaces them with vo.getStepItems() and calls
        // this again to reset them when the data is not from today.
        float[] valuesCharter = new float[96];
        for (int i = 0; i < valuesCharter.length; i++) {
            valuesCharter[i] = 0;
        }
        stepChartView.setValues(valuesCharter);
        stepChartView.setBarMargin(2);

        int[] colors = new int[]{getResources().getColor(R.color.home_step_chart_color),
                getResources().getColor(R.color.home_step_chart_color2)};
        stepChartView.setColors(colors);
        int[] backgroundColors = new int[]{getResources().getColor(android.R.color.white)};
        stepChartView.setColorsBackground(backgroundColors);
        //设置是否绘制X坐标点连线
        stepChartView.setShowGridLinesX(true);
    }

    private int getGoalStep(int stepGoal) {
        // 0 means "no goal given". getGoalStep(6000) returns 6000 without a lookup. getGoalStep(0)
        // returns the stored goal, for example 10000, or 8000 when the stored goal is also 0.
        if (stepGoal == 0) {
            DongHaDao mDongHaDao = DongHaDao.getInstance();
            stepGoal = StepDao.getInstance().getGoal(BandUtil.getCurrentBindDeviceMac()).getNumSteps();
        }
        if (stepGoal == 0) {
            stepGoal = 8000;
        }
        return stepGoal;
    }

    public void refreshGoal(final int stepGoal) {
        // Compares the raw argument, so a call with 0 proceeds unless the maximum is already 0,
        // and then resolves to the stored or default goal.
        if (progressBar.getMaxValue() == stepGoal) {
            return;
        }
        int step = getGoalStep(stepGoal);
        progressBar.setMaxValues(step);
        // Re-applies the last step count from refreshData or a live update against the new maximum.
        progressBar.setCurrentStep(lastSteps);
        progressBar.setUnit("/" + step + " " + getResources().getString(R.string.step_str));

    }

    public void refreshData(StepCardDataVO vo, int stepGoal) {
        tvTime.setText(DateUtil.getCurrentMonth() + "/" + DateUtil.getCurrentDay());
        if (vo == null) {
            return;
        }
        String lastDate = vo.getLastDate();
        String currentFormtDate = DateUtil.getCurrentFormtDate();
        // Data with a null date or a date other than today never reaches the ring; it only resets
        // and hides the chart in the else branch.
        if (lastDate != null && currentFormtDate != null && currentFormtDate.equals(lastDate)) {
            LogWriteUtil.homeData_log("正常刷新首页步数数据：【" + currentFormtDate + "】" + vo.toString());
            if (StringUtil.isValidString(vo.getLastValue())) {
                // Same goal resolution as refreshGoal, but lastSteps is not re-applied here
                // because it is set just below.
                if (progressBar.getMaxValue() != stepGoal) {
                    stepGoal = getGoalStep(stepGoal);
                    progressBar.setMaxValues(stepGoal);
                    progressBar.setUnit("/" + stepGoal + " " + getResources().getString(R.string.step_str));
                }
                // The ring is touched only when the count changes; the int cast truncates, so
                // "1234.7" shows as 1234.
                if (lastSteps != (int) NumUtil.parseFloatOrNegative(vo.getLastValue())) {
                    lastSteps = (int) NumUtil.parseFloatOrNegative(vo.getLastValue());
                    progressBar.setCurrentValues(lastSteps);
                }

                LogUtil.d("步数===" + lastSteps + "  目标=" + stepGoal);
            }

            // An empty value or exactly "0" shows the tip instead of the chart, which is zeroed
            // first so stale bars do not return when it is shown again.
            if (!StringUtil.isValidString(vo.getLastValue())
                    || "0".equals(vo.getLastValue())) {
                float[] values = new float[96];
                stepChartView.setValues(values);
                stepChartView.setVisibility(View.GONE);
                stepChart.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
            } else {
                // The chart receives new values only when none are set yet or when they differ
                // element by element from the current ones.
                if (stepChartView.getValues() == null) {
                    stepChartView.setValues(vo.getStepItems());
                } else {
                    if (!Arrays.equals(stepChartView.getValues(), vo.getStepItems())) {
                        stepChartView.setValues(vo.getStepItems());
                    }
                }
                stepChartView.setVisibility(View.VISIBLE);
                stepChart.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        } else {
            LogWriteUtil.homeData_log("刷新首页步数数据：【" + currentFormtDate + "】" + vo.toString());
            // The chart and labels return to their initial state; the ring and lastSteps keep
            // their previous values.
            initStepChart();
            initStepLabel();
            stepChartView.setVisibility(View.GONE);
            stepChart.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Live update. The max changes only when it differs from stepGoal, resolved the same way as in
     * refreshGoal. lastSteps is set to steps.
     */
    public void refreshLiveStepData(final int steps, final int stepGoal) {
        if (progressBar.getMaxValue() != stepGoal) {
            int goal = getGoalStep(stepGoal);
            progressBar.setMaxValues(goal);
            progressBar.setUnit("/" + goal + " " + getResources().getString(R.string.step_str));
        }
        lastSteps = steps;
        progressBar.setCurrentStep(steps);

        LogUtil.d("步数===" + steps);
    }
}

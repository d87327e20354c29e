/*
 * Home-screen header that shows today's step progress arc, distance, calories, active time, a
 * 96-bar step chart and a device connection icon. Construction inflates the layout, fetches the
 * device-config presenter from the bus for the distance unit, and routes taps on the bar chart and
 * the arc to progressBarClick and taps on the icon to statusClick of the listener given to
 * setListener. refreshData fills the widgets only when the data's date equals today's formatted
 * date, and otherwise resets them all to zero. setBandStatus picks the icon image and drives its
 * rotation animator, which startAnim creates on demand and clearAnim discards.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.StepCardDataVO;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.ColorArcProgressBar;
import com.lanmenix.link.sport.customview.charter.CharterBar;
import com.lanmenix.link.sport.customview.charter.CharterXLabels;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.cylalia.ble.BLEManager;

import java.math.BigDecimal;

public class DongHaRankHeadView extends RelativeLayout {
    /**
     * Looked up once in initView; a getUnits().dist of 2 selects miles and any other value selects
     * kilometres, both for the unit label and for the distance conversion.
     */
    DeviceConfigPresenterCard card;
    private CharterXLabels stepChart;
    /**
     * Created only by startAnim and set back to null by clearAnim, so each new loading phase
     * builds a fresh animator.
     */
    ObjectAnimator refreshAnimation;
    private CharterBar stepChartView;
    private ColorArcProgressBar progressBar;
    private TextView tvDistance;
    private TextView tvDistanceUnit;
    private TextView tvCal;
    private TextView tvTime;
    private ImageView tvConnectState;

    public DongHaRankHeadView(Context context) {
        super(context);
        initView(context);
    }

    public DongHaRankHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DongHaRankHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * May be null; every click handler checks it first, so taps made before setListener are
     * ignored.
     */
    private HomeHeadClick onClickListener;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sp_layout_home_headview, this);
        card = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());
        stepChartView = (CharterBar) findViewById(R.id.chart_step_data);
        // The bar index is ignored, so a tap on any bar is reported as progressBarClick, the same
        // as a tap on the arc.
        stepChartView.setOnItemBarClickListener(index -> {
            if (onClickListener != null) {
                onClickListener.progressBarClick();
            }
        });
        stepChart = (CharterXLabels) findViewById(R.id.charter_label);
        progressBar = (ColorArcProgressBar) findViewById(R.id.progress);
        Typeface fromTypeFace = Typeface.createFromAsset(context.getAssets(), "XType-Bold.otf");

        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws ClassCastException.
        ScreenUtils screenUtils = ScreenUtils.getInstance((Activity) context);
        progressBar.setTextSize(screenUtils.dpToPx(60F));
        progressBar.setCurValuePadding(screenUtils.spToPx(context.getResources(), (int) (context.getResources().getDimension(R.dimen.sw_dp_12))));
        progressBar.setTextTypeFace(fromTypeFace);
        progressBar.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.progressBarClick();
            }
        });
        tvDistance = (TextView) findViewById(R.id.tv_distance_num);
        tvDistanceUnit = (TextView) findViewById(R.id.tv_distance_des);
        tvCal = (TextView) findViewById(R.id.tv_cal_num);
        tvTime = (TextView) findViewById(R.id.tv_time_num);

        tvDistance.setTypeface(fromTypeFace);
        tvCal.setTypeface(fromTypeFace);
        tvTime.setTypeface(fromTypeFace);

        tvConnectState = (ImageView) findViewById(R.id.tv_device_connect_status);
        tvConnectState.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.statusClick();
            }
        });
        // Sets the unit label at construction; changeUnit repeats this check so a later unit
        // change also reaches the label.
        if (2 == card.getUnits().dist) {
            tvDistanceUnit.setText(R.string.link_unit_mile);
        } else {
            tvDistanceUnit.setText(R.string.km);
        }

        // Starts in the non-loading state: the lit icon if BLE is connected, otherwise the faded
        // icon with no spinning.
        setBandStatus(false);
        initStepChart();
        initStepLabel();
    }

    /**
     * Connection wins over isLoading: while connected the animation is cleared even if isLoading
     * is true, and only a disconnected, loading device gets the spinning connecting icon.
     */
    public void setBandStatus(boolean isLoading) {
        if (BLEManager.isConnected()) {
            clearAnim();
            tvConnectState.setImageResource(R.mipmap.hand_device_light);
        } else {
            if (isLoading) {
                startAnim();
                tvConnectState.setImageResource(R.mipmap.hand_device_connecting);
            } else {
                clearAnim();
                tvConnectState.setImageResource(R.mipmap.hand_device_alpha);
            }
        }
    }

    private void initStepLabel() {
        String[] mDateLabel = new String[]{"00:00", "12:00", "24:00"};
        stepChart.setValues(mDateLabel);
        stepChart.setStickyEdges(true);
        stepChart.setLabelColor(getResources().getColor(R.color.color_73ffffff));
        stepChart.setLabelSize(ScreenUtils.getInstance((Activity) getContext()).spToPx(getResources(), 10));
    }

    private void initStepChart() {
        // 96 bars spread over the 00:00 to 24:00 axis give one bar per 15 minutes; this all-zero
        // chart is also what refreshData restores for stale data.
        float[] mData = new float[96];
        for (int i = 0; i < mData.length; i++) {
            mData[i] = 0;
        }
        stepChartView.setValues(mData);
        stepChartView.setBarMargin(2);

        // Both colour slots hold the same translucent white, so every bar is drawn in one colour.
        int[] mColors = new int[2];
        mColors[0] = getResources().getColor(R.color.color_73ffffff);
        mColors[1] = getResources().getColor(R.color.color_73ffffff);

        stepChartView.setColors(mColors);
        stepChartView.setColorsBackground(new int[]{getResources().getColor(android.R.color.white)});
        stepChartView.setShowGridLinesX(true);
    }

    /**
     * Reads the distance string as metres, divides by 1000, converts to miles when dist is 2, then
     * cuts to two decimals with ROUND_FLOOR; for example "12345" gives 12.345 km and shows 12.34.
     * A null bean or empty string shows "0.0".
     */
    public void changeUnit(StepCardDataVO stepListBean) {
        if (2 == card.getUnits().dist) {
            tvDistanceUnit.setText(R.string.link_unit_mile);
        } else {
            tvDistanceUnit.setText(R.string.km);
        }


        String lastValue = stepListBean != null ? stepListBean.getDistances() : "";
        if (TextUtils.isEmpty(lastValue)) {
            tvDistance.setText("0.0");
        } else {
            float km = NumUtil.parseFloatOrNegative(lastValue) / 1000;
            if (2 == card.getUnits().dist) {
                km = UnitUtil.kilometerToMile(km);
            }
            BigDecimal bigDecimal = new BigDecimal(km);
            float newKm = bigDecimal.setScale(2, BigDecimal.ROUND_FLOOR).floatValue();
            tvDistance.setText("" + newKm);
        }
    }


    /**
     * Null data returns at once and leaves whatever is on screen unchanged.
     */
    public void refreshData(StepCardDataVO stepData, int targetSteps) {
        if (stepData == null) {
            return;
        }
        String stepDay = stepData.getLastDate();
        String currDay = DateUtil.getCurrentFormtDate();
        // Both dates must be non-null and equal; a null date on either side takes the reset
        // branch.
        if (stepDay != null && currDay != null && currDay.equals(stepDay)) {
            LogWriteUtil.homeData_log("正常刷新首页步数数据：【" + currDay + "】" + stepData.toString());
            String defaultCal = "0";
            String defaultTime = "00:00";
            // Arc, calories, time and distance change only when the step value is a valid string;
            // otherwise they keep their previous values while the chart below is still refreshed.
            if (StringUtil.isValidString(stepData.getLastValue())) {
                // A target of 0 falls back to 8000 so the arc never gets a zero maximum.
                progressBar.setMaxValues(targetSteps == 0 ? 8000 : targetSteps);
                progressBar.setCurrentValues((int) NumUtil.parseFloatOrNegative(stepData.getLastValue()));
                tvCal.setText(TextUtils.isEmpty(stepData.getCalories()) ? defaultCal : stepData.getCalories());
                // Total seconds are parsed with parseIntOrZero and turned into an
                // hours-and-minutes string; an empty value shows "00:00".
                tvTime.setText(TextUtils.isEmpty(stepData.getTotalSeconds()) ? defaultTime : CommonUtil.getHourAndMinStr(NumUtil.parseIntOrZero(stepData.getTotalSeconds())));
                changeUnit(stepData);
            }
            // Chart values come from stepData.getStepItems in the doInBackground callback and are
            // applied in onPostExecute, which reads the captured stepData again.
            AsyncTaskUtil stepAsyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public float[] doInBackground(String... params) {
                    float[] chartValues = stepData.getStepItems();
                    return chartValues;
                }

                @Override
                public void onPostExecute(Object result) {
                    // A missing step value, or one exactly equal to "0", blanks the chart with 96
                    // zero bars whatever the items hold.
                    if (StringUtil.isValidString(stepData.getLastValue()) && !"0".equals(stepData.getLastValue())) {
                        stepChartView.setValues((float[]) result);
                    } else {
                        stepChartView.setValues(new float[96]);
                    }
                }
            });
            stepAsyncTaskUtil.execute("");
        } else {
            LogWriteUtil.homeData_log("刷新首页步数数据：【" + currDay + "】" + stepData.toString());
            initStepChart();
            initStepLabel();
            progressBar.setCurrentValues(0);
            tvDistance.setText("0.0");
            tvCal.setText("0");
            tvTime.setText("00:00");
        }
    }

    public void setListener(HomeHeadClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface HomeHeadClick {
        void progressBarClick();

        void statusClick();
    }

    private void startAnim() {
        if (refreshAnimation == null) {
            // One full turn from 0 to 359 degrees every 800 ms at constant speed, repeating
            // without end until clearAnim.
            refreshAnimation = ObjectAnimator.ofFloat(tvConnectState, "rotation", 0F, 359F);
            refreshAnimation.setDuration(800);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(ValueAnimator.INFINITE);
        }
        refreshAnimation.start();
    }

    /**
     * Also resets the rotation to 0 so the icon is not left tilted mid-turn, and zeroes the repeat
     * count before cancelling.
     */
    private void clearAnim() {
        tvConnectState.clearAnimation();
        tvConnectState.setRotation(0f);
        if (refreshAnimation != null) {
            refreshAnimation.setRepeatCount(0);
            refreshAnimation.cancel();
            refreshAnimation = null;
        }
    }
}

/*
 * A sport panel with one large value/unit slot and up to four smaller value/tag slots; tapping a
 * small slot swaps its value and label into the large slot with a fade. The metric setters
 * (setDistance, setTime, setAvgPace, setCalores, setHeartRate, setHeartRateAvg, setSteps) never
 * address a slot directly. Each one asks findValueView for the slot whose label text currently
 * equals that metric's label string, so values follow their labels after swaps. setSportType
 * should run before the setters, because it sets the big unit label and chooses which slots are
 * visible. Setters only write into visible slots.
 */
package com.lanmenix.iot.bracelet.detail.sport.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.PaceFormatter;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.NumberParser;
import com.lanmenix.iot.common.utils.UnitConverter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DataExchangeView extends LinearLayout implements View.OnClickListener {

    private TextView bigDataTv;
    private TextView bigUnitTv;

    private TextView firstValueTv;
    private TextView firstTagTv;

    private TextView secondValueTv;
    private TextView secondTagTv;

    private TextView thirdValueTv;
    private TextView thirdTagTv;

    private TextView fourthValueTv;
    private TextView fourthTagTv;

    private TextView timeTv;

    private LinearLayout firstItemLayout;
    private LinearLayout secondItemLayout;
    private LinearLayout thirdItemLayout;
    private LinearLayout fourthItemLayout;

    /**
     * Driven only through setGpsSigeEventBus and hideGps.
     */
    GPSTitleView gpsView;

    /**
     * Set true when a fade-out starts and false when it ends. onClick ignores taps while it is
     * true, so a second swap cannot start in the middle of a fade-out.
     */
    private boolean animating;

    private SportType sportType;

    public DataExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lx_view_data_exchange, this);
        timeTv = findViewById(R.id.tv_time);
        bigDataTv = findViewById(R.id.tv_data_big);
        bigUnitTv = findViewById(R.id.tv_data_big_item);

        firstValueTv = findViewById(R.id.tv_data_item_first);
        firstTagTv = findViewById(R.id.tv_data_tag_first);

        secondValueTv = findViewById(R.id.tv_data_item_sec);
        secondTagTv = findViewById(R.id.tv_data_tag_sec);

        thirdValueTv = findViewById(R.id.tv_data_item_thr);
        thirdTagTv = findViewById(R.id.tv_data_tag_thr);

        fourthValueTv = findViewById(R.id.tv_data_item_four);
        fourthTagTv = findViewById(R.id.tv_data_tag_four);

        firstItemLayout = findViewById(R.id.ll_item_first);
        secondItemLayout = findViewById(R.id.ll_item_sec);
        thirdItemLayout = findViewById(R.id.ll_item_thr);
        fourthItemLayout = findViewById(R.id.ll_item_four);

        gpsView = findViewById(R.id.view_gps);

        // The field has no initializer and is still false here, so slots three and four always
        // start hidden; setSportType later decides whether to show them.
        if (!supportsFullData) {
            thirdItemLayout.setVisibility(GONE);
            fourthItemLayout.setVisibility(GONE);
        }

        //设置监听
        firstItemLayout.setOnClickListener(this);
        secondItemLayout.setOnClickListener(this);
        thirdItemLayout.setOnClickListener(this);
        fourthItemLayout.setOnClickListener(this);

        // The distance unit is read only here, so a unit change after construction does not reach
        // this instance. When distanceUnit is 2, every setter and label in this class uses the
        // mile variant.
        UnitBean unit = new DeviceConfigPresenterCard().getUnits();
        distanceUnit = unit.dist;
    }

    /**
     * Slot one shows only for the three listed types. Non-distance types turn the big slot into a
     * minutes slot, relabel slot one as average heart rate and hide slot four. The connection
     * check at the end then overrides the slot-three and slot-four visibility chosen in initViews.
     */
    public void setSportType(SportType sportType) {
        this.sportType = sportType;

        if (sportType == SportType.RUN
            || sportType == SportType.CYCLING
            || sportType == SportType.WALKTHONS) {
            firstItemLayout.setVisibility(VISIBLE);
        } else {
            firstItemLayout.setVisibility(GONE);
        }

        // The big unit label set here is the exact string setDistance later looks up, so it must
        // match what setDistance chooses for the same distanceUnit.
        if (sportType.isDistance()) {
            if (2 == distanceUnit) {
                bigUnitTv.setText(R.string.link_unit_mile);
            } else {
                bigUnitTv.setText(R.string.km);
            }
        } else {
            // Clears the big value so a stale number does not stay under the new minute label.
            bigDataTv.setText("");
            bigUnitTv.setText(R.string.time_min);
            firstValueTv.setText("--");
            firstTagTv.setText(R.string.heart_rate_avg);
            fourthItemLayout.setVisibility(GONE);
        }

        // Slot four returns only for distance types, so non-distance sports keep it hidden even
        // with a device connected.
        if (BraceLetDeviceManager.getInstance().isConnected(DeviceContract.getConnectedDevice())) {
            supportsFullData = true;
            thirdItemLayout.setVisibility(VISIBLE);
            if (sportType.isDistance()) {
                fourthItemLayout.setVisibility(VISIBLE);
            }
        } else {
            supportsFullData = false;
            thirdItemLayout.setVisibility(GONE);
            fourthItemLayout.setVisibility(GONE);
        }


    }

    /**
     * 响应EventBus监听GPS信号
     */
    public void setGpsSigeEventBus(int gpsStatus){
        gpsView.setGpsSignal(gpsStatus);
    }

    /**
     * 不显示GPS信号
     */
    public void hideGps() {
        gpsView.hideGpsInfo();
    }

    /**
     * Returns whatever the big slot shows now, which may be a swapped-in metric rather than
     * distance.
     */
    public String[] getBigLayoutData() {
        return new String[]{bigDataTv.getText().toString(), bigUnitTv.getText().toString()};
    }

    @Override
    public void onClick(View v) {
        if (animating) {
            return;
        }

        if (locked) {
            return;
        }

        // Label and value are swapped as a pair so they stay matched. Example: the big slot shows
        // "5.00"/km and slot one shows "--"/average heart rate. After a tap on slot one, the big
        // slot shows "--" with the heart-rate label, and slot one shows "5.00" with km.
        int id = v.getId();
        if (id == R.id.ll_item_first) {
            swapValues(bigUnitTv, firstTagTv);
            swapValues(bigDataTv, firstValueTv);
        } else if (id == R.id.ll_item_sec) {
            swapValues(bigUnitTv, secondTagTv);
            swapValues(bigDataTv, secondValueTv);
        } else if (id == R.id.ll_item_thr) {
            swapValues(bigUnitTv, thirdTagTv);
            swapValues(bigDataTv, thirdValueTv);
        } else if (id == R.id.ll_item_four) {
            swapValues(bigUnitTv, fourthTagTv);
            swapValues(bigDataTv, fourthValueTv);
        }
    }

    private boolean locked;

    private int distanceUnit;

    boolean supportsFullData;

    /**
     * 是否锁定
     *
     * @param locked
     */
    public void setLockStatus(boolean locked) {
        this.locked = locked;
    }

    public TextView getTimeTv() {
        return timeTv;
    }

    /**
     * Both target texts are captured before either animator runs, so each view receives the
     * other's pre-swap text. The new text is written only when the 300 ms fade-out ends.
     */
    private void swapValues(TextView firstTv, TextView secondTv) {
        ObjectAnimator firstAnimator = createAlphaAnimator(firstTv, secondTv.getText().toString(), 1f, 0.35f);
        firstAnimator.start();

        ObjectAnimator secondAnimator = createAlphaAnimator(secondTv, firstTv.getText().toString(), 1f, 0.35f);
        secondAnimator.start();
    }

    /**
     * Parses the km string, converts it to miles when distanceUnit is 2, then formats it to two
     * decimals. For example, "3" in km mode becomes "3.00". The mile branch formats with
     * Locale.CHINA symbols; the km branch uses the default locale's symbols.
     */
    public void setDistance(String distanceString) {
        String unit;
        float distanceOrigin;
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        if (2 == distanceUnit) {
            unit = getResources().getString(R.string.link_unit_mile);
            //距离换算为英里
            distanceOrigin = UnitConverter.kmToMile(NumberParser.parseFloat(distanceString));
            symbols = DecimalFormatSymbols.getInstance(Locale.CHINA);
        } else {
            unit = getResources().getString(R.string.km);
            distanceOrigin = NumberParser.parseFloat(distanceString);
        }
        DecimalFormat format = new DecimalFormat("0.00", symbols);
        String distance = format.format(distanceOrigin);
        // The value lands in whichever slot currently shows this unit label. If no slot shows it,
        // or that slot is hidden, the value is dropped.
        TextView textView = findValueView(unit);
        if (null != textView && textView.getVisibility() == VISIBLE) {
            textView.setText(distance);
        }
    }

    public void setTime(String timeString) {
        String unit = getResources().getString(R.string.time_min);
        TextView textView = findValueView(unit);
        if (null != textView && textView.getVisibility() == VISIBLE) {
            textView.setText(timeString);
        }

    }

    /**
     * An empty or "0" pace clears the slot. In mile mode, the pace text is turned into a number
     * with TimeFormatter.toNumberString and re-rendered by PaceFormatter.
     */
    public void setAvgPace(String avgPace) {
        String unitStr = getResources().getString(R.string.avg_runningpace);
        TextView textView = findValueView(unitStr);
        if (null != textView && textView.getVisibility() == VISIBLE) {
            String targetString;
            if (!TextUtils.isEmpty(avgPace) && !avgPace.equals("0")) {
                targetString = avgPace;

                //英里单位时，value换算为配速
                if (2 == distanceUnit) {
                    // If conversion throws, targetString still holds the unconverted avgPace, so
                    // the raw text is shown instead.
                    try {
                        float value = Float.valueOf(TimeFormatter.toNumberString(avgPace));
                        targetString = PaceFormatter.format(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                targetString = "";
            }

            textView.setText(targetString);

        }
    }

    public void setCalores(String calores) {
        String unit = getResources().getString(com.lanmenix.iot.common.R.string.realme_common_cal_str);
        TextView textView = findValueView(unit);
        if (null != textView && textView.getVisibility() == VISIBLE) {
            textView.setText(calores);
        }
    }

    public void setHeartRate(String heartRate) {
        String unit = getResources().getString(R.string.heart_rate);
        TextView textView = findValueView(unit);
        if (null != textView && textView.getVisibility() == VISIBLE) {
            // The raw heart-rate string passes through TimeFormatter.formatValue before display;
            // setHeartRateAvg does the same.
            textView.setText(TimeFormatter.formatValue(heartRate));
        }
    }

    public void setHeartRateAvg(String heartRate) {
        String unit = getResources().getString(R.string.heart_rate_avg);
        TextView textView = findValueView(unit);
        if (null != textView && textView.getVisibility() == VISIBLE) {
            textView.setText(TimeFormatter.formatValue(heartRate));
        }
    }

    public void setSteps(String step) {
        String unit = getResources().getString(com.lanmenix.iot.common.R.string.realme_common_step);
        TextView textView = findValueView(unit);
        if (null != textView && textView.getVisibility() == VISIBLE) {
            textView.setText(step);
        }
    }

    /**
     * 通过单位查找对应textview
     *
     * @param unit 单位
     * @return 对应数值textview
     */
    private TextView findValueView(String unit) {
        // Checks the slots in a fixed order (big, first, second, third, fourth), and the first
        // label match wins.
        if (unit.equals(bigUnitTv.getText())) {
            return bigDataTv;
        } else if (unit.equals(firstTagTv.getText())) {
            return firstValueTv;
        } else if (unit.equals(secondTagTv.getText())) {
            return secondValueTv;
        } else if (unit.equals(thirdTagTv.getText())) {
            return thirdValueTv;
        } else if (unit.equals(fourthTagTv.getText())) {
            return fourthValueTv;
        }
        // Returns null when no label matches; every caller checks for this before writing.
        return null;
    }

    /**
     * 返回淡入淡出的动画
     *
     * @param target
     * @param labelValue
     * @param alphaStart
     * @param alphaEnd
     * @return
     */
    private ObjectAnimator createAlphaAnimator(final TextView target,
                                               final String labelValue, final float alphaStart, final float alphaEnd) {
        // Fades the target from alphaStart to alphaEnd over 300 ms, swaps its text, then fades it
        // back over 400 ms. With the 1f to 0.35f values used by swapValues, the text changes while
        // the view is dimmed to 35%.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", alphaStart, alphaEnd);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the 400 ms fade-in starts, so taps are accepted again while the
                // new text is still fading in.
                animating = false;
                target.setText(labelValue);

                ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", alphaEnd, alphaStart);
                animator.setDuration(400);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }
}

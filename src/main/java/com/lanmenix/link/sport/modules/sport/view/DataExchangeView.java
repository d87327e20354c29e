/*
 * A workout dashboard view that shows one large metric and up to four small ones, each made of a
 * value TextView and a label TextView. Tapping a small item swaps its value and label with the big
 * slot, using a fade-out, text change and fade-in. Each setter finds where its metric sits now by
 * matching the metric's label string against every label view, so values follow their labels after
 * a swap. After construction, setSportType sets which items are visible and what their labels say.
 * It also reads the Bluetooth connection state to decide whether the heart-rate items are shown.
 */
package com.lanmenix.link.sport.modules.sport.view;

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

import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.SportCalculateUtil;
import com.cylalia.ble.BLEManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DataExchangeView extends LinearLayout implements View.OnClickListener {


    private TextView timeTv;

    private TextView dataBigTv;
    private TextView tagBigTv;

    /**
     * A value of 2 selects miles and any other value selects kilometres. It is read once in
     * initView, so later changes to the device config are not seen by this view.
     */
    private int mDistUnit;

    private TextView dataFirstTv;
    private TextView tagFirstTv;
    private TextView dataSecTv;
    private TextView tagSecTv;
    private TextView dataThrTv;
    private TextView tagThrTv;
    private TextView dataFourTv;
    private TextView tagFourTv;

    private LinearLayout itemFirstLayout;
    private LinearLayout itemSecLayout;
    private LinearLayout itemThrLayout;
    private LinearLayout itemFourLayout;

    /**
     * This is false at construction, so initView always hides the third and fourth items;
     * setSportType later sets it from the Bluetooth connection state.
     */
    boolean isShowHr = false;

    /**
     * Set true when a fade-out starts and false when it ends; onClick ignores taps while it is
     * true, so a new swap cannot start during a fade-out.
     */
    private boolean isAnim = false;

    private SportType sportType;

    /**
     * Set through setLockStatus; while it is true, taps on the small items do nothing.
     */
    private boolean isLock = false;


    public DataExchangeView(Context context) {
        super(context);
        initView(context);
    }

    public DataExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataExchangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_data_exchange, this);

        /*time text*/
        timeTv = (TextView) findViewById(R.id.tv_time);

        /*big text data*/
        dataBigTv = (TextView) findViewById(R.id.tv_data_big);
        tagBigTv = (TextView) findViewById(R.id.tv_data_big_item);

        /*first small text data*/
        dataFirstTv = (TextView) findViewById(R.id.tv_data_item_first);
        tagFirstTv = (TextView) findViewById(R.id.tv_data_tag_first);
        /*sec small text data*/
        dataSecTv = (TextView) findViewById(R.id.tv_data_item_sec);
        tagSecTv = (TextView) findViewById(R.id.tv_data_tag_sec);
        /*third small text data*/
        dataThrTv = (TextView) findViewById(R.id.tv_data_item_thr);
        tagThrTv = (TextView) findViewById(R.id.tv_data_tag_thr);
        /*four small text data*/
        dataFourTv = (TextView) findViewById(R.id.tv_data_item_four);
        tagFourTv = (TextView) findViewById(R.id.tv_data_tag_four);

        /*layout*/
        itemFirstLayout = (LinearLayout) findViewById(R.id.ll_item_first);
        itemSecLayout = (LinearLayout) findViewById(R.id.ll_item_sec);
        itemThrLayout = (LinearLayout) findViewById(R.id.ll_item_thr);
        itemFourLayout = (LinearLayout) findViewById(R.id.ll_item_four);

        /*hide the third and fourth items when heart rate is not shown*/
        if (!isShowHr) {
            itemThrLayout.setVisibility(GONE);
            itemFourLayout.setVisibility(GONE);
        }

        itemFirstLayout.setOnClickListener(this);
        itemSecLayout.setOnClickListener(this);
        itemThrLayout.setOnClickListener(this);
        itemFourLayout.setOnClickListener(this);
        // The unit is fixed here for the life of the view; every distance label and conversion
        // below depends on it.
        mDistUnit = new DeviceConfigPresenterCard().getUnits().dist;
    }

    /**
     * Expects a non-null type, since it calls isDistance on it. Labels set here are the keys that
     * the setters later match, so this must run before values are pushed.
     */
    public void setSportType(SportType type) {
        sportType = type;
        // The first small item is shown only for walking, running and on-foot types.
        if (sportType == SportType.WALKTHONS || sportType == SportType.RUN || sportType == SportType.ONFOOT) {
            itemFirstLayout.setVisibility(VISIBLE);
        } else {
            itemFirstLayout.setVisibility(GONE);
        }
        // Distance types and the treadmill get the distance unit as the big label. For cycling,
        // the first item (already hidden above) is relabelled as average heart rate and the fourth
        // item is hidden.
        if (sportType.isDistance() || sportType == SportType.RUNNINGMACHINE) {
            if (2 == mDistUnit) {
                tagBigTv.setText(R.string.link_unit_mile);
            } else {
                tagBigTv.setText(R.string.km);
            }

            if (sportType == SportType.CYCLING) {
                itemFourLayout.setVisibility(GONE);
                dataFirstTv.setText("--");
                tagFirstTv.setText(R.string.heart_rate_avg);
            }
        } else {
            // Non-distance types show elapsed time in the big slot and average heart rate in the
            // first item.
            dataBigTv.setText("00:00:00");
            tagBigTv.setText(R.string.time_min);
            dataFirstTv.setText("--");
            tagFirstTv.setText(R.string.heart_rate_avg);
            itemFourLayout.setVisibility(GONE);
        }

        // Records the connection state and shows the third and fourth items when heart rate is
        // available, keeping the fourth hidden where the sport type hid it above.
        if (BLEManager.isConnected()) {
            isShowHr = true;
            itemThrLayout.setVisibility(VISIBLE);
            if ((sportType.isDistance() || sportType == SportType.RUNNINGMACHINE) && sportType != SportType.CYCLING) {
                itemFourLayout.setVisibility(VISIBLE);
            }
        } else {
            isShowHr = false;
            itemThrLayout.setVisibility(GONE);
            itemFourLayout.setVisibility(GONE);
        }

    }

    /**
     * Returns the big slot's current value and label, in that order, which reflects any swaps made
     * so far.
     */
    public String[] getBigLayoutData() {
        return new String[]{dataBigTv.getText().toString(), tagBigTv.getText().toString()};
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive during a running fade-out, or while locked, are dropped rather than
        // queued.
        if (isAnim) {
            return;
        }
        if (isLock) {
            return;
        }
        int id = v.getId();
        // Both the label and the value are swapped, so getTagView still finds each metric in its
        // new slot.
        if (id == R.id.ll_item_first) {
            exChangeTag(tagBigTv, tagFirstTv);
            exChangeTag(dataBigTv, dataFirstTv);
        } else if (id == R.id.ll_item_sec) {
            exChangeTag(tagBigTv, tagSecTv);
            exChangeTag(dataBigTv, dataSecTv);
        } else if (id == R.id.ll_item_thr) {
            exChangeTag(tagBigTv, tagThrTv);
            exChangeTag(dataBigTv, dataThrTv);
        } else if (id == R.id.ll_item_four) {
            exChangeTag(tagBigTv, tagFourTv);
            exChangeTag(dataBigTv, dataFourTv);
        }
    }

    public void setLockStatus(boolean status) {
        isLock = status;
    }

    public TextView getTimeTv() {
        return timeTv;
    }

    /**
     * Both texts are read before anything starts, because each animation writes its new text only
     * when it ends. Both fades run side by side, so each view receives the other's old text.
     */
    private void exChangeTag(final TextView changeTarget, TextView anTarget) {

        final String firstStr = changeTarget.getText().toString();
        final String secStr = anTarget.getText().toString();

        ObjectAnimator anim2 = getAlphaTextChangeAnim(changeTarget, secStr, 1.0f, 0.35f);
        anim2.start();

        ObjectAnimator anim = getAlphaTextChangeAnim(anTarget, firstStr, 1.0f, 0.35f);
        anim.start();

    }

    public void setDistance(String value) {
        String tag;
        float distance;
        // The input is taken as kilometres. For example, "5" with the mile unit becomes about
        // 3.107 miles, which the format turns into "3.11".
        if (2 == mDistUnit) {
            tag = getResources().getString(R.string.link_unit_mile);
            distance = UnitUtil.kilometerToMile(NumUtil.parseFloatOrNegative(value));
        } else {
            tag = getResources().getString(R.string.km);
            distance = NumUtil.parseFloatOrNegative(value);
        }
        // Locale.US keeps a dot as the decimal separator on every device, so getDistace can parse
        // the text back as a float.
        String disttance = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(distance);
        TextView tv = getTagView(tag);
        // If no label matches the distance unit, or the matching slot is hidden, the update is
        // dropped without notice.
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            tv.setText(disttance);
        }
    }

    /**
     * Matches the label of the current distance unit, so the value is in that unit.
     */
    public float getDistace() {
        // Reads back the text that setDistance wrote, so in mile mode the result is in miles, not
        // kilometres.
        TextView tv = getTagView(getResources().getString(2 == mDistUnit ? R.string.link_unit_mile : R.string.km));
        return NumUtil.parseFloatOrNegative(tv.getText().toString());
    }

    public void setTime(String value) {
        // The time string is written as given; only a visible slot whose label matches receives
        // it.
        TextView tv = getTagView(getResources().getString(R.string.time_min));
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            tv.setText(value);
        }
    }

    public void setAvgPace(String value) {
        TextView tv = getTagView(getResources().getString(R.string.avg_runningpace));
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            // An empty value or "0" shows as "--". In mile mode, the kilometre pace is converted
            // and then reformatted; if either step throws, value keeps whatever it held at that
            // moment.
            if (TextUtils.isEmpty(value) || value.equals("0")) {
                value = "--";
            } else {
                if (2 == mDistUnit) {
                    try {
                        value = UnitUtil.pace_km2mile(value);
                        value = SportCalculateUtil.changePaceFormat(Float.valueOf(value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            tv.setText(value);
        }
    }

    public void setCalores(String value) {
        TextView tv = getTagView(getResources().getString(R.string.cal_str));
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            tv.setText(value);
        }
    }

    public void setHeartRate(String value) {
        TextView tv = getTagView(getResources().getString(R.string.heart_rate));
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            tv.setText(CommonUtil.noHeartRate(value));
        }
    }

    public void setHeartRateAvg(String value) {
        TextView tv = getTagView(getResources().getString(R.string.heart_rate_avg));
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            tv.setText(CommonUtil.noHeartRate(value));
        }
    }

    public void setSteps(String value) {
        TextView tv = getTagView(getResources().getString(R.string.step));
        if (tv != null && tv.getVisibility() == View.VISIBLE) {
            tv.setText(value);
        }
    }

    /**
     * Checks the labels in a fixed order: big, first, second, third, fourth. The first match wins,
     * and it returns null when no label matches.
     */
    private TextView getTagView(String tag) {
        TextView value = null;
        if (tag.equals(tagBigTv.getText())) {
            value = dataBigTv;
        } else if (tag.equals(tagFirstTv.getText())) {
            value = dataFirstTv;
        } else if (tag.equals(tagSecTv.getText())) {
            value = dataSecTv;
        } else if (tag.equals(tagThrTv.getText())) {
            value = dataThrTv;
        } else if (tag.equals(tagFourTv.getText())) {
            value = dataFourTv;
        }
        return value;
    }


    /**
     * Returns an animator that has not been started. It fades alpha from start to end over 300 ms;
     * its listener then sets the new text and fades back over 400 ms.
     */
    private ObjectAnimator getAlphaTextChangeAnim(final TextView tag, final String value, final float start, final float end) {
        final ObjectAnimator anim = ObjectAnimator.ofFloat(tag, "alpha", start, end);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isAnim is cleared before the fade-back, so a tap during the 400 ms fade-in is
                // accepted.
                isAnim = false;
                tag.setText(value);
                // This reverse animator has no listener, so it never touches isAnim.
                ObjectAnimator anim = ObjectAnimator.ofFloat(tag, "alpha", end, start);
                anim.setDuration(400);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return anim;
    }
}

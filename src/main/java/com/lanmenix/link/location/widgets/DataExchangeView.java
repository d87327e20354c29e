/*
 * Shows live workout figures in one large slot and up to four small slots, each a value TextView
 * paired with a label TextView. Tapping a small slot swaps its value and label with the large slot
 * through a fade animation. Setters such as setDistance and setHeartRate find their target by
 * looking for the slot whose label currently matches, so they keep working after swaps. They do
 * nothing when no label matches or when the matched value TextView is not itself VISIBLE. The
 * user's distance unit arrives through a subscription opened at construction and disposed on
 * detach, and it drives the mile or km label and the conversion of values. setSportType and
 * setShowHr decide which slots are shown.
 */
package com.lanmenix.link.location.widgets;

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

import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportCalculateUtil;
import com.lanmenix.link.location.SportType;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DataExchangeView extends LinearLayout implements View.OnClickListener {
    private TextView timeView;
    /**
     * Raised when a fade-out starts and cleared when it ends; onClick ignores taps while it is
     * true, so a second swap cannot start on half-faded text.
     */
    private boolean animating;
    /**
     * Opened once in initView and disposed in onDetachedFromWindow.
     */
    private Disposable subscription;
    private LinearLayout firstItemLayout;
    private LinearLayout secondItemLayout;
    private LinearLayout thirdItemLayout;
    private LinearLayout fourthItemLayout;

    GPSTitleView gpsTitleView;
    private TextView firstItemView;
    private TextView firstTagView;
    private TextView secondItemView;
    private TextView secondTagView;
    private TextView thirdItemView;
    private TextView thirdTagView;
    private TextView fourthItemView;
    private TextView fourthTagView;
    private TextView bigDataView;
    private TextView bigUnitView;
    private SportType sportType;
    /**
     * Package-visible; initView reads it before any setter can run, so at that point it is still
     * false.
     */
    boolean showHr;
    /**
     * When true, onClick ignores taps and the slot arrangement stays fixed; only setLockStatus
     * changes it.
     */
    private boolean lockStatus;
    /**
     * 2 selects miles; any other value, including the initial 1, is handled as kilometres. The
     * user-info subscription updates it.
     */
    private int distUnit;

    public DataExchangeView(Context context) {
        super(context);
        initView(context);
    }

    public DataExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataExchangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, caches the slot views and starts watching the current
     * user. Setters later address slots by label text, so the labels the layout sets at first
     * decide which setter feeds which slot.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lx_view_data_exchange, this);
        timeView = findViewById(R.id.tv_time);
        bigDataView = findViewById(R.id.tv_data_big);
        bigUnitView = findViewById(R.id.tv_data_big_item);
        firstItemView = findViewById(R.id.tv_data_item_first);
        firstTagView = findViewById(R.id.tv_data_tag_first);
        secondItemView = findViewById(R.id.tv_data_item_sec);
        secondTagView = findViewById(R.id.tv_data_tag_sec);
        thirdItemView = findViewById(R.id.tv_data_item_thr);
        thirdTagView = findViewById(R.id.tv_data_tag_thr);
        fourthItemView = findViewById(R.id.tv_data_item_four);
        fourthTagView = findViewById(R.id.tv_data_tag_four);
        firstItemLayout = findViewById(R.id.ll_item_first);
        secondItemLayout = findViewById(R.id.ll_item_sec);
        thirdItemLayout = findViewById(R.id.ll_item_thr);
        fourthItemLayout = findViewById(R.id.ll_item_four);
        gpsTitleView = findViewById(R.id.view_gps);
        // showHr still holds its default false during construction, so the third and fourth slots
        // always start hidden until setShowHr shows them.
        if (!showHr) {
            thirdItemLayout.setVisibility(GONE);
            fourthItemLayout.setVisibility(GONE);
        }
        firstItemLayout.setOnClickListener(this);
        secondItemLayout.setOnClickListener(this);
        thirdItemLayout.setOnClickListener(this);
        fourthItemLayout.setOnClickListener(this);
        distUnit = 1;
        // Subscribing comes last because onUserInfoChanged reads the slot labels, which must
        // already be cached by the findViewById calls above.
        subscription = UserInfoDataSourceHelper.observeCurrentUser().subscribe(this::onUserInfoChanged);
    }

    /**
     * Stores the new unit and, if no slot carries that unit's label, renames the slot that carries
     * the other unit's label. Example: distUnit becomes 2 while a slot reads km; the mile label is
     * not found, targetStr stays km, and that label becomes mile, so later setDistance calls find
     * it. The value already shown is not converted here; the next setDistance rewrites it.
     */
    private void onUserInfoChanged(UserInfoDomain userInfoDomain) throws Exception {
        distUnit = userInfoDomain.getDistUnit();
        String distUnitStr;
        if (2 == distUnit) {
            distUnitStr = getResources().getString(R.string.link_unit_mile);
        }
        else {
            distUnitStr = getResources().getString(R.string.realme_common_km);
        }
        TextView distItem = findValueByLabel(distUnitStr);
        if (null == distItem) {
            // 当前单位未显示时，把另一种距离单位的标签换成当前单位
            String targetLabel = getResources().getString(R.string.link_unit_mile);
            String targetStr = getResources().getString(R.string.realme_common_km);
            // Picks the opposite of distUnitStr: km when the mile label is wanted, mile otherwise.
            if (!targetLabel.equals(distUnitStr)) {
                targetStr = targetLabel;
            }
            TextView labelTv = findLabelByText(targetStr);
            if (labelTv != null) {
                labelTv.setText(distUnitStr);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops user-info callbacks from touching this view after it leaves the window.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Only RUN, CYCLING and WALKTHONS keep the first slot visible. A distance sport gets the mile
     * or km label on the large slot. Any other sport resets the large slot to a zero time with the
     * minute label, sets the first slot to "--" with the average heart rate label, and hides the
     * fourth slot.
     */
    public void setSportType(SportType sportType) {
        this.sportType = sportType;
        if (sportType == SportType.RUN || sportType == SportType.CYCLING || sportType == SportType.WALKTHONS) {
            firstItemLayout.setVisibility(VISIBLE);
        }
        else {
            firstItemLayout.setVisibility(GONE);
        }
        if (sportType.isDistance()) {
            if (2 == distUnit) {
                bigUnitView.setText(R.string.link_unit_mile);
            }
            else {
                bigUnitView.setText(R.string.realme_common_km);
            }
        }
        else {
            // With the minute label on the large slot, setTime writes there, since
            // findValueByLabel checks the large slot first.
            bigDataView.setText("00:00:00");
            bigUnitView.setText(R.string.realme_common_unit_minute);
            firstItemView.setText("--");
            firstTagView.setText(R.string.heart_rate_avg);
            fourthItemLayout.setVisibility(GONE);
        }
    }

    public void setShowHr(boolean showHr) {
        this.showHr = showHr;
        thirdItemLayout.setVisibility(showHr ? VISIBLE : GONE);
        // The fourth slot also needs a distance sport, or no sport set yet; with a non-distance
        // sport it stays hidden even when showHr is true, as setSportType does.
        fourthItemLayout.setVisibility(showHr && (sportType == null || sportType.isDistance()) ? VISIBLE : GONE);
    }

    public void setGpsSigeEventBus(int signal) {
        gpsTitleView.setGpsSignal(signal);
    }

    public void refreshGps() {
        gpsTitleView.hideGpsInfo();
    }

    /**
     * Index 0 is the large slot's value and index 1 its label. After swaps they belong to
     * whichever metric was last moved there, and during a 300 ms fade they still hold the pair
     * from before the swap.
     */
    public String[] getBigLayoutData() {
        String[] bigLayout = new String[2];
        bigLayout[0] = bigDataView.getText().toString();
        bigLayout[1] = bigUnitView.getText().toString();
        return bigLayout;
    }

    /**
     * A tap trades both the label and the value of a small slot with the large slot, so label
     * lookups follow the metric to its new place. Example: large shows 3.20 with km and the second
     * slot 25:10 with min; after tapping the second slot, once the fades end, large shows 25:10
     * with min and the second slot 3.20 with km.
     */
    @Override
    public void onClick(View v) {
        if (animating) {
            return;
        }
        if (lockStatus) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ll_item_first) {
            swapTexts(bigUnitView, firstTagView);
            swapTexts(bigDataView, firstItemView);
        }
        else if (viewId == R.id.ll_item_sec) {
            swapTexts(bigUnitView, secondTagView);
            swapTexts(bigDataView, secondItemView);
        }
        else if (viewId == R.id.ll_item_thr) {
            swapTexts(bigUnitView, thirdTagView);
            swapTexts(bigDataView, thirdItemView);
        }
        else if (viewId == R.id.ll_item_four) {
            swapTexts(bigUnitView, fourthTagView);
            swapTexts(bigDataView, fourthItemView);
        }
    }

    public void setLockStatus(boolean status) {
        this.lockStatus = status;
    }

    public TextView getTimeTv() {
        return timeView;
    }

    /**
     * Both texts are read before either animator starts, and each new text appears only when its
     * fade-out ends, about 300 ms later. Both views fade to 0.35 alpha and then back to full.
     */
    private void swapTexts(TextView textView1, TextView textView2) {
        String text1 = textView1.getText().toString();
        String text2 = textView2.getText().toString();
        ObjectAnimator animator1 = createFadeAnimator(textView1, text2, 1f, 0.35f);
        ObjectAnimator animator2 = createFadeAnimator(textView2, text1, 1f, 0.35f);
        animator1.start();
        animator2.start();
    }

    /**
     * distance is taken as kilometres and, in mile mode, is converted with
     * UnitUtil.kilometerToMile before formatting. The pattern always gives two decimals, so 5.0
     * shows as "5.00" and 0.5 as "0.50". Only the slot labelled with the current unit's string is
     * written.
     */
    public void setDistance(String distance) {
        String distUnitStr;
        float distFloat;
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        if (2 == distUnit) {
            distUnitStr = getResources().getString(R.string.link_unit_mile);
            distFloat = UnitUtil.kilometerToMile(NumUtil.parseFloatOrNegative(distance));
            symbols = DecimalFormatSymbols.getInstance(Locale.CHINA);
        }
        else {
            distUnitStr = getResources().getString(R.string.realme_common_km);
            distFloat = NumUtil.parseFloatOrNegative(distance);
        }
        // The separator follows the default locale, or Locale.CHINA in the mile branch. Rounding
        // is HALF_EVEN, so for example 3.14159 becomes "3.14".
        DecimalFormat df = new DecimalFormat("0.00", symbols);
        String distValue = df.format(distFloat);
        TextView distTxt = findValueByLabel(distUnitStr);
        if (null != distTxt && distTxt.getVisibility() == VISIBLE) {
            distTxt.setText(distValue);
        }
    }

    /**
     * Targets the slot labelled with the minute unit, which setSportType puts on the large slot
     * for non-distance sports; the text is shown as given.
     */
    public void setTime(String time) {
        TextView timeTxt = findValueByLabel(getResources().getString(R.string.realme_common_unit_minute));
        if (null != timeTxt && timeTxt.getVisibility() == VISIBLE) {
            timeTxt.setText(time);
        }
    }

    public void setAvgPace(String pace) {
        TextView avgPaceTxt = findValueByLabel(getResources().getString(R.string.avg_runningpace));
        if (null != avgPaceTxt && avgPaceTxt.getVisibility() == VISIBLE) {
            // An empty pace or "0" is shown as "0'00''". Otherwise, for miles, the pace is passed
            // through paceToMiles and formatMinSec. If that throws, the text received is shown
            // unchanged.
            if (TextUtils.isEmpty(pace) || pace.equals("0")) {
                pace = "0'00''";
            }
            else if (2 == distUnit) {
                try {
                    // paceToMiles returns a string that is parsed back into a float for
                    // formatMinSec; a result that is not a number lands in the catch.
                    float v = Float.parseFloat(SportCalculateUtil.paceToMiles(pace));
                    String formatValue = SportCalculateUtil.formatMinSec(v);
                    pace = formatValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            avgPaceTxt.setText(pace);
        }
    }

    /**
     * Shown exactly as given; unlike the heart rate setters there is no "--" substitution for
     * empty or "0".
     */
    public void setCalores(String calores) {
        TextView caloresTxt = findValueByLabel(getResources().getString(com.lanmenix.iot.common.R.string.realme_common_cal_str));
        if (null != caloresTxt && caloresTxt.getVisibility() == VISIBLE) {
            caloresTxt.setText(calores);
        }
    }

    /**
     * Empty or "0" values reach the slot as "--" through formatValue.
     */
    public void setHeartRate(String heartRate) {
        TextView heartRateTxt = findValueByLabel(getResources().getString(R.string.heart_rate));
        if (null != heartRateTxt && heartRateTxt.getVisibility() == VISIBLE) {
            heartRateTxt.setText(formatValue(heartRate));
        }
    }

    public void setHeartRateAvg(String heartRateAvg) {
        TextView heartRateAvgTxt = findValueByLabel(getResources().getString(R.string.heart_rate_avg));
        if (null != heartRateAvgTxt && heartRateAvgTxt.getVisibility() == VISIBLE) {
            heartRateAvgTxt.setText(formatValue(heartRateAvg));
        }
    }

    /**
     * Returns "--" for null, empty or exactly "0". Any other string comes back with the same
     * content, so "0.0" or "00" are shown rather than replaced with dashes.
     */
    public static String formatValue(String value) {
        String formatValue = "--";
        if (!TextUtils.isEmpty(value) && !value.equals("0")) {
            formatValue = "" + value;
        }
        return formatValue;
    }

    /**
     * Shown exactly as given, with no "--" substitution.
     */
    public void setSteps(String steps) {
        TextView stepsTxt = findValueByLabel(getResources().getString(com.lanmenix.iot.common.R.string.realme_common_step));
        if (null != stepsTxt && stepsTxt.getVisibility() == VISIBLE) {
            stepsTxt.setText(steps);
        }
    }

    /**
     * Checks the large slot first, then slots one to four in order, and returns the value view
     * paired with the first label equal to the string. If two slots carry the same label, only the
     * earlier one is found. The visibility of the slot layouts is not checked here.
     */
    private TextView findValueByLabel(String label) {
        if (label.equals(bigUnitView.getText())) {
            return bigDataView;
        }
        if (label.equals(firstTagView.getText())) {
            return firstItemView;
        }
        if (label.equals(secondTagView.getText())) {
            return secondItemView;
        }
        if (label.equals(thirdTagView.getText())) {
            return thirdItemView;
        }
        if (label.equals(fourthTagView.getText())) {
            return fourthItemView;
        }
        return null;
    }

    /**
     * Same search order as findValueByLabel, but returns the label view itself so its text can be
     * replaced.
     */
    private TextView findLabelByText(String text) {
        if (text.equals(bigUnitView.getText())) {
            return bigUnitView;
        }
        if (text.equals(firstTagView.getText())) {
            return firstTagView;
        }
        if (text.equals(secondTagView.getText())) {
            return secondTagView;
        }
        if (text.equals(thirdTagView.getText())) {
            return thirdTagView;
        }
        if (text.equals(fourthTagView.getText())) {
            return fourthTagView;
        }
        return null;
    }

    /**
     * Builds, but does not start, a 300 ms fade from startAlpha to endAlpha. When it ends it sets
     * the new text and starts a 400 ms fade back. animating is cleared at the end of the fade-out,
     * not after the fade-in, so a new tap is accepted while text is still fading back in.
     */
    private ObjectAnimator createFadeAnimator(final TextView textView, final String text, final float startAlpha, final float endAlpha) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "alpha", startAlpha, endAlpha);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                textView.setText(text);
                ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(textView, "alpha", endAlpha, startAlpha);
                fadeInAnimator.setDuration(400);
                fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeInAnimator.start();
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

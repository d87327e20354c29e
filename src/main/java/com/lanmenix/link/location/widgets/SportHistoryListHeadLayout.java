/*
 * Header of the sport history list, which fills the all-time and one-year summary fields from two
 * beans and formats distances and durations with display caps. It subscribes to the current user's
 * info in the constructor and redraws both sections on each emission, so the km or mile unit
 * follows the user. The subscription is disposed on detach and renewed on the next attach. Callers
 * supply the beans, the displayed year and the click listeners for the year arrows, and the right
 * arrow is tinted according to whether the shown year is before the current one.
 */
package com.lanmenix.link.location.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.databinding.LayoutSportHistoryListHeadBinding;
import com.lanmenix.link.location.sport.model.SportReportAllSummaryBean;
import com.lanmenix.link.location.sport.model.SportReportYearSummaryBean;
import com.lanmenix.link.location.utils.SportAnalogyUtils;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Locale;

public class SportHistoryListHeadLayout extends LinearLayout {
    private LayoutSportHistoryListHeadBinding binding;
    private UserInfoDomain userInfo;
    private SportReportAllSummaryBean allSummary;
    private SportReportYearSummaryBean yearSummary;
    /**
     * Calendar year read once at construction; the right arrow tint compares the shown year
     * against it.
     */
    private final int currentYear;
    /**
     * Null between a detach and the next attach; onAttachedToWindow uses null to decide whether to
     * subscribe again.
     */
    private Disposable userInfoSubscription;

    public SportHistoryListHeadLayout(Context context) {
        this(context, null);
    }

    public SportHistoryListHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportHistoryListHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        initView(context);
    }

    private void initView(Context context) {
        binding = LayoutSportHistoryListHeadBinding.inflate(LayoutInflater.from(context), this, true);
        subscribeUserInfo();
    }

    /**
     * Each emission stores the user and redraws both summaries using that user's distance unit.
     */
    private void subscribeUserInfo() {
        userInfoSubscription = UserInfoDataSourceHelper.observeCurrentUser()
                .subscribe(userInfoDomain -> onUserInfoLoaded(userInfoDomain));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so this only resubscribes after a detach has
        // disposed the previous subscription.
        if (userInfoSubscription == null) {
            subscribeUserInfo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (userInfoSubscription != null) {
            userInfoSubscription.dispose();
            userInfoSubscription = null;
        }
    }

    private void onUserInfoLoaded(UserInfoDomain userInfoDomain) throws Exception {
        userInfo = userInfoDomain;
        refreshAllSummary();
        refreshYearSummary();
    }

    public void setYearLeftClickListener(OnClickListener listener) {
        binding.startImage.setOnClickListener(listener);
    }

    public void setYearRightClickListener(OnClickListener listener) {
        binding.endImage.setOnClickListener(listener);
    }

    public void setAllSummaryData(SportReportAllSummaryBean summaryBean) {
        this.allSummary = summaryBean;
        refreshAllSummary();
    }

    public void setYearSummaryData(SportReportYearSummaryBean summaryBean) {
        this.yearSummary = summaryBean;
        refreshYearSummary();
    }

    /**
     * The left arrow always gets the plain drawable. The right arrow is blue when the shown year
     * is before currentYear and grey when it is currentYear or later; for example, currentYear − 1
     * gives blue.
     */
    public void setCurrentYear(int year) {
        binding.yearTitle.setText(String.format(getContext().getString(R.string.sport_x_sports_overview), year));
        Drawable startDrawable = getContext().getDrawable(R.drawable.ic_left_year);
        Drawable endDrawable = getContext().getDrawable(R.drawable.ic_right_year);
        binding.startImage.setImageDrawable(startDrawable);
        if (year < currentYear) {
            endDrawable.setTint(0xFF3399FF);
        } else {
            endDrawable.setTint(0xFFADADAD);
        }
        binding.endImage.setImageDrawable(endDrawable);
    }

    /**
     * Without an all-time bean, only the selected state is set and earlier values stay on screen.
     * Calories and sport count are capped at 99999. The marathon analogy gets the raw distance
     * truncated to an int, not converted, while the shown distances go through formatDistance.
     */
    private void refreshAllSummary() {
        binding.walkAndRunTv.setSelected(true);
        if (allSummary != null) {
            int calorie = allSummary.getTotalCalories();
            if (calorie > 99999) {
                calorie = 99999;
            }
            binding.totalCalValue.setText(String.valueOf(calorie));
            binding.calAnalogyDescribe.setText(SportAnalogyUtils.Companion.buildCalorieAnalogy(calorie, getContext()));

            float distance = allSummary.getTotalDistances();
            binding.distanceAnalogyDescribe.setText(SportAnalogyUtils.Companion.buildMarathonAnalogy((int) distance, getContext()));
            binding.totalDistanceValue.setText(formatDistance(distance));

            String hourStr = formatDuration(allSummary.getTotalSeconds());

            binding.totalHourValue.setText(hourStr);

            int sportCount = allSummary.getNumSports();
            if (sportCount > 99999) {
                sportCount = 99999;
            }
            binding.totalSportCountValue.setText(String.valueOf(sportCount));

            String walkRunDistance = formatDistance((float) allSummary.getWalkRunDistances());
            binding.totalRunDistanceValue.setText(walkRunDistance);

            String rideDistance = formatDistance((float) allSummary.getRideDistances());
            binding.totalRideDistanceValue.setText(rideDistance);

            // The unit labels use the same isMetricUnit test as the conversion inside
            // formatDistance, so numbers and labels agree.
            if (!isMetricUnit()) {
                binding.totalDistanceUnit.setText(R.string.link_unit_mile);
                binding.totalRunDistanceUnit.setText(R.string.link_unit_mile);
                binding.totalRideDistanceUnit.setText(R.string.link_unit_mile);
            } else {
                binding.totalDistanceUnit.setText(R.string.realme_common_km);
                binding.totalRunDistanceUnit.setText(R.string.realme_common_km);
                binding.totalRideDistanceUnit.setText(R.string.realme_common_km);
            }
        }
    }

    /**
     * The unit label is set even without a bean, and a null bean shows 0 in every field. Unlike
     * the all-time section, the sport count here has no 99999 cap.
     */
    private void refreshYearSummary() {
        if (!isMetricUnit()) {
            binding.yearDistanceUnit.setText(R.string.link_unit_mile);
        } else {
            binding.yearDistanceUnit.setText(R.string.realme_common_km);
        }
        if (yearSummary == null) {
            binding.yearCaloriesValue.setText("0");
            binding.yearDistanceValue.setText("0");
            binding.yearHourValue.setText("0");
            binding.yearSportCountValue.setText("0");
            return;
        }

        int calorie = yearSummary.getTotalCalories();
        if (calorie > 99999) {
            calorie = 99999;
        }
        binding.yearCaloriesValue.setText(String.valueOf(calorie));

        String distance = formatDistance((float) yearSummary.getTotalDistances());
        binding.yearDistanceValue.setText(distance);

        String hourStr = formatDuration(yearSummary.getTotalSeconds());

        binding.yearHourValue.setText(hourStr);

        binding.yearSportCountValue.setText(String.valueOf(yearSummary.getNumSports()));
    }

    /**
     * A non-zero value becomes km, or miles when not metric, and is rounded with NumUtil. Under 10
     * it shows two decimals, from 10 up to 1000 one decimal, and above that a whole number capped
     * at 99999. Metric examples: 5000 m gives "5.00", 250000 m gives "250.0" and 1500000 m gives
     * "1500". Zero gives "0.00".
     */
    private String formatDistance(float totalDistances) {
        // total distances unit : m  need km
        if (totalDistances != 0) {
            float totalDistancesKm = totalDistances / 1000.0f;
            totalDistances = (float) NumUtil.roundToTwoDecimals(
                    isMetricUnit() ? totalDistancesKm : UnitUtil.kilometerToMile(totalDistancesKm));
        }
        String distanceStr;
        if (totalDistances < 10) {
            distanceStr = String.format(Locale.ENGLISH, "%.2f", totalDistances);
        } else if (totalDistances >= 10 && totalDistances < 1000) {
            distanceStr = String.format(Locale.ENGLISH, "%.1f", totalDistances);
        } else {
            if (totalDistances > 99999) {
                totalDistances = 99999;
            }
            distanceStr = String.valueOf((int) totalDistances);
        }
        return distanceStr;
    }

    /**
     * Converts seconds to hours with one decimal; for example, 5400 s gives "1.5". From 1000 hours
     * up, a whole number is shown, capped at 99999; for example, 3960000 s gives "1100".
     */
    private String formatDuration(long duration) {
        float hour = 0;
        if (duration != 0) {
            hour = (float) duration / 3600;
        }
        String hourStr = String.format(Locale.ENGLISH, "%.1f", hour);
        if (hour >= 1000) {
            if (hour >= 99999) {
                hour = 99999;
            }
            hourStr = String.valueOf((int) hour);
        }
        return hourStr;
    }

    /**
     * Metric when no user info has arrived yet or the user's distUnit is 1; any other value means
     * miles.
     */
    private boolean isMetricUnit() {
        return userInfo == null || userInfo.getDistUnit() == 1;
    }

}

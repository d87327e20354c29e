/*
 * Shows one sport-history record as a card: the user's avatar and name, the end time, the
 * distance, and up to six metric slots. setDetailDomain stores the record and sets isAppStart,
 * then calls updateView, which rebuilds everything. updateView reads the distance unit (kilometres
 * or miles) from a DeviceConfigPresenterCard and turns zero values into "--". It then picks which
 * metrics fill the slots from the sport type and isAppStart. Slots a layout does not use are set
 * GONE, and only dateTv and dateTv2 are ever set back to VISIBLE, so what shows after a call can
 * depend on records set earlier.
 */
package com.lanmenix.link.sport.modules.sport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.NumTextView;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.SportCalculateUtil;
import com.cylalia.ble.protocol.model.Units;

import java.math.BigDecimal;
import java.util.Locale;

public class FirstCardSportDetailView extends LinearLayout {
    ImageView headImg;
    TextView nameTv, dateTv, dateTv2, disUnitTv;
    /**
     * disTv shows the distance; the six numbered slots change meaning per branch of updateView,
     * paired with the unit label of the same number.
     */
    NumTextView disTv, firstDataTv, secondDataTv, thirdDataTv, fourDataTv
            , fiveDataTv, sixDataTv;
    TextView firstUnitTv, secondUnitTv, thirdUnitTv, fourUnitTv, fiveUnitTv, sixUnitTv;
    /**
     * Dividers between slots, hidden together with the slots they separate.
     */
    View firstLine, secondLine, threeLine, fourLine;
    /**
     * Collapsed to zero size in several branches; the cast there requires its parent to be a
     * ConstraintLayout.
     */
    RelativeLayout speedView;
    /**
     * Set in setDetailDomain for each non-null record passed to this view.
     */
    boolean isAppStart;

    /**
     * May be null, in which case updateView shows "0.00" and "--" placeholders.
     */
    private SportHistoryDetailDomain detailDomain;

    /**
     * For a null record isAppStart keeps its previous value; the view is refreshed in every case.
     */
    public void setDetailDomain(SportHistoryDetailDomain detailDomain) {
        this.detailDomain = detailDomain;
        if (detailDomain != null) {
            // True only for records with source type 1 and an average heart rate of 0; this flag
            // selects the shorter slot layouts below.
            isAppStart = detailDomain.getSourceType() == 1 && detailDomain.getAvgHrValue() == 0;
        }
        updateView();
    }

    public FirstCardSportDetailView(Context context) {
        super(context);
        initView(context);
    }

    public FirstCardSportDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FirstCardSportDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout straight into this view (attachToRoot) and binds every child used by
     * updateView, so updateView must not run before this.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sp_sport_detail_data_one_layout, this);
        headImg = view.findViewById(R.id.headImg);
        nameTv = view.findViewById(R.id.nameTv);
        dateTv = view.findViewById(R.id.dateTv);
        dateTv2 = view.findViewById(R.id.dateTv2);
        disUnitTv = view.findViewById(R.id.disUnitTv);
        disTv = view.findViewById(R.id.disTv);
        speedView = view.findViewById(R.id.speedView);
        firstDataTv = view.findViewById(R.id.firstDataTv);
        firstUnitTv = view.findViewById(R.id.firstUnitTv);
        firstLine = view.findViewById(R.id.firstLine);
        secondDataTv = view.findViewById(R.id.secondDataTv);
        secondUnitTv = view.findViewById(R.id.secondUnitTv);
        secondLine = view.findViewById(R.id.secondLine);
        thirdDataTv = view.findViewById(R.id.thirdDataTv);
        thirdUnitTv = view.findViewById(R.id.thirdUnitTv);
        threeLine = view.findViewById(R.id.threeLine);
        fourDataTv = view.findViewById(R.id.fourDataTv);
        fourUnitTv = view.findViewById(R.id.fourUnitTv);
        fiveDataTv = view.findViewById(R.id.fiveDataTv);
        fiveUnitTv = view.findViewById(R.id.fiveUnitTv);
        fourLine = view.findViewById(R.id.fourLine);
        sixDataTv = view.findViewById(R.id.sixDataTv);
        sixUnitTv = view.findViewById(R.id.sixUnitTv);
        // Fixes the name width to a third of the screen, e.g. 1080 px wide gives 360 px.
        ViewGroup.LayoutParams lp = nameTv.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth(context) / 3;
        nameTv.setLayoutParams(lp);
    }

    /**
     * Called after each setDetailDomain; it has no effect on the record and may run repeatedly.
     */
    private void updateView() {
        // A fresh presenter is built on every refresh; units.dist == 2 means miles and any other
        // value means kilometres throughout this method.
        DeviceConfigPresenterCard presenter = new DeviceConfigPresenterCard();
        Units units = presenter.getUnits();
        String avgPace, time, energyStr, heartAvg, heartMAX;
        if (detailDomain != null) {
            String date = detailDomain.getEndTime();
            int distance = detailDomain.getDistance();
            long totalSeconds = detailDomain.getTotalSeconds();
            // Zero duration shows "--"; otherwise the long is turned into an int through its
            // decimal string before formatting.
            if (totalSeconds == 0) {
                time = "--";
            } else {
                time = DateUtil.formatSecondToTimeStr(NumUtil.parseIntOrZero("" + detailDomain.getTotalSeconds()));
            }

            // Calories and both heart rates follow the same rule: 0 shows "--", any other value
            // its plain number.
            int energy = detailDomain.getNumCalories();
            if (energy == 0) {
                energyStr = "--";
            } else {
                energyStr = energy + "";
            }

            int heartValueAvg = detailDomain.getAvgHrValue();
            if (heartValueAvg == 0) {
                heartAvg = "--";
            } else {
                heartAvg = heartValueAvg + "";
            }

            int heartValueMax = detailDomain.getMaxHrValue();
            if (heartValueMax == 0) {
                heartMAX = "--";
            } else {
                heartMAX = heartValueMax + "";
            }

            // Both date views get the same text; each branch below decides which one is visible.
            if (StringUtil.isValidString(date) && !date.equals("0")) {
                dateTv.setText(detailDomain.getEndTime());
                dateTv2.setText(detailDomain.getEndTime());
            } else {
                dateTv.setText("--");
                dateTv2.setText("--");
            }

            // The record's type key picks the branch: run-like types, cycling (only with
            // isAppStart), climbing, and every other case.
            SportType sportType = SportType.getTypeByKey(detailDomain.getType());
            if (sportType == SportType.RUN || sportType == SportType.ONFOOT
                    || sportType == SportType.WALKTHONS) {

                // The stored pace is used as is for kilometres and replaced when miles are
                // selected.
                avgPace = detailDomain.getAvgPace();

                // 英里
                if (2 == units.dist) {
                    // Metres to kilometres to miles, floored to two decimals. If
                    // kilometerToMile(5.0) gives about 3.107, that is 3.10; with 1800 s the pace
                    // is 1800 / 3.10 / 60 ≈ 9.68 minutes per mile before formatting.
                    float mileValue = UnitUtil.kilometerToMile(distance / 1000.0f);
                    long totalSec = detailDomain.getTotalSeconds();
                    BigDecimal b = new BigDecimal(mileValue);
                    float mileValueFloat = b.setScale(2, BigDecimal.ROUND_FLOOR).floatValue();
                    // Zero time or less than 0.01 mile after flooring would give a zero or
                    // infinite pace, so those show "--".
                    if (totalSec == 0 || mileValueFloat == 0) {
                        avgPace = "--";
                    } else {
                        String minUnit = SportCalculateUtil.changePaceFormat((totalSec / mileValueFloat / 60.0f));
                        avgPace = minUnit;
                    }
                }

                // Applies to both units: an empty or "0" pace from the record shows "--".
                if (TextUtils.isEmpty(avgPace) || avgPace.equals("0")) {
                    avgPace = "--";
                }
                if (distance == 0) {
                    disTv.setText("0.00");
                } else {
                    float disFloat = distance / 1000.0f;
                    //英里
                    if (2 == units.dist) {
                        disFloat = UnitUtil.kilometerToMile(disFloat);
                    }

                    // new BigDecimal(float) keeps the float's exact binary value before flooring,
                    // e.g. 1234 m gives 1.234 km and shows "1.23". Locale.ENGLISH keeps the dot
                    // separator on any device locale.
                    BigDecimal b = new BigDecimal(disFloat);
                    double disKm = b.setScale(2, BigDecimal.ROUND_FLOOR).doubleValue();
                    disTv.setText(String.format(Locale.ENGLISH, "%.2f", disKm));
                }
                // Short layout: pace, calories and time in the first three slots; slots four to
                // six and the dividers after slot three are hidden.
                if (isAppStart) {
                    firstDataTv.setText(avgPace);
                    firstUnitTv.setText(R.string.avg_runningpace);
                    secondDataTv.setText(energyStr);
                    secondUnitTv.setText(R.string.cal_str);
                    thirdDataTv.setText(time);
                    thirdUnitTv.setText(R.string.time_min);
                    fourDataTv.setVisibility(GONE);
                    fourUnitTv.setVisibility(GONE);
                    fiveDataTv.setVisibility(GONE);
                    fiveUnitTv.setVisibility(GONE);
                    sixDataTv.setVisibility(GONE);
                    sixUnitTv.setVisibility(GONE);
                    threeLine.setVisibility(GONE);
                    fourLine.setVisibility(GONE);
                } else {
                    // Full six-slot layout. Steps are shown even when 0, unlike the other metrics.
                    String stepNum = detailDomain.getSteps() + "";
                    firstDataTv.setText(stepNum);
                    firstUnitTv.setText(R.string.step_str);
                    secondDataTv.setText(avgPace);
                    secondUnitTv.setText(R.string.avg_runningpace);
                    thirdDataTv.setText(energyStr);
                    thirdUnitTv.setText(R.string.cal_str);
                    fourDataTv.setText(heartAvg);
                    fourUnitTv.setText(R.string.heart_rate_avg);
                    fiveDataTv.setText(heartMAX);
                    fiveUnitTv.setText(R.string.heart_rate_max);
                    sixDataTv.setText(time);
                    sixUnitTv.setText(R.string.time_min);
                }
            } else if (sportType == SportType.CYCLING && isAppStart) {

                // Reached only for cycling with isAppStart; other cycling records fall through to
                // the final else branch.
                if (distance == 0) {
                    disTv.setText("0.00");
                } else {
                    float disFloat = distance / 1000.0f;
                    //英里
                    if (2 == units.dist) {
                        disFloat = UnitUtil.kilometerToMile(disFloat);
                    }
                    BigDecimal b = new BigDecimal(disFloat);
                    double disKm = b.setScale(2, BigDecimal.ROUND_FLOOR).doubleValue();
                    disTv.setText(String.format(Locale.ENGLISH, "%.2f", disKm));
                }

                // Two slots only (calories, time); all later slots and dividers are hidden and
                // dateTv is shown instead of dateTv2.
                firstDataTv.setText(energyStr);
                firstUnitTv.setText(R.string.cal_str);
                secondDataTv.setText(time);
                secondUnitTv.setText(R.string.time_min);
                secondLine.setVisibility(GONE);
                thirdDataTv.setVisibility(GONE);
                thirdUnitTv.setVisibility(GONE);
                fourDataTv.setVisibility(GONE);
                fourUnitTv.setVisibility(GONE);

                threeLine.setVisibility(GONE);
                fiveDataTv.setVisibility(GONE);
                fiveUnitTv.setVisibility(GONE);

                fourLine.setVisibility(GONE);
                sixDataTv.setVisibility(GONE);
                sixUnitTv.setVisibility(GONE);
                dateTv.setVisibility(VISIBLE);
                dateTv2.setVisibility(GONE);
                // Shrinks speedView to 0×0 with no top margin so it takes no space in the
                // ConstraintLayout.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) speedView.getLayoutParams();
                lp.width = 0;
                lp.height = 0;
                lp.topMargin = 0;
                speedView.setLayoutParams(lp);
            } else if (sportType == SportType.CLIMBING) {
                // With isAppStart, climbing shows distance, calories and time like cycling.
                // Otherwise it shows five slots with no pace and hides the distance.
                if (isAppStart) {
                    if (distance == 0) {
                        disTv.setText("0.00");
                    } else {
                        float disFloat = distance / 1000.0f;
                        //英里
                        if (2 == units.dist) {
                            disFloat = UnitUtil.kilometerToMile(disFloat);
                        }
                        BigDecimal b = new BigDecimal(disFloat);
                        double disKm = b.setScale(2, BigDecimal.ROUND_FLOOR).doubleValue();
                        disTv.setText(String.format(Locale.ENGLISH, "%.2f", disKm));
                    }

                    firstDataTv.setText(energyStr);
                    firstUnitTv.setText(R.string.cal_str);
                    secondDataTv.setText(time);
                    secondUnitTv.setText(R.string.time_min);
                    secondLine.setVisibility(GONE);
                    thirdDataTv.setVisibility(GONE);
                    thirdUnitTv.setVisibility(GONE);
                    fourDataTv.setVisibility(GONE);
                    fourUnitTv.setVisibility(GONE);

                    threeLine.setVisibility(GONE);
                    fiveDataTv.setVisibility(GONE);
                    fiveUnitTv.setVisibility(GONE);

                    fourLine.setVisibility(GONE);
                    sixDataTv.setVisibility(GONE);
                    sixUnitTv.setVisibility(GONE);
                    dateTv.setVisibility(VISIBLE);
                    dateTv2.setVisibility(GONE);
                } else {
                    // Steps, calories, average and maximum heart rate, and time; the sixth slot
                    // and its divider are hidden and dateTv2 is shown.
                    String stepNum = detailDomain.getSteps() + "";
                    firstDataTv.setText(stepNum);
                    firstUnitTv.setText(R.string.step_str);
                    secondDataTv.setText(energyStr);
                    secondUnitTv.setText(R.string.cal_str);
                    thirdDataTv.setText(heartAvg);
                    thirdUnitTv.setText(R.string.heart_rate_avg);
                    fourDataTv.setText(heartMAX);
                    fourUnitTv.setText(R.string.heart_rate_max);
                    fiveDataTv.setText(time);
                    fiveUnitTv.setText(R.string.time_min);
                    fourLine.setVisibility(GONE);
                    sixDataTv.setVisibility(GONE);
                    sixUnitTv.setVisibility(GONE);
                    disTv.setVisibility(GONE);
                    disUnitTv.setVisibility(GONE);
                    dateTv.setVisibility(GONE);
                    dateTv2.setVisibility(VISIBLE);
                }

                // Runs for both climbing layouts.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) speedView.getLayoutParams();
                lp.width = 0;
                lp.height = 0;
                lp.topMargin = 0;
                speedView.setLayoutParams(lp);
            } else {

                // Other types with isAppStart: calories and time only. Distance text, speedView
                // and date visibility are not touched here.
                if (isAppStart) {
                    firstDataTv.setText(energyStr);
                    firstUnitTv.setText(R.string.cal_str);
                    secondDataTv.setText(time);
                    secondUnitTv.setText(R.string.time_min);
                    secondLine.setVisibility(GONE);
                    thirdDataTv.setVisibility(GONE);
                    thirdUnitTv.setVisibility(GONE);
                    fourDataTv.setVisibility(GONE);
                    fourUnitTv.setVisibility(GONE);

                    threeLine.setVisibility(GONE);
                    fiveDataTv.setVisibility(GONE);
                    fiveUnitTv.setVisibility(GONE);

                    fourLine.setVisibility(GONE);
                    sixDataTv.setVisibility(GONE);
                    sixUnitTv.setVisibility(GONE);
                } else {

                    // Four slots: calories, average and maximum heart rate, and time. Distance and
                    // speedView are removed and dateTv2 is shown.
                    firstDataTv.setText(energyStr);
                    firstUnitTv.setText(R.string.cal_str);
                    secondDataTv.setText(heartAvg);
                    secondUnitTv.setText(R.string.heart_rate_avg);
                    thirdDataTv.setText(heartMAX);
                    thirdUnitTv.setText(R.string.heart_rate_max);
                    fourDataTv.setText(time);
                    fourUnitTv.setText(R.string.time_min);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) speedView.getLayoutParams();
                    lp.width = 0;
                    lp.height = 0;
                    lp.topMargin = 0;
                    speedView.setLayoutParams(lp);
                    disTv.setVisibility(GONE);
                    disUnitTv.setVisibility(GONE);
                    fiveDataTv.setVisibility(GONE);
                    fiveUnitTv.setVisibility(GONE);
                    sixDataTv.setVisibility(GONE);
                    sixUnitTv.setVisibility(GONE);
                    threeLine.setVisibility(GONE);
                    fourLine.setVisibility(GONE);
                    dateTv.setVisibility(GONE);
                    dateTv2.setVisibility(VISIBLE);
                }
            }
        } else {
            // No record: placeholders go into slots one, two, four, five and six; the third slot,
            // the labels and visibilities keep their current state.
            disTv.setText("0.00");
            firstDataTv.setText("--");
            secondDataTv.setText("--");
            fourDataTv.setText("--");
            fiveDataTv.setText("--");
            sixDataTv.setText("--");
        }
        // Runs for every case, including a null record, so the distance label always matches the
        // selected unit.
        if (2 == units.dist) {
            disUnitTv.setText(R.string.link_unit_mile);
        } else {
            disUnitTv.setText(R.string.km);
        }

        // The default avatar serves as both the placeholder and the error image; the loaded
        // picture is cropped to a circle.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.sp_personal_user)
                .placeholder(R.mipmap.sp_personal_user)
                .circleCrop();

        // The result is used without a null check, so a current user must exist whenever the view
        // refreshes.
        UserInfoDomain infoDomain = BandUtil.getCurUserInfo();
        String urlPic = infoDomain.getImage();
        Glide.with(this).load(urlPic).apply(requestOptions).into(headImg);
        String name;
        // Falls back to the default nickname string when the user has no valid display name.
        if (StringUtil.isValidString(infoDomain.getShowName())) {
            name = infoDomain.getShowName();
        } else {
            name = getResources().getString(R.string.default_setting_nick);
        }
        nameTv.setText(name);
    }

}

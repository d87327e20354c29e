/*
 * A summary card for one stored sport record: a header with avatar, name, date and distance, plus
 * up to six value/unit cells. setDetailDomain stores the record, derives two heart-rate flags,
 * then calls bindDetail. bindDetail builds display strings with "--" placeholders, applies mile
 * conversion and pace rules, and chooses the cell layout by sport type. Distance sports go through
 * fillItems unless the record lacks heart-rate data. Aerobic and other non-swimming sports show
 * only calories, average heart rate and time, while swimming also shows SWOLF, turns and stroke.
 * Avatar and name always come from DeviceContract's user info, independent of the record.
 */
package com.lanmenix.iot.bracelet.detail.sport.view;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.home.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.PaceFormatter;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.DistanceFormatter;
import com.lanmenix.iot.common.utils.NumberParser;
import com.lanmenix.iot.common.utils.ScreenUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.TimeUtils;
import com.lanmenix.iot.common.utils.UnitConverter;

import java.util.Locale;

public class FirstCardSportDetailView extends LinearLayout {

    RelativeLayout shadowLayout;
    LinearLayout detailLayout;

    ImageView headImage;
    TextView nameText;
    TextView dateText;
    TextView dateText2;
    TextView distanceUnitText;
    TextView distanceText;
    TextView firstValueText;
    TextView firstUnitText;

    TextView secondValueText;
    TextView secondUnitText;

    TextView thirdValueText;
    TextView thirdUnitText;

    TextView fourValueText;
    TextView fourUnitText;

    TextView fiveValueText;
    TextView fiveUnitText;

    TextView sixValueText;
    TextView sixUnitText;

    private SportHistoryDetailDomain detailDomain;
    /**
     * True only when the connected device's name equals DeviceNames.HEART_RATE_NAME and the record
     * has a non-empty heart-rate string. When true, bindDetail treats the stored pace as a plain
     * integer.
     */
    boolean hasHeartRates;

    /**
     * True when source type is 1 and average heart rate is 0. Distance sports then switch to a
     * reduced three-cell layout.
     */
    boolean noHeartRateData;

    /**
     * Both flags must be set before bindDetail, which reads them. A null record leaves
     * noHeartRateData at its previous value.
     */
    public void setDetailDomain(SportHistoryDetailDomain detailDomain) {
        this.detailDomain = detailDomain;

        if (detailDomain != null) {
            //如果有数据，但是心率没有数据
            noHeartRateData = detailDomain.getSourceType() == 1 && detailDomain.getAvgHrValue() == 0;
        }

        hasHeartRates = isHeartRateDevice();

        bindDetail();
    }

    public FirstCardSportDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        //获得根目录view
        View view = LayoutInflater.from(context).inflate(R.layout.lx_sp_sport_detail_data_one_layout, this);

        detailLayout = (LinearLayout) findViewById(R.id.ll_sport_detail);
        headImage = view.findViewById(R.id.headImg);
        nameText = view.findViewById(R.id.nameTv);
        dateText = view.findViewById(R.id.dateTv);
        dateText2 = view.findViewById(R.id.dateTv2);

        distanceUnitText = view.findViewById(R.id.disUnitTv);
        distanceText = view.findViewById(R.id.disTv);
        shadowLayout = view.findViewById(R.id.shadow_rela);


        firstValueText = view.findViewById(R.id.firstDataTv);
        firstUnitText = view.findViewById(R.id.firstUnitTv);
        secondValueText = view.findViewById(R.id.secondDataTv);
        secondUnitText = view.findViewById(R.id.secondUnitTv);
        thirdValueText = view.findViewById(R.id.thirdDataTv);
        thirdUnitText = view.findViewById(R.id.thirdUnitTv);
        fourValueText = view.findViewById(R.id.fourDataTv);
        fourUnitText = view.findViewById(R.id.fourUnitTv);
        fiveValueText = view.findViewById(R.id.fiveDataTv);
        fiveUnitText = view.findViewById(R.id.fiveUnitTv);
        sixValueText = view.findViewById(R.id.sixDataTv);
        sixUnitText = view.findViewById(R.id.sixUnitTv);

        // Caps the name width at one third of the screen width.
        ViewGroup.LayoutParams layoutParams = nameText.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 3;
        nameText.setLayoutParams(layoutParams);

    }

    /**
     * Cells one and two always show calories and average heart rate; cells three to six depend on
     * type. Types outside the five branches leave cells three to six as they were. Steps and step
     * rate are read straight from detailDomain. totalSecs here is the already formatted duration
     * string, not a count of seconds.
     */
    private void fillItems(SportType type, String avgPace, String speed, String heat, String averageHeart, String totalSecs) {
        firstValueText.setText(heat);
        firstUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_cal_str);

        secondValueText.setText(averageHeart);
        secondUnitText.setText(R.string.heart_rate_avg);

        String steps = detailDomain.getSteps() + "";

        if (type == SportType.RUN) {

            thirdValueText.setText(speed);
            thirdUnitText.setText(R.string.link_watch_avg_speed);

            fourValueText.setText(avgPace);
            fourUnitText.setText(R.string.avg_runningpace);

            fiveValueText.setText(detailDomain.getStepRate() + "");
            fiveUnitText.setText(R.string.step_frequancy);

            sixValueText.setText(totalSecs);
            sixUnitText.setText(R.string.time_min);

        } else if (type == SportType.WALKTHONS || type == SportType.ONFOOT) {

            thirdValueText.setText(steps);
            thirdUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_step_str);

            fourValueText.setText(avgPace);
            fourUnitText.setText(R.string.avg_runningpace);

            fiveValueText.setText(detailDomain.getStepRate() + "");
            fiveUnitText.setText(R.string.step_frequancy);

            sixValueText.setText(totalSecs);
            sixUnitText.setText(R.string.time_min);

        } else if (type == SportType.INDOORWALKING) {

            thirdValueText.setText(steps);
            thirdUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_step_str);

            fourValueText.setText(totalSecs);
            fourUnitText.setText(R.string.time_min);

            fiveValueText.setVisibility(GONE);
            fiveUnitText.setVisibility(GONE);

            sixValueText.setVisibility(GONE);
            sixUnitText.setVisibility(GONE);

        } else if (type == SportType.CYCLING) {

            thirdValueText.setText(speed);
            thirdUnitText.setText(R.string.link_watch_avg_speed);

            fourValueText.setText(totalSecs);
            fourUnitText.setText(R.string.time_min);

            fiveValueText.setVisibility(GONE);
            fiveUnitText.setVisibility(GONE);

            sixValueText.setVisibility(GONE);
            sixUnitText.setVisibility(GONE);

        } else if (type == SportType.RUNNINGMACHINE) {

            thirdValueText.setText(avgPace);
            thirdUnitText.setText(R.string.avg_runningpace);

            fourValueText.setText(speed);
            fourUnitText.setText(R.string.link_watch_avg_speed);

            fiveValueText.setText(totalSecs);
            fiveUnitText.setText(R.string.time_min);

            sixValueText.setVisibility(GONE);
            sixUnitText.setVisibility(GONE);
        }
    }

    private boolean isHeartRateDevice() {
        BleDevice connectedDevice = DeviceContract.getConnectedDevice();
        if (connectedDevice == null) {
            return false;
        }

        String name = connectedDevice.getName();

        // Both conditions are needed: the device name must match, and the record must carry a
        // non-empty heart-rate string.
        if (DeviceNames.HEART_RATE_NAME.equals(name) && !TextUtils.isEmpty(detailDomain.getHeartRates())) {
            return true;
        }

        return false;
    }


    /**
     * 填充数据到布局上
     */
    private void bindDetail() {
        // Units are re-read on every bind; unit.dist of 2 selects miles throughout this method.
        UnitBean unit = new DeviceConfigPresenterCard().getUnits();

        String distance = "--";
        String time = "--";
        String pace = "--";
        String calories = "--";
        String averageHeart = "--";
        String avgTotal = "--";

        if (detailDomain != null) {
            String firstStamp = detailDomain.getStartTime();
            int distanceMeter = detailDomain.getDistance();
            // A zero duration leaves the "--" placeholder. The same zero-means-absent rule applies
            // to calories and heart rate below.
            if (detailDomain.getTotalSeconds() != 0) {
                time = DateUtil.formatDuration(NumberParser.parseNumber("" + detailDomain.getTotalSeconds()).intValue());
            }


            if (detailDomain.getNumCalories() != 0) {
                calories = detailDomain.getNumCalories() + "";
            }

            if (detailDomain.getAvgHrValue() != 0) {
                averageHeart = detailDomain.getAvgHrValue() + "";
            }

            // Both date views get the same text; the swimming and other-sport branches later show
            // the second one and hide the first.
            if (StringUtil.isValid(firstStamp) && !firstStamp.equals("0")) {
                String convertTime = DateUtil.formatDate(firstStamp);
                dateText.setText(convertTime);
                dateText2.setText(convertTime);
            } else {
                dateText.setText("--");
                dateText2.setText("--");
            }

            //设置不同类型的数据
            SportType sportType = SportType.getTypeByKey(detailDomain.getType());

            if (sportType == SportType.RUN
                || sportType == SportType.CYCLING
                || sportType == SportType.WALKTHONS
                || sportType == SportType.RUNNINGMACHINE
                || sportType == SportType.INDOORWALKING
                || sportType == SportType.ONFOOT) {

                // Starts from the stored pace string; the steps below may replace it.
                avgTotal = detailDomain.getAvgPace();

                String avgSpeed = DistanceFormatter.format(NumberParser.round((float) detailDomain.getAvgSpeed()));

                long totalSecs = detailDomain.getTotalSeconds();

                //如果是英里单位
                if (2 == unit.dist && !hasHeartRates) {
                    // Pace and speed are recomputed from distance and time. Example: disM = 2 and
                    // totalSecs = 1200 give a pace value of 1200 / 2 / 60 = 10 for PaceFormatter
                    // and a speed of 2 / (1200 / 3600) = 6. The zero test uses the rounded mile
                    // value but divides by the unrounded one.
                    float disM = UnitConverter.kmToMile(distanceMeter / 1000f);
                    float disMile = (float) NumberParser.round(disM);
                    if (totalSecs != 0 && disMile != 0) {
                        avgTotal = PaceFormatter.format((float) (totalSecs / disM / 60F));
                    } else {
                        avgTotal = "0'00\"";
                    }
                    //英里的速度
                    if (totalSecs != 0) {
                        avgSpeed = DistanceFormatter.format(NumberParser.round((float) (disM / (totalSecs / 3600F))));
                    } else {
                        avgSpeed = "0";
                    }
                }

                if (hasHeartRates) {
                    // A pace with an apostrophe is already formatted and kept. Otherwise it is
                    // parsed as an integer; in mile mode it is multiplied by 1.609344 and
                    // truncated, so 300 becomes 482. Speed is also recomputed in miles.
                    if (!avgTotal.contains("'")) {
                        int paceInt = Integer.parseInt(avgTotal);
                        if (2 == unit.dist) {
                            //换算为每英里配速
                            int sum = (int) (paceInt * 1.609344);
                            avgTotal = TimeUtils.formatPace(sum);
                            avgSpeed = DistanceFormatter.format(NumberParser.round((float) (UnitConverter.kmToMile(distanceMeter / 1000f) / (totalSecs / 3600F))));
                        } else {
                            avgTotal = TimeUtils.formatPace(paceInt);
                        }

                    }
                }

                //平均配速>120min/km时不显示
                float totalsecFloat = (totalSecs / (distanceMeter / 1000f));
                // Computes seconds per km. Above 7200 s, two hours per km, the pace is hidden:
                // 3600 s over 400 m gives 9000. With zero distance the float division yields
                // Infinity, or NaN when time is also zero, but the zero-distance branch below
                // overrides the pace anyway.
                if (totalsecFloat > 7200.0f) {
                    avgTotal = "--";
                }

                // Empty or "0" pace is normalised to the zero pace text.
                if (TextUtils.isEmpty(avgTotal) || avgTotal.equals("0")) {
                    avgTotal = "0'00\"";
                }

                // Zero distance forces both distance and pace to zero texts, overriding every pace
                // rule above.
                if (distanceMeter == 0) {
                    distance = "0.00";
                    avgTotal = "0'00\"";
                } else {
                    //距离换算逻辑（英里）
                    float displayDistance;
                    if (2 == unit.dist) {
                        displayDistance = UnitConverter.kmToMile(distanceMeter / 1000f);
                    } else {
                        displayDistance = distanceMeter / 1000f;
                    }
                    // Rounds first, then formats with Locale.ENGLISH so the decimal separator is
                    // always a dot, whatever the device locale.
                    distance = String.format(Locale.ENGLISH, "%.2f", NumberParser.round(displayDistance));
                }
                distanceText.setText(distance);

                //没有数据
                if (noHeartRateData) {
                    // Reduced layout: pace, calories and time in cells one to three. Cells four to
                    // six and detailLayout are hidden.
                    firstValueText.setText(avgTotal);
                    firstUnitText.setText(R.string.avg_runningpace);
                    secondValueText.setText(calories);
                    secondUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_cal_str);
                    thirdValueText.setText(time);
                    thirdUnitText.setText(R.string.time_min);
                    fourValueText.setVisibility(GONE);
                    fourUnitText.setVisibility(GONE);
                    fiveValueText.setVisibility(GONE);
                    fiveUnitText.setVisibility(GONE);
                    sixValueText.setVisibility(GONE);
                    sixUnitText.setVisibility(GONE);
                    detailLayout.setVisibility(GONE);
                } else {
                    // Argument order maps avgTotal to pace, avgSpeed to speed, calories to heat,
                    // averageHeart to heart rate and time to totalSecs.
                    fillItems(sportType, avgTotal, avgSpeed, calories, averageHeart, time);
                }
            } else if (sportType == SportType.AEROBICSPORT12) {
                // Distance is converted and shown like the distance sports, but no pace or speed
                // is computed.
                if (distanceMeter == 0) {
                    distance = "0.00";
                } else {
                    float displayDistance = distanceMeter / 1000f;
                    if (2 == unit.dist) {
                        displayDistance = UnitConverter.kmToMile(displayDistance);
                    }
                    distance = String.format(Locale.ENGLISH, "%.2f", NumberParser.round(displayDistance));
                }
                distanceText.setText(distance);

                firstValueText.setText(calories);
                firstUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_cal_str);

                secondValueText.setText(averageHeart);
                secondUnitText.setText(R.string.heart_rate_avg);

                thirdValueText.setText(time);
                thirdUnitText.setText(R.string.time_min);

                fourValueText.setVisibility(GONE);
                fourUnitText.setVisibility(GONE);

                fiveValueText.setVisibility(GONE);
                fiveUnitText.setVisibility(GONE);

                sixValueText.setVisibility(GONE);
                sixUnitText.setVisibility(GONE);

                detailLayout.setVisibility(GONE);
            } else if (sportType == SportType.SWIMMING) {
                // Swimming hides the distance header and shadow, shows the second date view, and
                // uses SWOLF (shown as "--" when zero), turns and stroke style in place of heart
                // rate.
                distanceText.setVisibility(GONE);
                distanceUnitText.setVisibility(GONE);
                dateText.setVisibility(GONE);
                dateText2.setVisibility(VISIBLE);
                shadowLayout.setVisibility(GONE);
                firstValueText.setText(calories);
                firstUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_cal_str);

                String swolf = "--";
                if (detailDomain.getAverageSWOLF() != 0) {
                    swolf = detailDomain.getAverageSWOLF() + "";
                }
                secondValueText.setText(swolf);
                secondUnitText.setText(R.string.band_swim_swolf);

                thirdValueText.setText(time);
                thirdUnitText.setText(R.string.time_min);

                fourUnitText.setText(R.string.swimming_total_turns);
                fourValueText.setText(detailDomain.getTrips() + "");//游泳趟数

                fiveUnitText.setText(R.string.swimming_style);//泳姿
                fiveValueText.setText(getSwimmingStyleRes(detailDomain.getSwimmingPosture()));

                sixValueText.setVisibility(GONE);
                sixUnitText.setVisibility(GONE);
            } else {

                // Any other type shows only calories, average heart rate and time, and hides the
                // distance header.
                distanceText.setVisibility(GONE);
                distanceUnitText.setVisibility(GONE);
                dateText.setVisibility(GONE);
                dateText2.setVisibility(VISIBLE);
                shadowLayout.setVisibility(GONE);

                firstValueText.setText(calories);
                firstUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_cal_str);

                secondValueText.setText(averageHeart);
                secondUnitText.setText(R.string.heart_rate_avg);

                thirdValueText.setText(time);
                thirdUnitText.setText(R.string.time_min);

                fourValueText.setVisibility(GONE);
                fourUnitText.setVisibility(GONE);

                fiveValueText.setVisibility(GONE);
                fiveUnitText.setVisibility(GONE);

                sixValueText.setVisibility(GONE);
                sixUnitText.setVisibility(GONE);

                detailLayout.setVisibility(GONE);
            }

        } else {
            // With no record, only distance and cells one, two, four, five and six get text. Cell
            // three, the labels and the dates keep what the layout or a previous bind left.
            distance = "0.00";
            distanceText.setText(distance);

            firstValueText.setText(calories);//热量
            secondValueText.setText(averageHeart);//平均心率
            fourValueText.setText(pace);
            fiveValueText.setText(pace);
            sixValueText.setText(pace);

        }

        // Applied after every branch, including swimming where the label is hidden.
        if (2 == unit.dist) {
            distanceUnitText.setText(R.string.link_unit_mile);
        } else {
            distanceUnitText.setText(R.string.km);
        }

        //头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.lx_sp_personal_user)
                .error(R.mipmap.lx_sp_personal_user)
                .circleCrop();

        // The user info is dereferenced without a null check, so it must exist before a bind.
        UserInfoDomain userInfoDomain = DeviceContract.getUserInfo();
        // The avatar is circle-cropped; the same default image is used while loading and on
        // failure.
        Glide.with(this)
                .load(userInfoDomain.getImage())
                .apply(options)
                .into(headImage);

        // Falls back to a default nickname when the show name is not valid.
        if (StringUtil.isValid(userInfoDomain.getShowName())) {
            nameText.setText(userInfoDomain.getShowName());
        } else {
            nameText.setText(getResources().getString(R.string.band_default_setting_nick));
        }

    }

    /**
     * Maps stroke codes 0–5 to string resources; any other code falls back to the same string as
     * code 0.
     */
    private int getSwimmingStyleRes(int type) {
        int resId;
        switch (type) {
            case 0:
                resId = R.string.band_swimming_style_medley;
                break;
            case 1:
                resId = R.string.swimming_style_freestyle;
                break;
            case 2:
                resId = R.string.swimming_style_breaststroke;
                break;
            case 3:
                resId = R.string.swimming_style_backstroke;
                break;
            case 4:
                resId = com.lanmenix.iot.common.R.string.link_other;
                break;
            case 5:
                resId = R.string.swimming_style_butterflystroke;
                break;
            default:
                resId = R.string.band_swimming_style_medley;
        }

        return resId;
    }
}

/*
 * Turns health data stored as JSON (heart rate, steps, sleep, blood oxygen, stress) into view
 * objects, most of them with DataModel chart data. The period builders pick a monthly or a
 * day-based server model by type (3 is monthly), copy its summary figures, then step a Calendar
 * forward from the from date one slot at a time, matching each slot to a server entry by its
 * yyyy-MM-dd or yyyy-MM text. DataModel lists are filled in step, so index i in each refers to the
 * same slot. The two summary builders instead plot single readings by minute of the day.
 */
package com.lanmenix.iot.bracelet.util;

import android.graphics.Point;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.bracelet.entity.vo.BloodOxgenDetailVO;
import com.lanmenix.iot.bracelet.entity.vo.NewHrDetailVO;
import com.lanmenix.iot.bracelet.entity.vo.StressIndexDetailVO;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.SleepDataProcessHelper;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.ServerBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxyMonth;
import com.lanmenix.iot.common.model.ServerDetailHr;
import com.lanmenix.iot.common.model.ServerDetailHrMonth;
import com.lanmenix.iot.common.model.ServerDetailSleep;
import com.lanmenix.iot.common.model.ServerDetailSleepMonth;
import com.lanmenix.iot.common.model.ServerDetailStep;
import com.lanmenix.iot.common.model.ServerDetailStepMonth;
import com.lanmenix.iot.common.model.ServerDetailStressIndex;
import com.lanmenix.iot.common.model.ServerDetailStressIndexMonth;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.SleepDetailVO;
import com.lanmenix.iot.common.vo.StepDetailVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ObjectUtil {
    /**
     * Shared day-key formatter. In buildHeartRateDetail it both parses from/to and produces the
     * yyyy-MM-dd text matched against each server day entry. buildStepDetail and buildSleepDetail
     * take a parameter of the same name, which hides this field inside them.
     */
    static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    /**
     * Shared month-key formatter. Its yyyy-MM output is the key that monthly server entries are
     * matched against in every builder, including those that receive their own day formatter.
     */
    static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINESE);

    /**
     * 构造心率详细数据
     */
    public static NewHrDetailVO buildHeartRateDetail(HeartRateDetailDomain detailDomain, String from, String to, int type) {
        // A null domain, or content that GsonUtil turns into null, yields null here rather than an
        // empty VO, unlike the blood oxygen and stress builders. Summary figures are stored as
        // strings built by concatenation, so a value 72 becomes "72".
        if (detailDomain == null) {
            return null;
        }
        NewHrDetailVO vo = new NewHrDetailVO();
        ServerDetailHr hr = null;
        ServerDetailHrMonth hrMonth = null;
        // Type 3 reads the monthly model; any other type value reads the day-based model. Only one
        // of hr and hrMonth is set, and the loop below reads the one selected by the same type
        // test.
        if (type == 3) {
            //按月来请求心率
            hrMonth = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailHrMonth.class);
            if (hrMonth == null) {
                return null;
            }
            vo.setRestHeartRate(hrMonth.getAvgSilentValue() + "");
            vo.setAvgHeartRate(hrMonth.getAvgValue() + "");
            vo.setMaxHeartRate(hrMonth.getMaxValue() + "");
            vo.setMinHeartRate(hrMonth.getMinValue() + "");
        } else {
            //按天按周来请求心率
            hr = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailHr.class);
            if (hr == null) {
                return null;
            }
            vo.setRestHeartRate(hr.getAvgSilentValue() + "");
            vo.setAvgHeartRate(hr.getAvgValue() + "");
            vo.setMaxHeartRate(hr.getMaxValue() + "");
            vo.setMinHeartRate(hr.getMinValue() + "");
        }
        /**
         * 构造心率波动模型数据
         */
        DataModel dataModel = new DataModel();
        // Min and max are parsed back from the strings just stored, to scale the Y axis.
        int maxValue = NumUtil.parseIntOrZero(vo.getMaxHeartRate());
        int minValue = NumUtil.parseIntOrZero(vo.getMinHeartRate());
        //最大值与最小值相等时，Y轴刻度上下各扩展10
        if (minValue == maxValue) {
            minValue = maxValue - 10;
            maxValue = maxValue + 10;
        }
        // Y labels are 0, min, the rounded midpoint and max: for min 60 and max 81 the midpoint is
        // 60 + round(21 / 2f) = 60 + 11 = 71, giving 0, 60, 71, 81. Equal values 70 are widened
        // above to 60 and 80, giving 0, 60, 70, 80.
        dataModel.yLabels.add(0);
        dataModel.yLabels.add(minValue);
        dataModel.yLabels.add(minValue + Math.round((maxValue - minValue) / 2f));
        dataModel.yLabels.add(maxValue);

        vo.setDataModel(dataModel);
        dataModel.type = type;
        // Everything below runs in one try block: if from or to fails to parse, or anything throws
        // inside the loop, the trace is printed and the VO is returned with whatever lists were
        // filled so far.
        try {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(dayFormat.parse(from));
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(dayFormat.parse(to));
            LogUtil.saveVerbose("startDate:" + from + ",endDate:" + to);
            // Slot count is 7 for type 1 and for any type the switch does not list, the days in
            // the start date's month for type 2 (the zero-based Calendar.MONTH is passed as is),
            // and 12 for type 3.
            int dayCount = 7;
            switch (type) {
                case 1:
                    break;
                case 2:
                    dayCount = DateUtil.getDaysInMonth(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH));
                    break;
                case 3:
                    dayCount = 12;
                    break;
            }
            // xMax is the last slot index, since points are placed at x = 0 to dayCount - 1.
            dataModel.xMax = dayCount - 1;
            List<HealthHeartRateItemBean> itemList = new ArrayList<>();
            vo.setItemList(itemList);
            // minHrs and maxHrs get one entry per slot, 0 until a matching server entry replaces
            // it, so after a full run both hold exactly dayCount values.
            List<Integer> minHrs = new ArrayList<>();
            List<Integer> maxHrs = new ArrayList<>();
            vo.setMaxHrs(maxHrs);
            vo.setMinHrs(minHrs);
            for (int i = 1; i <= dayCount; i++) {
                // The day key and date parts are read before startDate is advanced at the end of
                // the iteration, so they describe the current slot.
                String day = dayFormat.format(startDate.getTime());
                int month = startDate.get(Calendar.MONTH) + 1;
                int dayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);
                int year = startDate.get(Calendar.YEAR);
                if (type == 3) {
                    // For monthly charts the label and the times key use the slot position i (1 to
                    // 12, the key padded as year/01), while the matching below uses the calendar
                    // month of startDate.
                    dataModel.xLables.add(i + "");
                    //查询详情当月数据时的key
                    dataModel.times.add(year + "/" + StringUtil.format("%02d", i));
                } else {
                    // Type 2 labels show only the zero-padded day, such as 05; other types show
                    // MM/dd, such as 03/05. The times key is MM/dd in both cases.
                    if (type == 2) {
                        dataModel.xLables.add(StringUtil.format("%02d", dayOfMonth) + "");
                    } else {
                        dataModel.xLables.add(StringUtil.format("%02d", month) + "/" + StringUtil.format("%02d", dayOfMonth));
                    }
                    dataModel.times.add(StringUtil.format("%02d", month) + "/" + StringUtil.format("%02d", dayOfMonth));
                }
                List<Point> dataPoints = new ArrayList<>();
                dataModel.dataPoints.add(dataPoints);
                int index = i - 1;
                // Each xDatas entry starts with the slot's times key and gains one tip line when a
                // server entry matches, so it holds one or two strings.
                List<String> lables = new ArrayList<>(Collections.singletonList(dataModel.times.get(index)));
                dataModel.xDatas.add(lables);
                HealthHeartRateItemBean itemBean = new HealthHeartRateItemBean();
                // The inner search runs over all server entries for every slot and stops at the
                // first whose key matches, so with duplicate keys the first one wins.
                int dataSize = 1;
                if (type == 3) {
                    dataSize = hrMonth.datas.size();
                } else {
                    dataSize = hr.getDatas().size();
                }
                itemList.add(itemBean);
                // Placeholders at index i - 1 keep minHrs and maxHrs aligned with the slots; set()
                // below replaces them on a match.
                minHrs.add(0);
                maxHrs.add(0);
                for (int j = 0; j < dataSize; j++) {
                    if (type == 3) {
                        // Monthly entries are matched against the yyyy-MM text of the current
                        // slot.
                        String month2 = monthFormat.format(startDate.getTime());
                        ServerDetailHrMonth.DayHr dayHr = hrMonth.getDatas().get(j);
                        if (month2.equals(dayHr.month)) {
                            itemBean.setHeartRaveValue(dayHr.avgValue);
                            // A matched slot gets two points at the same x, the low and the high,
                            // which the chart can draw as a range; unmatched slots keep an empty
                            // point list.
                            dataPoints.add(new Point(index, dayHr.minValue));
                            dataPoints.add(new Point(index, dayHr.maxValue));
                            // The tip shows one value when min equals max, e.g. 60 and 60 give the
                            // label, :60 and the unit, and a range otherwise, e.g. 58 and 95 give
                            // :58-95 and the unit.
                            String bottomTip = LibApp.getString2(R.string.heart_rate) + ":" + (dayHr.minValue == dayHr.maxValue ? (dayHr.minValue + LibApp.getString2(R.string.heart_rate_per_min)) : (dayHr.minValue + "-" + dayHr.maxValue + LibApp.getString2(R.string.heart_rate_per_min)));
                            String maxTip = LibApp.getString2(R.string.heart_rate_max) + " " + (dayHr.maxValue + LibApp.getString2(R.string.heart_rate_per_min));
                            String minTip = LibApp.getString2(R.string.heart_rate_min) + " " + (dayHr.minValue + LibApp.getString2(R.string.heart_rate_per_min));
                            minHrs.set(index, dayHr.minValue);
                            maxHrs.set(index, dayHr.maxValue);
                            lables.addAll(Arrays.asList(bottomTip));
                            break;
                        }
                    } else {
                        ServerDetailHr.DayHr dayHr = hr.getDatas().get(j);
                        // Day-based entries are matched against the same yyyy-MM-dd text that
                        // dayFormat produced for this slot.
                        if (day.equals(dayHr.date)) {
                            itemBean.setHeartRaveValue(dayHr.avgValue);
                            dataPoints.add(new Point(index, dayHr.minValue));
                            dataPoints.add(new Point(index, dayHr.maxValue));
                            String bottomTip = LibApp.getString2(R.string.heart_rate) + ":" + (dayHr.minValue == dayHr.maxValue ? (dayHr.minValue + LibApp.getString2(R.string.heart_rate_per_min)) : (dayHr.minValue + "-" + dayHr.maxValue + LibApp.getString2(R.string.heart_rate_per_min)));
                            String maxTip = LibApp.getString2(R.string.heart_rate_max) + " " + (dayHr.maxValue + LibApp.getString2(R.string.heart_rate_per_min));
                            String minTip = LibApp.getString2(R.string.heart_rate_min) + " " + (dayHr.minValue + LibApp.getString2(R.string.heart_rate_per_min));
                            lables.addAll(Arrays.asList(bottomTip));
                            minHrs.set(index, dayHr.minValue);
                            maxHrs.set(index, dayHr.maxValue);
                            break;
                        }
                    }
                }
                // Advancing only after the slot is built keeps the slot's date fields correct;
                // monthly charts step by month, all others by day.
                if (type == 3) {
                    startDate.add(Calendar.MONTH, 1);
                } else {
                    startDate.add(Calendar.DATE, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * Builds the step summary and one float step count per slot, 0f where no server entry matches,
     * so stepDetail ends with exactly dayCount values. Day keys come from the dayFormat argument,
     * month keys from the static monthFormat. No DataModel is built here.
     */
    public static StepDetailVO buildStepDetail(StepDetailDomain detailDomain, int type, String from, SimpleDateFormat dayFormat) {
        StepDetailVO vo = new StepDetailVO();
        ServerDetailStep step = null;
        ServerDetailStepMonth stepMonth = null;
        // Type 3 copies the monthly averages; any other type copies the day-based ones.
        if (type == 3) {
            stepMonth = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailStepMonth.class);
            vo.setCalories(stepMonth.getAvgCalories());
            vo.setDistance(stepMonth.getAvgDistances());
            vo.setSteps(stepMonth.getAvgNumSteps());
            vo.setTotalTime(stepMonth.getAvgTimeOfSeconds());
        } else {
            step = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailStep.class);
            vo.setCalories(step.getAvgCalories());
            vo.setDistance(step.getAvgDistances());
            vo.setSteps(step.getAvgNumSteps());
            vo.setTotalTime(step.getAvgTimeOfSeconds());
        }
        Calendar startDate = Calendar.getInstance();

        // If from does not parse, the exception is only printed and startDate keeps the current
        // time from Calendar.getInstance(), so the slots start today.
        try {
            startDate.setTime(dayFormat.parse(from));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same slot count rule as the heart rate builder: 7 by default, days of the start month
        // for type 2, 12 months for type 3.
        int dayCount = 7;
        switch (type) {
            case 1:
                break;
            case 2:
                dayCount = DateUtil.getDaysInMonth(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH));
                break;
            case 3:
                dayCount = 12;
                break;
        }
        List<Float> stepDetail = new ArrayList<>();
        vo.setStepDetail(stepDetail);
        for (int i = 1; i <= dayCount; i++) {
            String month = monthFormat.format(startDate.getTime());
            int dayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);
            int year = startDate.get(Calendar.YEAR);
            String day = dayFormat.format(startDate.getTime());
            // hasValue makes sure exactly one value is added per slot: the first matching entry's
            // count, or 0f after the search.
            boolean hasValue = false;
            if (type == 3) {
                for (ServerDetailStepMonth.Month stepDay : stepMonth.datas) {
                    if (stepDay.month.equals(month)) {
                        hasValue = true;
                        // Monthly slots take the month's totalSteps, day slots take numSteps.
                        stepDetail.add((float) stepDay.totalSteps);
                        break;
                    }
                }
            } else {
                for (ServerDetailStep.DayStep stepDay : step.datas) {
                    if (stepDay.date.equals(day)) {
                        hasValue = true;
                        stepDetail.add((float) stepDay.numSteps);
                        break;
                    }
                }
            }
            if (!hasValue) {
                stepDetail.add(0f);
            }

            if (type == 3) {
                startDate.add(Calendar.MONTH, 1);
            } else {
                startDate.add(Calendar.DATE, 1);
            }
        }
        return vo;
    }

    //构造睡眠详细数据
    public static SleepDetailVO buildSleepDetail(SleepDetailDomain detailDomain, int type, String from, SimpleDateFormat dayFormat) {
        // Fills a SleepDetailVO with summary strings, recomputed stage percentages and one
        // HealthSleepDomain per slot; a slot without a matching entry keeps a freshly constructed
        // domain with none of its fields set here.
        SleepDetailVO vo = new SleepDetailVO();
        List<HealthSleepDomain> sleepDomains = new ArrayList<>();
        vo.setSleepDomains(sleepDomains);
        ServerDetailSleep sleep = null;
        ServerDetailSleepMonth sleepMonth = null;
        if (type == 3) {
            sleepMonth = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailSleepMonth.class);
            vo.setSleepDeep(sleepMonth.avgDeeplySeconds + "");
            vo.setSleepEyeMove(sleepMonth.avgEyeMovementSeconds + "");
            vo.setSleepShallow(sleepMonth.avgLightlySeconds + "");
            vo.setSleepAwake(sleepMonth.avgAwakeSeconds + "");
            vo.setSleepDeepPercent(sleepMonth.deeplyRatio + "");
            vo.setSleepEyeMovePercent(sleepMonth.eyeMovementRatio + "");
            vo.setSleepShallowPercent(sleepMonth.lightlyRatio + "");
            vo.setSleepAwakePercent(sleepMonth.awakeRatio + "");
            vo.setSleepQualityScore(sleepMonth.avgSleepQuality);
            vo.setTotalSleepTime(sleepMonth.avgTotalMinutes + "");
            // The real total adds deep, REM and light time and leaves out awake time, while the
            // plain total comes from avgTotalMinutes.
            vo.setRealTotalSleepTime((sleepMonth.avgDeeplySeconds + sleepMonth.avgEyeMovementSeconds + sleepMonth.avgLightlySeconds) + "");

            // Called after the server ratios are stored, so when the total is positive the
            // computed percentages replace them; with a total of 0 or less the server ratios
            // remain.
            calculateSleepPercentages(vo);
        } else {
            sleep = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailSleep.class);
            vo.setSleepDeep(sleep.avgDeeplySeconds + "");
            vo.setSleepEyeMove(sleep.avgEyeMovementSeconds + "");
            vo.setSleepShallow(sleep.avgLightlySeconds + "");
            vo.setSleepAwake(sleep.avgAwakeSeconds + "");
            vo.setSleepDeepPercent(sleep.deeplyRatio + "");
            vo.setSleepEyeMovePercent(sleep.eyeMovementRatio + "");
            vo.setSleepShallowPercent(sleep.lightlyRatio + "");
            vo.setSleepAwakePercent(sleep.awakeRatio + "");
            vo.setSleepQualityScore(sleep.avgSleepQuality);
            vo.setTotalSleepTime(sleep.avgTotalMinutes + "");
            vo.setRealTotalSleepTime((sleep.avgDeeplySeconds + sleep.avgEyeMovementSeconds + sleep.avgLightlySeconds) + "");
            calculateSleepPercentages(vo);
        }
        Calendar startDate = Calendar.getInstance();
        try {
            // If from does not parse, only the trace is printed and startDate keeps the current
            // time.
            startDate.setTime(dayFormat.parse(from));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayCount = 7;
        switch (type) {
            case 1:
                break;
            case 2:
                dayCount = DateUtil.getDaysInMonth(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH));
                break;
            case 3:
                dayCount = 12;
                break;
        }
        for (int i = 1; i <= dayCount; i++) {
            String month = monthFormat.format(startDate.getTime());
            String day = dayFormat.format(startDate.getTime());
            HealthSleepDomain healthSleepDomain = new HealthSleepDomain();
            // The domain is added before the search so the list keeps one entry per slot even when
            // nothing matches.
            sleepDomains.add(healthSleepDomain);
            if (type == 3) {
                for (ServerDetailSleepMonth.Month sleepDay : sleepMonth.datas) {
                    if (sleepDay.month.equals(month)) {
                        healthSleepDomain.setAwakeSleepMinutes(sleepDay.avgAwakeSeconds);
                        healthSleepDomain.setDeepSleepMinutes(sleepDay.avgDeeplySeconds);
                        healthSleepDomain.setEyeSleepMinutes(sleepDay.avgEyeMovementSeconds);
                        healthSleepDomain.setLightSleepMinutes(sleepDay.avgLightlySeconds);
                        healthSleepDomain.setTotalMinutes(sleepDay.avgTotalMinutes);
                        healthSleepDomain.setSleepMinutes(sleepDay.avgSleepMinutes);
                        // Ratios are filled only for a non-zero total; otherwise the ratio fields
                        // stay as constructed.
                        if (healthSleepDomain.getTotalMinutes() != 0) {
                            fillSleepRatios(healthSleepDomain);
                        }
                        break;
                    }
                }
            } else {
                for (ServerDetailSleep.DaySleep sleepDay : sleep.datas) {
                    if (sleepDay.date.equals(day)) {
                        healthSleepDomain.setAwakeSleepMinutes(sleepDay.awakeSeconds);
                        healthSleepDomain.setDeepSleepMinutes(sleepDay.deeplySeconds);
                        healthSleepDomain.setLightSleepMinutes(sleepDay.lightlySeconds);
                        // The eye movement share is derived as total minus awake, deep and light:
                        // total 480, awake 30, deep 100 and light 250 give 100.
                        healthSleepDomain.setEyeSleepMinutes(sleepDay.totalMinutes - sleepDay.awakeSeconds - sleepDay.deeplySeconds - sleepDay.lightlySeconds);
                        healthSleepDomain.setTotalMinutes(sleepDay.totalMinutes);
                        healthSleepDomain.setSleepMinutes(sleepDay.sleepMinutes);
                        if (healthSleepDomain.getTotalMinutes() != 0) {
                            fillSleepRatios(healthSleepDomain);
                        }
                        break;
                    }
                }
            }

            // The slot's keys were formatted before this step, so advancing last keeps them for
            // the current slot.
            if (type == 3) {
                startDate.add(Calendar.MONTH, 1);
            } else {
                startDate.add(Calendar.DATE, 1);
            }
        }
        return vo;
    }

    /**
     * 计算睡眠百分比
     */
    public static void calculateSleepPercentages(SleepDetailVO vo) {
        // Recomputes the four stage percentages from the VO's own string fields. Each stage is
        // truncated to an int percent of the total; a running sum of stage times is kept, and the
        // stage that makes it exactly equal the total takes 100 minus the earlier percents,
        // absorbing truncation loss. Example: total 480 with deep 100, shallow 250, REM 100 and
        // awake 30 gives 20, 52, 20 and then 100 - 92 = 8 instead of 6.
        int totalSleepTime = NumUtil.parseIntOrZero(vo.getTotalSleepTime());
        int sleepDeepTime = NumUtil.parseIntOrZero(vo.getSleepDeep());
        int sleepShallowTime = NumUtil.parseIntOrZero(vo.getSleepShallow());
        int sleepEyeMoveTime = NumUtil.parseIntOrZero(vo.getSleepEyeMove());
        int sleepAwakeTime = NumUtil.parseIntOrZero(vo.getSleepAwake());
        // A zero or negative total leaves the stored percentages untouched and avoids dividing by
        // it.
        if (totalSleepTime <= 0) {
            return;
        }

        // Running sum of stage times seen so far, compared with totalSleepTime after each stage.
        int totalSleepTime0 = 0;

        if (sleepDeepTime > 0) {
            vo.setSleepDeepPercent(String.valueOf((int) (100f * sleepDeepTime / totalSleepTime)));
            totalSleepTime0 += sleepDeepTime;
            if (totalSleepTime0 == totalSleepTime) {
                vo.setSleepShallowPercent(String.valueOf(100));
            }
        } else {
            vo.setSleepDeepPercent("0");
        }

        // A stage with no time gets "0" and adds nothing to the running sum.
        if (sleepShallowTime > 0) {
            vo.setSleepShallowPercent(String.valueOf((int) (100f * sleepShallowTime / totalSleepTime)));
            totalSleepTime0 += sleepShallowTime;
            if (totalSleepTime0 == totalSleepTime) {
                // Here the running sum already equals the total, so shallow takes what deep
                // leaves: deep 100 of 350 is 28, shallow 250 of 350 would truncate to 71 and
                // becomes 72.
                int setSleepShallowPercent = 100 - NumUtil.parseIntOrZero(vo.getSleepDeepPercent());
                LogUtil.saveVerbose("已经满了,,,setSleepShallowPercent:" + setSleepShallowPercent);
                vo.setSleepShallowPercent(String.valueOf(setSleepShallowPercent));
            }
        } else {
            vo.setSleepShallowPercent("0");
        }

        if (sleepEyeMoveTime > 0) {
            vo.setSleepEyeMovePercent(String.valueOf((int) (100f * sleepEyeMoveTime / totalSleepTime)));
            totalSleepTime0 += sleepEyeMoveTime;
            if (totalSleepTime0 == totalSleepTime) {
                // Same rule one stage later: REM takes 100 minus the deep and shallow percents.
                int setSleepEyeMovePercent = 100 - NumUtil.parseIntOrZero(vo.getSleepDeepPercent())
                        - NumUtil.parseIntOrZero(vo.getSleepShallowPercent());
                LogUtil.saveVerbose("已经满了,,,setSleepEyeMovePercent:" + setSleepEyeMovePercent);
                vo.setSleepEyeMovePercent(String.valueOf(setSleepEyeMovePercent));
            }
        } else {
            vo.setSleepEyeMovePercent("0");
        }

        // If the stages never add up exactly to the total, every stage keeps its truncated value
        // and the four percents can sum to less than 100.
        if (sleepAwakeTime > 0) {
            vo.setSleepAwakePercent(String.valueOf((int) (100f * sleepAwakeTime / totalSleepTime)));
            totalSleepTime0 += sleepAwakeTime;
            if (totalSleepTime0 == totalSleepTime) {
                int setSleepAwakePercent = 100 - NumUtil.parseIntOrZero(vo.getSleepDeepPercent())
                        - NumUtil.parseIntOrZero(vo.getSleepShallowPercent())
                        - NumUtil.parseIntOrZero(vo.getSleepEyeMovePercent());
                LogUtil.saveVerbose("已经满了,,,setSleepAwakePercent:" + setSleepAwakePercent);
                vo.setSleepAwakePercent(String.valueOf(setSleepAwakePercent));
            }
        } else {
            vo.setSleepAwakePercent("0");
        }
    }

    /**
     * Copies a slot's stage minutes into a SleepDataProcessHelper.SleepDetail, lets
     * SleepDataProcessHelper.normalizeRatios set its ratios, and copies the four ratios back;
     * callers skip it when the total is 0.
     */
    static void fillSleepRatios(HealthSleepDomain healthSleepDomain) {
        SleepDataProcessHelper.SleepDetail detail = new SleepDataProcessHelper.SleepDetail();
        detail.setTotalMinutes(healthSleepDomain.getTotalMinutes());
        detail.setDeepSleepMinutes(healthSleepDomain.getDeepSleepMinutes());
        detail.setLightSleepMinutes(healthSleepDomain.getLightSleepMinutes());
        detail.setEyeSleepMinutes(healthSleepDomain.getEyeSleepMinutes());
        detail.setAwakeMinutes(healthSleepDomain.getAwakeSleepMinutes());
        SleepDataProcessHelper.normalizeRatios(detail);
        healthSleepDomain.setDeeplyRatio(detail.getDeeplyRatio());
        healthSleepDomain.setLightlyRatio(detail.getLightlyRatio());
        healthSleepDomain.setEyeMovementRatio(detail.getEyeMovementRatio());
        healthSleepDomain.setAwakeRatio(detail.getAwakeRatio());
    }

    /**
     * 构造血氧详细数据
     */
    public static BloodOxgenDetailVO buildBloodOxygenDetail(BloodOxgenDetailDomain detailDomain, String from, String to, int type) {
        // Unlike the heart rate builder, a null parse result returns an empty VO with no DataModel
        // rather than null. Every slot gets two items and two points, 0 and 0 when no server entry
        // matches, so after a full run the chart lists and detailItems each hold dayCount entries.
        BloodOxgenDetailVO vo = new BloodOxgenDetailVO();
        ServerDetailBloodoxy bloodoxy = null;
        ServerDetailBloodoxyMonth bloodoxyMonth = null;
        if (type == 3) {
            //按月来请求血氧
            bloodoxyMonth = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailBloodoxyMonth.class);
            if (bloodoxyMonth == null) {
                return vo;
            }
            vo.setMax(bloodoxyMonth.getMaxValue());
            vo.setMin(bloodoxyMonth.getMinValue());
            vo.setAvg(bloodoxyMonth.getAvgValue());
            vo.setCount(bloodoxyMonth.getTotalMeasurementTimes());
        } else {
            //按天按周来请求血氧
            bloodoxy = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailBloodoxy.class);
            if (bloodoxy == null) {
                return vo;
            }
            vo.setMax(bloodoxy.maxValue);
            vo.setMin(bloodoxy.minValue);
            vo.setAvg(bloodoxy.avgValue);
            vo.setCount(bloodoxy.totalMeasurementTimes);
        }
        /**
         * 构造血氧波动模型数据
         */
        DataModel dataModel = new DataModel();
        // The Y axis is fixed at 80 to 100 in steps of 5 with a percent unit, whatever the data.
        dataModel.yLabels.add(80);
        dataModel.yLabels.add(85);
        dataModel.yLabels.add(90);
        dataModel.yLabels.add(95);
        dataModel.yLabels.add(100);
        dataModel.yLabel = "%";

        // A local formatter with the same pattern parses from/to and builds the day keys; months
        // still use the static monthFormat.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        vo.setDataModel(dataModel);
        dataModel.type = type;
        // Only ParseException is caught here; detailItems is attached to the VO after the loop, so
        // a parse failure leaves it unset.
        try {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(format.parse(from));
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(format.parse(to));
            LogUtil.saveVerbose("startDate:" + from + ",endDate:" + to);
            List<List<BloodOxgenItem>> detailItems = new ArrayList<>();
            int dayCount = 7;
            switch (type) {
                case 1:
                    break;
                case 2:
                    dayCount = DateUtil.getDaysInMonth(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH));
                    break;
                case 3:
                    dayCount = 12;
                    break;
            }
            dataModel.xMax = dayCount - 1;
            for (int i = 1; i <= dayCount; i++) {
                LogUtil.saveVerbose("while ------>startDate:" + from + ",endDate:" + to);
                int month = startDate.get(Calendar.MONTH) + 1;
                int dayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);
                int year = startDate.get(Calendar.YEAR);
                List<BloodOxgenItem> dayItems = new ArrayList<>();
                detailItems.add(dayItems);
                // Keys here are not zero-padded, unlike the heart rate chart: monthly times are
                // year/i, and day slots use M/d, such as 3/5.
                if (type == 3) {
                    dataModel.xLables.add(i + "");
                    //查询详情当月数据时的key
                    dataModel.times.add(year + "/" + i);
                } else {
                    if (type == 2) {
                        dataModel.xLables.add(dayOfMonth + "");
                    } else {
                        dataModel.xLables.add(month + "/" + dayOfMonth);
                    }
                    dataModel.times.add(month + "/" + dayOfMonth);
                }
                List<Point> dataPoints = new ArrayList<>();
                dataModel.dataPoints.add(dataPoints);
                int index = i - 1;
                List<String> lables = new ArrayList<>(Collections.singletonList(dataModel.times.get(index)));
                dataModel.xDatas.add(lables);
                // These defaults of 0 stay in place for slots with no matching entry, so such
                // slots are plotted at 0.
                int minValue = 0;
                int maxValue = 0;
                int avgValue = 0;
                int measurementTimes = 0;
                if (type != 3) {
                    for (int j = 0; j < bloodoxy.getDatas().size(); j++) {
                        ServerBloodoxy dayHr = bloodoxy.getDatas().get(j);
                        if (dayHr.date.equals(format.format(startDate.getTime()))) {
                            minValue = dayHr.minValue;
                            maxValue = dayHr.maxValue;
                            avgValue = dayHr.avgValue;
                            measurementTimes = dayHr.measurementTimes;
                            break;
                        }
                    }
                } else {
                    // This monthly search has no break, so when several entries share the month
                    // the last one wins; the month key is formatted again on each pass.
                    for (ServerDetailBloodoxyMonth.Month month2 : bloodoxyMonth.getDatas()) {
                        String monthStr = monthFormat.format(startDate.getTime());
                        if (month2.month.equals(monthStr)) {
                            minValue = month2.minValue;
                            maxValue = month2.maxValue;
                            avgValue = month2.avgValue;
                            measurementTimes = month2.totalMeasurementTimes;
                        }
                    }
                }
                // Two items per slot, low then high, in the same order as the two points added
                // below.
                BloodOxgenItem item = new BloodOxgenItem();
                item.setBloodOxygen(minValue);
                BloodOxgenItem item1 = new BloodOxgenItem();
                item1.setBloodOxygen(maxValue);
                dayItems.add(item);
                dayItems.add(item1);
                dataPoints.add(new Point(index, item.getBloodOxygen()));
                dataPoints.add(new Point(index, item1.getBloodOxygen()));
                // Example tip: 95 and 98 give the label with :95%-98%, while equal values 97 give
                // :97%.
                String bottomTip = LibApp.getString2(R.string.band_app_bloodoxygen) + ":" + (item.getBloodOxygen() == item1.getBloodOxygen() ? (item.getBloodOxygen() + "%") : (item.getBloodOxygen() + "%-" + item1.getBloodOxygen() + "%"));
                String maxTip = LibApp.getString2(R.string.link_max_oxygen_saturation) + " " + (item1.getBloodOxygen() + "%");
                String minTip = LibApp.getString2(R.string.link_min_oxygen_saturation) + " " + (item.getBloodOxygen() + "%");
                lables.addAll(Arrays.asList(bottomTip));

                if (type == 3) {
                    startDate.add(Calendar.MONTH, 1);
                } else {
                    startDate.add(Calendar.DATE, 1);
                }
            }
            vo.setDetailItems(detailItems);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * 构造血氧测量item数据
     */
    public static BloodOxgenDetailVO buildBloodOxygenSummary(BloodOxgenDomain newItemDomain, String days, List<String> dates) {
        // Returns null when no domain can be obtained or its item list is empty. Otherwise min,
        // max and an integer average come from the sorted readings, count is the number of
        // readings, and each reading becomes one chart point at its minute of the day.
        BloodOxgenDetailVO summary = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // A missing domain is replaced by one that TestUtil.buildBloodOxygenDomain builds for the
        // parsed day; if days does not parse, it stays null and the method returns null.
        if (newItemDomain == null) {
            try {
                newItemDomain = TestUtil.buildBloodOxygenDomain(format.parse(days));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (newItemDomain != null) {
            summary = new BloodOxgenDetailVO();
            summary.getDates().addAll(dates);
            // Items arrive as a JSON array string; newList keeps their order while arrayList holds
            // only the values for sorting.
            List<BloodOxgenItem> bloodOxgenItems = GsonUtil.jsonToList(newItemDomain.getItems(), BloodOxgenItem[].class);
            List<BloodOxgenItem> newList = new ArrayList<>();
            List<Integer> arrayList = new ArrayList<>();
            for (int i = 0; i < bloodOxgenItems.size(); i++) {
                newList.add(bloodOxgenItems.get(i));
                arrayList.add(bloodOxgenItems.get(i).getBloodOxygen());
            }
            if (newList.size() == 0) {
                return null;
            }
            Collections.sort(arrayList); //升序排列
            // With readings 95, 97 and 98 the min is 95, the max 98 and the average 290 / 3 = 96,
            // truncated by integer division.
            if (arrayList.size() >= 2) {
                summary.setMin(arrayList.get(0));
                summary.setMax(arrayList.get(arrayList.size() - 1));
                int sum = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    sum += arrayList.get(i);
                }
                summary.setAvg(sum / arrayList.size());
            } else if (arrayList.size() == 1) {
                summary.setMin(arrayList.get((0)));
                summary.setMax(arrayList.get((0)));
                summary.setAvg(arrayList.get((0)));
            } else {
                summary.setMin(newItemDomain.getMinBloodOxgen());
                summary.setMax(newItemDomain.getMaxBloodOxgen());
                summary.setAvg(newItemDomain.getAvgBloodOxgen());
            }
            summary.setItems(newList);
            summary.setCount(newList.size());
            /**
             * 构造血氧波动模型数据
             */
            DataModel dataModel = new DataModel();
            dataModel.yLabels.add(0);
            // Y labels are 0, 40, 60, 80 and 100: the loop adds 40 to 100 in steps of 20 after the
            // leading 0.
            for (int i = 40; i <= 100; i = i + 20) {
                dataModel.yLabels.add(i);
            }
            // If days does not parse, startDate keeps the current time, and the minute offsets
            // below are measured from now.
            Calendar startDate = Calendar.getInstance();
            try {
                startDate = TestUtil.getDayStartCalendar(format.parse(days));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The day start in seconds, the unit that getUtcTime is compared in below.
            long startTime = startDate.getTimeInMillis() / 1000;
            for (int i = 0; i < bloodOxgenItems.size(); i++) {
                BloodOxgenItem heartRate = bloodOxgenItems.get(i);
                List<Point> dataPoints = new ArrayList<>();
                //将测量时间转换为当天的分钟数，作为X轴坐标
                int time = (int) ((heartRate.getUtcTime() - startTime) / 60);
                Point p = new Point(time, heartRate.getBloodOxygen());
                dataPoints.add(p);
                // Example: a reading 30600 s after the day start gives x = 510 minutes, and 510 /
                // 60 = 8 with 510 % 60 = 30 gives the text 08:30.
                String t = StringUtil.format("%02d", (p.x / 60)) + ":" + StringUtil.format("%02d", (p.x % 60));
                dataModel.times.add(t);
                dataModel.dataPoints.add(dataPoints);
            }
            // xMax spans the whole day, 24 * 60 = 1440 minutes; the X labels are the caller's
            // dates rather than per-point text.
            dataModel.xMax = 24 * 60;
            dataModel.xLables.addAll(dates);
            // Each xDatas entry pairs a point's time text with its value line, such as 08:30 and
            // the label with :96%, taken from the first and only point of each list.
            for (int i = 0; i < dataModel.dataPoints.size(); i++) {
                Point p = dataModel.dataPoints.get(i).get(0);
                String t = StringUtil.format("%02d", (p.x / 60)) + ":" + StringUtil.format("%02d", (p.x % 60));
                String hr = LibApp.getString2(R.string.oxygen_saturation) + ":" + p.y + "%";
                dataModel.xDatas.add(Arrays.asList(t, hr));
            }
            summary.setDataModel(dataModel);
        }
        return summary;
    }

    /**
     * 构造压力详细数据
     */
    public static StressIndexDetailVO buildStressIndexDetail(StressIndexDetailDomain detailDomain, String from, String to, int type) {
        // Mirrors the blood oxygen builder: a null parse result yields an empty VO, and every slot
        // gets a low and a high item and point, 0 where nothing matches.
        StressIndexDetailVO vo = new StressIndexDetailVO();
        ServerDetailStressIndex index = null;
        ServerDetailStressIndexMonth indexMonth = null;
        if (type == 3) {
            //按月来请求压力
            indexMonth = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailStressIndexMonth.class);
            if (indexMonth == null) {
                return vo;
            }
            vo.setMax(indexMonth.getMaxStressIndex());
            vo.setMin(indexMonth.getMinStressIndex());
            vo.setAvg(indexMonth.getAvgStressIndex());
            vo.setCount(indexMonth.getTotalMeasurementTimes());
        } else {
            //按天按周来请求压力
            index = GsonUtil.fromJson(detailDomain.getContent(), ServerDetailStressIndex.class);
            if (index == null) {
                return vo;
            }
            vo.setMax(index.getMaxStressIndex());
            vo.setMin(index.getMinStressIndex());
            vo.setAvg(index.getAvgStressIndex());
            vo.setCount(index.getTotalMeasurementTimes());
        }
        /**
         * 构造压力波动模型数据
         */
        DataModel dataModel = new DataModel();
        // Y labels are 0, 40, 60, 80 and 100; no unit is set for this chart.
        dataModel.yLabels.add(0);
        for (int i = 40; i <= 100; i = i + 20) {
            dataModel.yLabels.add(i);
        }

        // A local formatter parses from/to and builds the day keys; months use the static
        // monthFormat.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        vo.setDataModel(dataModel);
        dataModel.type = type;
        try {
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(format.parse(from));
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(format.parse(to));
            LogUtil.saveVerbose("startDate:" + from + ",endDate:" + to);
            List<List<StressIndexItem>> detailItems = new ArrayList<>();
            int dayCount = 7;
            switch (type) {
                case 1:
                    break;
                case 2:
                    dayCount = DateUtil.getDaysInMonth(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH));
                    break;
                case 3:
                    dayCount = 12;
                    break;
            }
            dataModel.xMax = dayCount - 1;
            for (int i = 1; i <= dayCount; i++) {
                LogUtil.saveVerbose("while ------>startDate:" + from + ",endDate:" + to);
                int month = startDate.get(Calendar.MONTH) + 1;
                int dayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);
                int year = startDate.get(Calendar.YEAR);
                List<StressIndexItem> dayItems = new ArrayList<>();
                detailItems.add(dayItems);
                if (type == 3) {
                    dataModel.xLables.add(i + "");
                    //查询详情当月数据时的key
                    dataModel.times.add(year + "/" + i);
                } else {
                    if (type == 2) {
                        dataModel.xLables.add(dayOfMonth + "");
                    } else {
                        dataModel.xLables.add(month + "/" + dayOfMonth);
                    }
                    dataModel.times.add(month + "/" + dayOfMonth);
                }
                List<Point> dataPoints = new ArrayList<>();
                dataModel.dataPoints.add(dataPoints);
                int index2 = i - 1;
                List<String> lables = new ArrayList<>(Collections.singletonList(dataModel.times.get(index2)));
                dataModel.xDatas.add(lables);
                int maxValue = 0;
                int minValue = 0;
                // measurementTimes stays "" for unmatched slots and is only split when a matching
                // entry supplies a non-null value.
                String measurementTimes = "";
                int stressIndexLowTimes = 0;
                int stressIndexMiddleTimes = 0;
                int stressIndexHightTimes = 0;
                if (type != 3) {
                    for (int j = 0; j < index.getDatas().size(); j++) {
                        ServerDetailStressIndex.Day dayHr = index.getDatas().get(j);
                        if (dayHr.getDate().equals(format.format(startDate.getTime()))) {
                            minValue = dayHr.getMinStressIndex();
                            maxValue = dayHr.getMaxStressIndex();
                            int avgStressIndex = dayHr.getAvgStressIndex();
                            measurementTimes = dayHr.getMeasurementTimes();
                            if (measurementTimes != null) {
                                // The text must hold at least four comma-separated integers, read
                                // in order as low, middle, high and a fourth count: "3,5,1,0"
                                // gives 3, 5 and 1. Fewer parts or non-numbers throw an exception
                                // that the ParseException handler does not catch.
                                String[] times = measurementTimes.split(",");
                                stressIndexLowTimes = Integer.parseInt(times[0]);
                                stressIndexMiddleTimes = Integer.parseInt(times[1]);
                                stressIndexHightTimes = Integer.parseInt(times[2]);
                                int stressIndexReplenishTimes = Integer.parseInt(times[3]);
                            }
                            break;
                        }
                    }
                } else {
                    // Unlike the blood oxygen month search, this one stops at the first matching
                    // month.
                    for (ServerDetailStressIndexMonth.Month month2 : indexMonth.getDatas()) {
                        String monthStr = monthFormat.format(startDate.getTime());
                        if (month2.getMonth().equals(monthStr)) {
                            minValue = month2.getMinStressIndex();
                            maxValue = month2.getMaxStressIndex();
                            int avgStressIndex = month2.getAvgStressIndex();
                            measurementTimes = month2.getTotalMeasurementTimes();
                            if (measurementTimes != null) {
                                String[] times = measurementTimes.split(",");
                                stressIndexLowTimes = Integer.parseInt(times[0]);
                                stressIndexMiddleTimes = Integer.parseInt(times[1]);
                                stressIndexHightTimes = Integer.parseInt(times[2]);
                                int stressIndexReplenishTimes = Integer.parseInt(times[3]);
                            }
                            break;
                        }
                    }
                }
                StressIndexItem item = new StressIndexItem();
                item.setStressIndex(minValue);
                StressIndexItem item1 = new StressIndexItem();
                item1.setStressIndex(maxValue);
                dayItems.add(item);
                dayItems.add(item1);
                dataPoints.add(new Point(index2, item.getStressIndex()));
                dataPoints.add(new Point(index2, item1.getStressIndex()));
                // The stress tip has no unit: 20 and 45 give the label with :20-45, while equal
                // values give a single number.
                String bottomTip = LibApp.getString2(R.string.stress_index) + ":" + (item.getStressIndex() == item1.getStressIndex() ? item.getStressIndex() : item.getStressIndex() + "-" + item1.getStressIndex());
                String maxTip = LibApp.getString2(R.string.band_max_pressure_saturation) + " " + item1.getStressIndex();
                String minTip = LibApp.getString2(R.string.band_min_pressure_saturation) + " " + item.getStressIndex();
                String avgTip = LibApp.getString2(R.string.link_bo_test) + "";
                lables.addAll(Arrays.asList(bottomTip));

                if (type == 3) {
                    startDate.add(Calendar.MONTH, 1);
                } else {
                    startDate.add(Calendar.DATE, 1);
                }
            }
            // detailItems is attached only after the loop completes without a ParseException.
            vo.setDetailItems(detailItems);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return vo;
    }

    /**
     * 构造压力详细数据
     */
    public static StressIndexDetailVO buildStressIndexSummary(boolean intellgenceEnable, StressIndexDomain newItemDomain, String days, List<String> dates) {

        // Returns null for a null domain. Otherwise avg, min and max come straight from the
        // domain, count from CardDataUtil.getStressDistribution with the given flag and items, and
        // each item becomes one chart point at its minute of the day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        StressIndexDetailVO newItemVO = null;
        if (newItemDomain != null) {
            newItemVO = new StressIndexDetailVO();
            newItemVO.setAvg(newItemDomain.getAvgStressIndex());
            newItemVO.setMin(newItemDomain.getMinStressIndex());
            newItemVO.setMax(newItemDomain.getMaxStressIndex());
            newItemVO.getDates().addAll(dates);
            List<StressIndexItem> heartRates = GsonUtil.jsonToList(newItemDomain.getItems(), StressIndexItem[].class);
            newItemVO.setItems(heartRates);
            newItemVO.setCount(CardDataUtil.getStressDistribution(intellgenceEnable, heartRates));
            /**
             * 构造压力波动模型数据
             */
            DataModel dataModel = new DataModel();
            // Y labels are 60, 70, 80, 90 and 100 with a percent unit; yLabel is assigned the same
            // value on each pass.
            for (int i = 60; i <= 100; i = i + 10) {
                dataModel.yLabels.add(i);
                dataModel.yLabel = "%";
            }
            // If days does not parse, startDate keeps the current time and the minute offsets are
            // measured from now.
            Calendar startDate = Calendar.getInstance();
            try {
                startDate = TestUtil.getDayStartCalendar(format.parse(days));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long startTime = startDate.getTimeInMillis() / 1000;
            for (int i = 0; i < heartRates.size(); i++) {
                StressIndexItem heartRate = heartRates.get(i);
                List<Point> dataPoints = new ArrayList<>();
                //将测量时间转换为当天的分钟数，作为X轴坐标
                int time = (int) ((heartRate.getUtcTime() - startTime) / 60);
                Point p = new Point(time, heartRate.getStressIndex());
                dataPoints.add(p);
                String t = StringUtil.format("%02d", (p.x / 60)) + ":" + StringUtil.format("%02d", (p.x % 60));
                dataModel.times.add(t);
                dataModel.dataPoints.add(dataPoints);
            }
            // xMax spans 24 * 60 = 1440 minutes; an item 510 minutes after the day start is drawn
            // at x = 510 with the text 08:30.
            dataModel.xMax = 24 * 60;
            dataModel.xLables.addAll(dates);
            // Each xDatas entry pairs the time text with the stress label and value, read from the
            // single point of each list.
            for (int i = 0; i < dataModel.dataPoints.size(); i++) {
                Point p = dataModel.dataPoints.get(i).get(0);
                String t = StringUtil.format("%02d", (p.x / 60)) + ":" + StringUtil.format("%02d", (p.x % 60));
                String hr = LibApp.getString2(R.string.stress_index) + ":" + p.y;
                dataModel.xDatas.add(Arrays.asList(t, hr));
            }
            newItemVO.setDataModel(dataModel);
        }
        return newItemVO;
    }
}

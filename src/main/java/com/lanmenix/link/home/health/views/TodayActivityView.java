/*
 * Shows today's activity as a four-ring chart, with matching text rows for steps, calories, sport
 * time and, on some devices, standing. Construction inflates the data binding, seeds four empty
 * rings with a goal of 100, then calls setCurrentData with empty goal and step objects and no
 * device. Each setCurrentData call clears ringData and refills it in row order, adding the
 * standing ring only when hasStandData accepts the device, so the ring view gets three or four
 * entries. The standing label and unit depend on isBandDevice.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanmenix.R;
import com.lanmenix.databinding.TodayActivityLayoutBinding;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.iot.common.widgets.RingView;
import com.lanmenix.link.location.sport.SportHistoryHelper;

import java.util.ArrayList;

public class TodayActivityView extends LinearLayout {
    private TodayActivityLayoutBinding binding;

    /*** 四个饼图cell的颜色*/
    int stepColor = R.color.color_2FAEFB;
    int calorieColor = R.color.color_F88240;
    int sportColor = R.color.color_FDC03E;
    int standColor = R.color.color_39EDE0;

    /*** 创建四个饼图的颜色数据*/
    ArrayList<RingView.DataBean> ringData = new ArrayList<>();

    public TodayActivityView(Context context) {
        super(context);
        initBinding(context);
        loadDefaultData();
    }

    private void initBinding(Context context) {
        binding = TodayActivityLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        //创建四个饼图
        ringData.add(new RingView.DataBean(100, 0, stepColor));
        ringData.add(new RingView.DataBean(100, 0, calorieColor));
        ringData.add(new RingView.DataBean(100, 0, sportColor));
        ringData.add(new RingView.DataBean(100, 0, standColor));
        //把颜色数据给饼图
        binding.ringView.setDataList(ringData);
    }

    private void loadDefaultData() {
        // With a null device, the standing row is hidden and only three rings are built.
        setCurrentData(new GoalDomain(),new StepDetailVO(),null);
    }

    public void setCurrentData(GoalDomain goalDomain, StepDetailVO stepDetailVO, Device realDevice) {
        LogUtil.debugAndSave("setCurrentData    goalDomain--->"+goalDomain+"\nstepDetailVO--->"+stepDetailVO,LogPath.homeCardDir);
        ringData.clear();
        int unitSize = getResources().getDimensionPixelSize(R.dimen.sw_dp_10);
        int steps = stepDetailVO.getSteps();
        int curStepGoal = goalDomain.getNumSteps();
        //设置步数
        ringData.add(new RingView.DataBean(curStepGoal, steps, stepColor));
        SpannableStringBuilder spStep = buildSpannable(getResources(), steps + "", curStepGoal + "", 0, R.string.realme_common_step_str, unitSize);
        binding.stepDataText.setText(spStep);
        binding.stepDataText.setTextColor(getResources().getColor(R.color.black));

        int calorie = stepDetailVO.getCalories();
        int calorieGoal = goalDomain.getCalories();
        ringData.add(new RingView.DataBean(calorieGoal, calorie, calorieColor));
        SpannableStringBuilder spCalorie = buildSpannable(getResources(), calorie + "", calorieGoal + "", 0, R.string.realme_common_cal_str, unitSize);
        binding.calDataText.setText(spCalorie);
        binding.calDataText.setTextColor(getResources().getColor(R.color.black));

        // The stepDetailVO flag chooses between TimeUtil's ceil and round conversions of the total
        // time.
        int sportTime;
        if (stepDetailVO.isTotalTimeRoundUp()) {
            sportTime = TimeUtil.ceilMinutesToHours(stepDetailVO.getTotalTime());
        } else {
            sportTime = TimeUtil.roundMinutesToHours(stepDetailVO.getTotalTime());
        }
        int sportTimeGoal = goalDomain.getSportTime();
        ringData.add(new RingView.DataBean(sportTimeGoal, sportTime, sportColor));
        SpannableStringBuilder spSportTime = buildSpannable(getResources(), sportTime + "", sportTimeGoal + "", 0, R.string.min, unitSize);
        binding.sportDataText.setText(spSportTime);
        binding.sportDataText.setTextColor(getResources().getColor(R.color.black));
        //设置站立
        if (hasStandData(realDevice)){
            binding.standTitleText.setText(getStandLabel(realDevice));
            //今日站立
            int standingTime = stepDetailVO.getStandingTime();
            // A zero from getStandTime falls back to the standTime field. The integer division
            // truncates, so 720 gives 12 and 90 gives 1.
            int standTimeGoal = goalDomain.getStandTime() == 0 ? goalDomain.standTime : goalDomain.getStandTime();
            standTimeGoal = standTimeGoal / 60; //转小时
            int unitRes = getStandUnitRes(realDevice);
            SpannableStringBuilder spStandTime = buildSpannable(getResources(), standingTime + "", standTimeGoal + "", 0, unitRes, unitSize);
            ringData.add(new RingView.DataBean(standTimeGoal, standingTime, standColor));
            binding.standDataText.setText(spStandTime);
            binding.standDataText.setTextColor(getResources().getColor(R.color.black));

            //当前设备支持站立
            binding.standLayout.setVisibility(VISIBLE);
        }else {
            //当前设备不支持站立
            binding.standLayout.setVisibility(GONE);
        }
        // The list is passed again after rebuilding, so the ring view redraws with three entries
        // when standing is hidden and four when it is shown.
        binding.ringView.setDataList(ringData);
    }

    private String getStandLabel(Device realDevice){
        if (isBandDevice(realDevice)){
            return getContext().getString(R.string.louis_band_stand_time);
        }else {
            return getContext().getString(R.string.band_number_of_standing);
        }
    }

    private int getStandUnitRes(Device realDevice){
        if (isBandDevice(realDevice)){
            return R.string.hour;
        }else {
            return R.string.link_home_detail_count;
        }
    }

    /**
     * Only the bandA and watchG names count, and a null device is not a band.
     */
    private boolean isBandDevice(Device realDevice) {
        if (realDevice == null) return false;
        if (WearGlobal.bandA.equals(realDevice.name)
                || WearGlobal.watchG.equals(realDevice.name)) {
            //band需要显示站立时间
            return true;
        }
        return false;
    }

    /**
     * 设备是否有站立数据
     */
    private boolean hasStandData(Device realDevice){
        // A null device has no standing row, and a virtual device always has one. Otherwise only
        // the three listed names qualify. A device can pass here yet fail isBandDevice, for
        // example secondaryWatch, and it then gets the standing-count label and unit.
        if (realDevice == null) return false;
        if (realDevice.isVirtual()){//测试数据
            return true;
        }
        if (WearGlobal.bandA.equals(realDevice.name)
                ||WearGlobal.secondaryWatch.equals(realDevice.name)
                ||WearGlobal.touchWatch.equals(realDevice.name)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Joins the current value, goal and unit through joinValueUnit, then styles by position. The
     * tail from the first "/" (or, without one, the first space) gets unitSize, and also colorId
     * when that is non-zero; the first curData.length characters are bold. If the joined text were
     * "3500/8000 step", then "/8000 step" would be small and "3500" bold. The text must contain a
     * "/" or a space, because a start of -1 makes setSpan throw.
     */
    private SpannableStringBuilder buildSpannable(Resources resources, String curData, String goalData, int colorId,
                                                  int unit, int unitSize) {
        SpannableStringBuilder sp = SportHistoryHelper.joinValueUnit(curData, goalData, resources.getString(unit));
        String allString = sp.toString();
        int xPos = allString.indexOf("/");
        int blankPos = allString.indexOf(" ");
        if (colorId != 0) {
            sp.setSpan(new ForegroundColorSpan(colorId), xPos > -1 ? xPos : blankPos, allString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sp.setSpan(new AbsoluteSizeSpan(unitSize), xPos > -1 ? xPos : blankPos, allString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, curData.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}

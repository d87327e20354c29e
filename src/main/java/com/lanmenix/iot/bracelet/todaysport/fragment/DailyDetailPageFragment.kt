/*
 * Shows one day's activity for a device: steps, calories, workout duration and standing count
 * against targets, plus a ring chart, hourly bar charts in web views, a food comparison for
 * calories and the distance walked. newInstance packs a day offset and a device string into
 * arguments. initData reads them back and calls getData, which loads a live day summary and a
 * cached summary in the view model's scope, merges them with the stored goals and passes
 * everything to refreshUi. refreshUi takes each value from the cached bean first, then the live
 * domain, then the goals or zero; it fills the layouts and launches a separate coroutine for the
 * distance. isDetach is set in onAttach and cleared in onDetach, and it gates UI writes from
 * coroutines that finish after detach.
 */
package com.lanmenix.iot.bracelet.todaysport.fragment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.databinding.FragmentStepDailyDetailPageBinding
import com.lanmenix.iot.bracelet.model.todayactivity.DailySummaryBean
import com.lanmenix.iot.bracelet.model.todayactivity.DailyTargetBean
import com.lanmenix.iot.bracelet.todaysport.StepCalendarUtil
import com.lanmenix.iot.bracelet.todaysport.ToDayDataHelper
import com.lanmenix.iot.bracelet.todaysport.viewmodel.PageDetailViewModel
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.WearGlobal
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.domain.GoalDomain
import com.lanmenix.iot.common.domain.HealthSportDomain
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.SportUtil
import com.lanmenix.iot.common.utils.TimeUtil
import com.lanmenix.link.location.utils.CenterTextSpannable
import com.lanmenix.link.sport.util.CommonUtil
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * 运动每日详情的Fragment
 */
class DailyDetailPageFragment :
    BaseVmVbFragment<PageDetailViewModel, FragmentStepDailyDetailPageBinding>() {

    /**
     * Days back from today for the shown day, read from "param1" in initData; 0 means today, which
     * is the only offset that gets the locally stored goals as targets and the only one whose
     * cached summary can be overwritten with live values.
     */
    private var dayOffset: Int = 0
    /**
     * Device string passed to every view model query; it is assigned only in initData, so calling
     * getData before initData has run throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceMac: String
    /**
     * True while attached despite its name: onAttach sets it to true and onDetach sets it to
     * false, and getData and the distance coroutine write to the UI only while it is true.
     */
    private var isDetach: Boolean = true

    companion object {
        /**
         * The keys "param1" and "param2" must match the ones initData reads; the device string is
         * stored with putSerializable and read back with getSerializable and a cast to String.
         */
        @JvmStatic
        fun newInstance(index: Int, device: String) =
            DailyDetailPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("param1", index)
                    putSerializable("param2", device)
                }
            }
    }

    /**
     * Marks the fragment as attached again, so a re-attached instance resumes UI updates after a
     * previous onDetach cleared the flag.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isDetach = true
    }

    override fun initView() {
    }
    /**
     * Sets only the static parts of each layout: icons, titles, colours, unit labels and bold
     * text; the numbers are written later by refreshUi once getData has loaded them.
     */
    override fun initViews() {

        // Tapping the empty view reruns the whole load, which is how the user retries after the
        // no-data or network-error message.
        binding.emptyView.setOnClickListener {
            getData()
        }

        //设置饼形图
        binding.ringView.dataList = ToDayDataHelper.getDefaultRingData()

        // 步数布局
        binding.stepLayout.apply {
            dataTypeImage.setImageDrawable(resources.getDrawable(com.lanmenix.iot.common.R.drawable.ic_steps, null))
            dataTypeText.text = getString(com.lanmenix.iot.common.R.string.realme_common_step)
            dataTypeText.setTextColor(resources.getColor(R.color.color_2FAEFB))
            // The value, target, percentage and unit texts are drawn with fake bold through their
            // Paint rather than through a bold typeface.
            boldTextViews(dataValueText, dataTargetText, targetCompleteText, dataValueUnitText)
            dataValueUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_step_str)
        }

        //距离布局
        binding.distanceLayout.apply {
            dataTypeIcon.setImageDrawable(
                resources.getDrawable(
                    com.lanmenix.iot.common.R.drawable.common_ic_step_distance, null
                )
            )
            dataTypeTitle.text = getString(R.string.sport_distance)
            dataTypeTitle.setTextColor(resources.getColor(R.color.color_2FAEFB))
            // Starts at "0" so the row shows a value before the distance coroutine in refreshUi
            // resolves the user's unit and writes the real text.
            dataTypeData.text = "0"
            // The distance row has no target, so its percentage field stays hidden; the calorie
            // and duration rows keep theirs for refreshUi to fill.
            dataTypePercentage.visibility = View.GONE
        }

        //热量布局
        binding.caloriesAbout.apply {
            dataTypeIcon.setImageDrawable(resources.getDrawable(com.lanmenix.iot.common.R.drawable.ic_calories, null))
            dataTypeTitle.text = getString(com.lanmenix.iot.common.R.string.realme_common_cal)
            dataTypeTitle.setTextColor(resources.getColor(R.color.color_F88240))
            dataTypeData.setText(com.lanmenix.iot.common.R.string.realme_common_cal_str)
        }

        //热量数据布局
        binding.caloriesLayout.apply {
            dataTypeImage.setImageDrawable(resources.getDrawable(com.lanmenix.iot.common.R.drawable.ic_calories, null))
            dataTypeText.text = getString(com.lanmenix.iot.common.R.string.realme_common_cal)
            dataTypeText.setTextColor(resources.getColor(R.color.color_F88240))
            boldTextViews(dataValueText, dataTargetText, targetCompleteText, dataValueUnitText)
            dataValueUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_cal_str)
        }

        //时长布局
        binding.sportDurationAbout.apply {
            dataTypeIcon.setImageDrawable(
                resources.getDrawable(
                    com.lanmenix.iot.common.R.drawable.ic_workout_duration, null
                )
            )
            dataTypeTitle.text = getString(R.string.band_sport_time)
            dataTypeTitle.setTextColor(resources.getColor(R.color.color_FDC03E))
            dataTypeData.setText(com.lanmenix.iot.common.R.string.realme_common_unit_minute)
        }

        //时长数据布局
        binding.sportDurationLayout.apply {
            dataTypeImage.setImageDrawable(
                resources.getDrawable(
                    com.lanmenix.iot.common.R.drawable.ic_workout_duration, null
                )
            )
            dataTypeText.text = getString(R.string.band_sport_time)
            dataTypeText.setTextColor(resources.getColor(R.color.color_FDC03E))
            boldTextViews(dataValueText, dataTargetText, targetCompleteText, dataValueUnitText)
            dataValueUnitText.setText(com.lanmenix.iot.common.R.string.realme_common_unit_minute)
        }

        //站立布局
        binding.standCountLayout.apply {
            dataTypeImage.setImageDrawable(resources.getDrawable(com.lanmenix.iot.common.R.drawable.ic_stand, null))
            dataTypeText.text = getString(R.string.band_number_of_standing)
            dataTypeText.setTextColor(resources.getColor(R.color.color_39EDE0))
            boldTextViews(dataValueText, dataTargetText, targetCompleteText, dataValueUnitText)
            dataValueUnitText.setText(com.lanmenix.iot.common.R.string.link_home_detail_count)
        }

        //站立声明布局
        binding.standardAbout.apply {
            dataTypeIcon.setImageDrawable(resources.getDrawable(com.lanmenix.iot.common.R.drawable.ic_stand, null))
            dataTypeTitle.text = getString(R.string.band_number_of_standing)
            dataTypeTitle.setTextColor(resources.getColor(R.color.color_39EDE0))
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the flag before the scope's children are cancelled means that any coroutine
        // still reaching its isDetach check skips the UI write.
        isDetach = false
        // Cancelling the scope's children stops any pending getData, history or distance coroutine.
        // Nothing launched before detach runs after it, and the scope stays usable on re-attach.
        viewModel.viewModelScope.coroutineContext.cancelChildren()
    }

    /**
     * Runs in the view model's scope, so the calls below run in order: live summary, cached
     * summary, day target, local goals, then refreshUi.
     */
    private fun getData() {
        viewModel.viewModelScope.launch {
            //Fragment not attached to Activity
            if (activity == null) {
                return@launch
            }
            //异步加载显示loading
            binding.emptyView.setLoadingLayout(true)
            // Live summary for the device and day; null means there is no data, and refreshUi then
            // shows the empty view.
            val summaryDomain = viewModel.getDailyDetailData(deviceMac, dayOffset)
            // Cached summary for the same day offset; it may be null when nothing is stored yet,
            // even if the live summary exists.
            var dataSummaryBean = ToDayDataHelper.getDailySummary(dayOffset)
            // When live data exists but no cached summary does, a history sync for that day is
            // started in a sibling coroutine; it is not awaited, so this pass still renders with a
            // null cached bean.
            if (null != summaryDomain && null == dataSummaryBean) {
                // The list holds one timestamp, the day offset's calendar time in milliseconds,
                // and the last argument passed to the history call is true.
                viewModel.viewModelScope.launch {
                    val dataTimeList =
                        arrayListOf(StepCalendarUtil.getCalendarDaysAgo(dayOffset).timeInMillis)

                    viewModel.getHistoryStepDataSummary(
                        dataTimeList,
                        deviceMac, true
                    )
                }
            }
            // The date string is compared with the current date, so the overwrite below applies
            // only when the shown day is today and both summaries are present.
            val dateString = StepCalendarUtil.getDateStringDaysAgo(dayOffset)
            if (dateString == DateUtil.getCurrentDate() && null != dataSummaryBean && null != summaryDomain) {
                dataSummaryBean.date = "$dateString 00:00:00"
                // For today the live summary wins: steps, calories, total seconds, stand time and
                // device name are copied onto the cached bean, with 0 where the live value is
                // null, because refreshUi reads the bean first.
                dataSummaryBean.numSteps = summaryDomain?.steps ?: 0
                dataSummaryBean.calories = summaryDomain?.calories ?: 0
                dataSummaryBean.timeOfSeconds = summaryDomain?.totalTime ?: 0
                dataSummaryBean.standTime = summaryDomain?.standTime ?: 0
                dataSummaryBean.deviceName = summaryDomain?.deviceName
            }
            // Per-day target for the device; refreshUi uses it only when the cached bean carries
            // no target of its own.
            val dayTargetDomain = viewModel.getDayTargetOnCoroutine(deviceMac, dayOffset)
            //本地存储的目标
            val goalDomain = ToDayDataHelper.loadGoalDomain()

            // Only today's page takes its targets from the locally stored goals; past days keep
            // whatever targets the cached bean already holds.
            if (0 == dayOffset) {
                dataSummaryBean?.numStepsTarget = goalDomain.numSteps
                dataSummaryBean?.caloriesTarget = goalDomain.calories
                dataSummaryBean?.sportTimeTarget = goalDomain.sportTime
                dataSummaryBean?.standTimeTarget = goalDomain.standTime
            }

            // Reached after several suspending calls, so the fragment may have detached meanwhile;
            // in that case only a log line is written.
            if (isDetach) {
                refreshUi(dataSummaryBean, summaryDomain, dayTargetDomain, goalDomain)
            } else {
                LogUtil.d("TodayFragment.isDetach", LogPath.SPORT_DIR)
            }
        }
    }

    /**
     * Each value is chosen through a fallback chain: cached bean first, then live summary, then
     * per-day target, then local goal or 0. For example, with no cached bean, a live summary with
     * 4200 steps and a day target of 8000, the step row shows "4200", "/8000" and "52%".
     */
    private fun refreshUi(dataSummaryBean: DailySummaryBean?, summaryDomain: HealthSportDomain?, dayTargetDomain: DailyTargetBean?, goalDomain: GoalDomain) {
        // The empty view is visible only when there is no live summary; its message is the no-data
        // tip when the network is available and the network-error text otherwise.
        binding.emptyView.visibility = if (null == summaryDomain) View.VISIBLE else View.GONE
        binding.emptyView.setSportNoDataBg(if (NetworkUtil.isNetworkAvailable(LibApp.getAppContext())) {
            getString(R.string.band_day_no_data_tip)
        } else {
            getString(com.lanmenix.iot.common.R.string.realme_common_net_error)
        })
        //=============== 显示饼形图  步数  热量  时长  站立  start================
        // 步数
        val numSteps = dataSummaryBean?.numSteps ?: (summaryDomain?.steps ?: 0)
        // The step target falls back from the bean's target to the per-day target and then to the
        // local goal, which is always present.
        val targetSteps = dataSummaryBean?.numStepsTarget ?: (dayTargetDomain?.numSteps
            ?: goalDomain.numSteps)

        LogUtil.d("数据=${dataSummaryBean} \n$summaryDomain \n$dayTargetDomain \n$goalDomain", LogPath.SPORT_DIR)
        // 热量
        val calories = dataSummaryBean?.calories ?: summaryDomain?.calories ?: 0
        val targetCalories = dataSummaryBean?.caloriesTarget ?: dayTargetDomain?.calories
        ?: goalDomain.calories
        // 时长
        var sportTimeTmp = dataSummaryBean?.timeOfSeconds ?: 0
        // Second source for the duration: it is used only when the bean's timeOfSeconds is 0, and
        // the live totalTime is used only when both are 0.
        val timeOfSeconds = dataSummaryBean?.sportTotalSeconds ?: 0

        // A zero here counts as missing, so a real zero in the bean still falls through to the
        // next source; for example, timeOfSeconds 0 and sportTotalSeconds 1800 gives 1800 seconds.
        if (sportTimeTmp == 0) {
            sportTimeTmp = timeOfSeconds
        }
        if (sportTimeTmp == 0) {
            sportTimeTmp = summaryDomain?.totalTime ?: 0
        }
        // The live summary's hourly items, grouped by interval into a map from hour index to an
        // IntArray of per-type values; a null string is passed as empty.
        val items = summaryDomain?.items
        // The map is read by buildJsonArrayData for every hourly chart below, each chart indexing
        // a different slot of the per-hour IntArray.
        val result = ToDayDataHelper.groupDataByInterval(items ?: "")
        LogUtil.d("步数详情map24=$result", LogPath.SPORT_DIR)
        // The ring prefers data built from the cached bean; without a bean it builds a temporary
        // bean from the live summary, and with neither it uses the default ring.
        val values = dataSummaryBean?.let { ToDayDataHelper.buildRingData(it, goalDomain) }
        //显示饼形图
        val ringData = values ?: summaryDomain?.let { domain ->
            val dataSummaryBean = DailySummaryBean().apply {
                // The temporary bean copies only steps, calories, total time, stand time and
                // device name, and no targets, so the ring is built from these values and the
                // local goals.
                this.numSteps = domain.steps
                this.calories = domain.calories
                this.timeOfSeconds = domain.totalTime
                this.standTime = domain.standTime
                deviceName = domain.deviceName
            }
            ToDayDataHelper.buildRingData(dataSummaryBean, goalDomain)
        } ?: ToDayDataHelper.getDefaultRingData()
        // The ring is replaced on every refresh, overwriting the default set in initViews.
        binding.ringView.dataList = ringData

        //设置底部

        //====================== 步数 ====================
        val stepDataLayout = binding.stepLayout
        // The steps value is shown in full, while the percentage below is capped at 100 by
        // formatPercentageStr.
        stepDataLayout.dataValueText.text = numSteps.toString()
        stepDataLayout.dataTargetText.text = "/$targetSteps"
        //累计最高显示100%
        stepDataLayout.targetCompleteText.text = formatPercentageStr(numSteps, targetSteps)
        // The hourly step chart gets 24 rows built from slot 0 of each hour's IntArray, with the
        // period argument "\"day\"" quoted as a JSON string.
        stepDataLayout.chartWebView.loadPage("file:///android_asset/stepBarChart.html", buildJsonArrayData(result, 0), "\"day\"", 0)


        //====================== 热量 ====================
        val caloriesLayout = binding.caloriesLayout
        // The food comparison text is computed only from the calorie count; with zero calories or
        // no context it shows "- -".
        caloriesLayout.analogyText.text = buildCaloriesSpannable(calories, context)
        caloriesLayout.analogyText.visibility = View.VISIBLE
        // The calorie value and target appear both in this detailed layout and in the short
        // caloriesAbout row further down, and which of the two is visible depends on the device
        // name at the end of this method.
        caloriesLayout.dataValueText.text = calories.toString()
        caloriesLayout.dataTargetText.text = "/$targetCalories"
        //累计最高显示100%
        caloriesLayout.targetCompleteText.text = formatPercentageStr(calories, targetCalories)
        // The calorie chart reads slot 1 of each hour's IntArray.
        caloriesLayout.chartWebView.loadPage("file:///android_asset/stepBarChart.html", buildJsonArrayData(result, 1), "\"day\"", 1)

        //====================== 时长 ====================
        val sportDurationLayout = binding.sportDurationLayout
        // The device name picks the seconds-to-minutes conversion, with one path for the
        // "calrovia" vendor and one for all others. A missing name is looked up as an empty
        // string. Neither named conversion stands in the tree; both go to the one that does
        // (rounded to whole minutes, as the sport detail pages convert seconds).
        val sportTime = if ("calrovia" == IotVendorManager.getVendorByDeviceName(summaryDomain?.deviceName ?: "")) {
            CommonUtil.getHeartRateMinute(sportTimeTmp)
        } else {
            CommonUtil.getHeartRateMinute(sportTimeTmp)
        }
        // The duration target has the same fallback order as steps and calories, but it is
        // compared with the converted sportTime and not with the raw seconds.
        val targetSportTime = dataSummaryBean?.sportTimeTarget ?: dayTargetDomain?.sportTime
        ?: goalDomain.sportTime
        // The duration value shown is the converted result of the seconds chosen above.
        sportDurationLayout.dataValueText.text = sportTime.toString()
        sportDurationLayout.dataTargetText.text = "/${targetSportTime}"
        //累计最高显示100%
        sportDurationLayout.targetCompleteText.text = formatPercentageStr(sportTime, targetSportTime)
        // The duration chart reads slot 3 of each hour's IntArray; buildJsonArrayData labels slots
        // 2 and 3 with the same minute unit.
        sportDurationLayout.chartWebView.loadPage("file:///android_asset/stepBarChart.html", buildJsonArrayData(result, 3), "\"day\"", 2)

        //====================== 站立 ====================
        val standCountLayout = binding.standCountLayout
        // The stand count has no zero fallthrough: a cached bean with standTime 0 shows 0 even
        // when the live summary has a value.
        val standTime: Int = dataSummaryBean?.standTime ?: (summaryDomain?.standTime ?: 0)
        // The stand target is chosen from the bean's target, then the per-day target, then the
        // local goal.
        var standTimeTarget = dataSummaryBean?.standTimeTarget ?: dayTargetDomain?.standTime
        ?: goalDomain.standTime
        // Targets of 60 or more are divided by 60 with integer division: a target of 720 becomes
        // 12 and 90 becomes 1, while 59 stays 59. The value shown and the percentage both use the
        // result.
        if (standTimeTarget >= 60) {
            standTimeTarget /= 60
        }
        standCountLayout.dataValueText.text = standTime.toString()
        standCountLayout.dataTargetText.text = "/$standTimeTarget"
        //累计最高显示100%
        standCountLayout.targetCompleteText.text = formatPercentageStr(standTime, standTimeTarget)
        // The standing chart uses its own page, and slot 4 rows carry a fixed "100" plus a 1 or 0
        // flag per hour instead of a count.
        standCountLayout.chartWebView.loadPage("file:///android_asset/todayStandNumBarChar.html", buildJsonArrayData(result, 4), "\"day\"", 4)
        //====================== 底部 - start ====================
        // 显示热量
        val caloriesAbout = binding.caloriesAbout
        // The short rows combine value, target and unit in one text, such as "250/400" followed by
        // the calorie unit, with the capped percentage beside it.
        caloriesAbout.dataTypeData.text = "$calories/$targetCalories${getString(com.lanmenix.iot.common.R.string.realme_common_cal_str)}"
        caloriesAbout.dataTypePercentage.text = formatPercentageStr(calories, targetCalories)

        // 显示时长
        val sportDurationAbout = binding.sportDurationAbout
        sportDurationAbout.dataTypeData.text = "$sportTime/${targetSportTime}${getString(com.lanmenix.iot.common.R.string.realme_common_unit_minute)}"
        sportDurationAbout.dataTypePercentage.text = formatPercentageStr(sportTime, targetSportTime)

        // 显示站立
        val standardAbout = binding.standardAbout
        standardAbout.dataTypeData.text = "$standTime/${standTimeTarget}${getString(com.lanmenix.iot.common.R.string.link_home_detail_count)}"
        standardAbout.dataTypePercentage.text = formatPercentageStr(standTime, standTimeTarget)
        //====================== 底部 - end ====================
        //=============== 显示饼形图  步数  热量  时长  站立  end================
        // 显示距离
        viewModel.viewModelScope.launch {
            // The user's distance unit is read from the current user record; any exception from
            // the query falls back to the default unit set.
            val distUnit = try {
                val user = UserInfoDataSourceHelper.queryCurrentUser().await()
                user.distUnit
            } catch (e: Exception) {
                UserInfoDataSourceHelper.defaultUnits().dist
            }

            // The user query suspends, so the attachment flag is checked again before the distance
            // row is touched.
            if (!isDetach) {
                return@launch
            }
            binding.distanceLayout.apply {
                dataTypeTitle.setText(R.string.sport_distance)

                // The live distances value, or 0 when there is no summary, is converted through
                // SportUtil for the chosen unit.
                val distance = SportUtil.getDistance(summaryDomain?.distances ?: 0, distUnit)
                // A distance of exactly 0.0 is shown as "0" rather than "0.0"; unit 1 takes the km
                // label and every other unit takes the mile label.
                val distanceTxt = (if (distance == 0.0) "0" else distance.toString()) + getString(
                    if (distUnit == 1) R.string.km else R.string.link_unit_mile
                )
                dataTypeData.text = distanceTxt
            }
        }
        // The device name decides which layouts are shown: the detailed calorie, duration and
        // standing layouts for the two watch names, and the short about rows for every other name,
        // including a null one.
        val deviceName = summaryDomain?.deviceName
        // Matches only the one band name; it controls the short standing row here and the standing
        // title and description below.
        val isCalroViaBandA = WearGlobal.calroviaBandA == deviceName
        val isWatchShow = WearGlobal.idoWatchSecondary == deviceName
                || WearGlobal.talbeToWatch == deviceName
        // The detailed and short forms are always set to opposite visibilities, so exactly one
        // form of the calorie and duration rows is visible.
        binding.caloriesLayout.root.visibility = if (isWatchShow) View.VISIBLE else View.GONE
        binding.sportDurationLayout.root.visibility = if (isWatchShow) View.VISIBLE else View.GONE
        binding.standCountLayout.root.visibility = if (isWatchShow) View.VISIBLE else View.GONE
        binding.caloriesAbout.root.visibility = if (isWatchShow) View.GONE else View.VISIBLE
        binding.sportDurationAbout.root.visibility = if (isWatchShow) View.GONE else View.VISIBLE
        // The short standing row appears only for the CalroVia band A device name.
        binding.standardAbout.root.visibility = if (isCalroViaBandA) View.VISIBLE else View.GONE

        // Both views are looked up by id and used through safe calls, so a layout without them is
        // skipped without a crash.
        val standTitleTv = binding.root.findViewById<TextView>(R.id.standTitleTv)
        val standDscTv = binding.root.findViewById<TextView>(R.id.standDscTv)
        // The standing title and description are shown whenever either standing form can be
        // visible: the watch layouts or the band's short row.
        if (isWatchShow || isCalroViaBandA) {
            standTitleTv?.visibility = View.VISIBLE
            standDscTv?.visibility = View.VISIBLE
        } else {
            standTitleTv?.visibility = View.GONE
            standDscTv?.visibility = View.GONE
        }

    }

    /** from 0 to 100. */
    private fun formatPercentageStr(numerator: Int, denominator: Int): String {
        // Float division never throws. A zero target with a positive value gives Infinity, which
        // is capped to "100%"; 0 over 0 gives NaN, which fails the comparison and converts to
        // "0%".
        val percentage = numerator.toFloat() / denominator
        // The ratio is capped at 1 before scaling and truncated by toInt, so 7 of 9 gives 77.7…
        // and shows "77%", and 12 of 10 shows "100%".
        val percentageStr =
            ((if (percentage > 1) 1f else percentage) * 100).toInt().toString() + "%"
        return percentageStr
    }

    /**
     * @param dataType 你要查找的数据类型->步数还是热量-> 0为步数,1为热量 -> 3为时长，4为站立
     */
    private fun buildJsonArrayData(
        hashMap: HashMap<Int, IntArray>,
        dataType: Int,
    ): JsonArray {
        // Builds one JSON row per hour for the chart pages: a time-range label with the unit, then
        // the value or values for the requested slot of that hour.
        val arrayData = JsonArray()
        // The unit label is fixed per call and appended to every row's time range.
        val typeX : String = when (dataType) {//类型
            0 -> {
                getString(com.lanmenix.iot.common.R.string.realme_common_step_str)
            }
            1 -> {
                getString(com.lanmenix.iot.common.R.string.realme_common_cal_str)
            }
            // Slots 2 and 3 share the minute label; every other type outside 0 to 3 gets the count
            // label.
            2, 3 -> {
                getString(com.lanmenix.iot.common.R.string.realme_common_unit_minute)
            }
            else -> {
                getString(com.lanmenix.iot.common.R.string.link_home_detail_count)
            }
        }
        // The range 0 until 24 excludes 24, so the chart gets 24 rows with labels from "00:00-01:00"
        // to "23:00-24:00".
        for (i in 0 until 24) {
            val arr = JsonArray()
            // Hours are padded to two digits, so hour 9 gives the label "09:00-10:00" and hour 23
            // gives "23:00-24:00".
            val hh = if (i < 10) {
                "0$i"
            } else {
                "$i"
            }
            // The end hour is padded the same way, so it is always one more than the start hour
            // and reaches "24" only for the last row.
            val mm = if (i + 1 < 10) {
                "0${(i + 1)}"
            } else {
                "${(i + 1)}"
            }
            //0:00-1:00
            arr.add("$hh:00-$mm:00 $typeX")
            //数据
            val intArray = hashMap[i]
            //数量
            val count = intArray?.let { if (dataType in it.indices) it[dataType] else 0 }
            // Slot 4 rows have three entries, "100" and a 1 or 0 flag for whether the hour's count
            // is positive; a missing hour or an out-of-range slot counts as 0.
            if (dataType == 4) {
                //显示百分之一百
                arr.add("100")
                arr.add(if (count != null) {
                    if (count > 0) {
                        "1"
                    } else {
                        "0"
                    }
                }
                else {
                    "0"
                })
            }
            else {
                // The other slots add the raw count, with 0 for an hour missing from the map or an
                // IntArray too short for the slot.
                arr.add((count ?: 0).toString())
            }
            // The loop always adds all 24 rows, whether or not the map has data for each hour.
            arrayData.add(arr)
        }
        return arrayData
    }

    /**
     * 热量类比
     */
    private fun buildCaloriesSpannable(calories: Int, context: Context?): Spannable {
        // The text starts each comparison with one or two "o" placeholders that the image spans at
        // the end replace with food icons; tomatoDrawableId holds the first icon and eggDrawableId
        // the optional second.
        var text = ""
        var tomatoDrawableId = 0
        var eggDrawableId = 0

        // The early return skips all resource lookups, so a missing context or zero calories shows
        // the dash text without any icon.
        if (context == null || calories == 0) {
            return SpannableString("- -")
        }
        // The format string receives the food description built by each branch below as its single
        // argument.
        val equivalent = getString(com.lanmenix.link.location.R.string.band_burned_calories_equivalent_this)
        //食物推荐
        when (calories) {

            in Int.MIN_VALUE..25 -> {
                // The ranges are checked in order and the first match wins; this one also takes
                // all negative values.
                text = "o x 0.5 \n" +
                        String.format(equivalent, getString(com.lanmenix.link.location.R.string.band_half_tomato))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_tomato
            }
            in 26..35 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_tomato, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_tomato

            }
            in 36..45 -> {
                text = "o x 0.5 \n" +
                        String.format(equivalent, getString(com.lanmenix.link.location.R.string.band_half_egg))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_egg

            }
            in 46..55 -> {
                text = "o x 2 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_tomato, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_tomato

            }
            in 56..69 -> {
                text = "o x 0.5 \n" +
                        String.format(equivalent, getString(com.lanmenix.link.location.R.string.band_half_apple))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_apple

            }
            in 70..80 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_egg, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_egg

            }
            in 81..90 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_banana, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_banana
            }
            in 91..110 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_bread, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_bread
            }
            in 111..139 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_apple, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_apple

            }
            in 140..155 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_calo, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_cola

            }
            in 156..189 -> {
                text = "o x 2 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_banana, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_banana

            }
            in 190..220 -> {
                text = "o x 2 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_bread, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_bread
            }
            in 221..250 -> {
                text = "o x 2 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_apple, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_apple

            }
            in 251..310 -> {
                text = "o x 2 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_calo, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_cola

            }
            in 311..370 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_fries, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_fries

            }
            in 371..410 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_fried_chicken_legs, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_chicken

            }
            in 411..510 -> {
                text = "o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_hamburger

            }
            in 511..600 -> {
                // The two-food branches start with two placeholders, "o x 1 o x 1", and set both
                // drawable ids, so the second image span has an "o" to replace at index 6.
                text = "o x 1 o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_egg, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_hamburger
                eggDrawableId = com.lanmenix.link.location.R.drawable.ic_egg

            }
            in 601..700 -> {
                text = "o x 1 o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_calo, 1),
                                1
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_hamburger
                eggDrawableId = com.lanmenix.link.location.R.drawable.ic_cola
            }
            in 701..800 -> {
                text = "o x 2 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_fried_chicken_legs, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_chicken
            }
            in 801..900 -> {
                text = "o x 1 o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_fried_chicken_legs, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_hamburger
                eggDrawableId = com.lanmenix.link.location.R.drawable.ic_chicken

            }
            in 900..1000 -> {
                // This range starts at 900, but 900 itself already matches the earlier 801..900
                // branch, so this one handles only 901 to 1000.
                text = "o x 2 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_hamburger

            }
            in 1001..1100 -> {
                text = "o x 2 o x 1 \n" +
                        String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_egg, 2),
                                2
                            ))
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_hamburger
                eggDrawableId = com.lanmenix.link.location.R.drawable.ic_egg
            }
            else -> {
                // Reached only above 1100, since the first range covers every value up to 25. The
                // remainder modulo 500 picks the second food: 1150 gives 150 and a cola, 1250
                // gives 250 and bread, and 1500 gives 0, which falls to the chicken-leg case.
                val mod500 = calories % 500
                tomatoDrawableId = com.lanmenix.link.location.R.drawable.ic_hamburger
                text = "o x 2 o x 1 "
                // Each inner branch appends a new line and the food text to the prefix "o x 2 o x
                // 1 ", except 201..300, which replaces the whole text to show "o x 2 o x 2".
                when (mod500) {
                    in 1..100 -> {
                        text +=  "\n"+String.format(
                            equivalent,
                            String.format(
                                context.resources.getQuantityString(
                                    com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_egg,
                                    2
                                ), 2
                            )
                        )
                        eggDrawableId = com.lanmenix.link.location.R.drawable.ic_egg
                    }
                    in 101..200 -> {
                        text += "\n"+String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_calo, 2),
                                2
                            ))

                        eggDrawableId = com.lanmenix.link.location.R.drawable.ic_cola

                    }
                    in 201..300 -> {
                        // This assignment discards the prefix built above, unlike the other inner
                        // branches, which append to it.
                        text = "o x 2 o x 2 \n" +
                                String.format(equivalent,
                                    String.format(
                                        context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_bread, 2),
                                        2
                                    ))
                        eggDrawableId = com.lanmenix.link.location.R.drawable.ic_bread

                    }
                    in 301..400 -> {
                        text += "\n"+ String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_fries, 2),
                                2
                            ))
                        eggDrawableId = com.lanmenix.link.location.R.drawable.ic_fries
                    }
                    else -> {
                        text +=  "\n"+String.format(equivalent,
                            String.format(
                                context.resources.getQuantityString(
                                    com.lanmenix.link.location.R.plurals.band_x_hamburger_and_x_fried_chicken_legs,
                                    2
                                ), 2
                            ))
                        eggDrawableId = com.lanmenix.link.location.R.drawable.ic_chicken
                    }
                }
            }
        }
        // Every ".0" sequence in the built text is removed, including any inside the formatted
        // food strings.
        text = text.replace(".0", "")
        val spannableStringBuilder = SpannableStringBuilder(text)
        // The centring span covers the whole text and takes two dimension values in pixels.
        spannableStringBuilder.setSpan(CenterTextSpannable(
            context.resources.getDimensionPixelSize(com.lanmenix.link.location.R.dimen.sw_dp_12),
            context.resources.getDimensionPixelSize(com.lanmenix.link.location.R.dimen.sw_dp_2)
        ), 0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The first character is always an "o" placeholder in every branch that gets this far, and
        // the first icon replaces it.
        spannableStringBuilder.setSpan(ImageSpan(context, tomatoDrawableId), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (eggDrawableId != 0) {
            // The second icon covers index 6 to 7; "o x 1 " and "o x 2 " are both six characters
            // long, so the span lands on the second "o" of whichever two-food prefix was used.
            spannableStringBuilder.setSpan(ImageSpan(context, eggDrawableId), "o x 1 ".length, "o x 1 o".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableStringBuilder
    }

    /**
     * getData runs only when arguments exist, so an instance created without newInstance shows
     * nothing and never assigns deviceMac.
     */
    override fun initData() {
        super.initData()
        arguments?.let {
            dayOffset = it.getInt("param1")
            // The value stored by newInstance with putSerializable is read back and cast to
            // String.
            deviceMac = it!!.getSerializable("param2") as String
            getData()
        }
    }

    /**
     * Null views are dropped before the Paint flag is set, so optional views from the bindings can
     * be passed as they are.
     */
    private fun boldTextViews(vararg views: TextView?) {
        views.filterNotNull().forEach { textView ->
            textView.paint.isFakeBoldText = true
        }
    }
}

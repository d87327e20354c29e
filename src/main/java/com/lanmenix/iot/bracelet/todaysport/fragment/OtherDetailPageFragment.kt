/*
 * Shows one page of a week, month or year activity summary for one device, chosen by the
 * `position`, `type` and `deviceMac` arguments. `initData` reads the arguments, fills in the fixed
 * titles, icons and units, and starts `getData`. `getData` first loads the user's distance unit
 * and then fetches the period's data through the view model. It hands the result to
 * `renderDayDetail` or `renderMonthDetail`, which fill in the summary numbers and load four bar
 * charts from a local HTML asset, each fed a JSON array of [label, value] rows built by the two
 * chart-data builders. The `isDetach` flag, set in the attach and detach callbacks, decides
 * whether the coroutine may still touch the views after each suspending call.
 */
package com.lanmenix.iot.bracelet.todaysport.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.databinding.FragmentStepOtherDetailPageBinding
import com.lanmenix.iot.bracelet.model.todayactivity.ServerDayDetailBean
import com.lanmenix.iot.bracelet.model.todayactivity.ServerMonthDetailBean
import com.lanmenix.iot.bracelet.todaysport.StepCalendarUtil
import com.lanmenix.iot.bracelet.todaysport.viewmodel.PageDetailViewModel
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.R as CommonR
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.SportUtil
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * 周月详情显示公共页面
 * @property position 周月详情第几页
 * @property type Int 具体由哪个fragment发起
 */
class OtherDetailPageFragment : BaseVmVbFragment<PageDetailViewModel, FragmentStepOtherDetailPageBinding>() {

    /**
     * Argument keys shared by `newInstance` and `initData`, plus the day length used for all date
     * arithmetic in `buildDayChartData`.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        /**
         * 24 × 60 × 60 × 1000 milliseconds; it only equals a calendar day because the day
         * formatter works in UTC.
         */
        private const val MILLIS_PER_DAY = 86400000L

        @JvmStatic
        fun newInstance(position: Int, type: Int, deviceMac: String): OtherDetailPageFragment {
            val fragment = OtherDetailPageFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, position)
            args.putInt(ARG_PARAM2, type)
            args.putSerializable(ARG_PARAM3, deviceMac)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Page index, passed to the view model and to `StepCalendarUtil` to choose which period this
     * page covers.
     */
    private var position: Int = 0
    /**
     * 3 selects the year path in `getData`; 1 selects week titles, tips and chart mode; any other
     * value gets the month variants.
     */
    private var type: Int = 0
    /**
     * Assigned only in `initData` when arguments exist; `getData` and `buildDayChartData` read it,
     * so it must be set before either runs.
     */
    private lateinit var deviceMac: String

    /**
     * False between `onAttach` and `onDetach`; `getData` checks it after each suspension before
     * touching `binding`.
     */
    private var isDetach = false

    /**
     * 1 shows the distance with the km string, any other value with the mile string; `getData`
     * overwrites the default before rendering.
     */
    private var distUnit = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isDetach = false
    }

    override fun onDetach() {
        super.onDetach()
        isDetach = true
        // Only the children of the view model scope are cancelled, so an in-flight `getData` stops
        // while the scope stays usable for a later launch.
        viewModel.viewModelScope.coroutineContext.cancelChildren()
    }

    override fun createObserver() {
        viewModel.weekOrMonthStepDetailLiveData.observe(this) {

        }
    }

    /**
     * Takes effect only at the next render, because the distance text is built inside the render
     * methods.
     */
    fun setDistUnit(dUnit: Int) {
        this.distUnit = dUnit
    }

    override fun initData() {
        super.initData()

        // The empty view doubles as a retry button: tapping it runs the whole load again.
        binding.emptyView.setOnClickListener { getData() }

        arguments?.let {
            //第几屏
            position = it.getInt(ARG_PARAM1)
            type = it.getInt(ARG_PARAM2)
            deviceMac = it.getSerializable(ARG_PARAM3) as String

            // Must follow the read of `type`, since the distance title depends on it; the labels
            // are set once here and not redone by retries.
            bindUnitLabels()

            getData()
        }
    }

    private fun getData() {
        // One coroutine runs the unit lookup, the loading state, the fetch and the render in
        // order, so the render always uses the unit resolved just before it.
        viewModel.viewModelScope.launch {
            // Any exception from the user lookup falls back to the default distance unit, so a
            // missing user never blocks the page.
            val unit = try {
                UserInfoDataSourceHelper.queryCurrentUser()
                    .await().distUnit

            } catch (e: Exception) {
                UserInfoDataSourceHelper.defaultUnits().dist
            }
            setDistUnit(unit)

            // The detach check is repeated after every suspending call, because the fragment may
            // detach while a query is pending.
            if (!isDetach) {
                binding.emptyView.setLoadingLayout(true)
            } else {
                LogUtil.debugAndSave("TodayFragment.isDetach", LogPath.sportDir)
            }

            // Year pages get month-level data and twelve monthly bars; week and month pages get
            // day-level data and one bar per day.
            if (type != 3) {
                val bean =
                    viewModel.getWeekOrMonthData(position, type, deviceMac)
                LogUtil.debugAndSave("周月详情=$bean", LogPath.sportDir)
                if (!isDetach) {
                    renderDayDetail(bean)
                } else {
                    LogUtil.debugAndSave("TodayFragment.isDetach", LogPath.sportDir)
                }
            } else {
                val bean = viewModel.getYearData(position, deviceMac)
                LogUtil.debugAndSave("年详情=$bean", LogPath.sportDir)
                if (!isDetach) {
                    renderMonthDetail(bean)
                } else {
                    LogUtil.debugAndSave("TodayFragment.isDetach", LogPath.sportDir)
                }
            }
        }
    }



    /**
     * Static decoration of the five cards. The distance card starts at "0" with its percentage
     * hidden until data arrives; the other four get their icon, colour, title and unit strings for
     * the max, min and average rows.
     */
    private fun bindUnitLabels() {
        binding.distanceLayout.apply {
            dataTypeTitle.setText(
                when (type) {
                    1 -> R.string.band_week_sport_total_distance
                    2 -> R.string.band_month_sport_total_distance
                    else -> R.string.band_year_sport_total_distance
                }
            )
            dataTypeIcon.setImageDrawable(
                resources.getDrawable(
                    CommonR.drawable.common_ic_step_distance,
                    null
                )
            )
            dataTypeTitle.setTextColor(resources.getColor(R.color.color_2FAEFB))
            dataTypeData.text = "0"
            dataTypePercentage.visibility = View.GONE
        }
        binding.stepLayout.apply {
            // Makes every value and unit text view of this card bold with fake-bold painting.
            setBoldTextViews(
                maxOneDayValueText,
                maxOneDayUnitText,
                minOneDayValueText,
                minOneDayUnitText,
                avgValueText,
                avgUnitText,
                comValueText
            )

            dataTypeImage.setImageDrawable(resources.getDrawable(CommonR.drawable.ic_steps, null))
            dataTypeText.text = getString(CommonR.string.realme_common_step)
            dataTypeText.setTextColor(resources.getColor(R.color.color_2FAEFB))
            maxOneDayUnitText.setText(CommonR.string.realme_common_step_str)
            minOneDayUnitText.setText(CommonR.string.realme_common_step_str)
            avgUnitText.setText(CommonR.string.realme_common_step_str)
        }

        binding.caloriesLayout.apply {
            setBoldTextViews(
                maxOneDayValueText,
                maxOneDayUnitText,
                minOneDayValueText,
                minOneDayUnitText,
                avgValueText,
                avgUnitText,
                comValueText
            )
            dataTypeImage.setImageDrawable(resources.getDrawable(CommonR.drawable.ic_calories, null))
            dataTypeText.text = getString(CommonR.string.realme_common_cal)
            dataTypeText.setTextColor(resources.getColor(R.color.color_F88240))
            maxOneDayUnitText.setText(CommonR.string.realme_common_cal_str)
            minOneDayUnitText.setText(CommonR.string.realme_common_cal_str)
            avgUnitText.setText(CommonR.string.realme_common_cal_str)
        }
        binding.sportDurationLayout.apply {
            setBoldTextViews(
                maxOneDayValueText,
                maxOneDayUnitText,
                minOneDayValueText,
                minOneDayUnitText,
                avgValueText,
                avgUnitText,
                comValueText
            )
            dataTypeImage.setImageDrawable(
                resources.getDrawable(
                    CommonR.drawable.ic_workout_duration,
                    null
                )
            )
            dataTypeText.text = getString(R.string.band_sport_time)
            dataTypeText.setTextColor(resources.getColor(R.color.color_FDC03E))
            maxOneDayUnitText.setText(CommonR.string.realme_common_unit_minute)
            minOneDayUnitText.setText(CommonR.string.realme_common_unit_minute)
            avgUnitText.setText(CommonR.string.realme_common_unit_minute)
        }
        binding.standCountLayout.apply {
            setBoldTextViews(
                maxOneDayValueText,
                maxOneDayUnitText,
                minOneDayValueText,
                minOneDayUnitText,
                avgValueText,
                avgUnitText,
                comValueText
            )
            dataTypeImage.setImageDrawable(resources.getDrawable(CommonR.drawable.ic_stand, null))
            dataTypeText.text = getString(R.string.band_number_of_standing)
            dataTypeText.setTextColor(resources.getColor(R.color.color_39EDE0))
            maxOneDayUnitText.setText(CommonR.string.link_home_detail_count)
            minOneDayUnitText.setText(CommonR.string.link_home_detail_count)
            avgUnitText.setText(CommonR.string.link_home_detail_count)
        }
    }

    /**
     * The empty view shows only when `bean` is null, but all four charts are still loaded, so an
     * empty period draws an all-zero axis. The empty-view message is the network error when
     * offline, otherwise the week tip for type 1 and the month tip for other types.
     */
    private fun renderDayDetail(bean: ServerDayDetailBean?) {
        binding.emptyView.visibility = if (bean == null) View.VISIBLE else View.GONE
        val networkAvailable = NetworkUtil.isNetworkAvailable(LibApp.getAppContext())
        binding.emptyView.setSportNoDataBg(
            getString(
                if (networkAvailable) {
                    if (1 == type) {
                        R.string.band_week_no_data_tip
                    } else {
                        R.string.band_month_no_data_tip
                    }
                } else {
                    CommonR.string.realme_common_network_error
                }
            )
        )
        // The arguments are the asset page, the row array, the period mode wrapped in literal
        // double quotes, and a chart index of 0–3. The data-type codes passed are 0, 1, 3 and 4,
        // so the distance code 2 is never charted here.
        binding.stepLayout.chartWebView.loadPage(
            "file:///android_asset/stepBarChart.html", buildDayChartData(
                bean,
                0
            ), if (type == 1) "\"week\"" else "\"month\"", 0
        )
        binding.caloriesLayout.chartWebView.loadPage(
            "file:///android_asset/stepBarChart.html", buildDayChartData(
                bean,
                1
            ), if (type == 1) "\"week\"" else "\"month\"", 1
        )
        binding.sportDurationLayout.chartWebView.loadPage(
            "file:///android_asset/stepBarChart.html", buildDayChartData(
                bean,
                3
            ), if (type == 1) "\"week\"" else "\"month\"", 2
        )
        binding.standCountLayout.chartWebView.loadPage(
            "file:///android_asset/stepBarChart.html", buildDayChartData(
                bean,
                4
            ), if (type == 1) "\"week\"" else "\"month\"", 3
        )
        // Summary numbers are written only for a non-null `bean`; with null, each text view keeps
        // whatever it showed before.
        bean?.let {
            binding.distanceLayout.dataTypeData.text = SportUtil
                .getDistance(bean.totalDistances, distUnit)
                .let { dist -> if (dist == 0.0) "0" else dist.toString() } + if (distUnit == 1) {
                getString(R.string.km)
            } else {
                getString(R.string.link_unit_mile)
            }

            binding.stepLayout.apply {
                maxOneDayValueText.text = bean.maxNumSteps.toString()
                minOneDayValueText.text = bean.minNumSteps.toString()
                avgValueText.text = bean.avgNumSteps.toString()
                comValueText.text = bean.rateNumSteps
            }

            binding.caloriesLayout.apply {
                maxOneDayValueText.text = bean.maxCalories.toString()
                minOneDayValueText.text = bean.minCalories.toString()
                avgValueText.text = bean.avgCalories.toString()
                comValueText.text = bean.rateCalories
            }

            binding.sportDurationLayout.apply {
                // Durations arrive in seconds and are shown as whole minutes, truncated: 119 s
                // shows as 1.
                maxOneDayValueText.text = toMinutes(bean.maxTimeOfSeconds).toString()
                minOneDayValueText.text = toMinutes(bean.minTimeOfSeconds).toString()
                avgValueText.text = toMinutes(bean.avgTimeOfSeconds).toString()
                comValueText.text = bean.rateTimeOfSeconds
            }

            binding.standCountLayout.apply {
                maxOneDayValueText.text = bean.maxStandTime.toString()
                minOneDayValueText.text = bean.minStandTime.toString()
                avgValueText.text = bean.avgStandTime.toString()
                comValueText.text = bean.rateStandTime
            }
        }
    }

    /**
     * Same flow as `renderDayDetail`, but for year pages: the period mode is always "year", the
     * offline message uses a different common string resource, and the rows come from
     * `buildMonthChartData`.
     */
    private fun renderMonthDetail(bean: ServerMonthDetailBean?) {
        binding.emptyView.visibility = if (bean == null) View.VISIBLE else View.GONE
        val networkAvailable = NetworkUtil.isNetworkAvailable(LibApp.getAppContext())
        binding.emptyView.setSportNoDataBg(
            getString(
                if (networkAvailable) {
                    R.string.band_year_no_data_tip
                } else {
                    CommonR.string.realme_common_net_error
                }
            )
        )
        binding.stepLayout.chartWebView.loadPage(
            "file:///android_asset/stepBarChart.html", buildMonthChartData(
                bean,
                0
            ), "\"year\"", 0
        )
        binding.caloriesLayout.chartWebView.loadPage(
            "file:///android_asset/stepBarChart.html", buildMonthChartData(
                bean,
                1
            ), "\"year\"", 1
        )
        binding.sportDurationLayout.chartWebView.loadPage(
            "file:///android_asset/stepBarChart.html", buildMonthChartData(
                bean,
                3
            ), "\"year\"", 2
        )
        binding.standCountLayout.chartWebView.loadPage(
            "file:///android_asset/stepBarChart.html", buildMonthChartData(
                bean,
                4
            ), "\"year\"", 3
        )
        // As in the day path, the summary is left untouched when there is no data.
        bean?.let {
            binding.distanceLayout.dataTypeData.text = SportUtil
                .getDistance(bean.totalDistances, distUnit)
                .let { dist -> if (dist == 0.0) "0" else dist.toString() } + if (distUnit == 1) {
                getString(R.string.km)
            } else {
                getString(R.string.link_unit_mile)
            }

            binding.stepLayout.apply {
                maxOneDayValueText.text = bean.maxNumSteps.toString()
                minOneDayValueText.text = bean.minNumSteps.toString()
                avgValueText.text = bean.avgNumSteps.toString()
                comValueText.text = bean.rateNumSteps
            }

            binding.caloriesLayout.apply {
                maxOneDayValueText.text = bean.maxCalories.toString()
                minOneDayValueText.text = bean.minCalories.toString()
                avgValueText.text = bean.avgCalories.toString()
                comValueText.text = bean.rateCalories
            }

            binding.sportDurationLayout.apply {
                maxOneDayValueText.text = toMinutes(bean.maxTimeOfSeconds).toString()
                minOneDayValueText.text = toMinutes(bean.minTimeOfSeconds).toString()
                avgValueText.text = toMinutes(bean.avgTimeOfSeconds).toString()
                comValueText.text = bean.rateTimeOfSeconds
            }

            binding.standCountLayout.apply {
                maxOneDayValueText.text = bean.maxStandTime.toString()
                minOneDayValueText.text = bean.minStandTime.toString()
                avgValueText.text = bean.avgStandTime.toString()
                comValueText.text = bean.rateStandTime
            }
        }

    }

    /**
     * Builds one row per day from the start date to the end date inclusive. Each row is
     * ["yyyy-MM-dd unit", value], with 0 for days that have no item. For example, start and end
     * dates six days apart give `until` 6 and seven rows.
     */
    private fun buildDayChartData(bean: ServerDayDetailBean?, dataType: Int): JsonArray {
        // UTC has no daylight-saving shifts, so every day is MILLIS_PER_DAY long and the bar
        // labels below stay on their own day.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Outer array of rows in day order, which is the order the chart draws them.
        val result = JsonArray()
        // Unit suffix appended to each x label; codes 2 and 3 both get the minute string, and 4
        // and above get the count string.
        val dateUnit = when (dataType) {
            //步数
            0 -> getString(CommonR.string.realme_common_step_str)
            1 -> getString(CommonR.string.realme_common_cal_str)
            2 -> getString(CommonR.string.realme_common_unit_minute) //距离
            3 -> getString(CommonR.string.realme_common_unit_minute) //运动时长
            else -> getString(CommonR.string.link_home_detail_count)
        }
        if (bean != null) {
            // Both ends are parsed in UTC, so their difference is an exact multiple of
            // `MILLIS_PER_DAY`.
            val endDate = simpleDateFormat.parse(bean.endDate)
            val startDate = simpleDateFormat.parse(bean.startDate)
            if (null != endDate && null != startDate) {
                // Rounding instead of truncating keeps a near-whole difference on the right day;
                // an end before the start gives a negative `until` and no rows.
                val until = Math.round((endDate.time - startDate.time).toDouble() / MILLIS_PER_DAY).toInt()
                if (until >= 0) {
                    for (i in 0..until) {
                        val array = JsonArray()
                        val xValueAxis =
                            simpleDateFormat.format(Date(startDate.time + MILLIS_PER_DAY * i)) + " " + dateUnit
                        array.add(xValueAxis)
                        var hasData = false
                        // For each day, `datas` is scanned until the first item whose date falls
                        // on that day offset. `break` keeps that first match and ignores
                        // duplicates, so the work grows with days × items.
                        bean.datas?.let { it ->
                            for (item in it) {
                                val matchTime = simpleDateFormat.parse(item.date)
                                if (null != matchTime) {
                                    // Each item's date is mapped to a day offset from the start;
                                    // items outside 0..`until` never match any row.
                                    val position = Math.round((matchTime.time - startDate.time).toDouble() / MILLIS_PER_DAY)
                                    if (i == position.toInt()) {
                                        //当天有数据
                                        hasData = true
                                        array.add(
                                            when (dataType) {
                                                0 -> {
                                                    //步数
                                                    item.numSteps
                                                }
                                                //卡路里
                                                1 -> {
                                                    item.calories
                                                }
                                                2 -> {
                                                    item.distances
                                                }
                                                //时长
                                                3 -> {
                                                    // The bar uses `timeOfSeconds` and falls back to
                                                    // `sportTotalSeconds` only when it is exactly 0,
                                                    // then converts to whole minutes.
                                                    toMinutes(if (item.timeOfSeconds != 0) item.timeOfSeconds else item.sportTotalSeconds)
                                                }
                                                else -> {
                                                    //站立次数
                                                    item.standTime
                                                }
                                            }
                                        )
                                        break
                                    }
                                }
                            }
                        }
                        // The zero filler keeps every row two elements long, so the chart gets one
                        // bar per day.
                        if (!hasData) {
                            array.add(0)
                        }
                        result.add(array)
                    }
                }
            }
        } else {
            //没有数据先展示空周月X轴.Y轴
            val dates: Array<String> = if (type == 1) {
                StepCalendarUtil.getCurrentDateRange(position, deviceMac)
            } else {
                StepCalendarUtil.getPeriodRange(position, type)
            }
            val endDate = simpleDateFormat.parse(dates[1])
            val startDate = simpleDateFormat.parse(dates[0])
            if (null != endDate && null != startDate) {
                val until = Math.round((endDate.time - startDate.time).toDouble() / MILLIS_PER_DAY).toInt()
                if (until >= 0) {
                    for (i in 0..until) {
                        val array = JsonArray()
                        val xValueAxis = simpleDateFormat.format(Date(startDate.time + MILLIS_PER_DAY * i)) + " " + dateUnit
                        array.add(xValueAxis)
                        array.add(0)
                        result.add(array)
                    }
                }
            }
        }

        return result
    }

    /**
     * Always returns twelve rows, one per month of the year picked by `position`, each ["yyyy-MM
     * unit", value]. The calendar and formatter here use the default time zone, unlike the UTC day
     * builder.
     */
    private fun buildMonthChartData(bean: ServerMonthDetailBean?, dataType: Int): JsonArray {
        val result = JsonArray()
        val yearMan = StepCalendarUtil.getYearStartMillisAgo(position)
        val calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM")
        val dateUnit = when (dataType) {
            //步数
            0 -> getString(CommonR.string.realme_common_step_str)
            1 -> getString(CommonR.string.realme_common_cal_str)
            2 -> getString(CommonR.string.realme_common_unit_minute) //距离

            3 -> getString(CommonR.string.realme_common_unit_minute) //运动时长
            else -> getString(CommonR.string.link_home_detail_count)
        }
        // Every month is derived from this year-start instant, so the year in all twelve labels
        // comes from `position`.
        calendar.timeInMillis = yearMan
        for (i in 0 until 12) {
            val array = JsonArray()
            // Only the month field changes; year, day and time of day stay as taken from
            // `yearMan`.
            calendar[Calendar.MONTH] = i
            val xValueAxis = simpleDateFormat.format(calendar.timeInMillis) + " " + dateUnit
            array.add(xValueAxis)
            var hasData = false
            bean?.datas?.let {
                for (item in it) {
                    // Items match by exact string against the formatted month; month index 0
                    // formats with "01" in the month part, so `item.month` must use the same
                    // zero-padded "yyyy-MM" form.
                    if (item.month == simpleDateFormat.format(calendar.timeInMillis)) {
                        hasData = true
                        array.add(when (dataType) {
                            //步数
                            0 -> {
                                item.totalSteps
                            }
                            //卡路里
                            1 -> {
                                item.totalCalories
                            }
                            2 -> {
                                // The distance code always yields 0 in the yearly chart.
                                0
                            }
                            //时长
                            3 -> {
                                toMinutes(item.totalTimeOfSeconds)
                            }
                            else -> {
                                //站立次数
                                item.totalStandTime
                            }
                        })
                        break
                    }
                }
            }
            // Months without a matching item get 0, keeping every row the same shape.
            if (!hasData) {
                array.add(0)
            }
            result.add(array)
        }
        return result
    }

    /**
     * Integer division truncates toward zero, so 59 s gives 0 and -90 s gives -1; the zero branch
     * returns the same value the division would.
     */
    private fun toMinutes(seconds: Int): Int {
        if (seconds != 0) {
            return seconds / 60
        }
        return 0
    }

    /**
     * Accepts nullable views and skips nulls, so binding fields that may be absent can be passed
     * directly.
     */
    private fun setBoldTextViews(vararg textViews: TextView?) {
        textViews.filterNotNull().forEach {
            it.paint.isFakeBoldText = true
        }
    }
}

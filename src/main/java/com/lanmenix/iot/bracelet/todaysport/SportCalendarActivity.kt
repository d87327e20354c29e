/*
 * Shows the wearer's step history as a vertically scrolling list of month calendars, one month per
 * adapter position, drawn bottom-up because the layout is reversed. Each position is turned into a
 * month through StepCalendarUtil.getMonthStartMillisAgo, and both the adapter's row-count choice
 * and the holder's day grid use findDayIndex to place the first day. When scrolling rests, the
 * visible positions are requested from PageDetailViewModel and marked as loading. The shared
 * daily-summary LiveData then clears those marks and redraws every month. The title shows the year
 * of the month near the top of the screen, with a goal-day count for that year fetched once and
 * cached.
 */
package com.lanmenix.iot.bracelet.todaysport

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.databinding.ActivitySportCalendarBinding
import com.lanmenix.iot.bracelet.todaysport.viewmodel.PageDetailViewModel
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.widgets.RingView
import com.lanmenix.link.location.utils.TransFerObjectUtils
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

@SuppressLint("NotifyDataSetChanged")
class SportCalendarActivity : BaseVmVbActivity<PageDetailViewModel, ActivitySportCalendarBinding>() {

    /**
     * Week-start modes for findDayIndex: 1 uses the Sunday-first weekday table, 2 the Monday-first
     * table and 7 the Saturday-first table.
     */
    private val modeOne = 1

    private val modeTwo = 2

    private val modeThree = 7

    /**
     * Fixed at modeThree, so both row counts and cell offsets come from the Saturday-first table.
     */
    private var calendarMode = modeThree

    /**
     * Month-start millis sent with the last load request, rebuilt on each loadDateRange call.
     */
    private val dateList = ArrayList<Long>()

    // Cached count of goal days per year, keyed by the year text
    private val upToStandardCounts = HashMap<String, Int>()

    /**
     * First and last visible adapter positions, captured when scrolling goes idle and read later
     * by scrollRunnable.
     */
    private var firstVisiblePosition = 0

    private var lastVisiblePosition = 0

    // Positions whose month data is still being loaded
    private val loadingMonths = HashMap<Int, Boolean>()

    /**
     * Kept so the scroll listener can ask for the visible positions.
     */
    private lateinit var mLayoutManager: LinearLayoutManager

    private lateinit var mAdapter: CalendarRvAdapter

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read from the launching intent in initData and passed with every history request.
     */
    private lateinit var deviceMac: String

    // Year text currently shown in the title
    private var currentTitleYear: String? = null

    /**
     * Debounced load: it is only posted from the idle state, and any other scroll state removes it
     * first.
     */
    private val scrollRunnable = Runnable {
        loadDateRange(firstVisiblePosition, lastVisiblePosition)
    }

    override fun initViews() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Reversed, so position 0 sits at the bottom and higher positions are drawn above it.
        linearLayoutManager.reverseLayout = true
        mLayoutManager = linearLayoutManager
        val calendarRecyclerView = binding.calendarRecyclerView
        calendarRecyclerView.layoutManager = mLayoutManager
        mAdapter = CalendarRvAdapter()
        calendarRecyclerView.adapter = mAdapter
        calendarRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition()
                        lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition()
                        // Titles by the position just below the last visible one.
                        setDateTitle(lastVisiblePosition - 1)
                        // Load the visible range once scrolling has rested for a second
                        handler.removeCallbacks(scrollRunnable)
                        handler.postDelayed(scrollRunnable, 1000)

                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        handler.removeCallbacks(scrollRunnable)
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        handler.removeCallbacks(scrollRunnable)
                    }
                    else -> {
                        handler.removeCallbacks(scrollRunnable)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        binding.titleView.setLeftClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        // The cast throws if the extra is missing or is not a String.
        deviceMac = TransFerObjectUtils.createHelper().getSerializable("KEY_DEVICE",intent) as String
        // Starts with the first three positions, which are shown before any scroll event fires.
        loadDateRange(0, 2)
        setDateTitle(0)
    }

    /**
     * Sets the title to the year of the given position, then adds its goal-day count. A cached
     * count is used directly, where 0 hides the subtitle. Otherwise the count is fetched in
     * viewModelScope and stored.
     */
    private fun setDateTitle(position: Int) {
        val dayMillis = StepCalendarUtil.getMonthStartMillisAgo(position)
        val text = StepCalendarUtil.getYearFormat().format(dayMillis)
        currentTitleYear = text
        binding.titleView.setCenterText(text)
        val be = upToStandardCounts[text]
        if (be != null) {
            if (be == 0) {
                binding.titleView.setCenterText(text)
                binding.titleView.setSubTitleVisible(false)
            } else {
                binding.titleView.setTitle(
                    text,
                    String.format(getString(R.string.band_up_to_standard_day), be)
                )
            }
        } else {
            viewModel.viewModelScope.launch {
                val standardCount =
                    viewModel.getUpToStandardCount("$text-01-01")
                // An empty reply caches nothing, so the next call for that year asks again. A
                // non-numeric reply makes toInt throw.
                if (!TextUtils.isEmpty(standardCount)) {
                    val standardCountInt = standardCount.toInt()
                    upToStandardCounts[text] = standardCountInt
                    // The count is cached in any case, but a reply for a year the user has already
                    // scrolled away from must not overwrite the newer title.
                    if (text != currentTitleYear) return@launch
                    if (standardCountInt == 0) {
                        binding.titleView.setCenterText(text)
                        binding.titleView.setSubTitleVisible(false)
                    } else {
                        binding.titleView.setTitle(
                            text,
                            String.format(
                                getString(R.string.band_up_to_standard_day),
                                standardCountInt
                            )
                        )
                    }
                }
            }
        }
    }

    override fun createObserver() {
        // Any new summary clears every loading mark, not only the months that arrived, and redraws
        // all rows.
        PageDetailViewModel.getDailyStepSummaryLiveData().observe(this) {
            loadingMonths.clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Marks positions start..end whose month is missing from the summary LiveData as loading,
     * redraws, and then asks the view model to fetch them. dateList is filled from end down to
     * start. For a range of 0..2 it holds the months for 2, 1 and 0 in that order.
     */
    private fun loadDateRange(start: Int, end: Int) {
        dateList.clear()
        for (day in end downTo start) {
            dateList.add(
                StepCalendarUtil.getMonthStartMillisAgo(day)
            )
        }
        val calendar = Calendar.getInstance()
        for (day in start..end) {
            calendar.timeInMillis = StepCalendarUtil.getMonthStartMillisAgo(day)
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val stringBeanMutableMap =
                PageDetailViewModel.getDailyStepSummaryLiveData().value?.get(year)
            // Summary maps are keyed by year and then by month counted from 1, while
            // Calendar.MONTH counts from 0, hence month + 1.
            if (stringBeanMutableMap?.get(month + 1) == null) {
                loadingMonths[day] = true
            }
        }
        mAdapter.notifyDataSetChanged()
        viewModel.viewModelScope.launch {
            viewModel.getHistoryStepDataSummary(dateList, deviceMac, true)
        }
    }

    /**
     * Chooses a calendar layout with four, five or six week rows per month.
     */
    inner class CalendarRvAdapter : RecyclerView.Adapter<CalendarRvViewHolder>() {

        private val typeFourLine = 4
        private val typeFiveLine = 5
        private val typeSixLine = 6

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarRvViewHolder {
            val layout: Int = if (viewType == typeFourLine) {
                R.layout.item_month_calendar_four_line_layout
            } else if (viewType == typeFiveLine) {
                R.layout.item_month_calendar_five_line_layout
            } else {
                R.layout.item_month_calendar_six_line_layout
            }
            val everyDay =
                LayoutInflater.from(this@SportCalendarActivity).inflate(layout, parent, false)
            return CalendarRvViewHolder(everyDay)
        }

        override fun onBindViewHolder(holder: CalendarRvViewHolder, position: Int) {
            holder.refreshUi(position)
        }

        override fun getItemCount(): Int {
            // Reports the largest possible count, so the list can be scrolled back through months
            // as far as the int range allows.
            return Integer.MAX_VALUE
        }

        override fun getItemViewType(position: Int): Int {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = StepCalendarUtil.getMonthStartMillisAgo(position)
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val dayCount = StepCalendarUtil.getMaxDayOfMonth(year, month)
            val firstDayOfWeek = findDayIndex(year, month, calendarMode)
            // Cells needed are the leading blank cells plus the days. For example, 31 days with an
            // offset of 5 need 36 cells, which is more than 35 and so takes the six-row layout. A
            // 28-day month with offset 0 fits in four rows.
            val monthCount = dayCount + firstDayOfWeek
            if (monthCount <= 28) {
                return typeFourLine
            }
            return if (monthCount <= 35) {
                typeFiveLine
            } else {
                typeSixLine
            }
        }

    }

    inner class CalendarRvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val upToStandardView: TextView = itemView.findViewById(R.id.upToStandard)
        private val dayGrid: GridLayout = itemView.findViewById(R.id.everyGl)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
        /**
         * Leading blank cells and length for the month this holder last bound, set at the start of
         * refreshUi.
         */
        private var offset: Int = 0
        private var dayCount: Int = 0

        /**
         * Binds the month for a position: the month name, a goal summary line, and one ring per
         * day cell.
         */
        @SuppressLint("SetTextI18n")
        fun refreshUi(position: Int) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = StepCalendarUtil.getMonthStartMillisAgo(position)
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            dayCount = StepCalendarUtil.getMaxDayOfMonth(year, month)
            offset = findDayIndex(year, month, calendarMode)
            // Uses the current year with the bound month and day 1, and is read only for its month
            // name.
            val monthPickerCalendar = Calendar.getInstance()
            monthPickerCalendar[Calendar.MONTH] = month
            monthPickerCalendar[Calendar.DAY_OF_MONTH] = 1
            titleView.text = DateUtil.getLocalizedMonthName(monthPickerCalendar)
            val stringBeanMap = PageDetailViewModel.getDailyStepSummaryLiveData().value?.get(year)
            val monthMap = stringBeanMap?.get(month + 1)
            // Counts the days in the loaded month whose summary meets the goal, using
            // ToDayDataHelper.isGoalReached.
            var count = 0
            for (entry in monthMap?.entries ?: mutableSetOf()) {
                if (ToDayDataHelper.isGoalReached(entry.value)) {
                    count++
                }
            }
            if (loadingMonths[position] == true) {
                progressBar.visibility = View.VISIBLE
                upToStandardView.text = getString(com.lanmenix.iot.common.R.string.loading)
            } else {
                progressBar.visibility = View.GONE
                // All days met shows the all-met text, some days met shows the count, and none
                // shows nothing. This is checked only when the month is not marked as loading.
                if (count == dayCount) upToStandardView.text =
                    getString(R.string.band_all_met) else if (count > 0) upToStandardView.text =
                    String.format(getString(R.string.band_up_to_standard_day), count) else upToStandardView.text =
                    ""
            }
            // The grid is filled inside a coroutine, so the cells update after loadGoalDomain
            // returns.
            viewModel.viewModelScope.launch {
                val devGoalPair = ToDayDataHelper.loadGoalDomain()
                val childCount = dayGrid.childCount
                for (i in 0 until childCount) {
                    val everyJustDay = dayGrid.getChildAt(i) as LinearLayout
                    val ringView = everyJustDay.getChildAt(0) as RingView
                    val tvDay = everyJustDay.getChildAt(1) as TextView
                    // Cells before the first weekday and after the month's last day stay empty
                    if (i < dayCount + offset && offset <= i) {
                        // Cell index maps to day of month. With offset 2, cell 2 is day 1, and for
                        // a 31-day month cell 32 is day 31.
                        val dayOfMonth = i - offset + 1
                        // Zero-pads month and day so that, for example, month 3 and day 5 give
                        // "<year>-03-05".
                        val monthStr: String =
                            if (month + 1 < 10) "0" + (month + 1) else (month + 1).toString()
                        val dayStr: String =
                            if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
                        val day = "$year-$monthStr-$dayStr"
                        // Picking a day returns its date string under "OBJECT1" with RESULT_OK and
                        // closes the screen.
                        everyJustDay.setOnClickListener {
                            val intent = Intent()
                            intent.putExtra("OBJECT1", day)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                        val dayBean = monthMap?.get(dayOfMonth)
                        var ringViewList: ArrayList<RingView.DataBean>? = null
                        if (dayBean != null) {
                            ringViewList = ToDayDataHelper.buildRingData(
                                dayBean,
                                devGoalPair
                            )
                        }
                        // Days without a summary still get the default rings.
                        val ringDataList = ringViewList ?: ToDayDataHelper.getDefaultRingData()
                        ringView.fullCircle = true
                        ringView.dataList = ringDataList
                        tvDay.text = "$dayOfMonth"
                    } else {
                        // Blank cells take the default list and empty it, so their ring has no
                        // segments.
                        val ringDataList = ToDayDataHelper.getDefaultRingData()
                        ringDataList.clear()
                        ringView.fullCircle = true
                        ringView.dataList = ringDataList
                        tvDay.text = ""
                    }
                }
            }
        }
    }

    /**
     * Returns the column of the month's first day in the weekday table for the given mode, which
     * is also the number of blank cells before day 1. Any other mode value gives 0.
     */
    private fun findDayIndex(year: Int, month: Int, calendarMode: Int): Int {
        val firstDayKey: Int = StepCalendarUtil.getFirstDayOfWeek(year, month)
        if (calendarMode == modeOne) {
            return StepCalendarUtil.getWeekdaysSundayFirst().indexOf(firstDayKey)
        } else if (calendarMode == modeTwo) {
            return StepCalendarUtil.getWeekdaysMondayFirst().indexOf(firstDayKey)
        } else if (calendarMode == modeThree) {
            return StepCalendarUtil.getWeekdaysSaturdayFirst().indexOf(firstDayKey)
        }
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending debounced load so it cannot run after the screen is gone.
        handler.removeCallbacks(scrollRunnable)
    }

}

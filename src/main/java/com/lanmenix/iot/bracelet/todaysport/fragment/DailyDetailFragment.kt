/*
 * Shows daily activity for one device as a swipeable pager of day pages and a horizontal strip of
 * day cells, both indexed by "days ago" counted back from today. The pager maps each position to
 * daysAgo as Int.MAX_VALUE - position - 1, while the strip uses daysAgo directly as its position
 * and lays out in reverse, so today sits at the right edge. The shared field selected keeps the
 * two in sync: a page swipe, a cell tap and selectDaysAgo each update it, move the other view and
 * rebind the strip. When scrolling stops, the visible day range is passed to the view model to
 * load summaries, and the summary LiveData observer then redraws the cells.
 */
package com.lanmenix.iot.bracelet.todaysport.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.databinding.FragmentStepDailyDetailBinding
import com.lanmenix.iot.bracelet.databinding.ItemEverydaySportLayoutBinding
import com.lanmenix.iot.bracelet.todaysport.StepCalendarUtil
import com.lanmenix.iot.bracelet.todaysport.ToDayDataHelper
import com.lanmenix.iot.bracelet.todaysport.viewmodel.PageDetailViewModel
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.widgets.RingView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Bundle key under which newInstance stores the device MAC and initData reads it back.
 */
private const val ARG_PARAM1 = "param1"

class DailyDetailFragment : BaseVmVbFragment<PageDetailViewModel, FragmentStepDailyDetailBinding>() {
    companion object {
        /**
         * The MAC is stored in the arguments so that initData can restore it when the fragment is
         * recreated.
         */
        @JvmStatic
        fun newInstance(deviceMac: String): DailyDetailFragment {
            val fragment = DailyDetailFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, deviceMac)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * It must be assigned before checkData runs or a page is created, because both pass it on.
     */
    private lateinit var deviceMac: String

    /**
     * The daysAgo of the highlighted cell; 0 means today.
     */
    private var selected = 0
    private val timeStamps =
        ArrayList<Long>() // 按天数从多到少依次存放对应日期的时间戳

    override fun createObserver() {
        // Every time the summaries change, all cells are rebound, and showDate reloads each ring.
        PageDetailViewModel.getDailyStepSummaryLiveData().observe(this, Observer {
            rvAdapter.notifyDataSetChanged()
        })

    }

    private val pageSelectListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // This inverts the pager index, so position Int.MAX_VALUE - 1 gives 0 (today) and
            // Int.MAX_VALUE - 4 gives 3.
            val realPosition = Int.MAX_VALUE - position - 1
            selected = realPosition
            binding.dailySportRv.scrollToPosition(selected)
            // The full rebind moves the selected highlight to the new cell.
            binding.dailySportRv.adapter?.notifyDataSetChanged()
        }
    }


    override fun initData() {
        super.initData()
        // If there are no arguments, nothing is loaded and deviceMac stays unassigned.
        arguments?.let {
            deviceMac = it.getSerializable(ARG_PARAM1) as String
            // The first load covers today through 10 days ago, which is 11 timestamps.
            checkData(0, 10)
            viewModel.fillLocalDataHashMap()
        }
    }

    override fun initViews() {

        binding.vpg2.adapter = Vpg2Adapter(this)
        // The pager opens on its last index, which maps to daysAgo 0, so swiping back moves to
        // earlier days.
        binding.vpg2.setCurrentItem(Int.MAX_VALUE - 1, false)
        binding.vpg2.registerOnPageChangeCallback(pageSelectListener)

        // 创建 LinearLayoutManager 对象
        mLayoutManager = LinearLayoutManager(binding.root.context).apply {
            // A reversed horizontal layout puts position 0 (today) at the right, and older days
            // continue to the left.
            reverseLayout = true; orientation = RecyclerView.HORIZONTAL
        }
        binding.dailySportRv.layoutManager = mLayoutManager
        rvAdapter = DailySportRvAdapter(binding.root.context)
        binding.dailySportRv.adapter = rvAdapter
        binding.dailySportRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取第一个可见项的位置
                    val firstVisibleItemPosition =
                        mLayoutManager.findFirstVisibleItemPosition()
                    // 获取最后一个可见项的位置
                    val lastVisibleItemPosition =
                        mLayoutManager.findLastVisibleItemPosition()
                    // Summaries are requested only once scrolling stops, and only for the
                    // positions on screen, which are day offsets.
                    checkData(firstVisibleItemPosition, lastVisibleItemPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * Called with a day picked from the calendar, and moves both views to it.
     */
    fun selectDaysAgo(daysAgo: Int) {
        LogUtil.d(
            "点击日历选中的前多少天$daysAgo",
            LogUtil.tagSuffix
        )
        val adapterPosition = daysAgo
        selected = daysAgo
        rvAdapter.notifyDataSetChanged()

        //点击日历后，滚动recycleView至选中的位置，滚动ViewPager至选中的位置
        binding.dailySportRv.scrollToPosition(adapterPosition)
        // The target page is the inverse of the pager mapping, so daysAgo 5 gives Int.MAX_VALUE -
        // 6.
        binding.vpg2.setCurrentItem(Int.MAX_VALUE - daysAgo - 1, false)
    }

    private fun checkData(start: Int, end: Int) {
        timeStamps.clear()
        // The loop runs from end down to start, so for checkData(0, 10) index 0 holds 10 days ago
        // and the last index holds today.
        for (i in end downTo start) {
            timeStamps.add(StepCalendarUtil.getCalendarDaysAgo(i).timeInMillis)
        }
        // The request runs in the view model's scope, so it is not tied to this view's lifecycle.
        viewModel.viewModelScope.launch {
            viewModel.getHistoryStepDataSummary(timeStamps, deviceMac)
        }
    }

    inner class Vpg2Adapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            // An Int.MAX_VALUE item count lets the user page back through history without a fixed
            // limit.
            return Int.MAX_VALUE
        }

        override fun createFragment(position: Int): Fragment {
            val daysAgo = Int.MAX_VALUE - position - 1
            return DailyDetailPageFragment.newInstance(daysAgo, deviceMac)
        }

    }

    inner class DailySportRvAdapter(private val context: Context) :
        RecyclerView.Adapter<DailySportViewHolder>() {
        override fun getItemCount(): Int {
            // Position equals daysAgo, so this count gives the strip the same history range as the
            // pager.
            return Int.MAX_VALUE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailySportViewHolder {
            return DailySportViewHolder(
                ItemEverydaySportLayoutBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: DailySportViewHolder, position: Int) {
            holder.showDate(position)
        }

    }

    private lateinit var mLayoutManager: LinearLayoutManager

    private lateinit var rvAdapter: DailySportRvAdapter

    inner class DailySportViewHolder(private val bd: ItemEverydaySportLayoutBinding) :
        RecyclerView.ViewHolder(bd.root) {
        private var ringJob: Job? = null

        fun showDate(position: Int) {
            // The day of the month for that offset, which serves as the cell label.
            val count = StepCalendarUtil.getCalendarDaysAgo(position).get(Calendar.DATE)
            bd.root.setOnClickListener {
                selected = position
                // Rebinds every cell, so the previous highlight clears and the new one shows.
                bindingAdapter?.notifyDataSetChanged()
                binding.vpg2.setCurrentItem(Int.MAX_VALUE - position - 1, false)
            }
            bd.text.apply {
                isSelected = selected == position
                // Today's cell shows a fixed-width text label in place of its date number.
                if (position == 0) {
                    val textParam = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    textParam.width = resources.getDimension(R.dimen.sw_dp_40).toInt()
                    layoutParams = textParam
                    setText(com.lanmenix.iot.common.R.string.today_in_today_activity)
                } else {
                    // The layout params are reset because holders are recycled; otherwise a holder
                    // that once showed today would keep its fixed width.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    text = "$count"
                }

            }
            bd.ring.apply {
                // A recycled holder cancels its earlier load, so a slow result for an old position
                // cannot overwrite this ring.
                ringJob?.cancel()
                ringJob = viewModel.viewModelScope.launch {
                    val configDomain = ToDayDataHelper.loadGoalDomain()
                    val bean = ToDayDataHelper.getDailySummary(position)
                    val dataList: ArrayList<RingView.DataBean> =
                        bean?.run {
                            ToDayDataHelper.buildRingData(this, configDomain)
                        }
                            ?: ToDayDataHelper.getDefaultRingData()
                    bd.ring.dataList = dataList
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback was registered in initViews and is removed here.
        binding.vpg2.unregisterOnPageChangeCallback(pageSelectListener)
    }
}

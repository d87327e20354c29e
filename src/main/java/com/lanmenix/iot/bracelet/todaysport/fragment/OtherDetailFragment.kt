/*
 * Shows one period of step data per page in a ViewPager2 that has Int.MAX_VALUE pages and opens on
 * the last one. Every page position maps to an offset counted back from that last page, where
 * offset = Int.MAX_VALUE - position - 1. The offset drives both the page content and the header
 * date text. Swipes and the two arrow buttons both move the pager and refresh the header through
 * updateHeader.
 */
package com.lanmenix.iot.bracelet.todaysport.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.databinding.FragmentStepOtherDetailBinding
import com.lanmenix.iot.bracelet.todaysport.StepCalendarUtil
import com.lanmenix.iot.bracelet.todaysport.viewmodel.PageDetailViewModel
import com.lanmenix.iot.common.base.BaseVmVbFragment

class OtherDetailFragment : BaseVmVbFragment<PageDetailViewModel, FragmentStepOtherDetailBinding>() {
    // 当前页面索引
    private var pageIndex = 0
    // 当前设备的mac
    private lateinit var deviceMac: String

    /**
     * The factory stores the page index under "param1" and the MAC under "param2"; initData reads
     * them back under the same keys.
     */
    companion object {
        @JvmStatic
        fun newInstance(pageIndex: Int, deviceMac: String) =
            OtherDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("param1", pageIndex)
                    putSerializable("param2", deviceMac)
                }
            }
    }


    override fun initView() {

    }

    override fun initData() {
        super.initData()
        //注释:传入参数的初始化
        arguments?.let {
            pageIndex = it.getInt("param1")
            // deviceMac is lateinit and is read by updateHeader and by createFragment, so the
            // arguments must carry "param2" before either of them runs.
            deviceMac = it.getSerializable("param2") as String
            // The pager opens on its last page, which has offset 0, so the first header shown is
            // the one for offset 0.
            updateHeader(0)
        }
    }

    //ViewPager2滑动监听回调
    private val pageSelectListener =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {//监听，切换了那页
                // Example: the start position Int.MAX_VALUE - 1 gives offset 0, and one page to
                // the left gives offset 1.
                val offset = Int.MAX_VALUE - position - 1
                updateHeader(offset)
            }
        }

    override fun initViews() {
        // 设置 ViewPager2 的适配器
        binding.vpg2.adapter = Vpg2Adapter(this)
        // 默认显示位置
        binding.vpg2.setCurrentItem(Int.MAX_VALUE - 1, false)
        // 设置滑动监听
        binding.vpg2.registerOnPageChangeCallback(pageSelectListener)
        // 设置左右左右侧的点击切换日期
        binding.startImage.setOnClickListener {
            onPreviousClick(it)
        }
        binding.endImage.setOnClickListener {
            onNextClick(it)
        }

    }

    // 切到前一页
    private fun onPreviousClick(view: View) {
        val currentItem = binding.vpg2.currentItem
        val position = currentItem - 1

        // This guard stops at position 0, the first page, which has the largest offset,
        // Int.MAX_VALUE - 1.
        if (position >= 0) { // 向前滑动一页
            binding.vpg2.setCurrentItem(position, true)
            // 更新头部显示
            val offset = Int.MAX_VALUE - position - 1
            updateHeader(offset)
        }
    }

    // 切到后一页
    private fun onNextClick(view: View) {
        val currentItem = binding.vpg2.currentItem
        // currentItem is at most Int.MAX_VALUE - 1, so adding 1 cannot overflow; at the last page
        // the check below fails and nothing changes.
        val position = currentItem + 1
        if (position <= Int.MAX_VALUE - 1) { // 向后滑动一页
            binding.vpg2.setCurrentItem(position, true)
            val offset = Int.MAX_VALUE - position - 1
            // 更新头部显示
            updateHeader(offset)
        }
    }

    // 更新设置头部的信息
    private fun updateHeader(index: Int) {
        var updateDateStr: String
        // 非日视图
        if (pageIndex != 1) {
            // 更新时间范围
            updateDateStr = StepCalendarUtil.getPeriodLabel(index, pageIndex)
        } else {
            // When pageIndex is 1, the text comes from a lookup that also takes the device MAC;
            // every other page index uses getPeriodLabel.
            updateDateStr = StepCalendarUtil.getDateRangeText(index, deviceMac)
        }
        binding.tvDate.text = updateDateStr
        // 默认显示的图
        val drawableLeft = resources.getDrawable(R.drawable.ic_left_year, null)
        val drawableRight = resources.getDrawable(R.drawable.ic_right_year, null)
        binding.startImage.setImageDrawable(drawableLeft)
        binding.endImage.setImageDrawable(drawableRight)
        // 判断是否是最后一个显示
        if (index == 0) {
            // Offset 0 is the newest page, so the right arrow turns grey there and theme blue on
            // any older page.
            drawableRight.setTint(resources.getColor(R.color.color_ADADAD))
        } else {
            drawableRight.setTint(resources.getColor(com.lanmenix.iot.common.R.color.common_theme_blue))
        }

    }

    inner class Vpg2Adapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            // This count makes the pager effectively unbounded to the left, while the right end
            // stays fixed at offset 0.
            return Int.MAX_VALUE
        }

        override fun createFragment(position: Int): Fragment {
            // 差值
            val offset = Int.MAX_VALUE - position - 1
            // Each page gets the same offset that updateHeader uses for that position, so the
            // header and the page content refer to the same period.
            return OtherDetailPageFragment.newInstance(offset, pageIndex, deviceMac)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback registered in initViews, so the pager stops calling updateHeader
        // through it.
        binding.vpg2.unregisterOnPageChangeCallback(pageSelectListener)
    }


}

package com.lanmenix.link.messagecenter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.heytap.nearx.uikit.design.widget.NearTabLayoutMediator
import com.lanmenix.R
import com.lanmenix.databinding.ActivityMessageBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.link.bean.UnReadMessageBean
import com.lanmenix.link.cache.CacheHelper

class MessageActivity : BaseVmVbActivity<MessageViewModel, ActivityMessageBinding>() {
    private lateinit var pagerAdapter: FragmentStateAdapter
    /**
     * Never reassigned, so the pager always opens on page 0.
     */
    private var currentItem = 0
    private val fragments = mutableListOf<MessageFragment>()

    override fun initViews() {
        binding.back.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        // Page order is fixed: index 0 is created with 2 and index 1 with 1. Tab titles and the
        // red dot both rely on index 1 being the second entry here.
        fragments.add(MessageFragment.newInstance(2))
        fragments.add(MessageFragment.newInstance(1))
        // Must run after both fragments are added, because the adapter serves these exact
        // instances by index.
        initViewpager()
        // The count request is issued before every message is marked read.
        viewModel.getUnReadMessageCount()
        viewModel.setMessageAllRead()
        CacheHelper.getInstance().count = 0
    }

    private fun initViewpager() {
        pagerAdapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return getFragment(position)
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

            fun getFragment(position: Int): MessageFragment {
                return fragments[position]
            }
        }
        binding.viewPager.setAdapter(pagerAdapter)
        binding.viewPager.setCurrentItem(currentItem, false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Opening page 1 clears its dot. Only a later count update can set it again.
                if (position == 1) {
                    // 如果是第二个页面
                    setRedDotVisible(false)
                }
            }
        })
        NearTabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(
                getString(
                    if (position == 0) R.string.link_me_message_activity_notify
                    else R.string.link_me_message_device_notify
                )
            )
        }.attach()
    }

    override fun createObserver() {
        viewModel.unReadMessageCountLiveData
            .observe(this) { messageNum: UnReadMessageBean ->
                LogUtil.saveVerbose("activityMessageCount : " + messageNum.operateUnreadCount + " deviceShareUnreadCount " + messageNum.deviceShareUnreadCount)
                // Only deviceShareUnreadCount drives the dot. A zero count does not hide it; only
                // selecting page 1 does.
                if (messageNum.deviceShareUnreadCount > 0) {
                    setRedDotVisible(true)
                }
            }
    }

    /**
     * Acts on tab index 1 only, and does nothing if that tab is absent.
     */
    private fun setRedDotVisible(isVisible: Boolean) {
        val tabLayout = binding.tabLayout
        val tab = tabLayout.getTab(1) //获取第二个子tab控件
        if (tab != null) {
            if (isVisible) {
                tab.redDot?.pointMode = 1
            } else {
                tab.redDot?.pointMode = 0
            }
        }
    }
}

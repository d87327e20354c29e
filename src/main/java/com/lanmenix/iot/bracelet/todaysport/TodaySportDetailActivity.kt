/*
 * Hosts a four-page activity-detail screen with day, week, month and year tabs for the device
 * whose MAC arrives in the launching intent under "KEY_DEVICE". The MAC is read in initData and
 * handed to every page fragment and to the calendar screen. A date picked on the calendar comes
 * back through an activity-result launcher, which moves the pager to the day page and tells the
 * daily fragment how many days back to show. The shared ToDayDataHelper cache is cleared when the
 * activity is destroyed.
 */
package com.lanmenix.iot.bracelet.todaysport

import androidx.viewpager2.widget.ViewPager2
import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayoutMediator
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.databinding.ActivityTodaySportDetailBinding
import com.lanmenix.iot.bracelet.todaysport.fragment.DailyDetailFragment
import com.lanmenix.iot.bracelet.todaysport.fragment.OtherDetailFragment
import com.lanmenix.iot.bracelet.todaysport.viewmodel.TodaySportDetailViewModel
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.location.utils.TransFerObjectUtils

class TodaySportDetailActivity :
    BaseVmVbActivity<TodaySportDetailViewModel, ActivityTodaySportDetailBinding>() {

    /**
     * Lateinit, so it must be assigned in initData before the calendar is opened or any page
     * fragment is created, otherwise reading it throws.
     */
    private lateinit var deviceMac: String

    override fun initView() {
    }

    override fun initViews() {
        // The calendar screen returns the selected date; jump to the daily page and show that day
        val mActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (dailyDetailFragment == null) {
                    // The field may still be null if the pager's fragments were restored by the
                    // fragment manager instead of created through createFragment, so it falls back
                    // to searching the attached fragments.
                    dailyDetailFragment = supportFragmentManager.fragments.filterIsInstance<DailyDetailFragment>().firstOrNull()
                }
                if (result.resultCode == Activity.RESULT_OK && result.data != null && dailyDetailFragment != null) {
                    // A missing extra becomes an empty string rather than null.
                    val selectedDate = IntentUtils.getStringExtra(result.data, "OBJECT1") ?: ""
                    val day = StepCalendarUtil.daysBetweenToday(selectedDate)
                    // The pager switches to the day page first, so the selected day is visible
                    // once selectDaysAgo runs.
                    findViewById<ViewPager2>(R.id.vpg2).currentItem = 0
                    dailyDetailFragment!!.selectDaysAgo(day)
                }
            }
        binding.title.setLeftClickListener { finish() }
        binding.title.setCenterText(R.string.band_activity_details)
        binding.sportCalendar.setOnClickListener {
            val helper = TransFerObjectUtils.createHelper().reset()
            // The calendar gets the same device MAC under the same "KEY_DEVICE" key this activity
            // was started with.
            val bundle = helper.putSerializable("KEY_DEVICE", deviceMac).bundle
            val intent = Intent()
            intent.putExtras(bundle)
            intent.setClass(this, SportCalendarActivity::class.java)
            mActivityResultLauncher.launch(intent)
            StatisticsHelper.api.trackEvent("health", "click_today_event_diary_button", null)
        }
        binding.sportTarget.setOnClickListener {
            ARouter.getInstance().build("/link/MyGoalActivity").navigation(this)
        }

        val adapter = Vpg2Adapter(this)
        findViewById<ViewPager2>(R.id.vpg2).adapter = adapter
        // Tab titles follow pager positions: 0 day, 1 week, 2 month, and any other position, here
        // only 3, year.
        TabLayoutMediator(binding.tabLayout, findViewById<ViewPager2>(R.id.vpg2)) { tab, position ->
            val res: Int = when (position) {
                0 -> R.string.link_day
                1 -> R.string.link_week
                2 -> R.string.link_month
                else -> R.string.link_year
            }
            tab.setText(res)
        }.attach()

    }

    override fun initData() {
        deviceMac = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as String
        LogUtil.debugAndSave("主设备：deviceMac=$deviceMac", LogPath.SPORT_DIR)
    }

    /**
     * Holds the day page so the calendar result can drive it; it is set when the adapter creates
     * page 0.
     */
    private var dailyDetailFragment: DailyDetailFragment? = null

    inner class Vpg2Adapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * Must stay equal to the four tab titles mapped in the mediator.
         */
        override fun getItemCount(): Int = 4
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                dailyDetailFragment = DailyDetailFragment.newInstance(deviceMac)
                dailyDetailFragment!!
            } else {
                // Positions 1 to 3 share one fragment class, and the position tells it which
                // period to show.
                OtherDetailFragment.newInstance(position, deviceMac)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared cached data so a later visit does not reuse this session's values.
        ToDayDataHelper.clearCache()
    }

}

/*
 * Shows the sport leaderboard as a ViewPager2 whose tabs, linked by TabLayoutMediator, read
 * distance, steps and calories. The title bar's right button opens RankingSettingActivity for a
 * result. initViews builds the pager and the result launcher. initData then fills in the saved
 * city, today's date and the starting page from the launching intent.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.tabs.TabLayoutMediator
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.location.R
import com.lanmenix.link.location.databinding.ActivitySportLeaderboardBinding
import com.lanmenix.link.location.sport.viewmodel.SportLeaderBoardViewModel
import java.util.Date

class SportLeaderboardActivity :
    BaseVmVbActivity<SportLeaderBoardViewModel, ActivitySportLeaderboardBinding>() {

    override fun initViews() {
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is created here during setup rather than inside the click listener.
        val launch =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // On a successful return, INTENT_EXTRA1 (default 0) selects the page, and the
                // screen closes if RANKING_OPEN_OR_CLOSE is now false, even when no intent came
                // back.
                if (it.resultCode == RESULT_OK) {
                    val intent = it.data
                    if (intent != null) {
                        binding.viewPager.setCurrentItem(
                            IntentUtils.getIntExtra(
                                intent,
                                "INTENT_EXTRA1",
                                0
                            )
                        )
                    }
                    if (!SPUtils.get(mActivity, "RANKING_OPEN_OR_CLOSE", false)) {
                        finish()
                    }
                }
            }

        binding.apply {
            titleView.apply {
                setCenterText(R.string.sport_leaderboard)
                setLeftClickListener {
                    finish()
                }
                setRightClickListener {
                    launch.launch(
                        Intent(
                            this@SportLeaderboardActivity,
                            RankingSettingActivity::class.java
                        )
                    )
                }
                setRightDrawable(getDrawable(R.drawable.ic_sport_setting))
                setRightImgVisiable(true)
            }
            viewPager.adapter = LeaderBoardFragmentAdapter(this@SportLeaderboardActivity)
            // Position 0 is labelled distance, 1 steps, and any later page calories.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.setText(
                    if (position == 0) R.string.sport_distance else if (position == 1) R.string.realme_common_step else R.string.realme_common_cal
                )
            }.attach()

        }
    }

    override fun initData() {
        super.initData()
        binding.cityTv.text = SPUtils.get(mActivity, "RANKING_CITY_SHOW", "")
        binding.addressDateTv.text = DateUtil.formatDateMedium(Date())
        val idx = IntentUtils.getIntExtra(intent, "param1", 0)

        // param1 is remapped rather than used as an index: 1 opens the steps page, 2 the distance
        // page, and any other value, including the default 0, the calories page. Passing false
        // jumps there without the scroll animation.
        binding.viewPager.setCurrentItem(    when (idx) {
            1 -> 1
            2 -> 0
            else -> 2

        },false)


    }


    override fun initView() {

    }


}

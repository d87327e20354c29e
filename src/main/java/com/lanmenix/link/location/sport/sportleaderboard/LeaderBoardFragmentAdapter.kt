/*
 * Feeds a ViewPager2 with three leaderboard pages, each created by LeaderBoardFragment.newInstance
 * with an argument mapped from its page position.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class LeaderBoardFragmentAdapter(fragment: FragmentActivity) : FragmentStateAdapter(fragment) {

    /**
     * Position 0 passes 2, position 1 passes 1, and position 2 (or any other) passes 3, so the
     * page order differs from the argument order.
     */
    override fun createFragment(position: Int): Fragment = LeaderBoardFragment.newInstance(
            when(position) {
                0 -> {
                    2
                }
                1 -> {
                    1
                }
                else -> {
                    3
                }
            }
    )

    /**
     * Must stay in step with the position mapping in createFragment.
     */
    override fun getItemCount() = 3
}

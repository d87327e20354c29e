package com.lanmenix.link.location.sport.sportleaderboard

/**
 * Served by link/util/RankingUtil under the route "/link/UTIL_RANKING": tells the background
 * ranking check whether the sport page of MainActivity is showing.
 */
interface RankingUtilInterface {
    fun isInMainActivity(): Boolean
}

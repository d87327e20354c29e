package com.lanmenix.link.location.datamodel

/**
 * One row of the daily sport leaderboard (HEALTH api/sport/rank/get): the user, their rank (0 for
 * unranked), their device and the day's value (steps, distance or calories). special is 1 for the
 * row pinned for the current user.
 */
class RankingBean {
    var userId: String? = null
    var rank: Int? = null
    var nickName: String? = null
    var image: String? = null
    var deviceName: String? = null
    var data: Int? = null
    var special: Int = 0
}

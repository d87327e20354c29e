/*
 * Fetches today's sport leaderboard for a city and data type, caches it per type in a shared map,
 * and reports the current user's rank to PointsManager. Before each fetch, getLeaderBoard runs a
 * check of yesterday's distance, step and calorie boards and reports the best of the three ranks.
 * If today's board lacks the current user, the returned list gets an extra row built from the
 * stored user profile and today's local health record. Being offline or hitting an exception
 * yields null data instead of an error.
 */
package com.lanmenix.link.location.sport.viewmodel

import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.points.PointsManager
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.link.location.api.SportLeaderBoardDataApiHelper
import com.lanmenix.link.location.datamodel.RankingBean
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class SportLeaderBoardViewModel : SportRankBaseViewModel() {
    /**
     * Skips the check when one has already succeeded for the same user ID, so a different user
     * runs it again. The flag is cleared if any of the three fetches returns null, so a later call
     * retries.
     */
    private suspend fun checkYesterdaySportLeader(city: String?) {
        val curUserId = BusImpl.getInstance().userId
        if (hasCheckingYesterdaySportLeaderBoard) {
            if (checkUserId == curUserId) {
                return
            }
        }
        hasCheckingYesterdaySportLeaderBoard = true
        checkUserId = curUserId
        val linkCal = Calendar.getInstance()
        linkCal.add(Calendar.DATE, -1)
        val date = linkCal.time
        val dateStr = DateUtil.toDateString(date)

        // The type codes match the mapping in getLeaderBoard: 1 is steps, 2 is distance, and
        // anything else, here 3, is calories.
        val distanceData = checkUserIdSportRank(curUserId, city, "2", dateStr)
        val stepData = checkUserIdSportRank(curUserId, city, "1", dateStr)
        val calData = checkUserIdSportRank(curUserId, city, "3", dateStr)
        if (distanceData != null && stepData != null && calData != null) {
            // The lowest rank number wins. For example, ranks 5, 12 and Int.MAX_VALUE give 5. If
            // the user is absent from all three boards, Int.MAX_VALUE is reported.
            val rank = minOf(minOf(distanceData, stepData), calData)
            PointsManager.checkPointsTaskIsAccomplish("link_server_sports_ranking", true, rank)
        } else {
            hasCheckingYesterdaySportLeaderBoard = false
        }
    }

    /**
     * Returns null when offline, when the request throws, or when the response has no data, which
     * makes the caller retry. Returns Int.MAX_VALUE when the board loaded but the user is not on
     * it, which counts as a finished check.
     */
    private suspend  fun checkUserIdSportRank(userId: String, city: String?, dataType: String, dateStr: String): Int? {
        var data : List<RankingBean>? = null
        if (NetworkUtil.isNetworkAvailable(LibApp.getAppContext())) {
              data = try {
                    SportLeaderBoardDataApiHelper.getLeaderBoard2(dateStr, city, dataType).await().data
                } catch (e: Exception) {
                    LogUtil.debugAndSave("获取排行榜数据失败=" + e.message, LogPath.sportDir)
                    null
                }
        }
        data?: return null

        var rankBean = data.firstOrNull {
            it.userId == userId
        }

        return rankBean?.rank ?: Int.MAX_VALUE

    }

    suspend fun getLeaderBoard(
        city: String?,
        dataType: Int,
        device: Device?
    ): List<RankingBean>? {
        checkYesterdaySportLeader(city)
        val date = Date(System.currentTimeMillis())
        val dateStr = DateUtil.toDateString(date)
        val data = if (!NetworkUtil.isNetworkAvailable(LibApp.getAppContext())) {
            null
        } else {
            try {
                SportLeaderBoardDataApiHelper.getLeaderBoard2(dateStr, city, dataType.toString()).await().data
            } catch (e: Exception) {
                LogUtil.debugAndSave("获取排行榜数据失败=" + e.message, LogPath.sportDir)
                null
            }
        }

        // The cached list for this type is created on first use and then cleared and refilled in
        // place, so code reading it through instance sees the new contents. After a failed fetch
        // the list is left empty.
        var rankMap = map[dataType]
        if (rankMap == null) {
            rankMap = ArrayList<RankingBean>()
            map.put(dataType, rankMap)
        }
        if (data != null) {
            rankMap?.clear()
            rankMap?.addAll(data)
        } else {
            rankMap?.clear()
        }
        // The cache holds a copy made by addAll, so the user's own row appended below is never
        // stored in the cache.
        val data2 = data ?: mutableListOf<RankingBean>()
        //判断是否有值（服务器返回的数据里面是否包含自己的紀录，包含数据就跟新自己所在位置的名次）
        var mineData = data2.filter {
            return@filter it.userId == BusImpl.getInstance().userId
        }
        // The first row matching the user's ID supplies the rank, and the server list is returned
        // unchanged.
        if (!mineData.isNullOrEmpty() && mineData!!.size > 0) {
            PointsManager.checkPointsTaskIsAccomplish("link_server_sports_ranking", false, mineData!![0].rank)
            return data2
        }

        //如果自己没有排行数据，则取出自己所有数据的总和作为自己的排行数据
        val userInfo = try {
            UserInfoDataSourceHelper.queryCurrentUser().await()
        } catch (e: Exception) {
            null
        }

        val todayData = try {
            var dateInt = com.lanmenix.iot.common.utils.DateUtil.dateStringToInt(dateStr)
            // When no device is given, the record is looked up under a fixed placeholder MAC.
            HealthSportDataSourceHelper.observeByDateAndDevice(dateInt.toLong(), device?.mac ?: "88:88:88:88:88:88").await().get()
        } catch (e: Exception) {
            LogUtil.debugAndSave("获取今日步数数据失败=" + e.message, LogPath.sportDir)
            null
        }
        var mineRankBoardData = RankingBean()
        mineRankBoardData.userId = userInfo?.userId ?: ""
        // The appended row always has rank 0, and its metric falls back to 0 when today's record
        // or its field is missing.
        mineRankBoardData.rank = 0
        mineRankBoardData.image = userInfo?.image ?: ""
        mineRankBoardData.nickName = userInfo?.showName ?: ""
        mineRankBoardData.deviceName = todayData?.deviceName ?: (device?.name ?: "")
        mineRankBoardData.data = when (dataType) {
            1 -> todayData?.steps
            2 -> todayData?.distances
            else -> todayData?.calories
        } ?: 0
        data2.add(mineRankBoardData)
        return data2
    }

    companion object {
        /**
         * Companion state is shared by every instance of this view model, so the check flag,
         * checked user ID and cached lists persist across instances.
         */
        @Volatile
        private var hasCheckingYesterdaySportLeaderBoard = false
        private val map = HashMap<Int, MutableList<RankingBean>>()
        private var checkUserId = ""
        val instance: HashMap<Int, MutableList<RankingBean>>
            get() = map
    }
}

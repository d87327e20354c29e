/*
 * Shows one sport leaderboard (steps, distance or calories, chosen by a rank type) as a list with
 * a three-place podium header. The rank type comes from the fragment arguments, and the adapter
 * and header view are built before any data loads. The current user and a ranking list are then
 * fetched, from the server when online or from a cache held by the view model's companion when
 * offline, and copied into rankingList. The user's own entry is then overwritten with today's
 * locally stored value for the primary watch, and the list may be re-sorted and re-ranked. Last,
 * ranks 1 to 3 are taken out of rankingList into the header, and the rest goes to the adapter.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.domain.HealthSportDomain
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.SportUtil
import com.lanmenix.link.location.R
import com.lanmenix.link.location.databinding.FragmentDataTypeLeaderboardBinding
import com.lanmenix.link.location.databinding.HeadRankingDetailBinding
import com.lanmenix.link.location.datamodel.RankingBean
import com.lanmenix.link.location.sport.viewmodel.SportLeaderBoardViewModel
import kotlinx.coroutines.launch
import java.util.Date

class LeaderBoardFragment : BaseVmVbFragment<SportLeaderBoardViewModel, FragmentDataTypeLeaderboardBinding>() {

    /**
     * Metric selector read in initData: 1 is steps, 2 is distance, any other value is calories.
     */
    private var rankType: Int = 0
    /**
     * Stays null until loadRankingData's query succeeds. The adapter is built with this null value
     * and gets the loaded value in updateRankingView.
     */
    private var userInfo: UserInfoDomain? = null
    /**
     * Working list shared by the load, correct and display steps. After updateRankingView it no
     * longer holds the podium entries.
     */
    lateinit var rankingList: MutableList<RankingBean>
    lateinit var adapter: RankingRvAdapter
    lateinit var headBind: HeadRankingDetailBinding
    override fun initData() {
        super.initData()
        // Expects the "param1" key written by newInstance. Without it the cast to Int throws.
        rankType = arguments?.get("param1") as Int
        rankingList = mutableListOf()
        // With no context, the adapter and header binding are never assigned, yet
        // updateRankingView uses both.
        context?.let {
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
            adapter = RankingRvAdapter(it, mutableListOf(), userInfo, rankType)
            headBind =
                HeadRankingDetailBinding.inflate(LayoutInflater.from(it), binding.recyclerView, false)
            adapter.headView = headBind.root
            binding.recyclerView.adapter = adapter
            adapter.setHasHeader(true)
            adapter.setHasFooter(true)
        }
        loadRankingData()

    }

    /**
     * Runs in the view model's scope, so the work is tied to the view model's lifetime rather than
     * the view's.
     */
    fun loadRankingData() {
        viewModel.viewModelScope.launch {
            showLoadingDialog()
            // City id for the server query, read from shared preferences.
            var viewCityId = SPUtils.get(mActivity, "RANKING_CITY_ID", "")
            var items: List<RankingBean>

            // Any failure leaves userInfo null. Later the distance unit then defaults to 1 and the
            // default avatar to the gender-0 image.
            userInfo = try {
                UserInfoDataSourceHelper.queryCurrentUser().await()
            }catch (e: Exception){
                null
            }
            // Null when there is no context or no primary watch. Both this call and getLeaderBoard
            // accept the null.
            val device = context?.let { DeviceManager.getPrimaryDevice(it, DeviceType.WATCH) }
            var connect = NetworkUtil.isNetworkAvailable(LibApp.getAppContext())
            if (!connect) {
                // Offline, the cached list for this rank type is used. A missing entry gives an
                // empty list.
                items = SportLeaderBoardViewModel.instance[rankType] ?: mutableListOf<RankingBean>()
            } else {
                // A null server result becomes an empty list.
                items = viewModel.getLeaderBoard(viewCityId, rankType, device).orEmpty()
            }
            rankingList.clear()
            rankingList.addAll(items)

            correctRanking()
            // When there are two or more entries, correctRanking launches its own coroutine and
            // returns at once, so the dialog closes before the correction finishes.
            dismissLoadingDialog()


        }
    }

    /**
     * Replaces the current user's ranked value with today's value from the local sport record,
     * then re-ranks the whole list when that value could move the user.
     */
    private fun correctRanking() {
        // With zero or one entry, nothing is corrected; the view is only redrawn.
        if (rankingList.size < 2) {
            updateRankingView()
            return
        }
        viewModel.viewModelScope.launch {
            // Today's date is turned into the integer key used to look up the record.
            var todayStr = DateUtil.toDateString(Date(System.currentTimeMillis()))
            val device = context?.let { DeviceManager.getPrimaryDevice(it, DeviceType.WATCH) }
            val domain = try {
                // With no watch found, a fixed address string is passed as the device key.
                HealthSportDataSourceHelper.observeByDateAndDevice(
                    DateUtil.dateStringToInt(todayStr).toLong(),
                    device?.mac ?: "88:88:88:88:88:88"
                ).await().get()
            }catch (e: Exception){
                // On failure a record with all counters at zero is used, so data becomes 0 below.
                HealthSportDomain().apply {
                    userId = BusImpl.getInstance().userId
                    date = DateUtil.dateStringToInt(todayStr).toLong()
                    items = ""
                    deviceId = device?.mac
                    upload = 0
                    steps = 0
                    calories = 0
                    distances = 0
                    effectiveSteps = 0
                    standTime = 0
                    totalTime = 0
                    isMergeData = 0
                    deviceName = device?.name
                }
            }
            // The lookup can also succeed with null. In that case the list is shown as loaded,
            // without correction.
            if (domain==null){
                updateRankingView()
                return@launch
            }
            // 1 = steps, 2 = distance, otherwise calories
            val data = when(rankType){
                1->{
                    domain.steps
                }
                2->{
                    domain.distances
                }
                else ->{
                    domain.calories
                }
            }
            // After the loop, firstItem holds the entry with the largest rank number, the last
            // place. For ranks 1..5 it is the rank-5 entry.
            var firstItem = rankingList[0]
            var myBean: RankingBean? = null
            rankingList.forEach {
                if (it.userId == BusImpl.getInstance().userId){
                    // If several entries share the user's id, the last one found wins.
                    myBean = it
                }
                if (it.rank?:0 > firstItem.rank?:0){
                    firstItem = it
                }
            }

            // Only the user's own entry is changed. Its device name becomes the watch name, or
            // null with no watch.
            if (myBean!=null&& (data!=myBean?.data)){
                myBean!!.data = data
                myBean!!.deviceName = device?.name
            }
            // && binds tighter than ||. Re-sorting happens when today's value beats the
            // last-placed value, or when it is non-zero and the list has fewer than 100 entries.
            // Example: with 100 entries, a last place of 500 and today's 600, the list is
            // re-sorted; with 40 entries, any non-zero value re-sorts it.
            if (data > (firstItem.data?:0) || data != 0 && rankingList.size < 100){
                // Sorts in descending order of data, with null counted as 0. Ties return 0, so
                // their relative order is kept.
                rankingList.sortWith(Comparator { p0, p1 ->
                    val data1 =  (p0.data?:0)
                    val data2 = (p1.data?:0)
                    if (data1>data2){
                        -1
                    }else if (data1!=data2){
                        1
                    }else{
                        0
                    }
                })
                // Ranks are reassigned 1..n by position, so tied values still get distinct ranks.
                for (i in rankingList.indices){
                    rankingList[i].rank = i +1
                }
            }
            if (myBean!=null){
                // A zero value marks the user as unranked with rank 0. updateRankingView pins such
                // an entry to the top.
                if (myBean!!.data==0){
                    myBean!!.rank = 0
                }
            }
            updateRankingView()

        }

    }

    /**
     * Fills the three podium slots from ranks 1, 2 and 3, then shows the remaining entries, with
     * special placement for the current user.
     */
    private fun updateRankingView() {
        var myBean: RankingBean? = null
        var first: RankingBean? = null
        var middle: RankingBean? = null
        var third: RankingBean? = null
        try {
            // Removing through the iterator lets podium entries be taken out during the walk
            // without a ConcurrentModificationException.
            val itr = rankingList.listIterator()
            while (itr.hasNext()) {
                val rankingBean = itr.next()

                if (rankingBean.userId == BusImpl.getInstance().userId) {
                    myBean = rankingBean
                }

                // Each podium entry is removed from rankingList, so it shows only in the header.
                // If two entries share a rank, both are removed and the later one fills the slot.
                when (rankingBean.rank) {
                    1 -> {
                        itr.remove()
                        first = rankingBean
                    }
                    2 -> {
                        itr.remove()
                        middle = rankingBean
                    }
                    3 -> {
                        itr.remove()
                        third = rankingBean
                    }
                }
                // Stops early once all three slots and the user are found. The entries after that
                // point are not examined.
                if (first != null && middle != null && third != null && myBean != null) {
                    // 退出循环
                    break
                }
            }
        } catch (e: Exception) {
            // On an exception the slots found so far are still used.
            LogUtil.debugAndSave("获取前三名发生异常" + e.message, LogPath.sportDir)
        }

        // 重置View
        context?.let {
            // distance unit: 1 = km, otherwise mile
            val dateUint = userInfo?.distUnit ?:  1
            // The default avatar follows the viewing user's gender, not the entry's. Gender 0 or
            // an unknown user gives rank_def_head.
            if (first !== null) {
                if (TextUtils.isEmpty(first.image)) {
                    val def = if ((userInfo?.gender ?: 0) == 0) {
                        R.mipmap.rank_def_head
                    } else {
                        R.mipmap.rank_def_head_girl
                    }
                    GlideHelper.loadImageRes(it, def, headBind.head1Img)
                } else {
                    GlideHelper.loadImage(it, first.image, headBind.head1Img)
                }
                headBind.name1Tv.text = first.nickName
                // An entry with no device name is labelled with the phone string.
                val deviceName = if (TextUtils.isEmpty(first.deviceName)) {
                    getString(R.string.sport_cell_phone)
                } else {
                    first.deviceName
                }
                headBind.deviceName1Tv.text = deviceName
                // Distance is converted by SportUtil.getDistance in the chosen unit, and a zero
                // result is shown as "0" instead of a decimal form.
                val value = if (rankType == 2) {
                        val distance = SportUtil.getDistance(first.data ?: 0, dateUint)
                        if (distance.toDouble() == 0.0) "0" else distance.toString()
                    } else {
                        (first.data ?: 0).toString()
                    }
                headBind.sportDataValue1Tv.text = value
                // Unit label follows the rank type. Distance uses km when the unit is 1 and miles
                // otherwise.
                val unit = when (rankType) {
                    1 -> {
                        getString(R.string.realme_common_step_str)
                    }
                    2 -> {
                        if (dateUint == 1) {
                            getString(R.string.realme_common_km)
                        } else {
                            getString(R.string.link_unit_mile)
                        }
                    }
                    else -> {
                        getString(R.string.realme_common_cal_str)
                    }
                }
                headBind.sportDataUnit1Tv.text = unit

            }

            // Same filling as the first slot, for the rank-2 entry and the second set of views.
            if (middle !== null) {
                if (TextUtils.isEmpty(middle.image)) {
                    val def = if ((userInfo?.gender ?: 0) == 0) {
                        R.mipmap.rank_def_head
                    } else {
                        R.mipmap.rank_def_head_girl
                    }
                    GlideHelper.loadImageRes(it, def, headBind.head2Img)
                } else {
                    GlideHelper.loadImage(it, middle.image, headBind.head2Img)
                }
                headBind.name2Tv.text = middle.nickName
                val deviceName = if (TextUtils.isEmpty(middle.deviceName)) {
                    getString(R.string.sport_cell_phone)
                } else {
                    middle.deviceName
                }
                headBind.deviceName2Tv.text = deviceName
                val value = if (rankType == 2) {
                        val distance = SportUtil.getDistance(middle.data ?: 0, dateUint)
                        if (distance.toDouble() == 0.0) "0" else distance.toString()
                    } else {
                        (middle.data ?: 0).toString()
                    }
                headBind.sportDataValue2Tv.text = value
                val unit = when (rankType) {
                    1 -> {
                        getString(R.string.realme_common_step_str)
                    }
                    2 -> {
                        if (dateUint == 1) {
                            getString(R.string.realme_common_km)
                        } else {
                            getString(R.string.link_unit_mile)
                        }
                    }
                    else -> {
                        getString(R.string.realme_common_cal_str)
                    }
                }
                headBind.sportDataUnit2Tv.text = unit

            }

            // Same filling as the first slot, for the rank-3 entry and the third set of views.
            if (third !== null) {
                if (TextUtils.isEmpty(third.image)) {
                    val def = if ((userInfo?.gender ?: 0) == 0) {
                        R.mipmap.rank_def_head
                    } else {
                        R.mipmap.rank_def_head_girl
                    }
                    GlideHelper.loadImageRes(it, def, headBind.head3Img)
                } else {
                    GlideHelper.loadImage(it, third.image, headBind.head3Img)
                }
                headBind.name3Tv.text = third.nickName
                val deviceName = if (TextUtils.isEmpty(third.deviceName)) {
                    getString(R.string.sport_cell_phone)
                } else {
                    third.deviceName
                }
                headBind.deviceName3Tv.text = deviceName
                val value = if (rankType == 2){
                        val distance = SportUtil.getDistance(third.data ?: 0, dateUint)
                        if (distance.toDouble() == 0.0) "0" else distance.toString() }
                    else {
                        (third.data ?: 0).toString()}
                headBind.sportDataValue3Tv.text = value
                val unit = when (rankType) {
                    1 -> {
                        getString(R.string.realme_common_step_str)
                    }
                    2 -> {
                        if (dateUint == 1) {
                            getString(R.string.realme_common_km)
                        } else {
                            getString(R.string.link_unit_mile)
                        }
                    }
                    else -> {
                        getString(R.string.realme_common_cal_str)
                    }
                }
                headBind.sportDataUnit3Tv.text = unit

            }
        }


        // The adapter gets every entry left after podium removal: ranks 4 and up, plus unranked
        // entries.
        adapter.dataList.clear()
        adapter.dataList.addAll(rankingList)

        if (myBean !== null) {
            // Resets the flag first, so a value left from an earlier pass does not persist.
            myBean.special = 0
            val list = adapter.dataList
            // An unranked user, with null or zero rank, is moved to index 0 and flagged special.
            if (myBean.rank?:0 == 0) {
                myBean.special = 1
                if (list.remove(myBean)) {
                    list.add(0, myBean)
                }
            }
            // A rank above 4 adds a flagged copy at index 0 and keeps the original in place. At
            // rank 7, for example, the user appears both at the top and in the rank-7 row. Rank 4
            // gets no copy.
            if (myBean.rank?:0 > 4) {
                val first = RankingBean().apply {
                    userId = myBean.userId
                    rank = myBean.rank
                    image = myBean.image
                    nickName = myBean.nickName
                    deviceName = myBean.deviceName
                    data = myBean.data
                    special = 1
                }

                list.add(0, first)
            }

        }

        // Hands over the user loaded after the adapter was created.
        adapter.userInfo = userInfo
        adapter.notifyDataSetChanged()
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * All setup happens in initData.
     */
    override fun initView() {

    }

    companion object {


        /**
         * Stores the rank type under the key that initData reads back.
         */
        @JvmStatic
        fun newInstance(param1: Int) =
            LeaderBoardFragment().apply {
                arguments = Bundle().apply {
                    putInt("param1", param1)
                }
            }
    }
}

/*
 * Shows a short leaderboard of up to four entries for one metric (steps, distance or calories,
 * chosen by an Int argument) and keeps the current user's entry in line with today's local sport
 * data. initData builds the adapter around rankingList, and loadLeaderboardData either fetches a
 * fresh list through the view model or reuses the cached one. Both paths end in correctRanking,
 * which merges the user's own value, re-sorts, reorders and then calls updateViews. A sticky
 * event-bus message sets showRankDialog, so the next correction may open a rank dialog. The
 * attached flag stops view updates once the coroutine finishes after the fragment has detached.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.bean.ControlTabExtra
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.domain.HealthSportDomain
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.SportUtil
import com.lanmenix.link.location.R
import com.lanmenix.link.location.databinding.DialogRankingTop10Binding
import com.lanmenix.link.location.databinding.FragmentSimpleLeaderboardBinding
import com.lanmenix.link.location.datamodel.RankingBean
import com.lanmenix.link.location.sport.viewmodel.SportLeaderBoardViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.util.Date
import kotlin.jvm.JvmStatic
import kotlin.math.abs

class SimpleLeaderBoardFragment : BaseVmVbFragment<SportLeaderBoardViewModel,FragmentSimpleLeaderboardBinding>() {

    /**
     * The list comes from SportLeaderBoardViewModel.instance and is the same object given to the
     * adapter, so clear, addAll and sort calls here change what the adapter shows.
     */
    lateinit var rankingList: MutableList<RankingBean>
    private var dataType = 0
    private var userInfo : UserInfoDomain? = null
    /**
     * Epoch milliseconds of the last network fetch; 0 forces the first load to fetch.
     */
    private var lastRefreshTime : Long = 0
    lateinit var adapter: RankingRvAdapter
    private var attached = false
    private var showRankDialog = false
    /**
     * MAC of the watch used for the last fetch; a different primary device triggers a refetch.
     */
    private var deviceMac =""
    companion object {

        @JvmStatic
        fun newInstance(param1: Int) =
            SimpleLeaderBoardFragment().apply {
                arguments = Bundle().apply {
                    this.putInt("param1", param1)
                }
            }
    }

    override fun initView() {

    }

    override fun initData() {
        super.initData()
        // Throws if the fragment was not built through newInstance, because the missing argument
        // fails the cast to Int.
        dataType = arguments?.get("param1") as Int
        rankingList = SportLeaderBoardViewModel.instance[dataType] ?: mutableListOf()
        context?.let {
            binding.rankingRv.layoutManager = LinearLayoutManager(it)
            adapter = RankingRvAdapter(
                it,
                rankingList,
                userInfo,
                dataType
            )
            // Four rows by default; correctRanking may lower this to 3 when the user already sits
            // in the top three.
            adapter.setMaxCount(4)
            adapter.setOnItemClickListener { _, _ -> openLeaderboard() }
            binding.rankingRv.adapter = adapter

            binding.noRankOrNetWorkImg.setOnClickListener(::onRefreshClicked)
        }
        loadLeaderboardData()
    }

    private fun onRefreshClicked(view: View){
        if (NetworkUtil.isNetworkAvailable(LibApp.getAppContext())){
            loadLeaderboardData()
        }
    }

    /**
     * Opens the full leaderboard only when there is more than one entry, since a single entry is
     * the placeholder state.
     */
    fun openLeaderboard() {
        context?.let { context ->
            if (rankingList.size <= 1) {
                return
            }
            val intent = Intent()
            SPUtils.put(mActivity, "TYPE_PAGE", "PAGE_TYPE")
            intent.setClass(context, SportLeaderboardActivity::class.java)
            intent.putExtra("param1", dataType)
            startActivity(intent)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onDetach() {
        super.onDetach()
        attached = false
    }

    private fun correctRanking() {
        if (rankingList.size == 0) {
            updateViews()
            return
        }
        // Runs in the view model's scope, so it may finish after the fragment is detached;
        // updateViews checks attached for that reason.
        viewModel.viewModelScope.launch {
            userInfo = try {
                UserInfoDataSourceHelper.queryCurrentUser().await()
            } catch (e: Exception) {
                null
            }
            val device = context?.let {
                DeviceManager.getPrimaryDevice(
                    it,
                    DeviceType.WATCH
                )
            }
            val todayDate = DateUtil.toDateString(Date(System.currentTimeMillis()))
            // If today's record can't be read, a zeroed record for the same date and device is
            // built instead, so the code below always has a value to compare.
            val stepsInfo = try {
                LogUtil.debugAndSave("获取主设备=$device", LogPath.SPORT)
                HealthSportDataSourceHelper.observeByDateAndDevice(
                    DateUtil.dateStringToInt(todayDate).toLong(),device?.mac?:"88:88:88:88:88:88").await().get()
            } catch (e: java.lang.Exception) {
                LogUtil.debugAndSave("获取今日步数发生异常=${e.message}", LogPath.SPORT)
                HealthSportDomain().apply {
                    userId= BusImpl.getInstance().userId
                    date=DateUtil.dateStringToInt(todayDate).toLong()
                    items=""
                    deviceId=  device?.mac
                    upload= 0
                    steps=0
                    calories=0
                    distances=0
                    effectiveSteps=0
                    standTime=0
                    totalTime=0
                    isMergeData=0
                    deviceName= device?.name
                }
            }

            // meMark ends as the last entry whose userId matches the logged-in user, and topScore
            // starts as the first entry.
            var meMark: RankingBean? = null
            var topScore = rankingList[0]

            rankingList.forEach {
                if (it.userId == BusImpl.getInstance().userId) {
                    meMark = it
                }
                if (it.rank?:0 > topScore.rank?:0) {
                    topScore = it
                }
            }
            if (stepsInfo != null) {
                // dataType 1 reads steps, 2 reads distances and any other value reads calories,
                // matching the metric the list was fetched for.
                val mydata = when (dataType) {
                    1 -> stepsInfo.steps
                    2 -> stepsInfo.distances
                    else -> stepsInfo.calories
                }
                LogUtil.debug("mydata=$mydata  dataType=$dataType", LogPath.SPORT)
                // Marks the user's row and replaces a stale server value with today's local value,
                // together with the name of the device it came from.
                meMark?.apply {
                    special = 1
                    if (data==null||mydata != data) {
                        data = mydata
                        deviceName = device?.name
                    }
                }

                // Re-sorts when the local value beats topScore's data, or when it is nonzero and
                // the list holds fewer than 100 entries. Ranks are then renumbered from 1 in list
                // order.
                if (mydata > (topScore.data?:0) || (mydata != 0 && rankingList.size < 100)) {
                    // Descending by data, with null counted as 0. Equal values return 0, so the
                    // sort keeps their existing order.
                    rankingList.sortWith(Comparator { p0, p1 ->
                        var ret = 0
                        if (p0.data?:0 > (p1.data?:0)) {
                            ret = -1
                        } else if ((p0.data?:0) != (p1.data?:0)) {
                            ret = 1
                        }
                        ret
                    })
                    rankingList.forEachIndexed { index, rankingBean ->
                        rankingBean.rank = index + 1
                    }
                }
            }
            // A user with zero data, or a list holding only one entry, is treated as unranked
            // (rank 0).
            if (meMark?.data == 0 || rankingList.size == 1) {
                meMark?.rank=0
            }

            val rank= meMark?.rank?:0
            // An unranked user, or one below third place, is moved to the top row so they stay
            // visible within the four-row limit. For example, at rank 7 the list shows the user
            // first and then three others.
            if ((rank > 3 || rank == 0) && meMark != null) {
                adapter.setMaxCount(4)
                rankingList.remove(meMark)
                rankingList.add(0, meMark!!)
            } else {
                // A rank of 1 to 3 already sits within the top rows, so only three are shown.
                adapter.setMaxCount(if (rank == 0) 4 else 3)
            }
            updateViews()
            val showRankingDialogType = SPUtils.get(context, "RANKING_TYPE", "")

            // Maps the stored preference to a dataType to match. "one" gives position 0 and then
            // type 2, "three" gives position 2 and then type 3, and anything else gives type 1.
            // Only the fragment whose dataType equals showPosition can show the dialog.
            val position =
                when (showRankingDialogType) {
                    "one" -> 0
                    "three" -> 2
                    else -> 1
                }

            val showPosition = when (position) {
                0 -> 2
                1 -> 1
                else -> 3
            }
            val isInTop20=rank in 1..20
            // The dialog needs a user rank from 1 to 20 and a pending request. The flag is cleared
            // first so that a later refresh doesn't show the dialog again.
            if (meMark != null && isInTop20 && showRankDialog && showPosition == dataType) {
                showRankDialog = false
                showRankDialog(meMark!!)
            }
        }
    }

    private fun updateViews() {
        if (!attached) {
            return
        }
        // A single-entry list means no real leaderboard. With a network connection, rank 0 shows
        // the too-few-users message and any other rank hides the placeholder; without one, the
        // network-error image is shown.
        if (rankingList.size == 1) {
            binding.noNetWorkOrRankLayout.visibility = View.VISIBLE
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (rankingList[0].rank == 0) {
                    binding.noRankOrNetWorkTv.setText(R.string.sport_nearby_user_few_no_leaderboard)
                    binding.noRankOrNetWorkImg.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.img_no_ranking,
                            null
                        )
                    )
                } else {
                    binding.noNetWorkOrRankLayout.visibility = View.GONE
                }
            } else {
                binding.noRankOrNetWorkTv.setText(R.string.realme_common_loading_network_error)
                binding.noRankOrNetWorkImg.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.no_network_img,
                        null
                    )
                )
            }
        } else {
            binding.noNetWorkOrRankLayout.visibility = View.GONE
        }
        adapter.userInfo = userInfo
        adapter.notifyDataSetChanged()
    }

    fun loadLeaderboardData() {
        val cityIDStr = SPUtils.get(mActivity,"RANKING_CITY_ID","")
        // Does nothing for dataType 0 or when no ranking city id has been stored.
        if (dataType == 0 || TextUtils.isEmpty(cityIDStr)) {
            LogUtil.debugAndSave("cityIDStr=$cityIDStr", LogPath.SPORT)
            return
        }
        LogUtil.saveVerbose("获取排行榜数据1dataType=$dataType")
        viewModel.viewModelScope.launch{
            val cDevice = context?.let { DeviceManager.getPrimaryDevice(it, DeviceType.WATCH) }
            LogUtil.saveVerbose("获取排行榜数据cDevice=$cDevice")
            LogUtil.saveVerbose("获取排行榜数据mac=$deviceMac")
            // Refetches when more than 10 whole minutes have passed (for example, 660000 ms
            // becomes 11), when the primary watch MAC has changed, or when the list has one entry
            // or none. Otherwise the cached list is only corrected.
            if (abs(System.currentTimeMillis() - lastRefreshTime) / 1000 / 60 > 10 || deviceMac != cDevice?.mac || rankingList.size <= 1) {
                LogUtil.saveVerbose("获取排行榜数据2dataType=$cDevice")
                deviceMac = cDevice?.mac ?: ""
                val getLeaderBoard = viewModel.getLeaderBoard(cityIDStr,dataType,cDevice)
                // Clears the list in place rather than replacing it, so the adapter and the
                // instance cache keep referring to the same list.
                rankingList.clear()
                rankingList.addAll(getLeaderBoard.orEmpty())
                lastRefreshTime = System.currentTimeMillis()
                correctRanking()
            } else {
                LogUtil.saveVerbose("纠正排行榜数据=$cDevice")
                correctRanking()
            }

        }

    }

    /**
     * Sticky delivery on the main thread means a message posted before subscription still reaches
     * this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 0)
    fun onEventBusMsg(msg: BaseMessage<ControlTabExtra>) {
        when (msg.type) {
            10000 -> {
                val tabExtra = msg.data
                // Only type 10000 with this action is handled: it arms the dialog and reloads, and
                // correctRanking decides whether the dialog appears.
                if (tabExtra.action1 == "ACTION_SHOW_RANK_DIALOG") {
                    LogUtil.debugAndSave("Ranking_收到弹窗消息", LogPath.SPORT)
                    showRankDialog = true
                    loadLeaderboardData()
                }
            }
        }
    }

    private fun showRankDialog(data: RankingBean) {
        context?.let {context->
            val dialog = Dialog(context, R.style.rankDialogStyle)
            val dialogBinding = DialogRankingTop10Binding.inflate(LayoutInflater.from(context))
            dialogBinding.apply {
                rankTv.text = data.rank.toString()
                // The gradient runs horizontally across an estimated text width of textSize
                // multiplied by the character count, and CLAMP holds the end colour beyond that
                // width.
                val shader = LinearGradient(
                    0F,
                    0F,
                    rankTv.paint.textSize * rankTv.text.length,
                    0F,
                    Color.parseColor("#FFFFD114"),
                    Color.parseColor("#FFFFAB2E"),
                    Shader.TileMode.CLAMP
                )
                //通过TextPaint的setShader方法设置渐变
                rankTv.paint.shader = shader
                rankTv.invalidate()


                // A distUnit of 2 selects miles; a missing user record defaults to 1.
                val distUnit = userInfo?.distUnit ?: 1
                val cityName = SPUtils.get(context, "RANKING_CITY_SHOW", "")
                val tmpFmt = context.getString(
                    when (dataType) {
                        1 -> R.string.sport_today_step_for_x
                        2 -> {
                            if (2 == distUnit) {
                                R.string.sport_today_distance_for_x_mi
                            } else {
                                R.string.sport_today_distance_for_x_km
                            }
                        }
                        else -> R.string.sport_today_kcal_for_x
                    }
                )
                val rankDescribeText = context.getString(R.string.sport_x_number_x)
                // The rank template is given the city name, the rank and the constants 1 and 2 as
                // format arguments.
                val description1 = String.format(
                    rankDescribeText,
                    cityName,
                    data.rank,
                    1,
                    2
                )
                val description = " $description1"

                // Distance is converted to the user's unit through SportUtil, and an exact zero
                // shows as "0" rather than "0.0". Other metrics format the raw value, which must
                // be non-null here.
                val dataObj: Any = if (dataType == 2) {
                    val dis = SportUtil.getDistance(data.data!!, distUnit)
                    if (dis == 0.0) "0" else dis.toString()
                } else {
                    data.data!!
                }

                val rankDataStr = String.format(tmpFmt, dataObj)
                rankingDescribeTv.text = description
                dataDescribeTv.text = rankDataStr

                checkDetailTv.setOnClickListener{
                    val intent = Intent()
                    intent.putExtra("param1", dataType)
                    intent.setClass(context, SportLeaderboardActivity::class.java)
                    context.startActivity(intent)
                    dialog.dismiss()
                }

                shareRankingTv.setOnClickListener{
                    dialog.dismiss()
                    val intent = Intent()

                    // Sends the device name to the share screen, falling back to the phone label
                    // when the name is empty, together with the value, the rank and the metric
                    // type.
                    intent.putExtra(
                        "OBJECT1",
                        if (TextUtils.isEmpty(data.deviceName)) {
                            context.getString(R.string.sport_cell_phone)
                        } else {
                            data.deviceName
                        }
                    )
                    intent.putExtra("OBJECT2", data.data as Serializable?)
                    intent.putExtra("OBJECT3", data.rank as Serializable?)
                    intent.putExtra("OBJECT4", dataType)
                    intent.setClass(context, RankShareDialogActivity::class.java)
                    context.startActivity(intent)
                }

                closeImg.setOnClickListener { dialog.dismiss() }

                dialog.setContentView(root)
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                // create is called before show so that the content view set above is in place
                // before the dialog is displayed.
                dialog.create()
                dialog.show()
            }
        }
    }
}

/*
 * Runs a single workout session screen. It takes the sport kind from the launch intent or from a
 * cached unfinished session, lets the user pick a distance, duration or calorie goal, plays a
 * countdown, and then starts background services that record either location or indoor activity.
 * Event-bus messages bring GPS signal changes, elapsed-time ticks and track points. On each time
 * tick the data panel is redrawn from the shared sportDetailEntity, and the code checks whether a
 * goal multiple was crossed; if so, a short tone plays. Stopping either uploads history through
 * the view model, whose result routes to the detail screen, or discards the session after the user
 * confirms. The fields isStartedSport, targetType, targetValue and distUnit are read across many
 * of these steps, so a target must be stored before showTarget derives targetStepDistance from it.
 */
package com.lanmenix.link.location.sport

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.location.LatLngBean
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.sport.SportSettingBean
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil
import com.lanmenix.iot.common.statusbar.StatusBarHelper
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.FloatUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.NumUtil
import com.lanmenix.iot.common.utils.PermissionHelper
import com.lanmenix.iot.common.utils.PermissionInformUtils
import com.lanmenix.iot.common.utils.PermissionUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.common.utils.StringUtil
import com.lanmenix.iot.common.utils.TimeUtil
import com.lanmenix.iot.common.utils.UnitUtil
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences
import com.lanmenix.iot.common.widgets.wheel.WheelView
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.location.R
import com.lanmenix.link.location.SportType
import com.lanmenix.link.location.databinding.ActivitySportBinding
import com.lanmenix.link.location.databinding.ActivitySportDataViewBinding
import com.lanmenix.link.location.databinding.ActivitySportIndoorBgBinding
import com.lanmenix.link.location.databinding.ActivitySportMapViewBinding
import com.lanmenix.link.location.databinding.ActivitySportTargetViewBinding
import com.lanmenix.link.location.entity.CmdEvent
import com.lanmenix.link.location.entity.GpsSignEvent
import com.lanmenix.link.location.entity.SportDetailEntity
import com.lanmenix.link.location.entity.TimeEvents
import com.lanmenix.link.location.map.RealMeLinkMap
import com.lanmenix.link.location.service.MapLocationService
import com.lanmenix.link.location.service.SportInDoorService
import com.lanmenix.link.location.service.SportNotifyService
import com.lanmenix.link.location.sport.view.SportCountDownHelper
import com.lanmenix.link.location.sport.viewmodel.SportActivityViewModel
import com.lanmenix.link.location.widgets.SportControlView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.launch

/**
 * Screen whose view model owns the session card, the detail entity and the saved target settings;
 * this class only reacts to them and drives the views and services.
 */
class SportActivity : BaseVmVbActivity<SportActivityViewModel, ActivitySportBinding>() {
    companion object

    /**
     *上一次的位置
     */
    private var lastLocation: LatLngBean? = null

    /**
     *标识是否结束运动，退出页面
     */
    private var sportEnd = false

    /**
     *是否获取识别权限
     */
    private var haveRecognitionPermission = false

    /**
     *是否已经开始运动
     */
    private var isStartedSport = false

    /**
     *上次点击时间
     */
    private var mLastClickTime = 0L

    /**
     *距离目标（米）
     */
    private var targetStepDistance = 0

    /**
     * 记录已达成的距离目标倍数，避免同一里程重复播放提示音
     */
    private var lastMatchDistance: Int = 1

    /**
     * 记录上次达成的卡路里目标数，避免同一卡路里数重复播放提示音
     */
    private var lastMatchCalorie: Int = 0

    /**
     * 记录上次卡路里数的余数，用于判断是否越过了目标倍数
     */
    private var lastCalorie: Int = 0

    /**
     * 达到目标提示音乐
     */
    private var arriveTargetMusic: MediaPlayer? = null

    /**
     * 目标设置弹窗
     */
    private var dialogTarget: NearBottomSheetDialog? = null

    /**
     * 封装所有目标区域的绑定对象（倒计时、目标选择）
     */
    lateinit var targetView: ActivitySportTargetViewBinding

    /**
     * 封装所有数据展示区域的绑定对象（步数、卡路里、距离、时长、速度）
     */
    lateinit var sportDataView: ActivitySportDataViewBinding

    /**
     * 封装所有地图和GPS区域的绑定对象
     */
    lateinit var mapView: ActivitySportMapViewBinding

    /**
     * 封装室内跑步的背景视图绑定对象
     */
    lateinit var indoorSportBgContainer: ActivitySportIndoorBgBinding

    /**
     * 埋点的属性值
     */
    private var mBeginPosition: String = ""

    /**
     * 运动类型
     */
    private var sportType = SportType.RUN

    /**
     * 运动类型对应的key
     */
    private var sportTypeKey = 0

    /**
     * 距离单位（公里/英里, 默认公里）
     */
    private var distUnit = 1

    /**
     * 当前选择的目标类型和值
     */
    private var targetSportData: TargetItem? = null

    /**
     * 目标类型
     */
    private var targetType = 0

    /**
     * 目标值
     */
    private var targetValue = 0

    /**
     * 底部弹出控制器
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>

    /**
     * 服务相关变量
     * mMapLocationServiceIntent:控制记录定位和速度相关信息的服务
     * mSportNotifyServiceIntent:运动时控制发送系统通知的服务
     * mSportInDoorServiceIntent:室内跑步使用的服务
     */
    private var mMapLocationServiceIntent: Intent? = null
    /**
     * Each of these intents stays null until its start method runs, so stopAllService stops only
     * the services this screen actually started.
     */
    private var mSportNotifyServiceIntent: Intent? = null
    private var mSportInDoorServiceIntent: Intent? = null

    /**
     * 结束运动确认弹窗
     */
    private var mPhysicalUnknownDialog: CommonDialog? = null

    /**
     * 运动结束提示弹窗
     */
    private var startSportPromptDialog: CommonDialog? = null

    /**
     * Stays null for the treadmill type because initMapIfNeed skips it, so every map call below
     * goes through a safe call and does nothing indoors.
     */
    private var linkMap: RealMeLinkMap? = null

    /**
     * PowerManager.WakeLock表示利用PowerManager使cpu保持运行.
     */
    private var mWakeLock: PowerManager.WakeLock? = null

    /**
     * 运动倒计时操作辅助类
     */
    private var sportCountDownHelper: SportCountDownHelper? = null

    /**
     * 最后一次GPS信号状态
     */
    private var lastGPSState: GpsSignEvent? = null

    /**
     * Taken from the view model in initData. Every time tick reads its detailDomain, so while it
     * is null the panel shows only the duration.
     */
    private var sportDetailEntity: SportDetailEntity? = null
    /**
     * Holds the most recent time-tick message, stored by handleTimeurationMsg.
     */
    private var timeEvents: TimeEvents? = null

    /**
     * 目标类型(名称)
     */
    private var mListTargetTypeShowText: MutableList<String> = mutableListOf()

    /**
     * 无目标类型值集合
     */
    private var mListNormalTarget: MutableList<TargetItem> = mutableListOf()

    /**
     * 距离目标类型值集合
     */
    private var mListDistanceTarget: MutableList<TargetItem> = mutableListOf()

    /**
     * 时长目标类型值集合
     */
    private var mListTimeTarget: MutableList<TargetItem> = mutableListOf()

    /**
     * 卡路里目标类型值集合
     */
    private var mListCalorieTarget: MutableList<TargetItem> = mutableListOf()

    /**
     * Map setup runs only after the base onCreate has returned. It uses whatever sportType and
     * isStartedSport hold at that point, and passes the saved bundle so the map can restore its
     * own state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMapIfNeed(savedInstanceState)
    }

    /**
     * All four extra bindings are bound to the same root view, so they find their views inside one
     * inflated layout rather than inflating separately.
     */
    override fun initContentView() {
        super.initContentView()
        targetView = ActivitySportTargetViewBinding.bind(binding.root)
        sportDataView = ActivitySportDataViewBinding.bind(binding.root)
        mapView = ActivitySportMapViewBinding.bind(binding.root)
        indoorSportBgContainer = ActivitySportIndoorBgBinding.bind(binding.root)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map writes its state into the same bundle that initMapIfNeed later passes to
        // restoreState after the activity is recreated.
        linkMap?.saveState(outState)
    }

    /**
     * 室内跑步无需使用到地图,减少性能开销,
     * 所以当运动类型是室内跑步的时候,不去初始化地图相关组件
     */
    private fun initMapIfNeed(savedInstanceState: Bundle?) {
        // For the treadmill type, linkMap is left null and no map model is attached to mapFrame.
        if (sportType != SportType.RUNNINGMACHINE) {
            linkMap = RealMeLinkMap()
            linkMap?.setActivity(this)
            linkMap?.init(this)
            // The model is attached to the frame before restoreState and clearMarkers run, so
            // those calls act on the map that is shown.
            mapView.mapFrame.setMapModel(linkMap)
            linkMap?.restoreState(savedInstanceState)
            linkMap?.clearMarkers()
        }
        // A session that is already running goes straight through startToCountDown's resume
        // branch, which skips the countdown animation.
        if (isStartedSport) {
            startToCountDown()
        }
    }

    override fun initViews() {
        StatusBarHelper.setTransparentStatusBar(this)
        ImageViewStatusBatUtil.setTransparent(this, 0, null)

        //底部弹出区域控制
        bottomSheetBehavior = BottomSheetBehavior.from(sportDataView.nestedScrollView)
        // The data sheet starts hidden. It is made non-hideable and expanded only once the
        // countdown shows its go state or a session starts.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                // Only the two settled states change the arrow icon; dragging and settling leave
                // the current icon as it is.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    sportDataView.dragImg.setImageResource(R.drawable.ic_drag_down)
                } else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    sportDataView.dragImg.setImageResource(R.drawable.ic_drag_up)
                }
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {
            }
        })

        initBoldText()
        initTiptext()

        //防止息屏
        acquireWakeLock()
    }

    /**
     * The counter in multi-process preferences is read and then incremented on every entry. Stored
     * values 0, 1 and 2 keep the tip visible, so it shows on the first three openings and is
     * hidden from the fourth onward, when 3 is read.
     */
    private fun initTiptext() {
        val tipCount: Int =
            MultiProcessSharedPreferences.getInstance(this, null).getValue("sportTopTipCount", 0, false)
        if (tipCount > 2) {
            binding.tipLayout.visibility = View.GONE
        }
        MultiProcessSharedPreferences.getInstance(this, null).putValue("sportTopTipCount", tipCount + 1)
    }

    /**
     * 标题及数值文字加粗
     */
    private fun initBoldText() {
        targetView.titleTv.paint.isFakeBoldText = true
        targetView.goSportTv.paint.isFakeBoldText = true
        sportDataView.dragTitleTv.paint.isFakeBoldText = true
        sportDataView.targetTv.paint.isFakeBoldText = true
        sportDataView.durationValueTv.paint.isFakeBoldText = true
        sportDataView.calValueTv.paint.isFakeBoldText = true
        sportDataView.paceValueTv.paint.isFakeBoldText = true
        sportDataView.stepValueTv.paint.isFakeBoldText = true
        sportDataView.speedValueTv.paint.isFakeBoldText = true
    }

    /**
     * Decides between resuming and starting fresh, resolves the sport type, loads the distance
     * unit and prepares the views. The order matters because initSportViews reads sportType,
     * sportTypeKey and distUnit.
     */
    override fun initData() {
        super.initData()

        // 如果有历史数据记录则说明运动还未结束
        if (viewModel.getSportDetailPresenterCard()?.getExtra("SPORT_STATUS") != null) {
            LogUtil.debugAndSave(
                "have sport cache  is Start Sport",
                LogPath.sportDir
            )
            isStartedSport = true
        }
        // The intent yields -1 when it has no SPORT_TYPE. A fresh session then falls back to key
        // 2, while a resumed one reapplies its saved target and keeps the key as read.
        sportTypeKey = IntentUtils.getIntExtra(intent, "SPORT_TYPE", -1)
        if (sportTypeKey == -1) {
            if (isStartedSport) {
                //有历史记录数据恢复,使用历史记录数据
                applyLastSettings()
            } else {
                sportTypeKey = 2
            }
        }
        // The key is mapped to a SportType and handed to the view model, so both sides agree on
        // the kind of session.
        sportType = SportType.getTypeByKey(sportTypeKey)
        viewModel.sportType = sportType
        LogUtil.debugAndSave("sportType: $sportType", LogPath.sportDir)

        // distUnit is filled asynchronously. initSportViews, which runs right after this launch,
        // may still see the initial value 1. If the user query throws, the default units apply.
        viewModel.viewModelScope.launch {
            distUnit = try {
                UserInfoDataSourceHelper.queryCurrentUser().await().distUnit
            } catch (e: Exception) {
                UserInfoDataSourceHelper.defaultUnits().dist
            }
        }
        // This is the same entity object the view model updates; the tick handlers read its
        // detailDomain directly.
        this.sportDetailEntity = viewModel.getSportDetailBean()
        // Snapshot of the activity-recognition grant. refreshPermissionStatus compares later
        // checks against it to detect a grant made during a session.
        haveRecognitionPermission = PermissionUtil.isActivityRecognitionGranted()
        initSportViews()

        // Origin value for the start statistic. If the extra is missing or reading it throws, the
        // empty string disables the event in the goSportTv handler.
        mBeginPosition = try {
            IntentUtils.getStringExtra(intent, "OBJECT1")
        } catch (e: Exception) {
            LogUtil.saveDebug("IntentUtils.getStringExtra from exception , e : " + e.message)
            ""
        }
    }

    /**
     * 结束运动相关后台服务
     */
    private fun stopAllService() {
        // Each stop is skipped for a service whose intent was never created.
        mSportNotifyServiceIntent?.let { stopService(it) }
        mMapLocationServiceIntent?.let { stopService(it) }
        mSportInDoorServiceIntent?.let { stopService(it) }
    }

    private fun uploadSuccess() {
        // An upload result that arrives after the screen has started finishing is ignored, so no
        // dialog or navigation is attempted on a dead window.
        if (isFinishing || isDestroyed) { // 界面已经不在界面上
            return
        }
        dismissLoadingDialog()
        if (AppUtil.isAppForeground(this)) {
            showToast(R.string.upload_success)
            // A zero-delay post moves navigation to the detail screen out of the current observer
            // callback.
            postHandler({ openSportDetail(sportDetailEntity) }, 0)
        } else {
            // In the background the user first sees a confirm dialog. Because isSaved is true,
            // confirming it still opens the detail screen with the local entity.
            promptEndAction(
                true,
                getString(R.string.band_sport_end_upload_data),
                sportDetailEntity
            )
        }
    }

    /**
     * In the foreground a failed upload closes the screen after a toast. In the background the
     * prompt still routes to the detail screen on confirm, because isSaved is passed as true.
     */
    private fun uploadFail() {
        dismissLoadingDialog()
        if (AppUtil.isAppForeground(this)) {
            showToast(R.string.upload_failed)
            finish()
            releaseSomeResources()
        } else {
            promptEndAction(
                true,
                getString(R.string.band_sport_end_save_data),
                sportDetailEntity
            )
        }
    }

    /**
     * 初始化所有Views控件
     */
    private fun initSportViews() {
        // Stores the sport type on the presenter card and shows views according to the key. Key 4
        // gets the indoor background, keys 0, 1 and 2 get the map layout, and any other key leaves
        // visibility untouched.
        val sportName = getString(sportType.strRes)
        viewModel.getSportDetailPresenterCard()?.putExtra(
            "SPORT_TYPE",
            sportType
        )

        sportDataView.dragTitleTv.text = sportName
        targetView.titleTv.text = sportName
        sportDataView.currTargetUnitTv.text =
            viewModel.getTargetUnitByKType(targetType, distUnit)
        when (sportTypeKey) {
            4 -> {
                indoorSportBgContainer.sportImageLayout.visibility = View.VISIBLE
                indoorSportBgContainer.indoorBgImage.visibility = View.VISIBLE
                indoorSportBgContainer.bottomSpace.visibility = View.VISIBLE
                mapView.mapModelLayout.visibility = View.GONE
            }
            0, 1, 2 -> {
                indoorSportBgContainer.sportImageLayout.visibility = View.GONE
                indoorSportBgContainer.indoorBgImage.visibility = View.GONE
                mapView.mapModelLayout.visibility = View.VISIBLE
                mapView.gpsTitleView.visibility = View.GONE
                mapView.gpsTitleView.setGPSTextColor(
                    this@SportActivity.resources.getColor(R.color.color_d9000000)
                )
                // Signal level 1 is shown before any GPS event arrives; gpsTitleView itself stays
                // hidden until the session starts.
                mapView.gpsTitleView.setGpsSignal(1)
                mapView.motionLocationImg.visibility = View.GONE
                // Key 1, which the statistics mapping in initEvents labels as cycling, hides the
                // step and pace fields because renderSpeedText is used for it instead.
                if (1 == sportTypeKey) {
                    sportDataView.stepDescTv.visibility = View.GONE
                    sportDataView.stepValueTv.visibility = View.GONE
                    sportDataView.speedDescTv.visibility = View.GONE
                    sportDataView.stepImg.visibility = View.VISIBLE
                    sportDataView.paceValueTv.visibility = View.GONE
                    sportDataView.paceDescTv.visibility = View.GONE
                    sportDataView.paceImg.visibility = View.GONE
                }
            }
        }
    }

    //------------------------------------server start---------------------------------

    /**
     * 开启 通知后台
     */
    private fun startSportNotifyService() {
        // Started through startServiceCompat, so on Android O and later it is launched as a
        // foreground service.
        val tSportNotifyServiceIntent = Intent(this, SportNotifyService::class.java)
        this.mSportNotifyServiceIntent = tSportNotifyServiceIntent
        startServiceCompat(tSportNotifyServiceIntent)
    }

    /**
     * 开始室内跑步后台服务
     */
    private fun startSportInDoorServer() {
        // Unlike the other two services, the indoor service is always started with plain
        // startService, and it always requests step counting.
        val tSportInDoorServiceIntent = Intent(this, SportInDoorService::class.java)
        this.mSportInDoorServiceIntent = tSportInDoorServiceIntent
        tSportInDoorServiceIntent.putExtra("SPORT_TYPE", sportType)
        tSportInDoorServiceIntent.putExtra("NEED_STEP_FLAG_KEY", true)
        applicationContext.startService(tSportInDoorServiceIntent)
    }

    /**
     * 开始户外跑步后台服务
     */
    private fun startSportLocationServer() {
        // Step counting is requested for every outdoor key except 1.
        val tMaoLocationServiceIntent = Intent(this, MapLocationService::class.java)
        mMapLocationServiceIntent = tMaoLocationServiceIntent
        tMaoLocationServiceIntent.putExtra("SPORT_STATE_KEY", 1)
        tMaoLocationServiceIntent.putExtra("NEED_STEP_FLAG_KEY", sportTypeKey != 1)
        tMaoLocationServiceIntent.putExtra("SPORT_TYPE", sportType)
        startServiceCompat(tMaoLocationServiceIntent)
    }

    //------------------------------------server end---------------------------------

    //------------------------------------目标数值改变处理逻辑 start--------------------

    /**
     * 如果运动时间发生改变,转换并显示文本到控件上
     *
     * @param milliSeconds 运动时间
     */
    private fun showTimeText(milliSeconds: Long) {
        // Updates the duration on every tick. The distance, calorie, target and step or speed
        // fields need sportDetailEntity and its detailDomain, so without them only the duration
        // changes.
        val tSportTimeStr: String = TimeUtil.formatDuration(milliSeconds)
        sportDataView.durationValueTv.text = tSportTimeStr
        if (sportDetailEntity == null || sportDetailEntity!!.detailDomain == null) {
            return
        }
        val tDistanceStr: String =
            viewModel.getDistanceStr(sportDetailEntity!!.detailDomain.distance, distUnit)
        sportDataView.calValueTv.text = sportDetailEntity!!.detailDomain.numCalories.toString()
        // targetType 0 (no goal) shows distance with no progress. Types 2, 3 and 1 show duration,
        // calories or distance, each with a percentage capped at 100.
        when (targetType) {
            0 -> {
                sportDataView.targetTv.text = tDistanceStr
            }
            2 -> {
                sportDataView.targetTv.text = tSportTimeStr
                val percent: Int =
                    (milliSeconds.toFloat() / 60 * 100 / targetValue).toInt().coerceAtMost(100)
                sportDataView.currTargetPro.progress = percent
                sportDataView.targetPercentTv.text = "$percent%"
            }
            3 -> {
                sportDataView.targetTv.text =
                    sportDetailEntity!!.detailDomain.numCalories.toString()
                // Example: 150 calories against a target of 300 gives 150 * 100 / 300 = 50, so the
                // bar shows 50%.
                val percent: Int =
                    (sportDetailEntity!!.detailDomain.numCalories.toFloat() * 100 / targetValue).toInt()
                        .coerceAtMost(100)
                sportDataView.currTargetPro.progress = percent
                sportDataView.targetPercentTv.text = "$percent%"
            }
            1 -> {
                sportDataView.targetTv.text = tDistanceStr
                // Distance is compared with targetStepDistance, which showTarget derives in the
                // same unit. For example, 2500 against 5000 gives 50%.
                val percent: Int =
                    (sportDetailEntity!!.detailDomain.distance.toFloat() * 100 / targetStepDistance).toInt()
                        .coerceAtMost(100)
                sportDataView.currTargetPro.progress = percent
                sportDataView.targetPercentTv.text = "$percent%"
            }
            else -> {
            }
        }
        //Render speed only when sport type is cycling.
        if (sportType == SportType.CYCLING) {
            renderSpeedText(sportDetailEntity!!.detailDomain)
        } else {
            renderStep(sportDetailEntity!!.detailDomain)
            val tAvgPace =
                viewModel.getAvgPaceStr(sportDetailEntity!!.detailDomain.avgPace, distUnit)
            sportDataView.paceValueTv.text = tAvgPace
        }
    }

    /**
     * 显示车速文本
     */
    private fun renderSpeedText(sportHistoryDetailDomain: SportHistoryDetailDomain) {
        // Speed is rounded to two decimals and then formatted. The plural form is chosen from the
        // integer part, so 1.8 picks the form for 1.
        val spaceText = NumUtil.roundToTwoDecimals(
            sportHistoryDetailDomain.avgSpeed.toFloat()
        )
        sportDataView.speedValueTv.text =
            FloatUtil.formatTwoDecimals(spaceText)
        val quantityString =
            resources.getQuantityString(
                if (2 == distUnit) R.plurals.sport_mile_per_hour
                else R.plurals.sport_km_per_hour,
                sportHistoryDetailDomain.avgSpeed.toInt()
            )
        //传入数字是为了让系统根据语言规律加s,如果是0或者1就不加
        sportDataView.speedValueUnitTv.text = quantityString
    }

    /**
     * 显示步数
     */
    private fun renderStep(sportHistoryDetailDomain: SportHistoryDetailDomain) {
        //只有没有识别权限时才显示禁用权限提示
        if (haveRecognitionPermission) {
            sportDataView.stepValueTv.text = sportHistoryDetailDomain.steps.toString()
            sportDataView.noStepAuthIv.visibility = View.GONE
        } else {
            val stepsStr =
                if (sportHistoryDetailDomain.steps > 0) sportHistoryDetailDomain.steps.toString()
                else "--"
            sportDataView.stepValueTv.text = stepsStr
            sportDataView.noStepAuthIv.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏底部虚拟按键
     * visibility true 展示，false 隐藏
     */
    private fun setNavigationBarsVisible(visibility: Boolean) {
        // If no insets controller is available, the null-safe calls leave the navigation bar
        // unchanged.
        val windowInsetsController = ViewCompat.getWindowInsetsController(binding.root)
        if (visibility) {
            // 展示底部状态栏
            windowInsetsController?.show(WindowInsetsCompat.Type.navigationBars())
        } else {
            // 隐藏底部状态栏
            windowInsetsController?.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * 配置动画监听并开启新的倒计时
     */
    private fun startToCountDown() {
        // Creates a fresh countdown helper on every call. A new session animates, and services
        // start only in onCountDownEnd. A resumed session stops any countdown, reapplies saved
        // targets and starts immediately.
        binding.tipLayout.visibility = View.GONE
        sportCountDownHelper = SportCountDownHelper(
            targetView.goSportTv,
            targetView.btnGoBgV,
            targetView.startNumberBgV,
            targetView.numberIv,
            sportDataView.nestedScrollView
        )
        if (!isStartedSport) {
            sportCountDownHelper?.setAnimListener(object : SportCountDownHelper.OnSportAnimListener {
                override fun onCountDownBegin() {
                    setNavigationBarsVisible(false)
                }

                // When the go state appears, the countdown overlay and indoor spacer are removed
                // and the sheet is locked open before the services start.
                override fun onGoShown() {
                    targetView.countDownLayout.visibility = View.GONE
                    indoorSportBgContainer.bottomSpace.visibility = View.GONE
                    bottomSheetBehavior.isHideable = false
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }

                override fun onCountDownEnd() {
                    setNavigationBarsVisible(true)
                    startSomeViewAndBackServer()
                }
            })
            sportCountDownHelper?.startNewCountDown()
        } else {
            sportCountDownHelper?.stopCountDown()
            applyLastSettings()
            startSomeViewAndBackServer()
        }
    }

    /**
     * 取得运动设置,根据上次设置的内容显示目标值
     */
    private fun applyLastSettings() {
        // Returns early when there are no saved settings, leaving targetType and targetValue as
        // they were. Example: type 1 with value 5 produces the text "5" followed by the unit
        // string from the view model.
        val mLastSportSettingBean: SportSettingBean = viewModel.lastSportSettings ?: return
        targetType = mLastSportSettingBean.targetType
        targetValue = mLastSportSettingBean.targetValue
        if (targetType != 0) {
            val titleView: String =
                viewModel.getTargetUnitByKType(targetType, distUnit)

            showTarget(buildTargetSb("$targetValue$titleView"))
        } else {
            showTarget(null)
        }
    }

    /**
     * 开启 地图 和 后台
     */
    private fun startSomeViewAndBackServer() {
        // Marks the session as started in the view model, hides the back and start controls and
        // always starts the notify service. Keys 0, 1 and 2 add the location service, key 4 adds
        // the indoor service, and other keys add neither.
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        viewModel.setSportStart()
        binding.backImage.visibility = View.GONE
        targetView.goSportLayout.visibility = View.GONE
        // 打开通知后台
        startSportNotifyService()
        when (sportTypeKey) {
            0, 1, 2 -> {
                indoorSportBgContainer.sportImageLayout.visibility = View.GONE
                indoorSportBgContainer.indoorBgImage.visibility = View.GONE
                // 运动地图操作
                mapView.gpsTitleView.visibility = View.VISIBLE
                mapView.motionLocationImg.visibility = View.VISIBLE
                startSportLocationServer()
            }
            4 -> {
                indoorSportBgContainer.indoorBgImage.visibility = View.VISIBLE
                indoorSportBgContainer.sportImageLayout.visibility = View.VISIBLE
                indoorSportBgContainer.bottomSpace.visibility = View.GONE
                startSportInDoorServer()
            }
        }
        // The same timestamp string is used as both the start time and the data id, so a failed
        // save can later be retried under that id. The target value is copied so it travels with
        // the saved record.
        if (sportDetailEntity != null) {
            val sportStartTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            sportDetailEntity!!.detailDomain.datetime = sportStartTime //设置开始时间
            sportDetailEntity!!.detailDomain.dataId = sportStartTime //保存后返回的数据Id，保存失败后用于重新保存
            sportDetailEntity!!.targetValue = targetValue
        }
        // Set only after the services are started; refreshPermissionStatus and initMapIfNeed read
        // this flag.
        isStartedSport = true
    }
    //------------------------------------目标数值改变处理逻辑 end--------------------
    /**
     * 照相
     */
    private fun takePicture() {
        // The capture runs only after the camera permission request reports back through the
        // callback.
        mPermissionHelper.request(
            arrayOf(Manifest.permission.CAMERA)
        ) { doCapturePhoto() }
    }

    /**
     * From Android Q on, the image row is placed by relative path under DCIM/Pictures. Older
     * versions use an absolute path in the external Pictures directory, which is why that
     * directory is created first.
     */
    private fun doCapturePhoto() {
        try {
            val path =
                File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
            if (!path.exists()) {
                path.mkdir()
            }
            val imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg"
            val absoluteFilePath = path.absolutePath + File.separator + imageFileName
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + Environment.DIRECTORY_PICTURES
                )
            } else {
                @Suppress("DEPRECATION")
                values.put(MediaStore.Images.Media.DATA, absoluteFilePath)
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")
            // The inserted MediaStore row's URI is passed as EXTRA_OUTPUT, so the camera app
            // writes straight into it; request code 1000 identifies the capture.
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(takePictureIntent, 1000)
        } catch (e: Exception) {
            LogUtil.debugAndSave(
                "jumpCaptureActivity Exception:" + e.message,
                LogPath.bugDir
            )
        }
    }

    /**
     * 结束运动,清除对应的值
     *
     * @param isCountTimeEnd true 保存运动历史  false 不保存运动历史
     */
    private fun finishSport(isCountTimeEnd: Boolean) {
        // sportEnd is set first so that the releaseSomeResources calls that follow also destroy
        // the session card and clear settings. Services are stopped, and status 3 is saved before
        // either the upload path or the discard path runs.
        sportEnd = true
        viewModel.changeSportStatus(true)

        //清掉运动设置数据
        viewModel.clearSportSettings()
        EventBusHelper.post(CmdEvent(4105, 3))
        stopAllService()
        viewModel.saveSportStatus(3)
        if (isCountTimeEnd) {
            saveSportHistory()
        } else {
            // A discarded session closes at once in the foreground; in the background it waits for
            // the user to confirm the prompt.
            if (AppUtil.isAppForeground(this)) {
                finish()
                releaseSomeResources()
            } else {
                val msg = getString(R.string.band_sport_end_no_save_data)
                promptEndAction(false, msg, null)
            }
        }
    }

    /**
     * 保存运动历史
     */
    private fun saveSportHistory() {
        // The loading dialog stays up until the upload observer calls uploadSuccess or uploadFail.
        // The map is destroyed now, and onDestroy calls destroy again later.
        showLoadingDialog(getString(R.string.uploading_data))
        viewModel.saveHistory()
        linkMap?.destroy()
    }

    /**
     * 提示 保存成功 或者 保存失败
     *
     * @param isSaved true 保存了运动历史 false 没有保存运动历史
     * @param msgTip  提示
     */
    private fun promptEndAction(
        isSaved: Boolean,
        msgTip: String,
        sportDetailEntity: SportDetailEntity?
    ) {
        // Runs on the UI thread because callers may be in the background flow. The dialog is
        // created once and reused, and an invalid message falls back to the generic ended text.
        runOnUiThread {
            if (null == startSportPromptDialog) {
                startSportPromptDialog = CommonDialog(this@SportActivity, CommonDialog.TYPE.TEXT)
            }
            var msg = msgTip
            if (!StringUtil.isValidString(msg)) {
                msg = getString(R.string.band_sport_already_end)
            }
            // Only a confirm button is shown and outside touches do not cancel the dialog, so the
            // session can leave only through the confirm handler.
            startSportPromptDialog?.setCanceledOnTouchOutside(false)
            startSportPromptDialog?.setNoButtonVisible(false)
            startSportPromptDialog?.setMessage(msg)
            startSportPromptDialog?.setYesButton(
                getString(R.string.realme_common_confirm),
                CommonDialog.onYesOnclickListener {
                    startSportPromptDialog?.dismiss()
                    if (isSaved) {
                        openSportDetail(sportDetailEntity)
                    } else {
                        stopAllService()
                        finish()
                        releaseSomeResources()
                    }
                })
            startSportPromptDialog?.show()
        }
    }

    /**
     * 运动结束过后进入详情界面
     */
    private fun openSportDetail(sportDetailEntity: SportDetailEntity?) {
        // The broadcast tells listeners of UPDATE_SPORT_ACTION to refresh before the router opens
        // the detail screen with the entity serialized into it.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("UPDATE_SPORT_ACTION"))
        ARouter.getInstance().build("/lbs/SPORT_DETAIL")
            .withSerializable("detail_bean", sportDetailEntity)
            .navigation(this@SportActivity)
        stopAllService()
        finish()
        releaseSomeResources()
    }

    /**
     * 拍照、锁屏按钮的显示/隐藏
     *
     * @param isPause true 暂停 false 运动ing
     */
    private fun notifyAllDataViews(isPause: Boolean) {
        // Lock hides the photo and lock buttons and saves status 2. Unlock shows them again and
        // saves status 1.
        if (isPause) {
            setVisibilityForPause()
        } else {
            setVisibilityForStart()
        }
    }

    private fun setVisibilityForStart() {
        sportDataView.takePhotoImg.visibility = View.VISIBLE
        sportDataView.lockSportImg.visibility = View.VISIBLE
        viewModel.saveSportStatus(1)
    }

    private fun setVisibilityForPause() {
        sportDataView.takePhotoImg.visibility = View.GONE
        sportDataView.lockSportImg.visibility = View.GONE
        viewModel.saveSportStatus(2)
        // Only the pause path pushes status 2 into the control view as well; setVisibilityForStart
        // leaves the control view's status alone.
        sportDataView.controlView.setSportStatus(2)
    }

    /**
     * 根据SDK版本启动相应的服务
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun startServiceCompat(mySportService: Intent) {
        // On Android O and later, a service started this way must call startForeground soon, as
        // the platform requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.startForegroundService(mySportService)
        } else {
            applicationContext.startService(mySportService)
        }
    }

    /**
     * 是否快速点击的判断
     *
     * @return true 表示当前点击过快
     */
    private val isClickTooFast: Boolean
        get() {
            // abs keeps a backward clock change from blocking clicks forever. A blocked click does
            // not update mLastClickTime. Example: clicks at 1000 and 1400 ms are 400 apart, so the
            // second is blocked and the window still runs from 1000.
            if (Math.abs(System.currentTimeMillis() - mLastClickTime) > 500) {
                mLastClickTime = System.currentTimeMillis()
                return false
            } else {
                LogUtil.saveVerbose("Click too fast, block operation!!")
                return true
            }
        }

    override fun initEvents() {
        // The back image is visible only before the session starts and is hidden in
        // startSomeViewAndBackServer. onBackPressed, by contrast, refuses while a session exists.
        binding.backImage.setOnClickListener {
            finish()
        }
        binding.tipOkTv.setOnClickListener {
            binding.tipLayout.visibility = View.GONE
        }
        targetView.goSportTv.setOnClickListener {
            if (isClickTooFast) {
                return@setOnClickListener
            }
            //单击运动，开始倒计时
            startToCountDown()
            // The start statistic is sent only when an origin was passed in. Keys 0, 2 and 4 map
            // to run, walking and indoor run, and any other key is reported as outdoor cycle.
            if (!TextUtils.isEmpty(mBeginPosition)) {
                val statis = StatisticsHelper.api
                val bundle = Bundle().apply {
                    putString("begin_position", mBeginPosition)
                }
                val sport = when (sportTypeKey) {
                    0 -> "outdoor_run"
                    2 -> "outdoor_walking"
                    4 -> "indoor_run"
                    else -> "outdoor_cycle"
                }
                bundle.putString("bugin_sport", sport)
                LogUtil.debugAndSave(
                    "去运动埋点=$bundle",
                    LogPath.sportDir
                )
                statis.onEvent("main_container", "movement_initiation_position", bundle)
            }
        }

        sportDataView.takePhotoImg.setOnClickListener {
            takePicture()
            StatisticsHelper.api.onEvent("health", "sport_camera_situation", null)
        }
        sportDataView.dragImg.setOnClickListener {
            showDataViewDetail()
        }
        sportDataView.lockSportImg.setOnClickListener {
            notifyAllDataViews(true)
        }
        targetView.setTargetLayout.setOnClickListener {
            showTargetDialog()
        }
        //Ignore recognition permission when sport type is cycling.
        if (1 != sportTypeKey) {
            // If the permission is missing, this asks for it and then rerenders steps through
            // refreshPermissionStatus. If it is already granted, the tap is only logged.
            sportDataView.noStepAuthIv.setOnClickListener {
                if (!PermissionUtil.isActivityRecognitionGranted()) {
                    val permissionHint =
                        resources.getString(R.string.sport_after_permisstion_get_step_server)
                    requestRecognitionPermission(permissionHint) {
                        refreshPermissionStatus()
                    }
                } else {
                    LogUtil.debugAndSave(
                        "user have recognition Permission",
                        LogPath.sportDir
                    )
                }
            }
        }
        sportDataView.controlView.setOnSportPauseListener(object : SportControlView.OnControlStatusChangeListener {
            override fun onPause() {
                viewModel.onSportPause()
            }

            override fun onContinue() {
                viewModel.onSportContinue()
            }

            override fun onStop() {
                // When the view model says the session is worth saving, it is ended and uploaded.
                // Otherwise the control view's progress is frozen, and the user is asked whether
                // to end without a record.
                if (viewModel.isNeedSaveSportHistory()) {
                    finishSport(true)
                } else {
                    sportDataView.controlView.setIsRecoverProgress(false)
                    showSportFinishDialog()
                }
            }

            override fun onUnlock() {
                notifyAllDataViews(false)
            }
        })
        mapView.motionLocationImg.setOnClickListener {
            // Recentres the map on the latest track point; it does nothing for the treadmill type,
            // where linkMap is null.
            linkMap?.moveToLastPoint()
        }
    }

    override fun createObserver() {
        // Only a value of exactly true counts as success; false or null both take the failure
        // path.
        viewModel.uploadResultLiveData.observe(this) {
            if (it == true) {
                uploadSuccess()
            } else {
                uploadFail()
            }
        }
    }

    /**
     * Toggles the sheet. Collapsing also sets an animated peek height so part of the panel stays
     * visible, and the arrow icon is set directly because the state callback may fire later.
     */
    private fun showDataViewDetail() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetBehavior.setPeekHeight(resources.getDimensionPixelSize(R.dimen.sw_dp_180), true)
            sportDataView.dragImg.setImageResource(R.drawable.ic_drag_up)
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            sportDataView.dragImg.setImageResource(R.drawable.ic_drag_down)
        }
    }

    private fun handleGPSStateMsg(gpsStateEvent: GpsSignEvent?) {
        // Events that arrive while the decor view is not attached are dropped, and lastGPSState is
        // left unchanged in that case.
        if (!window.decorView.isAttachedToWindow) {
            return
        }
        lastGPSState = gpsStateEvent
        if (gpsStateEvent != null) {
            mapView.gpsTitleView.setGpsSignal(gpsStateEvent.signStatus)
            // A signal status of 0 makes the view model show its weak-GPS notice.
            if (gpsStateEvent.signStatus == 0) {
                viewModel.showGpsWeak()
            }
        }
    }

    /**
     * Each tick from the services redraws the panel first and then checks targets. Both steps read
     * the same entity, which the view model keeps up to date.
     */
    private fun handleTimeurationMsg(mTimeEvents: TimeEvents) {
        if (!window.decorView.isAttachedToWindow) {
            return
        }
        LogUtil.debugCallerAndSave(
            "countTime>>" + mTimeEvents.countime,
            LogPath.logDir
        )
        this.timeEvents = mTimeEvents
        showTimeText(mTimeEvents.countime)
        handleTargetUpdate()
    }

    /**
     * 开启地图服务后,获取到最新的坐标点,添加到地图上
     */
    private fun handleMapPositionUpdate(filteredLatLng: LatLngBean?) {
        // Unlike the other handlers, this one does not check whether the window is attached.
        // lastLocation is overwritten even with null, but only a non-null point is added to the
        // track.
        lastLocation = filteredLatLng
        if (filteredLatLng != null) {
            linkMap?.addTrackPoint(filteredLatLng, false)
            LogUtil.debugCallerAndSave(
                "输出轨迹:$filteredLatLng",
                LogPath.sportDir
            )
        }
    }

    /**
     * Type 4113 and type 4103 messages are cast to their event classes, while 4112 carries a
     * LatLngBean in data. Other types reach only the base handler.
     */
    override fun handleMessage(message: BaseMessage<*>?) {
        super.handleMessage(message)
        if (message != null) {
            when (message.type) {
                4113 -> {
                    handleGPSStateMsg(message as GpsSignEvent)
                }
                4103 -> {
                    handleTimeurationMsg(message as TimeEvents)
                }
                4112 -> {
                    handleMapPositionUpdate(message.data as LatLngBean)
                }
            }
        }
    }

    /**
     * 校验目标模式是否完成，完成则播放提示音
     */
    private fun handleTargetUpdate() {
        // Called on every time tick; the tone plays once for each tick on which isTargetReached
        // reports a new crossing.
        if (isTargetReached) {
            playTargetTips()
        }
    }

    /**
     * Reports whether this tick newly crossed a goal multiple and updates the match counters as a
     * side effect, so each crossing is reported once. It always returns false without a target or
     * an entity.
     */
    private val isTargetReached: Boolean
        get() {
            if (targetType == 0 || sportDetailEntity == null) {
                LogUtil.debugAndSave(
                    "无目标或无数据实体,不校验是否达标",
                    LogPath.sportDir
                )
                return false
            }
            when (targetType) {
                1 -> {
                    // Fires when distance passes targetStepDistance * lastMatchDistance. Example:
                    // with a target of 5000 and a multiple of 1, a distance of 5200 sets the
                    // multiple to 5200 / 5000 + 1 = 2, so the next tone waits for more than 10000.
                    if (sportDetailEntity!!.detailDomain.distance <= targetStepDistance * lastMatchDistance) {
                        return false
                    }
                    lastMatchDistance = sportDetailEntity!!.detailDomain.distance / targetStepDistance + 1
                    LogUtil.debugAndSave(
                        "距离目标达成：次数：$lastMatchDistance",
                        LogPath.sportDir
                    )
                    return true
                }
                2 -> {
                    // Fires only on ticks where totalSeconds is positive and an exact multiple of
                    // the goal. Example: a 30-minute goal triggers at 1800, 3600 and so on.
                    if (sportDetailEntity!!.detailDomain.totalSeconds <= 0 || sportDetailEntity!!.detailDomain.totalSeconds % (targetValue * 60) != 0L) {
                        return false
                    }
                    LogUtil.debugAndSave(
                        "时间目标达成，总时长：" + sportDetailEntity + ".detailDomain.totalSeconds",
                        LogPath.sportDir
                    )
                    return true
                }
                3 -> {
                    val currentCalorie: Int = sportDetailEntity!!.detailDomain.numCalories
                    // An exact multiple fires once and is remembered, and the remainder tracker is
                    // reset to 0. Example: with a target of 100, reaching 100 fires, and a later
                    // tick still at 100 is skipped because it equals lastMatchCalorie and its
                    // remainder 0 is not below 0.
                    if (currentCalorie > 0 && currentCalorie % targetValue == 0 && currentCalorie != lastMatchCalorie) {
                        lastMatchCalorie = currentCalorie
                        lastCalorie = 0
                        LogUtil.debugAndSave(
                            "卡路里目标达成：卡路里：$currentCalorie",
                            LogPath.sportDir
                        )
                        return true
                    }
                    val curRemainder = currentCalorie % targetValue
                    // This catches a multiple that was jumped over. Example: with a target of 100,
                    // 95 stores a remainder of 95, then 103 gives a remainder of 3, which is
                    // smaller, so the tone plays.
                    if (curRemainder < lastCalorie) { //余数变小表明越过了目标倍数
                        LogUtil.debugAndSave(
                            "卡路里目标达成 2：卡路里：$currentCalorie",
                            LogPath.sportDir
                        )
                        lastCalorie = curRemainder
                        return true
                    }
                    lastCalorie = curRemainder
                    return false
                }
                else -> return false
            }
        }

    private fun playTargetTips() {
        // A new player is created for each tone. MediaPlayer.create returns null on failure, in
        // which case nothing plays.
        val player = MediaPlayer.create(this, R.raw.lx_target_tips_music)
        arriveTargetMusic = player
        if (player == null) return
        player.setAudioStreamType(AudioManager.STREAM_MUSIC) // 设置播放流媒体类型
        // The tone loops and is stopped and released after 2000 ms, so it lasts about two seconds.
        // The field is cleared only if no newer player has replaced it meanwhile.
        player.isLooping = true
        if (!player.isPlaying) { //如果音频没有播放
            player.start()
            postHandler({
                player.stop()
                player.release()
                if (arriveTargetMusic === player) arriveTargetMusic = null
            }, 2000)
        }
    }

    /**
     * 弹出结束运动弹窗
     */
    private fun showSportFinishDialog() {
        // Built once and reused. Confirm ends the session without saving. Cancel restores the
        // control view to status 1 and resumes the session in the view model.
        if (mPhysicalUnknownDialog == null) {
            val dialog = CommonDialog(this, CommonDialog.TYPE.TEXT)
            mPhysicalUnknownDialog = dialog
            dialog.setMessage(
                getString(R.string.sport_data_few_no_record_do_you_finish)
            )
            dialog.setYesButton(
                getString(R.string.realme_common_confirm),
                CommonDialog.onYesOnclickListener {
                    dialog.dismiss()
                    finishSport(false)
                })
            dialog.setNoButton(
                getString(R.string.cancel),
                CommonDialog.onNoOnclickListener {
                    dialog.dismiss()
                    sportDataView.controlView.setIsRecoverProgress(true)
                    sportDataView.controlView.setSportStatus(1)
                    viewModel.onSportContinue()
                })
            // Both buttons dismiss the dialog, so progress recovery is switched back on whichever
            // way it closes.
            dialog.setOnDismissListener {
                sportDataView.controlView.setIsRecoverProgress(true)
            }
        }
        mPhysicalUnknownDialog?.show()
    }

    /**
     * 释放相关资源
     */
    private fun releaseSomeResources() {
        // Releases the wake lock and stops the tone only if it is still playing. When sportEnd is
        // set, it also destroys the session card, clears settings and stops services once more.
        if (mWakeLock != null) {
            AppUtil.releaseWakeLock(mWakeLock!!)
        }
        if (arriveTargetMusic != null && arriveTargetMusic!!.isPlaying) {
            arriveTargetMusic!!.stop()
            arriveTargetMusic = null
        }

        if (sportEnd) {
            viewModel.getSportDetailPresenterCard()?.destroy()
            viewModel.clearSportSettings()
            stopAllService()
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_sport
    }

    /**
     * The value lists are filled lazily, but a new dialog is built on each tap, so no wheel
     * listeners from an earlier dialog remain.
     */
    private fun showTargetDialog() {
        prepareTargetData()
        createTargetDialog()
        dialogTarget?.show()
    }

    private fun createTargetDialog() {
        dialogTarget =
            NearBottomSheetDialog(this, com.lanmenix.iot.common.R.style.NXDefaultBottomSheetDialog)
        dialogTarget?.setContentView(R.layout.dialog_setting_sport_target)
        val mSetTargetCommitBt: TextView? =
            dialogTarget?.findViewById<TextView>(R.id.confirmTv)
        val mSetTargetCancelBt: TextView? =
            dialogTarget?.findViewById<TextView>(R.id.cancelTv)
        val mTxtTitle: TextView? =
            dialogTarget?.findViewById<TextView>(R.id.titleTv)
        mTxtTitle?.paint?.isFakeBoldText = true
        mSetTargetCommitBt?.setOnClickListener {
            dialogTarget?.dismiss()
            applyTargetSelection()
        }
        mSetTargetCancelBt?.setOnClickListener { dialogTarget?.dismiss() }

        //获取WheelView控件
        val leftWheelView =
            dialogTarget?.findViewById<WheelView<String>>(R.id.leftWheelView)
        val rightWheelView =
            dialogTarget?.findViewById<WheelView<TargetItem>>(R.id.rightWheelView)

        leftWheelView?.setResetSelectedPosition(true)
        rightWheelView?.setResetSelectedPosition(true)
        //Left wheel view data
        leftWheelView?.setData(mListTargetTypeShowText)
        // Positions 0 to 3 follow the order of the type names in prepareTargetData. Position 0
        // sets targetSportData to null, meaning no goal. The other positions take the item at the
        // right wheel's current index, using 0 when that wheel is missing.
        leftWheelView?.setOnItemSelectedListener { _, _, position ->
            when (position) {
                0 -> {
                    // No need to choose specific target value
                    rightWheelView?.setData(mListNormalTarget)
                    targetSportData = null
                }
                1 -> {
                    // Target distance value
                    rightWheelView?.setData(mListDistanceTarget)
                    targetSportData =
                        mListDistanceTarget[rightWheelView?.selectedItemPosition ?: 0]
                }
                2 -> {
                    // Target duration value
                    rightWheelView?.setData(mListTimeTarget)
                    targetSportData =
                        mListTimeTarget[rightWheelView?.selectedItemPosition ?: 0]
                }
                else -> {
                    // Target calorie value
                    rightWheelView?.setData(mListCalorieTarget)
                    targetSportData =
                        mListCalorieTarget[rightWheelView?.selectedItemPosition ?: 0]
                }
            }
        }

        //Right wheel view data
        rightWheelView?.setOnItemSelectedListener { _, item, _ ->
            targetSportData = item
        }
    }

    /**
     * A non-null choice saves the type and value and shows the styled label. A null choice clears
     * the settings and sets the type to 0, while targetValue keeps its previous number.
     */
    private fun applyTargetSelection() {
        //保存目标
        val mTargetSportData = targetSportData
        if (mTargetSportData != null) {
            targetType = mTargetSportData.targetType
            targetValue = mTargetSportData.targetValue
            viewModel.setSportSettings(targetType, targetValue)
            showTarget(buildTargetSb(mTargetSportData.showText))
        } else {
            viewModel.clearSportSettings()
            targetType = 0
            showTarget(null)
        }
    }

    /**
     * Builds "label value": the label gets the dark colour, the space and value get the accent
     * colour, and the whole text gets one absolute size. Example: the label followed by " 5" plus
     * the unit.
     */
    private fun buildTargetSb(showTarget: String): SpannableStringBuilder =
        SpannableStringBuilder().apply {
            append(getString(R.string.sport_target_n))
            val lastPos = length
            setSpan(
                ForegroundColorSpan(getResColor(R.color.color_d9000000)),
                0,
                lastPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(" $showTarget")
            setSpan(
                ForegroundColorSpan(getResColor(R.color.sport_color_3399ff)),
                lastPos,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val textSize = resources.getDimensionPixelSize(R.dimen.sw_dp_14)
            setSpan(AbsoluteSizeSpan(textSize), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    /**
     * 选择的目标，将目标信息显示在 layout 中
     *
     * @param spannableString 目标值
     */
    private fun showTarget(spannableString: SpannableStringBuilder?) {
        // The unit text is refreshed on every call. A null label leaves the earlier texts in
        // place, and only type 0 resets them.
        sportDataView.currTargetUnitTv.text =
            viewModel.getTargetUnitByKType(targetType, distUnit)
        sportDataView.currTargetUnitTv.visibility = View.VISIBLE
        if (spannableString != null) {
            targetView.setTargetTv.text = spannableString
            sportDataView.currentReachTargetTv.text = spannableString
            sportDataView.targetAndTypeLayout.visibility = View.VISIBLE
        }
        when (targetType) {
            // Converts a distance goal to the unit the progress and match code compare against. In
            // kilometres, 5 becomes 5000. In miles, the value is first converted to kilometres by
            // UnitUtil and then multiplied by 1000.
            1 -> targetStepDistance =
                if (distUnit == 1) (targetValue * 1000) else (UnitUtil.mileToKilometer(
                    targetValue.toFloat()
                ) * 1000).toInt()

            0 -> {
                targetView.setTargetTv.text = getString(R.string.set_goal)
                sportDataView.targetAndTypeLayout.visibility = View.GONE
            }

            // A duration goal hides the unit text; a calorie goal keeps it visible.
            2 -> sportDataView.currTargetUnitTv.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        linkMap?.onResume()
        // Rechecks the permission on every resume, so a grant made in system settings is picked up
        // when the user returns.
        refreshPermissionStatus()
    }

    /**
     * Cycling skips the check. A grant that appears while a session runs, and was absent before,
     * posts a command event to the services; then the snapshot and the step view are updated.
     */
    private fun refreshPermissionStatus() {
        // Ignore recognition permission when sport type is cycling.
        if (sportType == SportType.CYCLING) {
            return
        }
        val currentPermissionStatus = PermissionUtil.isActivityRecognitionGranted()
        LogUtil.debugAndSave(
            "currentRecognitionPermissionStatus : $currentPermissionStatus, isStartedSport: $isStartedSport, haveRecognitionPermission:$haveRecognitionPermission",
            LogPath.sportDir
        )
        if (isStartedSport && !haveRecognitionPermission && currentPermissionStatus) {
            EventBusHelper.post(CmdEvent(4105, 6))
        } else {
            LogUtil.debugAndSave(
                "post Event false: $haveRecognitionPermission",
                LogPath.sportDir
            )
        }
        haveRecognitionPermission = currentPermissionStatus
        if (sportDetailEntity != null && sportDetailEntity!!.detailDomain != null) {
            renderStep(sportDetailEntity!!.detailDomain)
        }
    }

    override fun onPause() {
        super.onPause()
        linkMap?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the map and releases the wake lock here too, because finishing by the back
        // button or the system does not go through releaseSomeResources.
        linkMap?.destroy()
        AppUtil.releaseWakeLock(mWakeLock)
        System.gc()
    }

    override fun onBackPressed() {
        // While a session exists on the card, the system back action is swallowed, so the session
        // must be stopped through the control view.
        if (viewModel.getSportDetailPresenterCard()?.getExtra("SPORT_STATUS") != null) {
            LogUtil.debugAndSave(
                "onBackPressed 运动状态不可以返回，必须停止后才可以返回>>>",
                LogPath.sportDir
            )
            return
        }
        super.onBackPressed()
    }

    /**
     * Each list is filled only while it is empty. Lists built with the distUnit of the first
     * dialog opening are reused for later openings.
     */
    private fun prepareTargetData() {
        if (mListTargetTypeShowText.isEmpty()) {
            mListTargetTypeShowText.add(getString(R.string.sport_no_target))
            mListTargetTypeShowText.add(getString(R.string.sport_distance))
            mListTargetTypeShowText.add(getString(R.string.sport_duration))
            mListTargetTypeShowText.add(getString(R.string.realme_common_cal))
        }

        //初始化值 目标类型（无目标、距离、时长、卡路里 ) 目标值
        if (mListNormalTarget.isEmpty()) {
            mListNormalTarget = viewModel.getNoTargetDataList().toMutableList()
        }
        if (mListDistanceTarget.isEmpty()) {
            mListDistanceTarget = viewModel.getDistanceTargetDataList(distUnit).toMutableList()
        }
        if (mListTimeTarget.isEmpty()) {
            mListTimeTarget = viewModel.getDurationTargetDataList(distUnit).toMutableList()
        }
        if (mListCalorieTarget.isEmpty()) {
            mListCalorieTarget = viewModel.getCaloriesTargetDataList(distUnit).toMutableList()
        }
    }

    /**
     * 申请忽略电池优化并获取WakeLock
     */
    private fun acquireWakeLock() {
        // The battery-optimisation request is shown once, and the stored flag prevents repeats.
        // The wake lock object is created once, but acquire runs on every call.
        val showTip = SPUtils.get("show_ignore_Battery_tip", true) as Boolean
        if (showTip && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtil.requestIgnoreBatteryOptimization(this)
            SPUtils.put("show_ignore_Battery_tip", false)
        }
        if (mWakeLock == null) {
            mWakeLock = AppUtil.acquireWakeLock(applicationContext)
        }
        mWakeLock?.acquire()
    }

    private fun requestRecognitionPermission(
        permissionHint: String,
        back: PermissionHelper.PermissionCallBack?
    ) {
        // Pairs the general sport-permission explanation with the caller's hint, so the request
        // shows why step data needs the permission; the callback runs when the request completes.
        val inform = PermissionInformUtils.Inform(
            resources.getString(
                R.string.sport_and_fitness_permisstion_use_illustrate
            ), permissionHint
        )
        mPermissionHelper.request(
            arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
            inform,
            back
        )
    }
}

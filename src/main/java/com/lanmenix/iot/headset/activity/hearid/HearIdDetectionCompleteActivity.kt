/*
 * Shows the result of a hearing test for one headset as a radar chart with left, right and gold
 * curves, and lets the user audition sound before and after processing, apply the result, rename
 * it or delete it. initData reads the device and detection record from the intent and either draws
 * the stored curves or asks the view model for the filter data. The view model answers through
 * LiveData that initView observes: curve packets, radar data sets, playback state and the outcome
 * of applying a record. Connection events from the event bus switch the buttons between connected
 * and disconnected layouts, and mFilterRequested decides whether an incoming curve packet redraws
 * the chart or only refreshes the saved data.
 */
package com.lanmenix.iot.headset.activity.hearid

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.heytap.nearx.uikit.widget.NearPopTipView
import com.heytap.nearx.uikit.widget.edittext.NearEditText
import com.heytap.nearx.uikit.widget.poplist.NearPopupListWindow
import com.heytap.nearx.uikit.widget.poplist.PopupListItem
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.databinding.ActivityHearIdDetectionCompleteBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DialogUtil
import com.lanmenix.iot.headset.utils.HearIdUtils
import com.lanmenix.iot.headset.utils.getHearIdDisplayName
import java.text.SimpleDateFormat
import java.util.Date

class HearIdDetectionCompleteActivity :
    BaseVmVbActivity<HearIdDetectionCompleteViewModel, ActivityHearIdDetectionCompleteBinding>() {

    private lateinit var mDevice: Device

    private var mDetectionInfo: HearIdDetectionInfo? = null

    /**
     * Read from the "just_detecting" extra, which defaults to true when it is absent; true hides
     * the rename and delete menu and, after applying, opens the list screen instead of returning a
     * result.
     */
    private var mJustDetecting = false

    /**
     * Left and right curve values; null until they come from the stored record or from a matching
     * packet, and both must be non-null before the chart is drawn.
     */
    private var mLeftData: List<Float>? = null

    private var mRightData: List<Float>? = null

    private var mFreqType: Int = 0

    /**
     * True while a filter command was sent for curves that are already on screen; the packet
     * observer then skips configureChart and the retry layout, so the chart is not drawn a second
     * time.
     */
    private var mFilterRequested = false

    private var mDialog: Dialog? = null

    private var mEditText: NearEditText? = null

    private lateinit var mPopupListWindow: NearPopupListWindow

    private var mDetectionId: Int = 0

    private var mDetectionParamsList: List<HearIdEnhanceInfo> = listOf()

    /**
     * -1 is the value that, for a stored record, makes initData send the filter command again; a
     * packet or the stored data may overwrite it.
     */
    private var mEnhanceType: Int = -1

    private var mConnected: Boolean = true

    /**
     * Shared by every button in onClick; cleared on each accepted click and set again 1500 ms
     * later.
     */
    private var mCanClick = true

    companion object

    private fun createViewModel() {
    }


    override fun initViews() {
        // All buttons use one handler, so they share a single click debounce.
        binding.btnAuditionBefore.setOnClickListener(this::onClick)
        binding.btnAuditionBehind.setOnClickListener(this::onClick)
        binding.buttonUsage.setOnClickListener(this::onClick)
        binding.buttonExit.setOnClickListener(this::onClick)
        binding.retryButton.setOnClickListener(this::onClick)
        binding.planTipsView.setOnClickListener(this::onClick)
        setSupportActionBar(binding.toolBar)
        binding.toolBar.setNavigationOnClickListener { finish() }
        initPopupMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The more menu is offered only for a saved record, not right after a test.
        if (!mJustDetecting) {
            menuInflater.inflate(R.menu.menu_device_main, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_more) {
            // The popup is anchored to the menu item's own view.
            mPopupListWindow.show(findViewById<View>(R.id.menu_more))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initData() {
        super.initData()
        val device = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as Device?
        mDetectionId = try {
            IntentUtils.getStringExtra(intent, "detection_id").toInt()
        } catch (ex: NumberFormatException) {
            HearIdUtils.nextAbsRandomInt()
        }
        mDetectionInfo =
            IntentUtils.getSerializableExtra(intent, "detection_info") as HearIdDetectionInfo?
        mJustDetecting = IntentUtils.getBooleanExtra(
            intent,
            "just_detecting", true
        )
        // mDevice is lateinit, so the method must return here before anything reads it; event bus
        // registration and the view model setup happen only for a valid device.
        if (device == null) {
            finish()
            return
        }
        mDevice = device
        viewModel.initData(device, this)
        // Sets the button layout before any drawing, using the manager's current connection state
        // rather than waiting for an event.
        setConnectState(HeadsetManager.getInstance().isDeviceConnected(mDevice))
        EventBusHelper.register(this)
        // Stored curves and settings are copied into fields only when the record carries a data
        // wrapper; otherwise the fields keep their defaults.
        mDetectionInfo?.let {
            it.mData?.let { data ->
                mLeftData = data.mFrequencyLeftCurveData
                mRightData = data.mFrequencyRightCurveData
                mFreqType = data.mFreqType
                mEnhanceType = data.mEnhanceType
                data.mHearingEnhancementList?.let { paramsList ->
                    mDetectionParamsList = paramsList
                }
            }
        }
        // Without a record or enhancement parameters nothing can be drawn or requested, so the
        // method stops after logging.
        if (mDetectionInfo == null || mDetectionParamsList.isEmpty()) {
            LogUtil.saveDebug("mDetectionInfo is null: ${mDetectionInfo == null}, mDetectionParamsList is empty : ${mDetectionParamsList.size}")
            return
        }
        // 初始化详情页面名称
        if (!mJustDetecting) {
            binding.detectionName.setText(mDetectionInfo?.getHearIdDisplayName())
        }
        LogUtil.saveVerbose("initData mLeftData = $mLeftData ")
        LogUtil.saveVerbose("initData mRightData = $mRightData ")
        // Missing curves: show the error layout and ask for the filter data; mFilterRequested is
        // false, so the answering packet will draw the chart.
        if (mLeftData == null || mRightData == null) {
            mFilterRequested = false
            binding.errorLayout.visibility = View.VISIBLE
            viewModel.getHearIdFilterData(mDetectionParamsList, mDetectionId)
        } else {
            binding.errorLayout.visibility = View.GONE
            createViewModel()
            configureChart()
            // 如果已保存数据（即所有情况除了实时检测）
            if (!mJustDetecting && mEnhanceType == -1) {
                mFilterRequested = true
                viewModel.sendHearIdFilterDataCommand(mDetectionParamsList, mDetectionId)
            }
        }
    }

    override fun initView() {
        // A null value means applying failed; otherwise the applied record is either shown in the
        // list screen or returned to the caller with RESULT_FIRST_USER.
        viewModel.appliedHearIdDetectionInfo.observe(this) {
            if (it == null) {
                ToastUtil.showPlainResource(LibApp.getAppContext(), R.string.headset_hear_id_apply_fail)
            } else {
                ToastUtil.showPlainResource(LibApp.getAppContext(), R.string.headset_hear_id_usage_success_tips)
                if (mJustDetecting) {
                    //如果是刚检测完直接使用，需要跳转到首页
                    openDetectionListInstance(it)
                } else {
                    val intent = Intent(this, HearIdDetectionListActivity::class.java)
                    intent.putExtra("detection_info", it)
                    setResult(RESULT_FIRST_USER, intent)
                    finish()
                }
            }
        }
        viewModel.radarCharInvalidateLiveData.observe(this) {
            binding.radarChart.invalidate()
        }
        // Only a true value changes the UI; false leaves the current layout as it is.
        viewModel.isShowEmptyLayoutLiveData.observe(this) {
            if (it) {
                showRetryLayout()
            }
        }
        viewModel.hearIdFreqPacketLiveData.observe(this) {
            // Packets for other uids are ignored, so an answer to another detection can never
            // replace these curves.
            if (mDetectionId == it.mUid) {
                mLeftData = it.mLeftFreqPacket
                mRightData = it.mRightFreqPacket
                mEnhanceType = it.mEnhanceType
                // An empty answer shows the retry layout only when this screen is waiting for
                // curves; after a background filter command the curves already on screen are kept.
                if (mLeftData == null || mRightData == null) {
                    if (!mFilterRequested) {
                        showRetryLayout()
                    }
                    return@observe
                }
                binding.errorLayout.visibility = View.INVISIBLE
                // The new curves are saved into the record before drawing, so renaming or applying
                // later works on the updated data.
                saveDetectionInfo()
                createViewModel()
                if (!mFilterRequested) {
                    configureChart()
                }
            }
        }
        // The first data set to arrive creates the chart's RadarData and later ones are appended
        // to it, so left, right and gold can come in any order; the animation starts after the set
        // is attached.
        viewModel.leftRadarDataSetLiveData.observe(this) {
            binding.radarChart.data.apply {
                val radarData = if (this == null) {
                    RadarData(it.first).also { data ->
                        LogUtil.saveVerbose("new " + "radarData , getDataSetCount = ${data.dataSetCount}")
                    }
                } else {
                    LogUtil.saveVerbose("before " + "radarData.addDataSet , getDataSetCount = ${this.dataSetCount}")
                    addDataSet(it.first)
                    LogUtil.saveVerbose("after " + "radarData.addDataSet , getDataSetCount = ${this.dataSetCount}")
                    this
                }
                binding.radarChart.setData(radarData)
            }
            updateLeftRadarData(it.first, it.second)
        }

        viewModel.rightRadarDataSetLiveData.observe(this) {
            binding.radarChart.data.apply {
                val radarData = if (this == null) {
                    RadarData(it.first)
                } else {
                    addDataSet(it.first)
                    this
                }
                binding.radarChart.setData(radarData)
            }
            updateRightRadarData(it.first, it.second)
        }

        viewModel.goldRadarDataSetLiveData.observe(this) {
            binding.radarChart.data.apply {
                val radarData = if (this == null) {
                    RadarData(it.first)
                } else {
                    addDataSet(it.first)
                    this
                }
                binding.radarChart.setData(radarData)
            }
            updateGoldRadarData(it.first, it.second)
        }

        // The before and after play buttons have matching observers: the pause icon plus the
        // looping indicator while playing, the play icon and a hidden indicator otherwise.
        viewModel.isBeforeAuditionPlayingLiveData.observe(this) {
            if (it) {
                binding.auditionBeforeImage.setImageResource(
                    R.drawable.realme_headset_ic_hear_id_pause
                )
                playIconAnimation(binding.beforePlayingIcon)
            } else {
                binding.auditionBeforeImage.setImageResource(R.drawable.realme_headset_ic_hear_id_play) //恢复使用指定播放图标
                stopIconAnimation(binding.beforePlayingIcon)
            }
        }

        viewModel.isBehindAuditionPlayingLiveData.observe(this) {
            if (it) {
                binding.auditionBehindImage.setImageResource(R.drawable.realme_headset_ic_hear_id_pause)
                playIconAnimation(binding.behindPlayingIcon)
            } else {
                binding.auditionBehindImage.setImageResource(R.drawable.realme_headset_ic_hear_id_play) //恢复使用指定播放图标
                stopIconAnimation(binding.behindPlayingIcon)
            }
        }
    }

    /**
     * Any earlier run is stopped and its callbacks cleared so repeated calls do not stack restart
     * callbacks; from API 23 the callback restarts the drawable at each end, so it loops, while
     * older versions play it once.
     */
    private fun playIconAnimation(iconView: ImageView) {
        (iconView.drawable as? AnimatedVectorDrawable)?.let { drawable: AnimatedVectorDrawable ->
            drawable.stop()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.clearAnimationCallbacks()
                drawable.registerAnimationCallback(object :
                    Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        (drawable as? AnimatedVectorDrawable)?.start()
                    }
                })
            }
            drawable.start()
        }
        iconView.visibility = View.VISIBLE
    }

    /**
     * Callbacks are cleared along with stopping, otherwise the loop from playIconAnimation would
     * start the drawable again.
     */
    private fun stopIconAnimation(iconView: ImageView) {
        (iconView.drawable as? AnimatedVectorDrawable)?.let { drawable: AnimatedVectorDrawable ->
            drawable.stop()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.clearAnimationCallbacks()
            }
        }
        iconView.visibility = View.GONE
    }

    private fun initPopupMenu() {
        mPopupListWindow = NearPopupListWindow(this).apply {
            val list = ArrayList<PopupListItem>()
            list.add(PopupListItem(getString(R.string.rename), true))
            list.add(
                PopupListItem(getString(com.lanmenix.iot.common.R.string.realme_common_timer_delete_str), true)
            )
            setItemList(list)
        }
        mPopupListWindow.setDismissTouchOutside(true)
        // The click positions match the order of the list above: 0 is rename and 1 is delete, so
        // reordering the items means changing this when as well.
        mPopupListWindow.setOnItemClickListener { _, _, positionChild, _ ->
            mPopupListWindow.dismiss()
            when (positionChild) {
                0 -> {
                    showRenameDialog()
                }
                1 -> {
                    showDeleteDialog()
                }
            }
        }
    }

    private fun showRenameDialog() {
        // The dialog and its edit text are built once and reused; later calls only show the dialog
        // again.
        if (mDialog == null) {
            mDialog = DialogUtil.createRenameDialog(this) {
                val newName = mEditText?.text.toString().trim()
                // A blank name after trimming keeps the dialog open and changes nothing; a valid
                // name is saved through the view model and shown at once.
                if (!TextUtils.isEmpty(newName)) {
                    mDialog?.dismiss()
                    mDetectionInfo?.let {
                        it.mTempName = newName
                        viewModel.saveDetectionData(it)
                        binding.detectionName.text = newName
                    }
                }
            }
            mEditText = mDialog?.findViewById(R.id.et_input_box)
        }
        if (mDialog?.isShowing == false) {
            mDialog?.show()
        }
        // Each time the dialog opens, the field gets focus, the keyboard is forced up, and the
        // text is reset to the current display name.
        mEditText?.let {
            it.requestFocus()
            mDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            it.setText(mDetectionInfo?.getHearIdDisplayName())
        }
    }

    private fun showDeleteDialog() {
        // This screen deletes nothing itself; on confirmation it hands the record back to the
        // caller with result code 2 and closes.
        DialogUtil.createConfirmDialog(this) { _: View? ->
            val intent = Intent()
            intent.putExtra("detection_info", mDetectionInfo)
            setResult(2, intent)
            finish()
        }.show()
    }

    private fun openDetectionListInstance(hearIdDetectionInfo: HearIdDetectionInfo) {
        val intent = Intent(this, HearIdDetectionListActivity::class.java)
        // With FLAG_ACTIVITY_SINGLE_TOP a list screen already on top of the task is reused instead
        // of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("detection_info", hearIdDetectionInfo)
        intent.putExtra("KEY_DEVICE", mDevice)
        startActivity(intent)
        finish()
    }

    /**
     * Shows the empty view with the retry button and hides the progress view.
     */
    private fun showRetryLayout() {
        binding.errorEmpty.visibility = View.VISIBLE
        binding.progressLayout.visibility = View.GONE
    }

    /**
     * Connected state hides the exit button and tips, enables use and audition, and asks the
     * manager for the device state; disconnected state does the reverse and stops any playing
     * audition.
     */
    private fun setConnectState(connected: Boolean) {
        LogUtil.saveVerbose("setConnectStateChanged $connected")
        mConnected = connected
        binding.buttonExit.visibility = if (connected) View.GONE else View.VISIBLE
        binding.buttonUsage.isEnabled = connected
        binding.topTips.visibility = if (connected) View.GONE else View.VISIBLE
        binding.auditionBeforeImage.isEnabled = mConnected
        binding.auditionBeforeText.isEnabled = mConnected
        binding.auditionBehindImage.isEnabled = mConnected
        binding.auditionBehindText.isEnabled = mConnected
        (binding.buttonUsage.layoutParams as LinearLayout.LayoutParams).let {
            if (connected) {
                it.setMargins(
                    resources.getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_46).toInt(),
                    0,
                    resources.getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_46).toInt(),
                    0
                )
                HeadsetManager.getInstance().requestDeviceState(mDevice)
            } else {
                it.setMargins(
                    resources.getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_8).toInt(),
                    0,
                    0,
                    0
                )
                viewModel.stopAllAudition()
            }
        }
    }

    private fun configureChart() {
        binding.webAreaView.run {
            setWebLineWidth(resources.getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_1))
            setColor(ContextCompat.getColor(this@HearIdDetectionCompleteActivity, R.color.color_0D000000))
            // The background web gets one spoke per frequency key point, so it lines up with the
            // radar entries.
            setXAxisCount(HearIdDetectionCompleteViewModel.getFeqKeyPoints().size)
        }
        binding.radarChart.run {
            description = null
            setDrawWeb(false)
            // The chart is turned by -30 degrees and accepts no touch, so it only displays.
            rotation = -30f
            setTouchEnabled(false)
            setNoDataText(null)
            cornerRadius = 4f
            xAxis.apply {
                setDrawLabels(true)
                textSize = 12f
                labelRotationAngle = 0f
                textColor =
                    ContextCompat.getColor(this@HearIdDetectionCompleteActivity, com.lanmenix.iot.common.R.color.forty_tran)
                // Axis labels are kept on but always formatted as an empty string, which leaves
                // the label space without showing text.
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return ""
                    }
                }
            }
            yAxis.apply {
                axisMinimum = 0f
                // A fixed 0 to 10 range keeps the scale equal across results instead of adapting
                // to each curve.
                axisMaximum = 10f
                maxWidth = resources.getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_180)
                minWidth = resources.getDimension(com.lanmenix.iot.common.R.dimen.sw_dp_180)
                disableGridDashedLine()
                setLabelCount(10, true)
                spaceTop = 2f
                spaceBottom = 0f
                setDrawLabels(false)
                setDrawGridLines(false)
                setDrawAxisLine(false)
            }
            legend.apply {
                isEnabled = false
            }
        }
        binding.radarChart.visibility = View.VISIBLE
        // Drawing a line makes the view model post a radar data set, which reaches the observers
        // in initView; the chart therefore has to be set up before these calls.
        mLeftData?.let { viewModel.drawDetectionLine(it, true, mFreqType) }
        mRightData?.let { viewModel.drawDetectionLine(it, false, mFreqType) }
    }

    private fun updateLeftRadarData(set: RadarDataSet, list: List<RadarEntry>) {
        // The set's fill alpha is captured before the animation so each Float step scales from it;
        // for example a fill alpha of 100 at 0.5 gives 50.
        val fillAlpha = set.fillAlpha
        HearIdUtils.startLeftInAnimator(set, list, { value ->
            when (value) {
                is MutableList<*> ->  {
                    set.color = 0x7F38D7D5
                    set.values = value as MutableList<RadarEntry?>
                    binding.radarChart.invalidate()
                }
                is Float -> {
                    // The stroke alpha is the Float times 127.5, truncated; 1.0 gives 127 and 0.5
                    // gives 63.
                    set.setColor(0x7F38D7D5, (value * 127.5f).toInt())
                    set.fillAlpha = (value * fillAlpha).toInt()
                    binding.radarChart.invalidate()
                }
            }
        })

    }

    private fun updateRightRadarData(set: RadarDataSet, list: List<RadarEntry>) {
        val fillAlpha = set.fillAlpha
        HearIdUtils.startRightInAnimator(set, list, { value ->
            when (value) {
                is MutableList<*> -> {
                    set.color = 0x7F007AFF
                    set.values = value as MutableList<RadarEntry?>
                    binding.radarChart.invalidate()
                }
                is Float -> {
                    set.setColor(0x7F007AFF, (value * 127.5f).toInt())
                    set.fillAlpha = (value * fillAlpha).toInt()
                    binding.radarChart.invalidate()
                }
                else -> {
                    viewModel.setGoldLineChartData()
                }
            }
        })
    }

    private fun updateGoldRadarData(set: RadarDataSet, list: List<RadarEntry>) {
        // In the before mode the gold curve is not animated; the view model data is reset and the
        // method returns.
        if (viewModel.isModeBefore()) {
            viewModel.resetData(false)
            LogUtil.saveVerbose("startGoldInAnimator is mode_before return")
            return
        }
        val fillAlpha = set.fillAlpha
        HearIdUtils.startGoldInAnimator(set, list, viewModel.mStartGoldEntry, { value ->
            when (value) {
                is MutableList<*> -> {
                    set.values = value as MutableList<RadarEntry?>
                    binding.radarChart.invalidate()
                }
                is Float -> {
                    // Unlike the left and right curves, the gold stroke fades over the full alpha
                    // range: 1.0 gives 255.
                    set.setColor(HearIdDetectionCompleteViewModel.getGoldLineStrokeColor(), (value * 255).toInt())
                    set.fillAlpha = (value * fillAlpha).toInt()
                    binding.radarChart.invalidate()
                }
            }
        })
    }

    private fun saveDetectionInfo() {
        // With no record from the intent, a new one is created from the detection id, the device
        // MAC and the current time.
        if (mDetectionInfo == null) {
            mDetectionInfo = HearIdDetectionInfo(
                "$mDetectionId",
                "",
                "",
                mDevice.mac,
                System.currentTimeMillis(),
                "",
                null
            )
        }
        mDetectionInfo?.let { info ->
            if (TextUtils.isEmpty(info.mName)) {
                val time = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date())
                info.mName = time
            }
            info.mData?.let { data ->
                if (data.mFrequencyLeftCurveData == null || data.mFrequencyRightCurveData == null || data.mHearingEnhancementList == null) {
                    info.mData = HearIdDetectionDataWrapper(
                        mDetectionParamsList,
                        mEnhanceType,
                        0,
                        2,
                        mLeftData,
                        mRightData
                    )
                } else if (mLeftData != null && mRightData != null) {
                    data.mFrequencyLeftCurveData = mLeftData
                    data.mFrequencyRightCurveData = mRightData
                    data.mEnhanceType = mEnhanceType
                }
            } ?: run {
                info.mData = HearIdDetectionDataWrapper(
                    mDetectionParamsList,
                    mEnhanceType,
                    0,
                    2,
                    mLeftData,
                    mRightData
                )
            }
            viewModel.saveDetectionData(info)
        }
    }

    override fun handleMessage(message: BaseMessage<*>?) {
        // Only events whose data is a Device with this screen's MAC count: type 108 sets the
        // connected state and type 10910 the disconnected one, and other types are ignored.
        when (message?.type) {
            108 -> {
                if (message?.data is Device) {
                    if (TextUtils.equals((message.data as Device).mac, mDevice.mac)) {
                        setConnectState(true)
                    }
                }
            }
            10910 -> {
                if (message?.data is Device) {
                    if (TextUtils.equals((message.data as Device).mac, mDevice.mac)) {
                        setConnectState(false)
                    }
                }
            }
        }
    }

    fun onClick(view: View) {
        // The debounce applies before the button is known, so even a click that then returns for a
        // lost connection blocks all buttons for 1500 ms.
        if (!mCanClick){
            LogUtil.saveDebug("can not click ,return")
            return
        }
        mCanClick = false
        ThreadUtil.runOnMainThreadDelayed({
            mCanClick = true
        },1500)
        when (view.id) {
            R.id.btn_audition_before -> {
                if (!mConnected) return
                // Both audition buttons need RECORD_AUDIO granted and viewModel.mLeastOneInEar
                // set; otherwise a wear tip toast is shown and nothing plays.
                mPermissionHelper.request(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                    if (!viewModel.mLeastOneInEar) {
                        showToast(getString(R.string.headset_hear_id_audition_no_wear_tips))
                    } else {
                        viewModel.auditionBeforeClick()
                    }
                }
            }

            R.id.btn_audition_behind -> {
                if (!mConnected) return
                mPermissionHelper.request(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                    if (!viewModel.mLeastOneInEar) {
                        showToast(getString(R.string.headset_hear_id_audition_no_wear_tips))
                    } else {
                        // Only the after audition is given the enhancement parameters.
                        viewModel.auditionBehindClick(mDetectionParamsList)
                    }
                }
            }

            R.id.button_usage -> {
                if (!mConnected) return
                viewModel.useDetectionInfo(mDetectionInfo)
            }

            R.id.button_exit -> finish()
            R.id.retry_button -> {
                // The flag is cleared so the answering packet draws the chart or shows the retry
                // layout again if it is still empty.
                mFilterRequested = false
                binding.errorEmpty.visibility = View.GONE
                viewModel.getHearIdFilterData(mDetectionParamsList, mDetectionId)
            }

            R.id.plan_tips_view -> {
                showPlanTips(view)
            }

            else -> {
                // do no thing
            }
        }
    }

    private fun showPlanTips(view: View) {
        NearPopTipView(window).apply {
            setContent(getString(R.string.headset_hear_id_gold_line_tips))
            setDismissOnContentClick(true)
            setContentTextColor(com.lanmenix.iot.common.R.color.grey)
            setShowArrow(true)
        }.show(view)
    }

    override fun onStop() {
        super.onStop()
        // Stops playback when the screen is no longer visible, so no audition keeps playing in the
        // background.
        viewModel.stopAllAudition()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Stopping both indicators here also removes their restart callbacks, so the animations do
        // not keep looping.
        stopIconAnimation(binding.beforePlayingIcon)
        stopIconAnimation(binding.behindPlayingIcon)
    }
}

/*
 * Shows the result of one golden hearing detection for a headset and lets the user audition,
 * apply, rename or delete it. initData reads the device, id and detection from the intent. When
 * all curve data is present it draws the radar chart at once; otherwise createViewModel asks the
 * view model to fetch the missing filter and ear-scan data. View model LiveData drive everything
 * after that: packet observers fill in and save the detection, radar observers add left, right and
 * gold sets to one chart and animate them, and playback flags swap icons. EventBus connection
 * events enable or disable the actions.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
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
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.activity.hearid.HearIdDetectionCompleteViewModel
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.databinding.ActivityHearIdDetectionCompleteBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DialogUtil
import com.lanmenix.iot.headset.utils.HearIdUtils
import com.lanmenix.iot.headset.utils.getHearIdDisplayName
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import com.lanmenix.iot.common.R as CommonR

class GoldenHearIdDetectionCompleteActivity :
    BaseVmVbActivity<GoldenHearIdDetectionCompleteViewModel, ActivityHearIdDetectionCompleteBinding>() {

    /**
     * Set only when initData finds all required extras; every later use assumes it is set.
     */
    private lateinit var mDevice: Device
    /**
     * Comes from the just_detecting extra and defaults to true. When true there is no options
     * menu, and applying opens the detection list instead of returning a result.
     */
    private var justDetecting = false
    /**
     * Frequency type taken from the stored detection data and passed to drawDetectionLine; it
     * stays 0 when the detection has no data.
     */
    private var freqType = 0
    /**
     * True while a filter command sent from initData is pending. While it is true, the packet
     * observers neither redraw the chart nor show the retry view.
     */
    private var filterRequested = false
    /**
     * Created on the first rename and reused afterwards, together with its input box.
     */
    private var renameDialog: Dialog? = null
    private var nameEditText: NearEditText? = null
    private lateinit var mPopupListWindow: NearPopupListWindow
    /**
     * -1 means the enhance type is not known yet. It is filled from stored data or from a hear-id
     * filter packet.
     */
    private var enhanceType = -1
    /**
     * Mirrors the last connection state; the audition and usage clicks do nothing while it is
     * false.
     */
    private var connected = true

    companion object {}

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!justDetecting) {
            menuInflater.inflate(R.menu.menu_device_main, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The popup anchors on the menu item's view, which only exists once the menu has been
     * inflated, that is when justDetecting is false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_more) {
            mPopupListWindow.show(findViewById<View>(R.id.menu_more))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * All six buttons go through onClick, so they share its debounce.
     */
    override fun initViews() {
        binding.toolBar.title = getString(R.string.headset_golden_hearing)
        binding.btnAuditionBefore.setOnClickListener { v: View -> onClick(v) }
        binding.btnAuditionBehind.setOnClickListener { v: View -> onClick(v) }
        binding.buttonUsage.setOnClickListener { v: View -> onClick(v) }
        binding.buttonExit.setOnClickListener { v: View -> onClick(v) }
        binding.retryButton.setOnClickListener { v: View -> onClick(v) }
        binding.planTipsView.setOnClickListener { v: View -> onClick(v) }
        setSupportActionBar(binding.toolBar)
        // Toolbar navigation closes the screen directly.
        binding.toolBar.setNavigationOnClickListener { finish() }
        initPopupWindow()
    }

    override fun initData() {
        super.initData()
        val intent = intent
        val device = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as Device?
        val detectionId = IntentUtils.getStringExtra(intent, "detection_id")
        // A detection_id that is not an integer is replaced by a new random id, so the screen
        // still has a uid to match packets against.
        try {
            viewModel.mDetectionId = detectionId.toInt()
        } catch (e: NumberFormatException) {
            LogUtil.saveDebug("init mDetectionId exception !! generate new id ")
            viewModel.mDetectionId = HearIdUtils.nextAbsRandomInt()
        }
        LogUtil.saveVerbose("golden complete init  mDetectionId = " + viewModel.mDetectionId)
        viewModel.mDetectionInfo = IntentUtils.getSerializableExtra(
            intent,
            "detection_info"
        ) as HearIdDetectionInfo?
        justDetecting = IntentUtils.getBooleanExtra(intent, "just_detecting", true)
        LogUtil.saveVerbose("golden complete init mDetectionInfo = " + GsonUtil.toJson(viewModel.mDetectionInfo) + " ")
        LogUtil.saveVerbose("golden complete init mJustDetect = $justDetecting ")
        // If any of these is null, the screen shows an error toast and closes.
        if (device != null && viewModel.mDetectionInfo != null
            && viewModel.mEnhanceInfoList != null && viewModel.mEarScanResultData != null
        ) {
            this.mDevice = device
            viewModel.initData(device, this)
            viewModel.mCurrentUseDetectionInfo = IntentUtils.getSerializableExtra(
                intent,
                "CURRENT_USE_DETECTING_INFO"
            ) as HearIdDetectionInfo?
            LogUtil.saveVerbose("golden complete init mCurrentUseDetectionInfo = " + viewModel.mCurrentUseDetectionInfo + " ")
            // Applies the current connection state before registering with EventBus, which only
            // reports later changes.
            setConnectStateChanged(HeadsetManager.getInstance().isDeviceConnected(this.mDevice))
            EventBusHelper.register(this)
            // When the detection has no data, freqType and enhanceType keep their defaults of 0
            // and -1.
            if (viewModel.mDetectionInfo?.mData != null) {
                freqType = viewModel.mDetectionInfo!!.mData!!.mFreqType
                enhanceType = viewModel.mDetectionInfo!!.mData!!.mEnhanceType
            }
            binding.detectionName.text = viewModel.mDetectionInfo?.getHearIdDisplayName()
            // With complete curve and sampling data the chart is drawn immediately; otherwise the
            // error layout shows and the missing data is fetched.
            if (viewModel.mLeftData != null && viewModel.mRightData != null
                && viewModel.mEarScanLeftData != null && viewModel.mEarScanRightData != null
                && viewModel.mSamplingFrequency != null
            ) {
                binding.errorLayout.visibility = View.GONE
                initEnhancementDescribeTip()
                inflaterGraphView()
                // An unknown enhance type needs a filter command. filterRequested then keeps the
                // packet observers from drawing the chart a second time.
                if (enhanceType == -1) {
                    filterRequested = true
                    viewModel.sendHearIdFilterDataCommand(
                        viewModel.mEnhanceInfoList!!,
                        viewModel.mDetectionId
                    )
                }
            } else {
                filterRequested = false
                binding.errorLayout.visibility = View.VISIBLE
                createViewModel()
            }

        } else {
            LogUtil.saveDebug("golden complete init param exception !! finish")
            ToastUtil.showInAppResource(R.string.voca_common_error_07)
            finish()
        }
    }

    /**
     * Events match the device by MAC rather than by Device equality. Type 108 marks it connected,
     * 10910 marks it disconnected, and other types are ignored.
     */
    override fun handleMessage(baseMessage: BaseMessage<*>?) {
        if (baseMessage == null) {
            return
        }
        when (baseMessage.type) {
            108 -> if (baseMessage.data is Device) {
                val connectedDevice = baseMessage.data as Device
                if (TextUtils.equals(connectedDevice.mac, mDevice.mac)) {
                    setConnectStateChanged(true)
                }
            }
            10910 -> if (baseMessage.data is Device) {
                val disconnectedDevice = baseMessage.data as Device
                if (TextUtils.equals(disconnectedDevice.mac, mDevice.mac)) {
                    setConnectStateChanged(false)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Shared by all buttons. A tap turns it off and it turns back on 1500 ms later, so a second
     * tap on any button within 1.5 s is dropped and logged.
     */
    private var clickEnable = true

    fun onClick(view: View) {
        if (!clickEnable) {
            LogUtil.saveDebug("can not click ,return")
            return
        }
        clickEnable = false
        ThreadUtil.runOnMainThreadDelayed({ clickEnable = true }, 1500)
        when (view.id) {
            // Audition buttons need a connection, and playback runs inside the permission helper's
            // callback for the record-audio request.
            R.id.btn_audition_before -> if (connected) {
                mPermissionHelper.request(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                    playBeforeAudition()
                }
            }
            R.id.btn_audition_behind -> if (connected) {
                mPermissionHelper.request(arrayOf(Manifest.permission.RECORD_AUDIO)) {
                    playBehindAudition()
                }
            }
            R.id.button_usage -> if (connected) {
                viewModel.useDetectionInfo(viewModel.mDetectionInfo)
            }
            R.id.button_exit -> finish()
            // Clearing filterRequested lets arriving packets draw the chart, or show the retry
            // view, again.
            R.id.retry_button -> {
                filterRequested = false
                binding.errorEmpty.visibility = View.GONE
                createViewModel()
            }
            R.id.plan_tips_view -> {
                showTipView(view)
            }
            else -> {
            }
        }
    }

    /**
     * Plays only when the view model reports at least one earbud in the ear; otherwise a wear hint
     * toast is shown.
     */
    private fun playBeforeAudition() {
        if (!viewModel.mLeastOneInEar) {
            showToast(getString(R.string.headset_hear_id_audition_no_wear_tips))
        } else {
            viewModel.auditionBeforeClick()
        }
    }

    private fun playBehindAudition() {
        if (!viewModel.mLeastOneInEar) {
            showToast(getString(R.string.headset_hear_id_audition_no_wear_tips))
        } else {
            // The enhance list was checked non-null in initData before this screen could show its
            // buttons.
            viewModel.auditionBehindClick(viewModel.mEnhanceInfoList!!)
        }
    }

    /**
     * Requests only what is missing. Hear-id filter data is fetched when either side curve is
     * null, and ear-scan data when either ear-scan curve or the sampling frequency is null. The
     * timeout call is always made.
     */
    private fun createViewModel() {
        if (viewModel.mLeftData == null || viewModel.mRightData == null) {
            viewModel.getHearIdFilterData(viewModel.mEnhanceInfoList!!, viewModel.mDetectionId)
        }
        if (viewModel.mEarScanLeftData == null || viewModel.mEarScanRightData == null
            || viewModel.mSamplingFrequency == null
        ) {
            viewModel.getEarScanFilterData(mDevice, viewModel.mDetectionId, viewModel.mEarScanResultData)
        }
        viewModel.getDataTimeOut()
    }

    override fun createObserver() {
        // A null value means applying failed. On success, a just-finished detection opens the
        // list, while one opened from the list goes back to it with result code 1 and the
        // detection.
        viewModel.appliedHearIdDetectionInfo.observe(this) { hearIdDetectionInfo ->
            if (hearIdDetectionInfo == null) {
                ToastUtil.showPlainResource(LibApp.getContext(), R.string.headset_hear_id_apply_fail)
            } else {
                ToastUtil.showPlainResource(LibApp.getContext(), R.string.headset_hear_id_usage_success_tips)
                if (justDetecting) {
                    openDetectionList(hearIdDetectionInfo)
                } else {
                    val data = Intent(
                        this@GoldenHearIdDetectionCompleteActivity,
                        GoldenHearIdDetectionListActivity::class.java
                    )
                    data.putExtra("detection_info", hearIdDetectionInfo as Serializable)
                    setResult(1, data)
                    finish()
                }
            }
        }
        viewModel.radarCharInvalidateLiveData.observe(this) { binding.radarChart.invalidate() }
        // Only true shows the retry view; false leaves the current layout as it is.
        viewModel.isShowEmptyLayoutLiveData.observe(this) { isEmpty ->
            if (isEmpty) {
                showRetryView()
            }
        }
        // Ignores packets for any other detection id. Writes the ear-scan curves and sampling
        // frequency into the detection's data when the detection has data.
        viewModel.earFreqPacketLiveData.observe(this) { earScanFilterPacket ->
            if (viewModel.mDetectionId == earScanFilterPacket.mUid) {
                if (viewModel.mDetectionInfo?.mData != null) {
                    viewModel.mDetectionInfo!!.mData!!.mLeftEarScanFrequencyCurveData =
                        earScanFilterPacket.mLeftFreqPacket
                }
                if (viewModel.mDetectionInfo?.mData != null) {
                    viewModel.mDetectionInfo!!.mData!!.mRightEarScanFrequencyCurveData =
                        earScanFilterPacket.mRightFreqPacket
                }
                if (viewModel.mDetectionInfo?.mData != null) {
                    viewModel.mDetectionInfo!!.mData!!.mSamplingFrequency = earScanFilterPacket.mSamplingFrequency
                }
                LogUtil.saveVerbose("on earScanFilter mSamplingFrequency = " + viewModel.mSamplingFrequency)
                // With both side curves and both ear-scan curves present, the detection is saved
                // and the tip refreshed. The chart is drawn here only if no filter command is
                // pending.
                if (viewModel.mLeftData != null && viewModel.mRightData != null
                    && viewModel.mEarScanLeftData != null && viewModel.mEarScanRightData != null
                ) {
                    binding.errorLayout.visibility = View.INVISIBLE
                    prepareDetectionInfo()
                    initEnhancementDescribeTip()
                    if (!filterRequested) {
                        inflaterGraphView()
                    }
                } else {
                    // While data is still missing, the retry view appears unless a filter command
                    // is pending.
                    if (!filterRequested) {
                        showRetryView()
                    }
                }
            }
        }
        // For a matching id, stores the hear-id curves and enhance type. The enhance type is also
        // copied into the activity field so that the tip and the saved data use it.
        viewModel.hearIdFreqPacketLiveData.observe(this) { hearIdFilterPacket ->
            if (viewModel.mDetectionId == hearIdFilterPacket.mUid) {
                if (viewModel.mDetectionInfo?.mData != null) {
                    viewModel.mDetectionInfo!!.mData!!.mFrequencyLeftCurveData =
                        hearIdFilterPacket.mLeftFreqPacket
                }
                if (viewModel.mDetectionInfo?.mData != null) {
                    viewModel.mDetectionInfo!!.mData!!.mFrequencyRightCurveData =
                        hearIdFilterPacket.mRightFreqPacket
                }
                if (viewModel.mDetectionInfo?.mData != null) {
                    viewModel.mDetectionInfo!!.mData!!.mEnhanceType = hearIdFilterPacket.mEnhanceType
                }
                enhanceType = hearIdFilterPacket.mEnhanceType
                if (viewModel.mLeftData != null && viewModel.mRightData != null
                    && viewModel.mEarScanLeftData != null && viewModel.mEarScanRightData != null
                    && viewModel.mSamplingFrequency != null
                ) {
                    binding.errorLayout.visibility = View.INVISIBLE
                    prepareDetectionInfo()
                    initEnhancementDescribeTip()
                    if (!filterRequested) {
                        inflaterGraphView()
                    }
                } else {
                    if (!filterRequested) {
                        showRetryView()
                    }
                }
            }
        }
        // Left, right and gold sets all go into one RadarData. The first delivery creates it and
        // later ones are appended, so the set count grows with each delivery.
        viewModel.leftRadarDataSetLiveData.observe(this) { resultPair ->
            var radarData: RadarData? = binding.radarChart.data
            if (null == radarData) {
                radarData = RadarData(resultPair.first)
                LogUtil.saveVerbose("new radarData , getDataSetCount = ${radarData.dataSetCount}")
            } else {
                LogUtil.saveVerbose("before radarData.addDataSet , getDataSetCount = ${radarData.dataSetCount}")
                radarData.addDataSet(resultPair.first)
                LogUtil.saveVerbose("after radarData.addDataSet , getDataSetCount = ${radarData.dataSetCount}")
            }
            binding.radarChart.data = radarData
            animateLeftRadarSet(resultPair.first, resultPair.second)
        }
        viewModel.rightRadarDataSetLiveData.observe(this) { resultPair ->
            val radarData: RadarData? = when (val data = binding.radarChart.data) {
                null -> RadarData(resultPair.first)
                else -> {
                    data.addDataSet(resultPair.first)
                    data
                }
            }
            binding.radarChart.data = radarData
            animateRightRadarSet(resultPair.first, resultPair.second)
        }
        viewModel.goldRadarDataSetLiveData.observe(this) { resultPair ->
            val radarData: RadarData? = when (val data = binding.radarChart.data) {
                null -> RadarData(resultPair.first)
                else -> {
                    data.addDataSet(resultPair.first)
                    data
                }
            }
            binding.radarChart.data = radarData
            animateGoldRadarSet(resultPair.first, resultPair.second)
        }
        // While playing, the pause icon and the looping wave animation show; when playback stops,
        // the play icon returns and the wave is hidden.
        viewModel.isBeforeAuditionPlayingLiveData.observe(this) { beforePlaying ->
            if (beforePlaying) {
                binding.auditionBeforeImage.setImageResource(R.drawable.realme_headset_ic_hear_id_pause)
                playAnimation(binding.beforePlayingIcon)
            } else {
                binding.auditionBeforeImage.setImageResource(R.drawable.realme_headset_ic_hear_id_play)
                stopIconAnimation(binding.beforePlayingIcon)
            }
        }
        viewModel.isBehindAuditionPlayingLiveData.observe(this) { behindPlaying ->
            if (behindPlaying) {
                binding.auditionBehindImage.setImageResource(R.drawable.realme_headset_ic_hear_id_pause)
                playAnimation(binding.behindPlayingIcon)
            } else {
                binding.auditionBehindImage.setImageResource(R.drawable.realme_headset_ic_hear_id_play)
                stopIconAnimation(binding.behindPlayingIcon)
            }
        }
    }

    /**
     * Clearing old callbacks before registering one leaves a single restart callback, so the
     * animation loops from its end; below Android M it plays once. When the drawable is not an
     * AnimatedVectorDrawable, the view is only made visible.
     */
    private fun playAnimation(imageView: ImageView) {
        val drawable = imageView.drawable
        if (drawable is AnimatedVectorDrawable) {
            drawable.stop()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.clearAnimationCallbacks()
                drawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        if (drawable is AnimatedVectorDrawable) {
                            drawable.start()
                        }
                    }
                })
            }
            drawable.start()
        }
        imageView.visibility = View.VISIBLE
    }

    /**
     * Also drops the restart callback so the loop cannot resume; onDestroy calls it again for both
     * icons.
     */
    private fun stopIconAnimation(imageView: ImageView) {
        val drawable = imageView.drawable
        if (drawable is AnimatedVectorDrawable) {
            drawable.stop()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.clearAnimationCallbacks()
            }
        }
        imageView.visibility = View.GONE
    }

    /**
     * The description id comes from the stored data, then from restored usage data when that is 0.
     * If it is still 0 and the enhance type is known, an id is generated asynchronously, written
     * into the detection and saved.
     */
    private fun initEnhancementDescribeTip() {
        if (null != viewModel.mDetectionInfo && null != viewModel.mDetectionInfo!!.mData) {
            val per = viewModel.mDetectionInfo!!.mData!!
            viewModel.mEnhanceTypeDecId = per.mEnhanceDesId
            if (viewModel.mEnhanceTypeDecId == 0) {
                viewModel.mEnhanceTypeDecId = viewModel.getUsageRestoreData(viewModel.mDetectionInfo!!.uid)
            }
            LogUtil.saveVerbose("initEnhancementDescribeTip, enhanceTypeDec = " + viewModel.mEnhanceTypeDecId + ", enhanceType: " + enhanceType)

            // A description id of 0 together with an enhance type of -1 leaves the tip unchanged.
            if (viewModel.mEnhanceTypeDecId != 0) {
                val describeTip =
                    EnhanceDataUtils.getDescribe(viewModel.mEnhanceTypeDecId, true)
                showDescribeTip(describeTip)
            } else if (enhanceType != -1) {
                EnhanceDataUtils.generateEnhanceId(enhanceType, viewModel.mDetectionInfo) { resId ->
                    viewModel.mEnhanceTypeDecId = resId!!
                    LogUtil.saveVerbose("initEnhancementDescribeTip, enhanceTypeDec = $resId")
                    val describeTip =
                        EnhanceDataUtils.getDescribe(viewModel.mEnhanceTypeDecId, true)
                    showDescribeTip(describeTip)
                    viewModel.mDetectionInfo!!.mData!!.mEnhanceDesId = viewModel.mEnhanceTypeDecId
                    viewModel.saveDetectionData(viewModel.mDetectionInfo!!)
                }
            }

        }
    }

    /**
     * The tip is replaced only when the describe text, the type name and the intro are all
     * non-empty; otherwise the previous text stays.
     */
    private fun showDescribeTip(enhanceTypeTipStr: String) {
        if (!TextUtils.isEmpty(enhanceTypeTipStr)) {
            val typeText =
                EnhanceDataUtils.getFrequencyName(enhanceType)
            // 获取 增强类型文字名字 例如 超级维

            val desInfoText =
                EnhanceDataUtils.getIntro(viewModel.mEnhanceTypeDecId)
            // 增强描述 例如 有效保护听力的同时提升高频部分

            if (!TextUtils.isEmpty(typeText) && !TextUtils.isEmpty(desInfoText)) {
                val span: Spannable = buildTipSpan(typeText, enhanceTypeTipStr, desInfoText)
                binding.enhanceDesText.setText(span)
                binding.enhanceDesText.gravity = Gravity.START
            }
        }
    }

    /**
     * Formats the template with the name, describe text and intro, then colors each of the three
     * pieces blue. Span positions come from indexOf, which finds the first occurrence of each
     * piece in the formatted text.
     */
    private fun buildTipSpan(nameText: String, enhanceTypeTipStr: String, describeText: String): SpannableString {
        val tipTemplate = resources.getString(R.string.headset_golden_hearing_tip)
        val tip = java.lang.String.format(tipTemplate, nameText, enhanceTypeTipStr, describeText)
        val span = SpannableString(tip)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@GoldenHearIdDetectionCompleteActivity, R.color.color_blue)
            }
        }, tip.indexOf(enhanceTypeTipStr), tip.indexOf(enhanceTypeTipStr) + enhanceTypeTipStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        //类型名字
        val indexTo = tip.indexOf(nameText)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@GoldenHearIdDetectionCompleteActivity, R.color.color_blue)
            }
        }, indexTo, indexTo + nameText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        //描述
        val indexTo1 = tip.indexOf(describeText)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@GoldenHearIdDetectionCompleteActivity, R.color.color_blue)
            }
        }, indexTo1, indexTo1 + describeText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * Item 0 opens the rename dialog and item 1 the delete confirmation; the popup closes before
     * either runs.
     */
    private fun initPopupWindow() {
        mPopupListWindow = NearPopupListWindow(this)
        val items: MutableList<PopupListItem?> = ArrayList()
        items.add(PopupListItem(getString(R.string.rename), true))
        items.add(
            PopupListItem(
                getString(CommonR.string.realme_common_timer_delete_str),
                true
            )
        )
        mPopupListWindow.setItemList(items)
        mPopupListWindow.setDismissTouchOutside(true)
        mPopupListWindow.setOnItemClickListener { adapterView, view, i, l ->
            mPopupListWindow.dismiss()
            when (i) {
                0 -> {
                    showRenameDialog()
                }
                1 -> {
                    showDeleteConfirm()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Each time it opens, the current display name is put in the box, the box is focused and the
     * soft keyboard is requested.
     */
    private fun showRenameDialog() {
        if (null == renameDialog) {
            renameDialog = DialogUtil.createRenameDialog(this) { v -> onRenameConfirmed(v) }
            nameEditText = renameDialog?.findViewById(R.id.et_input_box)
        }
        if (null != renameDialog && !renameDialog!!.isShowing) {
            renameDialog!!.show()
        }
        if (null != nameEditText) {
            nameEditText?.requestFocus()
            //显示软键盘
            renameDialog?.window
                ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            nameEditText?.setText(viewModel.mDetectionInfo?.getHearIdDisplayName())
        }
    }

    /**
     * A name that is blank after trimming leaves the dialog open and changes nothing. Otherwise
     * the name goes into mTempName, is saved and is shown.
     */
    private fun onRenameConfirmed(view: View) {
        val editName = nameEditText?.text.toString().trim()
        if (TextUtils.isEmpty(editName)) {
            return
        }
        renameDialog?.dismiss()
        val detectionInfo = viewModel.mDetectionInfo
        if (null != detectionInfo) {
            detectionInfo.mTempName = editName
            viewModel.saveDetectionData(detectionInfo)
            binding.detectionName.setText(editName)
        }
    }

    /**
     * On confirmation the detection goes back to the caller with result code 2, distinct from code
     * 1 used after applying.
     */
    private fun showDeleteConfirm() {
        DialogUtil.createConfirmDialog(this) { _: View? ->
            val data = Intent()
            data.putExtra("detection_info", viewModel.mDetectionInfo as Serializable?)
            setResult(2, data)
            finish()
        }.show()
    }

    /**
     * SINGLE_TOP lets a list activity already on top receive the intent instead of a new copy
     * being created; this screen then closes.
     */
    private fun openDetectionList(hearIdDetectionInfo: HearIdDetectionInfo) {
        val intent = Intent(
            this,
            GoldenHearIdDetectionListActivity::class.java
        )
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("detection_info", hearIdDetectionInfo as Serializable)
        intent.putExtra("KEY_DEVICE", mDevice as Serializable)
        startActivity(intent)
        finish()
    }

    private fun showRetryView() {
        binding.errorEmpty.visibility = View.VISIBLE
        binding.progressLayout.visibility = View.GONE
    }

    /**
     * 连接变化状态
     */
    private fun setConnectStateChanged(connect: Boolean) {
        // The flag set here also gates the audition and usage clicks in onClick.
        LogUtil.saveVerbose("setConnectStateChanged $connect")
        connected = connect
        binding.buttonExit.visibility = if (connect) View.GONE else View.VISIBLE
        binding.buttonUsage.isEnabled = connect
        binding.topTips.visibility = if (connect) View.GONE else View.VISIBLE
        binding.auditionBeforeImage.isEnabled = connected
        binding.auditionBeforeText.isEnabled = connected
        binding.auditionBehindImage.isEnabled = connected
        binding.auditionBehindText.isEnabled = connected
        val buttonUsageLP = binding.buttonUsage.layoutParams as LinearLayout.LayoutParams
        // When connected, the usage button gets sw_dp_46 margins on both sides and the device
        // state is re-requested. When disconnected, it gets only a sw_dp_8 left margin beside the
        // now visible exit button, and any audition playing is stopped.
        if (connected) {
            buttonUsageLP.setMargins(
                resources.getDimension(CommonR.dimen.sw_dp_46).toInt(), 0,
                resources.getDimension(CommonR.dimen.sw_dp_46).toInt(), 0
            )
            HeadsetManager.getInstance().requestDeviceState(mDevice)
        } else {
            buttonUsageLP.setMargins(resources.getDimension(CommonR.dimen.sw_dp_8).toInt(), 0, 0, 0)
            viewModel.stopAllAudition()
        }
    }

    /**
     * 画图
     */
    private fun inflaterGraphView() {
        binding.webAreaView.setWebLineWidth(resources.getDimension(CommonR.dimen.sw_dp_1))
        binding.webAreaView.setColor(ContextCompat.getColor(this, R.color.color_0D000000))
        // The web background gets one axis per frequency key point from
        // HearIdDetectionCompleteViewModel.
        val x_count = HearIdDetectionCompleteViewModel.getFeqKeyPoints().size
        binding.webAreaView.setXAxisCount(x_count)
        binding.radarChart.setDescription(null)
        binding.radarChart.setDrawWeb(false)
        // With its own web hidden and touch disabled, the chart draws only the data shapes over
        // webAreaView.
        binding.radarChart.rotation = -30f
        binding.radarChart.setTouchEnabled(false)
        binding.radarChart.setNoDataText(null)
        binding.radarChart.setCornerRadius(4f)

        val xAxis = binding.radarChart.xAxis
        xAxis.setDrawLabels(true)
        xAxis.textSize = 12f
        xAxis.labelRotationAngle = 0f
        xAxis.textColor = ContextCompat.getColor(this, CommonR.color.forty_tran)
        // Every x label formats to an empty string, so no outer labels show even though label
        // drawing is on.
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                //外部 的显示标签
                return ""
            }
        })

        val yAxis = binding.radarChart.yAxis
        // A fixed 0 to 10 range with all y-axis decorations hidden scales every data set the same
        // way on each draw.
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 10f
        yAxis.maxWidth = resources.getDimension(CommonR.dimen.sw_dp_180)
        yAxis.minWidth = resources.getDimension(CommonR.dimen.sw_dp_180)
        yAxis.disableGridDashedLine()
        yAxis.setLabelCount(10, true)
        yAxis.spaceTop = 2f
        yAxis.spaceBottom = 0f
        yAxis.setDrawLabels(false)
        yAxis.setDrawGridLines(false)
        yAxis.setDrawAxisLine(false)

        binding.radarChart.legend.isEnabled = false
        binding.radarChart.visibility = View.VISIBLE
        // Each side is drawn only when both its hear-id curve and its ear-scan curve exist.
        if (viewModel.mLeftData != null && viewModel.mEarScanLeftData != null) {
            viewModel.drawDetectionLine(
                viewModel.mLeftData!!,
                viewModel.mEarScanLeftData,
                true, freqType
            )
        }
        if (viewModel.mRightData != null && viewModel.mEarScanRightData != null) {
            viewModel.drawDetectionLine(
                viewModel.mRightData!!,
                viewModel.mEarScanRightData,
                false, freqType
            )
        }
    }

    /**
     * Callback values are either a list of entries for the next frame or a Float that scales
     * opacity. For example, 0.5 gives a stroke alpha of (127.5 × 0.5).toInt() = 63 and a fill
     * alpha of half the value captured before the animation started.
     */
    private fun animateLeftRadarSet(
        dataSet: RadarDataSet,
        boundsList: List<RadarEntry>
    ) {
        val alpha: Int = dataSet.fillAlpha
        HearIdUtils.startLeftInAnimator(dataSet, boundsList) {
            if (it is MutableList<*>) {
                dataSet.color = 0x7F38D7D5
                dataSet.setValues(it as MutableList<RadarEntry>)
                binding.radarChart.invalidate()
            } else if (it is Float) {
                dataSet.setColor(0x7F38D7D5, (127.5f * it).toInt())
                dataSet.fillAlpha = ((alpha * it).toInt())
                binding.radarChart.invalidate()
            }

        }

    }

    private fun animateRightRadarSet(
        dataSet: RadarDataSet,
        boundsList: List<RadarEntry>
    ) {
        val alpha: Int = dataSet.fillAlpha
        // Works like the left animation with its own color. Any callback value that is neither a
        // list nor a Float starts the gold data set, so the gold shape follows the right one.
        HearIdUtils.startRightInAnimator(dataSet, boundsList) {
            if (it is MutableList<*>) {
                dataSet.color = 0x7F007AFF
                dataSet.setValues(it as MutableList<RadarEntry>)
                binding.radarChart.invalidate()
            } else {
                if (it is Float) {
                    dataSet.setColor(0x7F007AFF, (127.5f * it).toInt())
                    dataSet.fillAlpha = ((alpha * it).toInt())
                    binding.radarChart.invalidate()
                } else {
                    viewModel.setGoldLineChartData()
                }
            }

        }

    }

    /**
     * In before mode the gold set is not animated; the view model data is reset instead.
     */
    private fun animateGoldRadarSet(
        dataSet: RadarDataSet,
        boundsList: List<RadarEntry>
    ) {
        // before 模式下不播放动画，直接重置数据
        if (viewModel.isModeBefore()) {
            viewModel.resetData(false)
            LogUtil.saveVerbose("startGoldInAnimator is mode_before return")
            return
        }

        val alpha: Int = dataSet.fillAlpha
        HearIdUtils.startGoldInAnimator(dataSet, boundsList, viewModel.mStartGoldEntry) {
            if (it is MutableList<*>) {
                dataSet.setValues(it as MutableList<RadarEntry>)
                binding.radarChart.invalidate()
            } else if (it is Float) {
                // Stroke alpha scales over the full 255 range; for example, 0.4 gives 102.
                val color: Int = HearIdDetectionCompleteViewModel.getGoldLineStrokeColor()
                dataSet.setColor(color, (255 * it).toInt())
                //需要 保留自身 alpha值， 画时与 金耳朵的 alpha值 相乘
                dataSet.fillAlpha = ((alpha * it).toInt())
                binding.radarChart.invalidate()
            }

        }

    }

    /**
     * Creates a detection when none exists; a detection without a name is named with the current
     * time in yyyy/MM/dd HH:mm form. If its data already holds all four curves, they are
     * overwritten with the view model's values; otherwise a new data wrapper is built from them.
     * Either way the detection is saved, and the sampling frequency must be non-null here.
     */
    private fun prepareDetectionInfo() {
        if (null == viewModel.mDetectionInfo) {
            viewModel.mDetectionInfo = HearIdDetectionInfo(
                viewModel.mDetectionId.toString(), "", "",
                mDevice.mac, System.currentTimeMillis(), "", null
            )
        }
        val detectionInfo = viewModel.mDetectionInfo
        if (detectionInfo != null) {
            if (TextUtils.isEmpty(detectionInfo.mName)) {
                val format: SimpleDateFormat =
                    SimpleDateFormat("yyyy/MM/dd HH:mm")
                val dateStr: String = format.format(Date())
                detectionInfo.mName = dateStr
            }
            if (detectionInfo.mData != null
                && detectionInfo.mData!!.mFrequencyLeftCurveData != null
                && detectionInfo.mData!!.mFrequencyRightCurveData != null
                && detectionInfo.mData!!.mLeftEarScanFrequencyCurveData != null
                && detectionInfo.mData!!.mRightEarScanFrequencyCurveData != null
            ) {
                val data = detectionInfo.mData
                if (data != null) {
                    data.mFrequencyLeftCurveData = viewModel.mLeftData
                    data.mFrequencyRightCurveData = viewModel.mRightData
                    data.mEnhanceType = enhanceType
                    data.mLeftEarScanFrequencyCurveData = viewModel.mEarScanLeftData
                    data.mRightEarScanFrequencyCurveData = viewModel.mEarScanRightData
                    data.mSamplingFrequency = viewModel.mSamplingFrequency!!
                }
            } else {
                detectionInfo.mData =
                    HearIdDetectionDataWrapper(
                        viewModel.mEnhanceInfoList, enhanceType, 0, 2,
                        viewModel.mLeftData, viewModel.mRightData
                    )
                detectionInfo.mData!!.mLeftEarScanFrequencyCurveData = viewModel.mEarScanLeftData
                detectionInfo.mData!!.mRightEarScanFrequencyCurveData = viewModel.mEarScanRightData
                detectionInfo.mData!!.mSamplingFrequency = viewModel.mSamplingFrequency!!
            }
            viewModel.saveDetectionData(detectionInfo)
        }
    }

    /**
     * Shows the gold line tip anchored on the tapped view; tapping the tip's content closes it.
     */
    private fun showTipView(view: View) {
        val nearPopTipView = NearPopTipView(window)
        val showText = getString(R.string.headset_hear_id_gold_line_tips)
        nearPopTipView.setContent(showText)
        nearPopTipView.setDismissOnContentClick(true)
        nearPopTipView.setContentTextColor(CommonR.color.grey)
        nearPopTipView.setShowArrow(true)
        nearPopTipView.show(view)
    }

    /**
     * Leaving the foreground stops any audition that is playing.
     */
    override fun onStop() {
        super.onStop()
        viewModel.stopAllAudition()
    }

    /**
     * After the base destroy runs, unregisters from EventBus and stops both playing-icon loops.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        stopIconAnimation(binding.beforePlayingIcon)
        stopIconAnimation(binding.behindPlayingIcon)
    }
}

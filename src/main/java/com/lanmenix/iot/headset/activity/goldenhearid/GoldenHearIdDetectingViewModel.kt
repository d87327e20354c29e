/*
 * Runs a step-by-step hearing detection session for one headset. initData stores the device and
 * ear-scan result, builds twelve left/right tasks, starts a one-second timeout ticker and
 * registers three HeadsetManager callbacks, which onCleared removes again. A seekbar picks a node
 * from DETECT_VALUE, and switchCurrentNodeInfo sends that node with the current task's role and
 * dbType, while getNextTaskInfo and getPrevTask move through the tasks. createDetectionRecord
 * builds mDetectionInfo, the callbacks fill its data wrapper as packets arrive, and the record is
 * saved once checkDataComplete sees every field. Every LiveData update uses postValue, since the
 * Rx ticker and the callbacks may run off the main thread.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus
import com.lanmenix.iot.headset.contract.bean.EarScanResultOut
import com.lanmenix.iot.headset.contract.bean.EarScanStatus
import com.lanmenix.iot.headset.contract.bean.HeadsetRole
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.ICommonCallback
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback
import com.lanmenix.iot.headset.contract.callback.IHearIdInfoCallback
import com.lanmenix.iot.headset.data.HearIdDetectionInfoRepository
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils
import com.lanmenix.iot.headset.utils.HearIdUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class GoldenHearIdDetectingViewModel : BaseViewModel() {
    companion object {

        const val WAITING_TIME = 5000
        const val DELAY_TO_START_DETECTING = 500
        const val TIMER_TASK_PERIOD = 1000
        const val DETECTION_OVER_TIME = 120
        /**
         * Equals DETECT_VALUE[DEFAULT_INDEX], so resetDetectionValues puts the node and the
         * seekbar index back on the same entry: -25 at index 10.
         */
        const val START_DETECTION_VALUE = -25
        const val WAITING_TIME_SWITCH_NODE = 50
        /**
         * Minimum gap in milliseconds between node sends from onProgressChanged; drag events that
         * arrive sooner are dropped.
         */
        const val PROGRESS_POST_INTERVAL = 350L

        /**
         * Twenty-five nodes spread over a 0–100 seekbar split into 24 sections: progress 0 gives
         * -120, 50 gives index 12 (-19), and 100 gives index 24 (17).
         */
        val DETECT_VALUE = listOf(
            -120, -88, -55, -52, -49, -45, -41, -38, -35, -30, -25, -22,
            -19, -15, -11, -8, -5, -1, 3, 5, 7, 10, 13, 15, 17
        )

        /**
         * Values that getDetectResultValue may return. Each one also appears in DETECT_VALUE,
         * which the nearest-value search walks.
         */
        private val RESULT_VALUE = listOf(
            -55, -49, -41, -35, -25, -19, -11, -5, 3, 7, 13, 17
        )

        const val FORMAT_TIME_STR = "yyyy/MM/dd HH:mm"
        const val GET_FILTER_DATA_WAIT_TIME = 500

        const val GET_EAR_SCAN_FILTER_DATA_WAIT_TIME = 500
        const val DEFAULT_MAX_PROGRESS = 100
        const val DEFAULT_INDEX = 10

    }

    /**
     * Seconds counted since the timer started or since the last resetAwaitTime. It is read and
     * written only inside synchronized(this), because the interval ticks on an Rx scheduler
     * thread.
     */
    private var mAwaitTime = 0

    /**
     * Set by initData and read by most HeadsetManager calls and by onCleared, so initData must run
     * first.
     */
    private lateinit var mDevice: Device
    var mEarScanResult: EarScanResultOut? = null
    var mEarScanFilter: HearIdFreqPacket? = null

    /**
     * While this is null, both seekbar handlers return without sending anything.
     */
    var mCurrentDetectionTaskInfo: DetectionTaskInfo? = null
    var mTaskInfoList: MutableList<DetectionTaskInfo> = mutableListOf()
    var mNumTaskInfo = 0
    /**
     * Starts at -1, so the first getNextTaskInfo lands on 0. It can move past either end of the
     * list when the step methods return null.
     */
    var mCurrentDetectIndex = -1
    /**
     * Used as the record id, as the uid that incoming frequency packets must match, and in the
     * enhance and pause commands.
     */
    var mRandomId: Int = 0
    /**
     * Null until createDetectionRecord runs; the callbacks fill in data only after the record
     * exists.
     */
    var mDetectionInfo: HearIdDetectionInfo? = null
    var mTimeOutDisposable: Disposable? = null
    var mBtnClickable = true
    var mCurrentNode = START_DETECTION_VALUE
    val mDetectingInfoMap: MutableMap<String, HearIdEnhanceInfo> = mutableMapOf()
    val mDetectingInfoList = mutableListOf<HearIdEnhanceInfo>()

    /**
     * 默认 刻度值滑动到10
     */
    var mCurrentChooseIndex = DEFAULT_INDEX

    private var lastPostTime: Long = 0L

    /**
     * Posted both by the wear-status callback and by notify codes 5 and 6, so whichever source
     * posts last sets the value.
     */
    val isWearEarbudsLiveData = MutableLiveData<Boolean>()
    val mProgressLiveData = MutableLiveData<Int>()
    val mExitDetectionLiveData = MutableLiveData<Boolean>()
    val mNoisyTipsLiveData = MutableLiveData<Boolean>()
    val mAudioTipsLiveData = MutableLiveData<Boolean>()

    private val mEarBudsWearStatusCallback = object : IEarBudsWearStatusCallback {

        override fun onEarBudsWearStatusCallback(device: Device, list: List<EarBudsWearStatus>) {
            isWearEarbudsLiveData.postValue(DeviceUtils.isAllEarBudsInEar(list))
        }

    }

    /**
     * Registered in initData for EarScanStatus; the cast expects only that type to arrive here.
     */
    private val mEarScanCallback = object : ICommonCallback<Any> {
        override fun onQueryCallback(device: Device, data: Any) {
            handleEarScanStatus(device, data as EarScanStatus)
        }

        fun handleEarScanStatus(device: Device, data: EarScanStatus) {
            data.apply {
                // A scan result is attached to the record only once createDetectionRecord has set
                // mDetectionInfo and its mData.
                if (isResult && scanResultOut != null) {
                    LogUtil.saveVerbose("mEarScanCallback scanResultOut ")
                    mEarScanResult = scanResultOut
                    mDetectionInfo?.mData?.earScanResult = scanResultOut
                    checkDataCompleteAndSave(mDetectionInfo)
                } else if (isFilter && mFreqPacket != null) {
                    mEarScanFilter = mFreqPacket
                    if (mDetectionInfo != null && mDetectionInfo!!.mData != null) {
                        LogUtil.saveVerbose("mEarScanCallback ear scan mFreqPacket")
                        val dataWrapper = mDetectionInfo!!.mData
                        dataWrapper!!.mLeftEarScanFrequencyCurveData = mEarScanFilter!!.mLeftFreqPacket
                        dataWrapper.mRightEarScanFrequencyCurveData = mEarScanFilter!!.mRightFreqPacket
                        dataWrapper.mSamplingFrequency = mEarScanFilter!!.mSamplingFrequency
                        checkDataCompleteAndSave(mDetectionInfo)
                    }
                }
            }

        }

    }

    private val mHearIdInfoCallback = object : IHearIdInfoCallback {
        override fun onHearIdDetectionInfoCallback(device: Device, info: HearIdDetectionInfo) {

        }

        override fun onHearIdFreqPacketCallback(
            device: Device,
            info: HearIdFreqPacket
        ) {
            // Packets from another MAC, or with a uid other than mRandomId, are ignored.
            if (mDevice.mac == device.mac && info.mUid == mRandomId) {
                if (mDetectionInfo == null) {
                    LogUtil.saveVerbose("onHearIdFilterData mDetectionInfo null !!! ,return ")
                    return
                }
                mDetectionInfo?.apply {
                    // If a wrapper already exists, the curves and types are written into it;
                    // otherwise a new wrapper is built around mDetectingInfoList, with 0 as its
                    // third argument.
                    val dataTemp = mData?.also {
                        it.mEnhanceType = info.mEnhanceType
                        it.mFreqType = info.mFreqType
                        it.mFrequencyLeftCurveData = info.mLeftFreqPacket
                        it.mFrequencyRightCurveData = info.mRightFreqPacket
                    } ?: HearIdDetectionDataWrapper(
                        mDetectingInfoList,
                        info.mEnhanceType,
                        0,
                        info.mFreqType,
                        info.mLeftFreqPacket,
                        info.mRightFreqPacket
                    )
                    mData = dataTemp
                }


                LogUtil.debugCallerAndSave("receive mLeftFreqPacket left---> " + info.mLeftFreqPacket, LogPath.headsetDir)
                LogUtil.debugCallerAndSave("receive mRightFreqPacket right---> " + info.mRightFreqPacket, LogPath.headsetDir)
                // Either this packet or an ear-scan status can be the last missing piece, so each
                // arrival checks completeness and saves if the record is complete.
                checkDataCompleteAndSave(mDetectionInfo)
            }
        }

        override fun onHearIdNotifyStatusCallback(device: Device, status: HearIdNotifyStatus) {
            if (mDevice.mac == device.mac) {
                handleHearIdDetectionNotify(status.hearIdProtectionStatus)
            }

        }

    }

    /**
     * Saves only a record that is still incomplete; a complete record is saved by
     * checkDataCompleteAndSave instead. A null record reaches saveDetectionRecord, which does
     * nothing with it.
     */
    fun forceSaveDetectionRecord(detectionInfo: HearIdDetectionInfo?) {
        if (!checkDataComplete(detectionInfo)) {
            LogUtil.saveVerbose("forceSaveDetectionRecord detectionInfo not Complete , forceSaveDetectionRecord")
            saveDetectionRecord(detectionInfo)
        }
    }

    private fun checkDataCompleteAndSave(detectionInfo: HearIdDetectionInfo?) {
        if (checkDataComplete(detectionInfo)) {
            LogUtil.saveVerbose("checkDataComplete detectionInfo Complete , saveDetectionRecord")
            saveDetectionRecord(detectionInfo)
        }
    }

    /**
     * True only when mData is a wrapper that has an ear-scan result with result data, both
     * ear-scan curves, both frequency curves and the enhancement list. A null record gives false,
     * and every check logs the record as JSON.
     */
    private fun checkDataComplete(detectionInfo: HearIdDetectionInfo?) = (detectionInfo?.run {
        with(mData) {
            this is HearIdDetectionDataWrapper
                &&
                this.earScanResult != null
                && this.earScanResult!!.resultData != null
                && this.mLeftEarScanFrequencyCurveData != null
                && this.mRightEarScanFrequencyCurveData != null
                && this.mFrequencyLeftCurveData != null
                && this.mFrequencyRightCurveData != null
                && this.mHearingEnhancementList != null
        }

    } ?: false)
        .also {
            LogUtil.saveVerbose("checkDataComplete isComplete = $it  , detectionInfo = ${GsonUtil.toJson(detectionInfo)}")
        }

    /**
     * Expected once per view model: mTaskInfoList is appended to rather than cleared, and the
     * timer and callbacks are registered again on each call.
     */
    fun initData(device: Device, earScanResultOut: EarScanResultOut) {
        mDevice = device
        mEarScanResult = earScanResultOut
        initTaskInfo()
        startTimer()
        HeadsetManager.getInstance()
            .addEarBudsWearStatusCallback(mDevice, mEarBudsWearStatusCallback)
        HeadsetManager.getInstance()
            .addHearIdInfoCallback(mDevice, mHearIdInfoCallback)
        HeadsetManager.getInstance()
            .addCommonCallback(mDevice, EarScanStatus::class.java, mEarScanCallback)
    }

    /**
     * Integer division truncates; for example, progress 37 with 24 sections gives 888/100 = 8,
     * which is node -35.
     */
    private fun getIndexBySeekbarProgress(progress: Int, sectionCount: Int): Int {
        return progress * sectionCount / DEFAULT_MAX_PROGRESS
    }

    /**
     * The reverse mapping, also truncated: index 10 of 24 sections gives 1000/24 = 41.
     * sectionCount must not be zero.
     */
    fun getSeekbarProgressByIndex(index: Int, sectionCount: Int): Int {
        return index * DEFAULT_MAX_PROGRESS / sectionCount
    }

    /**
     * Called while dragging. It sends the node under the thumb, without resetting the timeout or
     * pausing first.
     */
    fun onProgressChanged(progress: Int) {
        if (mCurrentDetectionTaskInfo == null) {
            LogUtil.saveDebug("onProgressChanged current task is null, return")
            return
        }
        val postTime = System.currentTimeMillis()
        if (postTime - lastPostTime < PROGRESS_POST_INTERVAL) {
            return
        }
        lastPostTime = postTime
        mCurrentChooseIndex = getIndexBySeekbarProgress(progress, DETECT_VALUE.size - 1)
        mCurrentNode = DETECT_VALUE[mCurrentChooseIndex]
        switchCurrentNodeInfo(mCurrentDetectionTaskInfo!!)
    }

    /**
     * Not throttled, so the release position is sent even if the last drag event was dropped. It
     * also restarts the timeout count and sends the pause command before the new node.
     */
    fun onStopTrackingTouch(progress: Int) {
        if (mCurrentDetectionTaskInfo == null) {
            LogUtil.saveDebug("current task is null, return")
            return
        }
        mCurrentChooseIndex = getIndexBySeekbarProgress(progress, DETECT_VALUE.size - 1)
        val node = DETECT_VALUE[mCurrentChooseIndex]
        resetAwaitTime()

        mCurrentNode = node
        pauseCurrentNode()
        switchCurrentNodeInfo(mCurrentDetectionTaskInfo!!)

    }

    /**
     * Joins both values with a bar; for example, getKey(1, 3) gives "1|3".
     */
    fun getKey(deviceType: Int, dbType: Int) = "$deviceType|$dbType"

    /**
     * A value already in RESULT_VALUE is returned unchanged; any other value gets the nearest
     * member. The comparison is strict, so ties keep the lower entry: -22 is 3 away from both -25
     * and -19 and gives -25, while -120 gives -55.
     */
    fun getDetectResultValue(currentNode: Int): Int {
        if (RESULT_VALUE.contains(currentNode)) {
            LogUtil.saveVerbose("getDetectResultValue = $currentNode")
            return currentNode
        }
        // The search starts at a gap of 120, so an input 120 or more away from every result value,
        // such as 200, is returned as is.
        var leastDiff = Math.abs(DETECT_VALUE[0])
        var targetNode = currentNode
        DETECT_VALUE.forEach {
            val diff = Math.abs(it - currentNode)
            if (diff < leastDiff && RESULT_VALUE.contains(it)) {
                leastDiff = diff
                targetNode = it
            }
        }
        LogUtil.saveVerbose("getDetectResultValue , currentNode = $currentNode; targetNode = $targetNode")
        return targetNode
    }

    fun resumeDetection() {
        mCurrentDetectionTaskInfo?.let {
            switchCurrentNodeInfo(it)
        }
    }

    /**
     * Maps each status code to one LiveData post. Values outside 1–9 change nothing.
     */
    private fun handleHearIdDetectionNotify(status: Int) {
        LogUtil.debugAndSave("handleHearIdDetectionNotify status: $status", LogPath.headsetDir)
        // status codes reported by the headset during detection
        when (status) {
            1, 3 -> mAudioTipsLiveData.postValue(true)
            2, 4 -> mAudioTipsLiveData.postValue(false)

            5 -> isWearEarbudsLiveData.postValue(false)

            6 -> isWearEarbudsLiveData.postValue(true)

            // Ends the session through the same LiveData that the timeout uses.
            7 -> mExitDetectionLiveData.postValue(true)

            8 -> mNoisyTipsLiveData.postValue(true)

            9 -> mNoisyTipsLiveData.postValue(false)

            else -> {}
        }
    }

    /**
     * Creates a new record with mRandomId, the current time as text and in epoch milliseconds, and
     * the MAC. It replaces any earlier record, along with data already attached to it.
     */
    fun createDetectionRecord(
        type: Int,
        leftData: MutableList<Float>?,
        rightData: MutableList<Float>?,
        enhanceType: Int,
        earScanResultOut: EarScanResultOut?
    ) {
        // Formatted with a new formatter on each call, using the default locale and time zone.
        val formatStr = SimpleDateFormat(FORMAT_TIME_STR).format(Date())
        mDetectionInfo = HearIdDetectionInfo(
            mRandomId.toString(),
            formatStr,
            "",
            mDevice.mac,
            System.currentTimeMillis(),
            "",
            HearIdDetectionDataWrapper(
                mDetectingInfoList,
                enhanceType,
                0,
                type,
                leftData,
                rightData,
                earScanResultOut
            )
        ).also {
            LogUtil.saveVerbose("createDetectionRecord mDetectingInfoList = ${GsonUtil.toJson(mDetectingInfoList)}")
            LogUtil.saveVerbose("createDetectionRecord mDetectionInfo = ${GsonUtil.toJson(it)}")
        }
    }

    /**
     * Ignores null. Otherwise it sets a local index derived from the records already stored for
     * this MAC, then uploads and saves through the repository without observing the result.
     */
    private fun saveDetectionRecord(detectionInfo: HearIdDetectionInfo?) {
        LogUtil.saveVerbose("GoldenHearIdDetectingViewModel saveDetectionData ${GsonUtil.toJson(detectionInfo)}")

        detectionInfo?.apply {
            mLocalIndex = HearIdUtils.generateLocalIndex(
                HearIdDetectionInfoRepository.getInstance().getDetectionInfoList(mDevice.mac),
                detectionInfo
            )
            HearIdDetectionInfoRepository.getInstance().uploadAndSaveDetectionInfo(detectionInfo)
                .subscribe()
        }
    }


    /**
     * Index 0–5 is the left ear with dbType 1 to 6, and index 6–11 is the right ear with the same
     * six values.
     */
    private fun initTaskInfo() {


        val dbNodes = intArrayOf(1, 2, 3, 4, 5, 6)

        for (i in 0..5) {//L
            mTaskInfoList.add(DetectionTaskInfo(HeadsetRole.LEFT_EAR, dbNodes[i]))
        }
        for (i in 0..5) {//R
            mTaskInfoList.add(DetectionTaskInfo(HeadsetRole.RIGHT_EAR, dbNodes[i]))
        }
        mNumTaskInfo = mTaskInfoList.size
    }


    /**
     * Posts the task index, not a percentage. The starting -1 is reported as 0, and no upper bound
     * is applied.
     */
    fun computeProgress() {

        val progress = if (mCurrentDetectIndex < 0) 0 else mCurrentDetectIndex

        mProgressLiveData.postValue(progress)
    }

    fun resetDetectionValues() {
        mCurrentChooseIndex = DEFAULT_INDEX
        mCurrentNode = START_DETECTION_VALUE
    }

    /**
     * Pre-increments the index: from -1, the first call returns task 0, and the thirteenth returns
     * null and leaves the index at 12.
     */
    fun getNextTaskInfo(): DetectionTaskInfo? {
        if (mTaskInfoList.isEmpty()) {
            return null
        }
        ++mCurrentDetectIndex
        return if (mCurrentDetectIndex < mTaskInfoList.size) {
            mTaskInfoList[mCurrentDetectIndex]
        } else null
    }

    /**
     * From index 0, this moves to -1 and returns null, after which getNextTaskInfo returns task 0
     * again.
     */
    fun getPrevTask(): DetectionTaskInfo? {
        if (mTaskInfoList.isEmpty()) {
            return null
        }
        mCurrentDetectIndex--
        return if (mCurrentDetectIndex >= 0) {
            mTaskInfoList[mCurrentDetectIndex]
        } else null

    }

    /**
     * Targets the device passed in, not mDevice.
     */
    fun getEarScanFilterData(device: Device, uniqueId: Int, earScanData: ByteArray?) {

        LogUtil.saveVerbose("getEarScanFilterData ------------uniqueId= $uniqueId , earScanData = $earScanData")

        HeadsetManager.getInstance()
            .writeHearIdData(device, uniqueId, earScanData)
    }

    fun getProcessHearingDetectionFilterData(hearIdEnhanceInfoList: List<HearIdEnhanceInfo>) {
        LogUtil.saveVerbose("getProcessHearingDetectionFilterData-------------")
        hearIdEnhanceInfoList.forEach { hearIdEnhanceInfo ->
            LogUtil.saveVerbose("hearIdEnhanceInfo: $hearIdEnhanceInfo")
        }
        HeadsetManager.getInstance()
            .applyHearIdEnhance(mDevice,
                mRandomId,
                hearIdEnhanceInfoList)
    }

    /**
     * Ordered only by delay: startHearIdDetection with zeros runs at once, startDetection with 0
     * runs after 50 ms, and consumer.accept(0) runs after 100 ms. The consumer does not wait for
     * either command's result.
     */
    fun stopHearingDetection(consumer: Consumer<Int>?) {
        LogUtil.saveVerbose("stopHearingDetection-------------")
        HeadsetManager.getInstance().startHearIdDetection(mDevice,
            0,
            0,
            null)
        ThreadUtil.runOnMainThreadDelayed({
            HeadsetManager.getInstance()
                .startDetection(mDevice,
                    0, object : ICommandCallback {
                        override fun onSuccess() {
                            LogUtil.saveVerbose("stopHearingDetection onSuccess")
                        }

                        override fun onResult(errorCode: Int) {
                            LogUtil.saveVerbose("stopHearingDetection onFailure $errorCode")
                        }
                    })
        }, WAITING_TIME_SWITCH_NODE)

        ThreadUtil.runOnMainThreadDelayed({
            consumer?.accept(0)
        }, 100)

    }

    /**
     * Uses mCurrentNode as it stands, so callers must update it first. Success and failure are
     * only logged, with no retry.
     */
    fun switchCurrentNodeInfo(info: DetectionTaskInfo) {
        val hearIdEnhanceInfo = HearIdEnhanceInfo(
            info.deviceType,
            info.dbType,
            mCurrentNode
        )

        LogUtil.debugAndSave("switchCurrentNodeInfo HearIdEnhanceInfo: $hearIdEnhanceInfo ",
            LogPath.headsetDir)
        HeadsetManager.getInstance()
            .setHearIdEnhanceInfo(mDevice,
                hearIdEnhanceInfo,
                object : ICommandCallback {
                    override fun onSuccess() {
                        LogUtil.saveVerbose("switchCurrentNodeInfo onSuccess")
                    }

                    override fun onResult(errorCode: Int) {
                        LogUtil.saveVerbose("switchCurrentNodeInfo onFailure $errorCode")
                    }
                })
    }

    /**
     * Sends the literal 4 with mRandomId, an empty string and null. onStopTrackingTouch calls this
     * before sending the new node.
     */
    fun pauseCurrentNode() {
        LogUtil.saveVerbose("pauseCurrentNode-------------")
        HeadsetManager.getInstance()
            .setHearIdEnhance(mDevice,
                4,
                mRandomId,
                "",
                null, object : ICommandCallback {
                    override fun onSuccess() {
                        LogUtil.saveVerbose("pauseCurrentNode onSuccess")
                    }

                    override fun onResult(errorCode: Int) {
                        LogUtil.saveVerbose("pauseCurrentNode onFailure $errorCode")
                    }
                })
    }

    /**
     * The first tick comes one second after subscribing, so mTimeOutDisposable is already assigned
     * when the tick handler runs.
     */
    private fun startTimer() {
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS).also {
            mTimeOutDisposable = it.subscribe {
                val awaitTime = synchronized(this) { ++mAwaitTime }
                LogUtil.saveVerbose("awaitTime: $awaitTime")
                // Fires on the tick where the count reaches 121, which is about 121 seconds
                // without a resetAwaitTime call.
                if (awaitTime > DETECTION_OVER_TIME) {
                    detectionTimeOver()
                }
            }
        }
    }

    /**
     * Disposing stops further ticks, so this timer posts the exit event only once.
     */
    private fun detectionTimeOver() {
        mTimeOutDisposable?.dispose()
        mExitDetectionLiveData.postValue(true)
    }

    fun resetAwaitTime() {
        synchronized(this) { mAwaitTime = 0 }
    }


    /**
     * Reverses initData. Because mDevice is lateinit, clearing a view model whose initData never
     * ran throws.
     */
    override fun onCleared() {
        super.onCleared()
        mTimeOutDisposable?.dispose()
        HeadsetManager.getInstance()
            .removeCallback(mDevice, mEarBudsWearStatusCallback)
        HeadsetManager.getInstance()
            .removeCallback(mDevice, mHearIdInfoCallback)

        HeadsetManager.getInstance()
            .removeCommonCallback(mDevice, EarScanStatus::class.java, mEarScanCallback)

    }

    /**
     * One detection step: an ear role and one of the dbType values 1–6 set by initTaskInfo.
     */
    data class DetectionTaskInfo(val deviceType: HeadsetRole, val dbType: Int)

}

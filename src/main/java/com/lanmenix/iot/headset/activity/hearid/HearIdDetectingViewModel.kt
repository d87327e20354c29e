/*
 * Runs a hearing test on a headset, one ear and db type at a time, and turns the user's Yes and No
 * answers into one level per task. initData builds twelve tasks (left ear, then right ear, db
 * types 1 to 6 each), starts an idle timer, registers device callbacks and plays the first level.
 * Each answer narrows a search window between -60 and 20: the first step is half the distance to a
 * bound and each later step halves the one before, until the level lies within one step of a
 * bound. Finished levels collect in mCompleteDetectionList; once all twelve exist, the test stops,
 * a record is created and saved, and the levels are sent to the headset. Frequency packets that
 * carry the same random id then update that record, and device notices and the timer reach the
 * screen through LiveData fields.
 */
package com.lanmenix.iot.headset.activity.hearid

import androidx.lifecycle.MutableLiveData

import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus
import com.lanmenix.iot.headset.contract.bean.HeadsetRole
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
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

/**
 * State is changed from click handlers, delayed runnables posted through ThreadUtil and device
 * callbacks; the four search fields describe only the task in mCurrentDetectionTaskInfo and are
 * reset between tasks.
 */
class HearIdDetectingViewModel : BaseViewModel() {

    /**
     * Set only in initData; the device commands and mac checks below read it, and onCleared checks
     * isInitialized before using it.
     */
    private lateinit var mDevice: Device

    companion object {
        /**
         * Milliseconds onDetectionComplete waits before it creates the record and sends the
         * results to the headset.
         */
        const val GET_FILTER_DATA_WAIT_TIME = 500
        // 检测完成等待时间
        const val WAITING_TIME: Int = 5000
        /**
         * Milliseconds before the next level is played; clicks are ignored for this long.
         */
        const val WAITING_TIME_SWITCH_NODE: Int = 1000
        /**
         * Tick period of the idle timer in milliseconds.
         */
        const val TIMER_TASK_PERIOD: Int = 1000
        /**
         * Idle limit in timer ticks: the 121st tick without a click, about 121 seconds at 1000 ms
         * per tick, ends the test.
         */
        const val DETECTION_OVER_TIME: Int = 120
        /**
         * Level each task's search starts from, and the value resetDetectionValues restores.
         */
        const val START_DETECTION_VALUE: Int = 0
        /**
         * How close to a bound counts as converged when the level is zero or above; the looser
         * NEGATIVE_ONE_STEP_VALUE applies below zero.
         */
        const val POSITIVE_ONE_STEP_VALUE: Int = 2 // 正一档
        const val NEGATIVE_ONE_STEP_VALUE: Int = 4 // 负一档
        /**
         * Lower and upper bounds of the search window for every task.
         */
        const val MIN_DETECTION_VALUE = -60
        const val MAX_DETECTION_VALUE = 20
        /**
         * Pattern for the readable time stored in the record; the record also keeps the epoch
         * millis.
         */
        const val FORMAT_TIME_STR = "yyyy/MM/dd HH:mm"
    }

    /**
     * Set by createDetectionRecord; later matching frequency packets update this same object and
     * upload it again.
     */
    var mDetectionInfo: HearIdDetectionInfo? = null

    /**
     * Total task count, set to 12 by initTaskInfo; progress and completion are measured against
     * it.
     */
    var mNumTaskInfo = 0
    /**
     * Stays 0 until onDetectionComplete assigns a positive random value; it becomes the record id,
     * is sent with the pause command and the results, and filters incoming frequency packets.
     */
    private var mRandomId = 0
    /**
     * Queue of tasks not yet started; getNextTaskInfo removes from the head, so its size is the
     * number still waiting.
     */
    private val mTaskInfoList = mutableListOf<DetectionTaskInfo>()
    /**
     * One result per finished task, in task order; its size reaching mNumTaskInfo is what triggers
     * completion.
     */
    private val mCompleteDetectionList = mutableListOf<HearIdEnhanceInfo>()

    /**
     * Task whose level is being searched; null before the first switch and after the last task is
     * taken.
     */
    private var mCurrentDetectionTaskInfo: DetectionTaskInfo? = null

    /**
     * 每一次测听点击“是”与“否”之间间隔的总和时间
     */
    private var mAwaitTime = 0

    /**
     * 测听检测超时提示
     */
    val mExitDetectionLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * 周边噪音时提示
     */
    val mNoisyTipsLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * 没有听音乐时提示
     */
    val mAudioTipsLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 检测页面入耳状态改变回调
     */
    val isWearEarbudsLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 检测页面监听幅值变化回调
     */
    val mAmplitude: MutableLiveData<Float> = MutableLiveData()

    /**
     * 完成测听
     */
    val mIsDetectionCompleteLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 测试点播放状态：开始播放时为true，暂停时为false
     */
    val mWaveViewStatusLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 更新进度条
     */
    val mProgressLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 检测完成跳转完成页面
     */
    val mSwitchToCompleteActivityLiveData: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * 当前新的相对值的查找点位充值
     * 新的相对值 = 当前相对值 +/- (最新的相对值 - 上次相对值) / 2
     */
    private var mNodeStart = MIN_DETECTION_VALUE
    /**
     * Upper bound of the window; each Yes lowers it to the level just heard, while each No raises
     * mNodeStart to the level just missed.
     */
    private var mNodeEnd = MAX_DETECTION_VALUE
    /**
     * Current step size; Int.MIN_VALUE marks that no step has been taken yet, so the first step is
     * half the distance to the bound on the answered side and each later step halves the one
     * before, rounded toward zero.
     */
    private var mCurrentReduceValue = Int.MIN_VALUE

    /**
     * Level played now, and the value stored when a task converges.
     */
    private var mCurrentNode = START_DETECTION_VALUE


    /**
     * 记录最近一次测试点Yes，No期间是否已经响应完毕(避免很快的快速点Yes，No导致的断言)
     */
    private var mBtnClickable = true

    /**
     * Stores the device, queues all twelve tasks, starts the idle timer and registers the wear and
     * hearing-test callbacks; tasks must be queued before switchNextTask so it has one to take.
     */
    fun initData(device: Device) {
        mDevice = device
        initTaskInfo()
        startTimer()
        HeadsetManager.getInstance().addEarBudsWearStatusCallback(mDevice, mEarBudsWearStatusCallback)
        HeadsetManager.getInstance().addHearIdInfoCallback(mDevice, mHearIdInfoCallback)
        // true plays the first level at once, without the one-second delay and click lock used
        // between later tasks.
        switchNextTask(true)
    }

    /**
     * 用户点击同意
     */
    fun handleYesClick() {
        // Drops clicks while the next level is pending, so a fast double tap cannot move the
        // search twice.
        if (!mBtnClickable) return
        LogUtil.saveVerbose("click yes ----------")
        if (mCurrentDetectionTaskInfo == null) {
            LogUtil.saveDebug("current task is null, return")
            return
        }
        // Any answer restarts the idle count.
        resetAwaitTime()
        // 以下情况当前频率检测完成，否则选择下一个减小的点
        if (mCurrentNode == MIN_DETECTION_VALUE || mCurrentNode == mNodeStart
                || (mCurrentNode >= 0 && mCurrentNode <= mNodeStart + POSITIVE_ONE_STEP_VALUE)
                || (mCurrentNode < 0 && mCurrentNode <= mNodeStart + NEGATIVE_ONE_STEP_VALUE)) {
            // 当前频率检测完成
            // 生成检测结果数据
            LogUtil.saveVerbose("handleYesClick , current freq detect complete, mNodeStart-> $mNodeStart ; mNodeEnd-> $mNodeEnd ; mCurrentNode-> $mCurrentNode " +
                    ", mCurrentReduceValue = $mCurrentReduceValue")
            // Reached when the heard level is at the floor or at mNodeStart, or within one step
            // above mNodeStart (2 at or above zero, 4 below), so this task ends with that level.
            // Example: after a No at -30 sets mNodeStart to -30, hearing -27 passes -27 <= -26 and
            // -27 is stored.
            val info = HearIdEnhanceInfo(
                mCurrentDetectionTaskInfo!!.deviceType, mCurrentDetectionTaskInfo!!.dbType, mCurrentNode)
            mCompleteDetectionList.add(info)
            // Reset before switchNextTask so the next task starts from 0 with the full window.
            resetDetectionValues()
            computeProgress()
            switchNextTask(false)
        } else {
            // Stops the tone before the next level is computed and scheduled.
            pauseCurrentNode()
            selectNextSmallerNode()
        }
    }

    /**
     * 用户点击不同意
     */
    fun handleNoClick() {
        if (!mBtnClickable) return
        LogUtil.saveVerbose("click no ----------")
        if (mCurrentDetectionTaskInfo == null) {
            LogUtil.saveDebug("current task is null, return")
            return
        }
        resetAwaitTime()

        // 以下情况当前频率检测完成，否则选择下一个增大的点
        if (mCurrentNode == MAX_DETECTION_VALUE || mCurrentNode == mNodeEnd
                || (mCurrentNode >= 0 && mCurrentNode + POSITIVE_ONE_STEP_VALUE >= mNodeEnd)
                || (mCurrentNode < 0 && mCurrentNode + NEGATIVE_ONE_STEP_VALUE >= mNodeEnd)) {
            // 当前频率检测完成
            // 生成检测结果数据
            LogUtil.saveVerbose("handleNoClick , current freq detect complete, mNodeStart-> $mNodeStart ; mNodeEnd-> $mNodeEnd ; mCurrentNode-> $mCurrentNode " +
                    ", mCurrentReduceValue = $mCurrentReduceValue")

            // Mirror of the Yes check on the high side: a missed level at the ceiling, at mNodeEnd
            // or within one step below it ends the task. Example: 18 with mNodeEnd 20 gives 18 + 2
            // >= 20, so 18 is stored.
            val info = HearIdEnhanceInfo(
                mCurrentDetectionTaskInfo!!.deviceType, mCurrentDetectionTaskInfo!!.dbType, mCurrentNode)
            mCompleteDetectionList.add(info)
            LogUtil.saveVerbose("current node task test complete, info $info")
            resetDetectionValues()
            computeProgress()
            switchNextTask(false)
        } else {
            pauseCurrentNode()
            selectNextBiggerNode()
        }
    }

    /**
     * Sends the current task's level to the headset again; with no current task it does nothing.
     */
    fun resumeDetection() {
        mCurrentDetectionTaskInfo?.apply {
            switchCurrentNodeInfo(this)
        }
    }

    /**
     * Maps headset status codes to LiveData: 1 and 3 show and 2 and 4 hide the audio tip, 5 and 6
     * report the earbuds as out and in, 7 asks the screen to exit, 8 and 9 show and hide the noise
     * tip; other codes are only logged.
     */
    private fun handleHearIdDetectionNotify(status: Int) {
        LogUtil.debugAndSave("handleHearIdDetectionNotify status: $status", LogPath.headsetDir)
        when (status) {
            1, 3 -> {
                mAudioTipsLiveData.postValue(true)
            }
            2, 4 -> {
                mAudioTipsLiveData.postValue(false)
            }
            5 -> {
                isWearEarbudsLiveData.postValue(false)
            }
            6 -> {
                isWearEarbudsLiveData.postValue(true)
            }
            7 -> { // 超长时间未操作
                mExitDetectionLiveData.postValue(true)
            }
            8 -> {
                mNoisyTipsLiveData.postValue(true)
            }
            9 -> {
                mNoisyTipsLiveData.postValue(false)
            }
        }
    }

    /**
     * Wraps every finished result with the given curve data and stores the record in
     * mDetectionInfo before saving it, so the packet callback can update the same object later;
     * the id is mRandomId as text and the time uses the default locale and time zone.
     */
    private fun createDetectionRecord(type: Int, leftData: List<Float>?, rightData: List<Float>?, enhanceType: Int) {
        val sdf = SimpleDateFormat(FORMAT_TIME_STR)
        val now = sdf.format(Date())
        val data = HearIdDetectionDataWrapper(mCompleteDetectionList, enhanceType, 0,
            type, leftData, rightData)
        val detectionInfo = HearIdDetectionInfo(mRandomId.toString(), now, "", mDevice.mac, System.currentTimeMillis(),
            "", data)
        mDetectionInfo = detectionInfo
        saveDetectionRecord(detectionInfo)
    }

    /**
     * Sets a local index computed from the records already stored for this mac, then starts the
     * upload and save without waiting for the result.
     */
    private fun saveDetectionRecord(detectionInfo: HearIdDetectionInfo) {
        val index = HearIdUtils.generateLocalIndex(
            HearIdDetectionInfoRepository.getInstance().getDetectionInfoList(mDevice.mac), detectionInfo)
        detectionInfo.mLocalIndex = index
        HearIdDetectionInfoRepository.getInstance().uploadAndSaveDetectionInfo(detectionInfo).subscribe()
    }

    /**
     * Queues six db types for the left ear and then the same six for the right, so every left-ear
     * level is measured before any right-ear one.
     */
    private fun initTaskInfo() {
        val leftTestDbList = intArrayOf(1, 2, 3, 4, 5, 6)
        for (db in leftTestDbList) {
            mTaskInfoList.add(DetectionTaskInfo(HeadsetRole.LEFT_EAR, db))
        }
        val rightTestDbList = intArrayOf(1, 2, 3, 4, 5, 6)
        for (db in rightTestDbList) {
            mTaskInfoList.add(DetectionTaskInfo(HeadsetRole.RIGHT_EAR, db))
        }
        mNumTaskInfo = mTaskInfoList.size
    }

    /**
     * Posts completion and stops the idle timer and the headset test, then schedules two delays,
     * both counted from this call: at 500 ms the record is created and the results are sent, and
     * at 5000 ms the screen is told to move on.
     */
    private fun onDetectionComplete() {
        mIsDetectionCompleteLiveData.postValue(true)
        mTimeOutDisposable?.dispose()
        stopHearingDetection()
        ThreadUtil.runOnMainThreadDelayed({
            // Assigned only while still 0, so a repeat call keeps the id that packets are matched
            // against.
            if (mRandomId <= 0) {
                mRandomId = HearIdUtils.nextAbsRandomInt()
            }
            // The record created here holds no curve data; curves arrive later through
            // onHearIdFreqPacketCallback.
            createDetectionRecord(2, null, null, 2)
            getProcessHearingDetectionFilterData(mCompleteDetectionList)
        }, GET_FILTER_DATA_WAIT_TIME)

        ThreadUtil.runOnMainThreadDelayed({
            mSwitchToCompleteActivityLiveData.postValue(true)
        }, WAITING_TIME)
    }

    /**
     * mCurrentNode 选择下一个减小的点
     */
    private fun selectNextSmallerNode() {
        if (mCurrentDetectionTaskInfo == null) return
        LogUtil.saveVerbose("selectNextSmallerNode begin, mNodeStart-> $mNodeStart ; mNodeEnd-> $mNodeEnd ; mCurrentNode-> $mCurrentNode " +
                ", mCurrentReduceValue = $mCurrentReduceValue")

        // 计算新的点
        val min = if (mCurrentReduceValue == Int.MIN_VALUE) mCurrentNode - mNodeStart else mCurrentReduceValue
        // Example: a first Yes at 0 in the window -60 to 20 gives 60 / 2 = 30, so the level drops
        // to -30; further Yes answers give steps of 15 and 7, reaching -45 and then -52.
        val result = min / 2.0f
        // Floor for positive halves and ceil for negative ones both round toward zero, so 7.5
        // becomes 7.
        mCurrentReduceValue = (if (result > 0) Math.floor(result.toDouble()) else Math.ceil(result.toDouble())).toInt()
        // The level just heard becomes the new upper bound.
        mNodeEnd = mCurrentNode
        mCurrentNode -= mCurrentReduceValue

        // Ends the task when the new level reaches the floor or lower bound, or lies within one
        // step of either bound. Example: from -52 the step 3 gives -55, and -52 <= -55 + 4, so -55
        // is stored.
        if (mCurrentNode == MIN_DETECTION_VALUE || mCurrentNode == mNodeStart
                || (mCurrentNode >= 0 && mCurrentNode <= mNodeStart + POSITIVE_ONE_STEP_VALUE)
                || (mCurrentNode < 0 && mCurrentNode <= mNodeStart + NEGATIVE_ONE_STEP_VALUE)
                || (mCurrentNode >= 0 && mNodeEnd <= mCurrentNode + POSITIVE_ONE_STEP_VALUE)
                || (mCurrentNode < 0 && mNodeEnd <= mCurrentNode + NEGATIVE_ONE_STEP_VALUE)) {

            LogUtil.saveVerbose("selectNextSmallerNode current freq detect complete, mNodeStart-> $mNodeStart" +
                    " ; mNodeEnd-> $mNodeEnd ; mCurrentNode-> $mCurrentNode , mCurrentReduceValue = $mCurrentReduceValue")

            val info = HearIdEnhanceInfo(
                mCurrentDetectionTaskInfo!!.deviceType, mCurrentDetectionTaskInfo!!.dbType, mCurrentNode)
            mCompleteDetectionList.add(info)
            resetDetectionValues()
            computeProgress()
            switchNextTask(false)
        } else {
            // 延后一秒再发送下一个测试点
            mBtnClickable = false
            // Clicks stay disabled until the new level is sent one second later.
            ThreadUtil.runOnMainThreadDelayed({
                mBtnClickable = true
                switchCurrentNodeInfo(mCurrentDetectionTaskInfo!!)
            }, WAITING_TIME_SWITCH_NODE)
            LogUtil.saveVerbose("selectNextSmallerNode end, mNodeStart-> $mNodeStart; mNodeEnd-> $mNodeEnd" +
                    "; mCurrentNode-> $mCurrentNode , mCurrentReduceValue = $mCurrentReduceValue")
        }
    }

    /**
     * mCurrentNode 选择下一个值较大的点
     */
    private fun selectNextBiggerNode() {
        if (mCurrentDetectionTaskInfo == null) return
        LogUtil.saveVerbose("selectNextBiggerNode begin, mNodeStart-> $mNodeStart ; mNodeEnd-> $mNodeEnd ; mCurrentNode-> $mCurrentNode " +
                ", mCurrentReduceValue = $mCurrentReduceValue")

        // 计算新的点
        val min = if (mCurrentReduceValue == Int.MIN_VALUE) mNodeEnd - mCurrentNode else mCurrentReduceValue
        // Same halving as the Yes case, but the first step is measured from the level up to
        // mNodeEnd. Example: a first No at 0 gives 20 / 2 = 10, so the level rises to 10; a second
        // No gives 5 and 15.
        val result = min / 2.0f
        mCurrentReduceValue = (if (result > 0) Math.floor(result.toDouble()) else Math.ceil(result.toDouble())).toInt()
        // The level just missed becomes the new lower bound.
        mNodeStart = mCurrentNode

        mCurrentNode += mCurrentReduceValue

        // 以下几种情况，停止并结束当前频率测听
        if ((mCurrentNode == 20) || mCurrentNode == mNodeEnd
                || (mCurrentNode >= 0 && mNodeEnd <= mCurrentNode + POSITIVE_ONE_STEP_VALUE)
                || (mCurrentNode < 0 && mNodeEnd <= mCurrentNode + NEGATIVE_ONE_STEP_VALUE)
                || (mCurrentNode >= 0 && mCurrentNode <= mNodeStart + POSITIVE_ONE_STEP_VALUE)
                || (mCurrentNode < 0 && mCurrentNode <= mNodeStart + NEGATIVE_ONE_STEP_VALUE)) {

            // This branch runs when the new level is 20 or mNodeEnd, or lies within one step of
            // either bound. Example: a third No at 15 takes step 2 to 17, and 17 <= 15 + 2 ends
            // the task with 17.
            LogUtil.saveVerbose("selectNextBiggerNode begin, mNodeStart-> $mNodeStart ; mNodeEnd-> $mNodeEnd ; mCurrentNode-> $mCurrentNode " +
                    ", mCurrentReduceValue = $mCurrentReduceValue")
            val info = HearIdEnhanceInfo(
                mCurrentDetectionTaskInfo!!.deviceType, mCurrentDetectionTaskInfo!!.dbType, mCurrentNode)
            mCompleteDetectionList.add(info)

            LogUtil.saveVerbose("current node task test complete, info $info")
            resetDetectionValues()
            computeProgress()
            switchNextTask(false)
        } else {
            // 延后一秒再发送下一个测试点
            mBtnClickable = false
            ThreadUtil.runOnMainThreadDelayed({
                mBtnClickable = true
                switchCurrentNodeInfo(mCurrentDetectionTaskInfo!!)
            }, WAITING_TIME_SWITCH_NODE)
            LogUtil.saveVerbose("selectNextBiggerNode, mNodeStart->$mNodeStart;mNodeEnd->$mNodeEnd;mCurrentNode->$mCurrentNode")
        }
    }


    /**
     * Total tasks minus queued tasks equals finished tasks here, because it runs after a result is
     * added and before the next task is removed; after the first result, 12 - 11 = 1.
     */
    private fun computeProgress() {
        val current = mNumTaskInfo - mTaskInfoList.size
        mProgressLiveData.postValue(current)
    }

    /**
     * Restores the full window and the first-step marker; it must run before the next task's level
     * is played.
     */
    private fun resetDetectionValues() {
        mCurrentNode = START_DETECTION_VALUE
        mNodeStart = MIN_DETECTION_VALUE
        mNodeEnd = MAX_DETECTION_VALUE
        mCurrentReduceValue = Int.MIN_VALUE
    }

    /**
     * 切换至下一个
     */
    private fun switchNextTask(isFirstTime: Boolean) {
        // Takes the next queued task and posts its amplitude before playing; later tasks wait one
        // second with clicks blocked. When the queue is empty and every task has a result, clicks
        // stay blocked and completion runs.
        val nextTaskInfo: DetectionTaskInfo? = getNextTaskInfo()
        mCurrentDetectionTaskInfo = nextTaskInfo

        if (nextTaskInfo != null) {
            mAmplitude.postValue(getAmplitudeType(nextTaskInfo.dbType))

            if (isFirstTime) {
                switchCurrentNodeInfo(mCurrentDetectionTaskInfo!!)
            } else {
                // 延后一秒再发送下一个测试点
                mBtnClickable = false
                ThreadUtil.runOnMainThreadDelayed({
                    mBtnClickable = true
                    switchCurrentNodeInfo(mCurrentDetectionTaskInfo!!)
                }, WAITING_TIME_SWITCH_NODE)
            }
        } else if (mCompleteDetectionList.size == mNumTaskInfo) {
            mBtnClickable = false
            onDetectionComplete()
        }
    }

    /**
     * Removes and returns the head of the queue, or null when it is empty.
     */
    private fun getNextTaskInfo(): DetectionTaskInfo? {
        return if (mTaskInfoList.size > 0) {
            mTaskInfoList.removeAt(0)
        } else null
    }

    /**
     * Logs each result, then sends the whole list with mRandomId to the headset.
     */
    private fun getProcessHearingDetectionFilterData(hearIdEnhanceInfoList: List<HearIdEnhanceInfo>) {
        LogUtil.saveVerbose("getProcessHearingDetectionFilterData-------------")
        for (hearIdEnhanceInfo in hearIdEnhanceInfoList) {
            LogUtil.saveVerbose("hearIdEnhanceInfo: $hearIdEnhanceInfo")
        }
        HeadsetManager.getInstance().applyHearIdEnhance(mDevice, mRandomId, hearIdEnhanceInfoList)
    }

    /**
     * Sends startDetection with 0 to the device; both callbacks only log.
     */
    fun stopHearingDetection() {
        LogUtil.saveVerbose("stopHearingDetection-------------")
        HeadsetManager.getInstance().startDetection(mDevice, 0,
            object : ICommandCallback {

                override fun onSuccess() {
                    LogUtil.saveVerbose("stopHearingDetection onSuccess")
                }

                override fun onResult(code: Int) {
                    LogUtil.saveVerbose("stopHearingDetection onFailure $code")
                }
            })
    }

    /**
     * Posts DeviceUtils.isAllEarBudsInEar for the reported list.
     */
    private val mEarBudsWearStatusCallback = object : IEarBudsWearStatusCallback {
        override fun onEarBudsWearStatusCallback(device: Device, list: List<EarBudsWearStatus>) {
            isWearEarbudsLiveData.postValue(DeviceUtils.isAllEarBudsInEar(list))
        }
    }

    /**
     * Status notices and packets are handled only when the sender's mac matches mDevice.
     */
    private val mHearIdInfoCallback = object : IHearIdInfoCallback {
        // Ignored here.
        override fun onHearIdDetectionInfoCallback(device: Device, info: HearIdDetectionInfo) {
        }

        override fun onHearIdNotifyStatusCallback(device: Device, status: HearIdNotifyStatus) {
            if (mDevice.mac == device.mac) {
                handleHearIdDetectionNotify(status.hearIdProtectionStatus)
            }
        }

        override fun onHearIdFreqPacketCallback(device: Device, info: HearIdFreqPacket) {
            // Packets also need the uid sent with the results; packets with any other uid are
            // dropped.
            if (mDevice.mac == device.mac && info.mUid == mRandomId) {
                // With no record yet, the packet's curves create one and the method returns before
                // the logs below.
                if (mDetectionInfo == null) {
                    createDetectionRecord(info.mFreqType, info.mLeftFreqPacket, info.mRightFreqPacket,
                        info.mEnhanceType)
                    return
                } else {
                    mDetectionInfo?.apply {
                        // A record without data gets a wrapper holding the finished results before
                        // the packet's fields are copied in.
                        val data = this.mData
                            ?: HearIdDetectionDataWrapper(mCompleteDetectionList, info.mEnhanceType, 0,
                                info.mFreqType, info.mLeftFreqPacket, info.mRightFreqPacket)
                        data.apply {
                            this.mEnhanceType = info.mEnhanceType
                            this.mFreqType = info.mFreqType
                            this.mFrequencyLeftCurveData = info.mLeftFreqPacket
                            this.mFrequencyRightCurveData = info.mRightFreqPacket
                        }
                        this.mData = data
                        // The whole record is uploaded and saved again after each matching packet.
                        HearIdDetectionInfoRepository.getInstance().uploadAndSaveDetectionInfo(this).subscribe()
                    }
                }
                LogUtil.debugCallerAndSave("receive mLeftFreqPacket left---> ${info.mLeftFreqPacket}", LogPath.headsetDir)
                LogUtil.debugCallerAndSave("receive mRightFreqPacket right---> ${info.mRightFreqPacket}", LogPath.headsetDir)
            }
        }
    }

    /**
     * Sends the task's ear and db type with mCurrentNode as the level to play; the wave view is
     * marked playing after a fixed 500 ms and again on command success.
     */
    private fun switchCurrentNodeInfo(info: DetectionTaskInfo) {
        val enhanceInfo = HearIdEnhanceInfo(info.deviceType, info.dbType, mCurrentNode)

        LogUtil.debugAndSave("switchCurrentNodeInfo HearIdEnhanceInfo: $enhanceInfo ", LogPath.headsetDir)
        ThreadUtil.runOnMainThreadDelayed({
            LogUtil.saveVerbose("switchCurrentNodeInfo HearIdEnhanceInfo: $enhanceInfo ")
            mWaveViewStatusLiveData.postValue(true)
        }, 500)

        HeadsetManager.getInstance().setHearIdEnhanceInfo(mDevice, enhanceInfo, object : ICommandCallback {

            override fun onSuccess() {
                LogUtil.saveVerbose("switchCurrentNodeInfo onSuccess")
                mWaveViewStatusLiveData.postValue(true)
            }

            // Only logs; the command is not retried.
            override fun onResult(code: Int) {
                LogUtil.saveVerbose("switchCurrentNodeInfo onSuccess")
            }

        })
    }

    /**
     * 暂停当前测试点
     */
    private fun pauseCurrentNode() {
        // Marks the wave view paused and sends setHearIdEnhance with 4 and mRandomId; both
        // callbacks only log.
        LogUtil.saveVerbose("pauseCurrentNode-------------")
        mWaveViewStatusLiveData.postValue(false)
        HeadsetManager.getInstance().setHearIdEnhance(mDevice, 4,
            mRandomId, "", null, object : ICommandCallback {

                override fun onSuccess() {
                    LogUtil.saveVerbose("pauseCurrentNode onSuccess")
                }

                override fun onResult(code: Int) {
                    LogUtil.saveVerbose("pauseCurrentNode onFailure $code")
                }

            })
    }

    /**
     * Handle of the idle timer; disposed on completion, on timeout and in onCleared.
     */
    private var mTimeOutDisposable: Disposable? = null
    /**
     * Observable.interval emits on RxJava's computation scheduler by default, so the tick count
     * changes on a different thread than clicks.
     */
    private fun startTimer() {
        val observable = Observable.interval(TIMER_TASK_PERIOD.toLong(), TIMER_TASK_PERIOD.toLong(),
            TimeUnit.MILLISECONDS)
        mTimeOutDisposable = observable.subscribe {
            // Locked so it cannot interleave with resetAwaitTime from a click.
            synchronized(this@HearIdDetectingViewModel) { mAwaitTime++ }
            LogUtil.saveVerbose("awaitTime: $mAwaitTime")
            if (mAwaitTime > DETECTION_OVER_TIME) {
                detectionTimeOver()
            }
        }
    }

    /**
     * Disposes the timer so the exit request is posted only by this tick, then asks the screen to
     * leave.
     */
    private fun detectionTimeOver() {
        mTimeOutDisposable?.dispose()
        mExitDetectionLiveData.postValue(true)
    }

    private fun resetAwaitTime() {
        synchronized(this@HearIdDetectingViewModel) { mAwaitTime = 0 }
    }


    /**
     * Stops the timer and unregisters the two callbacks that initData added.
     */
    override fun onCleared() {
        super.onCleared()
        mTimeOutDisposable?.dispose()
        // A screen closed for want of a device never ran initData, and mDevice is lateinit.
        if (!::mDevice.isInitialized) return
        HeadsetManager.getInstance().removeCallback(mDevice, mEarBudsWearStatusCallback)
        HeadsetManager.getInstance().removeCallback(mDevice, mHearIdInfoCallback)
    }

    /**
     * Amplitude posted to mAmplitude: db types 1 and 2 give 0.6, 5 and 6 give 1.4, and all others,
     * here 3 and 4, give 0.9.
     */
    private fun getAmplitudeType(type: Int): Float {
        return when (type) {
            1, 2 -> 0.6f
            5, 6 -> 1.4f
            else -> 0.9f
        }
    }

    /**
     * One test unit, naming an ear and a db type; as a data class it compares by value.
     */
    data class DetectionTaskInfo(val deviceType: HeadsetRole, val dbType: Int)
}

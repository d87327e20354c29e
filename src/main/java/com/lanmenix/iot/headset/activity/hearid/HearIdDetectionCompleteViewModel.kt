/*
 * Drives a hearing-test result screen. It turns per-ear detection parameters into six-axis radar
 * chart data sets, plays a looping audition track, and reshapes the left, right and gold lines
 * from that track's FFT while it plays. drawDetectionLine computes a curve off the main thread,
 * samples it at the key frequencies with getFinalDataList (recording each ear's attenuation in a
 * reduce map) and posts a RadarDataSet; setGoldLineChartData adds the gold line. Audition clicks
 * start the MediaPlayer, whose prepared session feeds a Visualizer; each FFT frame passes through
 * onDataCapture, which sets target entries and restarts two animators that write into the shared
 * current lists and data sets. initData must run first, because mDevice and mAudioManager are
 * lateinit and are used by onCleared and every command method.
 */
package com.lanmenix.iot.headset.activity.hearid

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback
import com.lanmenix.iot.headset.contract.callback.IHearIdInfoCallback
import com.lanmenix.iot.headset.data.HearIdDetectionInfoRepository
import com.lanmenix.iot.headset.graph.DataPoint
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils
import com.lanmenix.iot.headset.utils.HearIdUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.log10

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class HearIdDetectionCompleteViewModel : BaseViewModel() {

    companion object {
        /**
         * Key frequencies in ascending order; getFinalDataList walks them in step with an
         * ascending curve, and onDataCapture asks for interpolated values at exactly these x
         * values.
         */
        private val SRC_KEY_POINTS = floatArrayOf(80f, 250f, 1200f, 2400f, 4800f, 10000f)

        /**
         * The same six frequencies in radar axis order; every chart entry list in this class
         * follows this order, so index 1 is 10000 and index 5 is 250.
         */
        private val FREQ_KEY_POINTS = mutableListOf(80f, 10000f, 4800f, 2400f, 1200f, 250f)

        /**
         * Returns the shared mutable list itself, so a caller that edits it changes the axis order
         * and the map keys used here.
         */
        fun getFeqKeyPoints() = FREQ_KEY_POINTS

        /**
         * Used for both the stroke and the fill of the gold line.
         */
        private val GOLD_LINE_STROKE_COLOR = Color.parseColor("#3399FF")

        fun getGoldLineStrokeColor() = GOLD_LINE_STROKE_COLOR

        private const val LEFT_LINE_STROKE_COLOR = 0x7F38D7D5

        /**
         * This literal exceeds the Int range, so Kotlin types it as Long; toInt() at the use site
         * keeps the low 32 bits as the ARGB int the data set takes.
         */
        private const val LEFT_LINE_FILL_COLOR = 0xFF38D7D5

        private const val RIGHT_LINE_STROKE_COLOR = 0x7F007AFF

        private const val RIGHT_LINE_FILL_COLOR = 0xFF007AFF

        /**
         * Chart scale: 10 is the outer ring and 2 is the floor every computed value is clamped to,
         * so a line never collapses to the centre.
         */
        private const val MAX_YAXIS_VALUE = 10

        private const val MIN_YAXIS_VALUE = 2

        private const val FREQ_PARAMS_COUNT = 3

        private const val MAX_FREQ_VALUE = 35

        /**
         * Milliseconds getHearIdFilterData waits for a frequency packet before showing the empty
         * layout.
         */
        private const val WAITING_TIME = 5000

        /**
         * Length in ms of the collapse of every line toward MIN_YAXIS_VALUE.
         */
        private const val REDUCE_ANIMATOR_DURATION = 250


        /**
         * Start delay in ms of the collapse animator, during which the 180 ms interpolation
         * animator runs before the collapse's start listener cancels it.
         */
        private const val RESET_DATA_REDUCE_ANIMATOR_WAIT_TIME = 130

        private const val DATA_CHANGE_ANIMATOR_DURATION = 180

        /**
         * Chart modes: default shows the stored lines and ignores FFT frames, before hides the
         * gold line, and behind experience shows gold and lets audio move its target.
         */
        private const val MODE_DEFAULT = 0

        private const val MODE_BEFORE = 1

        private const val MODE_BEHIND_EXPERIENCE = 2
    }


    lateinit var mDevice: Device

    /**
     * Set only by a frequency packet for mDevice; the timeout in getHearIdFilterData reads it.
     */
    private var mLoadComplete = false

    private var dispose: Disposable? = null
    /**
     * Divisor per key frequency when turning an attenuation into a radar value; filled in init
     * with FREQ_KEY_POINTS keys, which hold the same values as SRC_KEY_POINTS, so every lookup in
     * getFinalDataList finds a key.
     */
    private val mKeyPointMaxValueMap = mutableMapOf<Float, Float>()

    private var mCurrentMode = MODE_DEFAULT

    /**
     * Per-ear attenuation at each key frequency, always zero or negative, written by
     * getFinalDataList and passed to computeEntries for each FFT frame.
     */
    private val mLeftReduceMap = mutableMapOf<Float, Double>()
    private val mRightReduceMap = mutableMapOf<Float, Double>()
    /**
     * Default gold line: six entries of 10 (MIN_YAXIS_VALUE * 5), which equals the outer ring.
     */
    private val mGoldPointEntries: MutableList<RadarEntry> = mutableListOf()
    /**
     * Result of HearIdUtils.minEntries over the two ear lines, set by setGoldLineChartData.
     */
    var mStartGoldEntry: List<RadarEntry>? = null

    /**
     * Snapshots of the current lists taken when the interpolation animator starts; each frame
     * interpolates from these, so writing to the current lists during the animation does not move
     * its start point.
     */
    private val mBufferGoldPoints: MutableList<RadarEntry> = mutableListOf()
    private val mBufferLeftPoints: MutableList<RadarEntry> = mutableListOf()
    private val mBufferRightPoints: MutableList<RadarEntry> = mutableListOf()

    /**
     * Last static entries per ear, restored in MODE_DEFAULT and MODE_BEFORE.
     */
    private var mLeftPointEntries: List<RadarEntry>? = null
    private var mRightPointEntries: List<RadarEntry>? = null

    private var mMediaPlayer: MediaPlayer? = null
    private lateinit var mAudioManager: HearIdAudioManager
    /**
     * True once the audition track has been started; cleared by releaseMediaPlayer.
     */
    private var mIsMusicStart = false

    private var mResetDataValueAnimator: ValueAnimator? = null
    private var mGoldInAnimator: Animator? = null

    /**
     * Target lists hold where the live animation is heading, current lists hold what is on screen
     * now. Both are created once, on the first data set for that line, and later only cleared and
     * refilled.
     */
    private var mTargetLeftPointEntries: MutableList<RadarEntry>? = null
    private var mCurrentLeftPointEntries: MutableList<RadarEntry>? = null

    private var mTargetRightPointEntries: MutableList<RadarEntry>? = null
    private var mCurrentRightPointEntries: MutableList<RadarEntry>? = null

    private var mTargetGoldPointEntries: MutableList<RadarEntry>? = null
    private var mCurrentGoldPointEntries: MutableList<RadarEntry>? = null

    protected var mLeftDataSet: RadarDataSet? = null
    protected var mRightDataSet: RadarDataSet? = null
    private var mGoldDataSet: RadarDataSet? = null

    /**
     * Sum of the previous frame's mapped values, handed to clampEntriesToRange before being
     * replaced.
     */
    private var mLastSum = 0f

    private var mVisualizer: Visualizer? = null
    private var mReduceValueAnimator: ValueAnimator? = null
    /**
     * Holds the result of DeviceUtils.isAllEarBudsInEar, refreshed in initData and on every wear
     * status callback.
     */
    var mLeastOneInEar: Boolean = false
    val isShowEmptyLayoutLiveData = MutableLiveData<Boolean>()
    val hearIdFreqPacketLiveData = MutableLiveData<HearIdFreqPacket>()

    /**
     * Each pair carries the data set and the entry list it was built from.
     */
    val leftRadarDataSetLiveData = MutableLiveData<Pair<RadarDataSet, List<RadarEntry>>>()
    val rightRadarDataSetLiveData = MutableLiveData<Pair<RadarDataSet, List<RadarEntry>>>()
    val goldRadarDataSetLiveData = MutableLiveData<Pair<RadarDataSet, List<RadarEntry>>>()
    /**
     * Posted true whenever data set values change so the observer redraws the chart.
     */
    val radarCharInvalidateLiveData = MutableLiveData<Boolean>()

    private var mFreqType = 0

    /**
     * Both start as false, so the !! reads in the click handlers never see null; postValue applies
     * later on the main thread, so a read right after a post can still see the old value.
     */
    val isBeforeAuditionPlayingLiveData = MutableLiveData<Boolean>(false)
    val isBehindAuditionPlayingLiveData = MutableLiveData<Boolean>(false)
    val appliedHearIdDetectionInfo = MutableLiveData<HearIdDetectionInfo>()

    /**
     * Builds six default gold entries, one per axis, and the per-axis divisors. Example: a -3 dB
     * value at 80 Hz later maps to 10 * -3 / 7.5 + 10 = 6.
     */
    init {
        FREQ_KEY_POINTS.forEach { _ ->
            mGoldPointEntries.add(RadarEntry(MIN_YAXIS_VALUE * 5f))
        }

        mKeyPointMaxValueMap[FREQ_KEY_POINTS[0]] = 7.5f
        mKeyPointMaxValueMap[FREQ_KEY_POINTS[1]] = 15f
        mKeyPointMaxValueMap[FREQ_KEY_POINTS[2]] = 15f
        mKeyPointMaxValueMap[FREQ_KEY_POINTS[3]] = 12.5f
        mKeyPointMaxValueMap[FREQ_KEY_POINTS[4]] = 12.5f
        mKeyPointMaxValueMap[FREQ_KEY_POINTS[5]] = 7.5f
    }

    /**
     * Registered in initData for mDevice and removed in onCleared.
     */
    private val mEarBudsWearStatusCallback: IEarBudsWearStatusCallback =
        object : IEarBudsWearStatusCallback {
            override fun onEarBudsWearStatusCallback(
                device: Device,
                earBudsWearStatusList: List<EarBudsWearStatus>
            ) {
                mLeastOneInEar = DeviceUtils.isAllEarBudsInEar(earBudsWearStatusList)
            }
        }

    /**
     * Registered by sendHearIdFilterDataCommand; only packets whose mac matches mDevice count, and
     * each one marks loading done and forwards the packet to observers.
     */
    private val mHearIdInfoCallback: IHearIdInfoCallback = object : IHearIdInfoCallback {
        override fun onHearIdFreqPacketCallback(device: Device, packet: HearIdFreqPacket) {
            if (mDevice.mac == device.mac) {
                mLoadComplete = true
                hearIdFreqPacketLiveData.postValue(packet)
            }
        }

        override fun onHearIdDetectionInfoCallback(device: Device, info: HearIdDetectionInfo) {

        }

        override fun onHearIdNotifyStatusCallback(
            device: Device,
            hearIdNotifyStatus: HearIdNotifyStatus
        ) {
        }
    }

    /**
     * Passed to HearIdAudioManager; only a permanent focus loss stops the audition, other focus
     * changes leave it running.
     */
    private val mAudioFocusCallback = object : HearIdAudioManager.FocusChangeListener {
        override fun onFocusChanged(focusChange: Int) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                stopCurrentAudition()
            }
        }
    }

    /**
     * Sets the device and audio manager that onCleared and the command methods rely on, registers
     * for wear updates and reads the current wear status once, so mLeastOneInEar is valid before
     * the first callback.
     */
    open fun initData(device: Device, activity: Activity) {
        mDevice = device
        mAudioManager = HearIdAudioManager(activity, mAudioFocusCallback)

        HeadsetManager.getInstance().addEarBudsWearStatusCallback(mDevice, mEarBudsWearStatusCallback)

        mLeastOneInEar =
            DeviceUtils.isAllEarBudsInEar(HeadsetManager.getInstance().getWearStatus(device))
    }

    /**
     * Builds one ear's radar line from raw parameters. Only freqType 2 is handled; any other type
     * leaves the list empty and returns without posting. The curve is computed on
     * Dispatchers.Default, then resampled by getFinalDataList, ordered by FREQ_KEY_POINTS and
     * turned into a data set posted to the left or right LiveData. Example: 12 values give two
     * groups, at i = 0 and i = 6, whose responses are summed into one curve.
     */
    fun drawDetectionLine(freqData: List<Float>, isLeft: Boolean, freqType: Int) {
        LogUtil.saveVerbose(
            "drawDetectionLine freqData size ${freqData.size} " + ", data = $freqData"
                    + " , isLeft = $isLeft"
                    + " , freqType = $freqType "
        )
        // viewModelScope launches on the main dispatcher, so everything after withContext,
        // including getFinalDataList and its reduce map writes, runs on the main thread.
        viewModelScope.launch {
            LogUtil.saveVerbose("drawDetectionLine launch thread = ${Thread.currentThread().name}")
            // Reassigned inside withContext; the block completes before the code after it reads
            // the value.
            var finalDataList: List<DataPoint> = mutableListOf()

            withContext(Dispatchers.Default) {
                LogUtil.saveVerbose("drawDetectionLine withContext thread = ${Thread.currentThread().name}")
                if (freqType == 2) {
                    // Every six values form one pair of three-value parameter groups
                    var i = 0
                    // The index steps by six from zero, so the modulo check always holds; each
                    // step reads six values, from i to i + 5.
                    while (i < freqData.size) {
                        if (i % 6 == 0) {
                            val freqDataArray = doubleArrayOf(
                                freqData[i].toDouble(),
                                freqData[i + 1].toDouble(),
                                freqData[i + 2].toDouble()
                            )
                            val rightFreqDataArray =
                                doubleArrayOf(
                                    freqData[i + 3].toDouble(),
                                    freqData[i + 4].toDouble(),
                                    freqData[i + 5].toDouble()
                                )
                            val frequencyResponses =
                                HearIdUtils.computeFrequencyResponse(
                                    freqDataArray,
                                    rightFreqDataArray
                                )
                            // Accumulates each group's response into one running curve, starting
                            // from the empty list.
                            finalDataList = HearIdUtils.sumDataPointCurves(
                                finalDataList,
                                frequencyResponses
                            )
                            i += 6
                        }
                    }
                }
            }

            LogUtil.saveVerbose("drawDetectionLine after withContext thread = ${Thread.currentThread().name}")

            // Empty when freqType is not 2 or freqData is empty.
            if (finalDataList.isEmpty()) {
                LogUtil.saveDebug("drawDetectionLine targetDataPoints null return")
                return@launch
            }

            LogUtil.saveVerbose("drawDetectionLine before getFinalDataList , targetDataPoints size  = ${finalDataList.size} ")

            // Replaces the raw curve with at most six key-frequency points in chart units and
            // fills this ear's reduce map.
            finalDataList = getFinalDataList(finalDataList, isLeft)

            LogUtil.saveVerbose("drawDetectionLine after getFinalDataList , targetDataPoints size  = ${finalDataList.size} " +
                ", , targetDataPoints data = $finalDataList")
            val chartData = mutableListOf<RadarEntry>()
            FREQ_KEY_POINTS.forEach {
                finalDataList.forEach { dataPoint ->
                    if (it.toDouble() == dataPoint.x) {
                        chartData.add(RadarEntry(dataPoint.y.toFloat()))
                    }
                }
            }

            LogUtil.saveVerbose("drawDetectionLine" + " before addDetectionLineChartData " + ",chartData size  = ${chartData.size} " +
                ", , chartData data = $chartData")
            // Also stores chartData as this ear's static entries and seeds the animation lists on
            // the first call.
            val radarDataSet = addDetectionLineChartData(chartData, isLeft)

            LogUtil.saveVerbose("drawDetectionLine" + " after addDetectionLineChartData "+",radar dataSet size  = ${chartData.size} " +
                ", ,radar dataSet data = ${radarDataSet.values}")

            if (isLeft) {
                mLeftDataSet = radarDataSet
                // The !! holds because the field was assigned on the line before.
                leftRadarDataSetLiveData.postValue(Pair(mLeftDataSet!!, chartData))
            } else {
                mRightDataSet = radarDataSet
                rightRadarDataSetLiveData.postValue(Pair(mRightDataSet!!, chartData))
            }
        }
    }

    /**
     * Styles a filled, non-highlightable line without value labels and records chartData as the
     * ear's static entries. Current and target lists are seeded with copies of chartData only
     * while the current list is still null, so later calls keep the animation state and only
     * replace the static entries.
     */
    protected fun addDetectionLineChartData(
        chartData: MutableList<RadarEntry>,
        isLeft: Boolean
    ): RadarDataSet {
        val dataSet = RadarDataSet(chartData, null)
        dataSet.label = null
        dataSet.isHighlightEnabled = false
        dataSet.lineWidth = 1.3f
        dataSet.setDrawFilled(true)
        dataSet.setDrawValues(false)
        dataSet.fillAlpha = 25
        if (isLeft) {
            mLeftPointEntries = chartData
            dataSet.color = LEFT_LINE_STROKE_COLOR.toInt()
            dataSet.fillColor = LEFT_LINE_FILL_COLOR.toInt()
            if (mCurrentLeftPointEntries == null) {
                mCurrentLeftPointEntries = mutableListOf()
                mTargetLeftPointEntries = mutableListOf()

                mCurrentLeftPointEntries?.addAll(chartData)
                mTargetLeftPointEntries?.addAll(chartData)
            }
        } else {
            mRightPointEntries = chartData
            dataSet.color = RIGHT_LINE_STROKE_COLOR.toInt()
            dataSet.fillColor = RIGHT_LINE_FILL_COLOR.toInt()
            if (mCurrentRightPointEntries == null) {
                mCurrentRightPointEntries = mutableListOf()
                mTargetRightPointEntries = mutableListOf()
                mCurrentRightPointEntries?.addAll(chartData)
                mTargetRightPointEntries?.addAll(chartData)
            }
        }

        return dataSet
    }

    /**
     * Builds the gold line from the per-ear minimum when one is returned, falling back to the six
     * default entries. The animation lists are seeded from the defaults, not from mStartGoldEntry,
     * and the posted pair carries mGoldPointEntries while the data set may hold mStartGoldEntry.
     */
    fun setGoldLineChartData() {
        mStartGoldEntry = HearIdUtils.minEntries(mLeftPointEntries, mRightPointEntries)

        val dataSet = RadarDataSet(mStartGoldEntry ?: mGoldPointEntries, null)
        mGoldDataSet = dataSet

        dataSet.color = GOLD_LINE_STROKE_COLOR
        dataSet.fillColor = GOLD_LINE_STROKE_COLOR
        dataSet.fillAlpha = 25
        dataSet.label = null
        dataSet.isHighlightEnabled = false
        dataSet.lineWidth = 1.6f
        dataSet.setDrawFilled(true)
        dataSet.setDrawValues(false)

        if (mCurrentGoldPointEntries == null) {
            mCurrentGoldPointEntries = mutableListOf()
            mTargetGoldPointEntries = mutableListOf()

            mCurrentGoldPointEntries?.addAll(mGoldPointEntries)
            mTargetGoldPointEntries?.addAll(mGoldPointEntries)
        }
        goldRadarDataSetLiveData.postValue(Pair(mGoldDataSet!!, mGoldPointEntries))
    }

    /**
     * Resamples a curve, taken as ascending in x, at the six ascending SRC_KEY_POINTS with a
     * two-pointer walk: the curve index advances until a point reaches the key, then the nearer of
     * that point and the one before supplies the value. Example: key 250 with points at 200 (-4)
     * and 320 (-6) is 50 from 200 and 70 from 320, so -4 is taken, giving 10 * -4 / 7.5 + 10 ≈
     * 4.67. Keys beyond the last point produce nothing.
     */
    protected fun getFinalDataList(
        dataPoints: List<DataPoint>,
        isLeft: Boolean
    ): List<DataPoint> {
        val finalDataList = mutableListOf<DataPoint>()

        var srcIndex = 0
        var infoIndex = 0

        while (infoIndex < dataPoints.size && srcIndex < SRC_KEY_POINTS.size) {
            val srcX = SRC_KEY_POINTS[srcIndex]

            val point: DataPoint = dataPoints[infoIndex]

            // The point has reached or passed the key; otherwise only the curve index moves on.
            if (srcX <= point.x) {
                // The first curve point already lies at or past the key, so there is no earlier
                // point to compare.
                if (infoIndex == 0) {
                    var pointDeci = point.y
                    // The sign is forced negative so every value counts as attenuation: +3 and -3
                    // map alike.
                    if (pointDeci > 0) {
                        pointDeci = -pointDeci
                    }
                    // Scale the attenuation by the key point's maximum onto the radar axis
                    var pointY = MAX_YAXIS_VALUE * pointDeci / mKeyPointMaxValueMap[srcX]!!
                    pointY += MAX_YAXIS_VALUE

                    // Clamp to the floor. Example: -9 dB at 80 Hz gives 10 * -9 / 7.5 + 10 = -2,
                    // stored as 2.
                    if (pointY < MIN_YAXIS_VALUE) {
                        pointY = MIN_YAXIS_VALUE.toDouble()
                    }

                    finalDataList.add(DataPoint(srcX.toDouble(), pointY))

                    // The unclamped, non-positive dB value is kept here, not the chart value.
                    if (isLeft) {
                        mLeftReduceMap[srcX] = pointDeci

                    } else {
                        mRightReduceMap[srcX] = pointDeci
                    }
                } else {
                    val lastPoint: DataPoint = dataPoints[infoIndex - 1]

                    // On a tie the current point is chosen.
                    var pointDeci = if (
                        abs(srcX - lastPoint.x)
                        < abs(srcX - point.x)
                    ) {
                        lastPoint.y
                    } else {
                        point.y
                    }
                    if (pointDeci > 0) {
                        pointDeci = -pointDeci
                    }
                    var pointY = MAX_YAXIS_VALUE * pointDeci / mKeyPointMaxValueMap[srcX]!!
                    pointY += MAX_YAXIS_VALUE

                    if (pointY < MIN_YAXIS_VALUE) {
                        pointY = MIN_YAXIS_VALUE.toDouble()
                    }

                    finalDataList.add(DataPoint(srcX.toDouble(), pointY))

                    if (isLeft) {
                        mLeftReduceMap[srcX] = pointDeci
                    } else {
                        mRightReduceMap[srcX] = pointDeci
                    }
                }

                // Only the key index advances, so one curve point can serve several consecutive
                // keys.
                srcIndex++
            } else {
                infoIndex++
            }
        }

        return finalDataList
    }

    /**
     * Toggles the before-enhancement audition, hiding the gold line first in both branches. When
     * playing, the chart returns to default mode, the device audition is stopped, the player
     * released and the before flag cleared; otherwise the audition starts with an empty
     * enhancement list.
     */
    fun auditionBeforeClick() {
        resetData(false)
        if (isBeforeAuditionPlayingLiveData.value!!) {
            setChartShowMode(MODE_DEFAULT)
            stopCurrentAudition()

            setPlayingStatus(true, false)
        } else {
            startAudition(listOf(), true)
        }
    }

    /**
     * Same toggle for the enhanced audition, but it keeps the gold line visible, passes the
     * caller's enhancement list, and clears both flags when stopping.
     */
    fun auditionBehindClick(enhanceInfoList: List<HearIdEnhanceInfo>) {
        resetData(true)
        if (isBehindAuditionPlayingLiveData.value!!) {
            setChartShowMode(MODE_DEFAULT)
            stopCurrentAudition()

            isBehindAuditionPlayingLiveData.postValue(false)
            isBeforeAuditionPlayingLiveData.postValue(false)
        } else {
            startAudition(enhanceInfoList, false)
        }
    }

    /**
     * Switches the chart display and posts a redraw. Default cancels the collapse animator, shows
     * gold and restores all three static lists; before hides gold and restores both ears; behind
     * experience shows gold with its defaults and leaves the ear lines as the animation last set
     * them. mCurrentMode also gates the FFT callback, which drops frames in default mode.
     */
    fun setChartShowMode(mode: Int) {
        mCurrentMode = mode

        when (mode) {

            MODE_DEFAULT -> {
                cancelReduceAnimator()

                mGoldDataSet?.let {
                    it.setVisible(true)
                    it.values = mGoldPointEntries
                }

                mLeftDataSet?.let {
                    it.values = mLeftPointEntries
                }

                mRightDataSet?.let {
                    it.values = mRightPointEntries
                }

                radarCharInvalidateLiveData.postValue(true)
            }

            MODE_BEFORE -> {
                mGoldDataSet?.let {
                    it.setVisible(false)
                }

                mLeftDataSet?.let {
                    it.values = mLeftPointEntries
                }

                mRightDataSet?.let {
                    it.values = mRightPointEntries
                }

                radarCharInvalidateLiveData.postValue(true)
            }

            MODE_BEHIND_EXPERIENCE -> {
                mGoldDataSet?.let {
                    it.setVisible(true)
                    it.values = mGoldPointEntries
                }

                radarCharInvalidateLiveData.postValue(true)
            }
        }
    }

    /**
     * Teardown order: dispose the timeout, unregister both callbacks, stop the device audition and
     * player, give up focus, release the visualizer, then cancel the animators. Relies on initData
     * having set mDevice and mAudioManager.
     */
    override fun onCleared() {
        if (dispose != null) {
            dispose!!.dispose()
        }

        HeadsetManager.getInstance().removeCallback(mDevice, mEarBudsWearStatusCallback)
        HeadsetManager.getInstance().removeCallback(mDevice, mHearIdInfoCallback)

        stopCurrentAudition()
        mAudioManager.abandonAudioFocus()
        releaseVisualizer()

        cancelReduceAnimator()
        cancelGoldInAnimator()
    }

    /**
     * Cancels the gold entrance animator, restores the default gold entries and sets visibility;
     * before a gold data set exists only the cancel happens.
     */
    fun resetData(visible: Boolean) {
        cancelGoldInAnimator()

        mGoldDataSet?.let {
            it.values = mGoldPointEntries
            it.setVisible(visible)
            radarCharInvalidateLiveData.postValue(true)
        }
    }

    private fun cancelGoldInAnimator() {
        mGoldInAnimator?.let {
            it.cancel()
        }
        mGoldInAnimator = null
    }

    /**
     * Starts the track only if it is not already started, then sends the device command; the chart
     * mode and playing flags change only in onSuccess, and an onResult code leaves them as they
     * were.
     */
    private fun startAudition(enhanceInfoList: List<HearIdEnhanceInfo>, isBeforeAudition: Boolean) {
        if (!mIsMusicStart) {
            startAuditionMusic()
        }
        sendStartAuditionCommand(enhanceInfoList,object : ICommandCallback {
            override fun onSuccess() {
                if (isBeforeAudition) {
                    setChartShowMode(MODE_BEFORE)
                } else {
                    setChartShowMode(MODE_BEHIND_EXPERIENCE)
                }

                setPlayingStatus(isBeforeAudition, true)
            }
            override fun onResult(code: Int) {
            }
        })
    }

    /**
     * At most one audition flag is true at a time: setting one always posts false to the other.
     */
    fun setPlayingStatus(isBeforeAudition: Boolean, isPlaying: Boolean) {
        if (isBeforeAudition) {
            isBeforeAuditionPlayingLiveData.postValue(isPlaying)
            isBehindAuditionPlayingLiveData.postValue(false)
        } else {
            isBeforeAuditionPlayingLiveData.postValue(false)
            isBehindAuditionPlayingLiveData.postValue(isPlaying)
        }
    }

    /**
     * Sends the device stop command, then releases the player, which also clears mIsMusicStart and
     * abandons focus.
     */
    private fun stopCurrentAudition() {
        sendStopAuditionCommand()
        releaseMediaPlayer()
    }

    /**
     * Does nothing without audio focus. A player that is still playing is reused through stop,
     * seekTo(0) and start; in every other case the old player is released and a new one is built
     * from the raw resource.
     */
    private fun startAuditionMusic() {
        if (mAudioManager.requestAudioFocus()) {
            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                mMediaPlayer?.let {
                    it.stop()
                    it.seekTo(0)
                    it.start()
                    mIsMusicStart = true
                }
            } else {
                releaseMediaPlayer()
                initHearIdAuditionMusic()
            }
        }
    }

    /**
     * Stops and releases any player and always clears the field and flag, so later calls see no
     * player.
     */
    private fun releaseMediaPlayer() {
        mMediaPlayer?.let {
            it.stop()
            it.release()
        }
        mMediaPlayer = null
        mIsMusicStart = false
        mAudioManager.abandonAudioFocus()
    }


    /**
     * Creates a looping music-stream player over the raw audition resource, prepares it
     * synchronously and starts it. The prepared listener hands the player's audio session id to
     * initVisualizer. On any exception the error is logged and mIsMusicStart stays false; the
     * resource descriptor is closed in every case.
     */
    private fun initHearIdAuditionMusic() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
        }
        mMediaPlayer?.let {
            it.isLooping = true
            it.setAudioStreamType(AudioManager.STREAM_MUSIC)

            it.setOnPreparedListener { mp ->
                initVisualizer(mp.audioSessionId)
            }

            val fileDescriptor = LibApp.getContext().resources
                .openRawResourceFd(R.raw.hear_id_audition)

            try {
                it.setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset,
                    fileDescriptor.length
                )

                it.prepare()
                it.start()
                mIsMusicStart = true
            } catch (e: Exception) {
                LogUtil.saveDebug("initHearIdAuditionMusic error: $e")
            } finally {
                fileDescriptor.close()
            }
        }
    }

    /**
     * Replaces any earlier visualizer with one on the given session, using the largest capture
     * size and a quarter of the maximum capture rate, with both waveform and FFT capture
     * requested. Only the FFT callback does work, and any exception while setting up is logged.
     */
    private fun initVisualizer(audioSessionId: Int) {
        try {
            releaseVisualizer()

            mVisualizer = Visualizer(audioSessionId)
            mVisualizer?.let {
                // getCaptureSizeRange returns the minimum and maximum; index 1 is the maximum.
                it.captureSize = Visualizer.getCaptureSizeRange()[1]
                it.setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                    override fun onWaveFormDataCapture(
                        visualizer: Visualizer?,
                        waveform: ByteArray?,
                        samplingRate: Int
                    ) {
                    }

                    override fun onFftDataCapture(
                        visualizer: Visualizer?,
                        fft: ByteArray?,
                        samplingRate: Int
                    ) {
                        // Default mode shows the static lines, so frames are dropped.
                        if (mCurrentMode == MODE_DEFAULT) {
                            return
                        }
                        if (fft == null || visualizer == null) {
                            return
                        }

                        // The FFT array holds the DC term at 0, the Nyquist term at 1, then real
                        // and imaginary pairs; n counts bins from DC to Nyquist. Example: size
                        // 1024 gives n = 513, and the loop reads bins 1 to 511 from indices 2 to
                        // 1023.
                        val n = fft.size / 2 + 1
                        val dataModels: MutableList<DataPoint> = mutableListOf()

                        // Integer division runs before the /1e3f. For example, samplingRate
                        // 44100000 and captureSize 1024 give 44100000 / 1024 = 43066, then 43.066.
                        // A zero capture size throws, and the frame is dropped.
                        val frequencyEach: Float =
                            try {
                                (samplingRate / visualizer.captureSize) / 1e3f
                            } catch (e: Exception) {
                                LogUtil.saveDebug("calc frequencyEach exception : ${e.message}")
                                return
                            }
                        // Only the DC byte is used for bin 0; a zero byte gives log10(0), which is
                        // negative infinity.
                        val magnitude = abs(fft[0].toInt())
                        dataModels.add(DataPoint(0.0, 20 * log10(magnitude.toDouble())))

                        val builder = StringBuilder()
                        // Bin i sits at i * frequencyEach Hz; its magnitude is the length of the
                        // real and imaginary pair, turned into dB as 20 * log10. Example: bytes 3
                        // and 4 give 5, about 14 dB.
                        for (i in 1 until n - 1) {
                            val nowFrequency = i * frequencyEach
                            val j = i * 2
                            val binMagnitude = abs(hypot(fft[j].toDouble(), fft[j + 1].toDouble()))
                            builder.append(nowFrequency)
                            builder.append("->")
                            builder.append(binMagnitude)
                            builder.append(";")
                            dataModels.add(
                                DataPoint(
                                    nowFrequency.toDouble(),
                                    20 * log10(binMagnitude)
                                )
                            )
                        }

                        // Hands the whole dB spectrum to onDataCapture for resampling at the key
                        // frequencies.
                        onDataCapture(dataModels, frequencyEach)

                    }
                }, Visualizer.getMaxCaptureRate() / 4, true, true)

                it.enabled = true
            }
        } catch (e: Exception) {
            LogUtil.saveDebug("initVisualizer error: $e ")
        }
    }

    /**
     * Turns one FFT frame into new animation targets. The spectrum is interpolated at
     * SRC_KEY_POINTS, reordered to axis order, mapped to chart units and clamped against the
     * previous frame's sum; the result becomes the gold target in behind-experience mode and,
     * combined with each ear's reduce map, the left and right targets. Both animators are then
     * canceled and restarted, so every frame restarts the motion.
     */
    private fun onDataCapture(
        dataModels: MutableList<DataPoint>,
        frequencyEach: Float
    ) {
        val infoPoints = HearIdUtils.interpolateAtFrequencies(
            SRC_KEY_POINTS,
            dataModels
        )
        if (infoPoints.isEmpty()) {
            return
        }
        var sum = 0.0f
        val chartEntry: MutableList<RadarEntry> = mutableListOf()
        FREQ_KEY_POINTS.forEach {
            infoPoints.forEach { targetPoint ->
                if (it.toDouble() == targetPoint.x) {
                    var y: Double = targetPoint.y

                    // Maps dB to chart units: above 35 is the outer ring 10, below 7 is the floor
                    // 2, and between is linear. Example: 21 dB gives 10 * 21 / 35 = 6; the ends
                    // meet, since 7 gives 2 and 35 gives 10.
                    if (y > 35) {
                        y = 10.0
                    } else if (y < 7.0) {
                        y = 2.0
                    } else {
                        y = (10 * y / 35)
                    }

                    sum += y.toFloat()
                    chartEntry.add(RadarEntry(y.toFloat(), null))
                }
            }
        }
        // mLastSum still holds the previous frame's sum here; it is replaced only after both ear
        // targets are computed.
        val finalEntries =
            HearIdUtils.clampEntriesToRange(
                chartEntry, mLastSum,
                MAX_YAXIS_VALUE.toFloat(),
                MIN_YAXIS_VALUE.toFloat()
            )
        val nextLeftEntries =
            HearIdUtils.computeEntries(
                mLeftReduceMap,
                finalEntries,
                FREQ_KEY_POINTS,
                MAX_YAXIS_VALUE.toFloat(),
                MIN_YAXIS_VALUE.toFloat(),
                mKeyPointMaxValueMap
            )
        val nextRightEntries =
            HearIdUtils.computeEntries(
                mRightReduceMap,
                finalEntries,
                FREQ_KEY_POINTS,
                MAX_YAXIS_VALUE.toFloat(),
                MIN_YAXIS_VALUE.toFloat(),
                mKeyPointMaxValueMap
            )

        mLastSum = sum

        // Gold follows the audio only in behind-experience mode; in before mode its target keeps
        // its last value.
        if (MODE_BEHIND_EXPERIENCE == mCurrentMode) {
            mTargetGoldPointEntries?.let {
                it.clear()
                it.addAll(finalEntries)
            }
        }

        // A null result leaves that ear's target unchanged; targets are refilled in place because
        // the animators read these same list objects.
        nextLeftEntries?.let {
            mTargetLeftPointEntries?.let {
                it.clear()
                it.addAll(nextLeftEntries)
            }
        }

        nextRightEntries?.let {
            mTargetRightPointEntries?.let {
                it.clear()
                it.addAll(nextRightEntries)
            }
        }

        // Both animators are canceled before restarting; the collapse animator waits 130 ms and
        // its start listener cancels the interpolation animator.
        cancelReduceAnimator()
        cancelResetDataAnimator()
        startReduceAnimator()
        startResetDataAnimator()
    }

    /**
     * Snapshots the current lists into the buffers, then runs a 180 ms 0-to-1 animation that moves
     * each line from buffer to target and writes the result back into the current lists. The
     * animator and its listener are created once and reused. Example: buffer 4 and target 8 at
     * fraction 0.25 give 4 + 4 * 0.25 = 5.
     */
    private fun startResetDataAnimator() {
        mBufferGoldPoints.clear()
        mCurrentGoldPointEntries?.let { mBufferGoldPoints.addAll(it) }
        mBufferLeftPoints.clear()
        mCurrentLeftPointEntries?.let { mBufferLeftPoints.addAll(it) }
        mBufferRightPoints.clear()
        mCurrentRightPointEntries?.let { mBufferRightPoints.addAll(it) }

        if (mResetDataValueAnimator == null) {
            mResetDataValueAnimator = ValueAnimator.ofFloat(0f, 1f)
            mResetDataValueAnimator?.let {
                it.duration = DATA_CHANGE_ANIMATOR_DURATION.toLong()
                it.interpolator = PathInterpolator(.33f, 0f, .67f, 1f)
                it.repeatCount = 0

                it.addUpdateListener { animation ->
                    try {
                        val value = animation.animatedValue
                        if (value is Float) {
                            // Skipped until both the target list and the gold data set exist; the
                            // left and right lines are handled the same way below.
                            if (mTargetGoldPointEntries != null && mGoldDataSet != null) {
                                val finalEntriesTemp = mutableListOf<RadarEntry>()
                                mTargetGoldPointEntries?.let {
                                    if (it.size > 0) {
                                        for (i in 0 until it.size) {
                                            val nextEntry = it[i]
                                            // Needs the buffer to have at least as many entries as
                                            // the target; a shorter buffer throws, and the catch
                                            // logs it and skips this frame.
                                            val bufferEntry = mBufferGoldPoints[i]
                                            val finalY =
                                                bufferEntry.y + (nextEntry.y - bufferEntry.y) * value
                                            finalEntriesTemp.add(
                                                RadarEntry(
                                                    finalY,
                                                    null
                                                )
                                            )
                                        }
                                    }
                                }
                                // Writing back lets the collapse animator and the next snapshot
                                // start from what is on screen.
                                mCurrentGoldPointEntries?.let {
                                    it.clear()
                                    it.addAll(finalEntriesTemp)
                                }
                                mGoldDataSet!!.values = finalEntriesTemp
                            }

                            if (mTargetLeftPointEntries != null && mLeftDataSet != null) {
                                val finalEntriesTemp = mutableListOf<RadarEntry>()
                                mTargetLeftPointEntries?.let {
                                    if (it.size > 0) {
                                        for (i in 0 until it.size) {
                                            val nextEntry = it[i]
                                            val bufferEntry = mBufferLeftPoints[i]
                                            val finalY =
                                                bufferEntry.y + (nextEntry.y - bufferEntry.y) * value
                                            finalEntriesTemp.add(
                                                RadarEntry(
                                                    finalY,
                                                    null
                                                )
                                            )
                                        }
                                    }
                                }
                                mCurrentLeftPointEntries?.let {
                                    it.clear()
                                    it.addAll(finalEntriesTemp)
                                }
                                mLeftDataSet!!.values = finalEntriesTemp
                            }

                            if (mTargetRightPointEntries != null && mRightDataSet != null) {
                                val finalEntriesTemp = mutableListOf<RadarEntry>()
                                mTargetRightPointEntries?.let {
                                    if (it.size > 0) {
                                        for (i in 0 until it.size) {
                                            val nextEntry = it[i]
                                            val bufferEntry = mBufferRightPoints[i]
                                            val finalY =
                                                bufferEntry.y + (nextEntry.y - bufferEntry.y) * value
                                            finalEntriesTemp.add(
                                                RadarEntry(
                                                    finalY,
                                                    null
                                                )
                                            )
                                        }
                                    }
                                }
                                mCurrentRightPointEntries?.let {
                                    it.clear()
                                    it.addAll(finalEntriesTemp)
                                }
                                mRightDataSet!!.values = finalEntriesTemp
                            }

                            // One redraw per frame, after all three lines are updated.
                            radarCharInvalidateLiveData.postValue(true)
                        }
                    } catch (e: Exception) {
                        LogUtil.saveDebug("startResetDataAnimator value update listener throws Exception: $e")
                    }
                }
            }
        }

        mResetDataValueAnimator?.let {
            it.start()
        }
    }

    /**
     * Collapses every line from its current entries toward the floor: the fraction runs from 1 to
     * 0 over 250 ms, so y becomes 2 + (y - 2) * fraction. Example: y = 8 at fraction 0.5 gives 5.
     * It reads but never updates the current lists, so the next interpolation starts from the last
     * interpolated values, not the collapsed ones. The animator is built once; each call sets the
     * delay, adds a start listener and starts it.
     */
    private fun startReduceAnimator() {
        if (mReduceValueAnimator == null) {
            mReduceValueAnimator = ValueAnimator.ofFloat(1f, 0f)
            mReduceValueAnimator?.let {
                it.duration = REDUCE_ANIMATOR_DURATION.toLong()
                it.interpolator = AccelerateDecelerateInterpolator()
                it.repeatCount = 0

                it.addUpdateListener { animation ->
                    try {
                        val value = animation.animatedValue
                        if (value is Float) {
                            if (mCurrentGoldPointEntries != null && mGoldDataSet != null) {
                                val finalEntriesTemp = mutableListOf<RadarEntry>()
                                mCurrentGoldPointEntries?.forEach { currentEntry ->
                                    val finalY =
                                        MIN_YAXIS_VALUE + (currentEntry.y - MIN_YAXIS_VALUE) * value
                                    finalEntriesTemp.add(RadarEntry(finalY, null))
                                }

                                mGoldDataSet!!.values = finalEntriesTemp
                            }

                            if (mCurrentLeftPointEntries != null && mLeftDataSet != null) {
                                val finalEntriesTemp = mutableListOf<RadarEntry>()
                                mCurrentLeftPointEntries?.forEach { currentEntry ->
                                    val finalY =
                                        MIN_YAXIS_VALUE + (currentEntry.y - MIN_YAXIS_VALUE) * value
                                    finalEntriesTemp.add(RadarEntry(finalY, null))
                                }
                                mLeftDataSet!!.values = finalEntriesTemp
                            }

                            if (mCurrentRightPointEntries != null && mRightDataSet != null) {
                                val finalEntriesTemp = mutableListOf<RadarEntry>()
                                mCurrentRightPointEntries?.forEach { currentEntry ->
                                    val finalY =
                                        MIN_YAXIS_VALUE + (currentEntry.y - MIN_YAXIS_VALUE) * value
                                    finalEntriesTemp.add(RadarEntry(finalY, null))
                                }

                                mRightDataSet!!.values = finalEntriesTemp
                            }

                            radarCharInvalidateLiveData.postValue(true)
                        }
                    } catch (e: Exception) {
                        LogUtil.saveDebug("startReduceAnimator value update listener throws Exception: $e")
                    }
                }
            }
        }

        mReduceValueAnimator?.let {
            // Delay before the collapse begins, during which the interpolation animator runs.
            it.startDelay = RESET_DATA_REDUCE_ANIMATOR_WAIT_TIME.toLong()
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Stops the interpolation so it does not overwrite the collapsing values.
                    cancelResetDataAnimator()
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            it.start()
        }
    }

    private fun cancelResetDataAnimator() {
        mResetDataValueAnimator?.let {
            it.cancel()
        }
    }

    private fun cancelReduceAnimator() {
        mReduceValueAnimator?.let {
            it.cancel()
        }
    }

    /**
     * Disables capture before releasing and always clears the field, so initVisualizer can call it
     * whether or not a visualizer exists.
     */
    private fun releaseVisualizer() {
        mVisualizer?.let {
            it.enabled = false
            it.release()
        }
        mVisualizer = null
    }

    /**
     * Requests filter data for a detection and arms a 5-second timeout: if no matching packet has
     * set mLoadComplete by then, the empty layout is shown. Observable.timer emits on RxJava's
     * computation scheduler by default, so the result is posted rather than set.
     */
    fun getHearIdFilterData(detectionInfoList: List<HearIdEnhanceInfo>, detectionId: Int) {
        sendHearIdFilterDataCommand(detectionInfoList, detectionId)

        val observable: Observable<Long> =
            Observable.timer(WAITING_TIME.toLong(), TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())

        // The handle is kept so onCleared can dispose it before it fires.
        dispose = observable.subscribe {
            if (!mLoadComplete) {
                isShowEmptyLayoutLiveData.postValue(true)
            }
        }
    }

    /**
     * Open so subclasses can change how the start command is sent; the callback given here decides
     * the chart mode and playing flags.
     */
    protected open fun sendStartAuditionCommand(
        enhanceInfoList: List<HearIdEnhanceInfo>,
        commandCallback: ICommandCallback
    ) {
        HeadsetManager.getInstance().setHearIdEnhance(
            mDevice,
            1,
            0,
            null,
            enhanceInfoList,
            commandCallback
        )
    }

    /**
     * Sends the stop request with no callback, so its outcome is not observed here.
     */
    protected open fun sendStopAuditionCommand() {
        HeadsetManager.getInstance().setHearIdEnhance(
            mDevice,
            2, 0,
            null, null,
            null
        )
    }

    /**
     * The info callback is added before the request is sent, so the reply packet can reach
     * mHearIdInfoCallback.
     */
    fun sendHearIdFilterDataCommand(
        enhanceInfoList: List<HearIdEnhanceInfo>,
        detectionId: Int
    ) {
        HeadsetManager.getInstance().addHearIdInfoCallback(mDevice, mHearIdInfoCallback)
        HeadsetManager.getInstance().applyHearIdEnhance(mDevice, detectionId, enhanceInfoList)
    }

    /**
     * Resets the chart and flags, then stops playback. In default mode it resets only when a flag
     * is set; in other modes it always resets. The stop command and player release run whenever a
     * player exists or the music flag is set.
     */
    fun stopAllAudition() {
        if (mCurrentMode == MODE_DEFAULT) {
            if (isBeforeAuditionPlayingLiveData.value!! || isBehindAuditionPlayingLiveData.value!!) {
                setChartShowMode(MODE_DEFAULT)
                setPlayingStatus(true, false)
            }
        } else {
            setChartShowMode(MODE_DEFAULT)
            setPlayingStatus(true, false)
        }

        if (mMediaPlayer != null || mIsMusicStart) {
            stopCurrentAudition()
        }
    }

    /**
     * Assigns a local index from the device's stored list, then uploads and saves; the returned
     * stream is subscribed and its result is not observed here.
     */
    fun saveDetectionData(detectionInfo: HearIdDetectionInfo) {
        detectionInfo.mLocalIndex = HearIdUtils.generateLocalIndex(
            HearIdDetectionInfoRepository.getInstance().getDetectionInfoList(mDevice.mac),
            detectionInfo
        )
        HearIdDetectionInfoRepository.getInstance().uploadAndSaveDetectionInfo(detectionInfo)
            .subscribe()
    }

    /**
     * Applies a saved detection to the device when it and its enhancement list are present; a null
     * input does nothing. uid is converted with toInt(). Success posts the applied info, while
     * onResult posts null, so observers see null whenever that callback reports a code. Exceptions
     * while building or sending are logged.
     */
    open fun useDetectionInfo(detectionInfo: HearIdDetectionInfo?) {
        detectionInfo?.let { newInfo ->
            newInfo.mData?.mHearingEnhancementList?.let {
                try {
                    val infoList = mutableListOf<HearIdEnhanceInfo>()
                    infoList.addAll(it)

                    HeadsetManager.getInstance().setHearIdEnhance(
                        mDevice,
                        3, newInfo.uid.toInt(), newInfo.mName,
                        infoList,
                        object : ICommandCallback {
                            override fun onSuccess() {
                                appliedHearIdDetectionInfo.postValue(newInfo)
                            }

                            override fun onResult(code: Int) {
                                appliedHearIdDetectionInfo.postValue(null)
                            }
                        })
                } catch (e: Exception) {
                    LogUtil.saveDebug("onStateChanged throws Exception: $e")
                }
            }
        }
    }

    /**
     * Lets callers check whether the before-enhancement chart mode is active.
     */
    fun isModeBefore() = MODE_BEFORE == mCurrentMode
}

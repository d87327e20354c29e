package com.lanmenix.iot.headset.activity.goldenhearid

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.data.RadarEntry
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.headset.activity.hearid.HearIdDetectionCompleteViewModel
import com.lanmenix.iot.headset.contract.bean.EarScanStatus
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.ICommonCallback
import com.lanmenix.iot.headset.graph.DataPoint
import com.lanmenix.iot.headset.manager.HeadsetManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The golden hearing result screen's model: the hear-ID result model (chart, auditions, filter data)
 * plus the ear-scan half of a golden record. The curves are read from the record itself, so packets
 * that the screen writes into mDetectionInfo are seen at once.
 */
class GoldenHearIdDetectionCompleteViewModel : HearIdDetectionCompleteViewModel() {

    var mDetectionInfo: HearIdDetectionInfo? = null
    var mDetectionId = 0
    var mEnhanceTypeDecId = 0
    var mCurrentUseDetectionInfo: HearIdDetectionInfo? = null

    val mLeftData: List<Float>? get() = mDetectionInfo?.mData?.mFrequencyLeftCurveData
    val mRightData: List<Float>? get() = mDetectionInfo?.mData?.mFrequencyRightCurveData
    val mEarScanLeftData: List<Float>? get() = mDetectionInfo?.mData?.mLeftEarScanFrequencyCurveData
    val mEarScanRightData: List<Float>? get() = mDetectionInfo?.mData?.mRightEarScanFrequencyCurveData
    val mEnhanceInfoList: List<HearIdEnhanceInfo>? get() = mDetectionInfo?.mData?.mHearingEnhancementList

    /** 0 (the record's default) means no ear-scan filter packet has given it yet. */
    val mSamplingFrequency: Int? get() = mDetectionInfo?.mData?.mSamplingFrequency?.takeIf { it > 0 }

    /** The stored ear-scan result sent back to the buds; empty when the record has none. */
    val mEarScanResultData: ByteArray get() = mDetectionInfo?.mData?.earScanResult?.resultData ?: byteArrayOf()

    val earFreqPacketLiveData = MutableLiveData<HearIdFreqPacket>()

    private var timeOutDisposable: Disposable? = null

    private val mEarScanCallback = object : ICommonCallback<Any> {
        override fun onQueryCallback(device: Device, data: Any) {
            val status = data as EarScanStatus
            if (status.isFilter && status.mFreqPacket != null) {
                earFreqPacketLiveData.postValue(status.mFreqPacket)
            }
        }
    }

    override fun initData(device: Device, activity: Activity) {
        super.initData(device, activity)
        HeadsetManager.getInstance().addCommonCallback(mDevice, EarScanStatus::class.java, mEarScanCallback)
    }

    /** Draws one ear: the hearing-test curve and the ear-scan curve merged, at the sampling frequency. */
    fun drawDetectionLine(freqData: List<Float>, earScanFreqData: List<Float>?, isLeft: Boolean, freqType: Int) {
        viewModelScope.launch {
            val dataPoints = withContext(Dispatchers.Default) {
                drawDetectionLineData(freqType, freqData, mutableListOf<DataPoint>(), this@GoldenHearIdDetectionCompleteViewModel, earScanFreqData)
            }
            if (dataPoints.isEmpty()) {
                LogUtil.saveDebug("golden drawDetectionLine no data points, return")
                return@launch
            }
            val finalDataList = getFinalDataList(dataPoints, isLeft)
            val chartData = mutableListOf<RadarEntry>()
            getFeqKeyPoints().forEach { key ->
                finalDataList.forEach { point ->
                    if (key.toDouble() == point.x) {
                        chartData.add(RadarEntry(point.y.toFloat()))
                    }
                }
            }
            val radarDataSet = addDetectionLineChartData(chartData, isLeft)
            if (isLeft) {
                mLeftDataSet = radarDataSet
                leftRadarDataSetLiveData.postValue(Pair(radarDataSet, chartData))
            } else {
                mRightDataSet = radarDataSet
                rightRadarDataSetLiveData.postValue(Pair(radarDataSet, chartData))
            }
        }
    }

    fun getEarScanFilterData(device: Device, uniqueId: Int, earScanData: ByteArray?) {
        HeadsetManager.getInstance().writeHearIdData(device, uniqueId, earScanData)
    }

    /** After the wait, a record still missing a hearing or ear-scan curve shows the retry layout. */
    fun getDataTimeOut() {
        timeOutDisposable?.dispose()
        timeOutDisposable = Observable.timer(DATA_WAIT_TIME, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (mLeftData == null || mRightData == null || mEarScanLeftData == null || mEarScanRightData == null) {
                    isShowEmptyLayoutLiveData.postValue(true)
                }
            }
    }

    /**
     * The description id that the buds keep for the record in use (restore data type 1, written when a
     * record is applied); 0 for any other record.
     */
    fun getUsageRestoreData(uid: String): Int {
        if (mCurrentUseDetectionInfo?.uid != uid) {
            return 0
        }
        return HeadsetManager.getInstance().getIntData(mDevice, RESTORE_TYPE_ENHANCE_DES)
    }

    fun sendProcessEarScanData(device: Device, action: Int, uniqueId: Int, earScanData: ByteArray?, callback: ICommandCallback) {
        HeadsetManager.getInstance().sendHearIdPacket(device, action, uniqueId, earScanData, callback)
    }

    fun switchUseDetection(isOpen: Boolean, listener: ICommandCallback?) {
        HeadsetManager.getInstance().setHearIdEnabled(mDevice, isOpen, listener)
    }

    /** The audition starts the enhancement, then the ear-scan compensation (SendStartAuditionCallback). */
    override fun sendStartAuditionCommand(enhanceInfoList: List<HearIdEnhanceInfo>, commandCallback: ICommandCallback) {
        HeadsetManager.getInstance().setHearIdEnhance(
            mDevice, 1, 0, null, enhanceInfoList,
            SendStartAuditionCallback(enhanceInfoList, this, commandCallback)
        )
    }

    override fun sendStopAuditionCommand() {
        super.sendStopAuditionCommand()
        sendProcessEarScanData(mDevice, 2, 0, null, StopAuditionCallback())
    }

    /** Applies the record: its enhancement, then its ear-scan result, then the hear-ID switch (UseDetectionInfoCallback). */
    override fun useDetectionInfo(detectionInfo: HearIdDetectionInfo?) {
        val info = detectionInfo ?: return
        val enhanceList = info.mData?.mHearingEnhancementList ?: return
        try {
            HeadsetManager.getInstance().setHearIdEnhance(
                mDevice, 3, info.uid.toInt(), info.mName, enhanceList.toMutableList(),
                object : ICommandCallback {
                    override fun onSuccess() {
                        sendProcessEarScanData(mDevice, 3, info.uid.toInt(), mEarScanResultData, UseDetectionInfoCallback(info, this@GoldenHearIdDetectionCompleteViewModel, info))
                    }

                    override fun onResult(code: Int) {
                        appliedHearIdDetectionInfo.postValue(null)
                    }
                })
        } catch (e: Exception) {
            LogUtil.saveDebug("golden useDetectionInfo throws Exception: $e")
        }
    }

    override fun onCleared() {
        super.onCleared()
        timeOutDisposable?.dispose()
        HeadsetManager.getInstance().removeCommonCallback(mDevice, EarScanStatus::class.java, mEarScanCallback)
    }

    companion object {
        private const val DATA_WAIT_TIME = 5000L
        private const val RESTORE_TYPE_ENHANCE_DES = 0x01
    }
}

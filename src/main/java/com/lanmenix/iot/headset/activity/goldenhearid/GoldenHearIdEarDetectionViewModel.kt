/*
 * Tracks whether every earbud is worn and relays ear-scan status and results from the headset to
 * the UI as LiveData, and sends the commands that stop or restart the ear scan and start or stop
 * hearing detection. initData must run first: it stores the device that each command and onCleared
 * use, and registers the wear and scan callbacks. Those callbacks feed checkWearStatus and the
 * scan LiveData. Command sequences are timed with fixed main-thread delays, not chained on command
 * callbacks.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus
import com.lanmenix.iot.headset.contract.bean.EarScanResultOut
import com.lanmenix.iot.headset.contract.bean.EarScanStatus
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.ICommonCallback
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils

class GoldenHearIdEarDetectionViewModel : BaseViewModel() {
    private lateinit var mDevice: Device
    /**
     * Set with setValue from checkWearStatus, so the wear callback must arrive on the main thread.
     */
    val isWearEarbudsLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val mAudioTipsLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts at 0; command callbacks post START_FAIL (1) or START_SUCCESS (2).
     */
    val startStatueLiveData: MutableLiveData<Int> = MutableLiveData(0)
    val scanCompleteLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Stays -1 until the first status frame arrives.
     */
    val scanStatusLiveData: MutableLiveData<Int> = MutableLiveData(-1)
    /**
     * Written before scanCompleteLiveData posts true, so an observer reacting to true can read it.
     */
    var earScanResult: EarScanResultOut? = null
    /**
     * Passed to startHearIdDetection by both stopEarScan and reStartEarScan; -1 until a caller
     * assigns it.
     */
    var mDetectionId = -1

    private val mEarBudsWearStatusCallback =
        object : IEarBudsWearStatusCallback {
            override fun onEarBudsWearStatusCallback(
                device: Device,
                earBudsWearStatuses: List<EarBudsWearStatus>,
            ) {
                checkWearStatus(earBudsWearStatuses)
            }
        }

    private val mEarScanCallback =
        object : ICommonCallback<Any?> {
            override fun onQueryCallback(
                device: Device,
                out: Any?,
            ) {
                // The callback is registered for EarScanStatus, so out is cast directly; null or
                // any other type throws ClassCastException.
                onEarScanStatus(device, out as EarScanStatus)
            }

            fun onEarScanStatus(
                device: Device,
                data: EarScanStatus,
            ) {
                // A status frame wins over a result frame. A result counts only with a non-null
                // scanResultOut, and frames that are neither are dropped.
                if (data.isStatus) {
                    LogUtil.debugCallerFile("receive ear status")
                    scanStatusLiveData.value = data.status
                } else if (data.isResult && data.scanResultOut != null) {
                    earScanResult = data.scanResultOut
                    scanCompleteLiveData.postValue(true)
                }
            }
        }

    private fun checkWearStatus(earBudsWearStatuses: List<EarBudsWearStatus>?) {
        val allEarBudsInEar = DeviceUtils.isAllEarBudsInEar(earBudsWearStatuses)
        isWearEarbudsLiveData.value = allEarBudsInEar
    }

    fun initData(device: Device) {
        mDevice = device
        HeadsetManager.getInstance().addEarBudsWearStatusCallback(mDevice, mEarBudsWearStatusCallback)
        HeadsetManager
            .getInstance()
            .addCommonCallback(mDevice, EarScanStatus::class.java, mEarScanCallback)
        // Seeds the LiveData from the current wear state so the UI has a value before the first
        // callback.
        checkWearStatus(HeadsetManager.getInstance().getWearStatus(device))
    }

    fun stopEarScanThenStartHearId() {
        stopEarScan(
            object : ICommandCallback {
                override fun onSuccess() {
                    LogUtil.saveDebug("stopEarScan success ")
                }

                override fun onResult(code: Int) {
                    LogUtil.saveDebug("stopEarScan error $code")
                }
            },
        )
        // Start detection shortly after the stop-scan command was sent
        ThreadUtil.runOnMainThreadDelayed(
            {
                sendStartDetectionCommand()
            },
            50,
        )
    }

    private fun stopHearingDetection() {
        LogUtil.saveVerbose("stopHearingDetection-------------")
        // Sends startDetection with 0, where sendStartDetectionCommand sends 1.
        HeadsetManager.getInstance().startDetection(
            mDevice,
            0,
            object : ICommandCallback {
                override fun onSuccess() {
                    LogUtil.saveVerbose("stopHearingDetection onSuccess")
                }

                override fun onResult(code: Int) {
                    LogUtil.saveVerbose("stopHearingDetection fail $code !!")
                }
            },
        )
    }

    /**
     * Sends startHearIdDetection with 0 and mDetectionId. The listener hears only of success; a
     * failure is just logged.
     */
    private fun stopEarScan(listener: ICommandCallback?) {
        HeadsetManager.getInstance().startHearIdDetection(
            mDevice,
            0,
            mDetectionId,
            object : ICommandCallback {
                override fun onSuccess() {
                    LogUtil.saveVerbose("stopEarScan success")
                    listener?.onSuccess()
                }

                override fun onResult(code: Int) {
                    LogUtil.debugAndSave("stopEarScan error $code", LogPath.LOG_DIR)
                }
            },
        )
    }

    private fun sendStartDetectionCommand() {
        // Uses postValue, so either outcome can be reported from any thread.
        HeadsetManager.getInstance().startDetection(
            mDevice,
            1,
            object : ICommandCallback {
                override fun onSuccess() {
                    startStatueLiveData.postValue(START_SUCCESS)
                }

                override fun onResult(code: Int) {
                    LogUtil.debugAndSave("startDetection error $code", LogPath.LOG_DIR)
                    startStatueLiveData.postValue(START_FAIL)
                }
            },
        )
    }

    /**
     * Needs initData to have run, since reading the uninitialized lateinit mDevice throws.
     */
    override fun onCleared() {
        HeadsetManager.getInstance().removeCallback(mDevice, mEarBudsWearStatusCallback)
        HeadsetManager.getInstance().removeCommonCallback(mDevice, EarScanStatus::class.java, mEarScanCallback)
    }

    fun resumeDetection() {
        reStartEarScan()
    }

    /**
     * Sends startHearIdDetection with 1 and the same mDetectionId. Only failure is reported, as
     * START_FAIL; success changes no LiveData.
     */
    private fun reStartEarScan() {
        HeadsetManager.getInstance().startHearIdDetection(
            mDevice,
            1,
            mDetectionId,
            object : ICommandCallback {
                override fun onSuccess() {
                    LogUtil.saveDebug("reStartEarScan success")
                }

                override fun onResult(code: Int) {
                    LogUtil.saveDebug("reStartEarScan error $code")
                    startStatueLiveData.postValue(START_FAIL)
                }
            },
        )
    }

    /**
     * Timeline: at 0 ms stop the ear scan, at 50 ms stop hearing detection, at 100 ms pass 0 to
     * the consumer. The consumer runs whatever the commands return.
     */
    fun exitDetection(consumer: Consumer<Int>?) {
        stopEarScan(null)
        ThreadUtil.runOnMainThreadDelayed(
            {
                stopHearingDetection()
            },
            50,
        )
        ThreadUtil.runOnMainThreadDelayed(
            {
                consumer?.accept(0)
            },
            100,
        )
    }

    companion object {
        const val START_FAIL = 1
        const val START_SUCCESS = 2
    }
}

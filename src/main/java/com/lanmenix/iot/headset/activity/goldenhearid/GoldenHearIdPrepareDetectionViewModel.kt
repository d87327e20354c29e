/*
 * Tracks whether both earbuds are worn and starts a hearing detection run on the device,
 * publishing both results through LiveData. initData must run first: it stores the device,
 * registers a wear-status callback and seeds the wear LiveData from the current status, and
 * onCleared later unregisters that callback. startEarScan blocks overlapping requests with a flag.
 * The command callback clears the flag, or a 5-second handler timeout clears it if no reply
 * arrives.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.IEarBudsWearStatusCallback
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils

class GoldenHearIdPrepareDetectionViewModel :BaseViewModel(){
    private lateinit var mDevice: Device
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Generated on first access and then reused for every scan request made by this instance.
     */
    val mDetectionId: Int by lazy { EnhanceDataUtils.randomAbsInt() }

     val isWearEarbudsLiveData = MutableLiveData<Boolean>()

    /** 开始扫描耳道状态  -1：初始 ； 0：成功 ; 其它：错误码 **/
    val startStatueLiveData = MutableLiveData<Int>(-1)
    private var isEarScanning = false
    /**
     * Only clears the flag so another scan can be started; it posts no status, so
     * startStatueLiveData keeps its last value.
     */
    private val startTimeoutRunnable:()-> Unit = {
        isEarScanning = false;
    }

    private val mEarBudsWearStatusCallback = object :IEarBudsWearStatusCallback{
        override fun onEarBudsWearStatusCallback(device:Device, earBudsWearStatuses:List<EarBudsWearStatus>) {
            checkWearStatus(earBudsWearStatuses)
        }

    }


    private fun checkWearStatus(earBudsWearStatuses:List<EarBudsWearStatus>){
        val bothWear = DeviceUtils.isAllEarBudsInEar(earBudsWearStatuses)
        // Set synchronously, so this call must happen on the main thread, including when it comes
        // from the wear-status callback.
        isWearEarbudsLiveData.value = bothWear

    }

    fun initData(device:Device){
        mDevice = device
        HeadsetManager.getInstance().addEarBudsWearStatusCallback(mDevice,mEarBudsWearStatusCallback)
        checkWearStatus(HeadsetManager.getInstance().getWearStatus(device))
    }



    fun startEarScan(){
        if(isEarScanning){
            LogUtil.saveVerbose("earScanning ,return")
            return
        }
        isEarScanning = true
        // Drops any pending timeout before posting a fresh 5000 ms one, since both the timeout and
        // the replies share this handler.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({startTimeoutRunnable()} ,5000)
        HeadsetManager.getInstance().startHearIdDetection(mDevice,1, mDetectionId,object :ICommandCallback{
            override fun onSuccess() {
                LogUtil.saveDebug("earScan success ---")
                isEarScanning = false
                // postValue lets the reply arrive on any thread; observers see 0 for success.
                startStatueLiveData.postValue(0)
                mHandler.removeCallbacksAndMessages(null)
            }

            override fun onResult(code:Int) {
                isEarScanning = false
                mHandler.removeCallbacksAndMessages(null)
                LogUtil.saveDebug("earScan error $code")
                // Any non-zero code is passed through unchanged as the error value.
                startStatueLiveData.postValue(code)
            }

        })
    }

    override fun onCleared() {
        HeadsetManager.getInstance().removeCallback(mDevice,mEarBudsWearStatusCallback)
    }
}

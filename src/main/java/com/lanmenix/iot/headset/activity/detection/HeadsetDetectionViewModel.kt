/*
 * Drives one sale-detection session for a BLE headset and uploads its outcome. init must run
 * before any other call because it sets both lateinit properties, and the detection methods only
 * forward to the per-device HeadsetDetectionManager. uploadDetectResult converts the manager's
 * detected items into a SaleDetectResultBean, sends it and posts whether it succeeded. onCleared
 * removes the manager instance only when detection has not finished.
 */
package com.lanmenix.iot.headset.activity.detection

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.headset.activity.detection.data.DetectItemBean
import com.lanmenix.iot.headset.api.detect.DetectApiHelper
import com.lanmenix.iot.headset.api.detect.SaleDetectResultBean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HeadsetDetectionViewModel : BaseViewModel() {
    lateinit var headsetDetectionManager: HeadsetDetectionManager
    lateinit var device: BleDevice
    val uploadDetectResultLiveData = MutableLiveData<Boolean>()

    fun init(device: BleDevice) {
        // The manager is obtained by device, and onCleared decides whether that instance is
        // removed.
        headsetDetectionManager = HeadsetDetectionManager.getInstance(device)
        this.device = device
    }

    fun startDetect(context: Context) {
        headsetDetectionManager.startDetection(context)
    }

    fun reDetectingCurItem() {
        headsetDetectionManager.retryCurrentItem()
    }

    fun detectNextItem() {
        headsetDetectionManager.detectNextItem()
    }

    fun onCurDetectingResult(isNormal: Boolean) {
        headsetDetectionManager.applyDetectResult(isNormal)
    }

    fun detectingByHeadset(detectItemBean: DetectItemBean) {
        headsetDetectionManager.detectByHeadset(detectItemBean)
    }

    fun hasNextDetectItem() = headsetDetectionManager.hasPendingItems()

    fun uploadDetectResult() {
        // GlobalScope lets the upload outlive the cleared ViewModel. The block runs off the main
        // thread, which is why the result is sent with postValue.
        GlobalScope.launch {
            val transformDetectResult2SaleDetectResultBean =
                transformDetectResult2SaleDetectResultBean(
                    headsetDetectionManager.detectedItems
                )
            // Any exception from the request becomes a NetResult carrying its message, so
            // observers always receive a boolean.
            val result = try {
                val await =
                    DetectApiHelper.uploadSaleDetectResult(
                        transformDetectResult2SaleDetectResultBean
                    ).await()
                await
            } catch (e: Exception) {
                NetResult.withMessage(e.message)
            }
            uploadDetectResultLiveData.postValue(result.isSuccess)
        }
    }

    override fun onCleared() {
        super.onCleared()
        //如果没有完成所有检测项 则销毁此检测 (detecting false: every item done)
        if (headsetDetectionManager.detecting.value != false) {
            HeadsetDetectionManager.removeInstance(device)
        }
    }

    private fun transformDetectResult2SaleDetectResultBean(beanList: List<DetectItemBean>): SaleDetectResultBean {
        // The bean takes the property's mac before the local val below shadows device, and from
        // then on device means the stored record.
        val resultBean = SaleDetectResultBean(device.mac)
        val device = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.mac)
        resultBean.otaVersion = device.firmwareVersion
        resultBean.deviceName = device.name
        resultBean.activationTime = device.activationTime
        beanList.forEach {
            // Unlisted types are skipped, and each mapper writes only its own fields, so a missing
            // item leaves those fields unset by this method.
            when (it.type) {
                "in_out_of_ears" -> {
                    transformInOutOfEarsDetectResult(resultBean, it)
                }
                "charge&discharge" -> {
                    transformChargeDischargeDetectResult(resultBean, it)
                }
                "antenna" -> {
                    transformAntennaDetectResult(resultBean, it)
                }
                "horn" -> {
                    transformHornDetectResult(resultBean, it)
                }
                "touch" -> {
                    transformTouchDetectResult(resultBean, it)
                }
                "microphone" -> {
                    transformMicrophoneDetectResult(resultBean, it)
                }
                "noisereduction" -> {
                    transformNoiseReductionDetectResult(resultBean, it)
                }
                "box_communication" -> {
                    transformBoxCommunicationDetectResult(resultBean, it)
                }
                "tws_pair" -> {
                    transformTwsPairDetectResult(resultBean, it)
                }
            }
        }
        return resultBean
    }

    private fun transformInOutOfEarsDetectResult(
        resultBean: SaleDetectResultBean,
        detectItemBean: DetectItemBean
    ) {
        detectItemBean.subItems?.forEach {
            // Codes 0 and 1 both fill the left fields and code 2 fills the right ones. value[0]
            // feeds the In field and value[1] the Out field, and state 2 maps to "1" while any
            // other state maps to "2".
            when (it.key.code) {
                0,
                1,
                -> {
                    resultBean.voiceLeftIn = if (it.value[0].state == 2) "1" else "2"
                    resultBean.voiceLeftOut = if (it.value[1].state == 2) "1" else "2"
                }
                2 -> {
                    resultBean.voiceRightIn = if (it.value[0].state == 2) "1" else "2"
                    resultBean.voiceRightOut = if (it.value[1].state == 2) "1" else "2"
                }
            }
        }
    }

    private fun transformChargeDischargeDetectResult(
        resultBean: SaleDetectResultBean, detectItemBean: DetectItemBean,
    ) {
    }

    private fun transformAntennaDetectResult(
        resultBean: SaleDetectResultBean, detectItemBean: DetectItemBean,
    ) {
        var antennaPassed = true
        detectItemBean.subItems?.forEach {
            // This field is "1" only if every sub-item so far has all three states equal to 2.
            antennaPassed = antennaPassed &&
                it.value[0].state == 2 && it.value[1].state == 2 && it.value[2].state == 2
            // This is rewritten on every sub-item, so the last one decides. Example: a left
            // sub-item with all states 2 gives "1", and a following right sub-item with any state
            // 1 turns it to "2" for good.
            resultBean.antennaCapability = if (antennaPassed) "1" else "2"
            when (it.key.code) {
                0,
                1,
                -> {
                    // Only raw values are copied here, not states, and each sub-item needs at
                    // least three entries or the indexing throws.
                    resultBean.antennaCapabilityLeftOne = it.value[0].value
                    resultBean.antennaCapabilityLeftThree = it.value[1].value
                    resultBean.antennaCapabilityLeftPocket = it.value[2].value
                }
                2 -> {
                    resultBean.antennaCapabilityRightOne = it.value[0].value
                    resultBean.antennaCapabilityRightThree = it.value[1].value
                    resultBean.antennaCapabilityRightPocket = it.value[2].value
                }
            }
        }
    }

    private fun transformHornDetectResult(
        resultBean: SaleDetectResultBean, detectItemBean: DetectItemBean,
    ) {
        // A count of exactly 2 gives "1", and any other count, such as 1 or 3, gives "2". The
        // microphone, noise reduction and box communication mappers follow the same rule.
        resultBean.speaker = if (detectItemBean.count == 2) "1" else "2"
    }

    private fun transformTouchDetectResult(
        resultBean: SaleDetectResultBean, detectItemBean: DetectItemBean,
    ) {
        detectItemBean.subItems?.forEach {
            when (it.key.code) {
                0,
                1,
                -> {
                    // The code split matches the in/out mapper: value[0] is the double click,
                    // value[1] the triple click and value[2] the press, each "1" only for state 2.
                    resultBean.touchLeftDoubleClick = if (it.value[0].state == 2) "1" else "2"
                    resultBean.touchLeftThirdClick = if (it.value[1].state == 2) "1" else "2"
                    resultBean.touchLeftPress = if (it.value[2].state == 2) "1" else "2"
                }
                2 -> {
                    resultBean.touchRightDoubleClick = if (it.value[0].state == 2) "1" else "2"
                    resultBean.touchRightThirdClick = if (it.value[1].state == 2) "1" else "2"
                    resultBean.touchRightPress = if (it.value[2].state == 2) "1" else "2"
                }
            }
        }
    }

    private fun transformMicrophoneDetectResult(
        resultBean: SaleDetectResultBean, detectItemBean: DetectItemBean,
    ) {
        resultBean.microphone = if (detectItemBean.count == 2) "1" else "2"
    }

    private fun transformNoiseReductionDetectResult(
        resultBean: SaleDetectResultBean, detectItemBean: DetectItemBean,
    ) {
        resultBean.noiseReduction = if (detectItemBean.count == 2) "1" else "2"
    }

    private fun transformBoxCommunicationDetectResult(
        resultBean: SaleDetectResultBean, detectItemBean: DetectItemBean,
    ) {
        resultBean.boxCommunication = if (detectItemBean.count == 2) "1" else "2"
    }

    private fun transformTwsPairDetectResult(
        resultBean: SaleDetectResultBean, detectItemBean: DetectItemBean,
    ) {
        // Unlike the other count-based fields, a count other than 2 gives "0" here instead of "2".
        resultBean.tws = if (detectItemBean.count == 2) "1" else "0"
    }
}

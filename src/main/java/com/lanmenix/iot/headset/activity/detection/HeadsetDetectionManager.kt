/*
 * Runs a step-by-step hardware check on one BLE headset, with one manager per MAC address held in
 * a shared registry. startDetection works on a background coroutine: it builds the check items
 * allowed for the device's firmware, switches the headset into detection mode, and then starts the
 * first queued item. A caller sends the current sub-item to the headset with detectByHeadset. The
 * headset's reply through headsetCallback, or a 5-second timeout, settles the result through
 * applyDetectResult. detectNextItem then moves to the next untested sub-item of the same item, or
 * takes the next queued item, and an empty queue ends the run and switches detection mode off.
 * Items and sub-items share status codes: 0 not yet tested, 1 in progress, 2 passed, 3 failed;
 * observers follow progress through the four LiveData fields.
 */
package com.lanmenix.iot.headset.activity.detection

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager
import com.lanmenix.iot.common.model.rus.headset.HeadsetDetectItemConfig
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.activity.detection.data.DetectItemBean
import com.lanmenix.iot.headset.activity.detection.data.DetectSubItemBean
import com.lanmenix.iot.headset.activity.detection.data.DetectSubItemKey
import com.lanmenix.iot.headset.activity.device.HeadsetDeviceActivity
import com.lanmenix.iot.headset.contract.bean.FeatureDetectBean
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.ICommonCallback
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.manager.HeadsetManagerProxy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The constructor is private, so instances come only from getInstance. Each instance registers
 * headsetCallback in init and keeps it until removeInstance drops it from the registry.
 */
class HeadsetDetectionManager private constructor(val device: BleDevice) {

    companion object {
        /**
         * The registry is keyed by MAC. Reads on the fast path happen without the lock.
         */
        private val instances = mutableMapOf<String, HeadsetDetectionManager>()
        fun getInstance(device: BleDevice): HeadsetDetectionManager {
            // Fast path: an existing manager is returned without taking the lock.
            instances[device.mac]?.let { return it }
            // The check is repeated under the class lock, so two threads racing for the same MAC
            // cannot both build a manager, which would register two callbacks for one device.
            return synchronized(HeadsetDetectionManager::class.java) {
                var instance = instances[device.mac]
                if (instance == null) {
                    instance = HeadsetDetectionManager(device)
                    instances[device.mac] = instance
                }
                instance
            }
        }

        fun removeInstance(device: BleDevice) {
            // An unknown MAC returns at once. Otherwise the manager leaves the registry, and the
            // callback registered in its init is unregistered so no further replies reach it.
            val manager = instances.remove(device.mac) ?: return
            HeadsetManager.getInstance().removeCommonCallback(manager.device, FeatureDetectBean::class.java, manager.headsetCallback)
        }
    }

    /**
     * Holds the pending 5-second timeout started by detectByHeadset. A matching headset reply
     * disposes it, so the two paths do not both report a result.
     */
    private var disposable: Disposable? = null
    /**
     * Queue of items not yet started. loadDetectItemList replaces its contents, and removeNextItem
     * consumes it from the front.
     */
    private val detectItemList = mutableListOf<DetectItemBean>()
    /**
     * Items that have been started in this run, in start order. It is cleared at each start, and
     * an item is added only when it differs from the current item, so retries and further
     * sub-items of the same item add nothing.
     */
    val detectedItems = mutableListOf<DetectItemBean>()

    /**
     * Bare change signal, posted whenever a status changes so the list can be redrawn.
     */
    val itemsChanged = MutableLiveData<Unit>()
    /**
     * Updated with postValue, so its value changes only once the main thread runs the post, not
     * right after detectItem returns.
     */
    val currentItem = MutableLiveData<DetectItemBean?>()
    /**
     * true while running, false once the queue runs out, null when the headset did not enter
     * detection mode.
     */
    val detecting = MutableLiveData<Boolean?>()
    /**
     * true or false for each settled sub-item. null is posted when the noise-reduction link is
     * tapped.
     */
    val detectResult = MutableLiveData<Boolean?>()

    private val headsetCallback = object : ICommonCallback<FeatureDetectBean> {
        override fun onQueryCallback(device: Device, data: FeatureDetectBean) {
            LogUtil.debugAndSave("HeadsetDetectionManager ${device.mac} detect result --> ${GsonUtil.toJson(data)} ",LogPath.HEADSET_DIR)
            // Replies that arrive while no item is current are only logged.
            val item = currentItem.value ?: return
            // A single-check item keeps its check in primarySubItem. A multi-check item points
            // secondarySubItem at the check in progress. The primary one wins if both are set.
            val subItem = item.primarySubItem ?: item.secondarySubItem ?: return
            // A reply for a feature other than the sub-item in progress changes no state and posts
            // no result. The pending timeout keeps running for the sub-item in progress.
            if (data.featureId != subItem.index) return
            // Cancels the timeout so it cannot later mark this same sub-item as failed.
            if (disposable?.isDisposed == false) {
                disposable?.dispose()
            }

            // The raw reply value is kept as text on the sub-item.
            subItem.value = data.value.toString()

            // Sub-items with index 13 or 14 always pass. All others pass unless the reply value is
            // 15. For example, touch index 2 with value 15 gives false and status 3, and antenna
            // index 13 with value 15 gives true and status 2.
            val result = if (subItem.index == 13 || subItem.index == 14) true else data.value != 15
            applyDetectResult(result)
            // Posted after the statuses are updated, so an observer reacting to the result sees
            // the item already marked.
            detectResult.postValue(result)
        }
    }

    init {
        HeadsetManager.getInstance().addCommonCallback(device, FeatureDetectBean::class.java, headsetCallback)
    }

    fun startDetection(context: Context) {
        // Ignores a second start while a run is active. detecting stays true until the queue
        // empties or the start request fails.
        if (detecting.value == true) return

        detecting.postValue(true)
        // 先加载需要检测的策略项, 再获取第一项数据开始检测
        innerStartDetect(context)
    }

    /**
     * Restarts the current item through detectItem, which marks it in progress again. It is the
     * same object, so detectedItems does not grow. With no current item, this ends the run
     * instead.
     */
    fun retryCurrentItem() {
        detectItem(currentItem.value)
    }

    /**
     * Decides between staying on the current item and moving on. For example, touch with only left
     * double-tap passed has count 1 from calcResultStatus, so peekNextSubItem picks left
     * triple-tap (index 3). Once all six touch checks are settled, count becomes 2 or 3 and the
     * next call takes the next queued item.
     */
    fun detectNextItem() {
        val item = currentItem.value
        var nextDetectItem: DetectItemBean? = null
        LogUtil.saveVerbose("detectNextItem detectingItem ---   = ${GsonUtil.toJson(item)}")
        // 状态 2: 成功, 3: 失败
        if (item == null || item.count == 2 || item.count == 3) {
            // 当前项已检测完, 取下一项
            LogUtil.saveVerbose("detectNextItem peekNextDetectItem ---  ")
            nextDetectItem = removeNextItem()
        } else {
            LogUtil.saveVerbose("detectNextItem peekNextDetectSubItem ---  ")
            nextDetectItem = peekNextSubItem(item)
        }

        LogUtil.saveVerbose("detectNextItem final item  = ${GsonUtil.toJson(nextDetectItem)}")
        detectItem(nextDetectItem)
    }

    /**
     * A primary-only item takes the status directly on both the item and its sub-item. A
     * multi-check item updates only the sub-item in progress and then recomputes the item's count
     * from all of its sub-items. An item with neither changes nothing, but itemsChanged is still
     * posted.
     */
    fun applyDetectResult(result: Boolean) {
        val item = currentItem.value ?: return
        // 2: 成功, 3: 失败
        val status = if (result) 2 else 3
        if (item.primarySubItem != null) {
            item.count = status
            item.primarySubItem?.state = status
        } else {
            if (!item.subItems.isNullOrEmpty() && item.secondarySubItem != null) {
                item.secondarySubItem?.state = status
                // Example: touch sub-item states left [2,3,2] and right [2,2,2] give 3. Any
                // remaining 0 or 1 gives 1.
                item.count = calcResultStatus(item)
            }
        }

        itemsChanged.postValue(Unit)
    }


    /**
     * Precondition: the item has a primary or secondary sub-item, otherwise the !! throws.
     */
    fun detectByHeadset(detectItem: DetectItemBean) {
        val detectSubItem = (detectItem.primarySubItem ?: detectItem.secondarySubItem)!!
        LogUtil.debugAndSave("detectingByHeadset -> ${detectSubItem.index}",LogPath.HEADSET_DIR)

        // The timer is armed before the request is sent, so even a very fast reply finds it and
        // can dispose it. The timer fires on an RxJava background scheduler, which is why only
        // postValue is used on the LiveData.
        disposable = Observable.timer(5L, TimeUnit.SECONDS).subscribe {
            LogUtil.debugAndSave("detectingByHeadset task timeout --",LogPath.HEADSET_DIR)
            applyDetectResult(false)
            detectResult.postValue(false)
        }
        // Sends the sub-item's index to the headset. The reply comes back through headsetCallback
        // and is matched on featureId.
        HeadsetManager.getInstance().stopDetection(device, detectSubItem.index)

    }

    /**
     * True while items remain queued, or while the current item is still at status 0 or 1. An
     * empty queue with no current item gives false.
     */
    fun hasPendingItems(): Boolean = detectItemList.isNotEmpty() || currentItem.value?.let { it.count != 3 && it.count != 2 } == true

    /**
     * Uses the same firmware filter as loadDetectItemList. True when at least one check item
     * passes it.
     */
    fun isSaleDetectSupported(domain: DeviceDomain) = getSupportConfigList(domain.firmwareVersion).isNotEmpty()

    /**
     * 如果 item 下有 sub item 还未检测完 (状态 0 或 1), 那么 item 的状态为 1
     * 否则只要有一个失败的, item 的最终状态为失败 (3), 都成功则为成功 (2)
     */
    private fun calcResultStatus(detectingItem: DetectItemBean): Int {
        var result = 2
        detectingItem.subItems?.forEach {
            // mutableMapOf keeps insertion order, so groups are read left before right, in the
            // order the builders added them.
            it.value.forEach { subItem ->
                if (subItem.state == 1 || subItem.state == 0) {
                    return 1
                }
                if (subItem.state == 3) {
                    result = 3
                }
            }
        }
        return result
    }

    private fun peekNextSubItem(detectingItem: DetectItemBean): DetectItemBean? {
        // Scans in insertion order. For the in/out-of-ear item, this gives index 8, 9, 10, then
        // 11.
        detectingItem.subItems?.forEach {
            it.value.forEach { subItem ->
                if (subItem.state == 0) { // 找到这一项下的第一个没检测的
                    // Changes the same object that currentItem holds, so the UI sees the new
                    // pointer once detectItem posts it.
                    detectingItem.secondarySubItem = subItem
                    return detectingItem
                }
            }
        }

        // If no sub-item is at state 0, for example a primary-only item still waiting for its
        // reply, the same item is returned and detectItem marks it in progress again.
        return detectingItem
    }

    /**
     * 取当前列表中的下一项
     */
    private fun removeNextItem(): DetectItemBean? {
        // An empty queue yields null, which makes detectItem end the run.
        if (detectItemList.isEmpty()) return null
        val nextItem = detectItemList.removeAt(0)
        nextItem.subItems?.let {
            // Points a multi-check item at the first sub-item of its first group. This relies on
            // the map and that first list being non-empty, which every grouped builder below
            // ensures. Primary-only items have no subItems and are left unchanged.
            nextItem.secondarySubItem = it.entries.first().value[0]
        }
        return nextItem
    }

    private fun innerStartDetect(context: Context) {
        // GlobalScope.launch without a dispatcher runs off the main thread, so every LiveData
        // update below uses postValue.
        GlobalScope.launch {
            LogUtil.debugAndSave("innerStartDetect start --",LogPath.HEADSET_DIR)
            // Order matters: the queue is built and the history cleared before the headset is
            // switched into detection mode, and the first item starts only after the headset
            // accepts. If no device record is found, loadDetectItemList returns without touching
            // the queue.
            loadDetectItemList(context)
            detectedItems.clear()
            // false covers both a refusal and the 5-second timeout. Either way, detecting becomes
            // null and no item is started.
            if (!setHeadsetDetectionStatus(true)) {
                detecting.postValue(null)
                return@launch
            }

            val nextItem = removeNextItem()
            detectItem(nextItem)
        }
    }

    private suspend fun loadDetectItemList(context: Context) {
        // Suspends until the stored device record for this MAC is read. The result is an Optional.
        val domain = DeviceDomainDataSourceHelper.getInstance().queryOptionalByMac(device.mac).await()
        if (!domain.isPresent) return

        val supportConfigList = getSupportConfigList(domain.get().firmwareVersion)
        LogUtil.debugAndSave("loadDetectItemList supportConfigList --> ${GsonUtil.toJson(supportConfigList)} ",LogPath.HEADSET_DIR)
        val headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(device.name)
        // Whether the product is a TWS headset decides if the antenna checks are split into left
        // and right ears.
        val detectItemList = buildDetectItems(context, domain.get(), supportConfigList, headsetRusConfig.productAttr.isTwsHeadset())
        LogUtil.debugAndSave("support detect item List --> ",LogPath.HEADSET_DIR)
        LogUtil.jsonAndSave(detectItemList,LogPath.HEADSET_DIR)

        // The queue is replaced only after the whole list is built.
        this.detectItemList.clear()
        this.detectItemList.addAll(detectItemList)
    }

    /**
     * Filters on two levels: the whole detection config must accept the firmware version first,
     * then each item is checked against its own range. An empty version or a missing config gives
     * an empty list.
     */
    private fun getSupportConfigList(version: String?): List<HeadsetDetectItemConfig> {
        val supportConfigList = ArrayList<HeadsetDetectItemConfig>()

        val config = HeadsetConfigManager.getHeadsetRusConfig(device.name)?.headsetDetectConfig ?: return supportConfigList
        if (TextUtils.isEmpty(version) || !HeadsetFunction.isVersionSupported(config.minSupportVersion, config.minUnSupportVersion, version)) {
            LogUtil.debugAndSave(device.name + " " + version + " can not support sale detect",LogPath.HEADSET_DIR)
            return supportConfigList
        }

        config.items?.forEach {
            if (HeadsetFunction.isVersionSupported(it.minSupportVersion, it.minUnSupportVersion, version)) {
                supportConfigList.add(it)
            }
        }

        LogUtil.debugAndSave(device.name + " " + version + " support sale detect item size " + supportConfigList.size,LogPath.HEADSET_DIR)
        return supportConfigList
    }

    /**
     * A null item ends the run: detecting becomes false, and detection mode is switched off on a
     * coroutine whose result is not used.
     */
    private fun detectItem(item: DetectItemBean?) {
        if (item == null) {
            LogUtil.saveVerbose("detectTheItem item null")

            detecting.postValue(false)
            GlobalScope.launch {
                setHeadsetDetectionStatus(false)
            }

            return
        }

        // 1: 检测中
        item.count = 1
        item.secondarySubItem?.state = 1

        // Compared with equals against the current item before currentItem is reposted, so
        // continuing or retrying the same item does not add it twice.
        if (currentItem.value != item) detectedItems.add(item)

        LogUtil.saveVerbose("detectTheItem item ${GsonUtil.toJson(item)}")
        itemsChanged.postValue(Unit)
        currentItem.postValue(item)
    }

    /**
     * Each entry is checked against the version again, and unknown types are skipped. Order
     * follows the config list.
     */
    private fun buildDetectItems(context: Context, domain: DeviceDomain, configList: List<HeadsetDetectItemConfig>, isTws: Boolean): List<DetectItemBean> {
        val items = ArrayList<DetectItemBean>()

        configList.forEachIndexed { index, itemConfig ->
            if (!HeadsetFunction.isVersionSupported(
                    itemConfig.minSupportVersion,
                    itemConfig.minUnSupportVersion,
                    domain.firmwareVersion
                )
            ) return@forEachIndexed
            when (itemConfig.type) {
                "in_out_of_ears" -> buildInOutOfEarsItem(context)
                "charge&discharge" -> buildChargeDischargeItem(context)
                "antenna" -> buildAntennaItem(context, isTws)
                "horn" -> buildHornItem(context)
                "touch" -> buildTouchItem(context)
                "microphone" -> buildMicrophoneItem(context)
                "noisereduction" -> buildNoiseReductionItem(context, domain)
                "box_communication" -> buildBoxCommunicationItem(context)
                "tws_pair" -> buildTwsPairItem(context)
                else -> null
            }?.apply {
                // status is the 1-based position in the config list, counted before any skip, so
                // gaps can appear. Example: configs antenna, an unknown type, touch give status 1
                // for antenna and 3 for touch.
                status = index + 1
                items.add(this)
            }
        }

        return items
    }

    /**
     * 构造检测项列表
     * 入耳、充放、天线、喇叭、触控、麦克风、降噪
     */

    private fun buildTwsPairItem(context: Context): DetectItemBean {
        // One primary check, sent to the headset with index 1.
        val item = DetectItemBean("tws_pair")
        item.title = context.getString(R.string.headset_detect_type_tws_pair)
        item.isExpanded = false

        val subItem = DetectSubItemBean()
        subItem.name = context.getString(R.string.headset_detect_type_tws_pair)
        subItem.text = context.getString(R.string.headset_tws_detect_description)
        subItem.index = 1
        item.primarySubItem = subItem
        return item
    }

    /**
     * Two groups keyed left (code 1) and right (code 2). Each group holds double, triple and long
     * touch, with indices 2–4 for the left ear and 5–7 for the right.
     */
    private fun buildTouchItem(context: Context): DetectItemBean {
        val detectItem = DetectItemBean("touch")
        detectItem.title = context.getString(R.string.headset_detect_type_touch)
        detectItem.isExpanded = false

        val subItems = mutableMapOf<DetectSubItemKey, List<DetectSubItemBean>>()

        val leftSubItemKey = DetectSubItemKey()
        leftSubItemKey.code = 1
        leftSubItemKey.name = context.getString(R.string.headset_hear_id_left_ear)
        val leftSubItems = arrayListOf<DetectSubItemBean>()

        val leftSubItem1 = DetectSubItemBean()
        leftSubItem1.name = context.getString(R.string.headset_detect_type_touch)
        leftSubItem1.text = context.getString(R.string.headset_left_double_touch_detect_description)
        leftSubItem1.format = context.getString(R.string.headset_detect_type_touch_sub_double_touch)
        leftSubItem1.index = 2
        leftSubItems.add(leftSubItem1)
        val leftSubItem2 = DetectSubItemBean()
        leftSubItem2.name = context.getString(R.string.headset_detect_type_touch)
        leftSubItem2.text = context.getString(R.string.headset_left_tri_touch_detect_description)
        leftSubItem2.format = context.getString(R.string.headset_detect_type_touch_sub_tri_touch)
        leftSubItem2.index = 3
        leftSubItems.add(leftSubItem2)
        val leftSubItem3 = DetectSubItemBean()
        leftSubItem3.name = context.getString(R.string.headset_detect_type_touch)
        leftSubItem3.text = context.getString(R.string.headset_left_long_touch_detect_description)
        leftSubItem3.format = context.getString(R.string.headset_detect_type_touch_sub_long_touch)
        leftSubItem3.index = 4
        leftSubItems.add(leftSubItem3)
        subItems[leftSubItemKey] = leftSubItems

        val rightSubItemKey = DetectSubItemKey()
        rightSubItemKey.code = 2
        rightSubItemKey.name = context.getString(R.string.headset_hear_id_right_ear)
        val rightSubItems = arrayListOf<DetectSubItemBean>()
        val rightSubItem1 = DetectSubItemBean()
        rightSubItem1.name = context.getString(R.string.headset_detect_type_touch)
        rightSubItem1.text = context.getString(R.string.headset_right_double_touch_detect_description)
        rightSubItem1.format = context.getString(R.string.headset_detect_type_touch_sub_double_touch)
        rightSubItem1.index = 5
        rightSubItems.add(rightSubItem1)
        val rightSubItem2 = DetectSubItemBean()
        rightSubItem2.name = context.getString(R.string.headset_detect_type_touch)
        rightSubItem2.text = context.getString(R.string.headset_right_tri_touch_detect_description)
        rightSubItem2.format = context.getString(R.string.headset_detect_type_touch_sub_tri_touch)
        rightSubItem2.index = 6
        rightSubItems.add(rightSubItem2)
        val rightSubItem3 = DetectSubItemBean()
        rightSubItem3.name = context.getString(R.string.headset_detect_type_touch)
        rightSubItem3.text = context.getString(R.string.headset_right_long_touch_detect_description)
        rightSubItem3.format = context.getString(R.string.headset_detect_type_touch_sub_long_touch)
        rightSubItem3.index = 7
        rightSubItems.add(rightSubItem3)

        subItems[rightSubItemKey] = rightSubItems

        detectItem.subItems = subItems

        return detectItem
    }

    /**
     * The same left/right layout, with in-ear and out-of-ear checks: indices 8–9 for the left ear
     * and 10–11 for the right.
     */
    private fun buildInOutOfEarsItem(context: Context): DetectItemBean {
        val detectItem = DetectItemBean("in_out_of_ears")
        detectItem.title = context.getString(R.string.headset_detect_type_in_out_of_ears)
        detectItem.isExpanded = false

        val subItems = mutableMapOf<DetectSubItemKey, List<DetectSubItemBean>>()

        val leftSubItemKey = DetectSubItemKey()
        leftSubItemKey.code = 1
        leftSubItemKey.name = context.getString(R.string.headset_hear_id_left_ear)

        val leftSubItems = arrayListOf<DetectSubItemBean>()

        val leftSubItem1 = DetectSubItemBean()
        leftSubItem1.name = context.getString(R.string.headset_detect_type_in_out_of_ears)
        leftSubItem1.text = context.getString(R.string.headset_left_ear_in_detect_description)
        leftSubItem1.format = context.getString(R.string.headset_detect_type_in_out_of_ears_sub_in)
        leftSubItem1.index = 8
        leftSubItems.add(leftSubItem1)

        val leftSubItem2 = DetectSubItemBean()
        leftSubItem2.name = context.getString(R.string.headset_detect_type_in_out_of_ears)
        leftSubItem2.text = context.getString(R.string.headset_left_ear_out_detect_description)
        leftSubItem2.format = context.getString(R.string.headset_detect_type_in_out_of_ears_sub_out)
        leftSubItem2.index = 9
        leftSubItems.add(leftSubItem2)

        subItems[leftSubItemKey] = leftSubItems

        val rightSubItemKey = DetectSubItemKey()
        rightSubItemKey.code = 2
        rightSubItemKey.name = context.getString(R.string.headset_hear_id_right_ear)

        val rightSubItems = arrayListOf<DetectSubItemBean>()

        val rightSubItem1 = DetectSubItemBean()
        rightSubItem1.name = context.getString(R.string.headset_detect_type_in_out_of_ears)
        rightSubItem1.text = context.getString(R.string.headset_right_ear_in_detect_description)
        rightSubItem1.format = context.getString(R.string.headset_detect_type_in_out_of_ears_sub_in)
        rightSubItem1.index = 10
        rightSubItems.add(rightSubItem1)

        val rightSubItem2 = DetectSubItemBean()
        rightSubItem2.name = context.getString(R.string.headset_detect_type_in_out_of_ears)
        rightSubItem2.text = context.getString(R.string.headset_right_ear_out_detect_description)
        rightSubItem2.format = context.getString(R.string.headset_detect_type_in_out_of_ears_sub_out)
        rightSubItem2.index = 11
        rightSubItems.add(rightSubItem2)

        subItems[rightSubItemKey] = rightSubItems

        detectItem.subItems = subItems

        return detectItem
    }

    /**
     * One primary check with index 12.
     */
    private fun buildBoxCommunicationItem(context: Context): DetectItemBean {
        val detectItem = DetectItemBean("box_communication")
        detectItem.title = context.getString(R.string.headset_detect_type_box_communication)
        detectItem.isExpanded = false
        val subItem = DetectSubItemBean()
        subItem.name = context.getString(R.string.headset_detect_type_box_communication)
        detectItem.isExpanded = false
        subItem.text = context.getString(R.string.headset_detect_type_box_communication_description)
        subItem.index = 12
        detectItem.primarySubItem = subItem
        return detectItem
    }

    /**
     * One primary check, so applyDetectResult sets the item and its sub-item together.
     */
    private fun buildHornItem(context: Context): DetectItemBean {
        val detectItem = DetectItemBean("horn")
        detectItem.title = context.getString(R.string.headset_detect_type_horn)

        val subItem = DetectSubItemBean()
        subItem.name = context.getString(R.string.headset_detect_type_horn)
        subItem.text = context.getString(R.string.headset_horn_detect_description)
        detectItem.primarySubItem = subItem

        return detectItem
    }

    /**
     * One primary check, handled like the horn item.
     */
    private fun buildMicrophoneItem(context: Context): DetectItemBean {
        val detectItem = DetectItemBean("microphone")
        detectItem.title = context.getString(R.string.headset_detect_type_microphone)

        val subItem = DetectSubItemBean()
        subItem.name = context.getString(R.string.headset_detect_type_microphone)
        subItem.text = context.getString(R.string.headset_microphone_detect_description)
        detectItem.primarySubItem = subItem

        return detectItem
    }

    private fun buildNoiseReductionItem(context: Context, domain: DeviceDomain): DetectItemBean {
        val detectItem = DetectItemBean("noisereduction")
        detectItem.title = context.getString(R.string.headset_detect_type_noisereduction)

        val subItem = DetectSubItemBean()
        subItem.name = context.getString(R.string.headset_detect_type_noisereduction)
        subItem.text = buildNoiseReductionDescription(context, domain)
        detectItem.primarySubItem = subItem

        return detectItem
    }

    /**
     * Builds the description with a tappable link. Tapping it posts a null result and opens
     * HeadsetDeviceActivity for this device with CLEAR_TOP. The span keeps the Context that was
     * passed in.
     */
    private fun buildNoiseReductionDescription(context: Context, domain: DeviceDomain): CharSequence {
        val originalText = context.getString(R.string.headset_noise_reduce_detect_description)
        val spannable = SpannableString(originalText)
        val clickText = context.getString(R.string.headset_click_to_device_page)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                detectResult.postValue(null)
                val intent = Intent(context, HeadsetDeviceActivity::class.java)
                intent.putExtra("KEY_DEVICE", device as Serializable)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = context.resources.getColor(com.lanmenix.iot.common.R.color.lib_common_blue_button)
            }
        }

        // If the link text is not found, the whole description becomes the link. Example: a match
        // at offset 10 with length 8 covers 10 to 18, while no match covers 0 to the text's
        // length.
        val start = originalText.indexOf(clickText)
        val end = if (start == -1) originalText.length else start + clickText.length
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span, while text inserted
        // at the end does not.
        spannable.setSpan(clickableSpan, if (start == -1) 0 else start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return spannable
    }

    /**
     * 非 TWS 耳机只有一组天线检测项, TWS 耳机分左右耳检测
     */
    private fun buildAntennaItem(context: Context, isDualEar: Boolean): DetectItemBean {

        val detectItem = DetectItemBean("antenna")
        val subItems = mutableMapOf<DetectSubItemKey, List<DetectSubItemBean>>()
        detectItem.title = context.getString(R.string.headset_detect_type_antenna)
        detectItem.isExpanded = false

        // A non-TWS product gets one unnamed group with code 0 and three distance checks, all sent
        // as index 13.
        if (!isDualEar) {
            val key = DetectSubItemKey()
            key.code = 0
            key.name = ""
            val list = arrayListOf<DetectSubItemBean>()
            list.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_1_meter,
                    R.string.headset_antenna_rssi_1_meter,
                    true
                )
            )
            list.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_3_meter,
                    R.string.headset_antenna_rssi_3_meter,
                    true
                )
            )
            list.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_phone_in_pocket,
                    R.string.headset_antenna_rssi_phone_in_pocket,
                    true
                )
            )
            subItems[key] = list
        } else {
            val leftKey = DetectSubItemKey()
            leftKey.code = 1
            leftKey.name = context.getString(R.string.headset_hear_id_left_ear)
            val leftList = arrayListOf<DetectSubItemBean>()
            leftList.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_left_ear_1_meter,
                    R.string.headset_antenna_rssi_1_meter,
                    true
                )
            )
            leftList.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_left_ear_3_meter,
                    R.string.headset_antenna_rssi_3_meter,
                    true
                )
            )
            leftList.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_left_ear_phone_in_pocket,
                    R.string.headset_antenna_rssi_phone_in_pocket,
                    true
                )
            )
            subItems[leftKey] = leftList

            val rightKey = DetectSubItemKey()
            rightKey.code = 2
            rightKey.name = context.getString(R.string.headset_hear_id_right_ear)
            val rightList = arrayListOf<DetectSubItemBean>()
            rightList.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_right_ear_1_meter,
                    R.string.headset_antenna_rssi_1_meter,
                    false
                )
            )
            rightList.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_right_ear_3_meter,
                    R.string.headset_antenna_rssi_3_meter,
                    false
                )
            )
            rightList.add(
                buildAntennaSubItem(
                    context,
                    R.string.headset_antenna_detect_description_for_right_ear_phone_in_pocket,
                    R.string.headset_antenna_rssi_phone_in_pocket,
                    false
                )
            )
            subItems[rightKey] = rightList
        }

        detectItem.subItems = subItems

        return detectItem
    }

    /**
     * isLeftEar only chooses the index, 13 or 14. Both always pass when their reply arrives.
     */
    private fun buildAntennaSubItem(context: Context, text: Int, format: Int, isLeftEar: Boolean): DetectSubItemBean {
        val subItem = DetectSubItemBean()
        subItem.name = context.getString(R.string.headset_detect_type_antenna)
        subItem.text = context.getString(text)
        subItem.format = context.getString(format)
        subItem.index = if (isLeftEar) 13 else 14
        return subItem
    }

    /**
     * One primary check with index 15. It always uses the TWS description text.
     */
    private fun buildChargeDischargeItem(context: Context): DetectItemBean {
        val detectItem = DetectItemBean("charge&discharge")
        detectItem.title = context.getString(R.string.headset_detect_type_charge_discharge)
        detectItem.isExpanded = false
        val subItem = DetectSubItemBean()
        subItem.name = context.getString(R.string.headset_charge_discharge_detect)
        val description = context.getString(R.string.headset_charge_discharge_detect_description_tws)
        subItem.text = description
        subItem.index = 15
        detectItem.primarySubItem = subItem

        return detectItem
    }

    /**
     * Sends mode 1 to start or 0 to stop, and suspends until the first of three outcomes.
     * onSuccess gives true. onResult with any code gives false. The 5000 ms timer gives false.
     */
    private suspend fun setHeadsetDetectionStatus(isStart: Boolean): Boolean {
        return suspendCoroutine suspendCoroutine@{ coroutine ->
            val resumed = AtomicBoolean(false)
            // Armed before the command is sent, so a fast reply can still dispose it.
            val timeout = Observable.timer(5000, TimeUnit.MILLISECONDS).subscribe {
                LogUtil.debugAndSave("setHeadsetDetectionStatus $isStart timeout",LogPath.HEADSET_DIR)
                if (resumed.compareAndSet(false, true)) coroutine.resume(false)
            }

            HeadsetManagerProxy.getInstance(LibApp.getApplication()).startDetection(
                device, if (isStart) 1 else 0,
                object : ICommandCallback {
                    override fun onSuccess() {
                        LogUtil.debugAndSave("setHeadsetDetectionStatus $isStart result --> onSuccess",LogPath.HEADSET_DIR)
                        if (!timeout.isDisposed) timeout.dispose()
                        if (resumed.compareAndSet(false, true)) coroutine.resume(true)
                    }

                    override fun onResult(result: Int) {
                        LogUtil.debugAndSave("setHeadsetDetectionStatus $isStart result --> $result",LogPath.HEADSET_DIR)
                        if (!timeout.isDisposed) timeout.dispose()
                        if (resumed.compareAndSet(false, true)) coroutine.resume(false)
                    }
                })
        }
    }
}

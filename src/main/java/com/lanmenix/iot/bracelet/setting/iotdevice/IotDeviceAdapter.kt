/*
 * Binds Device items into rows that show a name, an add or remove icon and a device image, and
 * reorders rows during drags through the touch callback. isAdded decides whether rows show remove
 * icons; for rows not yet added, addEnabled picks the enabled or disabled add icon. Image URLs are
 * resolved per MAC. Audio devices with a stored domain first try a headset colour image, and other
 * devices fall back to the device list JSON in preferences. Non-empty results are cached in
 * memory.
 */
package com.lanmenix.iot.bracelet.setting.iotdevice

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImg
import com.lanmenix.iot.common.model.rus.headset.getHeadsetRusImg
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.ImagePic
import com.lanmenix.iot.common.utils.SPUtils
import java.util.Collections

/**
 * 智能设备适配器
 */
class IotDeviceAdapter(data: MutableList<Device>, private val isAdded: Boolean) :
        BaseQuickAdapter<Device, BaseViewHolder>(
                layoutResId = R.layout.item_iot_device, data = data),IotDeviceTouchCallback.OnTouchCallbackListener {

    /**
     * Maps a MAC to its resolved image URL; only non-empty URLs are stored, so failed lookups run
     * again on every bind.
     */
    private val macImageCache = mutableMapOf<String, String>()

    /**
     * Loaded once, on the first audio-device lookup; a null result becomes an empty list.
     */
    private val allDeviceDomains by lazy {
        DeviceDomainDataSourceHelper.getInstance().allDevices ?: mutableListOf()
    }

    /**
     * Parsed once from the stored device list JSON; used to match images by device name.
     */
    private val allBaseDevices by lazy {
        LogUtil.saveVerbose(" get all baseDevice")
        Gson().fromJson<List<Device>>(SPUtils.get("DEVICE_LIST", ""), object :
                TypeToken<List<Device>>() {}.type) ?: mutableListOf()
    }
    private var addEnabled = true;

    init {
        // Lets clicks on the sort and remove icons reach the child click listeners.
        addChildClickViewIds(R.id.iv_sort)
        addChildClickViewIds(R.id.iv_remove)
        addEnabled = true
    }


    /**
     * Only affects the icon chosen at the next bind; existing rows are not refreshed here.
     */
    fun setAddEnabled(enabled: Boolean) {
        addEnabled = enabled
    }

    override fun convert(holder: BaseViewHolder, item: Device) {
        bindDevice(h = holder, item = item)
    }

    protected fun bindDevice(h: BaseViewHolder, item: Device) {
        h.setText(R.id.tv_device_name, item.showName)
        if (isAdded) {
            h.setImageResource(R.id.iv_remove, R.drawable.band_remove_iot_device)
        } else {
            h.setImageResource(R.id.iv_remove, if (addEnabled) R.drawable.band_add_iot_device else R.drawable.band_add_iot_device_disable)
        }
        GlideHelper.loadImageWithPlaceholder(LibApp.getContext(), ImagePic.getImageByName(item.name), getDeviceImageUrl(item),
                h.getView<ImageView>(R.id.iv_device))
    }

    /**
     * Moves the item by adjacent swaps so the items between shift by one; moving 0 to 2 swaps
     * (0,1) then (1,2), turning [A,B,C] into [B,C,A].
     */
    override fun onItemMove(sourcePosition: Int, targetPosition: Int) {
        if (sourcePosition < targetPosition) {
            for (i in  sourcePosition until  targetPosition) {
                Collections.swap(data, i , i + 1);
            }
        } else {
            for (i in  sourcePosition downTo  targetPosition + 1 ) {
                Collections.swap(data, i, i - 1);
            }
        }
        notifyItemMoved(sourcePosition, targetPosition);
    }

    private fun getDeviceImageUrl(device: Device): String? {
        var imageUrl = macImageCache[device.mac]
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl
        }
        val type = IotVendorManager.getDeviceType(device.name)
        val isAudioDevice = type.isAudioDeviceType
        if (isAudioDevice) {
            // The colour id from the matching stored domain selects the headset image.
            val deviceDomain = allDeviceDomains.firstOrNull() { deviceDomain -> device.mac == deviceDomain.macAddress }
            if (deviceDomain != null) {
                val headsetRusImg: HeadsetRusImg? = getHeadsetRusImg(device.name)
                imageUrl = headsetRusImg?.getDeviceImgUrl(deviceDomain.colorId)
                if (!TextUtils.isEmpty(imageUrl)) {
                    macImageCache[device.mac] = imageUrl!!
                    return imageUrl
                }
            }
        }
        // Fallback matches by name, not MAC, so devices of the same model share a URL.
        imageUrl = allBaseDevices.firstOrNull() { it.name == device.name }?.imageUrl
        if (!TextUtils.isEmpty(imageUrl)) {
            macImageCache[device.mac] = imageUrl!!
        }
        return imageUrl
    }

}

/*
 * A RecyclerView adapter lists devices that have newer firmware, and each row has an upgrade
 * button. startDfuScan clears the list and starts a BLE update check. Each result callback adds a
 * device and firmware pair unless its MAC address is already listed, then requests a full refresh.
 * Binding a row shows the device image, name, version and changelog. The button opens the OTA
 * activity, notifies the click listener and logs the pair.
 */
package com.lanmenix.link.home.user.deviceUpgrade.adapt

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanmenix.R
import com.lanmenix.databinding.ItemFirmwareUpgradeBinding
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes
import com.lanmenix.iot.common.ota.OtaHelper
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.devices.ota.OtaUpdateUtils

class BleUpgradeAdapt : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the parent's context on every inflate; bindItem and the click handler read it, so
     * binding before any inflate would throw UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private val logTag = "BleUpgradeAdapt--->"
    /**
     * Pairs of device and latest firmware in the order the update callback delivered them, with at
     * most one entry per MAC address.
     */
    private val items: MutableList<Pair<DeviceDomain, DfuFirmwareBeanRes>> = mutableListOf()

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        mContext = context
        val binding = ItemFirmwareUpgradeBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    fun bindItem(
        holder: ViewHolder,
        position: Int
    ) {
        val info = items[position].first
        val latest: DfuFirmwareBeanRes = items[position].second

        // Keeps the domain's own image URL when DeviceManager finds no device with this name.
        var devIcon = info.imgUrl
        val device = DeviceManager.findDeviceByName(mContext, info.name)
        if (device != null) {
            devIcon = device.imageUrl
        }

        Glide.with(mContext).load(devIcon).into(holder.binding.icon)

        holder.binding.name.text = info.showName
        // A firmware version of 1.2.3 is passed to the string resource as "V1.2.3".
        holder.binding.version.text = mContext.getString(
            R.string.realme_common_ota_laster_version,
            "V" + latest.version
        )
        holder.binding.changelogTip.text = latest.description

        holder.binding.stateButton.setTextSize(mContext.resources.getDimensionPixelOffset(R.dimen.sw_dp_16))
        holder.binding.stateButton.setTextColor(mContext.resources.getColor(R.color.common_theme_blue))
        holder.binding.stateButton.setText(mContext.getString(R.string.realme_common_ota_upgrade))
        // Holders are reused across rows, so the button's text, colour and progress are set fresh
        // on every bind.
        holder.binding.stateButton.setProgress(0)
        holder.binding.stateButton.setOnClickListener {
            // The cast requires the inflating context to be an Activity, or the click throws
            // ClassCastException.
            OtaHelper.startOtaActivity(
                mContext as Activity,
                Util.toDeviceWithBindTime(info),
                latest
            )
            itemClickListener?.onItemClick(info)
            LogUtil.debugAndSave("$logTag\n$info\n$latest", LogPath.dfuLogDir)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType);
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem(holder as ViewHolder, position)
    }

    private var itemClickListener: BleItemClickListener? = null
    fun setItemClickListener(clickListener: BleItemClickListener) {
        itemClickListener = clickListener
    }

    interface BleItemClickListener {
        fun onItemClick(deviceDomain: DeviceDomain)
    }

    fun startDfuScan(
        context: Context,
        otaTypeDevice: Int,
        bleScanList: List<DeviceDomain>?,
        consumer: Consumer<Boolean>?
    ) {
        // Old rows stay on screen until the first callback, because no notify call follows this
        // clear.
        items.clear()
        OtaUpdateUtils.OtaUtils.updateUtils.startBleUpdate(context, otaTypeDevice, bleScanList,
            object : OtaUpdateUtils.BleUpdateStateListener {
                override fun onBleUpdateState(tuple: Pair<String, Pair<DeviceDomain, DfuFirmwareBeanRes>>) {
                    // skip devices whose MAC address is already listed
                    var isExist = false
                    // The callback's first element is compared with each listed device's
                    // macAddress; a match drops the new pair.
                    for ((first) in items) {
                        if (tuple.first == first.macAddress) {
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        items.add(Pair(tuple.second.first, tuple.second.second!!))
                    }
                    // The refresh is requested even when the pair was a duplicate and nothing was
                    // added.
                    ThreadUtil.execute { notifyDataSetChanged() }
                }
            }) { s: Boolean ->
            consumer?.let { consumer.accept(s) }
        }
    }

    class ViewHolder(val binding: ItemFirmwareUpgradeBinding) :
        RecyclerView.ViewHolder(binding.root)
}

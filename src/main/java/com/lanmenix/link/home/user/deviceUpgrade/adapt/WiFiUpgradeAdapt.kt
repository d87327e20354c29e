/*
 * Lists Wi-Fi devices that have firmware on offer and runs each device's over-the-air upgrade from
 * the progress button in its row. refreshDevices asks OtaUpdateUtils for a device-to-firmware map
 * and fills the rows from it. Each device's upgrade progress lives in an OtaState, kept in the
 * process-wide WiFiDevice.otaStates map keyed by mac, so it outlives row rebinding and adapter
 * instances. onBindViewHolder attaches the current row's button and an UpdateCallBack to that
 * state. The IOTACallback methods on OtaState then repaint the button through that callback.
 */
package com.lanmenix.link.home.user.deviceUpgrade.adapt

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanmenix.R
import com.lanmenix.databinding.ItemFirmwareUpgradeBinding
import com.lanmenix.iot.common.callback.IOTACallback
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.widgets.DownloadProgressBar
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.devices.ota.OtaUpdateUtils
import com.lanmenix.link.util.Util

class WiFiUpgradeAdapt : RecyclerView.Adapter<WiFiUpgradeAdapt.ViewHolder>() {
    private val tag = "WiFiUpgradeAdapt--->"
    /**
     * Set in onCreateViewHolder, so binding relies on a holder having been created first.
     */
    private lateinit var mContext: Context
    /**
     * Rows in display order, each pairing a device with the firmware offered for it; only
     * refreshDevices clears or fills this list.
     */
    private val items = ArrayList<Pair<DeviceDomain, DfuFirmwareBeanRes>>()
    private var listener: WiFiItemClickListener? = null

    class ViewHolder(val binding: ItemFirmwareUpgradeBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Tracks one device's upgrade. State goes from DEFAULT to START in startUpgrade, to LOADING on
     * each progress report, then to SUCCESS or FAIL; the private setter leaves those the only
     * writers.
     */
    class OtaState(
        private val mContext: Context,
        private val mDeviceMac: String,
        tmp: Pair<DeviceDomain, DfuFirmwareBeanRes>
    ) : IOTACallback {
        enum class State {
            DEFAULT,
            START,
            LOADING,
            SUCCESS,
            FAIL,
        }

        val pair: Pair<DeviceDomain, DfuFirmwareBeanRes> = tmp
        var state: State = State.DEFAULT
            private set
        var device: Device? = null
        /**
         * Last reported percent as a bare number string, such as "42"; binding parses it back with
         * toInt.
         */
        var progress = "0"
            private set
        /**
         * Both are replaced on every bind, so callbacks paint whichever row currently shows this
         * mac.
         */
        var progressBar: DownloadProgressBar? = null
        var updateCallBack: UpdateCallBack? = null

        /**
         * Needs device to be set, which binding does when it creates the state. START is set
         * before the manager lookup, so if no manager is found the state stays START and no
         * callback arrives.
         */
        fun startUpgrade() {
            state = State.START
            val manager = DeviceManager.getDeviceManagerFor(mContext, device!!)
            manager?.startOta(device, null, this)
        }

        override fun onStart() {
        }

        override fun onInfo(errorCode: Int) {
            LogUtil.d("onInfo:errorCode${errorCode}", LogPath.dfuLogDir)
        }

        /**
         * Progress goes out without a percent sign; the bound callback replaces the text according
         * to state anyway.
         */
        override fun onComplete() {
            state = State.SUCCESS
            updateCallBack?.onUpdate(progress, false)
        }

        /**
         * Example: a report of 42 stores "42" and passes "42%" to the callback.
         */
        override fun onProgress(progress: Int) {
            state = State.LOADING
            this.progress = progress.toString()
            updateCallBack?.onUpdate("${this.progress}%", true)
            LogUtil.d("OtaState:${device?.mac}--->$progress", LogPath.dfuLogDir)
        }

        override fun onError(errorCode: Int, msg: String?) {
            state = State.FAIL
            updateCallBack?.onUpdate(progress, false)
            LogUtil.d("onError:errorCode${errorCode}", LogPath.dfuLogDir)
        }

        /**
         * Two states are equal when their mac strings match, whatever their device or firmware.
         */
        override fun equals(other: Any?): Boolean {
            other as OtaState
            return mDeviceMac == other.mDeviceMac
        }

        interface UpdateCallBack {
            fun onUpdate(progress: String, isLoading: Boolean)
        }
    }

    object WiFiDevice {
        /**
         * Shared by every adapter instance. Binding adds an entry per mac, and refreshDevices and
         * updateAllDevices read the entries.
         */
        val otaStates = HashMap<String, OtaState>()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        mContext = parent.context
        val binding = ItemFirmwareUpgradeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val first = items[position].first
        val second = items[position].second
        var img = first.imgUrl
        // Prefers the image of a locally known device with the same name over the domain's URL.
        val device = DeviceManager.findDeviceByName(mContext, first.name)
        if (device != null) {
            img = device.imageUrl
        }
        Glide.with(mContext).load(img).into(holder.binding.icon)
        holder.binding.name.text = first.showName
        val version = holder.binding.version
        val descriptionId = R.string.realme_common_ota_laster_version
        // The version is passed with a "V " prefix, so "1.2.3" is formatted with "V 1.2.3".
        version.text = mContext.getString(descriptionId, "V " + second.version)
        holder.binding.changelogTip.text = second.description
        val mac: String = first.macAddress
        // The first bind of a mac creates its state. Later binds only move the button to the new
        // holder and keep the state and progress.
        if (!WiFiDevice.otaStates.containsKey(mac)) {
            val otaState = OtaState(mContext, mac, items[position])
            otaState.device = Util.domainToDevice(first)
            otaState.progressBar = holder.binding.stateButton
            WiFiDevice.otaStates[mac] = otaState
        } else {
            WiFiDevice.otaStates[mac]?.progressBar = holder.binding.stateButton
        }
        val otaState = WiFiDevice.otaStates[mac]
        // LOADING paints white text over the stored progress; every other state resets the bar to
        // 0 in theme blue.
        if (otaState != null && otaState.state == OtaState.State.LOADING) {
            otaState.progressBar?.setTextColor(mContext.resources.getColor(R.color.white))
            otaState.progressBar?.setProgress(otaState.progress.toInt())
        } else {
            otaState?.progressBar?.setTextColor(mContext.resources.getColor(R.color.common_theme_blue))
            otaState?.progressBar?.setProgress(0)
        }
        // START, meaning the upgrade was requested but no progress has arrived yet, falls to the
        // else branch and shows "0".
        val text = when (otaState?.state) {
            OtaState.State.DEFAULT -> {
                val id = R.string.realme_common_ota_upgrade
                mContext.getString(id)
            }

            OtaState.State.LOADING -> "${otaState!!.progress.toInt()}%"

            OtaState.State.SUCCESS -> {
                val id = R.string.realme_common_ota_installing
                mContext.getString(id)
            }

            OtaState.State.FAIL -> {
                val id = R.string.realme_common_ota_retry
                mContext.getString(id)
            }

            else -> "0"
        }
        otaState?.progressBar?.setText(text)

        // In FAIL and SUCCESS the passed text is replaced by fixed strings, so only LOADING shows
        // the percent value it received.
        otaState?.updateCallBack = object : OtaState.UpdateCallBack {
            override fun onUpdate(progress: String, isLoading: Boolean) {
                otaState ?: return
                otaState.progressBar?.setText(progress)
                if (otaState.state == OtaState.State.LOADING) {
                    otaState.progressBar?.setTextColor(mContext.resources.getColor(R.color.white))
                    otaState.progressBar?.setProgress(otaState.progress.toInt())
                } else if (otaState.state == OtaState.State.FAIL) {
                    otaState.progressBar?.setProgress(0)
                    otaState.progressBar?.setTextColor(mContext.resources.getColor(R.color.common_theme_blue))
                    val id = R.string.realme_common_ota_update_failed
                    otaState.progressBar?.setText(mContext.getString(id))
                } else if (otaState.state == OtaState.State.SUCCESS) {
                    otaState.progressBar?.setProgress(0)
                    otaState.progressBar?.setTextColor(mContext.resources.getColor(R.color.common_theme_blue))
                    val descriptionId = R.string.realme_common_ota_upgrade
                    otaState.progressBar?.setText(mContext.getString(descriptionId))
                }
            }
        }
        // A click while the upgrade is loading is ignored. Otherwise it first reports the device to
        // the listener, then starts its upgrade.
        otaState?.progressBar!!.setOnClickListener {
            if (otaState!!.state == OtaState.State.LOADING) return@setOnClickListener
            listener?.onDeviceClick(first)
            LogUtil.e(
                "${tag}position--->:$position\n$first\n$second",
                LogPath.dfuLogDir
            )
            otaState!!.startUpgrade()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Clears the rows and asks OtaUpdateUtils for Wi-Fi updates. The second lambda passes its
     * Boolean on to needUpdate unchanged.
     */
    fun refreshDevices(mContext: Context, list: List<DeviceDomain>?, needUpdate: Consumer<Boolean>) {
        items.clear()
        OtaUpdateUtils.OtaUtils.updateUtils.startWifiUpdate(
            mContext, list, object : OtaUpdateUtils.WiFiUpdateStateListener {
                override fun onWifiUpdateState(wifiDeviceMap: HashMap<DeviceDomain, DfuFirmwareBeanRes>) {
                    for (entry in wifiDeviceMap.entries) {
                        LogUtil.d("$tag ${entry.key}  ${entry.value}", LogPath.dfuLogDir)
                        // An empty list needs no duplicate check. Otherwise a pair is added only
                        // when no row has the same mac.
                        if (items.size == 0) {
                            items.add(Pair(entry.key, entry.value))
                        } else {
                            // only add devices whose mac address is not listed yet
                            if (items.none { it.first.macAddress == entry.key.macAddress }) {
                                items.add(Pair(entry.key, entry.value))
                            }
                        }
                    }
                    // The change notification for listener results goes through ThreadUtil.execute
                    // rather than being called directly.
                    ThreadUtil.execute(object : Runnable {
                        override fun run() {
                            notifyDataSetChanged()
                        }
                    })
                }
            }, { aBoolean: Boolean? ->
                needUpdate.accept(aBoolean)
            })

        // Upgrades in START or LOADING are appended so their rows stay visible during a refresh;
        // this loop does not check macs against the rows already present.
        for (state in WiFiDevice.otaStates) {
            if (state.value.state == OtaState.State.START || state.value.state == OtaState.State.LOADING) {
                val pair = state.value.pair
                items.add(pair)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Starts every tracked upgrade in DEFAULT or FAIL and returns the devices it started, leaving
     * out null devices. States exist only for macs that have been bound, so rows never shown are
     * not started.
     */
    fun updateAllDevices(): MutableList<Device?> {
        val devices = ArrayList<Device?>()

        for (state in WiFiDevice.otaStates) {
            // Only DEFAULT and FAIL states are started again.
            if (state.value.state == OtaState.State.DEFAULT || state.value.state == OtaState.State.FAIL) {
                // START, LOADING and SUCCESS are skipped, so a repeated call does not restart an
                // upgrade already running or finished.
                LogUtil.d("$tag ==>updateAllDevice update${state.value.device}", LogPath.dfuLogDir)
                state.value.startUpgrade()
                state.value.device?.let { devices.add(it) }
            }
        }
        return devices
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    fun setListener(listener: WiFiItemClickListener) {
        this.listener = listener
    }

    interface WiFiItemClickListener {
        /**
         * Called with the row's domain on each click that is not ignored, before that device's
         * upgrade starts.
         */
        fun onDeviceClick(deviceDomain: DeviceDomain?)
    }
}

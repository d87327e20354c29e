/*
 * Checks Bluetooth and WiFi devices for firmware updates and shows either the device lists or a
 * single tip panel (loading, network error or all up to date). onResume starts both checks. Each
 * callback records its result in bleDeviceState or wifiDeviceState, picks panelState from them,
 * and then calls createViewModel, which maps panelState to view visibility and has
 * FirmwareUpgradeViewModel fill in the tip. handleMessage passes type-5006 scan results into
 * deviceNames and OtaUpdateUtils. Every update click, whether on one device or on update-all, logs
 * a statistics event through updateStatistics.
 */
package com.lanmenix.link.home.user.deviceUpgrade

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmenix.R
import com.lanmenix.databinding.ActivityFirmwareUpgradeBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.devices.ota.OtaUpdateUtils
import com.lanmenix.link.home.user.deviceUpgrade.adapt.BleUpgradeAdapt
import com.lanmenix.link.home.user.deviceUpgrade.adapt.WiFiUpgradeAdapt
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Implements both adapters' click listeners, so clicks on Bluetooth and WiFi items both end up in
 * updateStatistics.
 */
class FirmwareUpgradeActivity : BaseVmVbActivity<FirmwareUpgradeViewModel, ActivityFirmwareUpgradeBinding>(),
    BleUpgradeAdapt.BleItemClickListener, WiFiUpgradeAdapt.WiFiItemClickListener {

    /**
     * Per-transport result of the current check. onResume sets both back to DEFAULT, so DEFAULT
     * means that transport has not reported yet in this pass.
     */
    private var bleDeviceState: DeviceState = DeviceState.DEFAULT
    private var wifiDeviceState: DeviceState = DeviceState.DEFAULT

    /**
     * Read only by createViewModel. It is reassigned by initData, onResume and both check
     * callbacks.
     */
    private var panelState: PanelState = PanelState.DEVICE_CHECKING

    private lateinit var mBleAdapter: BleUpgradeAdapt
    private lateinit var mWiFiAdapter: WiFiUpgradeAdapt

    /**
     * Filled from type-5006 messages in handleMessage and cleared in onResume. The WiFi callback
     * only checks whether it is non-empty.
     */
    private val deviceNames = hashMapOf<String, String>() // 只有BLE可以查询到 mac -> name 可以用于展示

    private enum class DeviceState {
        DEFAULT, CHECKED_NO_UPDATE, CHECKED_UPDATE
    }

    private enum class PanelState {
        NET_WORK_ERROR, DEVICE_NO_UPDATE, DEVICE_CHECKING, DEVICE_LOADING
    }

    /**
     * Both adapters are lateinit, so they must be created here before initEvents or onResume use
     * them. Otherwise those calls throw.
     */
    override fun initViews() {
        super.initViews()
        commonTitleBarHelper.setTitle(R.string.realme_common_ota_device_update)
        commonTitleBarHelper.setLeftClickListener { finish() }
        mWiFiAdapter = WiFiUpgradeAdapt()
        mBleAdapter = BleUpgradeAdapt()

        // The Bluetooth title and the WiFi update-all button start hidden. Only the check
        // callbacks make them visible.
        binding.firmwareBluetoothTitle.visibility = View.GONE
        binding.firmwareWifiAllUpdateBtn.visibility = View.GONE
        binding.firmwareWifiUpgrade.layoutManager = LinearLayoutManager(this)
        binding.firmwareWifiUpgrade.adapter = mWiFiAdapter

        binding.firmwareBluetoothUpgrade.layoutManager = LinearLayoutManager(this)
        binding.firmwareBluetoothUpgrade.adapter = mBleAdapter
    }

    override fun initView() {

    }

    /**
     * Chooses the first tip from connectivity alone: a loading tip when online, otherwise the
     * network-error tip.
     */
    override fun initData() {
        super.initData()
        val hasNet = NetworkUtil.isNetworkAvailable(this)

        panelState =
            if (hasNet) PanelState.DEVICE_LOADING else PanelState.NET_WORK_ERROR
        createViewModel()
    }

    override fun initEvents() {
        super.initEvents()
        mBleAdapter.setItemClickListener(this)
        mWiFiAdapter.setListener(this)
        binding.firmwareWifiAllUpdateBtn.setOnClickListener {
            // Any null entries in the returned list are skipped. Each remaining device is logged
            // by its bluetoothName.
            val devices = mWiFiAdapter.updateAllDevices()
            devices.forEach {
                it?.let { device -> updateStatistics(device.bluetoothName) }
            }
        }
    }

    override fun onItemClick(deviceDomain: DeviceDomain) {
        updateStatistics(deviceDomain.name)
    }

    override fun onDeviceClick(deviceDomain: DeviceDomain?) {
        updateStatistics(deviceDomain!!.name)
    }

    /**
     * Every return to the screen restarts both checks. deviceNames and the two states are cleared
     * first, so results from an earlier visit cannot mix with the new callbacks.
     */
    override fun onResume() {
        super.onResume()
        deviceNames.clear()
        panelState =
            if (NetworkUtil.isNetworkAvailable(this)) PanelState.DEVICE_LOADING else PanelState.NET_WORK_ERROR
        createViewModel()
        bleDeviceState = DeviceState.DEFAULT
        wifiDeviceState = DeviceState.DEFAULT
        mBleAdapter.startDfuScan(
            this, 5006,
            DeviceDomainDataSourceHelper.getInstance().devicesExceptScale
        ) {
            ThreadUtil.execute {
                // 如果蓝牙DFU查不到升级 但是WIFI查到了 则不认为升级
                if (it) {
                    // The Bluetooth title is shown only when WiFi has already reported an update.
                    // If WiFi reports later, its callback shows the title once deviceNames is
                    // non-empty.
                    if (wifiDeviceState == DeviceState.CHECKED_UPDATE) {
                        binding.firmwareBluetoothTitle.visibility = View.VISIBLE
                    } else {
                        binding.firmwareBluetoothTitle.visibility = View.GONE
                    }
                    bleDeviceState = DeviceState.CHECKED_UPDATE
                    panelState = PanelState.DEVICE_CHECKING
                } else {
                    binding.firmwareBluetoothTitle.visibility = View.GONE
                    bleDeviceState = DeviceState.CHECKED_NO_UPDATE
                    // A BLE no-update result sets the no-update panel unless WiFi has already
                    // reported an update. The WiFi callback recomputes the panel from both states.
                    panelState =
                        if (wifiDeviceState == DeviceState.CHECKED_UPDATE) PanelState.DEVICE_CHECKING
                        else PanelState.DEVICE_NO_UPDATE
                }
                createViewModel()
            }
        }
        mWiFiAdapter.refreshDevices(
            this,
            DeviceDomainDataSourceHelper.getInstance().devicesExceptScale
        ) {
            ThreadUtil.execute {
                if (it) {
                    // deviceNames is filled only by BLE scan messages. A non-empty map shows that
                    // BLE results exist, so the Bluetooth title is shown next to the WiFi list.
                    if (deviceNames.size > 0) {
                        binding.firmwareBluetoothTitle.visibility = View.VISIBLE
                    }
                    wifiDeviceState = DeviceState.CHECKED_UPDATE
                    binding.firmwareWifiAllUpdateBtn.visibility = View.VISIBLE
                } else {
                    wifiDeviceState = DeviceState.CHECKED_NO_UPDATE
                    binding.firmwareWifiAllUpdateBtn.visibility = View.GONE
                }
                // The no-update panel needs both transports to be CHECKED_NO_UPDATE. Example: BLE
                // is still DEFAULT when WiFi reports false, so panelState becomes DEVICE_CHECKING.
                // BLE's callback later sets DEVICE_NO_UPDATE.
                panelState =
                    if (
                        bleDeviceState == DeviceState.CHECKED_NO_UPDATE
                        && wifiDeviceState == DeviceState.CHECKED_NO_UPDATE
                    ) {
                        PanelState.DEVICE_NO_UPDATE
                    } else {
                        PanelState.DEVICE_CHECKING
                    }
                createViewModel()
            }
        }
    }

    override fun handleMessage(message: BaseMessage<*>?) {
        super.handleMessage(message)
        when (message?.type) {
            // 5006 is the same value passed to startDfuScan. The payload must be a
            // DfuFirmwareBeanRes, or the cast throws. Its mac and name are stored before the
            // result is forwarded.
            5006 -> {
                val res = message?.data as DfuFirmwareBeanRes
                deviceNames[res.getDeviceMac()] = res.getDeviceName()
                OtaUpdateUtils.OtaUtils.updateUtils.onBleFirmwareResult(res)
            }
            504 -> {
                OtaUpdateUtils.OtaUtils.updateUtils.onBleNoUpdate(message?.data as String)
            }
            else -> {}
        }
    }

    /**
     * DEVICE_CHECKING is set whenever a check reports an update. It shows firmwareStateView and
     * skips the tip panel entirely. Every other state shows firmwareConditionView instead.
     */
    private fun createViewModel() {
        if (panelState == PanelState.DEVICE_CHECKING) {
            binding.firmwareStateView.visibility = View.VISIBLE
            binding.firmwareConditionView.visibility = View.GONE
            return
        }
        binding.firmwareStateView.visibility = View.GONE
        binding.firmwareConditionView.visibility = View.VISIBLE

        // Both tip widgets are hidden first, so only the one the chosen panel turns on is visible:
        // the progress bar for loading, the icon for the others.
        binding.firmwareTipImg.visibility = View.GONE
        binding.firmwareTipLoading.visibility = View.GONE

        when (panelState) {
            PanelState.NET_WORK_ERROR -> {
                viewModel.showNetWorkPanel(this, binding.firmwareTipText, binding.firmwareTipImg)
            }
            PanelState.DEVICE_LOADING -> {
                viewModel.showLoadPanel(this, binding.firmwareTipText, binding.firmwareTipLoading)
            }
            PanelState.DEVICE_NO_UPDATE -> {
                viewModel.showFinishPanel(this, binding.firmwareTipText, binding.firmwareTipImg)
            }
            else -> {}
        }
    }

    private fun updateStatistics(deviceId: String){
        // A zero-delay timer sends the event call onto RxJava's default computation scheduler.
        // AutoDispose ends the subscription with the activity's lifecycle.
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .`as`(AutoDisposeUtils.autoDispose(this))
            .subscribe {
                val bundle = Bundle()
                bundle.putString("device_id", deviceId)
                StatisticsHelper.api.onEvent("health", "firmware_upgrade_click_status", bundle)
            }
    }
}

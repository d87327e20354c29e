/*
 * Runs a Bluetooth binding flow for a device passed in through the intent. It checks that
 * Bluetooth is on, then location permission, then GPS, and only then asks the view model to
 * configure the device. Results come back through LiveData observers, which switch the screen
 * between the connecting, success and failure layouts. On success it saves a local flag, adds a
 * shortcut and posts events, and the bottom button then opens the device home page. Refusing to
 * turn on Bluetooth or to grant location permission closes the screen, and the retry button runs
 * the whole check chain again from Bluetooth.
 */
package com.lanmenix.aiot.activity.wifi.config.blebind

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.aiot.Constants
import com.lanmenix.aiot.R
import com.lanmenix.aiot.contract.common.AIotConfigDevice
import com.lanmenix.iot.common.base.BaseVmActivity
import com.lanmenix.iot.common.ble.BleHelper
import com.lanmenix.iot.common.device.DeviceGuildConfigs
import com.lanmenix.iot.common.device.DeviceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.mvp.IBaseView
import com.lanmenix.iot.common.permission.PermissionConstant
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.utils.GdprUtils
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.PermissionHelper
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.iot.common.widgets.HookView
import com.lanmenix.link.widgets.TextNumberLayout
import com.lanmenix.iot.common.widgets.TitleView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class BleDeviceBindActivity : BaseVmActivity<BleDeviceBindViewModel>(), IBaseView {

    //绑定搜索中标题
    private lateinit var mTvConnectStatus: TextView

    //绑定搜索中提示
    private lateinit var mTvRemind: TextView

    //底部按钮
    private lateinit var mBtBottom: TextView

    //配对框架布局
    private lateinit var mLlConfig: View

    //配对成功对钩
    private lateinit var mHookView: HookView

    //标题
    private lateinit var mTvTitle: TitleView

    //设备图片
    private lateinit var mDeviceImg : ImageView

    //配对失败
    private lateinit var mVConnectFail: View
    private lateinit var mTvAgain: TextView

    //配置设备
    private lateinit var mConfigDevice: AIotConfigDevice
    /**
     * Read from the intent in initData. It keys the stored guide config, fills the success text
     * and is the target of the home-page navigation.
     */
    private lateinit var mDevice: Device

    //蓝牙未打开弹框
    private var bleOpenDialog: CommonDialog? = null

    /**
     * Built on first use like bleOpenDialog; its buttons close over this same instance to dismiss
     * it.
     */
    private var gpsDialog: CommonDialog? = null

    /**
     * Registered as a field initializer, so it exists before the activity starts, which the result
     * API requires. On return from location settings it rechecks GPS: if GPS is on, config starts
     * at once without the one-second delay; if not, a toast appears and the screen stays open.
     */
    private val locationLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (BleHelper.isGpsEnabled(this)) {
                    startSingleBleConfig()
                } else {
                    showToast(getString(com.lanmenix.iot.common.R.string.scan_fail_gps_str))
                }
            }

    override fun getLayoutResID(): Int {
        return R.layout.aiot_activity_bind_ble_device
    }

    override fun initViews() {
        super.initViews()
        mTvConnectStatus = findViewById(R.id.connectStatusTv)
        mTvRemind = findViewById(R.id.connectTipTv)
        mBtBottom = findViewById(R.id.bt_bottom)
        mHookView = findViewById(R.id.loadingImg)
        mVConnectFail = findViewById(R.id.v_connect_fail)
        mLlConfig = findViewById(R.id.llConfig)
        mTvTitle = findViewById(R.id.titleViewLayout)
        mTvAgain = findViewById(R.id.tv_again)
        mDeviceImg = findViewById(R.id.deviceImg)

        mTvTitle.setCenterText(getString(com.lanmenix.iot.common.R.string.lib_bind_device))

        // The spinner starts before any check runs, so the screen shows connecting while
        // Bluetooth, permission and GPS are checked.
        mHookView.setStatus(HookView.ConnectState.CONNECTING)
        mHookView.startHook()
    }

    override fun initData() {
        super.initData()
        //配置设备
        mDevice = IntentUtils.getSerializableExtra(intent, "INTENT_DATA_KEY") as Device
        mDevice.displayName = null
        mConfigDevice = IntentUtils.getSerializableExtra(intent, Constants.KEY_CONFIG_DEVICE) as AIotConfigDevice
        // Only sets the device picture, and it reads mDevice.name, so it must run after mDevice is
        // assigned.
        createViewModel()
        checkBleAndScan()
    }

    override fun initEvents() {
        super.initEvents()
        //left click
        mTvTitle.setLeftClickListener { onBackPressed() }
        //bottom btn click
        mBtBottom.setOnClickListener {
            // The activity finishes even when openDeviceHome returns false for an unknown device
            // type.
            openDeviceHome(context, mDevice)
            finish()
        }
        //搜索重试按钮
        mTvAgain.setOnClickListener {
            checkBleAndScan()
        }
    }

    /**
     * For an UNKNOWN device type it logs, navigates nowhere and returns false. Otherwise it routes
     * with the mac, the converted domain object and the device, and takes the action from the
     * device type. It returns true once navigation has been requested.
     */
    fun openDeviceHome(context: Context?, device: Device): Boolean {
        if (device.deviceType == DeviceType.UNKNOWN) {
            LogUtil.debugAndSave("deviceType is unKnown", LogPath.BUG_DIR)
            return false
        }
        ARouter.getInstance().build("/link/DEVICE_HOME")
                .withString("KEY_MAC", device.mac)
                .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", Util.toDeviceDomain(device))
                .withSerializable("KEY_DEVICE", device)
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .withAction(device.deviceType.getHomePageAction())
                .navigation(context)
        return true
    }

    override fun createObserver() {

        // A failure passes its code on; a success ignores its payload; a Bluetooth-open result of
        // false closes the screen.
        viewModel.mBindFail.observe(this) {
            showBindFailure(it)
        }
        viewModel.mBindResult.observe(this) {
            showBindSuccess()
        }

        viewModel.mBleOpenResult.observe(this) {
            if (it) {
                onBleOpen()
            } else {
                onBleClose()
            }
        }
    }

    private fun createViewModel() {
        // The key is the prefix plus the device name, so a device named "A1" reads
        // "deviceGuideConfig_A1", with an empty string as the default. A null config or a blank
        // image URL falls back to the bundled scale image.
        val gsonS = SPUtils.get("deviceGuideConfig_" + mDevice.name, "") as String
        val guildConfig = GsonUtil.fromJson(gsonS, DeviceGuildConfigs::class.java)
        if (guildConfig != null && !TextUtils.isEmpty(guildConfig.guideImageUrl)) {
            GlideHelper.loadImageWithPlaceholder(this, com.lanmenix.iot.common.R.mipmap.realme_common_main_smart_scale, guildConfig.guideImageUrl, mDeviceImg)
        } else {
            mDeviceImg.setImageResource(com.lanmenix.iot.common.R.mipmap.realme_common_main_smart_scale)
        }
    }

    /**
     * Resets every view to the connecting state, because a retry arrives here from the failure
     * layout, where the config layout is hidden.
     */
    private fun startSingleBleConfig() {
        mLlConfig.visibility = View.VISIBLE
        mVConnectFail.visibility = View.GONE
        mHookView.visibility = View.VISIBLE
        mHookView.setStatus(HookView.ConnectState.CONNECTING)
        mHookView.startHook()
        mTvConnectStatus.setText(com.lanmenix.iot.common.R.string.scale_bind_connecting)
        mTvRemind.setText(com.lanmenix.iot.common.R.string.scale_bind_connect_warm_tip)
        mBtBottom.visibility = View.GONE
        //配置设备
        viewModel.configDeviceSingleBle(mConfigDevice, mDevice)
    }

    private fun showBindSuccess() {
        // Only the success tick is delayed by 500 ms; the texts, layouts and bottom button change
        // at once.
        postHandler({
            mHookView.visibility = View.VISIBLE
            mHookView.setStatus(HookView.ConnectState.SUCCESS)
            mHookView.startHook()
        }, 500)
        mLlConfig.visibility = View.VISIBLE
        mVConnectFail.visibility = View.GONE
        mBtBottom.visibility = View.VISIBLE
        mTvConnectStatus.setText(com.lanmenix.iot.common.R.string.bind_successful)
        val bindSuccessTip =
                this.getString(com.lanmenix.iot.common.R.string.scale_bind_connect_success_tip)
        val format = String.format(bindSuccessTip, mDevice.showName)
        mTvRemind.text = format
        mBtBottom.setText(com.lanmenix.iot.common.R.string.scale_start_use)
        // Saves a local flag that binding has finished.
        SPUtils.put(this, "bind_device_finish", true)
        val domain = Util.toDeviceDomain(mDevice)
        // The domain's type is replaced with the int form of the device type, and upload and
        // firmware are set before the shortcut and events use the object.
        domain.deviceType = mDevice.deviceType.toInt()
        domain.upload = 0
        domain.firmwareVersion = "1"
        DeviceHelper.addDeviceShortcut(this, domain)
        // The domain object and the raw device go out under two separate event codes to any
        // EventBus subscribers.
        EventBusHelper.post(117, domain)
        EventBusHelper.post(108, mDevice)
        GdprUtils.setFirstIntoDeviceInfo(mDevice.mac)
        // Only the SMART_SCALE_NEO type pushes its shown name back to the device.
        if (mDevice.deviceType == DeviceType.SMART_SCALE_NEO) {
            viewModel.syncDeviceName(mDevice, mDevice.showName)
        }
    }

    private fun showBindFailure(errorCode: Int) {
        mLlConfig.visibility = View.GONE
        mVConnectFail.visibility = View.VISIBLE

        // The tip rows are set on every failure; the fifth row is hidden.
        findViewById<TextNumberLayout>(R.id.tn1).setTip(com.lanmenix.iot.common.R.string.scale_bluetooth_bind_faild_tip1)
        findViewById<TextNumberLayout>(R.id.tn2).setTip(com.lanmenix.iot.common.R.string.scale_bluetooth_bind_faild_tip2)
        findViewById<TextNumberLayout>(R.id.tn3).setTip(com.lanmenix.iot.common.R.string.scale_bluetooth_bind_faild_tip3)
        findViewById<TextNumberLayout>(R.id.tn4).setTip(com.lanmenix.iot.common.R.string.scale_bluetooth_bind_faild_tip4)
        findViewById<TextNumberLayout>(R.id.tn5).visibility = View.GONE

        // This one error code closes the screen instead of leaving the failure layout with its
        // retry button.
        if (errorCode == 1008) {
            finish()
        }
    }

    private fun checkBleAndScan() {
        // Bluetooth off opens the dialog; Bluetooth on goes straight to the permission check.
        if (!BleHelper.isBluetoothEnabled()) {
            LogUtil.saveVerbose("---checkBlePermission ,ble not open")
            showBleOpenDialog()
        } else {
            LogUtil.saveVerbose("---startScan")
            onBleOpen()
        }
    }

    private fun showBleOpenDialog() {
        // The positive button only asks the view model to turn Bluetooth on; its answer comes back
        // through the mBleOpenResult observer.
        if (bleOpenDialog == null) {
            bleOpenDialog = CommonDialog.Builder(this)
                    .setMessage(com.lanmenix.iot.common.R.string.link_open_bluetooth)
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel) { dialog, button ->
                        onBleClose()
                    }
                    .setPositiveButton(com.lanmenix.iot.common.R.string.comm_ble_open) { dialog, button ->
                        viewModel.openBle()
                    }
                    .create()
        }

        // Skips showing when the dialog is already visible, so pressing retry again does not show
        // it twice.
        if (!bleOpenDialog!!.isShowing) {
            bleOpenDialog!!.show()
        }
    }

    private fun onBleClose() {
        LogUtil.saveVerbose("---onBleClose")
        finish()
    }

    private fun onBleOpen() {
        LogUtil.saveVerbose("---onBleOpen")
        // When the location check fails, only fine location is requested. A grant moves on to the
        // GPS check; a denial shows a toast and finishes.
        if (!checkPermission(*PermissionConstant.getLocationPermissions())) {
            LogUtil.saveVerbose("---onBleOpen , gps permission deny")
            mPermissionHelper.request(
                    arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                    object : PermissionHelper.PermissionCallBack {
                        override fun onGranted() {
                            checkGpsAndScan()
                        }

                        override fun onDenied(grantedPermissions: List<String>, denyPermissions: List<String>) {
                            showToast(com.lanmenix.iot.common.R.string.scan_fail_location_str)
                            finish()
                        }
                    })
        } else {
            checkGpsAndScan()
        }
    }

    private fun checkGpsAndScan() {
        // GPS off opens the settings dialog, whose result returns through locationLauncher.
        if (!BleHelper.isGpsEnabled(this)) {
            LogUtil.saveVerbose("---onBleOpen , gps turn off")
            showGpsDialog()
        } else {
            LogUtil.saveVerbose("---onBleOpen , gps turn on")
            // Config starts one second after GPS is confirmed on. The timer is disposed with the
            // activity's lifecycle rather than firing into a closed screen.
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDisposeUtils.autoDispose(this))
                    .subscribe {
                        startSingleBleConfig()
                    }
        }
    }

    private fun showGpsDialog() {
        LogUtil.saveVerbose("---showSetGPSDialog")
        // "Go set" dismisses the dialog and opens location settings. Cancel dismisses it and shows
        // a toast, but the screen stays open in the connecting state without starting config.
        if (gpsDialog == null) {
            gpsDialog = CommonDialog(this, CommonDialog.TYPE.TEXT)
            gpsDialog!!.setMessage(getString(com.lanmenix.iot.common.R.string.realme_common_set_gps_tip))
            gpsDialog!!.setYesButton(
                    getString(com.lanmenix.iot.common.R.string.realme_common_go_set),
                    CommonDialog.onYesOnclickListener {
                        gpsDialog!!.dismiss()
                        openLocationSettings()
                    })
            gpsDialog!!.setNoButton(
                    getString(com.lanmenix.aiot.R.string.cancel),
                    CommonDialog.onNoOnclickListener {
                        gpsDialog!!.dismiss()
                        showToast(com.lanmenix.iot.common.R.string.scan_fail_gps_str)
                    })
        }

        // The isDestroyed check keeps the dialog from being shown on an activity that has already
        // been torn down.
        if (!gpsDialog!!.isShowing && !isDestroyed) {
            gpsDialog!!.show()
        }
    }

    private fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The outcome is handled by the locationLauncher callback, not here.
        locationLauncher.launch(intent)
    }
}

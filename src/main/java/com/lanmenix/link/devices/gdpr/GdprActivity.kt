/*
 * Shows a consent dialog for the device passed in the launching intent, and the activity finishes
 * on either choice. onCreate reads the device into mDevice, logs it and opens the dialog.
 * Accepting clears a stored flag keyed by the device MAC, records the choice with "1" and opens
 * the device's home screen. Declining only records "2".
 */
package com.lanmenix.link.devices.gdpr

import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lanmenix.R
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.dialogs.GDPRDialog
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GdprUtils
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.devices.DeviceManager

class GdprActivity : AppCompatActivity() {

    lateinit var mDevice: Device


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gdpr)
        // mDevice is lateinit, so it has to be assigned here before showNoticeDialog reads its MAC
        // and type.
        mDevice = IntentUtils.getSerializableExtra<Device>(intent, "KEY_DEVICE")
        LogUtil.debugCallerAndSave("agps device $mDevice", LogPath.bugDir)
        showNoticeDialog()
    }


    private fun showNoticeDialog() {
        val key: String? = GdprUtils.buildDeviceInfoKey(mDevice.mac)
        val message =
                if(mDevice.deviceType == DeviceType.SMART_SCALE_NEO)
                    getString(R.string.scale_message_info)
                else
                    getString(R.string.realme_common_bind_notice)
        GDPRDialog.Builder(this)
                .setContent(message)
                .setPositiveListener(DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // The flag under the MAC-derived key is cleared before the device home screen
                    // opens, and only on this accept path.
                    SPUtils.put(key, false)
                    AuthorizeManager.recordAuthorizeWithOperation(mDevice, "1")
                    DeviceManager.openDeviceHome(this@GdprActivity,mDevice)
                    finish()
                })
                .setNegativeListener(DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    AuthorizeManager.recordAuthorizeWithOperation(mDevice, "2")
                    finish()
                })
                .create()
                .show()

    }


}

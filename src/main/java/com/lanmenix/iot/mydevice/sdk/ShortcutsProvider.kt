/*
 * Handles shortcut clicks sent to this content provider and routes them to the matching device
 * control. call checks that a context exists and that the caller holds the required permission,
 * then hands off to handleShortcutClick. handleShortcutClick decodes the JSON payload into
 * ShortcutParams and looks up the bound device by MAC address. If the device is unknown or
 * unnamed, its entry is removed from DeviceInfoManager. Otherwise the control registered for the
 * device's type performs the shortcut.
 */
package com.lanmenix.iot.mydevice.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.oplus.mydevices.sdk.DeviceInfoManager
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.iot.mydevice.MyDeviceManager
import com.lanmenix.iot.mydevice.iot.IMyDeviceControl

class ShortcutsProvider : ContentProvider() {
    companion object {
    }

    override fun onCreate(): Boolean {
        LogUtil.saveVerbose("ShortcutsProvider onCreate ")
        return false
    }

    /**
     * The return value is always the base class result, which is null for ContentProvider, so
     * callers never learn whether the shortcut ran.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        LogUtil.saveVerbose("ShortcutsProvider call , method = $method , arg = $arg , extras = $extras")
        if (context == null) {
            LogUtil.saveVerbose("ShortcutsProvider context null , return !!")
            return super.call(method, arg, extras)
        }
        // checkCallingPermission checks the process making this IPC call, and it reports denied
        // when no IPC call is in progress.
        val permission = context!!.checkCallingPermission("com.oplus.permission.safe.IOT")
        if (PackageManager.PERMISSION_GRANTED != permission) {
            LogUtil.saveVerbose("ShortcutsProvider com.oplus.permission.safe.IOT not granted , return !!")
            return super.call(method, arg, extras)
        }
        // Any method name reaches here; handleShortcutClick ignores everything except
        // shortcut_click.
        handleShortcutClick(method, arg, extras)
        return super.call(method, arg, extras)
    }

    /**
     * Returns quietly on a wrong method, missing extras, an unparseable payload or an unknown
     * device, so nothing is reported back to the caller.
     */
    private fun handleShortcutClick(method: String?, arg: String?, extras: Bundle?) {
        if (extras == null || "shortcut_click" != method) {
            LogUtil.saveDebug("onShortcutClick extras or method error , return , extra = $extras , method = $method")
            return
        }
        // The payload is a JSON string under the key extra with deviceId, macAddress and
        // shortcutId fields; the device is found by macAddress alone.
        val paramStr = extras.getString("extra")
        LogUtil.saveVerbose("onShortcutClick paramStr = $paramStr")
        // A null result from GsonUtil is treated as a bad or missing payload.
        val shortcutParams = GsonUtil.fromJson(paramStr, ShortcutParams::class.java)
        if (shortcutParams == null) {
            LogUtil.saveDebug("onShortcutClick shortcutParams null , return")
            return
        }
        LogUtil.saveVerbose("onShortcutClick shortcutParams = $paramStr")
        // Controls are initialised before getDeviceControls is read below, so the lookup has a map
        // to search.
        MyDeviceManager.initControls()
        val domain: DeviceDomain? = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(shortcutParams.macAddress)
        // A record whose name is empty also counts as missing, because the name is needed to find
        // the device type.
        if (domain == null || TextUtils.isEmpty(domain.name)) {
            // The device is no longer bound here, so drop its stale entry from the system device list
            val deviceInfo = DeviceInfoManager.getDeviceByMac(shortcutParams.macAddress)
            // Nothing is removed when the system list has no entry for this MAC either.
            if (deviceInfo != null) {
                LogUtil.saveDebug("onShortcutClick " + deviceInfo.macAddress + "  -- " + deviceInfo.name + " do not exist , return")
                DeviceInfoManager.removeDevice(deviceInfo)
            }
            return
        }
        // The control is keyed by the device type derived from the stored name; when no control is
        // registered for that type, the click is dropped.
        val control = MyDeviceManager.getDeviceControls().get(IotVendorManager.getDeviceType(domain.name)) as IMyDeviceControl?
        if (control != null) {
            // The stored domain record is converted to a Device, which is passed to the control
            // together with the decoded parameters.
            val device: Device = Util.toDevice(domain)
            control.controlShortcut(device, shortcutParams)
        }
    }

    enum class ShortcutType {
        NOISE_REDUCTION,
        SOUND_EFFECT,
        ;
    }

    enum class NoiseShortcutId {
        NOISE_REDUCTION_OPEN,
        NOISE_REDUCTION_CLOSE,
        NOISE_REDUCTION_NORMAL,
        NOISE_REDUCTION_TRANSPARENT,
        NOISE_REDUCTION_STRONG,
        NOISE_REDUCTION_WEAK,
        ;
    }

    enum class SoundEffectShortcutId {
        SOUND_EFFECT_LOW_SOUND_ENHANCE,
        SOUND_EFFECT_BALANCE,
        SOUND_EFFECT_BRIGHTNESS,
        SOUND_EFFECT_BASS_PURE,
        SOUND_EFFECT_BASS_FAT,
        SOUND_EFFECT_PURE_VOICE,
        SOUND_EFFECT_PURE_RAW,
    }

    /**
     * No data access is offered: query, getType and insert return null, and delete and update
     * report zero rows.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}

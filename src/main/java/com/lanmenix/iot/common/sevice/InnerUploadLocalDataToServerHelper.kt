/*
 * Sends devices stored locally but not yet bound on the server. uploadDevice runs in a GlobalScope
 * coroutine: it loads the not-uploaded devices, binds them one by one, and on each success marks
 * the record with upload = 1 and saves it. The callback gets null exactly once, either after the
 * loop or when loading fails. A failed bind is only logged, so the callback does not say whether
 * anything was uploaded.
 */
package com.lanmenix.iot.common.sevice

import androidx.core.util.Consumer

import com.lanmenix.iot.common.api.device.DeviceApiHelper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.CallbackUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InnerUploadLocalDataToServerHelper {
    companion object {
        fun uploadDevice(callback: Consumer<Void>) {
            GlobalScope.launch {
                // A failed load becomes null, which skips the loop and goes straight to the
                // callback.
                val waitToUploadList: List<DeviceDomain>? = try {
                    DeviceDomainDataSourceHelper.getInstance().loadNotUploadedDevices().await()
                } catch (e: Exception) {
                    null
                }
                if (waitToUploadList == null) {
                    return@launch CallbackUtils.accept(callback, null)
                }
                // Binds run one at a time, and each is awaited before the next starts. An empty
                // list skips the loop, so the callback runs at once.
                for (deviceDomain in waitToUploadList) {
                    try {
                        val response = DeviceApiHelper.bindDevice(deviceDomain).await()
                        if (response.isSuccess) {
                            // upload changes only after a successful response. Devices whose bind
                            // fails or throws are left unmodified.
                            deviceDomain.upload = 1
                            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUpload(deviceDomain).await()
                        }
                    } catch (e: Exception) {
                        LogUtil.debugAndSave("upload device to server failed for ${e.message}", LogPath.logDir)
                    }
                }
                CallbackUtils.accept(callback, null)
            }
        }
    }
}

/*
 * Defines the callback that receives either a parsed device resource or an error string.
 */
package com.oplus.mydevices.sdk.devResource.callback

import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource

interface RequestCallback {
    fun onSuccess(data: DeviceResource)
    fun onFailure(error: String)
}

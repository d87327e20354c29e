/*
 * Defines a Gson type token used to parse response JSON into DeviceResource.
 */
package com.oplus.mydevices.sdk.devResource.core

import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource

class DeviceResourceTypeToken : TypeToken<DeviceResource>()

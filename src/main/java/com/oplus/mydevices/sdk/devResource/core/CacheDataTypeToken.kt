/*
 * Defines a Gson type token that gives the full CacheData type for deserialization.
 */
package com.oplus.mydevices.sdk.devResource.core

import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.devResource.bean.request.CacheData

class CacheDataTypeToken : TypeToken<CacheData>()

// Stand-in for the device panel SDK's cache record (its bean packages are not in the tree): a raw
// device-resource answer and when it was kept, as CacheManager stores it (Gson, one entry a key).
package com.oplus.mydevices.sdk.devResource.bean.request

data class CacheData(val json: String, val time: Long)

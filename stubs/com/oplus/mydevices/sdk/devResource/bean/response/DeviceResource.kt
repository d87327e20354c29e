// Stand-in for the device panel SDK's device-resource answer (its bean packages are not in the tree).
// Form (ours; the resource server is not in the tree): {"code":0,"msg":"","data":{"dataList":[{...}]}};
// code 0 is success. Read with Gson by OkHttpFinal.parseResponse.
package com.oplus.mydevices.sdk.devResource.bean.response

class DeviceResource(
    private val code: Int = -1,
    val msg: String? = null,
    private val data: Data? = null
) {
    class Data(private val dataList: List<Map<String, Any?>>? = null) {
        fun getDataList(): List<Map<String, Any?>>? = dataList
    }

    fun isSuccess(): Boolean = code == 0

    fun getData(): Data? = data
}

// Stand-ins for interfaces of com.heytap.common.iinterface of the platform's network library (not in
// the tree, served by no registry), with the members that the HTTP DNS code calls or implements.
package com.heytap.common.iinterface

/** The HTTP DNS component that the network core hands connection results to. */
interface HttpDns {
    fun addWhiteList(host: String)

    fun markIpState(host: String, port: Int?, connIp: String, success: Boolean, errorMsg: String)

    fun getDnsType(host: String): Int

    fun reportConnectResult(url: String, ip: String, type: Int, isResultFromCache: Boolean, isConnected: Boolean, error: String)
}

/** Facts about the device and its network. */
interface IDevice {
    val carrierName: String?
    val model: String
    val romVersion: String
    val osVersion: String
    val adg: String

    fun networkType(): String

    fun networkKey(): String

    fun setTapGslbKeyProvider(provider: () -> String?)
}

interface IReqHeaderChain {
    fun requestHeaders(url: String): Map<String, String>
}

interface IRspHeaderChain {
    fun handleResponseHeader(url: String, headerGet: (String) -> String?)
}

interface IUrlParse {
    fun isIp(host: String): Boolean
}

interface IApkInfo {
    fun packageName(): String?
}

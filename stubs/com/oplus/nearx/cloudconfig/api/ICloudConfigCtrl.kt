// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

interface ICloudConfigCtrl : StatHandler {
    fun <T> registerService(clazz: Class<T>, o: T)

    fun <T> getService(clazz: Class<T>): T?

    fun <T> createProxy(service: Class<T>): T
}

package com.oplus.nearx.cloudconfig

import java.util.concurrent.ConcurrentHashMap

/**
 * The services a CloudConfigCtrl holds by type (handlers, http client, area host, retry policy,
 * network callback); a later registration replaces an earlier one.
 */
class NearXServiceManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T> register(clazz: Class<T>, service: T) {
        if (service != null) services[clazz] = service
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(clazz: Class<T>): T? = services[clazz] as T?
}

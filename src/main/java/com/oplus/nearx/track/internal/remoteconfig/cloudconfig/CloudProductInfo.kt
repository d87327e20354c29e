/*
 * Immutable value naming one cloud product: its app, product id and config code.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

class CloudProductInfo(val appId: Long, val productId: String, val configCode: String)

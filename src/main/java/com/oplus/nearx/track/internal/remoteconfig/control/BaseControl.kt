package com.oplus.nearx.track.internal.remoteconfig.control

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.AreaCode
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.CloudProductInfo

/**
 * One cloud-config product of an app: the controller of its product id, built on first use for the
 * SDK's region (the controller's default area when the region names none), and the config code that
 * the subclass reads as [getEntityClass] rows.
 */
internal abstract class BaseControl<T>(private val productInfo: CloudProductInfo) {

    private val cloudConfig: CloudConfigCtrl by lazy {
        val builder = CloudConfigCtrl.Builder().setProductId(productInfo.productId)
        AreaCode.values().firstOrNull { it.name == GlobalConfigHelper.region.uppercase() }?.let { builder.setAreaCode(it) }
        builder.build(GlobalConfigHelper.context)
    }

    abstract fun getEntityClass(): Class<*>

    fun productInfo(): CloudProductInfo = productInfo

    fun cloudConfig(): CloudConfigCtrl = cloudConfig

    open fun dispose() {
    }
}

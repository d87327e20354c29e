/*
 * ARouter service that reports whether a given region code is supported.
 */
package com.lanmenix.iot.common.router.region

import com.alibaba.android.arouter.facade.template.IProvider

interface IRegionHelper : IProvider {

    /**
     * @param region:cn
     */
    fun isRegionSupported(region: String): Boolean
}

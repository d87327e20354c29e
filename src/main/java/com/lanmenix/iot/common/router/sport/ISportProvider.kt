/*
 * ARouter service that returns sport data as an untyped, nullable value.
 */
package com.lanmenix.iot.common.router.sport

import com.alibaba.android.arouter.facade.template.IProvider

interface ISportProvider : IProvider {

    /**
     * Get Sport Data
     */
    fun getSportData(): Any?
}

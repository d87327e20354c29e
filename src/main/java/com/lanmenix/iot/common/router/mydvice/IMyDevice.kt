/*
 * ARouter service that answers whether a device matches a MAC address.
 */
package com.lanmenix.iot.common.router.mydvice

import com.alibaba.android.arouter.facade.template.IProvider

interface IMyDevice : IProvider {
    fun hasDevice(mac: String?): Boolean
}

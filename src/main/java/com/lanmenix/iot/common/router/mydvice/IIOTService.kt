/*
 * ARouter service initialized with a context and an optional consumer callback.
 */
package com.lanmenix.iot.common.router.mydvice

import android.content.Context

import androidx.core.util.Consumer

import com.alibaba.android.arouter.facade.template.IProvider

interface IIOTService : IProvider {
    fun initWithCallback(application: Context?, callback: Consumer<Any?>?)
}

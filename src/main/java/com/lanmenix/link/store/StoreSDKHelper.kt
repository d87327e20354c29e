package com.lanmenix.link.store

import android.content.Context
import com.lanmenix.link.store.shop.utils.StoreProxyHelper

/**
 * Sets the store up when the app runs it as the shop SDK.
 */
class StoreSDKHelper {
    companion object {
        fun initSdk(context: Context) {
            StoreProxyHelper.initStore(context)
        }
    }
}

package com.lanmenix.link.config

import android.content.res.Resources
import com.lanmenix.BuildConfig
import com.lanmenix.R
import com.lanmenix.link.LinkApplication

/**
 * Whether this is a debug build
 */
@JvmField
val isDebug: Boolean = BuildConfig.DEBUG

/**
 * Read once, when this file's top-level values are first accessed, so the application must already
 * exist by then.
 */
private val resources: Resources = LinkApplication.getApp().resources

/**
 * Whether this is the China build
 */
@JvmField
val isCn = resources.getBoolean(R.bool.IS_CN)

/**
 * Whether this version is for internal distribution
 */
@JvmField
val isInternalRelease = resources.getBoolean(R.bool.isInternalRelease)

/**
 * Whether the alpha service environment is used
 */
@JvmField
val isAlphaService = resources.getBoolean(R.bool.isAlphaService)

@JvmField
val userAgentSuffix: String = resources.getString(R.string.userAgentSuffix)
@JvmField
val shopDomain: String = resources.getString(R.string.SHOP_DOMAIN)
@JvmField
val testLoginUrl: String = resources.getString(R.string.testLoginUrl)
@JvmField
val linkPassword: String = resources.getString(R.string.LINK_PASSWORD)

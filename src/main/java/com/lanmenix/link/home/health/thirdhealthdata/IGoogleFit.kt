package com.lanmenix.link.home.health.thirdhealthdata

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * Obtained through GoogleFitDiffHelper.getGoogleFit(); login and logout need a FragmentActivity,
 * the others only a Context.
 */
interface IGoogleFit {

    /**
     * 初始化 Google Fit
     */
    fun initialize(context: Context)

    /**
     * 检查当前 App 是否已授权 Google Fit
     */
    fun isAuthorized(context: Context): Boolean

    /**
     * 触发 Google Fit 授权登录流程
     */
    fun login(activity: FragmentActivity)

    /**
     * 触发退出登录
     */
    fun logout(activity: FragmentActivity)

    /**
     * 释放 Google Fit 资源
     */
    fun release(context: Context)
}

/*
 * Hooks that an ARouter-supplied implementation provides to adjust SDK behaviour. They cover
 * whether the SDK is active, the logout intent, launching activities, package info to report,
 * ticket refresh, a find-phone helper, basic request parameters and a CTA check. Most members have
 * defaults, so implementers must write only startActivity, needPackInfo and getFindPhone.
 */
package com.platform.usercenter.ac.diff.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.template.IProvider
import com.platform.usercenter.basic.core.mvvm.AbsentLiveData
import com.platform.usercenter.data.BasicParams
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment

interface IDiffProvider : IProvider {
    /**
     * 是否开启SDK，如果关闭了，那么自己处理大部分逻辑，SDK只提供少部分功能
     */
    fun isOpenSdk(): Boolean = true

    /**
     * 是否要显示隐私协议 退出dialog
     */
    fun isShowRegisterPrivacyInfo(): Boolean = false

    /**
     * 退出 转跳intent
     */
    fun getLogoutIntent(context: Context,inputPd:Boolean): Intent? = null

    /**
     * 启动activity
     */
    fun startActivity(activity: Activity?, bundle: Bundle?)

    /**
     * 需要回传的包信息
     */
    fun needPackInfo(): Array<String>

    /**
     * 刷新ticket
     */
    fun refreshTicket() {

    }

    /**
     * Nullable, so callers must cope with having no find-phone helper.
     */
    fun getFindPhone(lifecycle: Lifecycle?): IFindPhone?

    fun getBasicParams(): BasicParams {
        // The default reads global runtime state: the export flag and the current device region.
        return BasicParams(UCRuntimeEnvironment.sIsExp,
            UCDeviceInfoUtil.getCurRegion())
    }

    fun cta(activity : FragmentActivity): LiveData<Boolean> {
        // The default answers with a fixed true and does not use the activity.
        return AbsentLiveData.create(true)
    }
}

package com.platform.usercenter.accountbase.api.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

interface IAccountCoreProvider : IProvider {

    /**
     * 打开扩展模块 WebView
     */
    fun startWebExtActivity(context: Context, url: String){
        // The URL is passed as the string extra "extra_key_param"; the page at AC_CORE_LINK_INFO
        // has to read that same key.
        ARouter.getInstance().build(AccountCoreRouter.AC_CORE_LINK_INFO)
            .withString("extra_key_param", url)
            .navigation(context)
    }

    /**
     * account status
     * @return one of [AccountCoreRouter.RefreshAccountEnum] values, or null
     */
    fun accountStatus(): String?

    /**
     * check data status
     */
    fun accountSync(context: Context?): Any?

    /**
     * 对外暴露的接口
     */
    fun account(): Any?

    /** get default account name */
    fun getDefaultAccount(): String? = null

    /** 检查本地是否存在账号信息 */
    fun checkHasAccount(): Boolean = false

    /**
     * Unless overridden, these defaults return null or false, so callers must handle a missing
     * value.
     */
    fun getDeviceId(): String? = null

    fun getSSOID(): String? = null

    /**
     * 获取账户小凭证
     * [context]
     */
    fun getSecondaryToken(context: Context): String? = null
}

/*
 * Declares the activity-scoped Dagger subcomponent created through the factory that
 * ApplicationComponent exposes. Each inject overload fills the injected members of one activity,
 * fragment or H5 executor, resolving them from this subcomponent and from the parent's singleton
 * Retrofit and config. Objects scoped with ActivityScope live as long as one created subcomponent.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface VerifySystemBasicComponent {

    @Subcomponent.Factory
    interface Factory {
        /**
         * Each call yields a new scope, so ActivityScope objects are not shared between separate
         * create calls.
         */
        fun create(): VerifySystemBasicComponent
    }

    /**
     * 主框架页面
     */
    fun inject(target: VerifySystemBasicMainActivity)

    fun inject(target: VerifySysMainFragment)

    fun inject(target: GetCaptchaExecutor)
    fun inject(SelectCountryH5ContainerFragment: SelectCountryH5ContainerFragment)
    fun inject(target: TeenageFragment)
    fun inject(target: TeenageAuthActivity)
}

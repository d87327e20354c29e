/*
 * Activity-scoped child graph that injects the verification activity and its fragments, reusing
 * root singletons such as Retrofit.
 */
package com.platform.usercenter.verify.di.component

import com.platform.usercenter.verify.di.scope.ActivityScope
import com.platform.usercenter.verify.ui.VerifyFragment
import com.platform.usercenter.verify.ui.VerifyMainActivity
import com.platform.usercenter.verify.ui.VerifyMainFragment
import com.platform.usercenter.verify.ui.VerifySuccessFragment

import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface VerifyBasicComponent {

    fun inject(target: VerifyFragment)

    fun inject(target: VerifyMainFragment)

    fun inject(target: VerifySuccessFragment)

    fun inject(target: VerifyMainActivity)

    /**
     * Takes no arguments, so everything injected must come from the parent graph or from
     * injectable constructors.
     */
    @Subcomponent.Factory
    interface Factory {

        fun create(): VerifyBasicComponent
    }
}

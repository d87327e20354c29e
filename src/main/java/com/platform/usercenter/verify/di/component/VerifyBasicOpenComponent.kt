/*
 * Provider-scoped child graph that only injects VerifyProvider, created through the argument-free
 * factory the root component exposes.
 */
package com.platform.usercenter.verify.di.component

import com.platform.usercenter.verify.di.scope.ProviderScope
import com.platform.usercenter.verify.provider.VerifyProvider

import dagger.Subcomponent

@ProviderScope
@Subcomponent
interface VerifyBasicOpenComponent {

    fun inject(target: VerifyProvider)

    @Subcomponent.Factory
    interface Factory {

        fun create(): VerifyBasicOpenComponent
    }
}

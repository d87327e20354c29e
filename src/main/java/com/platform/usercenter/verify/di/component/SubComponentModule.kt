/*
 * Declares both verification subcomponents as children of the graph that includes this module.
 */
package com.platform.usercenter.verify.di.component

import dagger.Module

@Module(
    subcomponents = [VerifyBasicComponent::class, VerifyBasicOpenComponent::class]
)
internal object SubComponentModule {

}

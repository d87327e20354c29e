/*
 * An empty Dagger module object that declares no bindings.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import dagger.Module

@Module(
)
object SubComponentModule {
}

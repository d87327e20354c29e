/*
 * Declares the singleton Dagger root graph, built from an application Context and a
 * VerifySysNetworkModule instance. It exposes the module's Retrofit and the factory for the
 * VerifySystemBasicComponent subcomponent, which can resolve these parent bindings.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import android.content.Context

import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

import retrofit2.Retrofit

@Component(modules = [VerifySysNetworkModule::class])
@Singleton
interface ApplicationComponent {

    val retrofit: Retrofit

    @Component.Factory
    interface Factory {
        /**
         * The module is passed as an instance because its constructor needs the builder and config
         * made in init.
         */
        fun create(
            @BindsInstance applicationContext: Context,
            verifySysNetworkModule: VerifySysNetworkModule
        ): ApplicationComponent
    }

    //暴露 VerifySystemBasicComponent.Factory 出去，这样它的子-subComponent:VerifySystemBasicComponent
    //就拥有在父-ApplicationComponent的inject方法上添加参数，并注入到参数里的方法。
    fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory

}

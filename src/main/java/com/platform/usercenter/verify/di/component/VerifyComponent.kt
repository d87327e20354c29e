/*
 * Root singleton graph assembled from three modules. It exposes the Retrofit client and the screen
 * size directly and hands out factories for both subcomponents.
 */
package com.platform.usercenter.verify.di.component

import android.content.Context

import com.platform.usercenter.verify.di.module.AppModule
import com.platform.usercenter.verify.di.module.VerifyNetworkConfigModule
import com.platform.usercenter.verify.di.module.VerifyNetworkModule

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit

@Singleton
@Component(modules = [AppModule::class, VerifyNetworkConfigModule::class, VerifyNetworkModule::class])
interface VerifyComponent {

    fun getRetrofit(): Retrofit

    @Named("width")
    fun width(): Int

    @Named("height")
    fun height(): Int

    fun provideVerifyBasicComponentFactory(): VerifyBasicComponent.Factory

    fun provideVerifyBasicOpenComponentFactory(): VerifyBasicOpenComponent.Factory

    @Component.Factory
    interface Factory {

        /**
         * AppModule and VerifyNetworkModule take constructor arguments, so callers must build and
         * pass them. VerifyNetworkConfigModule has a no-arg constructor, which lets Dagger create
         * it itself.
         */
        fun create(
            @BindsInstance applicationContext: Context,
            appModule: AppModule,
            verifySysNetworkModule: VerifyNetworkModule
        ): VerifyComponent
    }
}

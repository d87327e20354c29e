/*
 * Builds the process-wide Dagger graph for verification once and hands out its subcomponent
 * factories. The constructor reads the server base URL and debug flag from the environment
 * manager. It takes a network builder from the routed public service, or creates a plain one, and
 * passes both into the root component factory. The result is kept in a companion field shared by
 * every caller. BaseApp.mContext must already be set when get() first runs.
 */
package com.platform.usercenter.verify.di

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.torlevex.usercenter.api.provider.IPublicServiceProvider
import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.env.AccountUrlProvider
import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.tools.env.EnvConstantManager
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.platform.usercenter.verify.di.component.DaggerVerifyComponent
import com.platform.usercenter.verify.di.component.VerifyBasicComponent
import com.platform.usercenter.verify.di.component.VerifyBasicOpenComponent
import com.platform.usercenter.verify.di.component.VerifyComponent
import com.platform.usercenter.verify.di.factory.VerifyComponentFactory
import com.platform.usercenter.verify.di.module.AppModule
import com.platform.usercenter.verify.di.module.VerifyNetworkModule

class VerifyInject private constructor() : VerifyComponentFactory {

    init {
        val env = EnvConstantManager.getInstance().ENV()
        // The same env value feeds both the server and web URLs, but only serverUrl is read here,
        // as the Retrofit base URL.
        val accountUrlProvider = AccountUrlProvider.Builder()
            .serverUrl(env)
            .webUrl(env)
            .exp(UCRuntimeEnvironment.sIsExp)
            .create()
        val baseUrl = accountUrlProvider.serverUrl
        val isDebug = EnvConstantManager.getInstance().DEBUG()
        // Prefer the network builder from the public service, fall back to a plain one
        var networkModuleBuilder: NetworkModule.Builder? = null
        // navigation() returns an untyped object, and the is-check below treats null or any other
        // type as no provider.
        val publicServiceProvider =
            ARouter.getInstance().build("/PublicService/provider").navigation()
        if (publicServiceProvider is IPublicServiceProvider) {
            UCLogUtil.i("publicServiceProvider networkModuleBuilder")
            networkModuleBuilder = publicServiceProvider.getNetworkBuilder(baseUrl, isDebug)
        }

        // Reached both when no provider was routed and when the provider returned null for this
        // base URL and debug flag.
        if (networkModuleBuilder == null) {
            UCLogUtil.i("NetworkModule.Builder")
            networkModuleBuilder= NetworkModule.Builder(baseUrl)
        }

        mVerifyComponent =
            DaggerVerifyComponent
                .factory()
                .create(
                    BaseApp.mContext,
                    AppModule(BaseApp.mContext, isDebug),
                    VerifyNetworkModule(networkModuleBuilder, baseUrl, isDebug)
                )
    }

    companion object {

        @Volatile
        private var instance: VerifyInject? = null
        /**
         * Held in the companion rather than on the instance, so it is written once by the single
         * constructor run that get() allows.
         */
        private lateinit var mVerifyComponent: VerifyComponent

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second null check inside the lock stops two racing threads from each building a
         * component.
         */
        fun get(): VerifyInject {
            if (instance == null) {
                synchronized(VerifyInject::class.java) {
                    if (instance == null) {
                        instance =
                            VerifyInject()
                    }
                }
            }
            return instance!!
        }
    }
    /**
     * Both factory methods delegate to the root component, so every subcomponent they create
     * shares its singleton Retrofit and display metrics.
     */
    override fun provideVerifyBasicComponentFactory(): VerifyBasicComponent.Factory {
        return mVerifyComponent.provideVerifyBasicComponentFactory()
    }

    override fun provideVerifyBasicOpenComponentFactory(): VerifyBasicOpenComponent.Factory {
        return mVerifyComponent.provideVerifyBasicOpenComponentFactory()
    }
    fun getApplicationComponent(): VerifyComponent {
        return mVerifyComponent
    }
}

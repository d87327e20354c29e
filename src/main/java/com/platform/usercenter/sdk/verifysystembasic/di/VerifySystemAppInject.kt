/*
 * Builds and holds the SDK's single Dagger application graph. init creates that graph from a
 * context and two URLs through DaggerApplicationComponent's factory, wrapping a network builder
 * and a client config in VerifySysNetworkModule, then calls GeneratedRegister.init. The instance
 * getter lazily creates a shared VerifySystemAppInject. Its methods read the graph kept in the
 * companion, so init must run first, because the lateinit field throws if it is read unset.
 * Reading instance before init uploads a trace event and logs a line, but it still returns the
 * object.
 */
package com.platform.usercenter.sdk.verifysystembasic.di

import android.content.Context
import android.util.Log

import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.sdk.verifysystembasic.TechnologyTrace
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifySysHeader
import com.platform.usercenter.sdk.verifysystembasic.di.component.ApplicationComponent
import com.platform.usercenter.sdk.verifysystembasic.di.component.DaggerApplicationComponent
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.verifysystembasic.UserCenterVerifySystemBasic.GeneratedRegister

class VerifySystemAppInject : VerifySystemAppComponentFactory {

    /**
     * Delegates to the companion's graph, so this throws if init has not yet run.
     */
    override fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory {
        return mApplicationComponent.provideVerifySystemBasicComponentFactory()
    }

    val applicationComponent: ApplicationComponent
        get() {
            return mApplicationComponent
        }

    companion object {
        const val TAG = "VerifySystemAppInject"
        /**
         * Shared by every VerifySystemAppInject object; only init assigns it, and a second init
         * call replaces the graph.
         */
        private lateinit var mApplicationComponent: ApplicationComponent
        var INSTANCE: VerifySystemAppInject? = null
        //打点
        var mHasInit = false

        @JvmStatic
        fun init(context: Context, serverUrl: String, staticUrl: String, isDebug: Boolean): ApplicationComponent {
            // The flag is set before the graph is built, so it stays true even if building throws.
            mHasInit = true
            val builder: ApplicationComponent.Factory =
                DaggerApplicationComponent
                    .factory()
            // The same serverUrl feeds both the network builder and the config; the config's copy
            // later becomes the Retrofit base URL.
            var networkModuleBuilder = VerifySysNetworkModule(
                NetworkModule.Builder(serverUrl).setBizHeaderManager(VerifySysHeader()),
                VerifyClientConfig.Builder(context).isDebug(isDebug).serverUrl(serverUrl)
                    .staticUrl(staticUrl).create()
            )
            // The application context is bound rather than the caller's context, so the singleton
            // graph never keeps an Activity alive.
            mApplicationComponent = builder.create(
                context.applicationContext
                , networkModuleBuilder
            )
            GeneratedRegister.init()
            return mApplicationComponent
        }

        val instance: VerifySystemAppInject
            get() {
                //打点
                if (!mHasInit) {
                    // A RuntimeException is created only to capture the caller's stack as text; it
                    // is never thrown.
                    VerifySysAutoTrace.get().upload(
                        TechnologyTrace.checkHasInit(
                            Log.getStackTraceString(RuntimeException()),
                            Thread.currentThread().name, TAG
                        )
                    )
                    UCLogUtil.i(TAG, "mHasInit = false")
                }
                if (INSTANCE == null) {
                    // The second null check inside the lock keeps two threads that both passed the
                    // first check from creating two objects.
                    synchronized(VerifySystemAppInject::class.java) {
                        if (INSTANCE == null) {
                            INSTANCE = VerifySystemAppInject()
                        }
                    }
                }
                return INSTANCE!!
            }
    }

}

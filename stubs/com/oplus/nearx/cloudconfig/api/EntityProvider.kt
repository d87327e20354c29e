// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import android.content.Context
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.impl.EntityDBProvider
import com.oplus.nearx.cloudconfig.impl.EntityFileProvider
import com.oplus.nearx.cloudconfig.impl.EntityPluginFileProvider

/** Reads one config's kept content; told when a new version is kept. */
interface EntityProvider<T> {
    fun onConfigChanged(configId: String, version: Int, configType: Int)

    interface Factory<T> {
        fun <R> create(context: Context, trace: ConfigTrace): EntityProvider<R>
    }

    companion object {
        private val FACTORY = object : Factory<Any> {
            /** By the config's type (or, before it is known, the type it is asked as): 1 rows, 2 a file, 3 a plugin. */
            override fun <R> create(context: Context, trace: ConfigTrace): EntityProvider<R> =
                when (if (trace.configType != 0) trace.configType else trace.sourceType) {
                    2 -> EntityFileProvider(trace)
                    3 -> EntityPluginFileProvider(trace)
                    else -> EntityDBProvider(trace)
                }
        }

        fun getFactory(): Factory<*> = FACTORY
    }
}

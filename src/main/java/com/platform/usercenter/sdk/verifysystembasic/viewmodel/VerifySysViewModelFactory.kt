/*
 * Creates ViewModels from an injected map of class to Provider and serves as the activity-scoped
 * ViewModelProvider.Factory.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope

import javax.inject.Inject
import javax.inject.Provider

@ActivityScope
class VerifySysViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 1.先去map里面找有没有想要的ViewModel
        var creator: Provider<out ViewModel>? = creators[modelClass]

        // 2. 如果map里面找不到，查看是否可以assign一下 （对应的子类）
        if (null == creator) {
            // Falls back to the first registered class that is a subclass of modelClass, in map
            // iteration order; asking for ViewModel itself returns whichever entry comes first.
            for (mutableEntry in creators.entries) {
                val (key, value) = mutableEntry
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        // 3. 如果还是没找到，抛一个异常
        if (null == creator) {
            throw IllegalArgumentException("Unknown model class: $modelClass")
        }

        return try {
            // 4. 最后返回对应的ViewModel对象。如果报错就报RuntimeException
            @Suppress("UNCHECKED_CAST")
            creator.get() as T
        } catch (e: Exception) {
            // Any exception from Provider.get is rethrown wrapped in a RuntimeException.
            throw RuntimeException(e)
        }

    }
}

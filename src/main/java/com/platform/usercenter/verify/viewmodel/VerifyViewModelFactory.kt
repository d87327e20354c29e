/*
 * Creates ViewModels from an injected map of classes to providers. An exact key match wins;
 * otherwise the first declared class that is a subtype of the requested one is used.
 */
package com.platform.usercenter.verify.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.platform.usercenter.verify.di.scope.ActivityScope
import javax.inject.Inject
import javax.inject.Provider

/**
 * 自实现 ViewModel 注入容器对象
 */
@ActivityScope
class VerifyViewModelFactory @Inject constructor(
    private val viewModels: MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var viewModelProvider = viewModels[modelClass]
        if (viewModelProvider == null) {
            // 找到 ViewModel  继承的对象
            for ((declaredViewModelClass, value) in viewModels) {
                // isAssignableFrom is true when declaredViewModelClass equals or extends
                // modelClass, so asking for a base type returns whichever matching entry the map
                // iterates first.
                if (modelClass.isAssignableFrom(declaredViewModelClass)) {
                    viewModelProvider = value
                    break
                }
            }
        }
        return viewModelProvider?.get() as T
    }
}

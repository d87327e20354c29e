/*
 * Serves the androidx ViewModelProvider with view models looked up in an injected map from view
 * model class to Provider. It tries the exact class key first, then any key whose class is a
 * subtype of the requested one.
 */
package com.platform.usercenter.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.di.scope.UserInfoCoreScope;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

@UserInfoCoreScope
@SuppressWarnings("unused")
public class UserInfoViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels;

    @Inject
    UserInfoViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        this.viewModels = viewModels;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //首先尝试以对应ViewModel的类名作为key来获取对应的ViewModel
        Provider<ViewModel> provider = viewModels.get(modelClass);
        //没有取得对应的ViewModel呢，说明他是其子类，尝试用entrySet()根据当前的类来获取
        if (provider == null) {
            // When several keys match, the first in the map's iteration order wins. For example,
            // asking for ViewModel.class itself, if it is not a key, matches the first entry.
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : viewModels.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    provider = entry.getValue();
                    break;
                }
            }
        }
        // If neither lookup found a provider, provider is still null here and this call throws
        // NullPointerException. The cast is unchecked.
        return (T) provider.get();
    }
}

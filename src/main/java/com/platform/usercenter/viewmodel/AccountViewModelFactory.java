/*
 * Lets a ViewModelProvider build view models from an injected map of class to provider. create()
 * uses the exact class as the key, or else the first key, in the map's iteration order, that is a
 * subclass or implementation of the requested class.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.core.di.scope.AccountActivityScope;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * create vm
 *
 */
@AccountActivityScope
public class AccountViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels;

    @Inject
    public AccountViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        this.viewModels = viewModels;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider<? extends ViewModel> creator = viewModels.get(modelClass);
        // Example: if only a subclass S of base class B is a key, asking for B matches S here. The
        // requested class needs such a key, since creator is used unchecked below.
        if (creator == null) {
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : viewModels.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        return (T) creator.get();
    }
}

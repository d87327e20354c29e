/*
 * Adds four user-info ViewModels to a Dagger map keyed by ViewModel class and binds
 * UserInfoViewModelFactory as the ViewModelProvider.Factory. Code that injects
 * ViewModelProvider.Factory therefore receives UserInfoViewModelFactory.
 */
package com.platform.usercenter.di.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.viewmodel.AdapterViewModel;
import com.platform.usercenter.viewmodel.RedDotViewModel;
import com.platform.usercenter.viewmodel.SettingGuildViewModel;
import com.platform.usercenter.viewmodel.SettingUserInfoViewModel;
import com.platform.usercenter.viewmodel.UserInfoViewModelFactory;

import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module
public abstract class UserInfoViewModelModule {


    @Binds
    @IntoMap
    @ViewModelKey(AdapterViewModel.class)
    abstract ViewModel provideGetUrlViewModel(AdapterViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SettingUserInfoViewModel.class)
    abstract ViewModel provideSettingUserInfoViewModel(SettingUserInfoViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(RedDotViewModel.class)
    abstract ViewModel provideRedDotViewModel(RedDotViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SettingGuildViewModel.class)
    abstract ViewModel provideUserSettingViewModel(SettingGuildViewModel viewModel);

    /**
     * Binds the interface to UserInfoViewModelFactory without creating an instance here, so Dagger
     * must be able to construct that factory.
     */
    @Binds
    abstract ViewModelProvider.Factory buildViewModelFactory(UserInfoViewModelFactory factory);

}

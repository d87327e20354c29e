/*
 * Binds the app's ViewModelProvider.Factory to AccountViewModelFactory and adds each listed
 * ViewModel to one Dagger multibound map, keyed by class through @ViewModelKey. Every method is an
 * abstract @Binds method that only aliases one type to another. Each ViewModel therefore needs its
 * own binding elsewhere in the graph, such as an @Inject constructor, for the graph to build. Code
 * that injects the factory gets AccountViewModelFactory, and the map gathered here is the set of
 * ViewModel classes this module exposes by key.
 */
package com.platform.usercenter.di.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.viewmodel.AccountViewModelFactory;
import com.platform.usercenter.viewmodel.BiometricViewModel;
import com.platform.usercenter.viewmodel.ComponentConfigViewModel;
import com.platform.usercenter.viewmodel.ConfigViewModel;
import com.platform.usercenter.viewmodel.GetOtpTypeViewModel;
import com.platform.usercenter.viewmodel.GetUrlViewModel;
import com.platform.usercenter.viewmodel.GugeSmartLockViewModel;
import com.platform.usercenter.viewmodel.LoginViewModel;
import com.platform.usercenter.viewmodel.NeedScreenPassViewModel;
import com.platform.usercenter.viewmodel.OneKeyViewModel;
import com.platform.usercenter.viewmodel.RegisterViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;
import com.platform.usercenter.viewmodel.ThirdAccountViewModel;
import com.platform.usercenter.viewmodel.UpgradeViewModel;
import com.platform.usercenter.viewmodel.VerifyViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class BaseViewModelModule {
    /**
     * Any injection point that asks for ViewModelProvider.Factory receives
     * AccountViewModelFactory. That class must itself be injectable, or this binding cannot be
     * satisfied.
     */
    @Binds
    abstract ViewModelProvider.Factory buildViewModelFactory(AccountViewModelFactory factory);

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel.class)
    abstract ViewModel provideLoginViewModel(LoginViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ConfigViewModel.class)
    abstract ViewModel provideConfigViewModel(ConfigViewModel configViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SessionViewModel.class)
    abstract ViewModel provideSessionViewModel(SessionViewModel sessionViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(RegisterViewModel.class)
    abstract ViewModel provideRegisterViewModel(RegisterViewModel registerViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(VerifyViewModel.class)
    abstract ViewModel provideVerifyViewModel(VerifyViewModel verifyViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(UpgradeViewModel.class)
    abstract ViewModel provideUpgradeViewModel(UpgradeViewModel upgradeViewModel);

    /**
     * The parameter name has no effect; the entry is keyed and typed by GugeSmartLockViewModel
     * alone.
     */
    @Binds
    @IntoMap
    @ViewModelKey(GugeSmartLockViewModel.class)
    abstract ViewModel provideGugeSmartLockViewModel(GugeSmartLockViewModel upgradeViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(BiometricViewModel.class)
    abstract ViewModel provideBiometricViewModel(BiometricViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GetUrlViewModel.class)
    abstract ViewModel provideGetUrlViewModel(GetUrlViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GetOtpTypeViewModel.class)
    abstract ViewModel provideGetOtpTypeViewModel(GetOtpTypeViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ThirdAccountViewModel.class)
    abstract ViewModel provideThirdAccountViewModel(ThirdAccountViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(NeedScreenPassViewModel.class)
    abstract ViewModel provideUserCheckBindScreenPassModel(NeedScreenPassViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ComponentConfigViewModel.class)
    abstract ViewModel provideComponentConfigViewModel(ComponentConfigViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(OneKeyViewModel.class)
    abstract ViewModel provideOneKeyViewModel(OneKeyViewModel registerViewModel);
}

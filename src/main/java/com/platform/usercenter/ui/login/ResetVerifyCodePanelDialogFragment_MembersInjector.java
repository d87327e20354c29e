/*
 * Sets the ViewModel factory field of ResetVerifyCodePanelDialogFragment from a provider, calling
 * get() once per injectMembers call. injectMFactory also lets the field be set directly.
 */
package com.platform.usercenter.ui.login;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetVerifyCodePanelDialogFragment_MembersInjector implements MembersInjector<ResetVerifyCodePanelDialogFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public ResetVerifyCodePanelDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  /**
   * Returns a new injector holding the provider. Nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ResetVerifyCodePanelDialogFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new ResetVerifyCodePanelDialogFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(ResetVerifyCodePanelDialogFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(ResetVerifyCodePanelDialogFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}

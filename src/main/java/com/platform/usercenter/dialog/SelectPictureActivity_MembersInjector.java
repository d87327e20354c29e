/*
 * Dagger member injector for SelectPictureActivity. injectMembers takes the pad flag and the view
 * model factory from their providers on each call. It passes the flag to the base activity's
 * injector and assigns the factory to this activity's own field.
 */
package com.platform.usercenter.dialog;

import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.ui.BaseAccountActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectPictureActivity_MembersInjector implements MembersInjector<SelectPictureActivity> {
  private final Provider<Boolean> mIsPadProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public SelectPictureActivity_MembersInjector(Provider<Boolean> mIsPadProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mIsPadProvider = mIsPadProvider;
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<SelectPictureActivity> create(Provider<Boolean> mIsPadProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new SelectPictureActivity_MembersInjector(mIsPadProvider, mFactoryProvider);
  }

  @Override
  public void injectMembers(SelectPictureActivity instance) {
    // The Boolean is unwrapped because the base injector takes a primitive; base-class fields are
    // filled before this class's own.
    BaseAccountActivity_MembersInjector.injectMIsPad(instance, mIsPadProvider.get().booleanValue());
    injectMFactory(instance, mFactoryProvider.get());
  }

  // Writes the package-private field directly, so this class must stay in the activity's package.
  public static void injectMFactory(SelectPictureActivity instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}

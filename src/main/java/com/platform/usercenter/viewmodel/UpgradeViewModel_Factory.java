/*
 * Builds UpgradeViewModel instances for Dagger from a single IUpgradeRepository provider stored at
 * construction.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.repository.IUpgradeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeViewModel_Factory implements Factory<UpgradeViewModel> {
  private final Provider<IUpgradeRepository> upgradeRepositoryProvider;

  public UpgradeViewModel_Factory(Provider<IUpgradeRepository> upgradeRepositoryProvider) {
    this.upgradeRepositoryProvider = upgradeRepositoryProvider;
  }

  @Override
  public UpgradeViewModel get() {
    // Reads the repository provider on every call and wraps the result in a new UpgradeViewModel.
    // Nothing is cached in this factory.
    return newInstance(upgradeRepositoryProvider.get());
  }

  public static UpgradeViewModel_Factory create(
      Provider<IUpgradeRepository> upgradeRepositoryProvider) {
    return new UpgradeViewModel_Factory(upgradeRepositoryProvider);
  }

  public static UpgradeViewModel newInstance(IUpgradeRepository upgradeRepository) {
    return new UpgradeViewModel(upgradeRepository);
  }
}

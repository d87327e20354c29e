/*
 * Dagger members injector that fills five dependency fields of a UserInfoProvider. They are a
 * local profile data source, the user-setting, setting-user-info and red-dot repositories, and an
 * AccountSpHelper. The constructor and create() take one provider per field, in the same order.
 * injectMembers asks each provider for a value and passes it to the matching static setter, which
 * writes the package-visible field directly. Adding or removing a field means changing the
 * constructor, create(), injectMembers and the setters together, with argument order kept aligned.
 */
package com.platform.usercenter;

import com.platform.usercenter.ac.di.Local;
import com.platform.usercenter.ac.storage.datasource.LocalUserProfileDataSource;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.repository.IRedDotRepository;
import com.platform.usercenter.repository.ISettingUserInfoRepository;
import com.platform.usercenter.repository.IUserSettingRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoProvider_MembersInjector implements MembersInjector<UserInfoProvider> {

    /**
     * Each provider is asked once per injectMembers call, so an unscoped binding gives a fresh
     * instance on every injection.
     */
    private final Provider<LocalUserProfileDataSource> mUserProfileDataSourceProvider;
    private final Provider<IUserSettingRepository> mRepositoryProvider;
    private final Provider<ISettingUserInfoRepository> mUserInfoRepositoryProvider;
    private final Provider<IRedDotRepository> mRedDotRepositoryProvider;
    private final Provider<AccountSpHelper> mSpHelperProvider;

    public UserInfoProvider_MembersInjector(
            Provider<LocalUserProfileDataSource> mUserProfileDataSourceProvider,
            Provider<IUserSettingRepository> mRepositoryProvider,
            Provider<ISettingUserInfoRepository> mUserInfoRepositoryProvider,
            Provider<IRedDotRepository> mRedDotRepositoryProvider,
            Provider<AccountSpHelper> mSpHelperProvider) {
        this.mUserProfileDataSourceProvider = mUserProfileDataSourceProvider;
        this.mRepositoryProvider = mRepositoryProvider;
        this.mUserInfoRepositoryProvider = mUserInfoRepositoryProvider;
        this.mRedDotRepositoryProvider = mRedDotRepositoryProvider;
        this.mSpHelperProvider = mSpHelperProvider;
    }

    public static MembersInjector<UserInfoProvider> create(
            Provider<LocalUserProfileDataSource> mUserProfileDataSourceProvider,
            Provider<IUserSettingRepository> mRepositoryProvider,
            Provider<ISettingUserInfoRepository> mUserInfoRepositoryProvider,
            Provider<IRedDotRepository> mRedDotRepositoryProvider,
            Provider<AccountSpHelper> mSpHelperProvider) {
        // Passes the five providers by position, in the constructor's parameter order.
        return new UserInfoProvider_MembersInjector(mUserProfileDataSourceProvider, mRepositoryProvider, mUserInfoRepositoryProvider, mRedDotRepositoryProvider, mSpHelperProvider);
    }

    @Override
    public void injectMembers(UserInfoProvider instance) {
        // Fields are set in declaration order; no setter reads another field, so this order
        // carries no dependency.
        injectMUserProfileDataSource(instance, mUserProfileDataSourceProvider.get());
        injectMRepository(instance, mRepositoryProvider.get());
        injectMUserInfoRepository(instance, mUserInfoRepositoryProvider.get());
        injectMRedDotRepository(instance, mRedDotRepositoryProvider.get());
        injectMSpHelper(instance, mSpHelperProvider.get());
    }

    @Local
    public static void injectMUserProfileDataSource(UserInfoProvider instance, LocalUserProfileDataSource mUserProfileDataSource) {
        instance.mUserProfileDataSource = mUserProfileDataSource;
    }

    public static void injectMRepository(UserInfoProvider instance, IUserSettingRepository mRepository) {
        instance.mRepository = mRepository;
    }

    public static void injectMUserInfoRepository(UserInfoProvider instance, ISettingUserInfoRepository mUserInfoRepository) {
        instance.mUserInfoRepository = mUserInfoRepository;
    }

    public static void injectMRedDotRepository(UserInfoProvider instance, IRedDotRepository mRedDotRepository) {
        instance.mRedDotRepository = mRedDotRepository;
    }

    public static void injectMSpHelper(UserInfoProvider instance, AccountSpHelper mSpHelper) {
        instance.mSpHelper = mSpHelper;
    }
}

/*
 * Supplies the user-info feature's data sources and repositories to Dagger. Each remote provider
 * turns a Retrofit instance into a proxy for one API interface and wraps it in a data source.
 * Local providers build their sources from app-wide storage, executors or boolean flags. The
 * @Remote and @Local qualifiers sit on the results, so an injection site must carry the same
 * qualifier to receive them. The nested abstract module binds five repository interfaces to
 * concrete classes, so consumers can depend on the interfaces alone.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.di.Local;
import com.platform.usercenter.ac.di.Remote;
import com.platform.usercenter.ac.storage.AccountStorage;
import com.platform.usercenter.ac.storage.datasource.LocalUserProfileDataSource;
import com.platform.usercenter.api.LoginSecurityApi;
import com.platform.usercenter.api.RedDotApi;
import com.platform.usercenter.api.SecurityCenterApi;
import com.platform.usercenter.api.SettingUserInfoApi;
import com.platform.usercenter.api.UserGuideApi;
import com.platform.usercenter.api.UserInfoOmojiApi;
import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.di.scope.UserInfoDownloadRetrofit;
import com.platform.usercenter.di.scope.UserInfoFormDataRetrofit;
import com.platform.usercenter.repository.ILoginSecurityRepository;
import com.platform.usercenter.repository.IRedDotRepository;
import com.platform.usercenter.repository.ISecurityCenterRepository;
import com.platform.usercenter.repository.ISettingUserInfoRepository;
import com.platform.usercenter.repository.IUserSettingRepository;
import com.platform.usercenter.repository.LoginSecurityRepository;
import com.platform.usercenter.repository.RedDotRepository;
import com.platform.usercenter.repository.SecurityCenterRepository;
import com.platform.usercenter.repository.SettingGuildRepository;
import com.platform.usercenter.repository.SettingUserInfoRepository;
import com.platform.usercenter.repository.local.LocalSecurityCenterDataSource;
import com.platform.usercenter.repository.local.LocalServiceListDataSource;
import com.platform.usercenter.repository.remote.RemoteDownloadDataSource;
import com.platform.usercenter.repository.remote.RemoteFormDataSource;
import com.platform.usercenter.repository.remote.RemoteLoginSecurityDataSource;
import com.platform.usercenter.repository.remote.RemoteRedDotDataSource;
import com.platform.usercenter.repository.remote.RemoteSecurityCenterDataSource;
import com.platform.usercenter.repository.remote.RemoteSettingUserInfoDataSource;
import com.platform.usercenter.repository.remote.RemoteUserSettingDataSource;

import dagger.Binds;
import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

/**
 * The provider methods are instance methods, so a component must hold an instance of this class;
 * the matching factory classes take that instance and call these methods on it.
 */
@dagger.Module
public class UserInfoRepositoryModule {


    /**
     * Uses the unqualified Retrofit binding. Retrofit.create returns a proxy that turns each
     * UserGuideApi method call into an HTTP call. No scope annotation is present, so every
     * injection gets a new proxy and a new data source.
     */
    @Remote
    @Provides
    RemoteUserSettingDataSource provideRemoteUserSettingDataSource(Retrofit retrofit) {
        UserGuideApi adapterApi = retrofit.create(UserGuideApi.class);
        return new RemoteUserSettingDataSource(adapterApi);
    }

    /**
     * Follows the same pattern with SettingUserInfoApi on the unqualified Retrofit; changing that
     * Retrofit's configuration affects this source and every other unqualified remote source here.
     */
    @Remote
    @Provides
    RemoteSettingUserInfoDataSource provideRemoteSettingUserInfoDataSource(Retrofit retrofit) {
        SettingUserInfoApi settingUserInfoApi = retrofit.create(SettingUserInfoApi.class);
        return new RemoteSettingUserInfoDataSource(settingUserInfoApi);
    }

    /**
     * The method name says user setting, but the result is a LocalUserProfileDataSource. It takes
     * no parameters and reaches storage through the static BaseApp.mContext and
     * AppExecutors.getInstance(). It therefore depends on global state at injection time rather
     * than on anything in the graph.
     */
    @Local
    @Provides
    LocalUserProfileDataSource provideLocalUserSettingDataSource() {
        return new LocalUserProfileDataSource(AppExecutors.getInstance(),
                AccountStorage.getStorage(BaseApp.mContext).getUserProfileDao());
    }

    @Local
    @Provides
    LocalServiceListDataSource provideLocalServiceListDataSource(@Named boolean isExp,
                                                                 @Named boolean isOpen,
                                                                 @Named boolean hasNeedScreenPass,
                                                                 @Named boolean isEurope) {
        return new LocalServiceListDataSource(isExp, isOpen, hasNeedScreenPass, isEurope);
    }

    @Remote
    @Provides
    RemoteLoginSecurityDataSource provideRemoteLoginSecurityDataSource(Retrofit retrofit) {
        LoginSecurityApi loginSecurityApi = retrofit.create(LoginSecurityApi.class);
        return new RemoteLoginSecurityDataSource(loginSecurityApi);
    }

    @Remote
    @Provides
    RemoteRedDotDataSource provideRemoteRedDotDataSource(Retrofit retrofit) {
        RedDotApi redDotApi = retrofit.create(RedDotApi.class);
        return new RemoteRedDotDataSource(redDotApi);
    }

    /**
     * The download and form-data sources both build UserInfoOmojiApi, each from its own qualified
     * Retrofit. A configuration change to one Retrofit affects only its source. Dropping the
     * qualifier would switch the source to the default Retrofit.
     */
    @Remote
    @Provides
    RemoteDownloadDataSource provideRemoteDownloadDataSource(@UserInfoDownloadRetrofit Retrofit retrofit) {
        UserInfoOmojiApi userInfoOmojiApi = retrofit.create(UserInfoOmojiApi.class);
        return new RemoteDownloadDataSource(userInfoOmojiApi);
    }

    @Remote
    @Provides
    RemoteFormDataSource provideRemoteFormDataSource(@UserInfoFormDataRetrofit Retrofit retrofit) {
        UserInfoOmojiApi userInfoOmojiApi = retrofit.create(UserInfoOmojiApi.class);
        return new RemoteFormDataSource(userInfoOmojiApi);
    }

    @Remote
    @Provides
    RemoteSecurityCenterDataSource provideRemoteSecurityCenterDataSource(Retrofit retrofit) {
        SecurityCenterApi securityCenterApi = retrofit.create(SecurityCenterApi.class);
        return new RemoteSecurityCenterDataSource(securityCenterApi);
    }

    @Local
    @Provides
    LocalSecurityCenterDataSource provideLocalSecurityCenterDataSource(@Named boolean isExp) {
        return new LocalSecurityCenterDataSource(isExp);
    }


    @dagger.Module
    abstract static class BaseRepositoryModuleBinds {

        @Binds
        abstract IUserSettingRepository bindUserSettingRepository(SettingGuildRepository userSettingRepository);

        @Binds
        abstract ISettingUserInfoRepository bindSettingUserInfoRepository(SettingUserInfoRepository accountRepository);

        @Binds
        abstract ILoginSecurityRepository bindLoginSecurityRepository(LoginSecurityRepository loginSecurityRepository);

        @Binds
        abstract IRedDotRepository bindRedDotRepository(RedDotRepository redDotRepository);

        @Binds
        abstract ISecurityCenterRepository bindSecurityCenterRepository(SecurityCenterRepository securityCenterRepository);
    }
}

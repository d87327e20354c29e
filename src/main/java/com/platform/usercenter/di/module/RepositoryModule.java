/*
 * Wires the account repositories into the dependency graph. Provider methods build each Remote
 * data source by turning the shared Retrofit into a typed API proxy, and build the Local user data
 * source from context, storage and the login-record repository. The nested abstract module then
 * maps each repository interface to its concrete class. None of the provider methods carries a
 * scope annotation, so every injection calls the method again.
 */
package com.platform.usercenter.di.module;

import android.content.Context;

import com.platform.usercenter.ac.di.Local;
import com.platform.usercenter.ac.di.Remote;
import com.platform.usercenter.ac.storage.repository.IStorageRepository;
import com.platform.usercenter.api.CheckBindScreenApi;
import com.platform.usercenter.api.ConfigApi;
import com.platform.usercenter.api.LoginApi;
import com.platform.usercenter.api.RegisterApi;
import com.platform.usercenter.api.ThirdAccountApi;
import com.platform.usercenter.api.UpdatePrivacyAuthorizationStatusApi;
import com.platform.usercenter.api.UpgradeApi;
import com.platform.usercenter.api.VerifyApi;
import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.repository.BiometricBindRepository;
import com.platform.usercenter.repository.CheckBindScreenPassRepository;
import com.platform.usercenter.repository.ComponentConfigRepository;
import com.platform.usercenter.repository.ConfigRepository;
import com.platform.usercenter.repository.GetOtpTypeRepository;
import com.platform.usercenter.repository.GetUrlRepository;
import com.platform.usercenter.repository.IBiometricBindRepository;
import com.platform.usercenter.repository.ICheckBindScreenPassRepository;
import com.platform.usercenter.repository.IComponentConfigRepository;
import com.platform.usercenter.repository.IConfigRepository;
import com.platform.usercenter.repository.IGetOtpTypeRepository;
import com.platform.usercenter.repository.IGetUrlRepository;
import com.platform.usercenter.repository.ILoginRecordRepository;
import com.platform.usercenter.repository.ILoginRepository;
import com.platform.usercenter.repository.IRegisterRepository;
import com.platform.usercenter.repository.IThridAccountRepository;
import com.platform.usercenter.repository.ITrafficRepository;
import com.platform.usercenter.repository.IUpdatePrivacyRepository;
import com.platform.usercenter.repository.IUpgradeRepository;
import com.platform.usercenter.repository.IUserDataSource;
import com.platform.usercenter.repository.IUserRepository;
import com.platform.usercenter.repository.IVerifyInfoRepository;
import com.platform.usercenter.repository.LoginRecordRepository;
import com.platform.usercenter.repository.LoginRepository;
import com.platform.usercenter.repository.RegisterRepository;
import com.platform.usercenter.repository.ThirdAccountRepository;
import com.platform.usercenter.repository.TrafficRepository;
import com.platform.usercenter.repository.UpdatePrivacyRepository;
import com.platform.usercenter.repository.UpgradeRepository;
import com.platform.usercenter.repository.UserRepository;
import com.platform.usercenter.repository.VerifyInfoRepository;
import com.platform.usercenter.repository.local.LocalUserDataSource;
import com.platform.usercenter.repository.remote.RemoteCheckScreenDataSource;
import com.platform.usercenter.repository.remote.RemoteConfigDataSource;
import com.platform.usercenter.repository.remote.RemoteGetBusinessDataSource;
import com.platform.usercenter.repository.remote.RemoteLoginDataSource;
import com.platform.usercenter.repository.remote.RemoteRegisterDataSource;
import com.platform.usercenter.repository.remote.RemoteThirdAccountDataSource;
import com.platform.usercenter.repository.remote.RemoteUpdatePrivacyDataSource;
import com.platform.usercenter.repository.remote.RemoteUpgradeDataSource;
import com.platform.usercenter.repository.remote.RemoteVerifyInfoDataSource;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

//仓库基础部分
@Module
public class RepositoryModule {

  /**
   * Returns whatever AppExecutors.getInstance gives, so the lifetime of the executors is governed
   * there rather than by this module.
   */
  @Provides
  AppExecutors provideAppExecutors() {
    return AppExecutors.getInstance();
  }

  /**
   * Unqualified ConfigApi binding; among the providers here only provideRemoteGetBusinessApi
   * injects it.
   */
  @Provides
  ConfigApi provideConfigApi(Retrofit retrofit) {
    return retrofit.create(ConfigApi.class);
  }

  //*********************************动态配置 Remote、Local*******************************************

  @Remote
  @Provides
  RemoteUpdatePrivacyDataSource provideUpdatePrivacyDataSource(Retrofit retrofit) {
    // Built on the privacy-authorization API interface; consumers must request
    // RemoteUpdatePrivacyDataSource with the Remote qualifier to receive this binding.
    return new RemoteUpdatePrivacyDataSource(
        retrofit.create(UpdatePrivacyAuthorizationStatusApi.class));
  }

  @Local
  @Provides
  IUserDataSource provideUserDataSource(
      Context context,
      @Local IStorageRepository storage,
      ILoginRecordRepository loginRecordRepository) {
    // The declared return type is the interface, so callers depend only on IUserDataSource and not
    // on LocalUserDataSource.
    return new LocalUserDataSource(context, storage, loginRecordRepository);
  }

  /**
   * The Remote providers from here on follow one pattern: create the API proxy from Retrofit and
   * wrap it in the matching data source. The Remote qualifier keeps these bindings apart from any
   * Local ones of the same type.
   */
  @Remote
  @Provides
  RemoteCheckScreenDataSource provideRemoteCheckScreenDataSource(Retrofit retrofit) {
    return new RemoteCheckScreenDataSource(retrofit.create(CheckBindScreenApi.class));
  }

  @Remote
  @Provides
  RemoteGetBusinessDataSource provideRemoteGetBusinessApi(ConfigApi api) {
    // Takes the unqualified ConfigApi binding instead of Retrofit, so its API instance comes from
    // provideConfigApi.
    return new RemoteGetBusinessDataSource(api);
  }

  @Remote
  @Provides
  RemoteLoginDataSource provideRemoteLoginDataSource(Retrofit retrofit) {
    return new RemoteLoginDataSource(retrofit.create(LoginApi.class));
  }

  @Remote
  @Provides
  RemoteRegisterDataSource provideRemoteRegisterDataSource(Retrofit retrofit) {
    return new RemoteRegisterDataSource(retrofit.create(RegisterApi.class));
  }

  @Remote
  @Provides
  RemoteThirdAccountDataSource provideRemoteThirdAccountDataSource(Retrofit retrofit) {
    return new RemoteThirdAccountDataSource(retrofit.create(ThirdAccountApi.class));
  }

  @Remote
  @Provides
  RemoteVerifyInfoDataSource provideRemoteVerifyInfoDataSource(Retrofit retrofit) {
    return new RemoteVerifyInfoDataSource(retrofit.create(VerifyApi.class));
  }

  @Remote
  @Provides
  RemoteConfigDataSource provideRemoteConfigDataSource(Retrofit retrofit) {
    // Builds its own ConfigApi proxy from Retrofit rather than injecting the ConfigApi binding
    // above.
    return new RemoteConfigDataSource(retrofit.create(ConfigApi.class));
  }

  @Remote
  @Provides
  RemoteUpgradeDataSource provideRemoteUpgradeDataSource(Retrofit retrofit) {
    return new RemoteUpgradeDataSource(retrofit.create(UpgradeApi.class));
  }
  //*********************************end as*******************************************

  @Module
  abstract static class BaseRepositoryModuleBinds {

    private BaseRepositoryModuleBinds() {}

    @Binds
    abstract IConfigRepository bindConfigRepository(ConfigRepository configRepository);

    @Binds
    abstract IGetUrlRepository bindGetBusinessRepository(GetUrlRepository getUrlRepository);

    @Binds
    abstract ILoginRepository bindLoginRepository(LoginRepository loginRepository);

    @Binds
    abstract IRegisterRepository bindRegisterRepository(RegisterRepository registerRepository);

    @Binds
    abstract ICheckBindScreenPassRepository bindCheckBindScreenPassRepository(
        CheckBindScreenPassRepository checkbindScreenPassRepository);

    @Binds
    abstract IThridAccountRepository bindThirdAccountRepository(
        ThirdAccountRepository thridAccountRepository);

    @Binds
    abstract IVerifyInfoRepository bindVerifyInfoRepository(
        VerifyInfoRepository verifyInfoRepository);

    @Binds
    abstract IUpgradeRepository bindUpgradeRepository(
        UpgradeRepository upgradeRepository);

    @Binds
    abstract IUserRepository bindUserRepository(UserRepository userRepository);

    @Binds
    abstract IGetOtpTypeRepository bindGetOtpTypeRepository(
        GetOtpTypeRepository getOtpTypeRepository);

    @Binds
    abstract ITrafficRepository bindTrafficRepository(TrafficRepository trafficRepository);

    @Binds
    abstract IUpdatePrivacyRepository bindPrivacyRepository(
        UpdatePrivacyRepository updatePrivacyRepository);

    /**
     * Dagger keys a binding on its return and parameter types, not on the method name, so this one
     * and loginRecordRepository below work like the bind-prefixed ones.
     */
    @Binds
    abstract IBiometricBindRepository biometricBindRepository(
        BiometricBindRepository biometricBindRepository);

    @Binds
    abstract IComponentConfigRepository bindComponentConfigRepository(
        ComponentConfigRepository componentConfigRepository);

    /**
     * This binding also feeds the ILoginRecordRepository parameter of provideUserDataSource above.
     */
    @Binds
    abstract ILoginRecordRepository loginRecordRepository(
        LoginRecordRepository loginRecordRepository);
  }
}

/*
 * Supplies the services behind the DiffScope graph. It looks up IDiffProvider, IAccountProvider
 * and IAccountCoreProvider from the component service. It then derives BasicParams from the diff
 * provider, and the brand and show-op-login values from those params. Every binding is @DiffScope,
 * so each value is created once per scoped component and then reused.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.components.provider.IComponentService;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.data.BasicParams;
import com.platform.usercenter.di.scope.DiffScope;
import com.platform.usercenter.provider.EmptyAccountProvider;
import com.platform.usercenter.tools.log.UCLogUtil;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class DiffProxyModule {
    private static final String TAG = "DiffProxyModule";

    /**
     * This is read once, at construction, from HtClient, so every lookup in this module goes
     * through the same component service.
     */
    private final IComponentService mService;

    public DiffProxyModule() {
        mService = HtClient.get().getComponentService();
    }

    /**
     * 获取两方差异实现提供者
     */
    @Provides
    @DiffScope
    IDiffProvider provideDiffProvider() {
        // A failed lookup is logged and turned into a RuntimeException, so injection stops when no
        // IDiffProvider can be obtained.
        try {
            return mService.getProvider(IDiffProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
            throw new RuntimeException("please use DiffProvider impl");
        }
    }

    @Provides
    @DiffScope
    IAccountProvider provideAccountProvider() {
        // Unlike the other two lookups, a failure here falls back to EmptyAccountProvider, so
        // injection goes on without an account provider implementation.
        try {
            return mService.getProvider(IAccountProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
            return new EmptyAccountProvider();
        }
    }

    @Provides
    @DiffScope
    IAccountCoreProvider provideAccountCoreProvider() {
        // As with IDiffProvider, a failed lookup is logged and stops injection with a
        // RuntimeException.
        try {
            return mService.getProvider(IAccountCoreProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
            throw new RuntimeException("please implement account-core module");
        }
    }

    @Provides
    @DiffScope
    @Named
    String provideBrand(BasicParams params) {
        return params.getBrand();
    }

    @Provides
    @DiffScope
    @Named
    boolean provideShowOpLogin(BasicParams params) {
        return params.getShowOpLogin();
    }

    /**
     * This is the root of the params chain. Brand and show-op-login both read from this one scoped
     * BasicParams, which in turn needs IDiffProvider.
     */
    @Provides
    @DiffScope
    BasicParams provideBasicParams(IDiffProvider provider) {
        return provider.getBasicParams();
    }
}

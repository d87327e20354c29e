/*
 * Dagger module that resolves platform capabilities through the component service held by
 * HtClient. It also exposes flags and strings derived from the BasicParams of the diff provider.
 * Lookups for the upward, traffic and account providers fall back to Empty implementations when
 * they fail. A failed diff lookup throws instead, and BasicParams and every value read from it
 * depend on that lookup. The constructor captures the component service and looks up the HeyTap
 * provider once; provideIsFeedback reads that cached reference. Storage and tablet detection read
 * the static BaseApp.mContext, so that field must be set before those providers run.
 */
package com.platform.usercenter.core.di.module;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.components.HtClient;
import com.platform.usercenter.ac.components.provider.IComponentService;
import com.platform.usercenter.ac.di.Local;
import com.platform.usercenter.ac.diff.api.IDiffProvider;
import com.platform.usercenter.ac.storage.AccountStorage;
import com.platform.usercenter.ac.ui.api.IHeytapProvider;
import com.platform.usercenter.account.third.EmptyTrafficProvider;
import com.platform.usercenter.account.third.api.ITrafficProvider;
import com.platform.usercenter.components.provider.IAccountProvider;
import com.platform.usercenter.components.provider.IUpwardProvider;
import com.platform.usercenter.core.di.scope.AccountUiScope;
import com.platform.usercenter.data.BasicParams;
import com.platform.usercenter.provider.EmptyAccountProvider;
import com.platform.usercenter.provider.EmptyUpwardProvider;
import com.platform.usercenter.tools.device.UCDeviceTypeFactory;
import com.platform.usercenter.tools.log.UCLogUtil;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class ProxyModule {
    private static final String TAG = "ProxyModule";

    /**
     * Component service captured at construction. Each capability provider asks it for its
     * interface by class.
     */
    private final IComponentService mService;
    /**
     * Stays null when the lookup in the constructor throws. provideIsFeedback's catch then turns
     * the resulting NullPointerException into false.
     */
    private IHeytapProvider mHeyTapProvider;

    public ProxyModule() {
        this.mService = HtClient.get().getComponentService();
        // The lookup is wrapped so that a missing HeyTap provider is logged and does not stop the
        // module from being constructed.
        try {
            mHeyTapProvider = mService.getProvider(IHeytapProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
        }
    }

    /**
     * 获取Diff
     *
     * @return IDiffProvider
     */
    @AccountUiScope
    @Provides
    IDiffProvider provideDiffProvider() {
        try {
            // This lookup has no fallback. The failure is logged and rethrown as a
            // RuntimeException, so BasicParams and all the brand, area and channel values below
            // cannot be built without the diff module.
            return mService.getProvider(IDiffProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
            throw new RuntimeException("please init Diff Module");
        }
    }

    /**
     * 获取中台能力
     *
     * @return IUpwardProvider
     */
    @AccountUiScope
    @Provides
    IUpwardProvider provideUpwardProvider() {
        try {
            return mService.getProvider(IUpwardProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
            // Falls back to EmptyUpwardProvider, so injection continues when the capability is not
            // registered.
            return new EmptyUpwardProvider();
        }
    }

    /**
     * 获取流量认证能力
     *
     * @return ITrafficProvider
     */
    @AccountUiScope
    @Provides
    ITrafficProvider provideTrafficProvider() {
        try {
            return mService.getProvider(ITrafficProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
            // Falls back to EmptyTrafficProvider on any lookup failure, so the caller always
            // receives an ITrafficProvider instance.
            return new EmptyTrafficProvider();
        }
    }

    /**
     * 账号提供服务
     *
     * @return IAccountProvider
     */
    @AccountUiScope
    @Provides
    IAccountProvider provideAccountProvider() {
        try {
            return mService.getProvider(IAccountProvider.class);
        } catch (Exception e) {
            UCLogUtil.e(e);
            // Falls back to EmptyAccountProvider on failure. A null therefore reaches callers only
            // if getProvider itself returns null.
            return new EmptyAccountProvider();
        }
    }

    /**
     * 账号存储库
     *
     * @return AccountStorage
     */
    @Local
    @AccountUiScope
    @Provides
    AccountStorage provideAccountStorage() {
        // Uses the static BaseApp.mContext rather than an injected Context, so it depends on that
        // field being set first.
        return AccountStorage.getStorage(BaseApp.mContext);
    }

    /**
     * Brand名字
     *
     * @param params params
     * @return String
     */
    @AccountUiScope
    @Provides
    @Named
    String provideBrand(BasicParams params) {
        return params.getBrand();
    }

    /**
     * 是否显示OP登录
     *
     * @param params params
     * @return boolean
     */
    @AccountUiScope
    @Provides
    @Named
    boolean provideShowOpLogin(BasicParams params) {
        return params.getShowOpLogin();
    }

    /**
     * 基本参数
     *
     * @param provider provider
     * @return BasicParams
     */
    @AccountUiScope
    @Provides
    BasicParams provideBasicParams(IDiffProvider provider) {
        // Every brand, area and channel value below is read from the object this returns.
        return provider.getBasicParams();
    }

    /**
     * 是否为欧版
     *
     * @param params params
     * @return boolean
     */
    @AccountUiScope
    @Provides
    @Named
    boolean provideWestEurope(BasicParams params) {
        return params.getWestEurope();
    }

    /**
     * 是否为exp版本
     *
     * @param params params
     * @return boolean
     */
    @AccountUiScope
    @Provides
    @Named
    boolean provideIsExp(BasicParams params) {
        return params.isExp();
    }

    /**
     * 用户归属地
     *
     * @param params params
     * @return String
     */
    @AccountUiScope
    @Provides
    @Named
    String provideUserArea(BasicParams params) {
        return params.getCurrentArea();
    }

    /**
     * 是否为orange渠道
     *
     * @param params params
     * @return boolean
     */
    @AccountUiScope
    @Provides
    @Named
    boolean provideIsOrange(BasicParams params) {
        return params.isOrange();
    }

    /**
     * 是否为red渠道
     *
     * @param params params
     * @return boolean
     */
    @AccountUiScope
    @Provides
    @Named
    boolean provideIsRed(BasicParams params) {
        return params.isRed();
    }

    /**
     * Brand名字
     *
     * @param params params
     * @return String
     */
    @AccountUiScope
    @Provides
    @Named
    String getBrandOrange(BasicParams params) {
        return params.getBrandOrange();
    }

    /**
     * Brand名字
     *
     * @param params params
     * @return String
     */
    @AccountUiScope
    @Provides
    @Named
    String getBrandRedUppercase(BasicParams params) {
        return params.getBrandRedUppercase();
    }

    /**
     * 是否为平板
     */
    @AccountUiScope
    @Provides
    @Named
    boolean providerIsPad() {
        // Uses BaseApp.mContext directly, like provideAccountStorage, instead of an injected
        // context.
        return UCDeviceTypeFactory.isPad(BaseApp.mContext);
    }

    /**
     * 是否支持意见反馈
     */
    @AccountUiScope
    @Provides
    @Named
    boolean provideIsFeedback() {
        try {
            // True only when the cached HeyTap provider exists and returns a non-null feedback
            // object. Any exception, including a null mHeyTapProvider, logs its message and falls
            // through to false.
            return null != mHeyTapProvider.getFeedback();
        } catch (Exception e) {
            UCLogUtil.e(TAG, e.getMessage());
        }
        return false;
    }

}

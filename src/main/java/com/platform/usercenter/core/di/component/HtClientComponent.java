/*
 * Declares the Dagger component for the account UI scope. It is built from a CoreComponent
 * dependency and an AppModule instance, both passed to the nested Factory. Its provision methods
 * expose the account component factories, shared objects, and named app and device values to any
 * code that holds the component.
 */
package com.platform.usercenter.core.di.component;

import android.content.Context;

import com.platform.usercenter.ac.di.Local;
import com.platform.usercenter.ac.storage.di.CoreComponent;
import com.platform.usercenter.ac.storage.repository.IStorageRepository;
import com.platform.usercenter.core.di.module.AppModule;
import com.platform.usercenter.core.di.scope.AccountUiScope;
import com.platform.usercenter.core.manager.AccountSpHelper;

import dagger.Component;

import javax.inject.Named;

import retrofit2.Retrofit;

@AccountUiScope
@Component(
        dependencies = {
                CoreComponent.class
        },
        modules = {
                AppModule.class
        }
)
public interface HtClientComponent {
    /**
     * an factory to create HtClientComponent for bind CoreComponent and AppModule
     */
    @Component.Factory
    interface Factory {
        HtClientComponent create(CoreComponent coreComponent, AppModule appModule);
    }

    // Hands out the account component factories so those components can be built against this
    // graph's bindings.
    AccountComponent.Factory provideAccountComponentFactory();

    AccountCoreComponent.Factory provideAccountCoreComponentFactory();

    Context context();

    Retrofit getRetrofit();

    // The @Local qualifier must match the qualifier on the binding, and so must each @Named key
    // below; a mismatch makes Dagger fail when the graph is generated.
    @Local
    IStorageRepository storageRepository();


    AccountSpHelper accountSpHelper();

    @Named(AppModule.PACKAGE_SIGN)
    String packageSign();

    @Named(AppModule.PACKAGE_NAME)
    String packageName();

    /**
     * 是否调试
     */
    @Named(AppModule.IS_OPEN)
    boolean isOpen();

    /**
     * 是否体验版
     */
    @Named(AppModule.IS_EXP)
    boolean isExp();


    /**
     * 是否需要屏幕锁校验
     */
    @Named(AppModule.NEED_SCREEN_PASS)
    boolean needScreenPass();

    /**
     * 是否平板
     */
    @Named(AppModule.IS_PAD)
    boolean isPad();

    /**
     * 公共参数 品牌
     */
    @Named(AppModule.BRAND)
    String brand();

    /**
     * 公共参数 高度
     */
    @Named(AppModule.HEIGHT)
    int height();

    /**
     * 公共参数 宽度
     */
    @Named(AppModule.WIDTH)
    int width();

    // These last three flags, like the ones above, resolve to AppModule bindings under the same
    // named constants.
    @Named(AppModule.IS_EUROPE)
    boolean isEurope();

    @Named(AppModule.IS_RED)
    boolean isRed();

    @Named(AppModule.IS_ORANGE)
    boolean isOrange();

}

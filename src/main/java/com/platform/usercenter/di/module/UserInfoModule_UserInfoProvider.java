package com.platform.usercenter.di.module;

import com.platform.usercenter.UserInfoProvider;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link UserInfoProviderSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_UserInfoProvider.UserInfoProviderSubcomponent.class)
public abstract class UserInfoModule_UserInfoProvider {

    private UserInfoModule_UserInfoProvider() {
        // private
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface UserInfoProviderSubcomponent extends AndroidInjector<UserInfoProvider> {
        /**
         * The factory receives the UserInfoProvider instance and binds it into the subcomponent
         * that fills its fields.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserInfoProvider> {
        }
    }

    /**
     * Map entry keyed by UserInfoProvider.class. Without it, asking the dispatching injector for
     * this type finds no factory and fails.
     */
    @Binds
    @IntoMap
    @ClassKey(UserInfoProvider.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(UserInfoProviderSubcomponent.Factory builder);
}

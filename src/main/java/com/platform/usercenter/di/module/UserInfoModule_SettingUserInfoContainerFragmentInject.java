package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.SettingUserInfoContainerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link SettingUserInfoContainerFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_SettingUserInfoContainerFragmentInject.SettingUserInfoContainerFragmentSubcomponent.class)
public abstract class UserInfoModule_SettingUserInfoContainerFragmentInject {

    private UserInfoModule_SettingUserInfoContainerFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface SettingUserInfoContainerFragmentSubcomponent extends AndroidInjector<SettingUserInfoContainerFragment> {
        /**
         * The factory's create takes the SettingUserInfoContainerFragment instance and makes it
         * available inside the new subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingUserInfoContainerFragment> {
        }
    }

    /**
     * Map entry keyed by SettingUserInfoContainerFragment.class. Its injector is found only
     * through this key, so the fragment cannot be injected if the binding is removed.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingUserInfoContainerFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SettingUserInfoContainerFragmentSubcomponent.Factory builder);
}

package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.SettingUserInfoEntranceFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link SettingUserInfoEntranceFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_SettingUserInfoEntranceFragmentInject.SettingUserInfoEntranceFragmentSubcomponent.class)
public abstract class UserInfoModule_SettingUserInfoEntranceFragmentInject {

    private UserInfoModule_SettingUserInfoEntranceFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface SettingUserInfoEntranceFragmentSubcomponent extends AndroidInjector<SettingUserInfoEntranceFragment> {
        /**
         * create(fragment) yields a subcomponent scoped to that single
         * SettingUserInfoEntranceFragment instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingUserInfoEntranceFragment> {
        }
    }

    /**
     * Keyed by SettingUserInfoEntranceFragment.class in the injector map. A second binding for the
     * same class anywhere in the graph is rejected as a duplicate key.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingUserInfoEntranceFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SettingUserInfoEntranceFragmentSubcomponent.Factory builder);
}

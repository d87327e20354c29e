package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.UserSettingFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link UserSettingFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_UserSettingFragmentInject.UserSettingFragmentSubcomponent.class)
public abstract class UserInfoModule_UserSettingFragmentInject {

    private UserInfoModule_UserSettingFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface UserSettingFragmentSubcomponent extends AndroidInjector<UserSettingFragment> {
        /**
         * A new subcomponent is created for each UserSettingFragment instance handed to create.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserSettingFragment> {
        }
    }

    /**
     * Registers the factory under UserSettingFragment.class. Only an exact class match selects
     * this entry when the fragment is injected.
     */
    @Binds
    @IntoMap
    @ClassKey(UserSettingFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(UserSettingFragmentSubcomponent.Factory builder);
}

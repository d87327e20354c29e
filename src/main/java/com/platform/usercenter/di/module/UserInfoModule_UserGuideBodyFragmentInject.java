package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.UserSettingBodyFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link UserSettingBodyFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_UserGuideBodyFragmentInject.UserSettingBodyFragmentSubcomponent.class)
public abstract class UserInfoModule_UserGuideBodyFragmentInject {

    private UserInfoModule_UserGuideBodyFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface UserSettingBodyFragmentSubcomponent extends AndroidInjector<UserSettingBodyFragment> {
        /**
         * create(fragment) binds the UserSettingBodyFragment instance into the new subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserSettingBodyFragment> {
        }
    }

    /**
     * The key is UserSettingBodyFragment.class, not a class named after this module. Lookups for
     * UserSettingBodyFragment resolve here.
     */
    @Binds
    @IntoMap
    @ClassKey(UserSettingBodyFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(UserSettingBodyFragmentSubcomponent.Factory builder);
}

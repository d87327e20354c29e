package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.UserSettingGuideActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link UserSettingGuideActivitySubcomponent}.
 */
@Module(subcomponents = UserInfoModule_UserSettingGuideActivityInject.UserSettingGuideActivitySubcomponent.class)
public abstract class UserInfoModule_UserSettingGuideActivityInject {

    private UserInfoModule_UserSettingGuideActivityInject() {
        // private
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface UserSettingGuideActivitySubcomponent extends AndroidInjector<UserSettingGuideActivity> {
        /**
         * create(activity) binds the UserSettingGuideActivity into the subcomponent built for it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UserSettingGuideActivity> {
        }
    }

    /**
     * Keyed by UserSettingGuideActivity.class in the injector map. Removing this binding makes
     * injection of that activity fail at runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(UserSettingGuideActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(UserSettingGuideActivitySubcomponent.Factory builder);
}

package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.SettingUserInfoFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link SettingUserInfoFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_SettingUserInfoFragmentInject.SettingUserInfoFragmentSubcomponent.class)
public abstract class UserInfoModule_SettingUserInfoFragmentInject {

    private UserInfoModule_SettingUserInfoFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface SettingUserInfoFragmentSubcomponent extends AndroidInjector<SettingUserInfoFragment> {
        /**
         * The subcomponent is built per fragment instance through this factory, with the
         * SettingUserInfoFragment bound in.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingUserInfoFragment> {
        }
    }

    /**
     * Registers the factory under SettingUserInfoFragment.class. The lookup uses the runtime
     * class, so subclasses are not served by this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(SettingUserInfoFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SettingUserInfoFragmentSubcomponent.Factory builder);
}

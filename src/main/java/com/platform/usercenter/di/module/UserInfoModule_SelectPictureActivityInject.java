package com.platform.usercenter.di.module;

import com.platform.usercenter.dialog.SelectPictureActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link SelectPictureActivitySubcomponent}.
 */
@Module(subcomponents = UserInfoModule_SelectPictureActivityInject.SelectPictureActivitySubcomponent.class)
public abstract class UserInfoModule_SelectPictureActivityInject {

    private UserInfoModule_SelectPictureActivityInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface SelectPictureActivitySubcomponent extends AndroidInjector<SelectPictureActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectPictureActivity> {
        }
    }

    /**
     * Entry keyed by SelectPictureActivity.class in the map dagger.android consults when the
     * activity asks to be injected. Without it, that lookup throws.
     */
    @Binds
    @IntoMap
    @ClassKey(SelectPictureActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SelectPictureActivitySubcomponent.Factory builder);
}

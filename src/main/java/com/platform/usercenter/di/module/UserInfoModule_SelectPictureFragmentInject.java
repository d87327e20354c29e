package com.platform.usercenter.di.module;

import com.platform.usercenter.dialog.SelectPictureFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link SelectPictureFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_SelectPictureFragmentInject.SelectPictureFragmentSubcomponent.class)
public abstract class UserInfoModule_SelectPictureFragmentInject {

    private UserInfoModule_SelectPictureFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface SelectPictureFragmentSubcomponent extends AndroidInjector<SelectPictureFragment> {
        /**
         * One subcomponent is created per injected SelectPictureFragment instance, through this
         * factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectPictureFragment> {
        }
    }

    /**
     * Registers the factory under SelectPictureFragment.class. Renaming or moving the fragment
     * class needs this key updated, or its injection finds no factory.
     */
    @Binds
    @IntoMap
    @ClassKey(SelectPictureFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SelectPictureFragmentSubcomponent.Factory builder);
}

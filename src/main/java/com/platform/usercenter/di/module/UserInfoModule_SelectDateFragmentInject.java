package com.platform.usercenter.di.module;

import com.platform.usercenter.dialog.SelectDateFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link SelectDateFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_SelectDateFragmentInject.SelectDateFragmentSubcomponent.class)
public abstract class UserInfoModule_SelectDateFragmentInject {

    private UserInfoModule_SelectDateFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface SelectDateFragmentSubcomponent extends AndroidInjector<SelectDateFragment> {
        /**
         * Dagger builds this subcomponent through the factory, binding the SelectDateFragment
         * passed to create so its fields can be injected.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectDateFragment> {
        }
    }

    /**
     * Adds the factory to the injector map under SelectDateFragment.class. Lookup is by exact
     * class, so without this entry injecting that fragment fails at runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(SelectDateFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SelectDateFragmentSubcomponent.Factory builder);
}

package com.platform.usercenter.di.module;

import com.platform.usercenter.dialog.UnbindFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link UnbindFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_UnbindFragmentInject.UnbindFragmentSubcomponent.class)
public abstract class UserInfoModule_UnbindFragmentInject {

    private UserInfoModule_UnbindFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface UnbindFragmentSubcomponent extends AndroidInjector<UnbindFragment> {
        /**
         * The UnbindFragment handed to create is bound into the subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<UnbindFragment> {
        }
    }

    /**
     * Keyed by UnbindFragment.class. Injecting that fragment depends on this entry being present
     * in the injector map.
     */
    @Binds
    @IntoMap
    @ClassKey(UnbindFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(UnbindFragmentSubcomponent.Factory builder);
}

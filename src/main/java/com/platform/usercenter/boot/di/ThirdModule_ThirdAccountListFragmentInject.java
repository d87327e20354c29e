/*
 * Makes member injection available for ThirdAccountListFragment through dagger-android. The
 * abstract binding puts this subcomponent's factory into the class-keyed map of injector
 * factories, and a lookup by the fragment's class creates the subcomponent that fills the
 * fragment's fields. The private constructor keeps the module from being instantiated.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdAccountListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ThirdModule_ThirdAccountListFragmentInject.ThirdAccountListFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdAccountListFragmentInject {
    private ThirdModule_ThirdAccountListFragmentInject() {
    }

    /**
     * The entry is keyed by the fragment class, so a second binding with the same key would make
     * Dagger fail at build time.
     */
    @Binds
    @ClassKey(ThirdAccountListFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdAccountListFragmentSubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent
    public interface ThirdAccountListFragmentSubcomponent extends AndroidInjector<ThirdAccountListFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ThirdAccountListFragment> {
        }
    }

}

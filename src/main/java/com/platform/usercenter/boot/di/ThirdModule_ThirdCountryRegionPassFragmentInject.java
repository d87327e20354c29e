/*
 * Adds ThirdCountryRegionPassFragment to dagger-android's class-keyed map of injector factories.
 * Injecting the fragment selects this subcomponent's factory by class and builds an ActivityScope
 * subcomponent that sets the fragment's injected fields. A private constructor keeps the module
 * from being instantiated.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdCountryRegionPassFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ThirdModule_ThirdCountryRegionPassFragmentInject.ThirdCountryRegionPassFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdCountryRegionPassFragmentInject {
    private ThirdModule_ThirdCountryRegionPassFragmentInject() {
    }

    /**
     * Binds the subcomponent's Factory as the map value for this fragment class. Each key may
     * appear only once in the map.
     */
    @Binds
    @ClassKey(ThirdCountryRegionPassFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdCountryRegionPassFragmentSubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent
    public interface ThirdCountryRegionPassFragmentSubcomponent extends AndroidInjector<ThirdCountryRegionPassFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ThirdCountryRegionPassFragment> {
        }
    }

}

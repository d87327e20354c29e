/*
 * Registers an injector factory for ThirdSetPassFragment in dagger-android's class-keyed map. When
 * the fragment is injected, its class picks this factory, and the ActivityScope subcomponent that
 * the factory creates fills the fields. The private constructor blocks instantiation.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdSetPassFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ThirdModule_ThirdSetPassFragmentInject.ThirdSetPassFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdSetPassFragmentInject {
    private ThirdModule_ThirdSetPassFragmentInject() {
    }

    /**
     * Binds the Factory to the generic factory type and keys it by ThirdSetPassFragment.
     */
    @Binds
    @ClassKey(ThirdSetPassFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdSetPassFragmentSubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent
    public interface ThirdSetPassFragmentSubcomponent extends AndroidInjector<ThirdSetPassFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ThirdSetPassFragment> {
        }
    }

}

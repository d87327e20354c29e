/*
 * Registers member injection for ThirdConfirmIdentityFragment with dagger-android. The abstract
 * binding stores this subcomponent's factory in the class-keyed factory map. When the fragment is
 * injected, its class selects the factory, and the resulting ActivityScope subcomponent fills the
 * fields. The constructor is private, so the module is never instantiated.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdConfirmIdentityFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ThirdModule_ThirdConfirmIdentityFragment.ThirdConfirmIdentityFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdConfirmIdentityFragment {
    private ThirdModule_ThirdConfirmIdentityFragment() {
    }

    /**
     * The key is the fragment class itself, so the lookup matches only that exact class.
     */
    @Binds
    @ClassKey(ThirdConfirmIdentityFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdConfirmIdentityFragmentSubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent
    public interface ThirdConfirmIdentityFragmentSubcomponent extends AndroidInjector<ThirdConfirmIdentityFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ThirdConfirmIdentityFragment> {
        }
    }

}

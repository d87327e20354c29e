/*
 * Lets dagger-android inject ThirdChangeBindFragment. The abstract binding adds this
 * subcomponent's factory to the map of injector factories keyed by class. Injecting the fragment
 * looks up its class, builds the ActivityScope subcomponent and fills the fields. A private
 * constructor stops instantiation.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdChangeBindFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ThirdModule_ThirdChangeBindFragmentInject.ThirdChangeBindFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdChangeBindFragmentInject {
    private ThirdModule_ThirdChangeBindFragmentInject() {
    }

    /**
     * Binds the concrete Factory to the generic factory type without a provider method. The map
     * key must be unique across all modules.
     */
    @Binds
    @ClassKey(ThirdChangeBindFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdChangeBindFragmentSubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent
    public interface ThirdChangeBindFragmentSubcomponent extends AndroidInjector<ThirdChangeBindFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ThirdChangeBindFragment> {
        }
    }

}

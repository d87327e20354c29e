/*
 * Registers an injector factory for ThirdActivity in dagger-android's class-keyed factory map.
 * When that activity is injected, the matching ActivityScope subcomponent is created and sets its
 * fields. The module itself is never instantiated, because its constructor is private.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ThirdModule_ThirdActivityInject.ThirdActivitySubcomponent.class)
public abstract class ThirdModule_ThirdActivityInject {
    private ThirdModule_ThirdActivityInject() {
    }

    /**
     * The key is the activity class, so a lookup on the instance's class finds this factory.
     */
    @Binds
    @ClassKey(ThirdActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdActivitySubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent
    public interface ThirdActivitySubcomponent extends AndroidInjector<ThirdActivity> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ThirdActivity> {
        }
    }

}

/*
 * Makes ThirdInputCodeFragment injectable through dagger-android. The abstract binding places this
 * subcomponent's factory in the map of injector factories keyed by class. Looking up the
 * fragment's class builds the ActivityScope subcomponent that injects its fields. The private
 * constructor prevents instantiation.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdInputCodeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ThirdModule_ThirdInputCodeFragmentInject.ThirdInputCodeFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdInputCodeFragmentInject {
    private ThirdModule_ThirdInputCodeFragmentInject() {
    }

    /**
     * This is one map entry keyed by ThirdInputCodeFragment. A duplicate key in another module
     * would make Dagger fail at build time.
     */
    @Binds
    @ClassKey(ThirdInputCodeFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdInputCodeFragmentSubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent
    public interface ThirdInputCodeFragmentSubcomponent extends AndroidInjector<ThirdInputCodeFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ThirdInputCodeFragment> {
        }
    }

}

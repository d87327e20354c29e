/*
 * Wires ThirdCheckPwdFragment into dagger-android's class-keyed injector map. A lookup by that
 * fragment class yields this subcomponent's factory, and the subcomponent it builds performs the
 * member injection under ActivityScope. The private constructor blocks instantiation.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.ThirdCheckPwdFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ThirdModule_ThirdCheckPwdFragmentInject.ThirdCheckPwdFragmentSubcomponent.class)
public abstract class ThirdModule_ThirdCheckPwdFragmentInject {
    private ThirdModule_ThirdCheckPwdFragmentInject() {
    }

    /**
     * Contributes one map entry keyed by ThirdCheckPwdFragment; a duplicate key elsewhere would
     * make Dagger fail at build time.
     */
    @Binds
    @ClassKey(ThirdCheckPwdFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdCheckPwdFragmentSubcomponent.Factory factory);

    @ActivityScope
    @Subcomponent
    public interface ThirdCheckPwdFragmentSubcomponent extends AndroidInjector<ThirdCheckPwdFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ThirdCheckPwdFragment> {
        }
    }

}

package com.platform.usercenter.di.module;

import com.platform.usercenter.dialog.SelectGenderFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module that is used to install the child component {@link SelectGenderFragmentSubcomponent}.
 */
@Module(subcomponents = UserInfoModule_SelectGenderFragmentInject.SelectGenderFragmentSubcomponent.class)
public abstract class UserInfoModule_SelectGenderFragmentInject {

    /**
     * Never instantiated, because the module holds only abstract bindings.
     */
    private UserInfoModule_SelectGenderFragmentInject() {
        // private constructor
    }

    /**
     * This component will generate the code needed for us to be able to do field injection for
     * classes with the {@code @Inject} annotation.
     */
    @Subcomponent
    public interface SelectGenderFragmentSubcomponent extends AndroidInjector<SelectGenderFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectGenderFragment> {
        }
    }

    /**
     * The key must be SelectGenderFragment.class exactly. A subclass is not matched by this entry,
     * and the same key bound in a second module is a duplicate-key error.
     */
    @Binds
    @IntoMap
    @ClassKey(SelectGenderFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(SelectGenderFragmentSubcomponent.Factory builder);
}

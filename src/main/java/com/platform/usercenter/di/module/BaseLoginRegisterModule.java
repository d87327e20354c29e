/*
 * Declares, for Dagger's Android extension, which activity and fragments can receive field
 * injection. Each abstract method marked @ContributesAndroidInjector names one screen type by its
 * return type. For each type, Dagger builds an AndroidInjector subcomponent and adds its factory
 * to a map keyed by that class. A DispatchingAndroidInjector in the including component looks in
 * that map when a screen asks to be injected. App code never calls these methods, and none has a
 * body or parameters.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.ui.AccountCustomerServiceFragment;
import com.platform.usercenter.ui.AccountLoginActivity;
import com.platform.usercenter.ui.RefreshLoginStatusFragment;
import com.platform.usercenter.ui.empty.OpenNoticeFragment;
import com.platform.usercenter.ui.freeze.FrozenFragment;
import com.platform.usercenter.ui.login.AccountContainerFragment;
import com.platform.usercenter.ui.login.AccountLoginGuildFragment;
import com.platform.usercenter.ui.login.AccountLoginMoreDialogFragment;
import com.platform.usercenter.ui.login.AccountLoginOtherFragment;
import com.platform.usercenter.ui.login.AccountLoginSecondaryFragment;
import com.platform.usercenter.ui.login.AccountVerifyCodeLoginFragment;
import com.platform.usercenter.ui.login.ResetVerifyCodePanelDialogFragment;
import com.platform.usercenter.ui.login.primary.AccountLoginMainFragment;
import com.platform.usercenter.ui.login.primary.AccountLoginPasswordFragment;
import com.platform.usercenter.ui.login.primary.AccountLoginThirdPartyFragment;
import com.platform.usercenter.ui.login.primary.AccountLoginWhatsFragment;
import com.platform.usercenter.ui.register.AccountLoginSetPwdFragment;
import com.platform.usercenter.ui.register.AccountRegisterSmsFragment;
import com.platform.usercenter.ui.register.AccountSetBirthdayAreaPassFragment;
import com.platform.usercenter.ui.register.AccountSetPasswordFragment;
import com.platform.usercenter.ui.third.AccountThirdPartyFragment;
import com.platform.usercenter.ui.third.OneKeyAuthFragment;

import dagger.android.ContributesAndroidInjector;

/**
 * Abstract and made only of abstract declarations, so Dagger reads it as a list of bindings and
 * never needs an instance. It takes effect only once a component or another module includes it.
 */
@dagger.Module
public abstract class BaseLoginRegisterModule {
    /**
     * The private constructor stops code outside the class from creating or subclassing this
     * stateless module.
     */
    private BaseLoginRegisterModule() {
    }

    /****************************************************Modules start**************************************************/
    @ContributesAndroidInjector
    abstract OneKeyAuthFragment oneKeyAuthFragmentInject();

    /**
     * The annotation lists no modules, so each subcomponent declared here sees only what its
     * parent component offers plus the instance being injected. A type that needs more must get it
     * from the parent or through a modules argument.
     */
    @ContributesAndroidInjector
    abstract RefreshLoginStatusFragment refreshLoginStatusFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginMainFragment accountLoginMainFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginGuildFragment accountLoginGuildFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginSecondaryFragment accountLoginSecondaryFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginPasswordFragment accountLoginPasswordFragmentInject();

    @ContributesAndroidInjector
    abstract AccountVerifyCodeLoginFragment accountVerifyCodeLoginFragmentInject();

    @ContributesAndroidInjector
    abstract AccountThirdPartyFragment accountThirdPartyFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginActivity accountLoginActivityInject();

    @ContributesAndroidInjector
    abstract AccountLoginThirdPartyFragment accountLoginThirdPartyFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginOtherFragment accountLoginOtherFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginWhatsFragment accountLoginWhatsFragmentInject();

    @ContributesAndroidInjector
    abstract AccountRegisterSmsFragment accountRegisterSmsFragmentInject();

    @ContributesAndroidInjector
    abstract AccountSetPasswordFragment accountSetPasswordFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginSetPwdFragment accountLoginSetPwdFragmentInject();

    @ContributesAndroidInjector
    abstract AccountSetBirthdayAreaPassFragment accountSetBirthdayAreaPassFragmentInject();

    @ContributesAndroidInjector
    abstract AccountLoginMoreDialogFragment accountLoginMoreDialogFragmentInject();

    @ContributesAndroidInjector
    abstract AccountContainerFragment accountContainerFragmentInject();

    /**
     * This name differs in form from its neighbours, but the binding is keyed by the return type,
     * so the name does not change which screen is covered.
     */
    @ContributesAndroidInjector
    abstract AccountCustomerServiceFragment accountCustomerServiceFragment();

    @ContributesAndroidInjector
    abstract ResetVerifyCodePanelDialogFragment resetVerifyCodePanelDialogFragmentInject();

    @ContributesAndroidInjector
    abstract OpenNoticeFragment openNoticeFragmentInject();

    /**
     * Adding a screen means adding one more method like these. Listing a type twice, or binding
     * its class key from another module as well, makes Dagger reject the graph for a duplicate map
     * key.
     */
    @ContributesAndroidInjector
    abstract FrozenFragment FrozenFragmentInject();
    /****************************************************Modules end**************************************************/

}

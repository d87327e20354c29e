/*
 * Registers per-type member injectors with dagger.android: each abstract method marked
 * @ContributesAndroidInjector makes Dagger declare a subcomponent for the method's return type and
 * bind that subcomponent's factory into the class-keyed injector map, as the UserInfoModule_
 * modules in this package show. The methods are never called and their names play no part; only
 * the return type sets the key. The types listed cover fragments, activities and UserInfoProvider.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.UserInfoProvider;
import com.platform.usercenter.dialog.ModifyFullNameFragment;
import com.platform.usercenter.dialog.ModifyNickNameFragment;
import com.platform.usercenter.dialog.SelectDateFragment;
import com.platform.usercenter.dialog.SelectGenderFragment;
import com.platform.usercenter.dialog.SelectPictureActivity;
import com.platform.usercenter.dialog.SelectPictureFragment;
import com.platform.usercenter.dialog.UnbindFragment;
import com.platform.usercenter.ui.FeedBackFragment;
import com.platform.usercenter.ui.OmojiContainerActivity;
import com.platform.usercenter.ui.SecurityCenterFragment;
import com.platform.usercenter.ui.SettingUserInfoContainerFragment;
import com.platform.usercenter.ui.SettingUserInfoEntranceFragment;
import com.platform.usercenter.ui.SettingUserInfoFragment;
import com.platform.usercenter.ui.UserSettingBodyFragment;
import com.platform.usercenter.ui.UserSettingFragment;
import com.platform.usercenter.ui.UserSettingGuideActivity;
import com.platform.usercenter.ui.empty.DispatchActionFragment;
import com.platform.usercenter.ui.modifyname.ModifyNameActivity;
import com.platform.usercenter.ui.modifypwd.ModifyPwdActivity;
import com.platform.usercenter.ui.modifypwd.ModifyPwdFragment;
import com.platform.usercenter.ui.modifypwd.ModifySuccessFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * 总的入口 将子模块的 Module Component 与 Subcomponent绑定
 */
@Module
public abstract class UserInfoModule {

    /**
     * The annotation lists no modules, so each resulting subcomponent sees only the bindings of
     * the component that installs this module.
     */
    @ContributesAndroidInjector
    abstract SettingUserInfoFragment settingUserInfoFragmentInject();

    @ContributesAndroidInjector
    abstract SettingUserInfoEntranceFragment settingUserInfoEntranceFragmentInject();

    @ContributesAndroidInjector
    abstract SettingUserInfoContainerFragment settingUserInfoContainerFragmentInject();

    @ContributesAndroidInjector
    abstract SelectDateFragment selectDateFragmentInject();

    @ContributesAndroidInjector
    abstract SelectGenderFragment selectGenderFragmentInject();

    @ContributesAndroidInjector
    abstract SelectPictureFragment SelectPictureFragmentInject();

    @ContributesAndroidInjector
    abstract SelectPictureActivity selectPictureActivityInject();

    @ContributesAndroidInjector
    abstract UserSettingFragment userSettingFragmentInject();

    @ContributesAndroidInjector
    abstract ModifyNickNameFragment modifyNickNameFragmentInject();

    @ContributesAndroidInjector
    abstract ModifyFullNameFragment modifyFullNameFragmentInject();

    /**
     * Activities and fragments share one map keyed by class, so each type may appear only once; a
     * second entry for the same type is a duplicate-key error at build time.
     */
    @ContributesAndroidInjector
    abstract ModifyNameActivity injectModifyNameActivity();

    @ContributesAndroidInjector
    abstract ModifyPwdFragment modifyPwdFragmentInject();

    @ContributesAndroidInjector
    abstract ModifySuccessFragment modifySuccessFragmentInject();

    @ContributesAndroidInjector
    abstract ModifyPwdActivity injectModifyPwdActivity();

    @ContributesAndroidInjector
    abstract OmojiContainerActivity injectOmojiContainerActivity();

    @ContributesAndroidInjector
    abstract UserSettingGuideActivity userSettingGuideActivityInject();

    /**
     * The map key for this entry is UserSettingBodyFragment, the return type, regardless of the
     * method name.
     */
    @ContributesAndroidInjector
    abstract UserSettingBodyFragment userGuideBodyFragmentInject();

    @ContributesAndroidInjector
    abstract FeedBackFragment feedBackFragmentInject();

    @ContributesAndroidInjector
    abstract SecurityCenterFragment securityCenterFragmentInject();

    @ContributesAndroidInjector
    abstract DispatchActionFragment dispatchActionFragmentInject();

    @ContributesAndroidInjector
    abstract UnbindFragment unbindFragmentInject();

    /**
     * A type without an entry here has no factory in the map, so a dispatching injector asked to
     * inject it throws IllegalArgumentException; every new injected screen or provider therefore
     * needs its own method.
     */
    @ContributesAndroidInjector
    abstract UserInfoProvider userInfoProvider();
}

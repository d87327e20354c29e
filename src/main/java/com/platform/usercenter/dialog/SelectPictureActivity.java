/*
 * Hosts SelectPictureFragment and shows or hides a progress dialog as the view model reports work.
 * onCreate builds and injects the user-info core component before super.onCreate, then loads the
 * layout and obtains the view model. It then starts observing progress and puts the fragment,
 * given the intent's "origin" extra, into the container.
 */
package com.platform.usercenter.dialog;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.platform.usercenter.UserInfoInject;
import com.platform.usercenter.ac.dialog.RotatingFragment;
import com.platform.usercenter.account.userinfo.R;
import com.platform.usercenter.di.component.UserInfoCoreComponent;
import com.platform.usercenter.tech_support.visit.annotation.VisitPage;
import com.platform.usercenter.ui.BaseUserInfoInjectActivity;
import com.platform.usercenter.viewmodel.SettingGuildViewModel;

import javax.inject.Inject;

@VisitPage(pid = "SelectPictureActivity", ignore = true)
public class SelectPictureActivity extends BaseUserInfoInjectActivity {

    public static final String TAG = "SelectPictureActivity";

    @Inject
    ViewModelProvider.Factory mFactory;
    private SettingGuildViewModel mViewModel;
    public UserInfoCoreComponent mUserInfoCoreComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set up first so the component exists before super.onCreate and before mFactory is used
        // below.
        mUserInfoCoreComponent = UserInfoInject.getInstance().getUserInfoComponent()
                .provideUserInfoCoreComponentFactory().create();
        mUserInfoCoreComponent.injectComponent(UserInfoInject.getInstance());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        String origin = getIntent().getStringExtra("origin");
        mViewModel = ViewModelProviders.of(this, mFactory).get(SettingGuildViewModel.class);
        initProgress();
        // replace rather than add, so a recreated activity does not stack a second fragment;
        // commitAllowingStateLoss avoids an exception if state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SelectPictureFragment.newInstance(origin)).commitAllowingStateLoss();
    }


    private void initProgress() {
        mViewModel.mProgressLiveData.observe(this, progressBean -> {
            // An existing dialog found by tag is reused and keeps its first tip and cancel flag;
            // only when none exists is a new one built from this event.
            RotatingFragment rotatingFragment = (RotatingFragment) supportFragment(RotatingFragment.TAG);
            if (rotatingFragment == null) {
                rotatingFragment = RotatingFragment.newInstance(progressBean.getTip(), progressBean.isCancel());
            }
            if (progressBean.isShow()) {
                // Dismissing first means show() is never called on a fragment that is already
                // added.
                if (rotatingFragment.isAdded()) {
                    rotatingFragment.dismissAllowingStateLoss();
                }
                rotatingFragment.show(getSupportFragmentManager(), RotatingFragment.TAG);
            } else if (rotatingFragment.isAdded()) {
                // Only an added dialog is dismissed; a hide event with nothing showing does
                // nothing.
                rotatingFragment.dismiss();
            }
        });

    }

}

/*
 * Lets the user edit their display name and save it through the presenter. initData sets up the
 * title bar with a save action and copies every edit into a working user copy. It then asks the
 * presenter for the current user, and getUserInfo fills both that working copy and an unchanged
 * baseline copy. The save action sends the name only when it is non-empty and differs from the
 * baseline. updateUserName reports the outcome and closes the screen on success. Until getUserInfo
 * runs, both copies are null, so edits are not recorded and save does nothing.
 */
package com.lanmenix.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.LinkApplication;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.preseneter.MineInfoPresenter;

public class UpdateUserNameActivity extends BaseActivity<MineInfoPresenter> implements
        IUserInfoManagerView, View.OnClickListener {
    
    
    private EditText ed_username;
    private UserInfoDomain userBean;
    /**
     * Baseline the save button compares against; kept separate from userBean so edits never change
     * it.
     */
    private UserInfoDomain origenUser;

    @Override
    public void initData() {

        commonTitleBarHelper.setLayoutMode(2);
        commonTitleBarHelper.setTitle(R.string.user_name_update);
        commonTitleBarHelper.setRightText(R.string.save);
        commonTitleBarHelper.setRightTextColor(LinkApplication.getApp().getResColor(R.color
                .lib_common_blue_button));
        
        ed_username = findViewById(R.id.personal_username);
        
        ed_username.setOnClickListener(this);

        ed_username.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // userBean stays null until getUserInfo runs, so text typed before then is not
                // recorded.
                if (userBean != null) {
                    userBean.setShowName(getEditTextStr(ed_username));
                }
            }
        });

        // The editable copies are filled only when getUserInfo is called back with the result.
        mPersenter.getUserBean();
        commonTitleBarHelper.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without both copies there is nothing to compare, so the tap is ignored.
                if (userBean == null || origenUser == null) {
                    return;
                }
                // With baseline "Ann": field "Bob" saves "Bob", field "Ann" does nothing and shows
                // no toast, and an empty field shows the empty-name toast.
                if (!TextUtils.isEmpty(userBean.getShowName())
                        && !userBean.getShowName().equals(origenUser.getShowName())) {
                    mPersenter.saveUserName(userBean.getShowName());
                } else if (TextUtils.isEmpty(userBean.getShowName()))
                    showToast(R.string.user_name_empty);
            }
        });

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_update_username;
    }
    
    @Override
    public void getUserInfo(UserVO userVO) {
        // Two separate clones, so the text watcher edits userBean without touching userVO.userBean
        // or the baseline.
        userBean = userVO.userBean.clone();
        origenUser = userVO.userBean.clone();
        // setText fires the text watcher, which writes the same name straight back into userBean.
        ed_username.setText(userVO.userBean.getShowName());

        // Moves the cursor to the end of the loaded name.
        ed_username.setSelection(ed_username.getText().toString().length());
        showInput(ed_username);
    }

    @Override
    public void uploadHeader(String url) {

    }

    @Override
    public void saveUserInfo(boolean result) {
        commonTitleBarHelper.stopLoadingAnimation();
        if (result) {
            showToast(R.string.set_success);
            finish();
        } else {
            showToast(R.string.set_fail);
        }
    }

    @Override
    public void updateGoal(boolean result) {

    }

    @Override
    public void updateSex(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void updateHeight(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void updateBirthday(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void updateWeight(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void updateUserName(boolean result) {
        showToast(result ? R.string.set_success : R.string.set_fail);
        if (result) {
            // Keeps the baseline equal to the saved name before the screen closes.
            origenUser.setShowName(userBean.getShowName());
            hideInput();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}

/*
 * Lets the user edit their display name: initData sets up the title bar and input, then asks the
 * presenter to load the user info, which arrives in showUserInfo. Two clones of the loaded info
 * are kept, one as the baseline and one that the text watcher updates on every edit. The title
 * bar's right button compares the two and either calls the presenter's updateUserName or shows a
 * toast. A successful result reported through showTargetSetResult posts the new name on the event
 * bus and closes the screen; the other result callbacks only show a toast.
 */
package com.lanmenix.link.settings.userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;

@CreatePresenter(presenter = MineInfoPresenter.class)
public class UpdateUserNameActivity extends BaseActivity<MineInfoPresenter>
        implements IUserInfoManagerView, View.OnClickListener {

    private EditText userNameInput;// 姓名输入框
    private UserInfoDomain originUserInfo;
    private UserInfoDomain editingUserInfo;

    @Override
    public void initData() {
        commonTitleBarHelper.setLayoutMode(2);
        commonTitleBarHelper.setTitle(R.string.user_name_update);
        commonTitleBarHelper.setRightText(R.string.save);
        commonTitleBarHelper.setRightTextColor(getResources().getColor(R.color.lib_common_blue_button));

        userNameInput = findViewById(R.id.personal_username);
        userNameInput.setOnClickListener(this);
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before showUserInfo has run are not recorded, because editingUserInfo
                // is still null then.
                if(editingUserInfo != null) {
                    editingUserInfo.setShowName(getEditTextStr(userNameInput));
                }
            }
        });

        mPersenter.loadUserInfo();

        commonTitleBarHelper.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // There is nothing to save until the user info has loaded; once editingUserInfo is
               // set, originUserInfo is set too, since showUserInfo assigns both.
               if (editingUserInfo == null) {
                   return;
               }
               // With an original name of Ann, input Bob is sent to the presenter, empty input
               // gives the empty-name toast, and Ann again gives the no-change toast.
               if(!TextUtils.isEmpty(editingUserInfo.getShowName()) &&
                       !editingUserInfo.getShowName().equals(originUserInfo.getShowName())) {
                   mPersenter.updateUserName(editingUserInfo.getShowName());
               } else if(TextUtils.isEmpty(editingUserInfo.getShowName())) {
                   showToast(R.string.user_name_empty);
               } else if(editingUserInfo.getShowName().equals(originUserInfo.getShowName())) {
                   showToast(R.string.realme_link_username_no_change);
               }

            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_update_username;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void showUserInfo(UserVO userVO) {
        // editingUserInfo is assigned before setText, so the watcher fired by setText writes the
        // loaded name into it rather than skipping it.
        this.editingUserInfo = userVO.userInfo.clone();
        this.originUserInfo = userVO.userInfo.clone();
        userNameInput.setText(userVO.userInfo.getShowName());
        // Puts the cursor after the last character.
        userNameInput.setSelection(userNameInput.getText().toString().length());
        //自动弹出键盘
        showInput(userNameInput);
    }

    @Override
    public void showHeadSetResult(String imgUrl) {
    }

    @Override
    public void showNameSetResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showGenderSetResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showHeightSetResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showWeightSetResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
    }

    @Override
    public void showTargetSetResult(boolean isSuccess) {
        showToast(isSuccess ? R.string.set_success : R.string.set_fail);
        // On success the baseline takes the saved name before the screen closes.
        if (isSuccess) {
            EventBusHelper.post(new BaseMessage(217, editingUserInfo.getShowName()));
            originUserInfo.setShowName(editingUserInfo.getShowName());
            hideInput();
            finish();
        }
    }

    @Override
    public void showUnitSetResult(boolean isSuccess) {

    }
}

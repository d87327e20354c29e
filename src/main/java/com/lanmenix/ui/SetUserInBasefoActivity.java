/*
 * Base class for the profile setup screens. It creates a MineInfoPresenter in onCreate, attaches
 * itself as the presenter's view, and gets the layout from the subclass's setContent. initData
 * runs initView and then initEvent. Every user-info callback is left empty, so subclasses override
 * only the ones they need.
 */
package com.lanmenix.ui;

import android.os.Bundle;

import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.preseneter.MineInfoPresenter;

public abstract class SetUserInBasefoActivity extends BaseActivity implements IUserInfoManagerView {
    /**
     * Package-visible so subclasses can call its save methods. It is null until onCreate has run.
     */
    MineInfoPresenter<IUserInfoManagerView> mineInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mineInfoPresenter = new MineInfoPresenter<>();
        mineInfoPresenter.attachView(this);
    }

    @Override
    public void initData() {
        // Subclasses that override initData and call super get this same initView-then-initEvent
        // order.
        initView();
        initEvent();
    }

    public abstract int setContent();

    /**
     * 初始化View
     */
    public abstract void initView();

    public abstract void initEvent();

    @Override
    public int getLayoutResID() {
        return setContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateSex(boolean isUpdate) {

    }

    @Override
    public void updateBirthday(boolean isUpdate) {

    }

    @Override
    public void updateHeight(boolean isUpdate) {

    }

    @Override
    public void updateWeight(boolean isUpdate) {

    }

    @Override
    public void updateGoal(boolean isUpdate) {

    }

    @Override
    public void saveUserInfo(boolean result) {

    }

    @Override
    public void getUserInfo(UserVO userVO) {

    }

    @Override
    public void uploadHeader(String url) {

    }
}

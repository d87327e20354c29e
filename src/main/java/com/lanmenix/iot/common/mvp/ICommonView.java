package com.lanmenix.iot.common.mvp;

/**
 * The setup steps and permission calls that base activities and fragments share.
 */
public interface ICommonView {
    void initViews();

    void initData();

    void initEvents();

    boolean checkPermission(String... permissions);

    void requestPermissions(int requestCode, String... permissions);
}

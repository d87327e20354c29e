/*
 * Contract for screen setup: the layout id, initialisation of views, data and events, and
 * permission handling.
 */
package com.lanmenix.link.sport.base;

public interface ICommonView {
    int setContent();

    void initView();

    void initData();

    void initEvent();

    boolean checkPermission(String... permissions);

    void requestPermissions(int type, String... permissions);

}

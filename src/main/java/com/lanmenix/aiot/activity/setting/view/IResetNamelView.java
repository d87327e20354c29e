/*
 * Callbacks through which the rename presenter reports each outcome to its screen.
 */
package com.lanmenix.aiot.activity.setting.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IResetNamelView extends IBaseView {
    void onRenameSuccess(String name);
    void onRenameFailed();
    void onRenameOffline(String name);
}

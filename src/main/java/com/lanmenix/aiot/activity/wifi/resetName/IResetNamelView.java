/*
 * Callbacks through which the rename presenter reports a device-side failure or a server result.
 */
package com.lanmenix.aiot.activity.wifi.resetName;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IResetNamelView extends IBaseView {

    void onRenameFailed();

    void onRenameResult(String newName, boolean resultFailed);
}

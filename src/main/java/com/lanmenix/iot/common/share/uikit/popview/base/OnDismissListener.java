package com.lanmenix.iot.common.share.uikit.popview.base;

/** The sheet was taken off the screen; fromUser when the user closed it. */
public interface OnDismissListener {
    void onDismiss(BasePopView popView, boolean fromUser);
}

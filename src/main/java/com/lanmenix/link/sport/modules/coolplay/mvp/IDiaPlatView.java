/*
 * View callbacks that report whether a sync succeeded or failed.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.link.sport.base.IBaseView;

public interface IDiaPlatView extends IBaseView {
    void syncSuccess();


    void syncFail();
}

/*
 * View callbacks that report a site update as either a success or a failure with an AGException.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface ISiteSetView extends IBaseView {
    void onUpdateSiteFailed(AGException exception);

    void onUpdateSiteSuccess();
}

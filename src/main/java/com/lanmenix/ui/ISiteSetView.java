package com.lanmenix.ui;

import com.prinono.app.comm.lib.http.AGException;
import com.lanmenix.base.IBaseView;

/**
 * Outcome of a site update: success, or failure with the exception.
 */
public interface ISiteSetView extends IBaseView {
    void onUpdateSiteFailed(AGException exception);

    void onUpdateSiteSuccess();
}

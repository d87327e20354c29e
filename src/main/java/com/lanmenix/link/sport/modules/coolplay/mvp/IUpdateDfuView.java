/*
 * Callback contract a view implements to receive a downloaded firmware file's info on success, or
 * the exception on failure.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.link.sport.base.IBaseView;

public interface IUpdateDfuView extends IBaseView {


    public void updateDfuSuccess(DownloadFileInfo downloadFileInfo);

    public void updateDfuError(AGException e);

}

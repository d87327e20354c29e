package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.prinono.app.comm.lib.http.AGException;
import com.prinono.app.comm.lib.model.DownloadFileInfo;
import com.lanmenix.link.sport.base.IBaseView;

/**
 * View told the outcome of fetching a firmware update file.
 */
public interface IUpdateDfuView extends IBaseView {


    public void updateDfuSuccess(DownloadFileInfo downloadFileInfo);

    public void updateDfuError(AGException e);

}

package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.link.sport.base.IBaseView;
import com.cylalia.ble.dfu.BleDFUState;

public interface IDfuUpdate extends IBaseView {
    /**
     * 准备开始升级
     */
    void dfuUpdatePrepare();

    /**
     * 获取到升级的进度
     * @param progress 进度
     */
    void dfuUpdateProgress(int progress);

    /**
     * 升级失败
     * @param failReason 失败原因
     */
    void dfuUpdateFail(BleDFUState.FailReason failReason);

    /**
     * 升级成功
     */
    void dfuUpdateSuccess();

    /**
     * 获取升级包成功
     *
     * @param upDateFile 升级包文件信息
     */
    void dfuDownFileSuccess(DownloadFileInfo upDateFile);

    /**
     * 下载失败
     */
    void dfuDownFileFail(String msg);

    /**
     * 服务器端升级参数失败
     */
    void dfuDownUpdateIdFail();

}

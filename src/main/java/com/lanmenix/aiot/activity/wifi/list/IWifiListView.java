package com.lanmenix.aiot.activity.wifi.list;

import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.mvp.IBaseView;

/**
 * 获取Wi-Fi列表
 */

public interface IWifiListView extends IBaseView {
    /**
     * 打开下一页
     *
     * @param showLoading
     * @param accessPoint
     */
    void openNextPage(boolean showLoading,AccessPoint accessPoint);

    /**
     * 加载出错
     *
     * @param errorCode
     * @param errorMsg
     */
    void showLoadError(int errorCode, String errorMsg);

    /**
     * Called when the bind flow reports step 1. The activity opens the replace reminder and then
     * closes itself.
     */
    void openRemindReplace();
}

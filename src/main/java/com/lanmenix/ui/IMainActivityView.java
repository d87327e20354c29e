/*
 * View callbacks for the main activity: logout success, an AppUpdate record, and local StoreInfo.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.link.bean.StoreInfo;

public interface IMainActivityView extends IBaseView {
    void logoutSuccess();

    void update(AppUpdate update);

    void onGetLocalStoreInfo(StoreInfo storeInfo);

}

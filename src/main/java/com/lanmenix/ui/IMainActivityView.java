package com.lanmenix.ui;

import com.lanmenix.base.IBaseView;
import com.lanmenix.bean.AppUpdate;
import com.lanmenix.bean.StoreInfo;

/**
 * Main screen callbacks for logout, an app update, and locally read store info.
 */
public interface IMainActivityView extends IBaseView {
    void logoutSuccess();

    void update(AppUpdate update);

    void onGetLocalStoreInfo(StoreInfo storeInfo);

}

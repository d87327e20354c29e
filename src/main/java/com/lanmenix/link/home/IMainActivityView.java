/*
 * View contract for showing store info and toggling a loading state.
 */
package com.lanmenix.link.home;

import com.lanmenix.iot.common.api.store.StoreInfo;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface IMainActivityView extends IBaseView {
    void showStoreInfo(StoreInfo storeInfo);
    void setLoading(boolean loading);
}

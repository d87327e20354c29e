/*
 * View contract for the shop screen; showStoreInfo defaults to doing nothing.
 */
package com.lanmenix.link.store.shop;

import com.lanmenix.iot.common.api.store.StoreInfo;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface IShopView extends IBaseView {

    default void showStoreInfo(StoreInfo storeInfo) {

    };
}

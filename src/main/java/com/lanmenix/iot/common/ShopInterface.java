package com.lanmenix.iot.common;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.iot.common.store.IStoreCallback;

/**
 * The store module's entry, looked up as the ARouter provider "/store/SHOW_PRODUCT_DETAIL".
 */
public interface ShopInterface extends IProvider {

    /** Opens a store link; a detail URL is opened as given, another link is parsed first. */
    void openPage(Activity activity, String link, boolean isDetailUrl);

    void openProduct(Activity activity, String spuId, String skuId, String location);

    /** Hands a router link to the store; true once it has been handed on. */
    boolean canOpen(Activity activity, String routerLink);

    /** The callback hears whether the user has unshipped orders. */
    void setCallback(IStoreCallback callback);

    void initShop(Context context);
}

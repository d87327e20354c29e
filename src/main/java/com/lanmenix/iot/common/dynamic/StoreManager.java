/*
 * Opens store screens through ARouter. Each method looks up the service at
 * "/store/SHOW_PRODUCT_DETAIL", casts it to ShopInterface, and calls it only when navigation
 * returns non-null. The two open methods first consult isStoreAvailable. When it is false, they
 * instead navigate to "/link/FEATURE_LOADING_ACTIVITY" with the "realmeLinkStore" feature name, a
 * TARGET_PAGE value and their own arguments as extras.
 */
package com.lanmenix.iot.common.dynamic;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.ShopInterface;
import com.lanmenix.iot.common.store.IStoreCallback;

import java.util.ArrayList;

public class StoreManager {

    /*
     * 商品查看，带回调
     * */
    public static void showProductDetailWithCallback(IStoreCallback callback) {
        ShopInterface shopInterface = (ShopInterface) ARouter.getInstance().build("/store/SHOW_PRODUCT_DETAIL")
                .navigation();
        // If the route resolves to nothing, the callback is never handed over and the caller gets
        // no signal.
        if (shopInterface != null) {
            shopInterface.setCallback(callback);
        }

    }

    /*
     * 商品查看，不带回调
     * */
    public static void showProductDetail(Context context) {
        ShopInterface shopInterface = (ShopInterface) ARouter.getInstance().build("/store/SHOW_PRODUCT_DETAIL")
                .navigation();
        if (shopInterface != null) {
            shopInterface.initShop(context);
        }
    }

    public static void openStoreShop(Activity activity, String storeUrl, boolean isHomePage) {
        if (isStoreAvailable()) {
            ShopInterface shopInterface = (ShopInterface) ARouter.getInstance().build("/store/SHOW_PRODUCT_DETAIL")
                    .navigation();
            if (shopInterface != null) {
                shopInterface.openPage(activity, storeUrl, isHomePage);
            }
        } else {
            // The extras repeat the arguments that openPage would have received: the URL under
            // STORE_SHOP_NAME and isHomePage under STORE_SHOP_IS_SEARCH.
            ArrayList<String> featureNameList = new ArrayList<>();
            featureNameList.add("realmeLinkStore");
            // navigation(activity) uses the given activity as the context for starting the route.
            ARouter.getInstance().build("/link/FEATURE_LOADING_ACTIVITY")
                    .withString("TARGET_PAGE", "TYPE_STORE_SHOP")
                    .withStringArrayList("FEATURE_NAME", featureNameList)
                    .withString("STORE_SHOP_NAME", storeUrl)
                    .withBoolean("STORE_SHOP_IS_SEARCH", isHomePage)
                    .navigation(activity);
        }
    }

    public static void openStoreOrder(Activity activity, String url) {
        if (isStoreAvailable()) {
            ShopInterface shopInterface = (ShopInterface) ARouter
                    .getInstance().build("/store/SHOW_PRODUCT_DETAIL")
                    .navigation();
            if (shopInterface != null) {
                shopInterface.canOpen(activity, url);
            }
        } else {
            ArrayList<String> featureNameList = new ArrayList<>();
            featureNameList.add("realmeLinkStore");
            // Only the URL is passed here; TYPE_STORE_ORDER tells the loading route which of the
            // two open paths the request came from.
            ARouter.getInstance().build("/link/FEATURE_LOADING_ACTIVITY")
                    .withString("TARGET_PAGE", "TYPE_STORE_ORDER")
                    .withStringArrayList("FEATURE_NAME", featureNameList)
                    .withString("STORE_ORDER_URL", url)
                    .navigation(activity);
        }
    }

    /**
     * Both open methods branch on this value, choosing between a direct ShopInterface call and the
     * feature loading route.
     */
    public static boolean isStoreAvailable() {
        return true;
    }
}

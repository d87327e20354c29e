/*
 * Implements ShopInterface by forwarding store actions to StoreProxyHelper. init keeps the
 * application context and registers on the event bus, so that handleMessage can later react to
 * store init, login, logout and language messages; init has to run first for those to work.
 * openPage and openProduct resolve the local region and open either a store URL or a product
 * detail page. setCallback relays store login state changes to the caller.
 */
package com.lanmenix.link.store;

import android.app.Activity;
import android.content.Context;

import com.lanmenix.iot.common.ShopInterface;
import com.lanmenix.iot.common.bean.CommodityDetailsLinkBean;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.store.IStoreCallback;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.link.store.shop.utils.StoreProxyHelper;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.store.common.other.RmStoreManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreProductDetailFragment implements ShopInterface {

    private Context appContext;
    @Override
    public void init(Context context) {
        // The application context is kept rather than the given one, since handleMessage uses it
        // later outside any screen.
        this.appContext = context.getApplicationContext();
        EventBusHelper.register(this);
    }

    @Override
    public void openPage(Activity activity, String link, boolean isDetailUrl) {
        String country = Util.getLocalRegion();
        if(isDetailUrl) {
            StoreProxyHelper.Companion.openStoreUrl(activity,country,link);
        }else {
            CommodityDetailsLinkBean commodityDetailsLinkBean =  Util.getCommodityLinkInfo(link);
            // A link that does not parse as a commodity link is opened as a plain store URL
            // instead.
            if(commodityDetailsLinkBean == null) {
                StoreProxyHelper.Companion.openStoreUrl(activity,country,link);
            }else {
                String spuId = commodityDetailsLinkBean.spuId;
                String skuId = commodityDetailsLinkBean.skuId;
                String location = commodityDetailsLinkBean.url;
                // The helper takes skuId before spuId, the reverse of this interface's parameter
                // order.
                StoreProxyHelper.Companion.openProductDetail(activity,skuId,spuId,country,location);
            }
        }
    }

    @Override
    public void openProduct(Activity activity, String spuId, String skuId, String location) {
        String country = Util.getLocalRegion();
        StoreProxyHelper.Companion.openProductDetail(activity,skuId,spuId,country,location);
    }

    @Override
    public boolean canOpen(Activity activity, String routerLink) {
        StoreProxyHelper.Companion.openRouterLink(activity,routerLink);
        // The link is always handed to the helper, and true is returned whatever happens.
        return true;
    }

    @Override
    public void setCallback(IStoreCallback callback) {
        RmStoreManager.getInstance().setLoginListener(new CommonSingleListener() {
            @Override
            public void change(Object t) {
                // The listener payload is cast to Boolean, and callback must be non-null by the
                // time the store reports a change.
                onStoreStateChanged((Boolean) t);
            }

            public void onStoreStateChanged(Boolean status) {
                callback.onResult(status);
            }
        });
    }

    @Override
    public void initShop(Context context) {
        StoreSDKHelper.Companion.initSdk(context);
        // StoreScreenFragment reads this static flag to choose its top padding.
        StoreProxyHelper.useShopSdk = true;
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleMessage(BaseMessage msg) {
        // Message types not listed are ignored; for 21000 the data is cast to String and passed to
        // updateLanguage.
        switch (msg.getType()) {
            case 10010:
                StoreProxyHelper.Companion.initStore(appContext);
                break;
            case 200:
                StoreProxyHelper.Companion.onUserLogin();
                break;
            case 107:
                StoreProxyHelper.Companion.onUserLogout();
                break;
            case 21000:
                StoreProxyHelper.Companion.updateLanguage((String) msg.getData());
                break;
        }
    }
}

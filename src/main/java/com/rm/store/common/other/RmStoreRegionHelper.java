package com.rm.store.common.other;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.SPUtils;

/**
 * Currency symbol and telephone calling code of the store's region (cn, in, id, bd).
 * init keeps them in step with RegionHelper when the region changes.
 */
public class RmStoreRegionHelper {
    private static volatile RmStoreRegionHelper instance;
    private String currencySymbol;
    private String dialingCode;

    private RmStoreRegionHelper() {
        refresh();
    }

    public static RmStoreRegionHelper getInstance() {
        if (instance == null) {
            synchronized (RmStoreRegionHelper.class) {
                if (instance == null) {
                    instance = new RmStoreRegionHelper();
                }
            }
        }
        return instance;
    }

    public void init() {
        refresh();
        RegionHelper.get().addRegionChangeListener((language, region) -> refresh());
    }

    private void refresh() {
        RegionHelper region = RegionHelper.get();
        if (region.isChina()) {
            currencySymbol = "¥";
            dialingCode = "86";
        } else if (region.isIndonesian()) {
            currencySymbol = "Rp";
            dialingCode = "62";
        } else if (region.isBangladesh()) {
            currencySymbol = "৳";
            dialingCode = "880";
        } else {
            // India, and any region the store does not list.
            currencySymbol = "₹";
            dialingCode = "91";
        }
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    /**
     * The store's analytics app id, key and secret on the track server. They are not part of the
     * source: they come from the settings store_track_app_id, store_track_app_key and
     * store_track_app_secret (read by StoreOppoAnalyticsUtil.initAnalytics).
     */
    public long getAmount() {
        return SPUtils.getInstance().getLong("store_track_app_id", 0L);
    }

    public String getZoneCode() {
        return SPUtils.getInstance().getString("store_track_app_key", "");
    }

    public String getConfigKey() {
        return SPUtils.getInstance().getString("store_track_app_secret", "");
    }
}

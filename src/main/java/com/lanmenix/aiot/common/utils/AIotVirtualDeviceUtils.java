/*
 * Helpers for screens that show a virtual device: a go-buy link that logs a tracking event and
 * opens the store, a display name, and a toast saying the action is unavailable.
 */
package com.lanmenix.aiot.common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.statistics.StatisticsHelper;

public class AIotVirtualDeviceUtils {

    public static void bindGoBuyView(Activity activity, TextView goBuyTv, Device device) {
        // Because && binds tighter than ||, the link is hidden when the shop is off, or when the
        // region is China and the device name has no commodity link; outside China it shows even
        // without a link.
        if (Util.getCommodityLinkInfo(device.getName()) == null && AppUtil.isChinaRegion() || !Util.isShowShop()) {
            goBuyTv.setVisibility(View.GONE);
        }else {
            goBuyTv.setText(activity.getString(R.string.realme_common_go_buy));
            goBuyTv.setTextColor(ContextCompat.getColor(activity, R.color.realme_common_blue_3399FF));
            goBuyTv.setOnClickListener(v -> {
                navigateToStore(device, activity, v);
            });
        }
    }

    /**
     * Logs the click with the device name as device_id, then opens the store page for that name.
     */
    private static void navigateToStore(Device device, Activity activity, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.getName());
        StatisticsHelper.Companion.getApi().trackEvent("home", "fictious_device_shopping_cart", bundle);
        StoreManager.openStoreShop(activity, device.getName(), false);
    }


    public static String getDisplayName(Device device){
        // Uses the transfer name when it is not empty and otherwise falls back to the name field.
        return TextUtils.isEmpty(device.getTransferName()) ? device.name : device.getTransferName();
    }

    public static void showVirtualDeviceToast(){
        ToastUtil.showInAppResource(R.string.realme_virtual_can_not_function);
    }
}

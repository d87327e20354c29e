/*
 * Starts an asynchronous product-config fetch through DeviceManager without a callback.
 * hasWhiteListDevices separately parses the JSON cached under PRODUCT_CONFIG and reports whether
 * product 10000 or 10001 lists any device.
 */
package com.lanmenix.link.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.modles.ProductList;

import java.util.List;

public class WhileListUtil {

    public static void startDeviceManager() {
        DeviceManager.fetchProductConfigAsync(LinkApplication.getInstance(), false, null);
    }

    /**
     * 判断产品白名单里面是否存在设备
     */
    public static boolean hasWhiteListDevices() {
        String productConfig = SPUtils.get(LibApp.getContext(),"PRODUCT_CONFIG", "");
        List<ProductList> products =new Gson().fromJson(productConfig, new TypeToken<List<ProductList>>() {}.getType());

        // A null parse result or an empty list gives false. The loop does not stop at a match, but
        // the result only switches to true, so one qualifying product is enough.
        boolean available = false;
        if(products!=null&&products.size()>0){
            for (ProductList product : products) {
                if(product.id == 10000&&product.deviceList.size()>0){
                    available = true;
                }

                if(product.id == 10001&&product.deviceList.size()>0){
                    available = true;
                }
            }
        }
        return available;
    }
}

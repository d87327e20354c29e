/*
 * Reads the reconnect MAC a LorvevelLink holds by reflecting on its private mAddressReconnect
 * field. The Field lookup is cached statically, so later calls only read the value. A null link or
 * any reflection failure yields an empty string.
 */
package com.lanmenix.iot.headset.ld.helper;

import com.lorvevel.android.lib.transport.LorvevelLink;
import com.lanmenix.iot.common.log.LogUtil;

import java.lang.reflect.Field;

public class LorvevelLinkHelper {

    private static Field addressReconnectField;


    public static String getCurrentMac(LorvevelLink mLorvevelLink) {
        if (mLorvevelLink == null) return "";
        try {
            if (addressReconnectField == null) {
                //获取这个私有属性
                addressReconnectField = LorvevelLink.class.getDeclaredField("mAddressReconnect");
                //因为是私有属性，所以要设置此属性可访问
                addressReconnectField.setAccessible(true);
            }

            // Returns whatever the field holds, including null; a non-String value throws
            // ClassCastException, which the catch below turns into an empty string.
            String addressReconnect = (String) addressReconnectField.get(mLorvevelLink);
            LogUtil.saveVerbose(" getLorvevelLinkCurrMac  = " + addressReconnect);
            return addressReconnect;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

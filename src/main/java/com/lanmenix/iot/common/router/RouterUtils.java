/*
 * Opens the legal information screen through an ARouter route, optionally with a prepared list of
 * LegalInfo entries.
 */
package com.lanmenix.iot.common.router;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.LegalInfo;

import java.util.ArrayList;

@Deprecated
public class RouterUtils {

    /**
     * 打开法规信息页面
     *
     * @param device
     */
    public static void openLegalInfo(Device device) {
        startLegalInfoActivity(null, device, null);
    }

    /**
     * 打开法规信息页面，使用传入的法规信息列表
     * @see LegalInfo
     * @param device
     * @param legalInfoList
     */
    public static void openLegalInfoWithList(Device device, ArrayList<LegalInfo> legalInfoList) {
        startLegalInfoActivity(null, device, legalInfoList);
    }


    /**
     * Both public entry points pass a null title, and openLegalInfo also passes a null list. The
     * extra keys and the route path must match what the screen registered for that route reads, or
     * its values arrive empty.
     */
    private static void startLegalInfoActivity(String titleName, Device device,
                                               ArrayList<LegalInfo> legalInfoList) {
        ARouter.getInstance().build("/link/LegalInfoActivity")
                .withString("extra_title_name", titleName)
                .withSerializable("target_device", device)
                .withParcelableArrayList("extra_legal_info_list", legalInfoList)
                .navigation();
    }
}

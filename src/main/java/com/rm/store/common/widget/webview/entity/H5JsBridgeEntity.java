/*
 * Holds the parameters an H5 page passes through the JS bridge. It also decides whether the
 * installed app version is below the page's minVersion by comparing the dotted numbers part by
 * part.
 */
package com.rm.store.common.widget.webview.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

// H5通用js方法参数
public class H5JsBridgeEntity {
    public String key = "";
    // 类型
    public int type;
    public String value = "";
    // APP支持版本 如：1.0.0
    public String minVersion = "1.0.0";
    // 更新的地址
    public String targetUrl = "";

    /**
     * 当前版本是否过低，需要更新
     * true:需要更新
     * false:不需要更新
     */
    public boolean needUpdate() {
        if (TextUtils.isEmpty(minVersion)) return false;
        String[] minVersionArray = minVersion.split("\\.");
        String localVersion = RmStoreCommonUtils.getVersion();
        if (TextUtils.isEmpty(localVersion)) return false;
        String[] versionArray = localVersion.split("\\.");
        int minLength = minVersionArray.length;
        if (minLength > versionArray.length) {
            minLength = versionArray.length;
        }
        // Only as many parts as the shorter version has are compared. For example, minVersion
        // 1.2.0 against app 1.10 finds 1 = 1, then 2 < 10, so the result is false. An equal
        // prefix, such as 1.0.5 against 1.0, also returns false.
        for (int i = 0; i < minLength; i++) {
            int minValue = Integer.valueOf(minVersionArray[i]);
            int value = Integer.valueOf(versionArray[i]);
            if (minValue == value) {
                continue;
            } else {
                return minValue > value;
            }
        }
        return false;
    }
}

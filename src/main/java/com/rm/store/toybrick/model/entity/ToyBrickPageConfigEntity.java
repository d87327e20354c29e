/*
 * Page-level settings. getBackgroundColor expands backgroundColor once, defaults to white when the
 * result is empty, and caches it.
 */
package com.rm.store.toybrick.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

public class ToyBrickPageConfigEntity {
    public String siteCode = ""; // 站点编码
    public String title = "";
    public String backgroundColor = ""; // 页面背景颜色

    public String remark = "";

    private String localBackgroundColor = "";
    /**
     * The value is stored on the first call, so changing backgroundColor afterwards has no effect.
     */
    public String getBackgroundColor() {
        if(TextUtils.isEmpty(localBackgroundColor)) {
            localBackgroundColor = RmStoreCommonUtils.expandHexColor(backgroundColor);
            if (TextUtils.isEmpty(localBackgroundColor)) {
                localBackgroundColor = "#ffffff";
            }
        }
        return localBackgroundColor;
    }
}

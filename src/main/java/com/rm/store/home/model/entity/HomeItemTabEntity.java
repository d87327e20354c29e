/*
 * A category menu entry with a title, a corner tag and a tag background. The background getter
 * normalizes the server color and falls back to "#ff882c".
 */
package com.rm.store.home.model.entity;

import android.text.TextUtils;

public class HomeItemTabEntity {

    public String menuTitle = "";//类别名称

    public String tagBackground = "";//标签背景色

    public String menuTag = "";//右上角标签

    private String localTagBackground = "";

    /**
     * The fallback is stored in the cache, so it is returned on every later call.
     */
    public String getTagBackgroundWithFf882c() {
        if (TextUtils.isEmpty(getTagColor())) {
            localTagBackground = "#ff882c";
        }
        return localTagBackground;
    }

    /**
     * Accepts "#rrggbb" as is and expands "#rgb" by doubling digits, e.g. "#0af" to "#00aaff";
     * anything else yields empty, which is not cached.
     */
    private String getTagColor() {
        if (!TextUtils.isEmpty(localTagBackground)) {
            return localTagBackground;
        }
        if (TextUtils.isEmpty(tagBackground)) {
            localTagBackground = "";
        } else {
            if (tagBackground.startsWith("#")) {
                if (tagBackground.length() == 7) {
                    localTagBackground = tagBackground;
                } else if (tagBackground.length() == 4) {
                    char r = tagBackground.charAt(1);
                    char g = tagBackground.charAt(2);
                    char b = tagBackground.charAt(3);
                    localTagBackground = "#" + r + r + g + g + b + b;
                } else {
                    localTagBackground = "";
                }
            } else {
                localTagBackground = "";
            }
        }
        return localTagBackground;
    }
}

/*
 * Home page configuration: bottom tab icons in normal and checked states, tab title colors,
 * backgrounds, the top banner, and nested activity icon, task center, agreement popup and webp
 * switch settings. The color getters normalize server values, fall back to fixed colors, and cache
 * a non-empty result in private fields, so each is computed once per instance. The top background
 * prefers the banner image over the banner color.
 */
package com.rm.store.home.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

/**
 * Describe: 首页配置信息
 */
public class MainSettingEntity {

    public MainSettingActivityIconEntity activity_icon;//活动Icon

    public String signInUrl = "";//签到Url

    public String homeNormal = ""; //首页原

    public String homeCheck = "";//首页绿

    public String catagoriesNormal = "";//分类原

    public String catagoriesCheck = "";//分类绿

    public String discoverNormal = "";//发现原

    public String discoverCheck = "";//发现绿

    public String cartNormal = ""; //原

    public String cartCheck = "";//绿

    public String meNormal = "";//原

    public String meCheck = "";//绿

    public String titleColor = "";//底部Title颜色(select标签那里的颜色)

    public String titleSelectedColor = "";//底部选中Title颜色(select标签那里的颜色)

    public MainSettingTaskCenterEntranceEntity taskCenter;//任务入口

    public MainSettingAgreementChangeEntity safeChangePopup;

    public boolean showSignIn;//是否展示签到标识

    public String background = "";//总背景色

    public String topBannerColor = ""; //主题色(顶部背景色)

    public String topBannerImage = "";//主题图(顶部背景图)

    public String tabTopTitleColor = "";//顶部标签标题颜色

    public MainSettingWebpSwitchEntity webp;

    /**
     * Caches for the getters below; empty means not computed yet.
     */
    private String localTitleColor = "";//本地颜色

    private String localTitleSelectColor = "";

    private String localBackground = ""; //本地颜色

    private String localTabTopBackground = "";

    private String localTabTopTitleColor = "";


    /**
     * Empty or malformed titleColor maps to "#333333" and "#rgb" expands to "#rrggbb"; since the
     * result is never empty, the first call fixes it for the instance.
     */
    public String getTitleColor() {
        if (!TextUtils.isEmpty(localTitleColor)) {
            return localTitleColor;
        }
        if (TextUtils.isEmpty(titleColor)) {
            localTitleColor = "#333333";
        } else {
            if (titleColor.startsWith("#")) {
                if (titleColor.length() == 7) {
                    localTitleColor = titleColor;
                } else if (titleColor.length() == 4) {
                    char r = titleColor.charAt(1);
                    char g = titleColor.charAt(2);
                    char b = titleColor.charAt(3);
                    localTitleColor = "#" + r + r + g + g + b + b;
                } else {
                    localTitleColor = "#333333";
                }
            } else {
                localTitleColor = "#333333";
            }
        }
        return localTitleColor;
    }

    /**
     * Same scheme with "#ffc915" as the fallback: "#abc" gives "#aabbcc" and "red" gives
     * "#ffc915".
     */
    public String getTitleSelectColor() {
        if (!TextUtils.isEmpty(localTitleSelectColor)) {
            return localTitleSelectColor;
        }
        if (TextUtils.isEmpty(titleSelectedColor)) {
            localTitleSelectColor = "#ffc915";
        } else {
            if (titleSelectedColor.startsWith("#")) {
                if (titleSelectedColor.length() == 7) {
                    localTitleSelectColor = titleSelectedColor;
                } else if (titleSelectedColor.length() == 4) {
                    char r = titleSelectedColor.charAt(1);
                    char g = titleSelectedColor.charAt(2);
                    char b = titleSelectedColor.charAt(3);
                    localTitleSelectColor = "#" + r + r + g + g + b + b;
                } else {
                    localTitleSelectColor = "#ffc915";
                }
            } else {
                localTitleSelectColor = "#ffc915";
            }
        }
        return localTitleSelectColor;
    }


    /**
     * Stores "#ffffff" when background is unusable, so the fallback sticks for later calls.
     */
    public String getBackgroundWithFf() {
        if (TextUtils.isEmpty(getBackground())) {
            localBackground = "#ffffff";
        }
        return localBackground;
    }

    /**
     * Checks in order: a value with an "http" prefix passes through, any 7-character value is kept
     * as is, and "#rgb" is expanded. All else, like "#ffff", yields empty and is not cached.
     */
    private String getBackground() {
        if (!TextUtils.isEmpty(localBackground)) {
            return localBackground;
        }
        if (TextUtils.isEmpty(background)) {
            localBackground = "";
        } else {
            if (background.startsWith("http")) {
                localBackground = background;
            } else if (background.length() == 7) {
                localBackground = background;
            } else if (background.startsWith("#")) {
                if (background.length() == 4) {
                    char r = background.charAt(1);
                    char g = background.charAt(2);
                    char b = background.charAt(3);
                    localBackground = "#" + r + r + g + g + b + b;
                } else {
                    localBackground = "";
                }
            } else {
                localBackground = "";
            }
        }
        return localBackground;
    }

    /**
     * A non-empty topBannerImage wins. Otherwise topBannerColor goes through
     * RmStoreCommonUtils.expandHexColor, and an empty result from either path becomes "#f5f5f5".
     * Because the result is never empty it is cached, so later edits to the banner fields are not
     * seen.
     */
    public String getTabTopBackground() {
        if (!TextUtils.isEmpty(localTabTopBackground)) {
            return localTabTopBackground;
        }

        if (!TextUtils.isEmpty(topBannerImage)) {
            localTabTopBackground = topBannerImage;
        } else if (!TextUtils.isEmpty(topBannerColor)) {
            localTabTopBackground = RmStoreCommonUtils.expandHexColor(topBannerColor);
        } else {
            localTabTopBackground = "";
        }
        if (TextUtils.isEmpty(localTabTopBackground)) {
            localTabTopBackground = "#f5f5f5";
        }
        return localTabTopBackground;
    }

    /**
     * Cached; falls back to "#000000" when the expanded tabTopTitleColor is empty.
     */
    public String getTabTopTitleColor() {
        if (!TextUtils.isEmpty(localTabTopTitleColor)) {
            return localTabTopTitleColor;
        }
        String afterTitleColor = RmStoreCommonUtils.expandHexColor(tabTopTitleColor);
        if (TextUtils.isEmpty(afterTitleColor)) {
            localTabTopTitleColor = "#000000";
        } else {
            localTabTopTitleColor = afterTitleColor;
        }
        return localTabTopTitleColor;
    }

}

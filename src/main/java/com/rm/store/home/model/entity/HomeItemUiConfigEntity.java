/*
 * Section-level UI settings: background, title and tag colors, display type and spacing. Private
 * normalizers turn server values into hex colors, expanding three-digit shorthand, and cache the
 * first non-empty result in a local field. The public getters add a fallback color when
 * normalization yields nothing. newAndCopy clones only the server fields, so a copy starts with
 * empty caches and normalizes again.
 */
package com.rm.store.home.model.entity;

import android.text.TextUtils;

public class HomeItemUiConfigEntity {

    public String background = "";//background,background="#color"，//#fff |  #ffffff

    public String titleColor = "";

    public String title = "";// 标题 - 可能为空

    public String tagColor = "";// 标题右边的"最新" - 可能为空

    public String displayType = "normal";//display_type，display_type:normal 普通样式 splice 拼图组样式 grid 宫格组样式 swipe 滑动组样式

    public float horizontalSpace = 8f;//common - horizontal_space，公共属性左右间距

    public float verticalSpace = 8f;

    private String localBackground = "";

    private String localTitleColor = "";

    private String localTagColor = "";

    /**
     * Copies the seven public fields; the local caches stay empty in the copy, so its getters
     * recompute from the copied values.
     */
    public HomeItemUiConfigEntity newAndCopy() {
        HomeItemUiConfigEntity entity = new HomeItemUiConfigEntity();
        entity.background = this.background;
        entity.titleColor = this.titleColor;
        entity.title = this.title;
        entity.tagColor = this.tagColor;
        entity.displayType = this.displayType;
        entity.horizontalSpace = this.horizontalSpace;
        entity.verticalSpace = this.verticalSpace;
        return entity;
    }

    /**
     * The three getBackgroundWith getters share localBackground: when background is unusable,
     * whichever is called first stores its fallback and the others then return that value. For
     * example, calling getBackgroundWithFf and then getBackgroundWithF4 gives "#ffffff" both
     * times.
     */
    public String getBackgroundWithFf() {
        if (TextUtils.isEmpty(getBackground())) {
            localBackground = "#ffffff";
        }
        return localBackground;
    }

    public String getBackgroundWithF4() {
        if (TextUtils.isEmpty(getBackground())) {
            localBackground = "#f5f5f5";
        }
        return localBackground;
    }

    /**
     * The fallback has eight hex digits, the Android #AARRGGBB form with zero alpha.
     */
    public String getBackgroundWithTransparent() {
        if (TextUtils.isEmpty(getBackground())) {
            localBackground = "#00000000";
        }
        return localBackground;
    }

    /**
     * Order matters. A value starting with "http" passes through unchanged, then any 7-character
     * value is kept as is, even without '#', then "#rgb" is expanded to "#rrggbb"; everything else
     * yields empty. E.g. "#fff" gives "#ffffff" and "#ffff" gives empty.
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
     * Unlike the other normalizers here, empty or invalid input maps straight to "#000000", so the
     * result is never empty and is computed only once per instance.
     */
    public String getTitleColor() {
        if (!TextUtils.isEmpty(localTitleColor)) {
            return localTitleColor;
        }
        if (TextUtils.isEmpty(titleColor)) {
            localTitleColor = "#000000";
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
                    localTitleColor = "#000000";
                }

            } else {
                localTitleColor = "#000000";
            }
        }
        return localTitleColor;
    }

    /**
     * Falls back to "#fe122f" and caches it, so later calls skip normalization.
     */
    public String getTagColorWithFe122f() {
        if (TextUtils.isEmpty(getTagColor())) {
            localTagColor = "#fe122f";
        }
        return localTagColor;
    }

    /**
     * Same shorthand rule: "#rgb" becomes "#rrggbb", a 7-character value starting with '#' is
     * kept, and all else is empty and left uncached.
     */
    private String getTagColor() {
        if (!TextUtils.isEmpty(localTagColor)) {
            return localTagColor;
        }
        if (TextUtils.isEmpty(tagColor)) {
            localTagColor = "";
        } else {
            if (tagColor.startsWith("#")) {
                if (tagColor.length() == 7) {
                    localTagColor = tagColor;
                } else if (tagColor.length() == 4) {
                    char r = tagColor.charAt(1);
                    char g = tagColor.charAt(2);
                    char b = tagColor.charAt(3);
                    localTagColor = "#" + r + r + g + g + b + b;
                } else {
                    localTagColor = "";
                }

            } else {
                localTagColor = "";
            }
        }
        return localTagColor;
    }
}

/*
 * A product item inside a home tab section: name, tag, subtitle, stock flags, prices and
 * comma-separated labels. Its getters normalize the tag color with a "#222222" fallback, split
 * labelName lazily into two labels, and choose display prices with the coupon price first.
 */
package com.rm.store.home.model.entity;

import android.text.TextUtils;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

public class HomeTabItemEntity extends RmStoreCommonJumpEntity {

    public String tagColor = "";//商品标签颜色

    public String tag = "";//商品标签  [tag='标签']

    public String point = "";//subTitle

    public String productName = "";//商品名称

    public boolean inventoryReminder = true;//是否显示购买提示

    public int inventoryStatus = 1;//库存状态，1 有库存

    public int picType = 1;//图片类型，1上传类型

    public Float useCouponPrice; //活动价，如果有达到使用优惠券的条件则使用该价格

    public float originalPrice;

    public float currentPrice;

    public String labelName; //标签名称，逗号分隔

    public boolean showStatus;// adapter用-是否显示薄片

    public int position;//模块内子元素位置

    /**
     * label1 and label2 stay null until getLabel1 or getLabel2 runs dealLabel; null means not yet
     * parsed.
     */
    private String label1;

    private String label2;

    private String localTagColor = "";//本地Color

    public String getTagColorWith222222() {
        if (TextUtils.isEmpty(getTagColor())) {
            localTagColor = "#222222";
        }
        return localTagColor;
    }

    /**
     * Normalizes and caches tagColor: "#rrggbb" is kept, "#rgb" is expanded ("#c00" to "#cc0000"),
     * and anything else is empty and rechecked on the next call.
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

    /**
     * Fills the two labels from the first two comma-separated parts of labelName and ignores any
     * further parts. "new,hot" gives "new" and "hot", while ",hot" gives "hot" twice because an
     * empty first label takes the second. With one part, label2 stays null; "," splits into no
     * parts and leaves both null, so the getters run this again on each call.
     */
    private void dealLabel() {
        if (TextUtils.isEmpty(labelName)) {
            label1 = "";
            label2 = "";
        } else {
            String[] split = labelName.split(",");
            if (split.length == 1) {
                label1 = split[0];
            } else if (split.length > 1) {
                label1 = split[0];
                label2 = split[1];
                if (TextUtils.isEmpty(label1)) {
                    label1 = label2;
                }
            }
        }
    }

    public String getLabel1() {
        if (label1 == null) {
            dealLabel();
        }
        return label1;
    }

    public String getLabel2() {
        if (label2 == null) {
            dealLabel();
        }
        return label2;
    }

    /**
     * Falls back to currentPrice only when a coupon price is set and originalPrice is 0 or less.
     */
    public float getOriginalPrice() {
        if (hasCouponPrice() && originalPrice <= 0) {
            return currentPrice;
        }
        return originalPrice;
    }

    public float getCurrentPrice() {
        if (hasCouponPrice()) {
            return useCouponPrice;
        }
        return currentPrice;
    }

    public boolean hasCouponPrice() {
        return useCouponPrice != null && useCouponPrice >= 0;
    }


    /**
     * True only for picType 1, the default.
     */
    public boolean coverIsUpload() {
        return picType == 1;
    }
}

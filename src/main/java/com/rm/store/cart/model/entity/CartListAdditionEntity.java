/*
 * Holds one add-on item listed under a cart line, with its price, quantity and image fields. Its
 * getters derive the color name, a color-and-spec label and the first preview image from the raw
 * fields. The color name and the preview image are cached in private fields.
 */
package com.rm.store.cart.model.entity;

import android.text.TextUtils;

public class CartListAdditionEntity {
    public String cartId = "";

    public int itemType;

    public int displayStatus;

    public String skuId = "";

    public String skuName = "";

    public String productId = "";

    public String productName = "";

    public String color = "";

    public String skuSpec = "";

    public float originPrice;

    public float nowPrice;

    public boolean hasPriceChanged;

    public float priceChangedAmount;

    public int skuCount;

    public int maxQuantity;

    public String overviewUri = "";

    public String eventCode = "";

    private String colorName = "";

    private String firstOverviewUrl = "";

    /**
     * Takes the text before the first '|' and caches it, so "Black|#000" gives "Black". A cached
     * name stays even if color changes later. An empty result, as for "|Red" where the first part
     * is "", is recomputed on each call. The length check covers "|" alone, which splits to an
     * empty array.
     */
    public String getColorName() {
        if (TextUtils.isEmpty(colorName)) {
            String[] split = color.split("\\|");
            if (split.length == 0) {
                colorName = "";
            } else {
                colorName = split[0];
            }
        }
        return colorName;
    }

    /**
     * 组合颜色和规格字符串
     */
    public String getDescriptionStr() {
        // Joins the two parts with a space only when both are present: "Black" and "8GB" give
        // "Black 8GB", while an empty spec gives just "Black".
        if (TextUtils.isEmpty(getColorName()) || TextUtils.isEmpty(skuSpec)) {
            return getColorName() + skuSpec;
        } else {
            return getColorName() + " " + skuSpec;
        }
    }

    /**
     * overviewUri holds ';'-separated URLs, so "a.jpg;b.jpg" gives "a.jpg". A value without ';' is
     * used whole. A value of ";" alone splits to nothing and gives "". The first non-empty result
     * is cached.
     */
    public String getFirstOverviewUrl() {
        if (TextUtils.isEmpty(firstOverviewUrl)) {
            if (overviewUri.contains(";")) {
                String[] split = overviewUri.split(";");
                firstOverviewUrl = split.length == 0 ? "" : split[0];
            } else {
                firstOverviewUrl = overviewUri;
            }
        }
        return firstOverviewUrl;
    }
}

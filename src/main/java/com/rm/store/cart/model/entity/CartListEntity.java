/*
 * Holds one cart line as listed on the cart screen. It extends RecommendEntity and fixes the
 * inherited adapterType at 2 when built. It carries its add-on items, a selection flag and an
 * optional limited-offer config. Its getters derive and cache the color name and the first preview
 * image, following the same rules as CartListAdditionEntity.
 */
package com.rm.store.cart.model.entity;

import android.text.TextUtils;

import com.rm.store.buy.model.entity.SkuLimitOfferEntity;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.ArrayList;
import java.util.List;

public class CartListEntity extends RecommendEntity {
    public String cartId = "";

    public int itemType;

    public int displayStatus;

    public String skuId = "";

    public String skuName = "";

    public String productId = "";

    public String productName = "";

    public String color = "";

    public String overviewUri = "";

    public String skuSpec = "";

    public float originPrice;

    public float nowPrice;

    public boolean hasPriceChanged;

    public float priceChangedAmount;

    public int skuCount;

    public int maxQuantity;

    /**
     * Add-on items under this line; the list starts empty rather than null.
     */
    public List<CartListAdditionEntity> additionItems = new ArrayList<>();

    public boolean isChoice;

    public SkuLimitOfferEntity limitOfferConfig;

    private String colorName = "";

    private String firstOverviewUrl = "";

    /**
     * Every cart line is tagged with the inherited adapterType 2 at construction.
     */
    public CartListEntity() {
        this.adapterType = 2;
    }

    /**
     * Returns the text before the first '|', cached once it is non-empty; "Blue|x" gives "Blue",
     * and "|x" gives "" on every call.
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
     * Returns the first ';'-separated URL of overviewUri, or the whole value when it has no ';'.
     * The result is cached once it is non-empty, so later changes to overviewUri are not picked
     * up.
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

    /**
     * Returns "" rather than null when no limited-offer config is attached.
     */
    public String getLimitOfferActCode() {
        return limitOfferConfig == null ? "" : limitOfferConfig.actCode;
    }
}

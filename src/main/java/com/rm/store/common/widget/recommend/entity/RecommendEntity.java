/*
 * Holds one recommended product for a list, with type constants for title and product rows, price
 * getters that prefer a coupon price, and lazily derived labels and tag colour. The label parts
 * and the normalized tag colour are cached in private fields that are filled on first read.
 * copyFromRecommend copies the public fields into a subclass instance and stamps its list
 * position.
 */
package com.rm.store.common.widget.recommend.entity;

import android.text.TextUtils;

import com.rm.store.common.other.BigDecimalUtil;

/**
 * describe：推荐商品实体
 */
public class RecommendEntity {

    /**
     * Values stored in adapterType to tell a title row from a product row.
     */
    public static final int TYPE_RECOMMEND_TITLE = 10001;// 推荐商品标题
    public static final int TYPE_RECOMMEND = 10002;// 推荐商品

    /**
     * 商品id
     */
    public String spuId = "";

    /**
     * 商品名
     */
    public String spuName = "";

    /**
     * 售卖金额
     */
    public float price;

    /**
     * 原价
     */
    private float originPrice;

    /**
     * 券后价
     */
    public Float useCouponPrice;

    /**
     * 商品图片
     */
    public String imageUrl = "";

    /**
     * 货币符号
     */
    public String currencySymbol = "";

    /**
     * 折扣
     */
    public float offPrice;

    /**
     * 推荐语
     */
    public String shortDesc = "";

    /**
     * 标签名多标签用","分割
     */
    public String labelName;

    /**
     * Null until the first getLabel1 or getLabel2 call, which fills both through dealLabel.
     */
    private String label1;

    private String label2;

    /**
     * 标签背景色
     */
    public String tagColor = "";

    /**
     * 标签名
     */
    public String tag = "";

    /**
     * Cache of the normalized tagColor; while it is empty, getTagColor re-reads tagColor on every
     * call.
     */
    private String localTagColor = "";

    public int positionInRecommend;

    /**
     * 适配器类型
     */
    public int adapterType;

    /**
     * 拷贝参数
     */
    public static <T extends RecommendEntity> T copyFromRecommend(T target, RecommendEntity item, int position) {
        // Copies every public field except adapterType; originPrice is not copied, so the target
        // works out its own value from price and offPrice.
        target.spuId = item.spuId;
        target.spuName = item.spuName;
        target.price = item.price;
        target.useCouponPrice = item.useCouponPrice;
        target.imageUrl = item.imageUrl;
        target.currencySymbol = item.currencySymbol;
        target.offPrice = item.offPrice;
        target.shortDesc = item.shortDesc;
        target.labelName = item.labelName;
        // The position argument replaces the source's positionInRecommend.
        target.positionInRecommend = position;
        target.tagColor = item.tagColor;
        target.tag = item.tag;
        return target;
    }

    /**
     * 原价：售卖价加折扣；有券后价且原价无效时取售卖价
     */
    public float getOriginPrice() {
        // Zero means "not yet computed", so price + offPrice is cached on the first call; e.g.
        // price 899 and offPrice 100 give 999. A sum of zero is recomputed on every call.
        if (originPrice == 0) {
            originPrice = BigDecimalUtil.add(price, offPrice);
        }
        // With a coupon price present and a non-positive original, the plain price is returned
        // instead; e.g. price 50 with offPrice -50 sums to 0, so 50 is returned.
        return hasCouponPrice() && originPrice <= 0 ? price : originPrice;
    }

    /**
     * 售卖价：有券后价优先取券后价
     */
    public float getPrice() {
        // A coupon price of 0 still counts, since hasCouponPrice accepts any non-negative value;
        // null or negative falls back to price.
        return hasCouponPrice() ? useCouponPrice : price;
    }

    public boolean hasCouponPrice() {
        return null != useCouponPrice && useCouponPrice >= 0;
    }

    private void dealLabel() {
        if (TextUtils.isEmpty(labelName)) {
            label1 = "";
            label2 = "";
            return;
        }
        // e.g. "New,Hot" gives label1 "New" and label2 "Hot", and ",Hot" gives "Hot" for both;
        // entries past the second are ignored. One entry leaves label2 null, so getLabel2 reruns
        // the split each time, and a string of only commas splits to nothing and leaves both null.
        String[] split = labelName.split(",");
        if (split.length == 1) {
            label1 = split[0];
        } else if (split.length > 1) {
            label1 = split[0];
            label2 = split[1];
            if (TextUtils.isEmpty(label1)) label1 = label2;
        }
    }

    public String getLabel1() {
        if (null == label1) {
            dealLabel();
        }
        return label1;
    }

    public String getLabel2() {
        if (null == label2) {
            dealLabel();
        }
        return label2;
    }

    /**
     * Returns the normalized colour, or the fixed default "#222222" when tagColor is empty or
     * malformed; the default is stored in localTagColor, so later calls return it without
     * re-reading tagColor.
     */
    public String getTagColorWith222222() {
        if (TextUtils.isEmpty(getTagColor())) {
            localTagColor = "#222222";
        }
        return localTagColor;
    }

    private String getTagColor() {
        if (!TextUtils.isEmpty(localTagColor)) {
            return localTagColor;
        }
        if (TextUtils.isEmpty(tagColor)) {
            localTagColor = "";
            return localTagColor;
        }
        // 对颜色字串的容错处理
        if (tagColor.startsWith("#")) {
            // Only seven- or four-character forms starting with "#" are kept; e.g. "#f0a" expands
            // to "#ff00aa", while "#ff00aa80" or "ff00aa" become empty.
            if (tagColor.length() == 7) {
                // 标准型 #RRGGBB
                localTagColor = tagColor;
            } else if (tagColor.length() == 4) {
                // 简化型 #RGB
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
        return localTagColor;
    }
}

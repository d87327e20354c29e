/*
 * Holds one product card's data and decides which prices and labels to show. A non-negative coupon
 * price replaces the current price. The comma-separated labelName is split lazily into two cached
 * labels.
 */
package com.rm.store.toybrick.model.entity;

import android.text.TextUtils;

import com.rm.store.buy.model.entity.SkuListSpecsEntity;

import java.util.List;

/**
 * description ：通用商品信息
 */
public class ToyBrickCommonProductEntity {
    public String productId = "";
    public String tag = "";
    public String productName = "";
    public String skuId = "";
    public String skuName = "";
    // 商品的当前价格
    public float nowPrice;
    // 商品的原价
    public float originPrice;
    //币种的符号，$
    public String currencySymbol = "";
    //规格颜色
    public String skuColor = "";
    //规格
    public String skuSpec = "";
    //商品图
    public String firstOverviewUrl = "";
    //商品描述
    public String shortDesc = "";

    /**
     * 使用券后的价格
     */
    public Float useCouponPrice;

    /**
     * 商品的标签字段，逗号分割，只取前俩个
     */
    public String labelName = "";

    /**
     * 分类编码
     */
    public String productCategoryCode = "";

    public ToyBrickCommonImageInfoEntity large_image;

    // 商品 规格
    public List<SkuListSpecsEntity> listSpecsDtoList;

    // 位置
    public int insidePosition;

    public float reviewTotalScore;

    public float reviewScoreAvg;

    public int reviewTotalNum;

    private String label1;
    private String label2;

    /**
     * 是否有券后价
     *
     * @return 包含券后价 则返回 true  否则返回 false
     */
    public boolean hasCouponPrice() {
        // A coupon price of 0 still counts; null or negative means there is none.
        return useCouponPrice != null && useCouponPrice >= 0;
    }

    /**
     * 获取当前显示的价格，如果有券后价，则显示券后价，如果没有，则显示产品价格
     *
     * @return 价格
     */
    public float getCurrentPrice() {
        return hasCouponPrice() ? useCouponPrice : nowPrice;
    }

    /**
     * 获取产品原价格
     *
     * @return 产品原价格
     */
    public float getOriginalPrice() {
        // When a coupon price is shown but no original price was given, nowPrice serves as the
        // original. Example: coupon 80, nowPrice 100, originPrice 0 shows 80 against 100.
        if (hasCouponPrice() && originPrice <= 0) {
            return nowPrice;
        }
        return originPrice;
    }


    /**
     * Takes the first two comma-separated parts, and the second fills the first when the first is
     * empty. Example: ",new" gives label1 "new"; "hot,new,sale" gives "hot" and "new".
     */
    private void dealLabel() {
        if (TextUtils.isEmpty(labelName)) {
            label1 = "";
            label2 = "";
        } else {
            String[] labels = labelName.split(",");
            if (labels.length == 1) {
                label1 = labels[0];
            } else if (labels.length > 1) {
                label1 = labels[0];
                label2 = labels[1];
                if (TextUtils.isEmpty(label1)) {
                    label1 = label2;
                }
            }
        }
    }

    /**
     * The null check defers splitting until the first read.
     */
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
}

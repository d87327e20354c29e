/*
 * Holds a live-room product row and lazily splits its comma-separated labelName into two display
 * labels.
 */
package com.rm.store.live.model.entity;

import android.text.TextUtils;

/**
 * description: 直播商品列表返回数据
 */
public class LiveProductListEntity {

    // 序号
    public int serialNumber;
    // 商品id
    public String productId = "";
    // 商品sku id
    public String skuId = "";
    // 商品名称
    public String productName;
    // 商品sku名称
    public String skuName;
    // 规格
    public String skuSpec;
    // 颜色
    public String skuColor;
    // 标签
    public String labelName;
    // 附加标签
    public String tag = "";
    // 图片地址
    public String firstOverviewUrl;
    // 描述
    public String liveSkuDesc;
    // 现价
    public float nowPrice;
    // 原价
    public float originPrice;
    // 货币符号
    public String currencySymbol;
    private String label1;
    private String label2;

    /**
     * Empty labelName gives two empty labels, and "a,b" gives a and b. For ",b" both labels are b,
     * because an empty first part falls back to the second. A single part "a" sets only label1,
     * which leaves label2 null, so getLabel2 reruns this on every call.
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

    public String getLabel1() {
        // A null label means not yet computed. Once a label is set, later changes to labelName are
        // not picked up.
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

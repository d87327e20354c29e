package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * A combo offer of a SKU: the activity, its SKUs and the combined prices.
 */
public class SkuComboEntity {
    public String actCode = "";
    public String actName = "";
    public String actImage = "";
    public String mainSkuId = "";
    public float comboPrice;
    public float totalNowPrice;
    public float totalOriginPrice;
    public float totalDiscountAmount;
    public List<SkuComboItemEntity> productComboItemDtoList;
}

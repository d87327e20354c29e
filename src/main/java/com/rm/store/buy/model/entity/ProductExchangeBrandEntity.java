/*
 * Groups trade-in device models under one brand name; skuEntities starts as an empty list.
 */
package com.rm.store.buy.model.entity;

import java.util.ArrayList;

public class ProductExchangeBrandEntity {

    // 品牌名称
    public String brandName = "";
    // 机型数据
    public ArrayList<ProductExchangeSkuEntity> skuEntities = new ArrayList<>();
}

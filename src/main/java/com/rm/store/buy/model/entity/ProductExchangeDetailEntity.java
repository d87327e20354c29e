package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The trade-in detail of a product.
 */
public class ProductExchangeDetailEntity {
    public ProductExchangeDetailItemEntity exchangeInstantDetailRsp;
    public ProductExchangeDetailItemEntity exchangeDeferredDetailRsp;
    public String deviceName = "";
}

/*
 * Holds one coin-store product, with its coin cost, prices and stock state.
 */
package com.rm.store.coins.model.entity;

/**
 * 积分商城商品
 */
public class CoinStoreEntity {

    public String productId = "";
    public String skuId = "";
    public String productName;
    public String skuName;

    public int coins = 0;//所需积分
    public int stockStatus;//库存状态 3:无货
    public float originalPrice;//原价
    public float activityPrice;//抵扣价格
    public String currencySymbol = "";//价格前缀
    public long exchangeTime;//兑付日期
    public String overviewUrl;
    public String levelUrl;//等级 url
    public String shortDesc = "";

    /**
     * Only stock status 3 counts as out of stock; every other value counts as in stock.
     */
    public boolean isEmptyStock() {
        return stockStatus == 3;
    }
}

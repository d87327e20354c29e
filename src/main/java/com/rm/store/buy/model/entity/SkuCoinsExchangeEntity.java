/*
 * Holds one points-exchange offer for a SKU and turns its status codes into booleans:
 * reserveStatus 1 means reserved, stockStatus 3 means sold out, and userLevelStatus "1" means the
 * level requirement is met.
 */
package com.rm.store.buy.model.entity;

public class SkuCoinsExchangeEntity {

    public int id;
    public String activityId = "";
    public String productId = "";
    public String productName = "";
    public String skuId = "";
    public String skuName = "";
    public String levelUrl = "";
    //兑换积分
    public int redeemPoints;
    //活动金额
    public float activityPrice;
    //商品状态（3已售罄）
    public int stockStatus;
    //是否预约（1已预约）
    public int reserveStatus;
    //兑换时间
    public long exchangeTime;
    //达到等级
    public int applyLevel;
    //用户等级
    public String userLevelStatus;

    public boolean hadReserve() {
        return reserveStatus == 1;
    }

    public boolean isEmptyStock() {
        return stockStatus == 3;
    }

    public boolean isApplyLevel() {
        // Calling equals on the literal makes a null userLevelStatus give false instead of
        // throwing.
        return "1".equals(userLevelStatus);
    }
}

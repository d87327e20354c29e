package com.rm.store.buy.model.entity;

/**
 * @描述 兑换配置
 **/
public class SkuExchangeConfigEntity {
    /**
     * 兑换活动code
     */
    public String actCode = "";
    /**
     * 兑换活动名
     */
    public String actName = "";
    /**
     * 兑换所需价格
     */
    public float actPrice;
    /**
     * 兑换类型
     */
    public byte bonusType;
    /**
     * 兑换说明
     */
    public String remark = "";
}

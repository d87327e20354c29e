/*
 * Holds the confirm-order data for a deposit purchase: deposit, item, discount, delivery and total
 * amounts, the currency symbol, how and through which channel the balance is paid, and the list of
 * confirmed SKU lines. It defines no methods; every value is read from its public fields.
 */
package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * @desc 立即下单确认订单实体
 */
public class DepositPlaceOrderDetailEntity {

    public float                                  depositAmount; //定金
    public float                                  skuOriginAmount; //商品总价
    public float                                  discountAmount; //减免价格
    public float                                  totalAmount; //订单总价
    public float                                  deliveryFee;
    public int                                    quantity;
    public boolean                                containGift; //是否包含礼品
    public String                                 giftSkuId = ""; //礼品ID
    public String                                 currencySymbol = "";
    public String                                 purchaseWay = ""; //定金单购买方式
    public String                                 realmeCode = "";
    public String                                 balancePayMode = ""; //尾款支付方式
    public String                                 balancePayChannel = ""; //尾款支付渠道
    public List<DepositPlaceOrderDetailSkuEntity> confirmItemList;

}

/*
 * Carries a payment result (order id, amount, code, message, lottery data and presale payment
 * state) as an entity that can sit in a recommendation list.
 */
package com.rm.store.buy.model.entity;

import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * @desc 支付结果实体
 */
public class PayResultEntity extends RecommendEntity {

    public String                     orderId;
    public float                      amount;
    public int                        code;
    public String                     origin = "";
    public String                     message;
    public PayResultLotteryEntity     lottery; //抽奖信息
    public int                        type; //预售商品支付状态：1-定金支付成功, 2-尾款支付完全成功, 3-尾款支付部分成功, 4-尾款支付失败
    public String                     paymentNo;

    /**
     * The default constructor sets adapterType to 1, while the other constructor takes it from the
     * caller.
     */
    public PayResultEntity(){
        adapterType = 1;
    }
    public PayResultEntity(int adapterType) {
        this.adapterType = adapterType;
    }

}

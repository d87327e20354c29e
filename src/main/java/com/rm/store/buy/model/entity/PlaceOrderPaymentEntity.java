/*
 * Describes one payment option: its display name, payment mode code and an extra description.
 */
package com.rm.store.buy.model.entity;

public class PlaceOrderPaymentEntity {
    // 支付通道名
    public String displayName = "";
    // 支付方式编码
    public String payMode = "";
    // 附加描述
    public String desc = "";

    /**
     * The no-argument constructor keeps the empty-string defaults.
     */
    public PlaceOrderPaymentEntity(){

    }

    public PlaceOrderPaymentEntity(String displayName, String payMode, String desc){
        this.displayName = displayName;
        this.payMode = payMode;
        this.desc = desc;
    }
}

/*
 * Carries the trade-in confirmation sent for a product SKU: the device identity, the IMEI and PIN
 * code, and the answered questions; questionList stays null until it is set.
 */
package com.rm.store.buy.model.entity;

import java.util.ArrayList;

public class ProductPostExchangeConfirmEntity {

    // IMEI
    public String imei = "";
    public String pinCode = "";
    // 产品ID
    public String productId = "";
    // 产品SKUID
    public String skuId = "";
    // 机型ID
    public String deviceId = "";
    // 机型名称
    public String deviceName = "";

    // 问题
    public ArrayList<ProductPostExchangeConfirmQuestionEntity> questionList;
}

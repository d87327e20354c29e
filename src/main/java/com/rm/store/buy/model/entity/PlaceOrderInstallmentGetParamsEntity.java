package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * Body of v2/payment/hb/calculate: the amount to pay in instalments and the SKUs it is for.
 */
public class PlaceOrderInstallmentGetParamsEntity {
    public String payAmount = "";
    public List<String> skuIdList;
}

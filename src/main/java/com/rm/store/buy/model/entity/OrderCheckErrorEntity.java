/*
 * Holds the result of an order check: whether ordering may continue, which SKUs are short, and
 * dialog and error codes.
 */
package com.rm.store.buy.model.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderCheckErrorEntity {

    public boolean           continueFlag;
    public List<Sku>         skuLacks  = new ArrayList<>();
    public boolean           isOneAmount;
    public int               showDialogFlag;
    public int               errorCode;
    /**
     * Declared as a non-static inner class, so each Sku instance belongs to an enclosing
     * OrderCheckErrorEntity.
     */
    public class Sku {

        public int itemType; // 0 普通商品，3 定金商品，6 mistore商品类型判断
        public String    skuId = "";
        public String    skuName = "";
        public boolean   storeStatus; //三级库存状态
        public String    eventCode = "";
    }
}

package com.rm.store.buy.model.entity;

/**
 * A delivery service (warehouse) that checkout offers; its id is sent as the order's wmsId.
 */
public class PlaceOrderDeliveryServiceEntity {
    public int id;
    public String wmsName = "";
}

package com.rm.store.buy.model.entity;

/**
 * A service promise of a SKU (warranty, returns ...): its title and its explanation.
 */
public class SkuSupportEntity {
    public String title = "";
    public String detail = "";
}

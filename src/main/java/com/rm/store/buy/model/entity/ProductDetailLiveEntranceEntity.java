package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The live entrance of a product detail.
 */
public class ProductDetailLiveEntranceEntity {
    public String id = "";
}

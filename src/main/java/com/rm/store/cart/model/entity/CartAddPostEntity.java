package com.rm.store.cart.model.entity;

import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;

import java.util.List;

/**
 * Body of v2/cart/add: the SKUs to add and, where the user gave one, the pin code.
 */
public class CartAddPostEntity {
    public String pincode;
    public List<DetailsOrderPostSkuEntity> addItems;
}

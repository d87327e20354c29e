package com.rm.store.cart.model.entity;

import java.util.List;

/**
 * Body of v2/cart/delete: the ids of the cart rows to remove.
 */
public class CartDeleteEntity {
    public List<String> cartIds;
}

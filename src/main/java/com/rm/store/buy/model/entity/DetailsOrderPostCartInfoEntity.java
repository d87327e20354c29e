/*
 * Pairs a cart id with an activity code for one cart entry of an order-submit request; the
 * no-argument constructor leaves both as empty strings.
 */
package com.rm.store.buy.model.entity;

public class DetailsOrderPostCartInfoEntity {

    public String cartId           = ""; //购物车id
    public String limitOfferCode   = ""; //活动code

    public DetailsOrderPostCartInfoEntity() {

    }

    public DetailsOrderPostCartInfoEntity(String cartId, String limitOfferCode) {
        this.cartId = cartId;
        this.limitOfferCode = limitOfferCode;
    }
}

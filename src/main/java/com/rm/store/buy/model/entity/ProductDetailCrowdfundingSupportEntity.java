package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * A crowdfunding support tier of a product.
 */
public class ProductDetailCrowdfundingSupportEntity {
    public String avatarUrl = "";
    public String userName = "";
    public String productName = "";
}

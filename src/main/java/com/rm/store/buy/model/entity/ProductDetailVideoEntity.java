package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * A video of a product detail.
 */
public class ProductDetailVideoEntity {
    public String videoUrl = "";
    public String videoCover = "";
}

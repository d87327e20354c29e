package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The style of a product's red envelope.
 */
public class ProductDetailRedEnvelopeStyleEntity {
    public String inUrl = "";
    public String waitUrl = "";
    public String getUrl = "";
    public String picUrl = "";
    public float height;
    public float width;
}

package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * One colour of a product (spu) with the SKUs sold in it.
 */
public class SpuColorEntity {
    public String colorId = "";
    public String colorName = "";
    /** Colour value from the detail JSON's colorAttr map, keyed by colorId. */
    public String color = "";
    public java.util.ArrayList<SkuEntity> skus;

    public String getColorName() {
        return colorName;
    }
}

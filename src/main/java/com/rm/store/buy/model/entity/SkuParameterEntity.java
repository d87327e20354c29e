package com.rm.store.buy.model.entity;

/**
 * One specification line of a SKU: name, value and icon.
 */
public class SkuParameterEntity {
    public String title = "";
    public String content = "";
    public String image = "";

    public String getImage() {
        return image;
    }
}

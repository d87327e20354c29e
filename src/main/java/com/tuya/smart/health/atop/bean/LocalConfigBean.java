/*
 * Pairs a product id with its list of ConfigDetailVO entries, which are filled through setters.
 */
package com.tuya.smart.health.atop.bean;

import java.util.List;

public class LocalConfigBean {
    private String productId;
    private List<ConfigDetailVO> config;

    public void setConfig(List<ConfigDetailVO> config) {
        this.config = config;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the stored list itself, so callers and this bean share it.
     */
    public List<ConfigDetailVO> getConfig() {
        return config;
    }
}

// Stand-in for the Tuya device SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.bean;

public class ProductBean {
    private String category;

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
}

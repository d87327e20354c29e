/*
 * Holds the manufacturer or importer details and the packing list for a product, with getters and
 * setters for both.
 */
package com.rm.store.buy.model.entity;

public class ProductDetailMRPInfoEntity {
    /**
     * 制造商或进口商 详情
     */
    public String facImpInfo = "";

    /**
     * 包装清单 详情
     */
    public String packingList = "";

    public String getFacImpInfo() {
        return facImpInfo;
    }

    public void setFacImpInfo(String facImpInfo) {
        this.facImpInfo = facImpInfo;
    }

    public String getPackingList() {
        return packingList;
    }

    public void setPackingList(String packingList) {
        this.packingList = packingList;
    }
}

/*
 * Holds the GST invoice details entered for an order. copyFromOther lets one instance take over
 * another's values.
 */
package com.rm.store.buy.model.entity;

public class PlaceOrderInGstEntity {

    public boolean isCheck;
    // 主体名称
    public String businessName = "";
    // 增值税号
    public String gstNo = "";
    // 卡号
    public String panCardNumber = "";
    // 账单地址ID
    public String addressId = "";


    /**
     * 复制数据
     */
    public void copyFromOther(PlaceOrderInGstEntity originGst) {
        // A null source leaves every field of this instance unchanged.
        if (originGst == null) {
            return;
        }
        // All five fields are overwritten, including isCheck; the String references are shared
        // with the source, not duplicated.
        this.gstNo = originGst.gstNo;
        this.businessName = originGst.businessName;
        this.panCardNumber = originGst.panCardNumber;
        this.addressId = originGst.addressId;
        this.isCheck = originGst.isCheck;
    }

}

/*
 * Holds one logistics tracking event and joins its remark and address into a single display line.
 */
package com.rm.store.user.model.entity;

import android.text.TextUtils;

public class SelfLogisticsQueryEntity {
    public String acceptTime = "";
    public String acceptAddress = "";
    public String remark = "";
    public String opCode = "";

    public final static String REMARK_AND_ADDRESS_FORMAT = "%1$s [%2$s]";
    private String remarkAndAddress;

    /**
     * Gives 'remark [address]' through REMARK_AND_ADDRESS_FORMAT, e.g. 'Arrived' and 'Hub' give
     * 'Arrived [Hub]', or only remark when acceptAddress is empty; built once, so later field
     * changes are ignored.
     */
    public String getRemarkAndAddress() {
        if (remarkAndAddress == null) {
            if (TextUtils.isEmpty(acceptAddress)) {
                remarkAndAddress = remark;
            } else {
                remarkAndAddress = String.format(REMARK_AND_ADDRESS_FORMAT, remark, acceptAddress);
            }
        }
        return remarkAndAddress;
    }
}

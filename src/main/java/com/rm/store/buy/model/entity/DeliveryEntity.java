/*
 * Holds the recipient and address of an order's delivery, and builds a one-line address string
 * from the parts the first time it is asked for.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

/**
 * @desc 订单详情-物流信息
 */
public class DeliveryEntity {
    // 姓名
    public String fullName = "";
    // 联系方式
    public String phone    = "";
    // 省份
    public String province = "";
    // 城市
    public String city     = "";
    // 区/县
    public String county   = "";
    public String town     = "";
    // 第一地址
    public String address1 = "";
    // 第二地址
    public String address2 = "";
    // 格式
    private static final String ADDRESS_FORMAT = "%1$s %2$s";
    // 地址
    private String address = "";
    /**
     * 获取地址
     */
    public String getAddress() {
        // The built string is cached in address and rebuilt only while it is empty; province
        // starts it, and city, county, town and address1 are each appended after a space only when
        // non-empty, so province "P", empty city and county "C" give "P C".
        if (TextUtils.isEmpty(address)) {
            address = province;
            if (!TextUtils.isEmpty(city)) {
                address = String.format(ADDRESS_FORMAT, address, city);
            }
            if (!TextUtils.isEmpty(county)) {
                address = String.format(ADDRESS_FORMAT, address, county);
            }
            if (!TextUtils.isEmpty(town)) {
                address = String.format(ADDRESS_FORMAT, address, town);
            }
            if (!TextUtils.isEmpty(address1)) {
                address = String.format(ADDRESS_FORMAT, address, address1);
            }
        }
        return address;
    }
}

/*
 * Holds the location found for a PIN code: country, province and city ids and names, plus the cod
 * and prepaid integers.
 */
package com.rm.store.user.model.entity;

import com.rm.base.util.Utils;
import com.rm.store.R;

public class PinCodeAddress {
    public String id = "";
    public String pinCode = "";
    //国家代码
    public String countryId = "";
    //国家
    public String countryName = "";
    //省/直辖市
    public String provinceId = "";
    public String provinceName = "";
    //市/区
    public String cityId = "";
    public String cityName = "";

    public int cod;
    public int prepaid;

    /**
     * Formats through the app-wide resources from Utils.getApp(), so no Context is needed;
     * cityName is the first format argument and provinceName the second.
     */
    public String getArea(){
        return String.format(Utils.getApp().getResources().getString(R.string.store_shipping_area_format),cityName,provinceName);
    }
}

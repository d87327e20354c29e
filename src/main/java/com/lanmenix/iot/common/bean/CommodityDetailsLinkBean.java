package com.lanmenix.iot.common.bean;

import java.io.Serializable;

/** Store page of a device model: which device it is for and the product ids and link. */
public class CommodityDetailsLinkBean implements Serializable {
    public String deviceName;
    public String skuId;
    public String spuId;
    public String url;
}

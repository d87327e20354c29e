/*
 * Plain data holder pairing a user id and region with product lists and a version.
 */
package com.lanmenix.link.devices.modles;

import java.util.List;

public class ProductConfigs {

    public long fetchTimeStamp = 0L;
    public String userId;
    public String region;
    public List<ProductList> productList;
    public int version;
}

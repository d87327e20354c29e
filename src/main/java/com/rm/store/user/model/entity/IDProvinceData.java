package com.rm.store.user.model.entity;

import java.util.List;

/**
 * A province of the address form with its cities.
 */
public class IDProvinceData {
    public String PROVINCE_IDS_LIST = "";
    public String PROVINCE_ID_VALUE_LIST = "";
    public String PROVINCE_INDEX_TITLE_LIST = "";
}

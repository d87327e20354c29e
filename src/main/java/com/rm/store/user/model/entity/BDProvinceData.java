package com.rm.store.user.model.entity;

/**
 * The address form's first level for Bangladesh: the level titles, and the provinces with the server's
 * region ids. The province table is not in the source: it stays empty, so no province is offered
 * until it is filled in.
 */
public class BDProvinceData {

    public static String[] PROVINCE_INDEX_TITLE_LIST = {"Division", "District", "Thana"};

    public static int[] PROVINCE_IDS_LIST = {};

    public static String[] PROVINCE_ID_VALUE_LIST = {};
}

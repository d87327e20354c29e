/*
 * Plain data holder for the request sent when an order is placed; it has no behaviour or
 * validation. Its String fields start as empty strings, while its lists, map, nested GST object
 * and boxed numbers start as null until a caller fills them in.
 */
package com.rm.store.buy.model.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlaceOrderAddPostEntity {
    public List<String> ignoreGiftNos;
    public List<String> ignorePackageNos;
    public int wmsId;
    public String addressId = "";
    public Long integral;
    public String payMode;
    public Byte chooseSupportType;
    public String payChannel;
    public String prizeCode = "";
    public int prizeType;
    public PlaceOrderInGstEntity userGstInvoiceReqDto;
    public String purchaseType = "";
    public int invoiceCategory;

    public String invoiceTitle = "";
    public String invoiceTaxNo = "";
    public String appVersion = "";
    public ArrayList<String> prepaidConfigIdList;
    public String utmCode = "";
    public String utmSource = "";
    public String utmPid = "";
    public int hbPeriod;
    public Map<String, String> ignoreAdditionNoMap;
    public String quoteUid;
    public String inviteId;

}

/*
 * Describes one SKU line inside an order-submit request: quantity, listed and real price,
 * limit-offer code and state, add-on numbers kept both as maps and as lists, a live-room id and
 * trade-in data.
 */
package com.rm.store.buy.model.entity;

import java.util.List;
import java.util.Map;

public class DetailsOrderPostSkuEntity {

    public String                             skuId = "";
    public int                                count;
    public String                             limitOfferCode; //限购活动code
    public int                                limitOfferState; //限购活动状态 101-进行中 102-未开始 103-已结束，预售状态没有此字段
    public float                              price;
    public float                              realPrice; //真实售价
    public String                             protectionNo; //保护单号
    public String                             fullBookCode; //预约查询，预约
    public Map<String,String>                 skuGiftNoMap;
    public Map<String,String>                 skuPackageNoMap;
    public Map<String,String>                 skuProtectionNoMap;
    public List<String>                       giftNos;
    public List<String>                       packageNos;
    public String                             liveBaseId; //直播间id
    public ProductExchangeDetailItemEntity    exchangePurchaseInfo; //旧机回收流程数据
}

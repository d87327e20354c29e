/*
 * Forms the body of an order-submit request: order and exchange numbers, region and channel codes,
 * purchase type (1 in stock, 2 presale) and order source (1 self-run, 2 referrer), plus the SKU
 * lines and, for orders placed from the cart, the cart entries. String fields without an
 * initializer stay null unless set.
 */
package com.rm.store.buy.model.entity;

import java.util.List;
import java.util.Map;

/**
 * @desc 提交订单请求实体
 */
public class DetailsOrderPostEntity {

    public String                            orderNo; //指定单号
    public String                            realmeCode = "";
    public String                            pincode = ""; //地区码
    public String                            eventCode = "";
    public String                            blindNo; //换购单号
    public String                            orderFromCode = ""; //渠道信息
    public String                            imei; //imei号
    public int                               purchaseType; //purchaseType为1：现货，purchaseType为2：预售
    public int                               orderFrom; //订单来源，1：自营，2：推荐官
    public List<DetailsOrderPostSkuEntity>   skuList; //商品信息
    public List<String>                      ignoreAdditionNos; //无用字段，忽略
    public Map<String,String>                ignoreAdditionNoMap; //无用字段，忽略
    public List<DetailsOrderPostCartInfoEntity> cartInfoList; //购物车编号，商品订单时传递


}

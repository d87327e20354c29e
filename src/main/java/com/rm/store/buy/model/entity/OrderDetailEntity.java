/*
 * Holds what an order detail page shows (status codes, amounts, times, delivery, payment, presale
 * deposit data and items) and turns raw codes into display results. getState and getBlindState map
 * the order and exchange status codes to localized titles, isSuccess and isShowLogisticsBtn decide
 * from status and region, and showCommentButton checks the reviewable count and the first item.
 * getCountDownTimer is called repeatedly to tick countDown down; when time runs out it rewrites
 * status fields on this object, so later calls to getState and getBlindState see the expired
 * values.
 */
package com.rm.store.buy.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.user.model.entity.MyOrderProductSkuEntity;

import java.util.List;

/**
 * @desc 订单详情实体类
 */
public class OrderDetailEntity {

    // 订单号 平台订单号（动态主键）
    public String                              id;
    // 订单号
    public String                              orderNo = "";
    // 订单售后状态
    public int                                 afterSaleStatus;
    // 换购订单状态
    public int                                 blindOrderStatus;
    public float                               orderTotalAmount;
    // 订单类型 1:普通，2：换购 3：预售普通 4:预售换购 5:限时秒杀
    public int                                 orderType;
    // 订单联系人
    public DeliveryEntity                      delivery;
    // 支付方式（a：支付宝，w：微信）
    public String                              payMode       = "";
    // 支付渠道
    public String                              payChannel    = "";
    public int                                 orderPayType;
    // 订单状态（11：待付款，21：已付款，31:已锁单 40：待发货，41：部分已发货，51：已收货，61：已取消，99：已过期）
    public int                                 orderStatus;
    //订单金额
    public float                               skuTotalAmount;
    public float                               depositAmount;
    public float                               presaleBalanceAmount;
    public float                               presaleDepositAmount;
    public OrderDepositPresaleRspEntity        orderDepositPresaleRsp;
    /**
     * Wall-clock time of the previous getCountDownTimer call; 0 means the countdown has not
     * started, which makes the next call seed both timer fields.
     */
    private long                               lastCountDownTime;
    /**
     * Milliseconds left as of lastCountDownTime, lowered on every getCountDownTimer call.
     */
    private long                               totalCountDownTime;
    public byte                                exchangeType;
    // 电话
    public String                              phone         = "";
    // 区域码
    public String                              phoneAreacode = "";
    // 货币符号
    public String                              currencySymbol = "";
    // 支付链接
    public String                              payUrl        = "";
    public String                              payResultUrl        = "";
    // 发票链接
    public String                              invoiceUrl    = "";
    // 物流链接
    public String                              deliveryUrl   = "";
    // 订单创建时间
    public long                                createTime;
    // 订单支付时间
    public long                                paidTime;
    // 预计发货时间
    public long                                expectShipStartTime;
    public long                                expectShipEndTime;
    public long                                ofdTime;
    // 推送时间 自提点待取件时间
    public long                                pushedTime;
    // 取消时间
    public long                                cancelledTime;
    // 退款时间
    public long                                refundedTime;
    // 退货时间
    public long                                returnedTime;
    // 完成时间
    public long                                finishedTime;
    //1 部分已发货时 送达时间
    public long                                deliveredTime;
    public float                               tcsAmount;
    // 积分
    public int                                 integral;
    public float                               integralAmount;
    public float                               orderDiscountAmount;
    public float                               skuOriginAmount;
    public float                               skuDiscountAmount;
    public float                               totalTaxRate;
    public float                               shippingOriginFee;
    public float                               shippingNowFee;
    public String                              blindRemark  = "";
    // 发票类型 大类：personal：个人 enterprise企业
    public String                              invoiceCategory  = "";
    public String                              invoiceTitle        = "";
    public String                              invoiceTaxNo        = "";
    public String                              invoiceCardNumber ="";
    public int                                 totalSkuCount;
    public String                              eventCode;
    // 订单商品列表
    public List<MyOrderProductSkuEntity>       items;
    //exchangeOldDeviceRsp 换货信息
    public ExchangeOldDeviceRsp                exchangeOldDeviceRsp;
    public float                               prebook; // 预约费用
    // 支付信息
    public OrderDetailPaymentRspEntity         orderPaymentRsp;
    // 是否允许取消
    public boolean                             canCancel;
    // 可退货
    public boolean                             canReturn;
    // 可换货
    public boolean                             canExchange;
    // 物流预估送达时间
    public int                                 etaMinDays;
    public int                                 etaMaxDays;
    public int                                 type;
    public int                                 countDown;
    //是否有使用优惠卷
    public boolean                             hasUsedCoupon;
    public boolean                             hasUsedIntegral;
    //价格保护
    public boolean                             isPriceGuarantee;
    //可评价数量
    public int                                 reviewableNum;
    //订单划分
    public List<OrderNavigationEntity>         navigations;
    public String                              displayInvoice        = "";
    public String                              waybillNo;
    /**
     * 3600 × 24 × 1000 = 86,400,000, the milliseconds in one day.
     */
    private long                               dayMillisecond = 3600 * 24 * 1000;
    public int                                 purchaseType;
    public boolean                             presaleOrderAllowPay;
    public float                               exchangeAmount;
    public boolean                             showBalancePay;
    public String                              refundStateflowType = "";

    /**
     * Returns true as soon as any non-null item reports a discount product; a null or empty list
     * gives false.
     */
    public boolean hasDiscountProduct() {
        if (items == null || items.size() == 0) {
            return false;
        }
        for (MyOrderProductSkuEntity skuEntity : items) {
            if (skuEntity != null && skuEntity.hasDiscountProduct()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Status 11 shows the deposit-paid title only when presale data exists, its deposit is paid
     * (21) and the order does not yet allow payment; otherwise it shows to-be-paid. 21 and 31
     * share the paid title, 61 and 99 share the cancelled title, and any other code returns an
     * empty string.
     */
    public String getState(){
        String stateStr = "";
        switch (orderStatus) {
            case 11:
                 if(orderDepositPresaleRsp !=null && (!presaleOrderAllowPay && orderDepositPresaleRsp.depositStatus == 21 )){
                     stateStr = Utils.getApp().getString(R.string.store_deposit_paid_title);
                 }else{
                     stateStr = Utils.getApp().getString(R.string.store_to_be_paid_title);
                 }
                break;
            case 21:
            case 31:
                stateStr = Utils.getApp().getString(R.string.store_paid_title);
                break;
            case 40:
                stateStr = Utils.getApp().getString(R.string.store_to_be_delivered_title);
                break;
            case 41:
                stateStr = Utils.getApp().getString(R.string.store_shipping_title);
                break;
            case 51:
                stateStr = Utils.getApp().getString(R.string.store_delivered_title);
                break;
            case 61:
                stateStr = Utils.getApp().getString(R.string.store_cancelled_title);
                break;
            case 99:
                stateStr = Utils.getApp().getString(R.string.store_cancelled_title);
                break;
            default:
        }
        return stateStr;
    }

    /**
     * Returns an empty string for type 1 and for codes other than 11, 21, 31 and 99, using the
     * same titles as getState.
     */
    public String getBlindState(){
        String stateStr = "";
        if(type == 1) return stateStr;
        switch (blindOrderStatus){
            case 11:
                stateStr = Utils.getApp().getString(R.string.store_to_be_paid_title);
                break;
            case 21:
            case 31:
                stateStr = Utils.getApp().getString(R.string.store_paid_title);
                break;
            case 99:
                stateStr = Utils.getApp().getString(R.string.store_cancelled_title);
                break;
            default:
        }
        return stateStr;
    }

    public boolean isSuccess(){
        // Counts paid, locked, to-be-shipped, partly shipped and received (21, 31, 40, 41, 51) as
        // successful; to-be-paid, cancelled and expired codes are not.
        return orderStatus == 21 || orderStatus == 31 || orderStatus == 40  || orderStatus == 41 || orderStatus == 51;
    }

    /**
     * Each call subtracts the time since the previous call from the remaining total, so it must be
     * called repeatedly on the same object; countDown 60 seeds 60,000 ms, and a call 1,500 ms
     * later leaves 58,500 ms, which is passed to formatCountDown.
     */
    public String getCountDownTimer(Context context) {
        // Seeds the timer on the first call only; countDown is in seconds and is scaled to
        // milliseconds with a long multiply.
        if (lastCountDownTime == 0) {
            lastCountDownTime = System.currentTimeMillis();
            totalCountDownTime = countDown * 1000L;
        }
        long limitTime = totalCountDownTime;
        long useTime = System.currentTimeMillis() - lastCountDownTime;
        long delayMillis = limitTime - useTime;
        // Stores the new baseline and remaining time so that the next call measures only its own
        // elapsed interval.
        lastCountDownTime = System.currentTimeMillis();
        totalCountDownTime = delayMillis;
        //倒计时走完
        if (delayMillis < 0) {
            // On expiry the main order (type 1) or the exchange order (type 2) is set to 99, so
            // the status titles switch to cancelled.
            if(type == 1){
                orderStatus = 99;
            }else if(type ==2){
                blindOrderStatus = 99;
            }
            // For presale orders, orderPayType becomes 1 and the first pending (11) stage is moved
            // to 99; the balance stage is changed only when the deposit stage is not pending.
            if(orderDepositPresaleRsp !=null ){
                orderPayType = 1;
                if(orderDepositPresaleRsp.depositStatus == 11){
                    orderDepositPresaleRsp.depositStatus = 99;
                }else if(orderDepositPresaleRsp.balanceStatus == 11){
                    orderDepositPresaleRsp.balanceStatus = 99;
                }
            }
            return      "00:00:00";
        }
        // Exactly 0 ms remaining is not treated as expiry and is formatted like any other value.
        return RmStoreCommonUtils.formatCountDown(context, delayMillis);
    }

    /**
     * 是否显示查看物流按钮
     */
    public boolean isShowLogisticsBtn() {
        // In China the button follows status 41 or 51, in Indonesia only 41, and in every other
        // region it appears whenever a delivery link is present.
        if(RegionHelper.get().isChina() ){
            return orderStatus == 41 || orderStatus == 51;
        }else if(RegionHelper.get().isIndonesian()){
            return orderStatus == 41;
        }else{
            return !TextUtils.isEmpty(deliveryUrl);
        }
    }

    /**
     * 可评价
     */
    public boolean showCommentButton() {
        // Only the first item's itemType is checked; with no items it stays 0, so any reviewable
        // count above 0 shows the button unless that first item has type 4.
        int itemType = 0;
        if (items != null && items.size() > 0) {
            itemType = items.get(0).itemType;
        }

        return reviewableNum > 0 && itemType != 4;
    }

    /**
     * 换货设备信息
     */
    public static class  ExchangeOldDeviceRsp {
        public String deviceName = "";
        public String imageUrl = "";
        public String quote = "";
    }

}

/*
 * Holds one order from the order list, extending RecommendEntity with adapterType set to 2, and
 * derives button visibility and a live countdown from the server fields. getCountDownTimer is the
 * only method that changes state. It keeps its own clock in two private fields. Once the time runs
 * out, it rewrites orderStatus or blindOrderStatus, orderPayType and a presale stage status, and
 * isSuccess later reads orderStatus. Product lines live in items, and their additions drive
 * hasDiscountProduct.
 */
package com.rm.store.user.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.rm.base.app.helper.RegionHelper;
import com.rm.store.buy.model.entity.OrderDepositPresaleRspEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

import java.util.List;

/**
 * 订单item
 */
public class MyOrderItemEntity extends RecommendEntity {
    private long dayMillisecond = 24 * 60 * 60 * 1000;
    /**
     * Wall-clock time of the previous getCountDownTimer call; 0 means the countdown has not
     * started, and the next call seeds it from countDown.
     */
    private long lastCountDownTime;
    /**
     * Milliseconds left as of lastCountDownTime, reduced on every getCountDownTimer call.
     */
    private long totalCountDownTime;
    public String id = "";
    public String orderNo = "";
    public String payMode = "";
    public String payChannel = "";
    public int orderStatus;
    public int orderType;
    public int type;
    public int afterSaleStatus;
    public int reviewableNum;
    public int purchaseType;
    public String phone = "";
    public String phoneAreacode = "";
    public long ofdTime;
    public long deliveredTime;
    public boolean canCancel;
    public boolean canReturn;
    public boolean canExchange;
    /**
     * Remaining time in seconds; only the first getCountDownTimer call reads it.
     */
    public int countDown;
    public int orderPayType;
    public float prebook;
    public String payUrl = "";
    public String payResultUrl = "";
    public String invoiceUrl = "";

    public List<MyOrderProductSkuEntity> items;
    public float shippingOriginFee;
    public float shippingNowFee;
    public float skuTotalAmount;
    public float orderTotalAmount;
    public int totalSkuCount;
    public float orderDiscountAmount;
    public float skuDiscountAmount;
    public float skuOriginAmount;
    public long createTime;
    public boolean isPriceGuarantee;
    public long pushedTime;
    public boolean hasUsedCoupon;
    // 物流详情
    public String deliveryUrl = "";
    public String waybillNo;

    public int etaMinDays;
    public int etaMaxDays;


    public boolean showBalancePay;
    public boolean presaleOrderAllowPay;
    public float presaleBalanceAmount;
    public float presaleDepositAmount;
    public OrderDepositPresaleRspEntity orderDepositPresaleRsp;


    /**
     * Blind box订单信息
     */
    public int blindOrderStatus;
    public String blindRemark="";
    public float depositAmount;

    public MyOrderItemEntity() {
        adapterType = 2;
    }

    /**
     * True only for status codes 21, 31, 40, 41 and 51, so the 99 that getCountDownTimer writes on
     * expiry counts as false.
     */
    public boolean isSuccess() {
        return orderStatus == 21 || orderStatus == 31 ||
                orderStatus == 40 || orderStatus == 41
                || orderStatus == 51;
    }

    /**
     * Each call measures the time elapsed since the previous call, so it has to be called
     * repeatedly. Example: with countDown 90, the first call seeds 90000 ms; a call 1000 ms later
     * leaves 89000 ms, which is stored and formatted.
     */
    public String getCountDownTimer(Context context) {

        if (lastCountDownTime == 0) {
            lastCountDownTime = System.currentTimeMillis();
            totalCountDownTime = countDown * 1000L;
        }

        long lastingTime = totalCountDownTime - (System.currentTimeMillis() - lastCountDownTime);
        lastCountDownTime = System.currentTimeMillis();
        totalCountDownTime = lastingTime;

        // Only strictly negative time counts as expired, so exactly 0 is still formatted. Every
        // later call also returns the zero string. Type 1 rewrites orderStatus and type 2 rewrites
        // blindOrderStatus.
        if (lastingTime < 0) {
            if (type == 1) {
                orderStatus = 99;
            } else if (type == 2) {
                blindOrderStatus = 99;
            }
            if (orderDepositPresaleRsp != null) {
                orderPayType = 1;
                // Each expired call changes one presale stage at most, checking deposit status 11
                // before balance status 11.
                if (orderDepositPresaleRsp.depositStatus == 11) {
                    orderDepositPresaleRsp.depositStatus = 99;
                } else if (orderDepositPresaleRsp.balanceStatus == 11) {
                    orderDepositPresaleRsp.balanceStatus = 99;
                }
            }
            return "00:00:00";
        } else {
            return RmStoreCommonUtils.formatCountDown(context, lastingTime);
        }

    }

    /**
     * Chinese region: status 41 or 51; Indonesian: 41 only; any other region: whenever deliveryUrl
     * is non-empty, whatever the status.
     */
    public boolean isShowLogisticsBtn() {
        if (RegionHelper.get().isChina()) {
            return orderStatus == 41 || orderStatus == 51;
        } else if (RegionHelper.get().isIndonesian()) {
            return orderStatus == 41;
        } else {
            return !TextUtils.isEmpty(deliveryUrl);
        }
    }

    /**
     * True at the first non-null product line whose additions include itemType 3; null or empty
     * items gives false.
     */
    public boolean hasDiscountProduct() {
        if (items == null || items.size() == 0) {
            return false;
        }
        for (MyOrderProductSkuEntity sku : items) {
            if (sku != null && sku.hasDiscountProduct()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the first line's itemType; with no items it counts as 0, so the result rests
     * on reviewableNum > 0 alone.
     */
    public boolean showCommentButton() {
        int itemType = 0;
        if (items != null && items.size() > 0) {
            itemType = items.get(0).itemType;
        }
        return reviewableNum > 0 && itemType != 4;
    }

}

/*
 * Holds the priced order-confirmation data and answers questions about it by walking confirmItems
 * and their additionItems. isSupportGstInvoice checks the region first, then each SKU and its
 * addition items. hasDiscountProduct and hasProtectionServiceProduct hand each SKU to its own
 * check. The trade-in helpers use chooseSupportType to pick between the instant and deferred
 * trade-in details.
 */
package com.rm.store.buy.model.entity;

import com.rm.base.app.helper.RegionHelper;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderDetailEntity {

    public int quantity;

    /**
     * Trade-in choice read by getChooseExchangeEntity and isShowExchangeDiscount: 1 selects the
     * instant details, 2 the deferred details, and any other value selects neither.
     */
    public byte chooseSupportType;
    // 积分抵扣金额
    public float integralAmount;
    // 总优惠金额
    public float totalDiscountAmount;
    // 运费
    public float deliveryFee;
    // 订单总金额
    public float orderTotalAmount;
    // sku总金额
    public float skuTotalAmount;
    // 订单优惠金额
    public float orderDiscountAmount;
    // 消耗积分
    public int integral;
    // 支付方式
    public String balancePayMode = "";
    // 支付渠道
    public String balancePayChannel = "";
    // 兑换抵扣
    public float exchangeDiscountAmount;
    // 用户账号
    public String userAccount = "";
    // 订单预售定金
    public float depositAmount;
    // 是否有预付费权益
    public boolean hasPrepaidOffer;
    // 预付费权益备注
    public String prepaidRemark = "";
    // 是否支持优惠券
    public Boolean isSupportCoupon;
    // 是否支持积分
    public Boolean isSupportIntegral;
    // 是否有银行优惠
    public Boolean hasBankOffer;
    // 预售信息
    public PlaceOrderPresaleEntity depositPresale;
    // 即时兑换信息
    public PlaceOrderExchangeEntity exchangeInstantDetailRsp;
    // 延期兑换信息
    public PlaceOrderExchangeEntity exchangeDeferredDetailRsp;
    // 订单类型
    public int purchaseType;
    // 查看当前订单GST数据
    public PlaceOrderInGstEntity userGstInvoiceDto = new PlaceOrderInGstEntity();
    public float tcsAmount;

    /**
     * Starts as an empty list, but every method below still tolerates a null list and null
     * elements.
     */
    public List<PlaceOrderDetailSkuEntity> confirmItems = new ArrayList<>();

    public float totalTaxRate;


    /**
     * 当前商品是否可以支持 GST
     */
    public boolean isSupportGstInvoice() {
        // GST invoices are only offered in the India region; every other region returns false
        // before any item is examined.
        if (!RegionHelper.get().isIndia()) {
            return false;
        }
        // An empty or null item list counts as unsupported, so at least one SKU is required for a
        // true result.
        if (confirmItems == null || confirmItems.size() == 0) {
            return false;
        }
        for (PlaceOrderDetailSkuEntity skuEntity : confirmItems) {
            // A single null SKU, or one SKU without GST support, makes the whole order
            // unsupported.
            if (skuEntity == null || !skuEntity.isSupportGstInvoice) {
                return false;
            }
            List<PlaceOrderDetailSkuAdditionEntity> addition = skuEntity.additionItems;
            // 无配件的商品跳过配件检查，继续检查后续商品
            if (addition == null || addition.size() == 0) {
                continue;
            }
            for (PlaceOrderDetailSkuAdditionEntity additionItem : addition) {
                if (additionItem == null) {
                    continue;
                }
                // Only addition items of type 1 or 3 must support GST. Other types, such as 4, are
                // ignored here, so a type-4 addition without GST support does not block the
                // invoice.
                boolean isGuard = additionItem.itemType == 1 || additionItem.itemType == 3;
                if (isGuard && !additionItem.isSupportGstInvoice) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasDiscountProduct() {
        if (confirmItems != null && confirmItems.size() != 0) {
            for (PlaceOrderDetailSkuEntity confirmItem : confirmItems) {
                // Stops at the first SKU whose additions include a type-3 item; null SKUs are
                // skipped.
                if (confirmItem != null && confirmItem.hasDiscountProduct()) {
                    return true;
                }
            }

        }
        return false;
    }

    public boolean hasProtectionServiceProduct() {
        if (confirmItems != null && confirmItems.size() != 0) {
            for (PlaceOrderDetailSkuEntity confirmItem : confirmItems) {
                // Stops at the first SKU that is type 4 itself or carries a type-4 addition.
                if (confirmItem != null && confirmItem.hasProtectionServiceProduct()) {
                    return true;
                }
            }

        }
        return false;
    }

    public PlaceOrderExchangeEntity getChooseExchangeEntity() {
        // For example, chooseSupportType 2 returns exchangeDeferredDetailRsp, and 0 returns null
        // even when both details are present.
        if (chooseSupportType == 1) {
            return exchangeInstantDetailRsp;
        } else if (chooseSupportType == 2) {
            return exchangeDeferredDetailRsp;
        }
        return null;
    }

    public boolean isShowExchangeDiscount() {
        // The discount row appears only for the instant trade-in; a deferred choice returns false
        // even when deferred details exist.
        return exchangeInstantDetailRsp != null && chooseSupportType == 1;
    }

    public boolean hasExchange() {
        // True when either trade-in detail was returned, whatever chooseSupportType currently
        // holds.
        return exchangeInstantDetailRsp != null || exchangeDeferredDetailRsp != null;
    }
}

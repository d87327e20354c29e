/*
 * Holds an order's payment details and turns them into one localized line for display, covering
 * installment payments and two named channels.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;

/**
 * @desc 支付信息
 */
public class OrderDetailPaymentRspEntity {

    public String  payChannel = "";

    public String  payMethod = "";

    public boolean isHbFree;

    public int     hbPeriod;

    public float   hbPerAmount;

    public float   hbTotalAmount;

    public float   hbTotalInterestAmount;

    /**
     * An empty payChannel always gives "". When payMethod is "hb" the installment text is built:
     * the isHbFree form passes symbol, per-period amount, period count, symbol and total, and the
     * other form also passes the total interest before the total, so the two format strings take
     * five and seven arguments. Otherwise "alipay" and "wechat" map to their localized names, and
     * any other channel gives "".
     */
    public String getPayChannel() {
        if (TextUtils.isEmpty(payChannel)) {
            return "";
        }
        if (!TextUtils.isEmpty(payMethod) && "hb".equals(payMethod)) {
            if (isHbFree) {
                return String.format(Utils.getApp().getResources().getString(R.string.store_installment_check_info1),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(hbPerAmount),
                        hbPeriod,
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(hbTotalAmount));
            } else {
                return String.format(Utils.getApp().getResources().getString(R.string.store_installment_check_info3),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(hbPerAmount),
                        hbPeriod,
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(hbTotalInterestAmount),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(hbTotalAmount));
            }
        } else if ("alipay".equals(payChannel)) {
            return Utils.getApp().getString(R.string.store_zfb);
        } else if ("wechat".equals(payChannel)) {
            return Utils.getApp().getString(R.string.store_wx_pay);
        }
        return "";
    }
}

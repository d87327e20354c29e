/*
 * Checks a device imei together with a purchase code against the server and shows the protection
 * products that come back. checkImei validates both inputs, encrypts the imei with RmServerAesUtil
 * and asks the data source for the matching ProtectionPurchaseProductEntity. A result with no
 * protection groups goes through onEmpty, which only finishes the refresh; a failure shows the
 * server message.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.buy.contract.ProtectionPurchaseImeiCheckContract;
import com.rm.store.buy.model.data.ProtectionPurchaseImeiCheckDataSource;
import com.rm.store.buy.model.entity.ProtectionPurchaseProductEntity;
import com.rm.store.common.other.RmServerAesUtil;

/**
 * @Description 输入imei p
 */
public class ProtectionPurchaseImeiCheckPresent extends ProtectionPurchaseImeiCheckContract.Present {

    public ProtectionPurchaseImeiCheckPresent(ProtectionPurchaseImeiCheckContract.View view) {
        super(view);
        // checkImei calls this data source directly, so it is set when the presenter is built.
        dataSource = new ProtectionPurchaseImeiCheckDataSource();
    }

    /**
     * 检测并获取保护计划商品信息
     *
     * @param tempImei   imei
     * @param purchaseNo 购买码
     */
    public void checkImei(String tempImei, String purchaseNo) {
        if (this.view == null) {
            return;
        }
        //检查数据
        if (TextUtils.isEmpty(tempImei) || TextUtils.isEmpty(purchaseNo)) {
            // Both the imei and the purchase code are required; if either is empty the check ends
            // with a generic error and no request.
            this.view.showError("unknown error ");
            return;
        }
        //imei加密
        String imei = RmServerAesUtil.encrypt("YOUR_AES_KEY", "YOUR_AES_IV", tempImei);
        /**
         * 检测并获取保护计划商品信息
         */
        dataSource.loadProtectionProduct(imei, purchaseNo, new StoreCommonCallback<ProtectionPurchaseProductEntity>() {
            @Override
            public void onSuccess(ProtectionPurchaseProductEntity data) {
                if (view == null) {
                    return;
                }
                // A null entity, or one with no protection groups, counts as empty and goes to
                // this callback's own onEmpty, so showProtectionProduct never receives a product
                // without groups.
                if (data == null
                        || data.protectionGroups == null
                        || data.protectionGroups.size() == 0) {
                    this.onEmpty();
                    return;
                }
                //隐藏加载弹窗
                view.hideLoading();
                //显示保护计划商品信息
                view.showProtectionProduct(data);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    // The empty case only ends the refresh state; no product is shown.
                    view.finishRefresh();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }
}

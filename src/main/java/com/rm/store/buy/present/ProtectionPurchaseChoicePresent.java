/*
 * Turns the user's chosen protection plans for one device into a protection-purchase order and
 * submits it. submitProtectionOrder checks the view first, then login, then the product and
 * selection data. It builds a DetailsOrderPostEntity with one sku line per selected plan and hands
 * it to the data source created in the constructor. On success the view is sent on to place the
 * order with the first plan's sku id and the order's purchase type; on failure the server message
 * is shown.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProtectionPurchaseChoiceContract;
import com.rm.store.buy.model.data.ProtectionPurchaseChoiceDataSource;
import com.rm.store.buy.model.entity.DetailsOrderPostEntity;
import com.rm.store.buy.model.entity.DetailsOrderPostSkuEntity;
import com.rm.store.buy.model.entity.ProtectionPurchaseProductEntity;
import com.rm.store.buy.model.entity.SkuProtectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择保护计划P层
 */
public class ProtectionPurchaseChoicePresent extends ProtectionPurchaseChoiceContract.Present {
    public ProtectionPurchaseChoicePresent(ProtectionPurchaseChoiceContract.View view) {
        super(view);
        // submitProtectionOrder calls this data source directly, so it must be set before any
        // submit.
        dataSource = new ProtectionPurchaseChoiceDataSource();
    }

    /**
     * 保护计划提交
     *
     * @param protectionPurchaseGroupEntity 保护计划
     * @param selectProtectionEntities      选择的保护计划
     */
    public void submitProtectionOrder(ProtectionPurchaseProductEntity protectionPurchaseGroupEntity, List<SkuProtectionEntity> selectProtectionEntities) {
        // With no view attached, nothing is checked or sent.
        if (view == null) {
            return;
        }
        //用户是否登陆
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            // When the user is not logged in, the view opens login and no order is built, so the
            // caller has to submit again after login.
            view.openLogin();
            return;
        }
        //检查数据
        if (protectionPurchaseGroupEntity == null
                || protectionPurchaseGroupEntity.protectionGroups == null
                || protectionPurchaseGroupEntity.protectionGroups.size() == 0
                || TextUtils.isEmpty(protectionPurchaseGroupEntity.imei)
                || selectProtectionEntities == null
                || selectProtectionEntities.size() == 0) {
            // Any missing piece (no product, no protection groups, empty imei, no selection) ends
            // here with a generic error before any request; protectionGroups are only checked,
            // never read later.
            view.showError("unknown error ");
            return;
        }
        // Only the first selected plan's sku id is kept. It is reported back through
        // startPlaceOrder after success.
        String protectionSkuId = selectProtectionEntities.get(0).protectionSkuId;
        DetailsOrderPostEntity detailsOrderPostEntity = new DetailsOrderPostEntity();
        //购买保护计划类型
        detailsOrderPostEntity.purchaseType = 14;
        detailsOrderPostEntity.imei = protectionPurchaseGroupEntity.imei;
        detailsOrderPostEntity.skuList = new ArrayList<>();
        // Each selected plan becomes its own sku line with its current price and count fixed at 1,
        // so two selected plans give a skuList of two entries with count 1 each.
        for (SkuProtectionEntity protectionEntity : selectProtectionEntities) {
            DetailsOrderPostSkuEntity postSkuEntity = new DetailsOrderPostSkuEntity();
            postSkuEntity.skuId = protectionEntity.protectionSkuId;
            postSkuEntity.price = protectionEntity.nowPrice;
            postSkuEntity.protectionNo = protectionEntity.protectionNo;
            postSkuEntity.count = 1;
            detailsOrderPostEntity.skuList.add(postSkuEntity);
        }
        // Loading is shown only after every check passes, so none of the early returns above
        // leaves a spinner showing.
        view.showLoading();
        dataSource.submitProtectionChoice(detailsOrderPostEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity entity) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // purchaseType is read back from the posted entity, so a change to the value set
                // above also changes what startPlaceOrder receives.
                view.startPlaceOrder(protectionSkuId, detailsOrderPostEntity.purchaseType);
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

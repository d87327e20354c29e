/*
 * Presenter for the device condition questionnaire in the trade-in flow that builds four fixed
 * questions, each a type key paired with a localized text. It later reads the user's answers from
 * question views keyed by those same types. The answers, the chosen product and SKU ids and the
 * earlier pin code and IMEI travel to the server in one confirm entity. The reply is parsed into
 * exchange detail with instant and deferred parts. The types array appears in both methods, so the
 * two copies must keep the same keys for answers to be found.
 */
package com.rm.store.buy.present;

import android.content.Context;
import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.store.R;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductExchangeEvaluationContract;
import com.rm.store.buy.model.data.ProductExchangeEvaluationDataSource;
import com.rm.store.buy.model.entity.ProductExchangeDetailEntity;
import com.rm.store.buy.model.entity.ProductExchangeEvaluationQuestionEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmQuestionEntity;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.view.widget.ProductExchangeEvaluationQuestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：手机设备评估
 */
public class ProductExchangeEvaluationPresent extends ProductExchangeEvaluationContract.Present {

    public ProductExchangeEvaluationPresent(ProductExchangeEvaluationContract.View mView) {
        super(mView);
    }

    @Override
    protected void initDataSource() {
        super.initDataSource();
        dataSource = new ProductExchangeEvaluationDataSource();
    }

    /**
     * 加载评估问题
     */
    public void loadEvaluationQuestions(Context context) {
        if (view == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // types and questions are paired by index, so both arrays must keep the same length and
        // order.
        String[] types = new String[]{"allianceMobileSwitchOn",
                "allianceFunctionalCondition",
                "allianceBodyCondition",
                "allianceScreenCondition"};
        String[] questions = new String[]{
                context.getString(R.string.store_exchange_question_mobile_switch_on),
                context.getString(R.string.store_exchange_question_functional_condition),
                context.getString(R.string.store_exchange_question_body_condition),
                context.getString(R.string.store_exchange_question_screen_condition)};
        ArrayList<ProductExchangeEvaluationQuestionEntity> productExchangeEvaluationQuestionEntities = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            ProductExchangeEvaluationQuestionEntity productExchangeEvaluationQuestionEntity = new ProductExchangeEvaluationQuestionEntity();
            productExchangeEvaluationQuestionEntity.type = types[i];
            productExchangeEvaluationQuestionEntity.question = questions[i];
            productExchangeEvaluationQuestionEntities.add(productExchangeEvaluationQuestionEntity);
        }
        // The list is built locally with no request, so the view receives it at once.
        view.showEvaluationQuestions(productExchangeEvaluationQuestionEntities);
    }

    public void submitEvaluation(SkuEntity targetExchangeSku,
                                 ProductPostExchangeConfirmEntity productPostExchangeConfirmEntity,
                                 HashMap<String, ProductExchangeEvaluationQuestionView> questionViewHashMap) {
        if (view == null) {
            return;
        }
        // 评估问题检测
        if (questionViewHashMap == null
                || questionViewHashMap.size() == 0
                || productPostExchangeConfirmEntity == null) {
            view.showEvaluationError("unknown error ");
            return;
        }
        // Requires a non-null targetExchangeSku; its product and SKU ids are written into the
        // confirm entity, which changes the caller's object.
        productPostExchangeConfirmEntity.productId = targetExchangeSku.productId;
        productPostExchangeConfirmEntity.skuId = targetExchangeSku.skuId;
        // 评估问题构建
        String[] types = new String[]{"allianceMobileSwitchOn",
                "allianceFunctionalCondition",
                "allianceBodyCondition",
                "allianceScreenCondition"};
        ArrayList<ProductPostExchangeConfirmQuestionEntity> confirmQuestionEntities = new ArrayList<>();
        // The new list is attached before it is filled, replacing any earlier questionList on the
        // entity.
        productPostExchangeConfirmEntity.questionList = confirmQuestionEntities;
        for (int i = 0; i < types.length; i++) {
            // Types with no view in the map are left out, so the list can hold fewer than four
            // answers.
            ProductExchangeEvaluationQuestionView productExchangeEvaluationQuestionView = questionViewHashMap.get(types[i]);
            if (productExchangeEvaluationQuestionView == null) {
                continue;
            }
            ProductPostExchangeConfirmQuestionEntity item = new ProductPostExchangeConfirmQuestionEntity();
            item.text = types[i];
            // An answer is true only when the view's choice type is 1; any other value sends
            // false.
            item.value = productExchangeEvaluationQuestionView.getChoiceType() == 1;
            confirmQuestionEntities.add(item);
        }
        view.showEvaluationLoading();
        // 提交评估
        dataSource.submitExchangeEvaluation(productPostExchangeConfirmEntity,
                new StoreCommonCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null && !TextUtils.isEmpty(result.getStringData())) {
                            ProductExchangeDetailEntity productExchangeDetailEntity = JsonConvert.fromJson(result.getStringData(), ProductExchangeDetailEntity.class);
                            // onEmpty is used when parsing yields nothing or when both the instant
                            // and deferred parts are missing; one present part is enough to
                            // continue.
                            if (productExchangeDetailEntity == null
                                    || productExchangeDetailEntity.exchangeInstantDetailRsp == null
                                            && productExchangeDetailEntity.exchangeDeferredDetailRsp == null) {
                                onEmpty();
                            } else {
                                // The pin code and IMEI from the confirm entity are copied onto
                                // each present part, so they travel with the detail to the view.
                                if (productExchangeDetailEntity.exchangeInstantDetailRsp != null) {
                                    productExchangeDetailEntity.exchangeInstantDetailRsp.pinCode = productPostExchangeConfirmEntity.pinCode;
                                    productExchangeDetailEntity.exchangeInstantDetailRsp.imei = productPostExchangeConfirmEntity.imei;
                                }
                                if (productExchangeDetailEntity.exchangeDeferredDetailRsp != null) {
                                    productExchangeDetailEntity.exchangeDeferredDetailRsp.pinCode = productPostExchangeConfirmEntity.pinCode;
                                    productExchangeDetailEntity.exchangeDeferredDetailRsp.imei = productPostExchangeConfirmEntity.imei;
                                }
                                view.hideEvaluationLoading();
                                view.showExchangeDetail(productExchangeDetailEntity);
                            }
                        } else {
                            onEmpty();
                        }
                    }

                    @Override
                    public void onEmpty() {
                        super.onEmpty();
                        if (view != null) {
                            // Both a null reply and an unusable detail end here with the generic
                            // evaluation error.
                            view.showEvaluationError("unknown error ");
                        }
                    }

                    @Override
                    public void onFailCode(String message, int errorCode) {
                        super.onFailCode(message, errorCode);
                        if (view == null) {
                            return;
                        }
                        // Error code 100045 goes to showSubmitError and every other code to
                        // showEvaluationError, each with the server message.
                        if (errorCode == 100045) {
                            view.showSubmitError(message);
                        } else {
                            view.showEvaluationError(message);
                        }

                    }
                });
    }
}

/*
 * MVP contract for the exchange evaluation step. The view shows a list of evaluation questions,
 * loading and error states, a submit error and the resulting exchange detail. The data source
 * sends a ProductPostExchangeConfirmEntity and answers with a raw StoreResponseEntity through
 * StoreCommonCallback.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ProductExchangeDetailEntity;
import com.rm.store.buy.model.entity.ProductExchangeEvaluationQuestionEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;

import java.util.ArrayList;

/**
 * 换货评估的contract
 */
public interface ProductExchangeEvaluationContract {

    /**
     * showSubmitError receives a plain String message and is separate from showEvaluationError;
     * showExchangeDetail hands over a ProductExchangeDetailEntity.
     */
    interface View extends BaseView {

        /**
         * 展示评估问题
         *
         * @param questions
         */
        void showEvaluationQuestions(ArrayList<ProductExchangeEvaluationQuestionEntity> questions);

        /**
         * 展示评估错误
         *
         * @param errorMessage
         */
        void showEvaluationError(String errorMessage);

        /**
         * 展示评估加载
         */
        void showEvaluationLoading();

        /**
         * 隐藏评估加载
         */
        void hideEvaluationLoading();

        /**
         * 提交错误
         *
         * @param skuStockOrderCheckErrorEntity errorEntity
         */
        void showSubmitError(String skuStockOrderCheckErrorEntity);

        /**
         * 展示换货详情
         *
         * @param productExchangeDetailEntity
         */
        void showExchangeDetail(ProductExchangeDetailEntity productExchangeDetailEntity);


    }

    /**
     * Declares a single request, the evaluation submit.
     */
    interface DataSource extends BaseDataSource {

        /**
         * 提交评估
         *
         * @param exchangeConfirmParams
         * @param submitExchangeEvaluationCallback
         */
        void submitExchangeEvaluation(ProductPostExchangeConfirmEntity exchangeConfirmParams, StoreCommonCallback<StoreResponseEntity> submitExchangeEvaluationCallback);


    }

    abstract class Present extends BasePresent<ProductExchangeEvaluationContract.View, ProductExchangeEvaluationContract.DataSource> {

        /**
         * Passes the view to BasePresent; the data source is typed by the generic parameter.
         */
        public Present(ProductExchangeEvaluationContract.View v) {
            super(v);
        }

    }
}

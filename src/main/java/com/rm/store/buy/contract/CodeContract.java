/*
 * Defines the MVP pieces for phone verification of an order. The data source sends a code to a
 * phone number and checks an entered code, both keyed by order number and answered with a raw
 * StoreResponseEntity through StoreCommonCallback. The view toggles the sending state, button text
 * and verify button and reports results, and the abstract presenter ties the view to the data
 * source.
 */
package com.rm.store.buy.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;

/**
 * 手机号码验证码的contract
 */
public interface CodeContract {

    interface DataSource extends BaseDataSource {

        /**
         * 检查校验码
         *
         * @param orderNo
         * @param verifyCode
         * @param callback
         */
        void checkVerifyCode(String orderNo, String verifyCode, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 发送验证码
         *
         * @param orderNo
         * @param phoneNumber
         * @param callback
         */
        void sendVerifyCode(String orderNo, String phoneNumber, StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * showResult carries a success flag with its message, while showError takes only an error
     * string.
     */
    interface View extends BaseView {

        /**
         * 展示发送状态
         */
        void showSendingState();

        /**
         * 隐藏发送状态
         */
        void hideSendingState();

        /**
         * 展示按钮文字
         *
         * @param buttonText
         */
        void showButtonText(String buttonText);

        /**
         * 设置验证按钮是否可用
         *
         * @param enabled
         */
        void setVerifyEnabled(boolean enabled);

        /**
         * 展示结果
         *
         * @param isSuccess
         * @param message
         */
        void showResult(boolean isSuccess, String message);

        /**
         * 展示错误
         *
         * @param errorString
         */
        void showError(String errorString);
    }

    abstract class Present extends BasePresent<CodeContract.View, CodeContract.DataSource> {

        /**
         * Only the view is passed to BasePresent; the data source type comes from the generic
         * parameter.
         */
        public Present(CodeContract.View v) {
            super(v);
        }
    }
}

/*
 * Checks a typed code with the server and turns the reply into view calls. While the user types,
 * onInputChanged updates the count and the use button. submitCode clears the input and posts the
 * code with its spaces removed. The reply goes through requestCheck, which opens either a product
 * list or a single product, and request errors go to onRequestError. Each entry point and callback
 * returns early when view is null, so replies that arrive after the view has gone do nothing.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.user.contract.RPassUseContract;

import java.util.HashMap;

/**
 * 使用RMPass Present
 * <p>
 */
public class RPassUsePresent extends RPassUseContract.Present {

    public RPassUsePresent(RPassUseContract.View view) {
        super(view);
    }


    /**
     * A code made only of spaces counts as empty. For "   " the replace gives "", so the count
     * shows 0 and the use button is disabled. Any other text shows a count of 1.
     */
    public void onInputChanged(String code) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.replace(" ",""))) {
            view.showRPassCount(0);
            view.setUseEnabled(false);
            return;
        }
        view.showRPassCount(1);
        view.setUseEnabled(true);

    }

    public void submitCode(String code) {
        if (view == null) {
            return;
        }
        // This is the same blank test as onInputChanged, so a code of only spaces never reaches
        // the network.
        if (TextUtils.isEmpty(code)|| TextUtils.isEmpty(code.replace(" ",""))) {
            view.showUseResult(true,"unknown error ");
            return;
        }
        // The input is cleared before the request starts, so the box is empty whatever the result
        // turns out to be.
        view.clearRPassInput();

        HashMap<String, String> param = new HashMap<>();
        // All spaces are removed before sending: "AB 12 C" is sent as "AB12C".
        param.put("realmeCode", code.replace(" ",""));
        String url = RmStoreNetworkManager.getInstance().getApiUrl("v2/coupon/realmeCode/check");
        // The raw reply string goes to requestCheck, and errors from the request stream go to
        // onRequestError.
        NetworkManager.getInstance().postJson(url, JsonConvert.toJson(param))
                .subscribe(s -> requestCheck(s), e -> onRequestError(e));
    }

    /**
     * 校验RPass码
     *
     * @param s 返回
     * @throws Exception 异常
     */
    private void requestCheck(String s) throws Exception {
        StoreDataDealUtil.handleResponse(s, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                // The data part is parsed as a JSON object. When there is nothing to parse, the
                // response message is shown instead.
                JSONObject jsonObject = JSONObject.parseObject(storeResponseEntity.getStringData());
                if (jsonObject == null) {
                    view.showUseResult(true,storeResponseEntity.msg);
                    return;
                }
                String realmeCode = jsonObject.getString("realmeCode");
                String matchProductId = jsonObject.getString("matchProductId");
                boolean isMultipleSpu = jsonObject.getBooleanValue("isMultipleSpu");

                // Both fields must be present, even for the multiple-SPU path, which only passes
                // realmeCode on.
                if (TextUtils.isEmpty(realmeCode) || TextUtils.isEmpty(matchProductId)) {
                    view.showUseResult(true,storeResponseEntity.msg);
                    return;
                }
                // onRPassUsed runs before the multiple-SPU branch, so both the openMatchedProducts and
                // openMatchedProduct paths get it.
                view.onRPassUsed();
                if (isMultipleSpu) {
                    view.openMatchedProducts(realmeCode);
                    return;
                }

                view.openMatchedProduct(matchProductId,realmeCode);

            }

            @Override
            public void onFailCode(String msg, int code) {
                super.onFailCode(msg, code);
                if (view == null) {
                    return;
                }
                // The first argument is true only when the failure code is 0.
                view.showUseResult(code == 0,msg);
            }

            @Override
            public void onFailMessage(String message) {


            }


        });


    }

    private void onRequestError(Throwable e) throws Exception {
        if (view != null) {
            // The throwable's message is shown as it is, and it may be null.
            view.showUseResult(true,e.getMessage());
        }
    }
}

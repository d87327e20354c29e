/*
 * Presenter for the device trade-in check that verifies a pin code with the server and then sends
 * the pin code with an encrypted IMEI to fetch the devices that can be traded, grouped by brand
 * for the view. Both requests first check lengths locally, at least 6 characters for the pin code
 * and 15 for the IMEI, and report a failed check through the same view methods the server paths
 * use. buildConfirmEntity copies the chosen device and the entered codes into a post entity for
 * the next step.
 */
package com.rm.store.buy.present;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.ProductExchangeDeviceContract;
import com.rm.store.buy.model.data.ProductExchangeDeviceDataSource;
import com.rm.store.buy.model.entity.ProductExchangeBrandEntity;
import com.rm.store.buy.model.entity.ProductExchangeSkuEntity;
import com.rm.store.buy.model.entity.ProductPostExchangeConfirmEntity;
import com.rm.store.common.other.RmServerAesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：设备估价的 P 层
 */
public class ProductExchangeDevicePresent extends ProductExchangeDeviceContract.Present {

    public ProductExchangeDevicePresent(ProductExchangeDeviceContract.View mView) {
        super(mView);
    }

    @Override
    protected void initDataSource() {
        super.initDataSource();
        dataSource = new ProductExchangeDeviceDataSource();
    }

    public void verifyPinCode(String pinCode) {
        if (view == null) {
            return;
        }
        // A null, empty or shorter-than-6 pin code fails locally with a resource message; for
        // example "12345" never reaches the server.
        if (TextUtils.isEmpty(pinCode) || pinCode.length() < 6) {
            view.hideDeviceLoading();
            view.showDeviceResult(false, Utils.getApp().getString(R.string.store_error_pin_code_unavlid));
            return;
        }
        view.showDeviceLoading();
        // The brand request serves only as a check here: on success the reply is ignored and the
        // view just gets a true result with an empty message.
        dataSource.loadExchangeBrands(pinCode, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                view.hideDeviceLoading();
                view.showDeviceResult(true, "");
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.hideDeviceLoading();
                    view.showDeviceResult(false, message);
                }
            }
        });
    }

    public void loadExchangeBrands(String pinCode, String imei) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(pinCode) || pinCode.length() < 6) {
            view.hideDeviceLoading();
            view.showDeviceResult(false, Utils.getApp().getString(R.string.store_error_pin_code_unavlid));
            return;
        }
        // The IMEI must have at least 15 characters; longer values pass, since only a lower bound
        // is checked.
        if (TextUtils.isEmpty(imei) || imei.length() < 15) {
            view.hideDeviceLoading();
            view.showDeviceResult(false, Utils.getApp().getString(R.string.store_error_imei_unavlid));
            return;
        }
        // imei 加密
        String encryptedImei = RmServerAesUtil.encrypt(
                "AES_KEY_PLACEHOLDER",
                "AES_IV_PLACEHOLDER",
                imei);

        view.showDeviceLoading();
        // The encrypted IMEI is sent, not the raw one; the imei later passed to the view comes
        // from the reply.
        dataSource.submitExchangeDevice(pinCode, encryptedImei, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                if (view == null) {
                    return;
                }
                if (result != null && !TextUtils.isEmpty(result.getStringData())) {
                    // The data is read as an object with an imei string and an
                    // exchangeDeviceInfoList array, and the array is parsed into SKU entities.
                    JSONObject jsonObject = JSONObject.parseObject(result.getStringData());
                    String imei = jsonObject.getString("imei");
                    String exchangeSKuListStr = jsonObject.getString("exchangeDeviceInfoList");
                    List<ProductExchangeSkuEntity> productExchangeSkuEntities = JsonConvert.fromJsonArray(exchangeSKuListStr, ProductExchangeSkuEntity.class);
                    // The map finds a brand's entry by name while the list keeps brands in order
                    // of first appearance: for SKUs of brands A, B, A the list holds A with two
                    // SKUs, then B with one.
                    HashMap<String, ProductExchangeBrandEntity> productExchangeBrandEntityHashMap = new HashMap<>();
                    ArrayList<ProductExchangeBrandEntity> productExchangeBrandEntities = new ArrayList<>();
                    for (ProductExchangeSkuEntity item : productExchangeSkuEntities) {
                        // SKUs that are null or have no brand name are left out of every group.
                        if (item != null && !TextUtils.isEmpty(item.brandName)) {
                            ProductExchangeBrandEntity brandEntity = null;
                            if (productExchangeBrandEntityHashMap.containsKey(item.brandName)) {
                                brandEntity = productExchangeBrandEntityHashMap.get(item.brandName);
                            }
                            if (brandEntity == null) {
                                brandEntity = new ProductExchangeBrandEntity();
                                brandEntity.brandName = item.brandName;
                                productExchangeBrandEntityHashMap.put(item.brandName, brandEntity);
                                productExchangeBrandEntities.add(brandEntity);
                            }
                            brandEntity.skuEntities.add(item);
                        }
                    }
                    view.hideDeviceLoading();
                    view.showDeviceBrands(true, "", productExchangeBrandEntities, imei);
                } else {
                    onEmpty();
                }
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.hideDeviceLoading();
                    view.showDeviceBrands(false, "unknown error ", null, "");
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.hideDeviceLoading();
                    view.showDeviceBrands(false, message, null, "");
                }
            }
        });
    }

    public ProductPostExchangeConfirmEntity buildConfirmEntity(String pinCode, String imei, ProductExchangeSkuEntity
            targetExchangeSku) {
        // Returns null when any input is missing; the imei is stored exactly as passed in, with no
        // encryption in this step.
        if (TextUtils.isEmpty(pinCode) || TextUtils.isEmpty(imei) || targetExchangeSku == null) {
            return null;
        }
        ProductPostExchangeConfirmEntity productPostExchangeConfirmEntity = new ProductPostExchangeConfirmEntity();
        productPostExchangeConfirmEntity.imei = imei;
        productPostExchangeConfirmEntity.pinCode = pinCode;
        productPostExchangeConfirmEntity.deviceId = targetExchangeSku.deviceId;
        productPostExchangeConfirmEntity.deviceName = targetExchangeSku.deviceName;
        return productPostExchangeConfirmEntity;
    }
}

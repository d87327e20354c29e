/*
 * Backs the deposit checkout screen: it loads the deposit order detail and, outside China, the
 * delivery services, shows the first saved address, enables payment once an address and, where
 * needed, a delivery service are chosen, updates the address email and submits the order.
 * RegionHelper decides both the shape of the address response and whether a delivery service is
 * required. placeOrder caches the address's pin code and area in SPUtils before sending.
 * handleActivityResult passes addresses returned from other screens to the same showAddress call
 * that loadDefaultAddress uses.
 */
package com.rm.store.buy.present;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.SPUtils;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.contract.DepositPlaceOrderContract;
import com.rm.store.buy.model.data.DepositPlaceOrderDataSource;
import com.rm.store.buy.model.entity.DepositPlaceOrderDetailEntity;
import com.rm.store.buy.model.entity.PlaceOrderAddPostEntity;
import com.rm.store.buy.model.entity.PlaceOrderDeliveryServiceEntity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.user.model.entity.AddressEntity;

import java.util.List;

public class DepositPlaceOrderPresent extends DepositPlaceOrderContract.Present {

    public DepositPlaceOrderPresent(DepositPlaceOrderContract.View view) {
        super(view);
    }

    @Override
    protected void init() {
        super.init();
        dataSource = new DepositPlaceOrderDataSource();
    }

    public void loadOrderDetail() {
        if (view == null) {
            return;
        }
        dataSource.loadDepositDetail(new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    view.showError("unknown error ");
                    return;
                }
                // The payload is parsed twice: once as a raw JSONObject to pull the wmsConfigs
                // array, used only outside China, and once as a whole into
                // DepositPlaceOrderDetailEntity. Progress is hidden only after both are shown.
                JSONObject jsonObject = JSONObject.parseObject(data.getStringData());
                if (!RegionHelper.get().isChina()) {
                    List<PlaceOrderDeliveryServiceEntity> serviceList = JsonConvert.fromJsonArray(jsonObject.getString("wmsConfigs"),
                            PlaceOrderDeliveryServiceEntity.class);
                    view.showDeliveryServices(serviceList);
                }
                DepositPlaceOrderDetailEntity orderDetailEntity = JsonConvert.fromJson(data.getStringData(), DepositPlaceOrderDetailEntity.class);
                view.showDepositDetail(orderDetailEntity);
                view.hideProgress();
            }

            @Override
            public void onFailMessage(String failMsg) {
                if (view != null) {
                    view.showError(failMsg);
                }
            }
        });
    }

    public void loadDefaultAddress() {
        if (view == null) {
            return;
        }
        dataSource.loadAddresses(new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                List<AddressEntity> addressList;
                // In Indonesia and China the list arrives inside a paged object whose records
                // field holds the JSON array as a string; elsewhere the payload is the array
                // itself.
                if (RegionHelper.get().isIndonesian() || RegionHelper.get().isChina()) {
                    StoreListDataEntity listData = JsonConvert.fromJson(data.getStringData(), StoreListDataEntity.class);
                    String recodeList = listData.records;
                    addressList = JsonConvert.fromJsonArray(recodeList, AddressEntity.class);
                } else {
                    addressList = JsonConvert.fromJsonArray(data.getStringData(), AddressEntity.class);
                }
                // Only the first address is used. An empty list and a failed request both lead to
                // setSubmitEnabled(true), the same call handleActivityResult makes when no address
                // comes back.
                if (addressList == null || addressList.size() == 0) {
                    view.setSubmitEnabled(true);
                    return;
                }
                view.setSubmitEnabled(false);
                view.showAddress(addressList.get(0));
            }

            @Override
            public void onFailMessage(String failMsg) {
                if (view != null) {
                    view.setSubmitEnabled(true);
                }
            }
        });
    }

    public void validateAddress(AddressEntity addressEntity, PlaceOrderDeliveryServiceEntity serviceEntity) {
        if (view == null) {
            return;
        }
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            // 没有地址信息
            view.setPayEnabled(false);
            return;
        }
        // China needs only an address; every other region also needs a chosen delivery service
        // before payment is enabled.
        if (!RegionHelper.get().isChina() && serviceEntity == null) {
            // 没有配送方式
            view.setPayEnabled(false);
            return;
        }
        view.setPayEnabled(true);
    }

    public void updateEmail(AddressEntity addressEntity, String email) {
        if (view == null) {
            return;
        }
        if (addressEntity == null) {
            return;
        }
        view.showProgress();
        // email must not be null, since it is trimmed. The trimmed email goes into the caller's
        // own entity, and a JSON round trip then makes a separate copy, so clearing fullName and
        // phoneNumber for the request leaves the caller's entity intact.
        addressEntity.email = email.trim();
        AddressEntity updateEntity = JsonConvert.fromJson(JsonConvert.toJson(addressEntity), AddressEntity.class);
        updateEntity.fullName = null;
        updateEntity.phoneNumber = null;
        dataSource.updateAddress(updateEntity, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                view.showSubmitResult(true, "");
            }

            @Override
            public void onFailMessage(String failMsg) {
                if (view == null) {
                    return;
                }
                view.showSubmitResult(false, failMsg);
            }
        });
    }

    public void placeOrder(AddressEntity addressEntity, PlaceOrderDeliveryServiceEntity serviceEntity) {
        if (view == null) {
            return;
        }
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            // 没有地址信息
            view.showError("unknown error ");
            return;
        }
        if (!RegionHelper.get().isChina() && serviceEntity == null) {
            // 没有配送方式
            view.showError("unknown error ");
            return;
        }
        // The pin code and area are cached before the request is sent, so they are kept even if
        // the order fails.
        saveLastArea(addressEntity.pinCode, addressEntity.getArea());
        PlaceOrderAddPostEntity postEntity = new PlaceOrderAddPostEntity();
        postEntity.appVersion = RmStoreCommonUtils.getVersion();
        postEntity.utmCode = RmStoreCommonUtils.currencyCode;
        postEntity.utmSource = RmStoreCommonUtils.countryCode;
        postEntity.utmPid = RmStoreCommonUtils.languageCode;
        postEntity.addressId = addressEntity.id;
        // Payment mode is always PREPAID. wmsId stays unset without a service, which passes the
        // earlier check only in China.
        postEntity.payMode = "PREPAID";
        if (serviceEntity != null) {
            postEntity.wmsId = serviceEntity.id;
        }
        view.showProgress();
        dataSource.submitDepositOrder(postEntity, new StoreCommonCallback<StoreResponseEntity>() {

            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null) {
                    view.showError("unknown error ");
                    return;
                }
                if (TextUtils.isEmpty(data.getStringData())) {
                    view.showError("unknown error ");
                    return;
                }
                // A reply can carry a payload and still be unsuccessful, in which case the
                // server's msg is shown. On success, orderNo, payUrl and resultUrl from the
                // payload go to showPriceInfo.
                if (data.isSuccess()) {
                    view.hideProgress();
                    JSONObject jsonObject = JSONObject.parseObject(data.getStringData());
                    String orderId = jsonObject.getString("orderNo");
                    view.showPriceInfo(orderId, jsonObject.getString("payUrl"), jsonObject.getString("resultUrl"));
                } else {
                    view.showError(data.msg);
                }
            }

            @Override
            public void onFailMessage(String failMsg) {
                if (view == null) {
                    return;
                }
                view.showError(failMsg);
            }
        });
    }

    public void saveLastArea(String pinCode, String area) {
        // Both values are required; if either is empty nothing is written, so the pair cached
        // earlier stays as it was.
        if (TextUtils.isEmpty(pinCode) || TextUtils.isEmpty(area)) {
            return;
        }
        // 缓存城市和大区的信息
        SPUtils.getInstance().put("pincode_last", pinCode);
        SPUtils.getInstance().put("area_last", area);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // resultCode -1 is Activity.RESULT_OK. For request 1105 the address is applied only when
        // the address_change_success extra is true; request 1106 applies whatever address comes
        // back. In both cases a null address leads to setSubmitEnabled(true).
        if (requestCode == 1105 && resultCode == -1) {
            boolean isChanged = data.getBooleanExtra("address_change_success", false);
            if (isChanged) {
                AddressEntity addressEntity = data.getParcelableExtra("address");
                if (addressEntity == null) {
                    // 没有地址信息
                    view.setSubmitEnabled(true);
                } else {
                    view.setSubmitEnabled(false);
                    view.showAddress(addressEntity);
                }
            }
        } else if (requestCode == 1106 && resultCode == -1) {
            AddressEntity addressEntity = data.getParcelableExtra("address");
            if (addressEntity == null) {
                // 没有地址信息
                view.setSubmitEnabled(true);
            } else {
                view.setSubmitEnabled(false);
                view.showAddress(addressEntity);
            }
        }
    }
}

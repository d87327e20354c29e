/*
 * Presenter for a separate address form that picks province and city from downloaded region lists
 * instead of a pin code lookup. checkBdFormValid toggles the save button, loadRegionData fetches a
 * region list through NetworkManager and hands it to the view, and submitBdAddress validates the
 * fields and saves through AddAddressDataSource.saveAddressForm. The region ids are not passed as
 * arguments: submitBdAddress reads them from oldAddress, so the caller must fill those ids in
 * before submitting.
 */
package com.rm.store.user.present;

import android.text.TextUtils;
import android.util.Log;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.base.util.RegexUtils;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.user.contract.BDAddAddressContract;
import com.rm.store.user.model.data.AddAddressDataSource;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.ProvinceCityEntity;

import java.util.HashMap;
import java.util.List;

public class BDAddAddressPresent extends BDAddAddressContract.Present {

    /**
     * dataSource is assigned directly in the constructor rather than in a createDataSource
     * override.
     */
    public BDAddAddressPresent(BDAddAddressContract.View view) {
        super(view);
        dataSource = new AddAddressDataSource();
    }

    /**
     * Same single-byte pattern as the pin code form; here it is applied only to email.
     */
    private final String singleByteRegex = "[\\x00-\\xff]+";

    /**
     * Unlike the pin code form, all five fields are required. Any null disables the button. After
     * trimming, the name must be 2 to 50 characters, phone, province id and address must be
     * non-empty, and email must be non-empty and accepted by RegexUtils.isEmail. Example: the name
     * "Al" passes the length check at exactly 2.
     */
    @Override
    public void checkBdFormValid(String fullName, String phoneNumber, String provinceId,  String address, String email) {
        if (view == null) {
            return;
        }
        if (fullName == null || phoneNumber == null || provinceId == null || address == null || email == null) {
            view.setSaveButtonEnabled(false);
            return;
        }
        fullName = fullName.trim();
        phoneNumber = phoneNumber.trim();
        provinceId = provinceId.trim();
        address = address.trim();
        email = email.trim();
        boolean valid = !TextUtils.isEmpty(fullName) && (fullName.length() >= 2 && fullName.length() <= 50)
             && !TextUtils.isEmpty(phoneNumber)
             && !TextUtils.isEmpty(provinceId)
             && !TextUtils.isEmpty(address)
             && !TextUtils.isEmpty(email) && RegexUtils.isEmail(email)
            ;
        if (valid) {
            view.setSaveButtonEnabled(true);
        } else {
            view.setSaveButtonEnabled(false);
        }
    }


    /**
     * rgCode is formatted into the requested file name, so 3 yields region3.js; success and error
     * go to the two handlers below.
     */
    @Override
    public void loadRegionData(int rgCode) {
        NetworkManager.getInstance()
                .getString(String.format("https://r1.store.example/region/bd/region%1s.js", rgCode))
                .subscribe(result -> BDAddAddressPresent.this.onRegionDataLoaded(rgCode, result), error -> BDAddAddressPresent.this.onRegionDataError(error));
    }

    /**
     * An empty body is reported as an error. Otherwise the JSON array is parsed and handed to the
     * view together with the rgCode it was requested with.
     */
    private void onRegionDataLoaded(int rgCode, String result) throws Exception {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            view.showError("unknown error ");
            return;
        }
        view.hideLoading();
        List<ProvinceCityEntity> list = JsonConvert.fromJsonArray(result, ProvinceCityEntity.class);
        view.showProvinceCities(rgCode, list);
    }

    /**
     * Logs the message and, when view is non-null, shows it as the error text.
     */
    private void onRegionDataError(Throwable error) throws Exception {
        Log.e("BDAddAddressPresent", "getDataError: " + error.getMessage());
        if (view != null) {
            view.showError(error.getMessage());
        }
    }

    /**
     * 提交bd地址数据
     */
    @Override
    public void submitBdAddress(String fullName, String phoneNumber, String postCode, AddressEntity oldAddress, String address1, String email, boolean isDefault) {
        if (view == null) {
            return;
        }
        if (oldAddress == null) {
            return;
        }
        // As in the other form, all fields are checked before returning so every error state is
        // set. The name has no single-byte check here, but email does.
        boolean valid = true;
        // 检查名
        if (fullName != null && !TextUtils.isEmpty(fullName.trim())) {
            view.showFullNameError(0, "");
        } else {
            view.showFullNameError(1, Utils.getApp().getResources().getString(R.string.store_error_full_name));
            valid = false;
        }
        // 检查电话号码
        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber.trim())) {
            view.showPhoneError(1);
            valid = false;
        } else {
            view.showPhoneError(0);
        }
        // 检查省市区
        if (postCode == null || TextUtils.isEmpty(postCode.trim())) {
            view.showCityError(1, "");
            valid = false;
        } else {
            view.showCityError(0, Utils.getApp().getResources().getString(R.string.store_error_province));
        }
        // 检查地址
        if (address1 == null || TextUtils.isEmpty(address1.trim())) {
            view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address));
            valid = false;
        } else {
            view.showAddressError(0, "");
        }
        // 检查邮箱
        if (email == null || TextUtils.isEmpty(email.trim()) || !RegexUtils.isEmail(email.trim())) {
            view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email));
            valid = false;
        } else {
            if (!RegexUtils.isMatch(singleByteRegex, email)) {
                view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email_enter_words));
                valid = false;
            }else{
                view.showEmailError(0, Utils.getApp().getResources().getString(R.string.store_hint_email_explain));
            }
        }
        if (!valid) {
            return;
        }
        view.showLoading();
        HashMap<String, String> params = new HashMap<>();
        // id is added only when oldAddress carries one; otherwise the map has no id key.
        if (!TextUtils.isEmpty(oldAddress.id)) {
            params.put("id", oldAddress.id);
        }
        params.put("fullName", fullName.trim());
        params.put("phoneNumber", phoneNumber.trim());
        // These region ids come from oldAddress, not from the arguments, and are put even when
        // null.
        params.put("provinceId", oldAddress.provinceId);
        params.put("cityId", oldAddress.cityId);
        params.put("countyId", oldAddress.countyId);
        params.put("townId", oldAddress.townId);
        params.put("address1", address1.trim());
        params.put("email", email.trim());
        params.put("isDefault", isDefault ? "1" : "0");
        params.put("phoneCallingCodes", RmStoreRegionHelper.getInstance().getDialingCode());
        dataSource.saveAddressForm(params, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity response) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // 返回数据为新地址的id，其余字段取自提交的参数
                AddressEntity newEntity;
                if (TextUtils.isEmpty(response.getStringData())) {
                    newEntity = null;
                } else {
                    newEntity = new AddressEntity();
                    newEntity.id = response.getStringData();
                    newEntity.fullName = params.get("fullName");
                    newEntity.phoneNumber = params.get("phoneNumber");
                    newEntity.postCode = params.get("postCode");
                    newEntity.provinceId = params.get("provinceId");
                    newEntity.provinceName = params.get("provinceName");
                    newEntity.cityId = params.get("cityId");
                    newEntity.cityName = params.get("cityName");
                    newEntity.countyId = params.get("countyId");
                    newEntity.countyName = params.get("countyName");
                    newEntity.townId = params.get("townId");
                    newEntity.townName = params.get("townName");
                    newEntity.address1 = params.get("address1");
                    newEntity.address2 = params.get("address2");
                    newEntity.email = params.get("email");
                    newEntity.postCode = params.get("postCode");
                    // isDefault was stored as "1" or "0", so Integer.valueOf turns it back into 1
                    // or 0.
                    newEntity.isDefault = Integer.valueOf(params.get("isDefault"));
                    newEntity.phoneCallingCodes = params.get("phoneCallingCodes");
                }
                view.showAddressDetail(newEntity);
            }

            @Override
            public void onFailMessage(String msg) {
                if (view == null) {
                    return;
                }
                view.showError(msg);
            }
        });
    }

}

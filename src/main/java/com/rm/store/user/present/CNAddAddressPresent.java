/*
 * Presents the add/edit address form for the China region. It checks form input, fetches the
 * region lists for the pickers and sends the address to the server. validateAddressInput only
 * turns the save button on or off while the user types. createAddress and saveAddress run the
 * checks again, set or clear each field's error, and only then send a request: createAddress posts
 * a flat string map through saveAddressForm, while saveAddress writes the values into the given
 * AddressEntity and sends that. Every callback checks view for null first, and both save paths end
 * by passing the parsed reply to showAddressDetail.
 */
package com.rm.store.user.present;

import android.text.TextUtils;
import android.util.Log;

import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.user.contract.CNAddAddressContract;
import com.rm.store.user.model.data.AddAddressDataSource;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.ProvinceCityEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 中国地区新增、编辑地址
 */
public class CNAddAddressPresent extends CNAddAddressContract.Present {

    /**
     * The data source is set here, so every request method below can use it directly.
     */
    public CNAddAddressPresent(CNAddAddressContract.View view) {
        super(view);
        dataSource = new AddAddressDataSource();
    }

    /**
     * Enables the save button only when every value passes. The name must be 2 to 50 characters
     * after trimming, but only if its field is shown. The phone must be non-empty, again only if
     * shown. Address and province must be non-empty. The city value must be empty or at least 6
     * characters. This method shows no field errors.
     */
    public void validateAddressInput(String name, boolean hasShowFullNameInput,
                                     String phone, boolean hasShowPhoneInput,
                                     String address, String province, String city) {
        if (view == null) {
            return;
        }

        // A null value disables the button before any trimming, so the trims below never see a
        // null address, province or city. A null name or phone passes here only when its field is
        // hidden.
        if ((name == null && hasShowFullNameInput) || (phone == null && hasShowPhoneInput) || address == null || province == null || city == null) {
            view.setSaveButtonEnabled(false);
            return;
        }

        // A hidden field may be null, so it becomes an empty string and the checks below need no
        // null guards.
        name = name == null ? "" : name.trim();
        phone = phone == null ? "" : phone.trim();
        address = address.trim();
        province = province.trim();
        city = city.trim();

        // City is checked by length only: "12345" (5 characters) disables the button, while "" or
        // "123456" pass. A shown name "A" fails, and so does a 51-character name.
        if (((TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 50) && hasShowFullNameInput)
                || ((TextUtils.isEmpty(phone)) && hasShowPhoneInput)
                || TextUtils.isEmpty(address)
                || TextUtils.isEmpty(province)
                || (!TextUtils.isEmpty(city) && (city.length() > 0 && city.length() < 6))) {
            view.setSaveButtonEnabled(false);
        } else {
            view.setSaveButtonEnabled(true);
        }
    }

    /**
     * Fetches one level of region data as text, with the level number placed in the file name, so
     * level 2 asks for region2.js. The text goes to onRegionDataLoaded, and any error goes to
     * onRegionDataError.
     */
    public void loadRegionData(int level) {
        NetworkManager.getInstance().getString(String.format("https://r1.store.example/region/cn/region%1s.js", level))
                .subscribe((s) -> onRegionDataLoaded(level, s),
                        this::onRegionDataError);
    }

    /**
     * An empty body is shown as an error without hiding the loading state. Otherwise the JSON
     * array is parsed into ProvinceCityEntity items and handed to the view with the level that was
     * asked for, so the view knows which picker to fill.
     */
    private void onRegionDataLoaded(int level, String value) throws Exception {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            view.showError("unknown error ");
            return;
        }
        view.hideLoading();
        List<ProvinceCityEntity> provinceList = JsonConvert.fromJsonArray(value, ProvinceCityEntity.class);
        view.showProvinceCities(level, provinceList);
    }

    /**
     * Logs the throwable's message and shows it; the view guard covers a screen that closed before
     * the request failed.
     */
    private void onRegionDataError(Throwable throwable) throws Exception {
        Log.e("CNAddAddressPresent", "getDataError: " + throwable.getMessage());
        if (view != null) {
            view.showError(throwable.getMessage());
        }
    }

    /**
     * Checks the form and posts it as a string map. Every check runs even after one fails, so all
     * field errors are set or cleared in one pass: flag 1 shows an error and 0 clears it. A null
     * addressEntity stops here with no message, because its region ids are needed for the request.
     */
    public void createAddress(String name, String phone, String area, AddressEntity addressEntity, String address, String city, boolean isDefault) {
        if (view == null) {
            return;
        }
        if (addressEntity == null) {
            return;
        }
        boolean isValid = true;
        if ((name == null) || (TextUtils.isEmpty(name.trim()))) {
            view.showFullNameError(1, Utils.getContext().getResources().getString(R.string.store_error_full_name));
            isValid = false;
        } else {
            view.showFullNameError(0, "");
        }

        if ((phone == null) || (TextUtils.isEmpty(phone.trim()))){
            view.showPhoneError(1);
            isValid = false;
        } else {
            view.showPhoneError(0);
        }

        if ((area == null) || (TextUtils.isEmpty(area.trim()))) {
            view.showProvinceError(1, "");
            isValid = false;
        } else {
            view.showProvinceError(0, Utils.getContext().getResources().getString(R.string.store_error_province));
        }

        if ((address == null) || (TextUtils.isEmpty(address.trim()))) {
            view.showAddressError(1, Utils.getContext().getResources().getString(R.string.store_error_address));
            isValid = false;
        } else {
            view.showAddressError(0, "");
        }

        // city is treated as a post code: a non-empty value shorter than 6 characters is rejected
        // and an empty one passes. Unlike validateAddressInput, the length is taken before
        // trimming.
        if (!TextUtils.isEmpty(city) && (city.length() > 0 && city.length() < 6)) {
            view.showPinCodeError(1, Utils.getContext().getResources().getString(R.string.store_error_pin_code_unavlid));
            isValid = false;
        } else {
            view.showPinCodeError(0, "");
        }

        if (!isValid) {
            return;
        }
        // Reached only after all checks pass, so no request starts while a field error is showing.
        view.finishRefresh();
        HashMap<String, String> requestMap = new HashMap<>();
        // The id is sent only when the entity already has one, so the same request serves both
        // editing and creating an address.
        if (!TextUtils.isEmpty(addressEntity.id)) {
            requestMap.put("id", addressEntity.id);
        }
        requestMap.put("fullName", name.trim());
        requestMap.put("phoneNumber", phone.trim());
        // Region ids come from the entity, not from the form text; area is only checked for being
        // filled in.
        requestMap.put("provinceId", addressEntity.provinceId);
        requestMap.put("cityId", addressEntity.cityId);
        requestMap.put("countyId", addressEntity.countyId);
        requestMap.put("townId", addressEntity.townId);
        requestMap.put("address1", address.trim());
        requestMap.put("postCode", city.trim());
        // The default flag is sent as the string "1" or "0".
        requestMap.put("isDefault", isDefault ? "1" : "0");
        // The dialing code comes from the shared region helper, not from the form.
        requestMap.put("phoneCallingCodes", RmStoreRegionHelper.getInstance().getDialingCode());

        dataSource.saveAddressForm(requestMap, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                AddressEntity entity = null;
                // Empty data gives a null entity, which is still passed to showAddressDetail.
                if (!TextUtils.isEmpty(data.getStringData())) {
                    entity = JsonConvert.fromJson(data.getStringData(), AddressEntity.class);
                }
                view.showAddressDetail(entity);
            }

            @Override
            public void onFailMessage(String errorMessage) {
                if (view != null) {
                    view.showError(errorMessage);
                }
            }
        });
    }

    /**
     * Runs the same checks as createAddress, but name and phone are checked only when their fields
     * are shown, and a hidden field has its error cleared. When the checks pass, it writes the
     * form values into the given addressEntity itself, so the caller's object changes, and then
     * sends that entity.
     */
    public void saveAddress(String name, boolean hasShowFullNameInput, String phone, boolean hasShowPhoneInput, String area, String address, String city, boolean isDefault, AddressEntity addressEntity) {
        if (view == null) {
            return;
        }
        if (addressEntity == null) {
            return;
        }
        boolean isValid = true;
        if (hasShowFullNameInput) {
            if ((name == null) || (TextUtils.isEmpty(name.trim()))) {
                view.showFullNameError(1, Utils.getContext().getResources().getString(R.string.store_error_full_name));
                isValid = false;
            } else {
                view.showFullNameError(0, "");
            }
        } else {
            view.showFullNameError(0, "");
        }

        if (hasShowPhoneInput) {
            if ((phone == null) || (TextUtils.isEmpty(phone.trim()))){
                view.showPhoneError(1);
                isValid = false;
            } else {
                view.showPhoneError(0);
            }
        } else {
            view.showPhoneError(0);
        }

        if ((area == null) || (TextUtils.isEmpty(area.trim()))) {
            view.showProvinceError(1, "");
            isValid = false;
        } else {
            view.showProvinceError(0, Utils.getContext().getResources().getString(R.string.store_error_province));
        }

        if ((address == null) || (TextUtils.isEmpty(address.trim()))) {
            view.showAddressError(1, Utils.getContext().getResources().getString(R.string.store_error_address));
            isValid = false;
        } else {
            view.showAddressError(0, "");
        }

        if (!TextUtils.isEmpty(city) && (city.length() > 0 && city.length() < 6)) {
            view.showPinCodeError(1, Utils.getContext().getResources().getString(R.string.store_error_pin_code_unavlid));
            isValid = false;
        } else {
            view.showPinCodeError(0, "");
        }

        if (!isValid) {
            return;
        }
        view.finishRefresh();
        // A hidden name or phone is stored as null, not as an empty string.
        addressEntity.fullName = hasShowFullNameInput ? name.trim() : null;
        addressEntity.phoneNumber = hasShowPhoneInput ? phone.trim() : null;
        addressEntity.address1 = address.trim();
        addressEntity.postCode = city.trim();
        addressEntity.isDefault = isDefault ? 1 : 0;
        addressEntity.phoneCallingCodes = RmStoreRegionHelper.getInstance().getDialingCode();

        dataSource.saveAddress(addressEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                AddressEntity entity = null;
                // The reply is handled as in createAddress: empty data gives a null entity for
                // showAddressDetail.
                if (!TextUtils.isEmpty(data.getStringData())) {
                    entity = JsonConvert.fromJson(data.getStringData(), AddressEntity.class);
                }
                view.showAddressDetail(entity);
            }

            @Override
            public void onFailMessage(String errorMessage) {
                if (view != null) {
                    view.showError(errorMessage);
                }
            }
        });
    }

}

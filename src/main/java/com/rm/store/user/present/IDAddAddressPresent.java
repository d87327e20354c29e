/*
 * Backs the add/edit address screen: it checks form fields, loads region lists and saves
 * addresses, and reports every outcome through the contract's view. validateInput only turns the
 * save button on or off. saveNewAddress and updateAddress check each field again and give every
 * field a state, 0 when valid and 1 when not. Both methods show all field states at once and stop
 * before any request if one check fails. A new address is sent to the data source as a flat
 * parameter map, while an update writes into the given AddressEntity and saves that entity. Every
 * async callback first checks that the view is still attached.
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
import com.rm.store.user.contract.IDAddAddressContract;
import com.rm.store.user.model.data.AddAddressDataSource;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.ProvinceCityEntity;

import java.util.HashMap;
import java.util.List;

public class IDAddAddressPresent extends IDAddAddressContract.Present {
    /**
     * Pattern for characters in the range 0x00 to 0xFF. Name, address and email are accepted only
     * when RegexUtils.isMatch reports a match; otherwise the "enter words" error for that field is
     * shown.
     */
    private final String singleByteRegex = "[\\x00-\\xff]+";

    public IDAddAddressPresent(IDAddAddressContract.View view) {
        super(view);
        // The data source runs both save requests; saveNewAddress and updateAddress call it
        // without a null check, so it must be set here.
        dataSource = new AddAddressDataSource();
    }

    /**
     * Decides only whether the save button is enabled and shows no field errors. The is-required
     * flags let name, phone and email be optional, while address and region are always required.
     */
    public void validateInput(String userName, boolean isRequiredUserName, String phoneNumber, boolean isRequiredPhoneNumber, String address, String region, String email, boolean isRequiredEmail) {
        if (view == null) {
            return;
        }

        // 判断是否开启保存按钮
        // 姓名和电话以及电子邮件可以自定义配置是否检测输入
        boolean isEnabled = true;
        // A null required field disables the button at once. A null optional field goes on to the
        // trimmed checks as an empty string.
        if ((userName == null && isRequiredUserName)
                || (phoneNumber == null && isRequiredPhoneNumber)
                || address == null || region == null
                || (email == null && isRequiredEmail)
        ) {
            isEnabled = false;
        } else {
            userName = userName == null ? "" : userName.trim();
            phoneNumber = phoneNumber == null ? "" : phoneNumber.trim();
            address = address.trim();
            region = region.trim();
            email = email == null ? "" : email.trim();
            // Because && binds tighter than ||, each optional field reads as (valid) || !required.
            // The name must trim to 2–50 characters: " Al " trims to "Al" (length 2) and passes,
            // while "A" fails. A required email must also pass RegexUtils.isEmail.
            if ((!TextUtils.isEmpty(userName) && userName.length() >= 2 && userName.length() <= 50 || !isRequiredUserName)
                    && (!TextUtils.isEmpty(phoneNumber) || !isRequiredPhoneNumber)
                    && !TextUtils.isEmpty(address)
                    && !TextUtils.isEmpty(region) && (!TextUtils.isEmpty(email) && RegexUtils.isEmail(email) || !isRequiredEmail)) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        view.setSaveButtonEnabled(isEnabled);
    }

    /**
     * Fetches a static JSON region list for one level. currentType is formatted into the file
     * name, so type 2 requests region2_200206.json. The same currentType is handed back to the
     * view with the result.
     */
    public void loadRegions(int currentType) {
        String url = String.format("https://static.store.example/address/id/region%1s_200206.json", currentType);
        NetworkManager.getInstance().getString(url)
                .subscribe(respBody -> handleRegionData(currentType, respBody),
                        throwable -> handleRegionError(throwable));
    }

    private void handleRegionData(int currentType, String respBody) throws Exception {
        if (view == null) {
            return;
        }
        // An empty body is reported as an error and nothing is parsed.
        if (TextUtils.isEmpty(respBody)) {
            view.showError("unknown error ");
            return;
        }
        view.hideLoading();
        // The body is parsed as a JSON array of ProvinceCityEntity and passed on with currentType,
        // so the view can tell which region level arrived.
        List<ProvinceCityEntity> provinceCityEntities = JsonConvert.fromJsonArray(respBody, ProvinceCityEntity.class);
        view.showProvinceCities(currentType, provinceCityEntities);
    }

    private void handleRegionError(Throwable throwable) throws Exception {
        // Logs before the view check, so failures are recorded even after the view is detached.
        Log.e("IDAddAddressPresent", "getDataError: " + throwable.getMessage());
        if (view == null) {
            return;
        }
        view.showError(throwable.getMessage());
    }

    /**
     * Checks every field of a new address, shows each field's state, and posts the form only when
     * all checks pass. Unlike updateAddress, name, phone and email are always required here. A
     * null regionEntity returns without any feedback.
     */
    public void saveNewAddress(String userName, String phoneNumber, String region, AddressEntity regionEntity, String address1, String email, boolean isDefault) {
        if (view == null) {
            return;
        }
        if (regionEntity == null) {
            return;
        }

        boolean isValidInput = true;

        // The name must be non-blank and match the single-byte pattern. A blank name and a name
        // with other characters get different messages.
        if (userName != null && !TextUtils.isEmpty(userName.trim())) {
            if (RegexUtils.isMatch(singleByteRegex, userName)) {
                view.showFullNameError(0, "");
            } else {
                view.showFullNameError(1, Utils.getApp().getResources().getString(R.string.store_error_name_enter_words));
                isValidInput = false;
            }
        } else {
            view.showFullNameError(1, Utils.getApp().getResources().getString(R.string.store_error_full_name));
            isValidInput = false;
        }

        // The phone is only checked for being non-blank; no format check is applied.
        if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber.trim())) {
            view.showPhoneError(0);
        } else {
            isValidInput = false;
            view.showPhoneError(1);
        }

        // The region text only needs to be non-blank; the region ids themselves come from
        // regionEntity.
        if (region != null && !TextUtils.isEmpty(region.trim())) {
            view.showProvinceError(0, Utils.getApp().getResources().getString(R.string.store_error_province));
        } else {
            isValidInput = false;
            view.showProvinceError(1, "");
        }

        if (address1 != null && !TextUtils.isEmpty(address1.trim())) {
            if (RegexUtils.isMatch(singleByteRegex, address1)) {
                view.showAddressError(0, "");
            } else {
                view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address_enter_words));
                isValidInput = false;
            }
        } else {
            isValidInput = false;
            view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address));
        }
        // The email must be non-blank and a valid address after trimming, and the untrimmed text
        // must then pass the single-byte pattern. When it is valid, the explanatory hint string
        // goes with state 0.
        if (email != null && !TextUtils.isEmpty(email.trim()) && RegexUtils.isEmail(email.trim())) {
            if (RegexUtils.isMatch(singleByteRegex, email)) {
                view.showEmailError(0, Utils.getApp().getResources().getString(R.string.store_hint_email_explain));
            } else {
                view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email_enter_words));
                isValidInput = false;
            }
        } else {
            isValidInput = false;
            view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email));
        }


        // All checks run before this return, so the user sees every field error at once rather
        // than only the first one.
        if (!isValidInput) {
            return;
        }

        view.finishRefresh();
        HashMap<String, String> parameter = new HashMap<>();
        // The id key is added only when regionEntity carries a non-empty id; otherwise the map has
        // no id entry.
        if (!TextUtils.isEmpty(regionEntity.id)) {
            parameter.put("id", regionEntity.id);
        }
        //全名
        parameter.put("fullName", userName.trim());
        // 电话号码
        parameter.put("phoneNumber", phoneNumber.trim());
        // Region ids are copied straight from regionEntity as they are.
        parameter.put("provinceId", regionEntity.provinceId);
        parameter.put("cityId", regionEntity.cityId);
        parameter.put("countyId", regionEntity.countyId);
        parameter.put("townId", regionEntity.townId);
        // Trimming cannot fail here, because the checks above return early when address1, email,
        // userName or phoneNumber is null or blank.
        parameter.put("address1", address1.trim());
        parameter.put("email", email.trim());
        // The default flag is sent as "1" or "0", and the dialing code comes from the current
        // store region.
        parameter.put("isDefault", isDefault ? "1" : "0");
        parameter.put("phoneCallingCodes", RmStoreRegionHelper.getInstance().getDialingCode());

        dataSource.saveAddressForm(parameter, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity sdkResponse) {
                if (view == null) {
                    return;
                }

                view.hideLoading();

                // The saved address is parsed from the response data. An empty data string gives
                // null, and that null is still passed to showAddressDetail.
                AddressEntity addressEntity = !TextUtils.isEmpty(sdkResponse.getStringData()) ?
                        JsonConvert.fromJson(sdkResponse.getStringData(), AddressEntity.class) : null;
                view.showAddressDetail(addressEntity);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }

                view.showError(message);
            }
        });
    }

    /**
     * Checks an edited address and saves it into the given entity. Each show* flag marks whether a
     * field is on the form: when the flag is false, the field's error is cleared, the field is
     * skipped in the checks, and its value is written as null.
     */
    public void updateAddress(String userName, boolean showName, String phoneNumber, boolean showPhoneNumber, String region, String fullDetail, String email, boolean showEmail, boolean defaultAddress, AddressEntity addressEntity) {
        if (view == null) {
            return;
        }

        if (addressEntity == null) {
            return;
        }

        boolean isValidInput = true;
        if (showName) {
            if (userName == null || TextUtils.isEmpty(userName.trim())) {
                isValidInput = false;
                view.showFullNameError(1, Utils.getApp().getResources().getString(R.string.store_error_full_name));
            } else {
                if (RegexUtils.isMatch(singleByteRegex, userName)) {
                    view.showFullNameError(0, "");
                } else {
                    isValidInput = false;
                    view.showFullNameError(1, Utils.getApp().getResources().getString(R.string.store_error_name_enter_words));
                }
            }
        } else {
            // A hidden name field is always reported valid, so no old error stays visible.
            view.showFullNameError(0, "");
        }

        if (showPhoneNumber) {
            if (phoneNumber == null || TextUtils.isEmpty(phoneNumber.trim())) {
                isValidInput = false;
                view.showPhoneError(1);
            } else {
                view.showPhoneError(0);
            }
        } else {
            view.showPhoneError(0);
        }

        // The region is required whatever the show* flags say.
        if (region == null || TextUtils.isEmpty(region.trim())) {
            isValidInput = false;
            view.showProvinceError(1,"");
        } else {
            view.showProvinceError(0, Utils.getApp().getResources().getString(R.string.store_error_province));
        }

        if (fullDetail != null && !TextUtils.isEmpty(fullDetail.trim())) {
            if (RegexUtils.isMatch(singleByteRegex, fullDetail)) {
                view.showAddressError(0, "");
            } else {
                isValidInput = false;
                view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address_enter_words));
            }
        } else {
            isValidInput = false;
            view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address));
        }
        if (showEmail) {
            // Same email rule as in saveNewAddress, applied only when the email field is shown.
            if (email == null || TextUtils.isEmpty(email.trim()) || !RegexUtils.isEmail(email.trim())) {
                isValidInput = false;
                view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email));
            } else {
                if (RegexUtils.isMatch(singleByteRegex, email)) {
                    view.showEmailError(0, Utils.getApp().getResources().getString(R.string.store_hint_email_explain));
                } else {
                    isValidInput = false;
                    view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email_enter_words));
                }
            }
        } else {
            view.showEmailError(0, Utils.getApp().getResources().getString(R.string.store_hint_email_explain));
        }

        if (!isValidInput) {
            return;
        }

        view.finishRefresh();
        // The caller's entity is changed in place before saving, and its region ids are left as
        // they were. With showName false the name becomes null, so a hidden name "Bob" is sent as
        // null.
        addressEntity.fullName = showName ? userName.trim() : null;
        addressEntity.phoneNumber = showPhoneNumber ? phoneNumber.trim() : null;
        addressEntity.address1 = fullDetail.trim();
        addressEntity.email = showEmail ? email.trim() : null;
        addressEntity.isDefault = defaultAddress ? 1 : 0;
        addressEntity.phoneCallingCodes = RmStoreRegionHelper.getInstance().getDialingCode();

        dataSource.saveAddress(addressEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity sdkResponse) {
                if (view == null) {
                    return;
                }
                view.hideLoading();

                // This local hides the method parameter. The view receives the parsed server copy,
                // or null when the data is empty.
                AddressEntity addressEntity = !TextUtils.isEmpty(sdkResponse.getStringData()) ?
                        JsonConvert.fromJson(sdkResponse.getStringData(), AddressEntity.class) : null;
                view.showAddressDetail(addressEntity);
            }

            @Override
            public void onFailMessage(String message) {
                if (view == null) {
                    return;
                }
                view.showError(message);
            }
        });
    }
}

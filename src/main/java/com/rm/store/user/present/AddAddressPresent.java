/*
 * Presenter behind the add/edit address form. It validates form input, looks up a six-digit pin
 * code, and sends the address to AddAddressDataSource. checkFormValid is meant for live input and
 * only toggles the save button. checkAndSubmitAddress (a new address sent as a string map) and
 * checkAndSaveAddress (edits an existing AddressEntity) show a per-field error state and call the
 * data source only when every check passes. Each async callback re-checks view for null before
 * using it, as the methods do on entry.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;
import com.rm.base.util.RegexUtils;
import com.rm.base.util.Utils;
import com.rm.store.R;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.user.contract.AddAddressContract;
import com.rm.store.user.model.data.AddAddressDataSource;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.HashMap;

/**
 * 增加收货地址Presenter
 */
public class AddAddressPresent extends AddAddressContract.Present {

    /**
     * 不能包含中文或全角
     */
    private final String singleByteRegex = "[\\x00-\\xff]+";

    /**
     * Passes the view to the base presenter; dataSource itself is set up in createDataSource.
     */
    public AddAddressPresent(AddAddressContract.View view) {
        super(view);
    }

    /**
     * Runs the base setup first, then sets dataSource to an AddAddressDataSource, which
     * queryPinCode and both save paths use.
     */
    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new AddAddressDataSource();
    }

    /**
     * Strips every space before checking length, so "110 001" becomes "110001" and is queried,
     * while "11001" or an empty string only sets pin code error state 1 and makes no request.
     * State 0 clears the error on a hit, and state 2 marks a lookup that returned nothing or
     * failed.
     */
    @Override
    public void queryPinCode(String pinCode) {
        if (view == null) {
            return;
        }
        pinCode = pinCode.replace(" ", "");
        if (TextUtils.isEmpty(pinCode)) {
            view.showPinCodeError(1);
            return;
        }
        if (pinCode.length() != 6) {
            view.showPinCodeError(1);
            return;
        }
        // Loading is hidden in onSuccess; the empty and failure paths report through showError
        // instead.
        view.showLoading();

        dataSource.queryPinCodeAddress(pinCode, new StoreCommonCallback<PinCodeAddress>() {
            @Override
            public void onSuccess(PinCodeAddress pinCodeAddress) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showPinCodeError(0);
                view.showPinCodeAddress(pinCodeAddress);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view == null) {
                    return;
                }
                // An empty lookup passes an empty message to showError and flags the field with
                // state 2, the same state as a failed request.
                view.showError("");
                view.showPinCodeError(2);
            }

            @Override
            public void onFailMessage(String msg) {
                if (view == null) {
                    return;
                }
                view.showError(msg);
                view.showPinCodeError(2);
            }
        });
    }


    /**
     * Decides only whether the save button is enabled and shows no field errors. A null required
     * field disables it at once. After trimming, a required name must be 2 to 50 characters, a
     * required phone and email must be non-empty (email also passing RegexUtils.isEmail), and pin
     * code, city, province and address must always be non-empty. Example: with needName true, " A
     * " trims to "A", which has length 1, so the button stays disabled.
     */
    @Override
    public void checkFormValid(String fullName, boolean needName, String phoneNumber, boolean needPhoneNumber, String postCode, String cityName, String provinceName, String address, String email, boolean needEmail) {
        if (view == null) {
            return;
        }
        if (fullName == null && needName ||
                (phoneNumber == null && needPhoneNumber) ||
                postCode == null ||
                cityName == null ||
                provinceName == null ||
                address == null ||
                (email == null && needEmail)) {
            view.setSaveButtonEnabled(false);
            return;
        }
        // postCode, cityName, provinceName and address are non-null here because of the check
        // above, so only the three optional fields need the "" fallback before trimming.
        fullName = fullName == null ? "" : fullName.trim();
        phoneNumber = phoneNumber == null ? "" : phoneNumber.trim();
        postCode = postCode.trim();
        cityName = cityName.trim();
        provinceName = provinceName.trim();
        address = address.trim();
        email = email == null ? "" : email.trim();
        // Each optional field passes through its "|| !needX" branch, so with needEmail false an
        // empty or malformed email does not block saving.
        if (((!TextUtils.isEmpty(fullName) && fullName.length() >= 2 && fullName.length() <= 50) || !needName) &&
                ((!TextUtils.isEmpty(phoneNumber)) || !needPhoneNumber) &&
                (!(TextUtils.isEmpty(postCode) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(provinceName))) &&
                (!TextUtils.isEmpty(address) && ((!TextUtils.isEmpty(email) && RegexUtils.isEmail(email)) || !needEmail))) {
            view.setSaveButtonEnabled(true);
        } else {
            view.setSaveButtonEnabled(false);
        }
    }

    /**
     * 检查并提交地址
     */
    @Override
    public void checkAndSubmitAddress(String fullName, String phoneNumber, String postCode, String cityName, String provinceName, String address, String email, String landmark, boolean isDefault) {
        if (view == null) {
            return;
        }
        // Every field is checked even after one fails, so the view gets an error state for all
        // fields in one pass; valid only gates the request at the end. Unlike checkAndSaveAddress,
        // name, phone and email are always required here.
        boolean valid = true;
        // 检查名
        if (fullName != null && !TextUtils.isEmpty(fullName.trim())) {
            // The single-byte check runs on the untrimmed name, while the trimmed name is what
            // gets sent.
            if (RegexUtils.isMatch(singleByteRegex, fullName)) {
                view.showFullNameError(0, "");
            } else {
                view.showFullNameError(1, Utils.getApp().getResources().getString(R.string.store_error_name_enter_words));
                valid = false;
            }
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
        // 检查邮编
        if (postCode == null || TextUtils.isEmpty(postCode.trim()) || cityName == null || TextUtils.isEmpty(cityName.trim()) || provinceName == null || TextUtils.isEmpty(provinceName.trim())) {
            view.showPinCodeError(1);
            valid = false;
        } else {
            view.showPinCodeError(0);
        }
        // 检查地址
        if (address == null || TextUtils.isEmpty(address.trim())) {
            view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address));
            valid = false;
        } else {
            if (RegexUtils.isMatch(singleByteRegex, address)) {
                view.showAddressError(0, "");
            } else {
                view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address_enter_words));
                valid = false;
            }
        }
        // 检查邮箱
        if (email == null || TextUtils.isEmpty(email.trim()) || !RegexUtils.isEmail(email.trim())) {
            view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email));
            valid = false;
        } else {
            if (RegexUtils.isMatch(singleByteRegex, email)) {
                view.showEmailError(0, Utils.getApp().getResources().getString(R.string.store_hint_email_explain));
            } else {
                view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email_enter_words));
                valid = false;
            }
        }
        // 检查地标
        if (landmark == null || TextUtils.isEmpty(landmark.trim()) || RegexUtils.isMatch(singleByteRegex, landmark)) {
            view.showLandmarkError(0, "");
        } else {
            view.showLandmarkError(1, Utils.getApp().getResources().getString(R.string.store_error_landmark_enter_words));
            valid = false;
        }
        if (!valid) {
            return;
        }
        // From here on, all required fields are known non-null and non-blank, so the trim calls
        // below cannot throw.
        view.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("fullName", fullName.trim());
        params.put("phoneNumber", phoneNumber.trim());
        params.put("postCode", postCode.trim());
        params.put("cityName", cityName.trim());
        params.put("provinceName", provinceName.trim());
        params.put("address1", address.trim());
        // address2 is added only for a non-blank landmark, so the key is absent from the map
        // otherwise.
        if (landmark != null && !TextUtils.isEmpty(landmark.trim())) {
            params.put("address2", landmark.trim());
        }
        params.put("email", email.trim());
        // The flag is sent as "1" or "0", and the dialing code comes from the current region
        // rather than from the form.
        params.put("isDefault", isDefault ? "1" : "0");
        params.put("phoneCallingCodes", RmStoreRegionHelper.getInstance().getDialingCode());
        dataSource.saveAddressForm(params, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity storeResponseEntity) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // The response data is parsed as an AddressEntity when non-empty; otherwise null
                // is passed to showAddressDetail.
                AddressEntity result = !TextUtils.isEmpty(storeResponseEntity.getStringData()) ? JsonConvert.fromJson(storeResponseEntity.getStringData(), AddressEntity.class) : null;
                view.showAddressDetail(result);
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

    /**
     * Edits an existing address. It runs the same per-field checks as checkAndSubmitAddress, but
     * name, phone and email are checked only when their need flag is set and are otherwise shown
     * as passing. Nothing happens when originAddr is null. Once the checks pass, originAddr itself
     * is updated in place and sent with saveAddress, so the caller's object holds the new values
     * before the request finishes.
     */
    @Override
    public void checkAndSaveAddress(String fullName, boolean needName, String phoneNumber, boolean needPhoneNumber, String postCode,
                                    String cityName, String provinceName, String address, String email, boolean needEmail,
                                    String landmark, boolean isDefault, AddressEntity originAddr, PinCodeAddress pinCodeAddress) {
        if (view == null) {
            return;
        }
        if (originAddr == null) {
            return;
        }
        boolean valid = true;
        // 检查名
        if (needName) {
            if (fullName != null && !TextUtils.isEmpty(fullName.trim())) {
                if (RegexUtils.isMatch(singleByteRegex, fullName)) {
                    view.showFullNameError(0, "");
                } else {
                    view.showFullNameError(1, Utils.getApp().getResources().getString(R.string.store_error_name_enter_words));
                    valid = false;
                }
            } else {
                view.showFullNameError(1, Utils.getApp().getResources().getString(R.string.store_error_full_name));
                valid = false;
            }
        } else {
            view.showFullNameError(0, "");
        }
        // 检查电话号码
        if (needPhoneNumber) {
            if (phoneNumber == null || TextUtils.isEmpty(phoneNumber.trim())) {
                view.showPhoneError(1);
                valid = false;
            } else {
                view.showPhoneError(0);
            }
        } else {
            view.showPhoneError(0);
        }
        // 检查邮编
        if (postCode == null || TextUtils.isEmpty(postCode.trim()) || cityName == null || TextUtils.isEmpty(cityName.trim()) || provinceName == null || TextUtils.isEmpty(provinceName.trim())) {
            view.showPinCodeError(1);
            valid = false;
        } else {
            view.showPinCodeError(0);
        }
        // 检查地址
        if (address == null || TextUtils.isEmpty(address.trim())) {
            view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address));
            valid = false;
        } else {
            if (RegexUtils.isMatch(singleByteRegex, address)) {
                view.showAddressError(0, "");
            } else {
                view.showAddressError(1, Utils.getApp().getResources().getString(R.string.store_error_address_enter_words));
                valid = false;
            }
        }
        // 检查邮箱
        if (needEmail) {
            if (email == null || TextUtils.isEmpty(email.trim()) || !RegexUtils.isEmail(email.trim())) {
                view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email));
                valid = false;
            } else {
                if (RegexUtils.isMatch(singleByteRegex, email)) {
                    view.showEmailError(0, Utils.getApp().getResources().getString(R.string.store_hint_email_explain));
                } else {
                    view.showEmailError(1, Utils.getApp().getResources().getString(R.string.store_error_email_enter_words));
                    valid = false;
                }
            }
        } else {
            // An email that is not required still gets the hint text with state 0, as in the
            // passing case above.
            view.showEmailError(0, Utils.getApp().getResources().getString(R.string.store_hint_email_explain));
        }
        // 检查地标
        if (landmark == null || TextUtils.isEmpty(landmark.trim()) || RegexUtils.isMatch(singleByteRegex, landmark)) {
            view.showLandmarkError(0, "");
        } else {
            view.showLandmarkError(1, Utils.getApp().getResources().getString(R.string.store_error_landmark_enter_words));
            valid = false;
        }
        if (!valid) {
            return;
        }
        view.showLoading();
        // Fields that are not required are set to null rather than keeping their old values.
        originAddr.fullName = needName ? fullName.trim() : null;
        originAddr.phoneNumber = needPhoneNumber ? phoneNumber.trim() : null;
        // pinCode and postCode both get the same trimmed value.
        originAddr.pinCode = postCode.trim();
        originAddr.postCode = postCode.trim();
        originAddr.cityName = cityName.trim();
        // The ids come from the last pin code lookup; without one they are set to "", while the
        // names still come from the form.
        originAddr.cityId = pinCodeAddress == null ? "" : pinCodeAddress.cityId;
        originAddr.provinceName = provinceName.trim();
        originAddr.provinceId = pinCodeAddress == null ? "" : pinCodeAddress.provinceId;
        originAddr.address1 = address.trim();
        originAddr.email = needEmail ? email.trim() : null;
        // Unlike the map in checkAndSubmitAddress, address2 is always set, to "" when there is no
        // landmark, so an old landmark is cleared.
        originAddr.address2 = (landmark == null || TextUtils.isEmpty(landmark.trim())) ? "" : landmark.trim();
        originAddr.isDefault = isDefault ? 1 : 0;
        originAddr.phoneCallingCodes = RmStoreRegionHelper.getInstance().getDialingCode();
        dataSource.saveAddress(originAddr, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                AddressEntity result = !TextUtils.isEmpty(data.getStringData()) ? JsonConvert.fromJson(data.getStringData(), AddressEntity.class) : null;
                view.showAddressDetail(result);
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

/*
 * Defines the three roles of the add and edit address form. The View shows an address, a pin code
 * lookup result, errors for each field and the save button state. The abstract Present is bound to
 * that View and to a DataSource, and its methods return nothing, so results reach the screen only
 * through View calls. The DataSource looks up a pin code and saves an address, and hands each
 * result to a StoreCommonCallback instead of returning it. The BD, CN and ID address contracts
 * reuse this same DataSource type.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.HashMap;

public interface AddAddressContract {
    interface View extends BaseRefreshView<Void> {

        void showAddressDetail(AddressEntity entity);

        void showPinCodeAddress(PinCodeAddress entity);

        void showFullNameError(int errorCode, String errorMsg);

        /**
         * showPhoneError and showPinCodeError take only a code, while the other field errors here
         * also carry a message.
         */
        void showPhoneError(int errorCode);

        void setSaveButtonEnabled(boolean isEnabled);

        void showAddressError(int errorCode, String errorMsg);

        void showEmailError(int errorCode, String errorMsg);

        void showLandmarkError(int errorCode, String errorMsg);

        void showPinCodeError(int errorCode);
    }

    abstract class Present extends BasePresent<AddAddressContract.View, AddAddressContract.DataSource> {

        public abstract void queryPinCode(String pinCode);

        /**
         * The need flags go with name, phone number and email only, so the other fields have no
         * such switch.
         */
        public abstract void checkFormValid(String fullName, boolean needName, String phoneNumber, boolean needPhoneNumber, String postCode, String cityName, String provinceName, String address, String email, boolean needEmail);

        /**
         * This method takes a landmark and a default flag but no need flags.
         */
        public abstract void checkAndSubmitAddress(String fullName, String phoneNumber, String postCode, String cityName, String provinceName, String address, String email, String landmark, boolean isDefault);

        /**
         * Unlike checkAndSubmitAddress, this also receives the need flags, originAddr and the
         * PinCodeAddress entity, the same types that showAddressDetail and showPinCodeAddress
         * take.
         */
        public abstract void checkAndSaveAddress(String fullName, boolean needName, String phoneNumber, boolean needPhoneNumber, String postCode, String cityName, String provinceName, String address, String email, boolean needEmail, String landmark, boolean isDefault, AddressEntity originAddr, PinCodeAddress pinCodeAddress);

        /**
         * The View is handed to BasePresent, and the DataSource type comes from the generic
         * parameter.
         */
        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

        void queryPinCodeAddress(String pinCode, StoreCommonCallback<PinCodeAddress> callback);

        /**
         * saveAddress sends a whole AddressEntity, while saveAddressForm sends loose key and value
         * pairs in a HashMap; both report a StoreResponseEntity.
         */
        void saveAddress(AddressEntity entity, StoreCommonCallback<StoreResponseEntity> callback);

        void saveAddressForm(HashMap<String, String> params,
                             StoreCommonCallback<StoreResponseEntity> callback);
    }
}

/*
 * Sets out the BD variant of the address form. Its View adds province and city lists and a city
 * error to the usual field errors. Its Present checks the form, loads region data and submits. The
 * Present reuses AddAddressContract.DataSource, so this file declares no data source type of its
 * own.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.ProvinceCityEntity;

import java.util.List;

public interface BDAddAddressContract {
    interface View extends BaseRefreshView<Void> {

        void showAddressDetail(AddressEntity addressEntity);

        void showFullNameError(int code, String msg);

        void showAddressError(int code, String msg);

        void showPhoneError(int code);

        void setSaveButtonEnabled(boolean isEnabled);

        void showProvinceCities(int procinces, List<ProvinceCityEntity> data);
        void showCityError(int code, String msg);

        void showEmailError(int code, String msg);
    }

    abstract class Present extends BasePresent<BDAddAddressContract.View, AddAddressContract.DataSource> {

        /**
         * The check takes a provinceId but no post code or city, although submitBdAddress does
         * take a post code.
         */
        public abstract void checkBdFormValid(String fullName, String phoneNumber, String provinceId, String address, String email);

        public abstract void loadRegionData(int rgCode);

        /**
         * Takes one address line, address1, plus oldAddress, rather than the separate city and
         * province names that AddAddressContract uses.
         */
        public abstract void submitBdAddress(String fullName, String phoneNumber, String postCode, AddressEntity oldAddress, String address1, String email, boolean isDefault);

        public Present(View view) {
            super(view);
        }
    }

}

/*
 * Sets out the CN address form. The View shows province and city lists, an address, field errors
 * and the save button state. The Present declares nothing beyond its constructor and reuses
 * AddAddressContract.DataSource.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.ProvinceCityEntity;

import java.util.List;

public interface CNAddAddressContract {
    interface View extends BaseRefreshView<Void> {

        void showProvinceCities(int type,List<ProvinceCityEntity> cities);

        void showAddressDetail(AddressEntity addressEntity);

        void showFullNameError(int result, String msg);

        void showPhoneError(int result);

        void setSaveButtonEnabled(boolean isEnabled);

        void showAddressError(int result, String msg);

        void showProvinceError(int result, String msg);

        /**
         * Here the pin code error carries a message too, unlike showPinCodeError in
         * AddAddressContract.
         */
        void showPinCodeError(int result, String msg);
    }

    abstract class Present extends BasePresent<CNAddAddressContract.View, AddAddressContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

}

/*
 * Sets out the ID address form. The View shows province lists, errors for address, name, phone,
 * province and email, and the save button state. The Present declares only a constructor and
 * reuses AddAddressContract.DataSource.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.ProvinceCityEntity;

import java.util.List;

public interface IDAddAddressContract {
    interface View extends BaseRefreshView<Void> {

        void showAddressDetail(AddressEntity addressEntity);

        void showAddressError(int result, String message);

        void showFullNameError(int result, String message);

        void showPhoneError(int result);

        void setSaveButtonEnabled(boolean isEnabled);

        void showProvinceCities(int procinces, List<ProvinceCityEntity> data);
        void showProvinceError(int result, String message);

        void showEmailError(int result, String message);
    }

    abstract class Present extends BasePresent<IDAddAddressContract.View, AddAddressContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

}

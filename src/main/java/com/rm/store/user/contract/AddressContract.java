/*
 * Sets out the address list screen. The Present loads the list, sets a default, deletes and
 * selects entries, and takes activity results through onActivityResult. The DataSource makes the
 * matching calls and reports each one as a StoreResponseEntity through a StoreCommonCallback. The
 * View shows the list, the default address and an empty hint, and it shows the success flag and
 * message of delete and set-default.
 */
package com.rm.store.user.contract;

import android.content.Intent;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.entity.AddressEntity;

import java.util.List;

public interface AddressContract {
    interface View extends BaseRefreshView<Void> {

        void showDefaultAddress(AddressEntity addressEntity);

        void showEmptyAddressHint();

        void showAddressList(List<AddressEntity> list);

        void showDeleteResult(boolean isSuccess, String message);

        void showSetDefaultResult(boolean isSuccess, String message);
    }

    abstract class Present extends BasePresent<AddressContract.View, AddressContract.DataSource> {

        public abstract void loadAddressList();

        public abstract void setDefaultAddress(AddressEntity addressEntity);

        public abstract void deleteAddress(String addressId);

        /**
         * Gets the whole list together with the chosen index, so curPosition must index into
         * addressEntityList.
         */
        public abstract void selectAddress(List<AddressEntity> addressEntityList, int curPosition);

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

        void loadAddressList(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * Takes the full entity to make default, while deleteAddress needs only the id.
         */
        void setDefaultAddress(AddressEntity entity, StoreCommonCallback<StoreResponseEntity> callback);

        void deleteAddress(String addressId, StoreCommonCallback<StoreResponseEntity> callback);
    }
}

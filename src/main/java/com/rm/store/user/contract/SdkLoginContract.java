/*
 * Sets out SDK login: the DataSource loads the SDK user and requests a token for an ott, while the
 * View enables login and goes to login.
 */
package com.rm.store.user.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.user.model.entity.SdkUserEntity;

import retrofit2.Response;

public interface SdkLoginContract {
    interface View extends BaseRefreshView<Void> {


        void goToLogin();

        void setLoginEnabled(boolean isEnabled);
    }

    abstract class Present extends BasePresent<SdkLoginContract.View, SdkLoginContract.DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    interface DataSource extends BaseDataSource {

        void loadSdkUser(StoreCommonCallback<SdkUserEntity> callback);

        /**
         * The callback gets the retrofit2 Response<String> itself rather than a
         * StoreResponseEntity, so status and headers stay available.
         */
        void requestSdkToken(String ott, StoreCommonCallback<Response<String>> callback);
    }
}

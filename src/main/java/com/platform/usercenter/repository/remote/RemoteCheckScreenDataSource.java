/*
 * Wraps two CheckBindScreenApi requests, one that checks a screen pass and one that binds it, as
 * LiveData streams. Each method builds its request parameter from the given tokens inside an
 * anonymous BaseApiResponse. That object's createCall issues the API call, and asLiveData exposes
 * the resulting CoreResponse to observers.
 */
package com.platform.usercenter.repository.remote;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.api.CheckBindScreenApi;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.data.CheckBindScreenPassBean;
import com.platform.usercenter.data.request.BindScreenPassParam;
import com.platform.usercenter.data.request.CheckBindScreenPassParam;

import javax.inject.Inject;
import javax.inject.Named;

public class RemoteCheckScreenDataSource {

    private final CheckBindScreenApi mApi;

    /**
     * Filled in after construction by field injection through the members injector, so it stays
     * null until injectMembers has run on this instance.
     */
    @Inject
    @Named
    String mPackageName;

    public RemoteCheckScreenDataSource(CheckBindScreenApi api) {
        this.mApi = api;
    }

    public LiveData<CoreResponse<CheckBindScreenPassBean>> checkBindScreenPass(final String secondaryToken,final String businessCode) {
        return new BaseApiResponse<CheckBindScreenPassBean>() {
            @Override
            protected LiveData<ApiResponse<CoreResponse<CheckBindScreenPassBean>>> createCall() {
                // The secondary token and business code are captured from the enclosing method, so
                // the parameter carries exactly the values passed to checkBindScreenPass.
                CheckBindScreenPassParam param = new CheckBindScreenPassParam(secondaryToken,businessCode);
                return mApi.checkBindScreenPass(param);
            }
        }.asLiveData();
    }

    public LiveData<CoreResponse<Boolean>> bindScreenPass(final String secondaryToken,final String processToken) {
        return new BaseApiResponse<Boolean>() {
            @Override
            protected LiveData<ApiResponse<CoreResponse<Boolean>>> createCall() {
                // The process token goes into the bind request together with the same kind of
                // secondary token used by the check call.
                BindScreenPassParam param = new BindScreenPassParam(secondaryToken,processToken);
                return mApi.bindScreenPass(param);
            }
        }.asLiveData();
    }
}

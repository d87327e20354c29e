/*
 * Exposes the verification and registration-check requests of RemoteVerifyInfoDataSource as
 * LiveData of Resource values. Every method follows one pattern: it builds an anonymous
 * BaseProtocolNoTokenHandle whose createCall forwards the method's arguments unchanged to the
 * matching remote call. It then wraps that handle in a new BaseNetworkBound and returns its
 * asLiveData. The injected remote source is the only shared state, and nothing is stored between
 * calls, so each call gets its own BaseNetworkBound.
 */
package com.platform.usercenter.repository;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.ac.di.Remote;
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;
import com.platform.usercenter.data.CheckRegisterTrafficResponseBean;
import com.platform.usercenter.data.request.CheckBirthdayBean;
import com.platform.usercenter.data.request.CheckRegisterBean;
import com.platform.usercenter.data.request.CheckRegisterRequestBean;
import com.platform.usercenter.data.request.CheckSmsUpMobileBean;
import com.platform.usercenter.data.request.VerifySDKBean;
import com.platform.usercenter.repository.remote.RemoteVerifyInfoDataSource;

import javax.inject.Inject;

public class VerifyInfoRepository implements IVerifyInfoRepository {

    /**
     * Sole dependency, final and set once by the injected constructor; every request method
     * delegates to it.
     */
    private final RemoteVerifyInfoDataSource mRemote;

    @Inject
    VerifyInfoRepository(@Remote RemoteVerifyInfoDataSource mRemote) {
        this.mRemote = mRemote;
    }

    /**
     * The remote request sits inside createCall rather than being issued here, so it runs only
     * when BaseNetworkBound invokes createCall. The captured parameters are effectively final, as
     * anonymous classes require.
     */
    @Override
    public LiveData<Resource<CheckRegisterBean.RegisterStatus>> checkRegisterStatus(String account, String uniqueCode, String ticket) {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<CheckRegisterBean.RegisterStatus>() {
            @Override
            protected LiveData<CoreResponse<CheckRegisterBean.RegisterStatus>> createCall() {
                return mRemote.checkRegisterStatus(account,uniqueCode,ticket);
            }
        }).asLiveData();
    }

    /**
     * Same as the three-argument overload, but type is forwarded as a fourth argument to the
     * remote four-argument checkRegisterStatus.
     */
    @Override
    public LiveData<Resource<CheckRegisterBean.RegisterStatus>> checkRegisterStatus(String account, String uniqueCode, String ticket, String type) {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<CheckRegisterBean.RegisterStatus>() {
            @Override
            protected LiveData<CoreResponse<CheckRegisterBean.RegisterStatus>> createCall() {
                return mRemote.checkRegisterStatus(account,uniqueCode,ticket, type);
            }
        }).asLiveData();
    }

    /**
     * Arguments pass through untouched, so any format check on the birthday text is left to the
     * remote source.
     */
    @Override
    public LiveData<Resource<CheckBirthdayBean.CheckBirthdayResult>> checkUserBirthday(String birthday, String type) {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<CheckBirthdayBean.CheckBirthdayResult>() {
            @Override
            protected LiveData<CoreResponse<CheckBirthdayBean.CheckBirthdayResult>> createCall() {
                return mRemote.checkUserBirthday(birthday,type);
            }
        }).asLiveData();
    }

    /**
     * Forwards birthday and identityType in that order to the remote checkSmsUpMobile.
     */
    @Override
    public LiveData<Resource<CheckSmsUpMobileBean.CheckSmsUpMobileResult>> checkSmsUpMobile(String birthday, String identityType) {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<CheckSmsUpMobileBean.CheckSmsUpMobileResult>() {
            @Override
            protected LiveData<CoreResponse<CheckSmsUpMobileBean.CheckSmsUpMobileResult>> createCall() {
                return mRemote.checkSmsUpMobile(birthday,identityType);
            }
        }).asLiveData();
    }

    /**
     * Takes no input, so every call issues the same remote request and nothing is memoised between
     * calls.
     */
    @Override
    public LiveData<Resource<VerifySDKBean.Response>> getVerifyInfo() {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<VerifySDKBean.Response>() {
            @Override
            protected LiveData<CoreResponse<VerifySDKBean.Response>> createCall() {
                return mRemote.getVerifyInfo();
            }
        }).asLiveData();
    }

    /**
     * The six arguments are forwarded in declaration order, which differs from
     * checkRegisterStatus: here type comes before ticket, so callers switching between the two
     * must reorder their values.
     */
    @Override
    public LiveData<Resource<CheckRegisterRequestBean.RegisterStatus>> checkRegister(String account, String uniqueCode, String type, String ticket, String processToken, String birthday) {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<CheckRegisterRequestBean.RegisterStatus>() {
            @Override
            protected LiveData<CoreResponse<CheckRegisterRequestBean.RegisterStatus>> createCall() {
                return mRemote.checkRegister(account,uniqueCode,type,ticket,processToken, birthday);
            }
        }).asLiveData();
    }

    /**
     * Returns CheckRegisterTrafficResponseBean directly rather than a nested result class,
     * forwarding uid, deviceId and version in order.
     */
    @Override
    public LiveData<Resource<CheckRegisterTrafficResponseBean>> trafficCheckRegister(String uid, String deviceId, String version) {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<CheckRegisterTrafficResponseBean>() {
            @Override
            protected LiveData<CoreResponse<CheckRegisterTrafficResponseBean>> createCall() {
                return mRemote.trafficCheckRegister(uid, deviceId, version);
            }
        }).asLiveData();
    }

    /**
     * Shares the response type of trafficCheckRegister but forwards validType, email, validStr and
     * ouId to a separate remote call.
     */
    @Override
    public LiveData<Resource<CheckRegisterTrafficResponseBean>> trafficThirdCheckRegister(String validType, String email, String validStr, String ouId) {
        return new BaseNetworkBound<>(new BaseProtocolNoTokenHandle<CheckRegisterTrafficResponseBean>() {
            @Override
            protected LiveData<CoreResponse<CheckRegisterTrafficResponseBean>> createCall() {
                return mRemote.trafficThirdCheckRegister(validType, email, validStr, ouId);
            }
        }).asLiveData();
    }
}

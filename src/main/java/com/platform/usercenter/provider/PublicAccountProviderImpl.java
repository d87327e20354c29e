/*
 * Adapts AccountAgent sign-in calls to the public account provider interface. Each query method
 * has a callback form and a LiveData form. The LiveData form creates an empty holder and lets the
 * callback form post into it. Token, login state and SSO id are all derived from one
 * getAccountEntity call, which converts the SignInAccount through AccountEntityTransform.
 */
package com.platform.usercenter.provider;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.torlevex.usercenter.api.core.CommonCallback;
import com.torlevex.usercenter.api.entity.PublicAccountEntity;
import com.torlevex.usercenter.api.provider.IPublicAccountProvider;
import com.platform.usercenter.support.account.glue.AccountEntityTransform;

public class PublicAccountProviderImpl implements IPublicAccountProvider {
    @Override
    public void reqLogin(Context context) {
        // Passes a null callback, so the sign-in is started but its result is dropped.
        reqLogin(context, null);
    }

    @Override
    public void reqLogin(Context context, CommonCallback<PublicAccountEntity> callback) {
        // Uses reqSignInAccount with the fixed string "3012". Only onReqFinish forwards a result;
        // the start and loading callbacks do nothing.
        AccountAgent.reqSignInAccount(context, "3012", new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onReqFinish(SignInAccount signInAccount) {
                // The null check lets callers start a login without listening for its result.
                if (null != callback) {
                    callback.onResponse(AccountEntityTransform.parseSignInAccount2Entity(signInAccount));
                }
            }

            @Override
            public void onReqLoading() {

            }
        });
    }

    @Override
    public LiveData<PublicAccountEntity> getAccountEntity(Context context) {
        // The LiveData is returned empty and gets a value later. postValue can be called from any
        // thread, so the callback's thread does not matter.
        MutableLiveData<PublicAccountEntity> data = new MutableLiveData<PublicAccountEntity>();
        getAccountEntity(context, data::postValue);
        return data;
    }

    @Override
    public void getAccountEntity(Context context, CommonCallback<PublicAccountEntity> callback) {
        // Unlike reqLogin, this calls getSignInAccount with the same "3012" string.
        AccountAgent.getSignInAccount(context, "3012", new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onReqFinish(SignInAccount account) {
                if (null != callback) {

                    // The converted entity may be null; the derived getters below map null to a
                    // default value.
                    callback.onResponse(AccountEntityTransform.parseSignInAccount2Entity(account));
                }
            }

            @Override
            public void onReqLoading() {
            }
        });
    }

    @Override
    public LiveData<String> getToken(Context context) {
        MutableLiveData<String> data = new MutableLiveData<>();
        getToken(context, data::postValue);
        return data;
    }

    @Override
    public void getToken(Context context, CommonCallback<String> callback) {
        // A null entity yields an empty string rather than null. The callback is called without a
        // null check, so callers must pass one.
        getAccountEntity(context, publicAccountEntity ->
                callback.onResponse(null != publicAccountEntity ? publicAccountEntity.token : ""));
    }

    @Override
    public LiveData<Boolean> isLogin(Context context) {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        isLogin(context, data::postValue);
        return data;
    }

    @Override
    public void isLogin(Context context, CommonCallback<Boolean> callback) {
        // Reports false when there is no entity, and otherwise the entity's isLogin flag.
        getAccountEntity(context, publicAccountEntity ->
                callback.onResponse(null != publicAccountEntity && publicAccountEntity.isLogin));
    }

    @Override
    public LiveData<String> getSsoid(Context context) {
        MutableLiveData<String> data = new MutableLiveData<>();
        getSsoid(context, data::postValue);
        return data;
    }

    @Override
    public void getSsoid(Context context, CommonCallback<String> callback) {
        // Same as getToken, but reads ssoid; a missing entity gives "".
        getAccountEntity(context, publicAccountEntity ->
                callback.onResponse(null != publicAccountEntity ? publicAccountEntity.ssoid : ""));
    }

    @Override
    public void init(Context context) {

    }

}

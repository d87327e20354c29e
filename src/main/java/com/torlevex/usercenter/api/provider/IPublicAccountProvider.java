package com.torlevex.usercenter.api.provider;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.torlevex.usercenter.api.core.CommonCallback;
import com.torlevex.usercenter.api.entity.PublicAccountEntity;

/**
 * The account facade for other modules: login and the signed-in account's token, ssoid and state,
 * each as LiveData or through a callback. Looked up through ARouter.
 */
public interface IPublicAccountProvider extends IProvider {

    void reqLogin(Context context);

    void reqLogin(Context context, CommonCallback<PublicAccountEntity> callback);

    LiveData<PublicAccountEntity> getAccountEntity(Context context);

    void getAccountEntity(Context context, CommonCallback<PublicAccountEntity> callback);

    LiveData<String> getToken(Context context);

    void getToken(Context context, CommonCallback<String> callback);

    LiveData<Boolean> isLogin(Context context);

    void isLogin(Context context, CommonCallback<Boolean> callback);

    LiveData<String> getSsoid(Context context);

    void getSsoid(Context context, CommonCallback<String> callback);
}

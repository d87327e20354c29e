/*
 * Fetches the registration configuration from the server on a background executor, caches it as
 * JSON in shared preferences and serves it back through getRegisterConfig.
 * requestRegisterConfigurationsWork starts the fetch by handing run() to the disk IO executor.
 * run() stores the data only when the response succeeded and carries a body with non-null data.
 * getRegisterConfig reads the stored JSON, and when nothing is stored yet it falls back to the
 * bundled register_config.json asset.
 */
package com.platform.usercenter.core.work;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.api.ConfigApi;
import com.platform.usercenter.basic.core.mvvm.AppExecutors;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.data.RegisterConfigBean;
import com.platform.usercenter.data.request.BaseAcParam;
import com.platform.usercenter.tools.io.FileUtils;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Get the configuration of register
 * 获取注册信息的配置
 */

public class RegisterConfigurationsWork implements Runnable {
    private static final String TAG = "RegisterConfigurationsWork";

    private final Context mContext;
    private final ConfigApi mConfigApi;

    @Inject
    RegisterConfigurationsWork(
            Context context,
            ConfigApi configApi) {
        mContext = context;
        mConfigApi = configApi;
    }

    /**
     * Returns at once while the request and save happen later on another thread, so a
     * getRegisterConfig call made right after may still see the old config or the asset one.
     */
    public void requestRegisterConfigurationsWork() {
        // run on the disk IO executor
        AppExecutors.getInstance().diskIO().execute(this);
    }

    @Override
    public void run() {
        try {
            final BaseAcParam param = new BaseAcParam();
            // execute() is synchronous and blocks the calling thread, which is why run() is
            // dispatched off the caller's thread.
            Response<CoreResponse<RegisterConfigBean>> response = mConfigApi.queryRegisterConfigurations(param).execute();
            if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                RegisterConfigBean resultBean = response.body().getData();
                if (resultBean != null) {
                    UCSPHelper.saveRegisterConfig(mContext, JsonUtil.toJson(resultBean));
                    UCLogUtil.i(TAG, "RegisterConfigurationsWork is success");
                }
            }
        } catch (IOException e) {
            // On a network IOException the stored config is left as it is, so getRegisterConfig
            // keeps returning the last saved value or the asset.
            UCLogUtil.e(TAG, "RegisterConfigurationsWork is get error");
        }
    }

    public RegisterConfigBean getRegisterConfig() {
        String json = UCSPHelper.getRegisterConfig(mContext);
        return RegisterConfigBean.fromGson(TextUtils.isEmpty(json) ? readAssertConfig() : json);
    }

    private String readAssertConfig() {
        try {
            return FileUtils.readStringFromAssert(mContext, "register_config.json");
        } catch (IOException e) {
            UCLogUtil.e(TAG, "catch=" + e.getMessage());
        }
        return null;
    }
}

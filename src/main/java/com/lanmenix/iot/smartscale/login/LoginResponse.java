/*
 * Reads login fields from the response JSON into a LoginEntity, which getLoginEntity returns.
 */
package com.lanmenix.iot.smartscale.login;

import android.text.TextUtils;

import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class LoginResponse extends JsonResponse {
    private LoginEntity loginEntity = null;

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        if (data == null) return;
        String userId = data.optString("userId");
        // The entity exists only when userId is non-empty, so null data or a missing userId leaves
        // getLoginEntity null. A missing accessToken gives an empty string and a missing needInfo
        // gives false.
        if (!TextUtils.isEmpty(userId)) {
            loginEntity = new LoginEntity();
            loginEntity.setAccessToken(data.optString("accessToken"));
            loginEntity.setUserId(data.optString("userId"));
            loginEntity.setNeedInfo(data.optBoolean("needInfo"));
        }
    }

    public LoginEntity getLoginEntity() {
        return loginEntity;
    }
}

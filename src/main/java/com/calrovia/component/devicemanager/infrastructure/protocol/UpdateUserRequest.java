/*
 * Builds the update-user request by copying each top-level field of the User, as fastjson
 * serialises it, into a request value under the same key.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.infrastructure.entity.User;
import com.calrovia.weidong.lzsimplenetlibs.base.BaseRequest;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserRequest extends BaseRequest {

    public UpdateUserRequest(User user) {

        try {
            // The round trip through a JSON string makes the keys match fastjson's field names.
            // Nested objects arrive as org.json values.
            JSONObject obj = new JSONObject(JSON.toJSONString(user));
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                addValue(key, obj.opt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getUrlWithoutProtocol() {
        return "user_service/updateUser";
    }

    @Override
    public String getResponseClassName() {
        return UpdateUserResponse.class.getName();
    }
}

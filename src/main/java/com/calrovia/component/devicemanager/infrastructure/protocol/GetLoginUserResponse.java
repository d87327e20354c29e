/*
 * Reads the login-user reply by mapping the whole JSON object onto a User with fastjson.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.infrastructure.entity.User;
import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class GetLoginUserResponse extends JsonResponse {

    private User user;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

        try {
            // If this mapping throws, the exception is dropped and user stays null, so getUser
            // then returns null.
            user = JSON.parseObject(jsonObject.toString(), User.class);
        } catch (Exception ignored) {

        }

    }

    public User getUser() {
        return user;
    }
}

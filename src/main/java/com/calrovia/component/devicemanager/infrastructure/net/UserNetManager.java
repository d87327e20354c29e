/*
 * Entry point for user-related network calls. Each method builds a fresh request object and hands
 * the caller's callback to its execute, so results reach the caller only through that callback.
 */
package com.calrovia.component.devicemanager.infrastructure.net;

import com.calrovia.component.devicemanager.infrastructure.entity.User;
import com.calrovia.component.devicemanager.infrastructure.protocol.GetLoginUserRequest;
import com.calrovia.component.devicemanager.infrastructure.protocol.GetLoginUserResponse;
import com.calrovia.component.devicemanager.infrastructure.protocol.UpdateUserRequest;
import com.calrovia.component.devicemanager.infrastructure.protocol.UpdateUserResponse;
import com.calrovia.weidong.lzsimplenetlibs.net.callback.IRequestCallBack;

public class UserNetManager {

    private static UserNetManager gInstance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static UserNetManager getInstance() {
        if (gInstance == null) {
            gInstance = new UserNetManager();
        }
        return gInstance;
    }

    public void getLoginUser(IRequestCallBack<GetLoginUserResponse> callBack) {
        GetLoginUserRequest request = new GetLoginUserRequest();
        request.execute(callBack);
    }

    public void updateUser(User user, IRequestCallBack<UpdateUserResponse> callBack) {
        // The user's fields are copied into the request when it is constructed, so changes to the
        // user after this call are not sent.
        new UpdateUserRequest(user).execute(callBack);
    }

}

package com.lanmenix.iot.smartscale.util;

import android.content.Context;

import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.infrastructure.net.UserNetManager;
import com.calrovia.component.devicemanager.infrastructure.protocol.GetLoginUserResponse;
import com.calrovia.component.devicemanager.user.UserManager;
import com.calrovia.weidong.lzsimplenetlibs.common.ApplicationHolder;
import com.calrovia.weidong.lzsimplenetlibs.net.callback.IRequestCallBack;

/** Sign-in state of the app's account with the scale service. */
public class StateUtil {

    public static void initCommonContext(Context context) {
        ApplicationHolder.setmApplication(context);
    }

    /**
     * Loads the signed-in scale user from the vendor server; with one, it is kept and the device
     * service set up for it, else the listener hears why not.
     */
    public static void setRealmeLoginState(final Context context, final LZDeviceService.LSLoginListener listener) {
        initCommonContext(context);
        UserNetManager.getInstance().getLoginUser(new IRequestCallBack<GetLoginUserResponse>() {
            @Override
            public void onRequestSuccess(GetLoginUserResponse response) {
                if (response.getUser() == null || response.getUser().getId() == null) {
                    if (listener != null) {
                        listener.loginLSFail("no scale user");
                    }
                    return;
                }
                UserManager.getInstance(context).saveUserInfo(response.getUser().getId(), null, response.getUser());
                LZDeviceService.init(context);
                if (listener != null) {
                    listener.loginLSSuccess();
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                if (listener != null) {
                    listener.loginLSFail(message);
                }
            }
        });
    }
}

/*
 * Handles a user info response. When the response parses and carries user info, the user id is
 * stored with the extra flag DeviceManager reads it with. A product config load is then started,
 * which refetches when the cached config belongs to another user. Otherwise, and on failure, it
 * only logs.
 */
package com.lanmenix.link.devices;

import android.content.Context;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.bean.RealMeResuletBean;

class UserInfoObserver extends BaseObserver<String>
{
    /**
     * Passed to the product config load, so it must be set before a response is handled.
     */
    Context context;

    @Override
    public void onSuccess(String data)
    {
        this.handleUserInfo(data);
    }

    public void handleUserInfo(String data)
    {
        RealMeResuletBean resultBean = GsonUtil.fromJson(data, RealMeResuletBean.class);

        if (resultBean != null && resultBean.userinfo != null)
        {
            SPUtils.put("realmeId", resultBean.realmeId, true);

            //用户ID查询到后重新获取产品配置
            DeviceManager.fetchProductConfigAsync(this.context, false, null);

            LogUtil.debug("MainFragment realMeId:" + resultBean.realmeId, LogPath.bugDir);
        }
        else
        {
            LogUtil.debug("resultBean: is or resultBean.userInfo is null", LogPath.bugDir);
        }

    }

    @Override
    public void onFailed(int errCode, String errMsg)
    {
        LogUtil.debug("getUserInfo error --> errCode:" + errCode + ", errMsg: " + errMsg, LogPath.bugDir);
    }

}

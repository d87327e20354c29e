/*
 * Handles a device guide configuration response by storing the raw JSON text under a key built
 * from deviceName. When the parsed config has a non-empty guide image URL, it also preloads that
 * image. Failures are ignored.
 */
package com.lanmenix.link.devices;

import android.text.TextUtils;

import com.lanmenix.iot.common.device.DeviceGuildConfigs;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

class DeviceGuideConfigObserver extends BaseObserver<String>
{
    String deviceName;

    @Override
    public void onSuccess(String data)
    {
        this.saveDeviceGuideConfig(data);
    }

    public void saveDeviceGuideConfig(String data)
    {
        DeviceGuildConfigs deviceGuildConfigs = GsonUtil.fromJson(data, DeviceGuildConfigs.class);
        // The raw text is stored even when parsing yields null, so a cached entry can exist
        // without a usable config.
        SPUtils.put("deviceGuideConfig_" + this.deviceName, data);
        if (deviceGuildConfigs != null && !TextUtils.isEmpty(deviceGuildConfigs.guideImageUrl))
        {
            GlideHelper.preloadImage(deviceGuildConfigs.guideImageUrl);
        }

    }

    @Override
    public void onFailed(int errCode, String errMsg)
    {
    }
}

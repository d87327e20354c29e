package com.lanmenix.iot.common.share.platform;

import android.content.Context;

/**
 * @description 整合第三方平台接口
 **/
public interface PlatformFactory {

    /**
     * 根据平台类型创建平台实例.
     * @param platformType 平台类型
     */
    IPlatform createPlatform(Context context, int platformType);

    /**
     * 判断第三方平台是否支持.
     * @param platformType 平台类型
     * @return 是否支持对应平台
     */
    boolean supports(int platformType);

    /**
     * 判断第三方平台是否可用.
     *
     * @param platformType 平台类型
     * @return 是否启用
     */
    boolean isEnabled(int platformType);

    int getPlatformCount();
}

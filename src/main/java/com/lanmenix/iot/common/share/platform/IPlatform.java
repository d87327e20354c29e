/*
 * Contract that each share target fulfils; BasePlatform gives defaults for everything except
 * isInstalled and getTargetClass, which each concrete platform must supply.
 */
package com.lanmenix.iot.common.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.ui.BaseActionActivity;

/**
 * @description 第三方平台的基础方法
 **/
public interface IPlatform {

    /**
     * 是否安装
     */
    boolean isInstalled(Context context);


    /**
     * 发起分享
     */
    void share(Activity activity, int info, ShareParam shareParam);


    /**
     * 获取平台类型
     *
     * @return 平台类型
     */
    int getPlatformType();


    /**
     * 结果返回
     * @param resp 对应的结果
     */
    void onResult(Object resp);


    /**
     * BaseActionActivity calls this on create, on a new intent and on each resume after the first,
     * passing itself.
     */
    void attachActivity(Activity activity);


    void initOnShareListener(OnShareStateListener onShareListener);

    void onActivityResult(BaseActionActivity activity, int reqCode, int resultCode, Intent intent);

    Class getTargetClass();

    void release();

}

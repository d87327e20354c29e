package com.lanmenix.link.updateApp;

import android.content.Context;

import com.lanmenix.link.bean.AppUpdate;

public interface IAppUpgradeSelf {

    /**
     * UpdateAppUtil shows the update dialog for updateType 1 only when this returns 0.
     */
    default int getUpgradeMode() {
        return 0;
    }


    /**
     * 检测应用内升级服务是否可用
     *
     * @param context 上下文
     * @return true：服务可用 false：不可用
     */
    boolean shouldUpgradeSelf(Context context);


    /**
     * 启动应用内升级服务
     *
     * @param context   上下文
     * @param appUpdate 升级服务信息
     */
    void startUpgrade(Context context, AppUpdate appUpdate);

}

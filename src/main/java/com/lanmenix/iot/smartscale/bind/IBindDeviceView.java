package com.lanmenix.iot.smartscale.bind;

//体脂秤蓝牙绑定
public interface IBindDeviceView {
    /**
     * 显示绑定状态
     * @param result 绑定结果：0：搜索中，1：成功，2：失败
     * @param errorCode 绑定失败对应的失败码
     */
    void showBindStatus(int result,int errorCode);
}

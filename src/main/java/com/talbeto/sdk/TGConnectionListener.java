package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGDevice;

/**
 * 设备连接回调，包括连接状态，设备可连接，设备信息回调等
 */
public interface TGConnectionListener {
    /**
     * 设备的连接状态发生改变时的回调，如连接、断开等，实际字符串表示由二开人员提供，建议加以区分，建议值如下：
     * 2 connected：连接成功
     * 0 disconnected：连接断开
     * 1 connecting：连接中，二开人员需要在连接的时候对此状态进行全局状态修改，避免出现二次连接等问题
     * 5 reconnecting：连接中，重连部分二开人员需要处理状态展示
     * 3 bond_ok：配对成功
     * 4 bond_failed：配对失败
     *
     * @param ble_status 连接状态的状态码
     * @param msg        对应状态码的自定义消息，二开人员可以显示，也可以不显示，不影响业务流程
     */
    void onConnectionStateChange(int ble_status, String msg);

    /**
     * 手环信息回调,手环可正常连接
     */
    default void onReady(TGDevice device) {
        // Forwards to the four-argument overload, so listeners that override only that older
        // method still get the callback. device must not be null, since its getters are called
        // directly. A listener that overrides this method stops the forwarding.
        onReady(device.getName(), device.getAddress(), device.getVersionCode(), device.isForceOTA());
    }

    /**
     * Empty by default. It is only reached through onReady(TGDevice), unless that method is
     * overridden.
     */
    @Deprecated
    default void onReady(final String name, final String address, final int versionCode, boolean forceOTA) {
    }

    /**
     * 通用错误码回调
     * <pre> 通用错误码
     * 常见错误码以及可能导致的操作如下
     *
     * 错误码 | 说明 | 导致错误可能的回调/状态
     * --|--|--
     *  -1 | 连接信息不正常，建议二开人员重启APP或手环，再开始连接 |已在连接中或已连接，需要重新connect连接
     *  -3 | 跳过 | 设置失败，跳过此步骤
     *  -4 | 中止 | 设置中断，之前的设置生效，后面的取消，建议二开人员检查原因再设置
     *  -5 | 路径不存在，建议二开人员在传输文件前检查一下 | 相关的接口如果有，可以提前检查一下
     *  -6 | 文件检查失败 | 初始化传输前检查文件信息是否正常
     *  -7 | 检查固件状态失败，建议二开人员在ota前检查一下 | 进入OTA前检查固件
     *  -8 | 相关操作还未达到要求，请先停止录制运动模式再同步运动相关数据 | 数据读取时操作未达到要求
     *  -9 | 尚未重置配置，将此固件重置一下就行 | 恢复出厂设置未成功，需要请求重置
     * </pre>
     *
     * @param errorCode 通用的错误码key
     */
    void onError(int errorCode);
}

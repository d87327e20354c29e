package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGIotDevice;

import java.util.List;

/**
 * IoT设备服务接口
 * <p>
 * 提供IoT设备的管理能力，包括查询、更新、删除IoT设备及其条目。
 * </p>
 */
public interface IotDeviceService {
    /**
     * 查询变更的IoT设备
     * <p>
     * 查询发生变更的IoT设备列表。
     *
     * @param {TGProgressCallback<List<TGIotDevice>>} callback 查询变更设备回调
     * <p>
     * - `onSuccess`回调参数：变更的IoT设备列表
     * - `onFailure`回调参数：失败原因`Throwable`
     * - `onProgress`回调参数：进度
     * </p>
     * @return {void}
     */
    void queryChangedIotDevice(TGProgressCallback<List<TGIotDevice>> callback);

    /**
     * 查询缺失的图标
     * <p>
     * 查询设备缺失的图标资源列表。
     *
     * @param {TGCallback<List<String>>} callback 查询缺失图标回调
     * <p>
     * - `onSuccess`回调参数：缺失的图标列表
     * - `onFailure`回调参数：失败原因`Throwable`
     * </p>
     * @return {void}
     */
    void queryMissedIcon(TGCallback<List<String>> callback);

    /**
     * 更新IoT设备
     * <p>
     * 更新指定的IoT设备信息。
     *
     * @param {TGIotDevice} iotDevice 要更新的IoT设备
     * @param {TGCallback<Void>} callback 更新IoT设备回调
     * <p>
     * - `onSuccess`回调参数：无返回值
     * - `onFailure`回调参数：失败原因`Throwable`
     * </p>
     * @return {void}
     */
    void updateIotDevice(TGIotDevice iotDevice, TGCallback<Void> callback);

    /**
     * 更新IoT设备条目
     * <p>
     * 更新指定IoT设备的条目信息。
     *
     * @param {TGIotDevice} iotDevice 要更新条目的IoT设备
     * @param {TGCallback<Void>} callback 更新条目回调
     * <p>
     * - `onSuccess`回调参数：无返回值
     * - `onFailure`回调参数：失败原因`Throwable`
     * </p>
     * @return {void}
     */
    void updateIotDeviceItems(TGIotDevice iotDevice, TGCallback<Void> callback);

    /**
     * 同步IoT设备
     * <p>
     * 同步IoT设备列表。
     *
     * @param {List<TGIotDevice>} iotDeviceList 要同步的IoT设备列表
     * @param {TGProgressCallback<Void>} callback 同步回调
     * <p>
     * - `onSuccess`回调参数：无返回值
     * - `onFailure`回调参数：失败原因`Throwable`
     * - `onProgress`回调参数：进度
     * </p>
     * @return {void}
     */
    void syncIotDevice(List<TGIotDevice> iotDeviceList, TGProgressCallback<Void> callback);

    /**
     * 删除IoT设备
     * <p>
     * 删除指定的IoT设备。
     *
     * @param {TGIotDevice} iotDevice 要删除的IoT设备
     * @param {TGCallback<Void>} callback 删除IoT设备回调
     * <p>
     * - `onSuccess`回调参数：无返回值
     * - `onFailure`回调参数：失败原因`Throwable`
     * </p>
     * @return {void}
     */
    void deleteIotDevice(TGIotDevice iotDevice, TGCallback<Void> callback);

    /**
     * 删除IoT设备条目
     * <p>
     * 删除指定IoT设备的条目信息。
     *
     * @param {TGIotDevice} iotDevice 要删除条目的IoT设备
     * @param {TGCallback<Void>} callback 删除条目回调
     * <p>
     * - `onSuccess`回调参数：无返回值
     * - `onFailure`回调参数：失败原因`Throwable`
     * </p>
     * @return {void}
     */
    void deleteIotDeviceItems(TGIotDevice iotDevice, TGCallback<Void> callback);
}

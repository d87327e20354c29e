package com.lanmenix.iot.common.geofence;

import android.app.Activity;

import com.lanmenix.iot.common.domain.GeofenceInfoDomain;

/**
 * 围栏管理器
 */
public interface GeofenceManager extends FenceOperation {

    /**
     * 打开围栏编辑页面
     * @param function 编辑围栏的使用场景
     * @param fenceType 围栏类型
     * @param shapeType 围栏形状
     * @param geofenceId 围栏id
     */
    void openNamedEditFence(Activity mActivity, String function, int fenceType, int shapeType, String geofenceId);

    /**
     * 打开围栏编辑页面
     * @param function 编辑围栏的使用场景
     * @param key 围栏的标识
     * @param fenceType 围栏类型
     * @param shapeType 围栏形状
     * @param geofenceId 编辑之前的围栏id
     */
    void openKeyedEditFence(Activity mActivity,String function, String key, int fenceType, int shapeType, String geofenceId);

    /**
     * 编辑围栏
     */
    void editFence(Activity mActivity, GeofenceInfoDomain geofenceInfo);

    /**
     * 设置围栏状态
     * @param fenceStatus 围栏状态
     */
    void setFenceStatus(String fenceId, int fenceStatus);

}

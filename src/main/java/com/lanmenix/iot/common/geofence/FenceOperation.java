package com.lanmenix.iot.common.geofence;

import android.content.Context;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;

import java.util.List;

/**
 * 围栏、禁区的添加、删除操作
 */
public interface FenceOperation extends IProvider {

    /**
     * 批量添加围栏、禁区
     * @param consumer 添加结果的监听
     */
    void addFences(Context context, List<GeofenceInfoDomain> geofenceInfoDomains, Consumer<Integer> consumer);


    /**
     * 移除围栏、禁区
     * @param geofenceId 围栏或禁区的id
     */
    void removeFence(String geofenceId);

    /**
     * 批量移除围栏、禁区
     */
    void removeFences(List<GeofenceInfoDomain> geofenceInfoDomains);

    /**
     * 刷新围栏
     */
    void refresh();

    /**
     * 移除所有的围栏
     * @param consumer 移除结果的监听
     */
    void removeAllFences(Consumer<Integer> consumer);

    /**
     * 判断围栏管理器是否运行中
     */
    boolean isRunning();
}

package com.lanmenix.aiot.contract.common.scene;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 *<br> ClassName:   IAIotSceneManager
 *<br> Description: 智能场景的接口类，提供对场景的操作
 */
public interface IAIotSceneManager {

    /**
     * 根据设备获取该设备的执行任务
     *
     * @param device 设备
     * @return 设备的执行任务列表
     */
    List<SceneTaskBean> getSceneTasks(Device device);

    /**
     * The default returns null, not an empty list, so callers must null-check unless the
     * implementation overrides it.
     */
    default List<SceneConditionBean> getSceneConditions(Device device) {
        return null;
    }

    /**
     * 修改场景
     *
     * @param scenesId             场景id
     * @param stringHashMap        修改的属性键值对
     * @param requestScenesCommand 区分修改不同的值
     * @return
     */
    Observable<NetResult<String>> updateScene(long scenesId, String stringHashMap, String requestScenesCommand);

    /**
     * 删除场景
     *
     * @param scenesId 场景id
     */
    Observable<NetResult<String>> deleteScene(long scenesId, String sid);

    /**
     * 获取场景日志接口
     *
     * @param rlSceneLogBean
     * @param page
     * @return
     */
    default Observable<ArrayList<RlSceneLogBean>> getSceneLogs2(RlSceneLogBean rlSceneLogBean, int page) {
        // Without an override, subscribers always get onError rather than an empty list.
        return Observable.error(new Exception("not implements"));
    }
}

/*
 * Adapts a Tuya scene-detail callback to an RxJava emitter. On success it emits a single list and
 * then completes; an SDK error ends the stream with an error instead. The creator of the callback
 * must set the emitter before the SDK calls back.
 */
package com.lanmenix.aiot.vendor.tuya.common.scene;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

// Emits the entity ids of scene actions and conditions whose device has been removed.
class DeletedEntityIdsCallback implements ITuyaResultCallback<SceneBean> {
    /**
     * Left null until assigned by the creator, and every callback path dereferences it.
     */
    ObservableEmitter<List<String>> emitter;

    @Override
    public void onSuccess(SceneBean sceneBean) {
        collectDeletedEntityIds(sceneBean);
    }

    public void collectDeletedEntityIds(SceneBean sceneBean) {
        List<String> deletedEntityIds = new ArrayList<>();
        // Actions are iterated without a null check, while conditions below are guarded because a
        // scene may have none.
        for (SceneTask action : sceneBean.getActions()) {
            if (action.isDevDelMark()) {
                deletedEntityIds.add(action.getEntityId());
            }
        }
        if (sceneBean.getConditions() != null) {
            for (SceneCondition condition : sceneBean.getConditions()) {
                if (condition.isDevDelMark()) {
                    deletedEntityIds.add(condition.getEntityId());
                }
            }
        }
        // The list may be empty when no action or condition is marked deleted.
        emitter.onNext(deletedEntityIds);
        emitter.onComplete();
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Code and message are joined with no separator, for example "1001" and "timeout" give
        // "1001timeout".
        emitter.onError(new Exception(errorCode+errorMessage));
    }
}

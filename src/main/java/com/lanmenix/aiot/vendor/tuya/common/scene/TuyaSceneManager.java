/*
 * Tuya-backed scene manager with two jobs: it pages recent scene execution logs for the current
 * home, and it triggers a scene with a condition payload built from that scene's first condition.
 * Each operation wraps an asynchronous Tuya SDK call in an RxJava Observable. The SDK callback
 * then pushes one result into the emitter and completes it, or fails it. The home always comes
 * from FamilyManager's current home. When no home is set, the log query yields an empty list,
 * while deleteScene and updateScene fail with an error. The task and condition lookups return
 * null.
 */
package com.lanmenix.aiot.vendor.tuya.common.scene;

import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.contract.common.scene.RlSceneLogBean;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.iot.common.api.scene.SceneApiHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaSceneManager implements IAIotSceneManager {

    /**
     * Seven days in milliseconds: 7*24*3600 is 604800 as int, and multiplying by 1000L widens it
     * to the long 604,800,000.
     */
    private final long logRetentionMillis = 7 * 24 * 3600 * 1000L;

    @Override
    public Observable<ArrayList<RlSceneLogBean>> getSceneLogs2(RlSceneLogBean referSceneLog, int queryPageSize) {
        // Observable.create defers the SDK request until subscription, and the SDK callback
        // completes the emitter later.
        return Observable.create((ObservableEmitter<ArrayList<RlSceneLogBean>> emitter) -> {
            fetchSceneLogs(referSceneLog, queryPageSize, emitter);
        }).as(ObservableUtils.ioToMainConverter());
    }


    private void fetchSceneLogs(RlSceneLogBean referSceneLog, int queryPageSize, ObservableEmitter<ArrayList<RlSceneLogBean>> emitter) throws Exception {
        HomeBean homeBean = FamilyManager.getInstance().getCurrentHome();
        if (homeBean == null) {
            LogUtil.debugCallerAndSave("home bean is null", LogPath.TUYA_DIR);
            // A missing home is reported as an empty page rather than an error, so callers simply
            // see no logs.
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The query window is the last seven days ending now; for example, now = 1,000,000,000
        // gives startTime = 395,200,000.
        long startTime = currentTime - logRetentionMillis;
        String referEventId = null;
        // With no reference log the cursor is a null event id and time 0, which requests the first
        // page; otherwise the given log's event id and exec time act as the paging cursor.
        long referExecTime = 0;
        if (referSceneLog != null) {
            referEventId = referSceneLog.getEventId();
            referExecTime = referSceneLog.getExecTime();
        }
        // queryPageSize is passed straight through as the page size.
        TuyaHomeSdk.getSceneManagerInstance().getSceneLogs(homeBean.getHomeId(), startTime, currentTime, queryPageSize, referEventId, referExecTime, new ITuyaResultCallback<SceneLogResBean>() {
            @Override
            public void onSuccess(SceneLogResBean sceneLogResBean) {
                handleSceneLogs(sceneLogResBean);
            }

            public void handleSceneLogs(SceneLogResBean sceneLogResBean) {
                LogUtil.debugCallerAndSave("getSceneLog succ " + GsonUtil.toJson(sceneLogResBean), LogPath.TUYA_DIR);
                emitter.onNext(toSceneLogBeans(sceneLogResBean));
                emitter.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("getSceneLog fail " + errorCode + " msg:" + errorMessage, LogPath.TUYA_DIR);
                // Only the message is wrapped in the exception; the error code appears in the log
                // alone.
                emitter.onError(new Exception(errorMessage));
            }
        });
    }

    @Override
    public List<SceneTaskBean> getSceneTasks(Device deviceId) {
        // Returns null for every device, so callers must handle a null list.
        return null;
    }

    @Override
    public List<SceneConditionBean> getSceneConditions(Device deviceId) {
        // Returns null for every device, so callers must handle a null list.
        return null;
    }

    @Override
    public Observable<NetResult<String>> deleteScene(final long deleteSceneTaskId, final String sceneId) {

        // Loads the scene detail, builds an entity payload from the scene's first condition with
        // display.value set to true, and triggers the remote scene identified by
        // deleteSceneTaskId. The remote NetResult is then forwarded as the single item.
        return Observable.create(new ObservableOnSubscribe<NetResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<NetResult<String>> emitter) throws Exception {

                HomeBean homeBean = FamilyManager.getInstance().getCurrentHome();
                if (homeBean == null) {
                    // Unlike the log query, a missing home fails the stream here.
                    emitter.onError(new Exception("tuyaHomeBean is null"));
                    return;
                }
                TuyaHomeSdk.getSceneManagerInstance().getSceneDetail(homeBean.getHomeId(), sceneId, new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean sceneBean) {
                        handleSceneDetail(sceneBean);
                    }

                    public void handleSceneDetail(SceneBean sceneBean) {
                        // The scene must have at least one condition; only the first one is used
                        // to build the payload.
                        SceneCondition sceneCondition = sceneBean.getConditions().get(0);
                        // The resulting shape is {"entity_id": <condition entity id>, "display":
                        // {"code": <condition sub ids>, "value": true}}.
                        JSONObject entityJson = new JSONObject();
                        try {
                            entityJson.put("entity_id", sceneCondition.getEntityId());
                            JSONObject displayJson = new JSONObject();
                            displayJson.put("code", sceneCondition.getEntitySubIds());
                            displayJson.put("value", true);
                            entityJson.put("display", displayJson);
                            // The inner request's outcome is relayed through the outer emitter, so
                            // the outer stream ends only when this request ends.
                            SceneApiHelper.Companion.triggerSceneWithConditions(deleteSceneTaskId, entityJson)
                                    .subscribe(netResult -> {
                                        emitResult(emitter, netResult);
                                    }, e -> {
                                        emitError(emitter, e);
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON build failure fails the outer stream before any request is
                            // sent.
                            emitter.onError(e);
                        }
                    }

                    // Emits exactly one item and then completes.
                    private static void emitResult(ObservableEmitter<NetResult<String>> emitter, NetResult<String> netResult) throws Exception {
                        emitter.onNext(netResult);
                        emitter.onComplete();
                    }

                    private static void emitError(ObservableEmitter<NetResult<String>> emitter, Throwable e) throws Exception {
                        emitter.onError(e);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The SDK code and message are both kept in the error text.
                        emitter.onError(new Exception("sceneManager getSceneDetail fail " + errorCode + " errorMsg " + errorMessage));
                    }
                });
            }
        });
    }

    @Override
    public Observable<NetResult<String>> updateScene(final long deleteSceneTaskId, final String sceneId, final String mac) {
        // Same flow as deleteScene, except that the payload's display.value carries the given mac
        // string instead of true.
        return Observable.create(new ObservableOnSubscribe<NetResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<NetResult<String>> emitter) throws Exception {

                HomeBean homeBean = FamilyManager.getInstance().getCurrentHome();
                if (homeBean == null) {
                    emitter.onError(new Exception("tuyaHomeBean is null"));
                    return;
                }
                TuyaHomeSdk.getSceneManagerInstance().getSceneDetail(homeBean.getHomeId(), sceneId, new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean sceneBean) {
                        handleSceneDetail(sceneBean);
                    }

                    public void handleSceneDetail(SceneBean sceneBean) {
                        // Only the first condition of the scene is read, so the scene needs at
                        // least one.
                        SceneCondition sceneCondition = sceneBean.getConditions().get(0);
                        JSONObject entityJson = new JSONObject();
                        try {
                            entityJson.put("entity_id", sceneCondition.getEntityId());
                            JSONObject displayJson = new JSONObject();
                            displayJson.put("code", sceneCondition.getEntitySubIds());
                            // The mac is sent as the display value, for example {"code": <sub
                            // ids>, "value": "<mac>"}.
                            displayJson.put("value", mac);
                            entityJson.put("display", displayJson);
                            // The trigger result is relayed to the outer emitter, which completes
                            // after one item or fails.
                            SceneApiHelper.Companion.triggerSceneWithConditions(deleteSceneTaskId, entityJson)
                                    .subscribe(netResult -> {
                                        emitResult(emitter, netResult);
                                    }, e -> {
                                        emitError(emitter, e);
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }

                    private static void emitResult(ObservableEmitter<NetResult<String>> emitter, NetResult<String> netResult) throws Exception {
                        emitter.onNext(netResult);
                        emitter.onComplete();
                    }

                    private static void emitError(ObservableEmitter<NetResult<String>> emitter, Throwable e) throws Exception {
                        emitter.onError(e);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Error text keeps both the SDK code and message.
                        emitter.onError(new Exception("sceneManager getSceneDetail fail " + errorCode + " errorMsg " + errorMessage));
                    }
                });
            }
        });

    }

    /**
     * Copies six fields of each SDK log into the contract bean, keeping the SDK's order, so the
     * last element can serve as the next page's reference log.
     */
    private ArrayList<RlSceneLogBean> toSceneLogBeans(SceneLogResBean sceneLogResBean) {
        ArrayList<RlSceneLogBean> rlSceneLogBeans = new ArrayList<>();
        for (SceneLogResBean.SceneLog log : sceneLogResBean.getDatas()) {
            RlSceneLogBean rlSceneLogBean = new RlSceneLogBean();
            rlSceneLogBean.setEventId(log.getEventId());
            rlSceneLogBean.setRuleId(log.getRuleId());
            rlSceneLogBean.setRuleName(log.getRuleName());
            rlSceneLogBean.setSceneType(log.getSceneType());
            rlSceneLogBean.setExecResult(log.getExecResult());
            rlSceneLogBean.setExecTime(log.getExecTime());
            rlSceneLogBeans.add(rlSceneLogBean);
        }
        return rlSceneLogBeans;
    }
}

/*
 * Keeps the red-dot tree in sync with the notification API and exposes each node to registered
 * components. A fetch flattens the returned tree into a map keyed by node id. The registered
 * LiveData are then refreshed on the UI thread from that map, and the "Launcher" node's count is
 * cached. Click reports send the clicked id together with ids whose earlier report failed. Failed
 * ids stay queued until a later report succeeds.
 */
package com.platform.usercenter.reddot.model.repository;

import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.notification.net.NotificationNetworkManager;
import com.platform.usercenter.notification.net.UcNotificationApi;
import com.platform.usercenter.reddot.RedDotManager;
import com.platform.usercenter.reddot.model.RedDotNode;
import com.platform.usercenter.reddot.model.RedDotState;
import com.platform.usercenter.tools.datastructure.Lists;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.thread.BackgroundExecutor;
import com.platform.usercenter.utils.RedDotUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppRedDotRepository extends NotificationNetworkManager {

    private static UcNotificationApi sUcRedDotApi;

    static {
        // The API is built once when the class loads; if it is null, both network methods return
        // immediately.
        sUcRedDotApi = AppRedDotRepository.providerApi(UcNotificationApi.class);
    }

    /**
     * Flat node map, rebuilt on each successful fetch. Nodes with the same id overwrite each
     * other, and the last one stored wins.
     */
    public Map<String, RedDotNode> mRedDotNodeDataMap = new HashMap<>();
    // 向元件暴露的有效节点映射表
    public Map<String, MutableLiveData<RedDotNode>> mRedDotNodeMap = new HashMap<>();

    // 上报失败、待下次一并上报的节点Id
    public List<String> reportRedDotIds;

    @Deprecated
    private String getSecondToken() {
        // Reads the account token with an empty string as the second argument; both requests send
        // this value.
        return AccountAgent.getToken(BaseApp.mContext, "");
    }

    public void updateRemoteData() {
        if (sUcRedDotApi == null) return;
        sUcRedDotApi.getRedDotTreeData(new ReqRedDotParam(getSecondToken())).enqueue(new Callback<CoreResponse<RedDotNode>>() {
            @Override
            public void onResponse(Call<CoreResponse<RedDotNode>> call, Response<CoreResponse<RedDotNode>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // Cleared before parsing so that nodes missing from the new tree disappear
                    // from the map.
                    mRedDotNodeDataMap.clear();
                    if (response.body().data != null) {
                        parseAndSyncNodeData(response.body().data);
                    } else {
                        // With no tree in the body, every registered LiveData is set to null.
                        // setValue requires the main thread.
                        for (Map.Entry<String, MutableLiveData<RedDotNode>> entry : mRedDotNodeMap.entrySet()) {
                            entry.getValue().setValue(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CoreResponse<RedDotNode>> call, Throwable t) {
                // 获取失败时不清空原来的红点
                UCLogUtil.e("getRedDotTreeData fail = " + t.getMessage());
            }
        });
    }

    /**
     * Keeps parsing off the main thread. Sync is posted to the UI thread because it calls
     * setValue. The launcher count update runs on the calling worker right after the post, so it
     * can finish before the sync does.
     */
    public void parseAndSyncNodeData(RedDotNode redDotNodeData) {
        // 解析节点数据，转换为扁平化数据
        if (Looper.getMainLooper() == Looper.myLooper()) {
            BackgroundExecutor.runOnWorkThread(() -> {
                parseNodeData(redDotNodeData);
                BackgroundExecutor.runOnUiThread(() -> {
                    syncRegisteredNodeState();
                });
                updateLauncherRedDotCountCache();
            });
        } else {
            parseNodeData(redDotNodeData);
            BackgroundExecutor.runOnUiThread(() -> {
                syncRegisteredNodeState();
            });
            updateLauncherRedDotCountCache();
        }
    }

    /**
     * Walks the tree depth first. Each child is stored before its parent, and the parent's
     * childrenNodes are replaced by a list of child ids. For example, root A with children B and C
     * stores B, then C, then A, with A.childrenIds = [B, C].
     */
    public void parseNodeData(RedDotNode redDotNodeData) {
        if (redDotNodeData == null) {
            return;
        }
        // 如果有子节点，把子节点id存入parent里
        if (!Lists.isNullOrEmpty(redDotNodeData.childrenNodes)) {
            redDotNodeData.childrenIds = new ArrayList<>();
            for (RedDotNode childNode : redDotNodeData.childrenNodes) {
                redDotNodeData.childrenIds.add(childNode.nodeId);
                parseNodeData(childNode);
            }
            // Dropping childrenNodes leaves the map flat: each node refers to its children only by
            // id.
            redDotNodeData.childrenNodes = null;
        }
        mRedDotNodeDataMap.put(redDotNodeData.nodeId, redDotNodeData);
    }

    /**
     * 刷新所有元件的红点
     */
    public void syncRegisteredNodeState() {
        // With no registered components there is nothing to push.
        if (mRedDotNodeMap.size() <= 0) {
            return;
        }
        Set<String> nodes = mRedDotNodeMap.keySet();
        for (String nodeId : nodes) {
            MutableLiveData<RedDotNode> syncData = mRedDotNodeMap.get(nodeId);
            if (syncData != null) {
                // Registered ids missing from the latest tree get null, so their dots are cleared.
                RedDotNode takeData = mRedDotNodeDataMap.get(nodeId);
                if (takeData != null) {
                    if (RedDotManager.getInstance().isNodeAbleShow(takeData)) {
                        // The state change is made on the node object held in the flat map, so
                        // later reads of that map see SHOWED too.
                        takeData.redDotState = RedDotState.SHOWED;
                    }
                    syncData.setValue(takeData);
                } else {
                    syncData.setValue(null);
                }
            }
        }
    }

    public void updateLauncherRedDotCountCache() {
        RedDotNode data = mRedDotNodeDataMap.get("Launcher");
        if (data != null && data.redDotInfo != null) {
            // Negative counts are clamped, so a count of -3 is cached as 0.
            RedDotUtil.setCount(BaseApp.mContext, Math.max(data.redDotInfo.count, 0));
        }
    }

    /**
     * 网络上报 1.上报失败开始收集点击id，并加入到下次上报列表
     * 2.收集点击Id，以","作为分割符合，将本次点击一并上报
     * 3.如果上报成功，需要将“点击收集列表”清空
     */
    public void reportClickedRedDot(String topNodeId, String subNodeId) {
        if (sUcRedDotApi == null) return;
        if (TextUtils.isEmpty(topNodeId) || TextUtils.isEmpty(subNodeId)) {
            return;
        }
        // 将之前上报失败的Id一并上报
        String redIds = subNodeId;
        // Snapshot of the pending ids at send time. A success then removes only these ids, and ids
        // queued by failures during the request stay for the next report.
        final List<String> sentIds = reportRedDotIds == null ? new ArrayList<String>() : new ArrayList<String>(reportRedDotIds);
        if (!Lists.isNullOrEmpty(reportRedDotIds)) {
            // The clicked id goes first, followed by the pending ids; sub "b" with pending ["x",
            // "y"] sends "b,x,y".
            StringBuilder sb = new StringBuilder(subNodeId);
            for (String id : reportRedDotIds) {
                sb.append(",").append(id);
            }
            redIds = sb.toString();
        }
        sUcRedDotApi.reportClickedRedDot(new ReportRedDotParam(getSecondToken(), topNodeId, redIds)).enqueue(new Callback<CoreResponse>() {
            @Override
            public void onResponse(Call<CoreResponse> call, Response<CoreResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // Success removes only the pending ids that were sent in this request.
                    if (!Lists.isNullOrEmpty(reportRedDotIds)) {
                        for (String id : sentIds) {
                            reportRedDotIds.remove(id);
                        }
                    }
                } else {
                    // Only the current click is queued. Earlier pending ids were never removed, so
                    // they stay queued once rather than being added again.
                    collectionReportFailed(subNodeId);
                }
            }

            @Override
            public void onFailure(Call<CoreResponse> call, Throwable t) {
                collectionReportFailed(subNodeId);
            }
        });
    }

    private void collectionReportFailed(String subNodeId) {
        // Duplicates are allowed: two failed clicks on the same node queue its id twice.
        if (reportRedDotIds == null) {
            reportRedDotIds = new ArrayList<>();
        }
        reportRedDotIds.add(subNodeId);
    }
}

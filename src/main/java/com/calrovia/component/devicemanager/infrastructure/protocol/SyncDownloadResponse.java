/*
 * Turns a sync reply into SyncFromServerData. It first tries to read the JSON as a device array,
 * and only if that throws does it map the object as a whole SyncFromServerData.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.infrastructure.bean.SyncFromServerData;
import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class SyncDownloadResponse extends JsonResponse {

    private SyncFromServerData mSyncFromServerData;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // With null input the data stays null.
        if (jsonObject == null) {
            return;
        }

        try {
            mSyncFromServerData = fromJsonString(jsonObject.toString()).mSyncFromServerData;
        } catch (Exception ignored) {

        }

        // The field can only be null here when fromJsonString threw, because that method always
        // sets a non-null data object. This second parse is not wrapped, so its exceptions leave
        // the method.
        if (mSyncFromServerData == null) {
            mSyncFromServerData = JSON.parseObject(jsonObject.toString(), SyncFromServerData.class);
        }

    }

    public SyncFromServerData getSyncFromServerData() {
        return mSyncFromServerData;
    }

    /**
     * Wraps a JSON array of devices in a new response whose data holds only that device list.
     * Parse errors from fastjson reach the caller.
     */
    public static SyncDownloadResponse fromJsonString(String jsonInfo) {
        SyncDownloadResponse syncDownloadResponse = new SyncDownloadResponse();
        SyncFromServerData syncFromServerData = new SyncFromServerData();
        syncFromServerData.setDevices(JSON.parseArray(jsonInfo, Device.class));
        syncDownloadResponse.mSyncFromServerData = syncFromServerData;
        return syncDownloadResponse;
    }
}

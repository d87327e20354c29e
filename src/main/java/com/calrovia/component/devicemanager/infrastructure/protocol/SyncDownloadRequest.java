/*
 * Describes a POST call to the device_service/sync/download path carrying one long ts parameter,
 * and names SyncDownloadResponse as the class that parses the reply.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.calrovia.weidong.lzsimplenetlibs.base.BaseRequest;

@Deprecated
public class SyncDownloadRequest extends BaseRequest {
    private final static String kRequestParam_Ts = "ts";

    public SyncDownloadRequest(long timeStamp) {
        setRequestMethod("POST");
        // The timestamp is sent as given, under the key ts.
        addLongValue(kRequestParam_Ts, timeStamp);
    }

    @Override
    public String getResponseClassName() {
        return SyncDownloadResponse.class.getName();
    }

    @Override
    public String getUrlWithoutProtocol() {
        return "device_service/sync/download";
    }
}

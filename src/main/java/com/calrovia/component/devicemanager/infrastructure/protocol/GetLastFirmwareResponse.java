/*
 * Parses the JSON data of a reply into a FirmwareInfo bean with fastjson, and keeps it until
 * getFirmwareInfo reads it.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.device.dto.device.FirmwareInfo;
import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class GetLastFirmwareResponse extends JsonResponse {

    FirmwareInfo info;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // Without data, info stays null and getFirmwareInfo returns null, so callers must check
        // for null.
        if (jsonData == null) {
            return;
        }
        info = JSON.parseObject(jsonData.toString(), FirmwareInfo.class);
    }

    public FirmwareInfo getFirmwareInfo() {
        return info;
    }

}

/*
 * Parses the JSON data of a bind reply into a BindRespondData bean with fastjson, and keeps it for
 * callers to read through getBindRespondData after parsing.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.infrastructure.bean.BindRespondData;
import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class BindByDeviceIdResponse extends JsonResponse {

    private BindRespondData mBindRespondData;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // With no data the field is left unset, so getBindRespondData returns null for an empty
        // reply.
        if (jsonData == null) {
            return;
        }
        mBindRespondData = JSON.parseObject(jsonData.toString(), BindRespondData.class);
    }

    public BindRespondData getBindRespondData() {
        return mBindRespondData;
    }

}

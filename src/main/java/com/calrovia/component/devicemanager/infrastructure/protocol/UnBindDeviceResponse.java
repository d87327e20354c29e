/*
 * Reply type whose own parsing step does nothing, so only what the JsonResponse base handles is
 * taken from the reply.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class UnBindDeviceResponse extends JsonResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

    }
}

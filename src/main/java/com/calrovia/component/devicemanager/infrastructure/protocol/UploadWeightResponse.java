/*
 * Reply type for a weight upload. Its parse hook ignores the JSON body, so this class keeps no
 * reply values of its own.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class UploadWeightResponse extends JsonResponse {

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
    }
}

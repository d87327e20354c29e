/*
 * Reply type for the user update. parseJsonData reads nothing from the body, and the class keeps
 * no fields of its own.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class UpdateUserResponse extends JsonResponse {

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}

/*
 * Reply type for a device-information upload. Its parse hook is empty, so nothing from the JSON
 * body is kept on this object.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;
import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

import org.json.JSONObject;

public class UploadDeviceInformationResponse extends JsonResponse {

	@Override
	protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
	}
}

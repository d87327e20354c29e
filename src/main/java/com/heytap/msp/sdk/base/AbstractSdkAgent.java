/*
 * Base for SDK agents. Convert turns a Response's JSON data into a typed model. MyInternalCallback
 * wraps one Request, so that when a Response arrives it builds a BizResponse and hands it to the
 * BaseSdkAgent singleton to deliver, record and report.
 */
package com.heytap.msp.sdk.base;

import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.InternalCallback;
import com.heytap.msp.sdk.base.common.util.JsonUtil;

public abstract class AbstractSdkAgent {
    protected String name = "";

    /**
     * 转换模型
     */

    protected <T extends Response, U> U convert(T response, Class<U> classs) {
        return JsonUtil.fromJson(response.getData(), classs);
    }

    public class MyInternalCallback<T extends Response, U> implements InternalCallback<T> {
        private Request request;
        private Class<U> responseClass;

        AbstractSdkAgent owner;

        public MyInternalCallback(Request request, Class<U> responseClass) {
            this.request = request;
            this.responseClass = responseClass;
            // Captures the enclosing agent, so a subclass that overrides convert controls how the
            // data is parsed.
            this.owner = AbstractSdkAgent.this;
        }

        @Override
        public void callback(T response) {

            // A null request or response ends here silently: nothing is delivered, recorded or
            // reported.
            if (request == null || response == null) {
                return;
            }

            BizResponse resp = new BizResponse<U>();
            resp.setCode(response.getCode());
            resp.setMessage(response.getMessage());
            // The trace id comes from the request, not the response, tying the reply to the call
            // that started it.
            resp.setTraceId(request.getBaseRequest().getTraceId());
            // With no class, only code and message are delivered.
            if (responseClass != null) {
                resp.setResponse(owner.convert(response, responseClass));
            }

            BaseSdkAgent.getInstance().deliverResponse(request, resp);

            BaseSdkAgent.getInstance().recordResponse(request, resp);

            BaseSdkAgent.getInstance().reportEvent(3, request, resp);
        }


    }


}

// Stand-in for the scale vendor's small HTTP library (not served by any registry): the result of
// one request.
package com.calrovia.weidong.lzsimplenetlibs.net.callback;

import com.calrovia.weidong.lzsimplenetlibs.net.invoker.JsonResponse;

public interface IRequestCallBack<T extends JsonResponse> {

    void onRequestSuccess(T response);

    void onRequestError(int code, String message);
}

/*
 * Describes a GET request to the user base-info path and names GetLoginUserResponse as the type
 * its reply is read into.
 */
package com.calrovia.component.devicemanager.infrastructure.protocol;

import com.calrovia.weidong.lzsimplenetlibs.base.BaseRequest;

public class GetLoginUserRequest extends BaseRequest {

    public GetLoginUserRequest() {
        setRequestMethod("GET");
    }

    @Override
    public String getUrlWithoutProtocol() {
        return "user_service/load/loadUserBaseInfo";
    }

    @Override
    public String getResponseClassName() {
        return GetLoginUserResponse.class.getName();
    }

}

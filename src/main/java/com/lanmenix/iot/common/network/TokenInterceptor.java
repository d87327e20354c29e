/*
 * Attaches the signed-in account's token headers to requests for the app's own hosts. If the
 * stored token is empty, or its region differs from NetworkHelper.region, no request is sent; a
 * locally built HTTP 200 reply with a negative status is returned instead. After a real reply, it
 * checks the JSON body for one status value and then posts an event with the user id. With no
 * account at all, the request goes out without token headers.
 */
package com.lanmenix.iot.common.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.iot.common.account.AccountInfo;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkHelper.isInternalUrl(request.url().toString())) {
            return chain.proceed(request);
        }

        Request.Builder builder = request.newBuilder();
        String oldToken = AccountManagerWrapper.getAccountInfo() != null ? AccountManagerWrapper.getAccountInfo().getUserId() : "";

        Response.Builder responseBuilder = addTokenHeaders(builder);
        if (responseBuilder != null) {
            // Response.Builder.build throws without a request, so the original request is
            // attached. The inner interceptors and the network are skipped.
            responseBuilder.request(request);
            return responseBuilder.build();
        }

        return handleResponse(chain.proceed(builder.build()), oldToken);
    }

    private Response.Builder addTokenHeaders(Request.Builder builder) {
        AccountInfo accountInfo = AccountManagerWrapper.getAccountInfo();
        if (accountInfo == null) {
            return null;
        }
        String token = accountInfo.getUserId();
        String serverToken = accountInfo.getNickname();
        // getAvatarUrl supplies the region for the check. For example, an account region cn
        // against server region sg gives status -2 with the message "token region cn not pair
        // server region sg".
        Response.Builder error = checkRegion(token, accountInfo.getAvatarUrl());
        if (error != null) {
            return error;
        }

        assert token != null;
        builder.addHeader("X-Authorization", token);
        builder.addHeader("otoken", serverToken == null ? "" : serverToken);
        builder.addHeader("otoken-check", "1");

        return null;
    }

    private Response.Builder checkRegion(String token, String region) {
        String errorBody;
        if (TextUtils.isEmpty(token)) {
            errorBody = "{status:-3, message:\"token empty\"}";
            return errorResponse(errorBody);
        }

        String serverRegion = NetworkHelper.region;
        if (!TextUtils.equals(region, serverRegion)) {
            String tips = "token region " + region + " not pair server region " + serverRegion;
            LogUtil.debugAndSave(tips, LogPath.serverDir);
            errorBody = "{status:-2, message:\"" + tips + "\"}";
            return errorResponse(errorBody);
        }

        return null;
    }

    private Response.Builder errorResponse(String errorBody) {
        // With code 200, Retrofit treats the reply as successful and converts its body.
        // BaseObserver therefore receives it in onNext and routes the negative status to onFailed.
        return new Response.Builder().code(200).protocol(Protocol.HTTP_2).message("").body(NetworkHelper.toResponseBody(errorBody));
    }

    private Response handleResponse(Response response, String userId) throws IOException {
        ResponseBody body = response.body();
        if (body == null || !NetworkHelper.isJsonResponse(body)) {
            return response;
        }

        // string() consumes the body, so it is rebuilt from the text read. Event 307 is posted
        // only when the top-level status equals 2390493.
        String str = body.string();
        if (str.contains("status") && JSONObject.parseObject(str).getIntValue("status") == 2390493) {
            EventBusHelper.post(307, userId);
        }

        return response.newBuilder().body(ResponseBody.create(body.contentType(), str)).build();
    }
}

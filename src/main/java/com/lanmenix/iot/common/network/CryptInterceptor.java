/*
 * Encrypts JSON POST bodies sent to the app's own hosts and decrypts their JSON replies, using a
 * key pair from SecurityUtils. intercept gets the pair, adds the Secure and SecureKey headers,
 * swaps in an encrypted body, proceeds, then replaces the response body with its decrypted text.
 * Requests to other hosts pass through untouched. A null pair aborts the call with an IOException.
 */
package com.lanmenix.iot.common.network;

import android.text.TextUtils;
import android.util.Pair;

import com.lanmenix.iot.common.utils.security.SecurityUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

class CryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkHelper.isInternalUrl(request.url().toString())) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();

        // A new pair is fetched for each call. Its first element encrypts this request and
        // decrypts its reply; the second is what the SecureKey header carries.
        Pair<String, String> keyPair = addSecureHeaders(builder);
        if (keyPair == null) {
            // 没有公私钥，无法加密请求
            throw new IOException("crypt data failed for no key!");
        }

        // 请求参数加密
        encryptBody(request, builder, keyPair.first);

        Response response = chain.proceed(builder.build());

        // 响应内容解密
        return decryptResponse(response, keyPair.first);
    }

    /**
     * 添加secure相关头和字段
     *
     * @return 公私钥
     */
    private Pair<String, String> addSecureHeaders(Request.Builder builder) {
        Pair<String, String> keyPair = SecurityUtils.getRandomKeyPair();
        if (keyPair != null && !TextUtils.isEmpty(keyPair.first) && !TextUtils.isEmpty(keyPair.second)) {
            builder.addHeader("Secure", "ECC"); // 加密类型
            builder.addHeader("SecureKey", keyPair.second); // 公钥
        }

        return keyPair;
    }

    private void encryptBody(Request request, Request.Builder builder, String privateKey) throws IOException {
        RequestBody body = request.body();
        if (body == null) {
            return;
        }

        if (!"POST".equalsIgnoreCase(request.method())) {
            return;
        }

        MediaType type = body.contentType();
        // MediaType.equals compares the full type string, so only bodies typed exactly as
        // NetworkHelper.JSON_MEDIA_TYPE are encrypted; stringBody and its wrappers produce that
        // type.
        if (type == null || !type.equals(NetworkHelper.JSON_MEDIA_TYPE)) {
            return;
        }

        String str = readBody(body, type);
        String secureData = SecurityUtils.encrypt(privateKey, str);
        // The encrypted text is sent as a POST under the original content type.
        builder.post(MultipartBody.create(type, secureData));
    }

    private String readBody(RequestBody body, MediaType type) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        Charset charset = type.charset(StandardCharsets.UTF_8);
        if (charset == null) {
            charset = StandardCharsets.UTF_8;
        }
        return buffer.readString(charset);
    }

    private Response decryptResponse(Response response, String privateKey) throws IOException {
        ResponseBody body = response.body();
        if (body == null || !NetworkHelper.isJsonResponse(body)) {
            return response;
        }

        // string() consumes the body, so every exit below builds a fresh body from the text
        // already read.
        String str = body.string();
        if (TextUtils.isEmpty(str)) {
            return response.newBuilder().body(ResponseBody.create(body.contentType(), str)).build();
        }

        // 成功且含status的响应未加密，原样返回；其余内容需解密
        if (!response.isSuccessful() || !str.contains("status")) {
            str = SecurityUtils.decrypt(privateKey, str);
            if (str == null) {
                str = "";
            }
        }

        return response.newBuilder().body(ResponseBody.create(body.contentType(), str)).build();
    }
}

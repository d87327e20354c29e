/*
 * Retrofit converter factory that writes every request parameter as JSON bytes with fastjson and
 * parses every response body with fastjson into the declared return type. Both factory methods
 * return a converter for any type, so factories added after this one are never reached. Retrofit's
 * built-in converters, for types such as RequestBody and ResponseBody, are still consulted first.
 */
package com.lanmenix.iot.common.network;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;
import retrofit2.Retrofit;

class FastJsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new CustomRequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new CustomResponseBodyConverter<>(type);
    }

    private static class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        CustomResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody responseBody) throws IOException {
            return parseBody(responseBody);
        }

        public T parseBody(ResponseBody body) throws IOException {
            BufferedSource bufferedSource = Okio.buffer(body.source());
            // Reads the whole body as UTF-8 whatever charset it declares, and closes the source
            // before parsing. A body such as {"status":200,"result":{...}} becomes a NetResult
            // when that is the declared type.
            String tempStr = bufferedSource.readUtf8();
            bufferedSource.close();
            return  JSON.parseObject(tempStr, type);
        }
    }

    private static class CustomRequestBodyConverter<T> implements Converter<T, RequestBody> {
        @Override
        public RequestBody convert(T value) throws IOException {
            return toRequestBody(value);
        }

        public RequestBody toRequestBody(T value) {
            // Serializes with fastjson's default settings and sends the bytes under this class's
            // own JSON media type.
            return RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONBytes(value));
        }
    }
}

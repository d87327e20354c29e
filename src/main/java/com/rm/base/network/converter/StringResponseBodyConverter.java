/*
 * Retrofit converter that reads a response body as its full text with string() and returns it cast
 * to T.
 */
package com.rm.base.network.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody value) throws IOException {
        return readBody(value);
    }

    public T readBody(ResponseBody body) throws IOException {
        return (T) body.string();
    }
}

package com.lanmenix.iot.common.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Takes the data text of a response and hands the target callback that text parsed as T. T is
 * read from the generic superclass, so it is created as an anonymous subclass:
 * {@code new JsonResultCallback<Foo>(callback) {}}. Empty data gives null; text that does not
 * parse gives error -1.
 */
public abstract class JsonResultCallback<T> implements ResultCallback<String> {
    private final ResultCallback<T> target;

    public JsonResultCallback(ResultCallback<T> target) {
        this.target = target;
    }

    @Override
    public void success(String data) {
        if (target == null) {
            return;
        }
        T value;
        try {
            value = data == null || data.isEmpty() ? null : new Gson().fromJson(data, dataType());
        } catch (RuntimeException e) {
            target.error(new AGException(-1, e));
            return;
        }
        target.success(value);
    }

    @Override
    public void error(AGException exception) {
        if (target != null) {
            target.error(exception);
        }
    }

    private Type dataType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}

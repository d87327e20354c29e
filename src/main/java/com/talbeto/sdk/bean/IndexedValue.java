package com.talbeto.sdk.bean;

/**
 * A reply's result code with its value; code 0 is success.
 */
public class IndexedValue<T> {

    public final int code;
    public final T value;

    public IndexedValue(int code, T value) {
        this.code = code;
        this.value = value;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}

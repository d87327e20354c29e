/*
 * Single-method callback that receives one value of type T.
 */
package com.rm.base.rule.common;

public interface CommonSingleListener<T> {
    void change(T value);
}

/*
 * Generic result callback: success carries a value of type T, and error carries an AGException.
 */
package com.lanmenix.link.sport.odmframework.callback;

import com.lanmenix.iot.common.http.AGException;

public interface BaseCallback<T> {

    void success(T t);

    void error(AGException ex);
}

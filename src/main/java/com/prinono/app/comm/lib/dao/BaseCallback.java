/*
 * Receives either a value of type T through success or a failure as an AGException through error.
 */
package com.prinono.app.comm.lib.dao;

import com.prinono.app.comm.lib.http.AGException;

public interface BaseCallback<T> {

    void success(T t);

    void error(AGException e);
}

/*
 * Generic view callback that receives either a result of type T or an exception.
 */
package com.lanmenix.ui;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface IDeviceSetView<T> extends IBaseView {

    void success(T data);
    void error(Exception e);

}

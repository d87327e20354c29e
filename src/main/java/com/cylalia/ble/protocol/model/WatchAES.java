/*
 * Holds a single operate code that selects the request, with its values listed beside it.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

public class WatchAES implements Serializable {
    //操作方式：0xFF-读取，0x0-开启，0x1-关闭
    public int operate;
}

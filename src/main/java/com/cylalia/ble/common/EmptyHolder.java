package com.cylalia.ble.common;

/**
 * 一个空的类
 */

class EmptyHolder {

}

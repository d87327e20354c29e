/*
 * Callback with one success and one failure notification, neither taking arguments.
 */
package com.cylalia.ble.event.stat.one;

public interface IEventStatCallBack {
    void onSuccess();

    void onFailed();
}

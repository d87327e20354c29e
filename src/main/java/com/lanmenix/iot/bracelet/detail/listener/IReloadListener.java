/*
 * Declares one no-argument callback, onReload, for an implementer to run when it should reload.
 */
package com.lanmenix.iot.bracelet.detail.listener;

public interface IReloadListener {
    /**
     * 重新加载
     */
    void onReload();
}

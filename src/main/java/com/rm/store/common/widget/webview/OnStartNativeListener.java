package com.rm.store.common.widget.webview;

import com.rm.store.common.widget.webview.entity.H5JsBridgeEntity;

/**
 * describe：action回调接口
 */
public interface OnStartNativeListener {
    /**
     * @param entity 实体
     * @param available 是否处理成功
     */
    void onStart(H5JsBridgeEntity entity, boolean available);

}

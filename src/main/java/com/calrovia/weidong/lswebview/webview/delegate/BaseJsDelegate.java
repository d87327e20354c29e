package com.calrovia.weidong.lswebview.webview.delegate;

/**
 * js请求的逻辑处理完后，用于回调处理后续逻辑的 delegate 基类
 */

public interface BaseJsDelegate {
}

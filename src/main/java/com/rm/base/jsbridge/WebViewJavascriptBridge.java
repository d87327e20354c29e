/*
 * Marker interface for the bridge, with no methods declared.
 */
package com.rm.base.jsbridge;

public interface WebViewJavascriptBridge {
}

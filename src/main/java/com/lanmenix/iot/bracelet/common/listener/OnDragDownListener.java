/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.lanmenix.iot.bracelet.common.listener;

public interface OnDragDownListener {
}

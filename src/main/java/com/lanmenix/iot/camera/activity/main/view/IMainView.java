/*
 * Marker interface for the main camera view; it declares no methods.
 */
package com.lanmenix.iot.camera.activity.main.view;

public interface IMainView {
}

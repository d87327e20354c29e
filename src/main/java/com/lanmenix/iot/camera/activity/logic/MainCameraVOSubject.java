/*
 * Marker interface with no members, implemented by the camera proxy.
 */
package com.lanmenix.iot.camera.activity.logic;

public interface MainCameraVOSubject {

}

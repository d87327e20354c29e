/*
 * Declares no members, so implementing it adds no constants or behaviour.
 */
package com.lanmenix.iot.headset;

public interface HeadsetConstant {
}

/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package com.lanmenix.iot.bracelet.device.ota;

public interface DfuConstanct {
}

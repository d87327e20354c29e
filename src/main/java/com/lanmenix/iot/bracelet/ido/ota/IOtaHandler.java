/*
 * Contract for a firmware update run: start begins the run and cancel stops it, with results
 * reported through whatever listener the implementation holds.
 */
package com.lanmenix.iot.bracelet.ido.ota;

public interface IOtaHandler {

    void start();

    void cancel();
}

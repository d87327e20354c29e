/*
 * Interface for setting an OTA callback and starting an update from a URL.
 */
package com.talbeto.sdk;

public interface OtaUpdater {
    void setCallback(TGOTAManager.OTACallback callback);

    void start(String url, boolean forceReboot);
}

package com.talbeto.sdk;

/**
 * Over-the-air firmware update fetched from a URL and reported through the callback.
 */
public interface OtaUpdater {
    void setCallback(TGOTACallback callback);

    void start(String url, boolean forceReboot);
}

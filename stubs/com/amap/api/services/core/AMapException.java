// Stand-in for the map SDK's search error (the SDK is not served by a registry).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The stand-in reaches no search service. */
    public static final int CODE_AMAP_SERVICE_UNAVAILABLE = 1900;

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}

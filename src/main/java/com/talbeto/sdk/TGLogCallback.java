package com.talbeto.sdk;

/**
 * End of a log export from the watch.
 */
public interface TGLogCallback {

    void onCompleted();

    void onError(Throwable throwable);
}

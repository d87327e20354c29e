package com.talbeto.sdk;

/**
 * Export of the watch's own log: listeners receive the log's chunks as they arrive.
 */
public interface TGLogManager {

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** Starts an export of the given log kind. */
    void export(int type);

    void abortExport();

    /** Start, each chunk of log bytes, completion or the error of an export. */
    interface Listener {

        void onStart();

        void onResponse(byte[] value);

        void onCompleted();

        void onError(Throwable cause);
    }
}

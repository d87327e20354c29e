package com.talbeto.sdk;

/**
 * Watch faces on the watch: send one, delete one by id.
 */
public interface TGDialManager {

    void addOnSyncDialListener(OnSyncDialListener listener);

    void removeOnSyncDialListener(OnSyncDialListener listener);

    TGCommand<Integer> deleteDial(int dialId);

    void syncDial(TGDial dial);

    /** Progress in percent, completion or the error of a watch-face sync. */
    interface OnSyncDialListener {

        void onProgress(int progress);

        void onCompleted();

        void onError(Throwable throwable);
    }
}

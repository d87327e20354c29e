package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGMyDials;

/**
 * Watch faces on the watch: send one, delete or show one by id.
 */
public interface TGDialManager {

    void addOnSyncDialListener(OnSyncDialListener listener);

    void removeOnSyncDialListener(OnSyncDialListener listener);

    TGCommand<Integer> deleteDial(int dialId);

    /** Makes the watch show the face with this id; the answer is the watch's result code. */
    TGCommand<Integer> applyDial(int dialId);

    /** The faces stored on the watch, with the one shown and which may be deleted. */
    TGCommand<TGMyDials> getMyDials();

    /** Sets the order of the faces on the watch and the one shown. */
    TGCommand<Void> setMyDials(TGMyDials dials);

    void syncDial(TGDial dial);

    /** Progress in percent, completion or the error of a watch-face sync. */
    interface OnSyncDialListener {

        void onProgress(int progress);

        void onCompleted();

        void onError(Throwable throwable);
    }
}

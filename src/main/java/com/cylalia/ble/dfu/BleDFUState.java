package com.cylalia.ble.dfu;

/**
 * Course of a firmware update of the band, as its listeners hear it.
 */
public class BleDFUState {

    public interface IListener {
        void onPrepare();

        void onDeviceInDFUMode();

        void onProgress(int progress);

        void onSuccess();

        void onSuccessAndNeedToPromptUser();

        void onFailed(FailReason failReason);

        void onCanceled();

        void onRetry(int count);
    }

    /** Why an update failed. */
    public enum FailReason {
        FILE_ERROR, OPERATION_FAILED, OTHER
    }
}

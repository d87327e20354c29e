// Stand-in for the push SDK's alias tracking types (the SDK is not served by a registry).
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    /** Result of an alias call. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}

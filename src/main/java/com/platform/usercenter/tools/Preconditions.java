/*
 * Guards that throw at once: NullPointerException for a null reference, IllegalStateException on
 * the main thread.
 */
package com.platform.usercenter.tools;

import android.os.Looper;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Storage work must not run on the main thread. */
    public static void checkNotOnMainThread() {
        // A thread without a looper gives null here, so it passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not be called on the main thread");
        }
    }
}

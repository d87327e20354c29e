package com.oplus.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the OEM framework's protect-request callback (a binder interface of the phone's
 * OS, not served by any registry): told whether a stage-protect request was taken.
 */
public interface IOplusProtectConnection extends IInterface {

    void onSuccess();

    void onError(int code);

    void onTimeout();

    /** Local implementation base, as a binder stub is. */
    abstract class Stub extends Binder implements IOplusProtectConnection {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

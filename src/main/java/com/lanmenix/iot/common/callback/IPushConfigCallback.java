/*
 * Delivers the status of one configuration push to a listener, possibly in another process.
 * asInterface gives the local Stub when the binder is in this process and a Proxy otherwise. The
 * Proxy writes the token and the status int and makes one synchronous transaction, and the remote
 * Stub's onTransact verifies the token, reads the int and calls onConfigPushStatus.
 */
package com.lanmenix.iot.common.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Status of pushing a setting to a device.
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface IPushConfigCallback extends IInterface {

    void onConfigPushStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements IPushConfigCallback {
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.callback.IPushConfigCallback";
        /**
         * Both sides dispatch on this code, FIRST_CALL_TRANSACTION (1) plus index 0.
         */
        static final int TRANSACTION_onConfigPushStatus = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPushConfigCallback asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder yields null rather than a Proxy, so callers must check the result.
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushConfigCallback) {
                return (IPushConfigCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onConfigPushStatus) {
                // Rejects, with SecurityException, a parcel whose leading token is not DESCRIPTOR.
                _data.enforceInterface(DESCRIPTOR);
                int _arg0 = _data.readInt();
                onConfigPushStatus(_arg0);
                _reply.writeNoException();
                return true;
            }
            return super.onTransact(code, _data, _reply, flags);
        }

        private static class Proxy implements IPushConfigCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConfigPushStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    remote.transact(TRANSACTION_onConfigPushStatus, _data, _reply, 0);
                    // Rethrows on this side an exception the callee wrote back; otherwise the
                    // status has been handled when this returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Carries results back the other way: the client implements Stub and passes it with its request,
 * while the service holds a Proxy built from the received binder. Each Proxy call writes a flagged
 * result and transacts with flags 0, so the service's thread waits until the client's onResult has
 * returned; a streamed request means one such round trip per result.
 */
package com.lanmenix.iot.common.bgprocess.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the results of a background-process request (several for a streamed one).
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface ICallback extends IInterface {

    void onResult(BgProcessResult result) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.bgprocess.api.ICallback";
        /**
         * The only transaction code; any other code goes to Binder.onTransact.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICallback) {
                return (ICallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                // A leading 0 marks a null result and 1 a parcelled one, so a null sent by the
                // service arrives as null.
                BgProcessResult result = data.readInt() != 0 ? BgProcessResult.CREATOR.createFromParcel(data) : null;
                onResult(result);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(BgProcessResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // This blocks until the client's onResult returns, so a slow client holds up
                    // the service thread that sent the result.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, also when the transact fails.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

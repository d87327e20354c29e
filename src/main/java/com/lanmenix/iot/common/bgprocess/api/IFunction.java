/*
 * Lets one process run a function that lives in another process over Binder. The side that owns
 * the function subclasses Stub and implements apply; the calling side wraps the IBinder it
 * receives with Stub.asInterface and calls apply on the result. A Proxy call flattens the request
 * into a Parcel, the Stub's onTransact rebuilds it, runs apply and writes the result into the
 * reply, and the Proxy reads it from there. Both sides must use the same descriptor and
 * transaction code, and write and read in the same order.
 */
package com.lanmenix.iot.common.bgprocess.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A function that the background process calls back in the requesting process.
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface IFunction extends IInterface {

    BgProcessResult apply(BgProcessRequestParams request) throws RemoteException;

    abstract class Stub extends Binder implements IFunction {
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.bgprocess.api.IFunction";
        /**
         * The Proxy and the Stub must use the same code; a code the Stub does not recognize falls
         * through to Binder's default handling.
         */
        static final int TRANSACTION_apply = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFunction asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the Stub's own process, queryLocalInterface returns the Stub object, so apply
            // runs directly with no parceling; only a binder from another process is wrapped in a
            // Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFunction) {
                return (IFunction) local;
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
            if (code == TRANSACTION_apply) {
                data.enforceInterface(DESCRIPTOR);
                // A leading int of 0 stands for a null request. Any other value means a parcelled
                // request follows, as written by the Proxy.
                BgProcessRequestParams request = data.readInt() != 0 ? BgProcessRequestParams.CREATOR.createFromParcel(data) : null;
                BgProcessResult result = apply(request);
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    // The reply uses the same layout as the request: writeNoException, then a 1 or
                    // 0 marker, then the object only when the result is not null.
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFunction {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public BgProcessResult apply(BgProcessRequestParams request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking two-way call, so the reply is filled by the
                    // time the next line reads it. readException rethrows an exception the remote
                    // side reported.
                    remote.transact(TRANSACTION_apply, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? BgProcessResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Carries a single call, request, from one process to another. A caller turns the service's
 * IBinder into this interface with Stub.asInterface: inside the same process it gets the Stub
 * object and calls it directly, elsewhere it gets a Proxy that writes the arguments into a Parcel
 * and transacts. Stub.onTransact on the service side reads them back in the same order and calls
 * the implementation. The ICallback travels as a binder, so the service can answer later from its
 * own process.
 */
package com.lanmenix.iot.common.bgprocess.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Requests to the background process; results come back through the callback.
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface IBgProcessServiceApi extends IInterface {

    void request(BgProcessRequestParams params, ICallback callback) throws RemoteException;

    /** Does nothing; subclasses override what they serve. */
    class Default implements IBgProcessServiceApi {
        @Override
        public void request(BgProcessRequestParams params, ICallback callback) throws RemoteException {
        }

        /**
         * A null binder means a Default cannot be sent to another process; it serves only as a
         * local object.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IBgProcessServiceApi {
        /**
         * Both sides need this exact text: the Proxy writes it as the interface token,
         * enforceInterface checks it, and queryLocalInterface finds the local object by it.
         */
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.bgprocess.api.IBgProcessServiceApi";
        /**
         * The only transaction code; onTransact passes any other code to Binder.
         */
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface in the same process return
            // this object itself instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IBgProcessServiceApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBgProcessServiceApi) {
                return (IBgProcessServiceApi) local;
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
            if (code == TRANSACTION_request) {
                data.enforceInterface(DESCRIPTOR);
                // A leading 1 means the parcelled params follow and 0 means params is null; this
                // has to match the order in which the Proxy writes.
                BgProcessRequestParams params = data.readInt() != 0 ? BgProcessRequestParams.CREATOR.createFromParcel(data) : null;
                // A null binder gives a null callback here, since asInterface returns null for
                // null.
                ICallback callback = ICallback.Stub.asInterface(data.readStrongBinder());
                request(params, callback);
                // With no exception written, the caller's readException returns normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBgProcessServiceApi {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void request(BgProcessRequestParams params, ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make the call blocking: transact returns only after the service's
                    // request has returned.
                    remote.transact(TRANSACTION_request, data, reply, 0);
                    // An exception written by the service is thrown again here, on the caller's
                    // thread.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

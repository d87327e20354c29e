/*
 * Carries one event, a device and the data fetched for it, from the process that fetched it to a
 * listener that may live elsewhere. A caller turns the listener's IBinder into an interface with
 * Stub.asInterface. In the same process it gets the Stub itself; otherwise it gets a Proxy that
 * flattens both arguments into a Parcel and sends one synchronous transaction, which the remote
 * Stub's onTransact unpacks and hands to onDataFetched.
 */
package com.lanmenix.iot.common.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.model.ParcelableData;

/**
 * Data that a device manager fetched for a device (possibly in another process).
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface IGetDataCallback extends IInterface {

    void onDataFetched(ParcelableDevice device, ParcelableData data) throws RemoteException;

    abstract class Stub extends Binder implements IGetDataCallback {
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.callback.IGetDataCallback";
        /**
         * The transaction code both sides must agree on is FIRST_CALL_TRANSACTION (1) plus the
         * method's index, so it is 1 here.
         */
        static final int TRANSACTION_onDataFetched = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IGetDataCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGetDataCallback) {
                return (IGetDataCallback) local;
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
            if (code == TRANSACTION_onDataFetched) {
                _data.enforceInterface(DESCRIPTOR);
                // Each argument is preceded by a presence flag: 0 means null, and anything else
                // means the object follows; reads must run in the same order as the Proxy's writes
                // (device, then data).
                ParcelableDevice _arg0 = _data.readInt() != 0 ? ParcelableDevice.CREATOR.createFromParcel(_data) : null;
                ParcelableData _arg1 = _data.readInt() != 0 ? ParcelableData.CREATOR.createFromParcel(_data) : null;
                onDataFetched(_arg0, _arg1);
                _reply.writeNoException();
                return true;
            }
            // Codes this interface does not know go to Binder's default handling.
            return super.onTransact(code, _data, _reply, flags);
        }

        private static class Proxy implements IGetDataCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDataFetched(ParcelableDevice device, ParcelableData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onDataFetched, _data, _reply, 0);
                    // The call is synchronous (flags 0), so this blocks until the callee returns;
                    // readException rethrows here any exception the callee wrote back instead of
                    // writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

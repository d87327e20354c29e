/*
 * Carries health-data sync events across processes over Binder. The receiving side subclasses
 * Stub; the sending side wraps that IBinder with Stub.asInterface and calls the five methods on
 * what it gets back. Each Proxy method packs its arguments into a Parcel, makes one blocking
 * transact under its own code, and recycles both parcels. onTransact checks the descriptor, reads
 * the arguments back in the same order and calls the Stub's implementation. Ints travel as they
 * are, and each ParcelableData is preceded by a 1 or 0 marker so that a null survives the trip.
 */
package com.lanmenix.iot.common.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lanmenix.iot.common.model.ParcelableData;

/**
 * Progress and data of a health-data sync with a device.
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface IDataSyncCallback extends IInterface {

    void onProgress(int progress) throws RemoteException;

    void onDataUpdated(ParcelableData data) throws RemoteException;

    void onSyncBreak(ParcelableData data) throws RemoteException;

    void onSuccess(ParcelableData data) throws RemoteException;

    void onFail(int code) throws RemoteException;

    abstract class Stub extends Binder implements IDataSyncCallback {
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.callback.IDataSyncCallback";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, from 0 for onProgress to
         * 4 for onFail. Both sides must agree on this numbering, so inserting a method in the
         * middle would shift the codes after it.
         */
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onDataUpdated = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onSyncBreak = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataSyncCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Inside the Stub's own process, the Stub object itself comes back and calls skip
            // parceling. Only a binder from another process gets a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDataSyncCallback) {
                return (IDataSyncCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is Binder's query for the descriptor. Answering it lets the
            // other side check which interface this object serves.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onProgress) {
                // enforceInterface checks the token that the Proxy wrote first and throws if it is
                // not this descriptor, before any argument is read.
                _data.enforceInterface(DESCRIPTOR);
                int _arg0 = _data.readInt();
                onProgress(_arg0);
                // Nothing is returned, but the no-exception header is still needed, because the
                // Proxy always calls readException on the reply.
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onDataUpdated) {
                _data.enforceInterface(DESCRIPTOR);
                // A marker of 0 gives a null argument, matching the Proxy's writeInt(0). Any other
                // value means ParcelableData.CREATOR reads the object that follows.
                ParcelableData _arg0 = _data.readInt() != 0 ? ParcelableData.CREATOR.createFromParcel(_data) : null;
                onDataUpdated(_arg0);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onSyncBreak) {
                _data.enforceInterface(DESCRIPTOR);
                ParcelableData _arg0 = _data.readInt() != 0 ? ParcelableData.CREATOR.createFromParcel(_data) : null;
                onSyncBreak(_arg0);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onSuccess) {
                _data.enforceInterface(DESCRIPTOR);
                ParcelableData _arg0 = _data.readInt() != 0 ? ParcelableData.CREATOR.createFromParcel(_data) : null;
                onSuccess(_arg0);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onFail) {
                _data.enforceInterface(DESCRIPTOR);
                int _arg0 = _data.readInt();
                onFail(_arg0);
                _reply.writeNoException();
                return true;
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, _data, _reply, flags);
        }

        private static class Proxy implements IDataSyncCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    // Flag 0 means the Proxy blocks until the remote onProgress returns.
                    // readException then rethrows any exception reported in the reply.
                    remote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDataUpdated(ParcelableData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 marker comes before the object so that the Stub knows whether to
                    // call CREATOR; for example, a null data writes only the single int 0.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onDataUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSyncBreak(ParcelableData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // onSyncBreak carries data the same way onDataUpdated and onSuccess do; only
                    // the transaction code tells the three apart.
                    remote.transact(TRANSACTION_onSyncBreak, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(ParcelableData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFail(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A failure sends only the integer code, with no message and no data.
                    _data.writeInt(code);
                    remote.transact(TRANSACTION_onFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Reports the stages of a long device operation to a listener that may sit in another process.
 * Stub.asInterface hands back the local Stub when the binder lives in the same process, and
 * otherwise a Proxy. Each Proxy method packs its arguments after the interface token and sends one
 * synchronous transaction with its own code. The remote Stub's onTransact checks the token, reads
 * the arguments back and calls the matching method. No order of events is enforced here, so an
 * onProgress sent before onStart is delivered as it comes.
 */
package com.lanmenix.iot.common.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress of a long device operation (OTA, dial transfer): start, info, progress 0..100, then success or error.
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface IProgressCallback extends IInterface {

    void onStart() throws RemoteException;

    void onInfo(int info) throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onSuccess() throws RemoteException;

    void onError(int code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IProgressCallback {
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.callback.IProgressCallback";
        /**
         * Codes are FIRST_CALL_TRANSACTION (1) plus the method's position, so onStart is 1 and
         * onError is 5; Proxy and Stub must share this numbering, or a call lands on the wrong
         * method.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Lets queryLocalInterface find this object by DESCRIPTOR, which is what makes
            // asInterface return it directly within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IProgressCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IProgressCallback) {
                return (IProgressCallback) local;
            }
            // A binder from another process yields no local interface, so calls go through a Proxy
            // that marshals them.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query with the interface name.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onStart) {
                // enforceInterface reads the token the Proxy wrote first and throws
                // SecurityException when it does not match DESCRIPTOR, so a parcel meant for
                // another interface is rejected.
                _data.enforceInterface(DESCRIPTOR);
                onStart();
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onInfo) {
                _data.enforceInterface(DESCRIPTOR);
                int _arg0 = _data.readInt();
                onInfo(_arg0);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onProgress) {
                _data.enforceInterface(DESCRIPTOR);
                int _arg0 = _data.readInt();
                onProgress(_arg0);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onSuccess) {
                _data.enforceInterface(DESCRIPTOR);
                onSuccess();
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onError) {
                _data.enforceInterface(DESCRIPTOR);
                // Fields are read in write order: for onError(3, "timeout") the Proxy writes 3 and
                // then "timeout", and reading the string first would misparse both.
                int _arg0 = _data.readInt();
                String _arg1 = _data.readString();
                onError(_arg0, _arg1);
                _reply.writeNoException();
                return true;
            }
            // Unknown codes fall to Binder's default handling.
            return super.onTransact(code, _data, _reply, flags);
        }

        private static class Proxy implements IProgressCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onStart, _data, _reply, 0);
                    // Waits for the callee (flags 0 makes this a two-way call) and rethrows any
                    // exception it reported.
                    _reply.readException();
                } finally {
                    // Both parcels come from a shared pool via obtain and are returned in finally,
                    // even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onInfo(int info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(info);
                    remote.transact(TRANSACTION_onInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    remote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // msg may be null, because writeString and readString carry null across.
                    _data.writeString(msg);
                    remote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Carries the steps of binding a device across processes over Binder: a step with optional extras,
 * a confirmation message, OTA mode, then success, failure or cancel. The receiving side subclasses
 * Stub, and the sending side wraps that IBinder with Stub.asInterface. Each Proxy call writes the
 * descriptor token and its arguments in a fixed order and makes one blocking transact. It then
 * reads the exception header and recycles both parcels. onTransact reads in the same order, and
 * each Bundle is preceded by a 1 or 0 presence marker. Strings go through writeString and
 * readString with no marker.
 */
package com.lanmenix.iot.common.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;

/**
 * Steps of binding a device: step, confirmation, OTA mode, then success, failure or cancel.
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface IDeviceBindingCallback extends IInterface {

    void onStep(int step, Bundle extra) throws RemoteException;

    void onConfirming(String message) throws RemoteException;

    void onOTAMode() throws RemoteException;

    void onSuccess(Bundle extra) throws RemoteException;

    void onFail(int code, String message, Bundle extra) throws RemoteException;

    void onCancel() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceBindingCallback {
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.callback.IDeviceBindingCallback";
        /**
         * The six codes are FIRST_CALL_TRANSACTION plus offsets 0 to 5, in the order the methods
         * are declared. The Proxy and the Stub must share this numbering exactly.
         */
        static final int TRANSACTION_onStep = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onConfirming = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onOTAMode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceBindingCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Inside the Stub's own process, the Stub object itself is returned and calls run
            // directly. A binder from another process is wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceBindingCallback) {
                return (IDeviceBindingCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            // Answers Binder's descriptor query, so the other side can check which interface this
            // object serves.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onStep) {
                // The token written first by the Proxy is checked before any argument is read. A
                // mismatching descriptor throws here.
                _data.enforceInterface(DESCRIPTOR);
                int _arg0 = _data.readInt();
                // The step int comes first and the Bundle marker second, as the Proxy writes them.
                // A marker of 0 gives a null extra.
                Bundle _arg1 = _data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_data) : null;
                onStep(_arg0, _arg1);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onConfirming) {
                _data.enforceInterface(DESCRIPTOR);
                // readString can yield null when the sender passed null, because the string needs
                // no separate marker.
                String _arg0 = _data.readString();
                onConfirming(_arg0);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onOTAMode) {
                // onOTAMode and onCancel carry no arguments, so only the token is read before the
                // call.
                _data.enforceInterface(DESCRIPTOR);
                onOTAMode();
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onSuccess) {
                _data.enforceInterface(DESCRIPTOR);
                Bundle _arg0 = _data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_data) : null;
                onSuccess(_arg0);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onFail) {
                _data.enforceInterface(DESCRIPTOR);
                // The order is code, message, then the Bundle marker and Bundle, mirroring the
                // Proxy's onFail. Reading in any other order would misread the following fields.
                int _arg0 = _data.readInt();
                String _arg1 = _data.readString();
                Bundle _arg2 = _data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_data) : null;
                onFail(_arg0, _arg1, _arg2);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onCancel) {
                _data.enforceInterface(DESCRIPTOR);
                onCancel();
                _reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, _data, _reply, flags);
        }

        private static class Proxy implements IDeviceBindingCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStep(int step, Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The step is written before the Bundle marker, the order onTransact reads
                    // them in.
                    _data.writeInt(step);
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes a blocking two-way call. readException rethrows an exception
                    // the remote side reported.
                    remote.transact(TRANSACTION_onStep, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConfirming(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString handles null itself, so the message needs no presence marker.
                    _data.writeString(message);
                    remote.transact(TRANSACTION_onConfirming, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOTAMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent, and the transaction code alone identifies
                    // the event.
                    remote.transact(TRANSACTION_onOTAMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess(Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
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
            public void onFail(int code, String message, Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // The message is written between the code and the Bundle marker, matching the
                    // Stub's reads; for example, code 5, message null and no extras write the ints
                    // 5 and 0 around a null string.
                    _data.writeString(message);
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like every other method, cancel is sent as a blocking call, so the sender
                    // waits for the remote onCancel to return.
                    remote.transact(TRANSACTION_onCancel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

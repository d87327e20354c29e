/*
 * Lets one process ask a listener in another process whether a device concerns it, and send it
 * that device's status changes or failures, over Binder. The listener subclasses Stub, and the
 * sender wraps its IBinder with Stub.asInterface. Each Proxy method writes the token, then each
 * ParcelableDevice or ParcelableData behind a 1 or 0 marker, then any string, and makes one
 * blocking transact. onTransact reads in the same order. isTargetDevice is the only method with a
 * return value: the Stub writes it as an int after the no-exception header, and the Proxy reads it
 * after readException.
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
 * Status changes of the devices a listener is interested in (isTargetDevice).
 * Binder interface in the form that the aidl tool writes (Stub for the callee, Proxy for the caller).
 */
public interface IDeviceStatusCallback extends IInterface {

    boolean isTargetDevice(ParcelableDevice device) throws RemoteException;

    void onStatusChange(ParcelableDevice device, ParcelableData data) throws RemoteException;

    void onFail(ParcelableDevice device, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceStatusCallback {
        private static final String DESCRIPTOR = "com.lanmenix.iot.common.callback.IDeviceStatusCallback";
        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2, in declaration order, and both
         * sides must agree on them.
         */
        static final int TRANSACTION_isTargetDevice = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onStatusChange = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Inside the Stub's own process, isTargetDevice and the other calls reach the Stub
            // directly; a Proxy is only made for a remote binder.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceStatusCallback) {
                return (IDeviceStatusCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            // Answers Binder's descriptor query for this interface.
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_isTargetDevice) {
                _data.enforceInterface(DESCRIPTOR);
                // A marker of 0 yields a null device. Otherwise ParcelableDevice.CREATOR reads the
                // device that follows.
                ParcelableDevice _arg0 = _data.readInt() != 0 ? ParcelableDevice.CREATOR.createFromParcel(_data) : null;
                boolean result = isTargetDevice(_arg0);
                _reply.writeNoException();
                // The boolean crosses as 1 or 0 after the no-exception header, so the Proxy must
                // call readException before it reads the int.
                _reply.writeInt(result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_onStatusChange) {
                _data.enforceInterface(DESCRIPTOR);
                ParcelableDevice _arg0 = _data.readInt() != 0 ? ParcelableDevice.CREATOR.createFromParcel(_data) : null;
                // Two independent markers follow one another: first the device, then the data.
                // Each can be null on its own, so a null device with data present arrives as
                // marker 0, then marker 1 and the data.
                ParcelableData _arg1 = _data.readInt() != 0 ? ParcelableData.CREATOR.createFromParcel(_data) : null;
                onStatusChange(_arg0, _arg1);
                _reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onFail) {
                _data.enforceInterface(DESCRIPTOR);
                ParcelableDevice _arg0 = _data.readInt() != 0 ? ParcelableDevice.CREATOR.createFromParcel(_data) : null;
                // The message follows the device, matching the Proxy's write order.
                String _arg1 = _data.readString();
                onFail(_arg0, _arg1);
                _reply.writeNoException();
                return true;
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, _data, _reply, flags);
        }

        private static class Proxy implements IDeviceStatusCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isTargetDevice(ParcelableDevice device) throws RemoteException {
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
                    // Flag 0 blocks until the remote isTargetDevice returns. Any nonzero int in
                    // the reply is read as true.
                    remote.transact(TRANSACTION_isTargetDevice, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled in finally, even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStatusChange(ParcelableDevice device, ParcelableData data) throws RemoteException {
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
                    // The data is written after the device, the order onTransact reads them in.
                    // Swapping the two would make each side parse the other's object.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onStatusChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFail(ParcelableDevice device, String msg) throws RemoteException {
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
                    // The message goes after the device and needs no marker, because writeString
                    // handles null.
                    _data.writeString(msg);
                    // A failure is also a blocking call, so the sender waits for the remote onFail
                    // to finish.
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

/*
 * Carries two callbacks across a Binder connection between processes: one delivers a device and
 * its data, and one cancels detection for a device. A caller gets a Proxy from Stub.asInterface,
 * which writes an interface token and the arguments into a Parcel and sends them under a numeric
 * transaction code. Stub.onTransact checks the token, rebuilds the arguments, calls the
 * implementation and writes the arguments back. The Proxy then copies those values into the
 * caller's objects, so both sides must read and write in the same order.
 */
package com.lanmenix.iot.bracelet.contract.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.model.ParcelableData;

public interface IOnGetEntranceDataListener extends IInterface {
    /**
     * Must equal every literal token string used below; Proxy writes it and Stub checks it, so a
     * mismatch makes enforceInterface reject the call.
     */
    String DESCRIPTOR = "com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener";

    void getEntranceData(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException;

    void cancelDetect(ParcelableDevice parcelableDevice) throws RemoteException;

    abstract class Stub extends Binder implements IOnGetEntranceDataListener {
        /**
         * Codes start at 1, which is FIRST_CALL_TRANSACTION, and name the method on the wire;
         * changing a value on one side only sends calls to the wrong method.
         */
        static final int TRANSACTION_cancelDetect = 2;
        static final int TRANSACTION_getEntranceData = 1;

        public Stub() {
            this.attachInterface(this, "com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener");
        }

        /**
         * Returns null for a null binder, and the Stub itself when the binder lives in this
         * process, so calls skip parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IOnGetEntranceDataListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener");
                return iInterface != null && iInterface instanceof IOnGetEntranceDataListener ?
                        (IOnGetEntranceDataListener)iInterface : new Proxy(iBinder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION arrive without one and are handled below.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener");
            }

            switch(code) {
                case Stub.TRANSACTION_getEntranceData:
                    // Arguments are read in the order the Proxy wrote them, device then data, and
                    // each is null when its presence flag is 0.
                    ParcelableDevice parcelableDevice = _Parcel.readNullable(data,
                            ParcelableDevice.CREATOR);
                    ParcelableData parcelableData = _Parcel.readNullable(data,
                            ParcelableData.CREATOR);
                    this.getEntranceData(parcelableDevice, parcelableData);
                    reply.writeNoException();
                    // The arguments are written back after the call so the Proxy can copy any
                    // changes the implementation made into the caller's objects.
                    _Parcel.writeNullable(reply, parcelableDevice, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _Parcel.writeNullable(reply, parcelableData, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case Stub.TRANSACTION_cancelDetect:
                    parcelableDevice = _Parcel.readNullable(data,
                            ParcelableDevice.CREATOR);
                    this.cancelDetect(parcelableDevice);
                    reply.writeNoException();
                    _Parcel.writeNullable(reply, parcelableDevice, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IOnGetEntranceDataListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void getEntranceData(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener");
                    _Parcel.writeNullable(data, parcelableDevice, 0);
                    _Parcel.writeNullable(data, parcelableData, 0);
                    // Flags 0 makes this a blocking call that waits for the reply, which carries
                    // the written-back arguments.
                    this.remote.transact(Stub.TRANSACTION_getEntranceData, data, reply, 0);
                    reply.readException();
                    // A flag of 1 means the Stub wrote the object back; readFromParcel overwrites
                    // the caller's instance in place, device first to match the write order.
                    if (reply.readInt() != 0) {
                        parcelableDevice.readFromParcel(reply);
                    }

                    if (reply.readInt() != 0) {
                        parcelableData.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void cancelDetect(ParcelableDevice parcelableDevice) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener");
                    _Parcel.writeNullable(data, parcelableDevice, 0);
                    this.remote.transact(Stub.TRANSACTION_cancelDetect, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        parcelableDevice.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    public static class Default implements IOnGetEntranceDataListener {
        public Default() {
        }

        public IBinder asBinder() {
            return null;
        }

        public void getEntranceData(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
        }

        public void cancelDetect(ParcelableDevice parcelableDevice) throws RemoteException {
        }
    }

    public class _Parcel {
        public _Parcel() {
        }

        /**
         * Writes a presence int before the body: a null device yields just 0, while a present one
         * yields 1 followed by its own writeToParcel output.
         */
        private static <T extends Parcelable> void writeNullable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }

        }

        /**
         * Calls the creator only when the presence int is non-zero, so a written 0 gives null
         * without reading any more bytes.
         */
        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }
    }
}

/*
 * Defines two callbacks reachable from another process through Binder: a success callback that
 * takes a ParcelableData, and a failure callback that takes a String. Stub.asInterface hands out
 * either the local Stub or a Proxy. The Proxy packs an interface token and the arguments into a
 * Parcel and calls transact, and Stub.onTransact unpacks them, calls the implementation and fills
 * the reply. Only the success call returns its argument, which the Proxy copies back into the
 * caller's object; the failure call's reply holds just the exception header.
 */
package com.lanmenix.iot.bracelet.contract.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanmenix.iot.common.model.ParcelableData;

public interface ITransmitCallback extends IInterface {
    String DESCRIPTOR = "com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback";

    void onTransmitSuccess(ParcelableData parcelableData) throws RemoteException;

    void onTransmitFaile(String s) throws RemoteException;

    public abstract class Stub extends Binder implements ITransmitCallback {
        static final int TRANSACTION_onTransmitFaile = 2;
        static final int TRANSACTION_onTransmitSuccess = 1;

        public Stub() {
            // Lets queryLocalInterface in asInterface return this Stub directly when caller and
            // implementation share a process.
            this.attachInterface(this, "com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
        }

        public static ITransmitCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
                return iInterface != null && iInterface instanceof ITransmitCallback ? (ITransmitCallback)iInterface : new ITransmitCallback.Stub.Proxy(iBinder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The range covers user call codes such as 1 and 2 here; a missing or wrong token
            // makes enforceInterface throw before any argument is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
            }

            switch(code) {
                case Stub.TRANSACTION_onTransmitSuccess:
                    // Null is allowed: a presence flag of 0 yields null, and the implementation
                    // receives null.
                    ParcelableData parcelableData = ITransmitCallback._Parcel.readNullable(data, ParcelableData.CREATOR);
                    this.onTransmitSuccess(parcelableData);
                    reply.writeNoException();
                    ITransmitCallback._Parcel.writeNullable(reply, parcelableData, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case Stub.TRANSACTION_onTransmitFaile:
                    // The string is the only argument, and unlike the success case nothing is
                    // written back after the exception header.
                    String string = data.readString();
                    this.onTransmitFaile(string);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITransmitCallback {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onTransmitSuccess(ParcelableData parcelableData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // The token goes first because onTransact checks it before reading any
                    // argument.
                    data.writeInterfaceToken("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
                    ITransmitCallback._Parcel.writeNullable(data, parcelableData, 0);
                    this.remote.transact(Stub.TRANSACTION_onTransmitSuccess, data, reply, 0);
                    reply.readException();
                    // Reads the write-back made with PARCELABLE_WRITE_RETURN_VALUE and updates the
                    // caller's instance in place when the flag is non-zero.
                    if (reply.readInt() != 0) {
                        parcelableData.readFromParcel(reply);
                    }
                } finally {
                    // Both parcels return to the pool whether transact succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onTransmitFaile(String s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
                    data.writeString(s);
                    this.remote.transact(Stub.TRANSACTION_onTransmitFaile, data, reply, 0);
                    // Rethrows any exception the remote side recorded; otherwise it consumes the
                    // no-exception header written by onTransact.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    /**
     * Does nothing and has no Binder, so asBinder returns null.
     */
    public static class Default implements ITransmitCallback {
        public Default() {
        }

        public IBinder asBinder() {
            return null;
        }

        public void onTransmitSuccess(ParcelableData parcelableData) throws RemoteException {
        }

        public void onTransmitFaile(String s) throws RemoteException {
        }
    }

    public class _Parcel {
        public _Parcel() {
        }

        /**
         * For example, a null argument writes only the int 0, while a non-null one writes 1 and
         * then its own fields; readNullable below reads them back in the same order.
         */
        private static <T extends Parcelable> void writeNullable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }

        }

        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }
    }
}

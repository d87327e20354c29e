package com.lanmenix.iot.bracelet.contract.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanmenix.iot.common.model.ParcelableData;

/**
 * Callback for the result of a transmit. Success passes data in and out; failure carries only a
 * message string.
 */
public interface ITransmitCallback extends IInterface {
    String DESCRIPTOR = "com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback";

    void onTransmitSuccess(ParcelableData parcelableData) throws RemoteException;

    void onTransmitFaile(String s) throws RemoteException;

    public abstract class Stub extends Binder implements ITransmitCallback {
        static final int TRANSACTION_onTransmitFaile = 2;
        static final int TRANSACTION_onTransmitSuccess = 1;

        public Stub() {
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

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Calls in the user code range must carry this interface's token, or enforceInterface
            // throws before the arguments are read.
            if (i >= FIRST_CALL_TRANSACTION && i <= LAST_CALL_TRANSACTION) {
                parcel.enforceInterface("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
            }

            switch(i) {
                case Stub.TRANSACTION_onTransmitSuccess:
                    // Data sent as null arrives as a 0 flag and reaches onTransmitSuccess as null.
                    ParcelableData parcelableData = ITransmitCallback._Parcel.readNullable(parcel, ParcelableData.CREATOR);
                    this.onTransmitSuccess(parcelableData);
                    parcel2.writeNoException();
                    // The data is written back after the no-exception header so the proxy can
                    // refresh the caller's object.
                    ITransmitCallback._Parcel.writeNullable(parcel2, parcelableData, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case Stub.TRANSACTION_onTransmitFaile:
                    // The message only travels inward. Nothing follows the exception header in the
                    // reply, and the proxy reads nothing more.
                    String string = parcel.readString();
                    this.onTransmitFaile(string);
                    parcel2.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    parcel2.writeString("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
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
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
                    ITransmitCallback._Parcel.writeNullable(parcel, parcelableData, 0);
                    // Synchronous call: the reply is complete once transact returns, and
                    // readException rethrows a remote failure.
                    this.remote.transact(Stub.TRANSACTION_onTransmitSuccess, parcel, parcel2, 0);
                    parcel2.readException();
                    // The flag is non-zero only when the data went out non-null, so the caller's
                    // object exists here.
                    if (parcel2.readInt() != 0) {
                        parcelableData.readFromParcel(parcel2);
                    }
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }

            }

            public void onTransmitFaile(String s) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback");
                    parcel.writeString(s);
                    this.remote.transact(Stub.TRANSACTION_onTransmitFaile, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    // The parcels are recycled on every path, including a thrown RemoteException.
                    parcel2.recycle();
                    parcel.recycle();
                }

            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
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
         * The int flag written first must be read back by readNullable before any field, or every
         * later read is shifted.
         */
        private static <T extends Parcelable> void writeNullable(Parcel parcel, T parcelable, int i) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, i);
            } else {
                parcel.writeInt(0);
            }

        }

        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }
    }
}

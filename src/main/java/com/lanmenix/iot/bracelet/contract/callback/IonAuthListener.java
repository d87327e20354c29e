/*
 * Sends one authorization callback, carrying a device that may be null and an int type, from one
 * process to another over Binder. Stub.asInterface returns the local Stub or wraps a remote binder
 * in a Proxy. The Proxy writes the token, the device and the type, then blocks on transact.
 * Stub.onTransact reads them back in that order and calls onAuthor, then writes the device into
 * the reply so the Proxy can copy it back into the caller's object.
 */
package com.lanmenix.iot.bracelet.contract.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanmenix.iot.common.devices.ParcelableDevice;

public interface IonAuthListener extends IInterface {
    String DESCRIPTOR = "com.lanmenix.iot.bracelet.contract.callback.IonAuthListener";

    void onAuthor(ParcelableDevice parcelableDevice, int type) throws RemoteException;

    public abstract class Stub extends Binder implements IonAuthListener {
        /**
         * The only call code; Proxy and Stub must use the same value, or the call falls through to
         * super.onTransact.
         */
        static final int TRANSACTION_onAuthor = 1;

        public Stub() {
            this.attachInterface(this, "com.lanmenix.iot.bracelet.contract.callback.IonAuthListener");
        }

        public static IonAuthListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.lanmenix.iot.bracelet.contract.callback.IonAuthListener");
                // A null binder gives null, a local Stub is returned as is, and any other binder
                // is wrapped in a new Proxy.
                return iInterface != null && iInterface instanceof IonAuthListener ? (IonAuthListener)iInterface : new IonAuthListener.Stub.Proxy(iBinder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.lanmenix.iot.bracelet.contract.callback.IonAuthListener");
            }

            // Unknown codes go to super.onTransact, which handles system codes and otherwise
            // returns false.
            if (code == Stub.TRANSACTION_onAuthor) {
                ParcelableDevice parcelableDevice = IonAuthListener._Parcel.readNullable(data, ParcelableDevice.CREATOR);
                // The type is read after the device because the Proxy writes it after the device;
                // reading it first would misread the presence flag.
                int type = data.readInt();
                this.onAuthor(parcelableDevice, type);
                reply.writeNoException();
                // Only the device goes back in the reply; type is a plain int and is not returned.
                IonAuthListener._Parcel.writeNullable(reply, parcelableDevice, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            } else if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.lanmenix.iot.bracelet.contract.callback.IonAuthListener");
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IonAuthListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onAuthor(ParcelableDevice parcelableDevice, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lanmenix.iot.bracelet.contract.callback.IonAuthListener");
                    IonAuthListener._Parcel.writeNullable(data, parcelableDevice, 0);
                    data.writeInt(type);
                    // Flags 0 waits for the reply, which the device write-back arrives in.
                    this.remote.transact(Stub.TRANSACTION_onAuthor, data, reply, 0);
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

    /**
     * No-op fallback whose asBinder returns null.
     */
    public static class Default implements IonAuthListener {
        public Default() {
        }

        public IBinder asBinder() {
            return null;
        }

        public void onAuthor(ParcelableDevice parcelableDevice, int type) throws RemoteException {
        }
    }

    public class _Parcel {
        public _Parcel() {
        }

        private static <T extends Parcelable> void writeNullable(Parcel parcel, T parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }

        }

        /**
         * A 0 flag returns null and leaves the parcel at the next value, such as the type int.
         */
        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }
    }
}

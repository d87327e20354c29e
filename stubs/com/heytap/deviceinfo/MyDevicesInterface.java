// Stand-in for the OS "My Devices" app's service interface (an AIDL interface of the OS, not
// served by any registry): one call(code, bundle) method, in AIDL's Stub/Proxy form.
package com.heytap.deviceinfo;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MyDevicesInterface extends IInterface {

    Bundle call(int code, Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements MyDevicesInterface {
        static final String DESCRIPTOR = "com.heytap.deviceinfo.MyDevicesInterface";
        static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MyDevicesInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MyDevicesInterface) {
                return (MyDevicesInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_CALL) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int callCode = data.readInt();
            // Bundles cross here, and in Proxy.call, through Parcel.readBundle and writeBundle,
            // with no flag int in front. AIDL-generated stubs and proxies write 1 (0 for null)
            // before each Bundle and read it back first, so the two parcel layouts differ.
            Bundle params = data.readBundle(getClass().getClassLoader());
            Bundle result = call(callCode, params);
            reply.writeNoException();
            reply.writeBundle(result);
            return true;
        }

        private static class Proxy implements MyDevicesInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle call(int code, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeBundle(params);
                    remote.transact(TRANSACTION_CALL, data, reply, 0);
                    reply.readException();
                    return reply.readBundle(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a Binder IPC contract with one call, which returns a delegate IBinder for an integer
 * type. A caller turns a raw IBinder into this interface with Stub.asInterface. That gives back
 * the Stub itself when its DESCRIPTOR is registered in the same process, or a Proxy otherwise. The
 * Proxy writes the descriptor token and the type into a Parcel and sends transaction 1. The remote
 * Stub.onTransact checks the token, reads the type, calls the implementation and writes the
 * resulting binder into the reply.
 */
package com.lanmenix.iot.common.contract;

public interface IDeviceDelegateBinderPool extends android.os.IInterface {
    public static final String DESCRIPTOR = "com.lanmenix.iot.common.contract.IDeviceDelegateBinderPool";

    public android.os.IBinder getDeviceDelegateBinder(int type) throws android.os.RemoteException;

    /**
     * Default implementation for IDeviceDelegateBinderPool.
     */
    public static class Default implements IDeviceDelegateBinderPool {
        /**
         * Answers every type with null, so callers of a Default instance get no delegate and no
         * binder.
         */
        @Override
        public android.os.IBinder getDeviceDelegateBinder(int type) throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements IDeviceDelegateBinderPool {
        /**
         * Both Proxy and onTransact must use this code. It equals IBinder.FIRST_CALL_TRANSACTION,
         * so onTransact enforces the interface token for it.
         */
        static final int TRANSACTION_getDeviceDelegateBinder = 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface skips the proxy in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lanmenix.iot.common.contract.IDeviceDelegateBinderPool interface,
         * generating a proxy if needed.
         */
        public static IDeviceDelegateBinderPool asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDeviceDelegateBinderPool))) {
                return ((IDeviceDelegateBinderPool) iin);
            }
            return new IDeviceDelegateBinderPool.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only codes in the call-transaction range carry the interface token. System codes
            // such as INTERFACE_TRANSACTION fall outside it and skip the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_getDeviceDelegateBinder: {
                    int _arg0;
                    _arg0 = data.readInt();
                    android.os.IBinder _result = this.getDeviceDelegateBinder(_arg0);
                    // The reply layout, an exception marker followed by the binder, must match the
                    // order the Proxy reads: readException, then readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IDeviceDelegateBinderPool {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public android.os.IBinder getDeviceDelegateBinder(int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getDeviceDelegateBinder, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote, before the binder is read.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}

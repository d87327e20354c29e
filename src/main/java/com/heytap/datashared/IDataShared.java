/*
 * Declares a six-method binder interface for querying, resolving and deleting files and for
 * exchanging debug and device information with a remote service, each call keyed by a client
 * package name. Stub is the service-side base: it maps transaction codes to the abstract methods
 * and writes results into the reply parcel. Proxy is the client side: it writes the same arguments
 * in the same order and reads the reply. Both sides must agree on DESCRIPTOR, the transaction
 * numbering and each call's parcel layout.
 */
package com.heytap.datashared;

import android.os.RemoteException;

public interface IDataShared extends android.os.IInterface {

    boolean isFileExists(String clientPkg, String path) throws android.os.RemoteException;

    android.net.Uri getFilePath(String clientPkg, String path) throws android.os.RemoteException;

    boolean deleteFile(String clientPkg, String path) throws android.os.RemoteException;

    boolean deleteAllFiles(String clientPkg) throws android.os.RemoteException;

    void setDebug(String clientPkg, boolean isDebug) throws android.os.RemoteException;

    String getDeviceMessage(String clientPkg, int clientVersionCode) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IDataShared {
        /**
         * Interface token that every Proxy call writes and that enforceInterface checks in
         * onTransact; if the two sides differ, the call is rejected.
         */
        private static final String DESCRIPTOR = "com.heytap.datashared.IDataShared";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, so asInterface in
            // the same process returns it directly and skips parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDataShared interface,
         * generating a proxy if needed.
         */
        public static IDataShared asInterface(android.os.IBinder obj) {
            // A null binder gives null. A same-process binder whose local interface matches is
            // returned unwrapped. Any other binder is wrapped in a new Proxy on each call.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDataShared))) {
                return ((IDataShared) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, for example getFilePath is
         * FIRST_CALL_TRANSACTION + 1; inserting or reordering one shifts the rest and breaks peers
         * built with the old numbering.
         */
        static final int TRANSACTION_isFileExists = (android.os.IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getFilePath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_deleteFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_deleteAllFiles = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setDebug = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getDeviceMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isFileExists: {
                    // Reads the arguments in the exact order Proxy writes them: package name, then
                    // path.
                    data.enforceInterface(DESCRIPTOR);
                    String clientPkg = data.readString();
                    String path = data.readString();
                    boolean result = this.isFileExists(clientPkg, path);
                    // writeNoException comes before the result so that Proxy's readException
                    // consumes it first; booleans travel as the ints 1 or 0.
                    reply.writeNoException();
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getFilePath: {
                    data.enforceInterface(DESCRIPTOR);
                    String clientPkg = data.readString();
                    String path = data.readString();
                    android.net.Uri uri = this.getFilePath(clientPkg, path);
                    reply.writeNoException();
                    // A leading int marks presence: 0 encodes a null Uri, while 1 is followed by
                    // the parceled Uri, matching what Proxy.getFilePath reads.
                    if ((uri != null)) {
                        reply.writeInt(1);
                        uri.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_deleteFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String clientPkg = data.readString();
                    String path = data.readString();
                    boolean result = this.deleteFile(clientPkg, path);
                    reply.writeNoException();
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_deleteAllFiles: {
                    data.enforceInterface(DESCRIPTOR);
                    String clientPkg = data.readString();
                    boolean result = this.deleteAllFiles(clientPkg);
                    reply.writeNoException();
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_setDebug: {
                    data.enforceInterface(DESCRIPTOR);
                    String clientPkg = data.readString();
                    // Any nonzero int is read as true.
                    boolean isDebug = (0 != data.readInt());
                    this.setDebug(clientPkg, isDebug);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getDeviceMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String clientPkg = data.readString();
                    int clientVersionCode = data.readInt();
                    String message = this.getDeviceMessage(clientPkg, clientVersionCode);
                    reply.writeNoException();
                    // The message may be null; a Parcel string carries null as well.
                    reply.writeString(message);
                    return true;
                }
                default:
                    // Unknown codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDataShared {
            /**
             * Remote binder that every call is sent through; Proxy holds no other state.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public boolean isFileExists(String clientPkg, String path) throws android.os.RemoteException {
                // Each call obtains fresh data and reply parcels and recycles both in finally, so
                // a RemoteException from transact or readException still returns them to the pool.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean res;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientPkg);
                    data.writeString(path);
                    // Flags 0 makes this a blocking two-way call: the thread waits until the
                    // service replies.
                    mRemote.transact(Stub.TRANSACTION_isFileExists, data, reply, 0);
                    // Rethrows any exception the service wrote in place of a result, before the
                    // int is read.
                    reply.readException();
                    res = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            public android.net.Uri getFilePath(String clientPkg, String path) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                android.net.Uri result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientPkg);
                    data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_getFilePath, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        // Rebuilds the Uri from the bytes the stub wrote with writeToParcel.
                        result = android.net.Uri.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean deleteFile(String clientPkg, String path) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean res;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientPkg);
                    data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_deleteFile, data, reply, 0);
                    reply.readException();
                    res = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public boolean deleteAllFiles(String clientPkg) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean res;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientPkg);
                    mRemote.transact(Stub.TRANSACTION_deleteAllFiles, data, reply, 0);
                    reply.readException();
                    res = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public void setDebug(String clientPkg, boolean isDebug) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientPkg);
                    // The boolean is sent as the int 1 or 0, which the stub reads back as nonzero
                    // or zero.
                    data.writeInt(isDebug ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setDebug, data, reply, 0);
                    // setDebug returns nothing but still waits for the reply, so exceptions raised
                    // in the service surface here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceMessage(String clientPkg, int clientVersionCode) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String res;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientPkg);
                    data.writeInt(clientVersionCode);
                    mRemote.transact(Stub.TRANSACTION_getDeviceMessage, data, reply, 0);
                    reply.readException();
                    // Reads the string the stub wrote after writeNoException; it may be null.
                    res = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }
        }

    }
}

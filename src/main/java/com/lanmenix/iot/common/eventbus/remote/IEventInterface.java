/*
 * Binder interface of the remote event service: clients register and unregister an IEventCallback
 * and send a RemoteMessage through notify. Stub decodes incoming transactions by code and
 * dispatches to the three abstract methods. Proxy encodes a call with the interface token, the
 * argument and the matching code, then waits for the reply. asInterface returns the local object
 * when the binder lives in this process and a Proxy otherwise. _Parcel writes a 1 or 0 presence
 * flag before a message so that null can be sent.
 */
package com.lanmenix.iot.common.eventbus.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IEventInterface extends IInterface
{
    String DESCRIPTOR = "com.lanmenix.iot.common.eventbus.remote.IEventInterface";

    public static abstract class Stub extends Binder implements IEventInterface
    {
        /**
         * Codes are FIRST_CALL_TRANSACTION (1) plus the call's position: registerCallback 1,
         * unregisterCallback 2, notify 3. Stub and Proxy switch on the same constants, so
         * renumbering must change both ends at once.
         */
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_notify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lanmenix.iot.common.eventbus.remote.IEventInterface interface,
         * generating a proxy if needed.
         */
        public static IEventInterface asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IEventInterface))) {
                return ((IEventInterface)iin);
            }
            return new IEventInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException
        {
            // Application codes carry the token written by writeInterfaceToken; a mismatch makes
            // enforceInterface throw before any argument is read.
            if (code>=0x00000001 && code<=0x00ffffff) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback:
                {
                    IEventCallback _arg0;
                    // The callback arrives as a raw binder. asInterface turns it into a Proxy when
                    // the client lives in another process, or back into the client's own Stub if
                    // it lives here. A null binder yields a null callback.
                    _arg0 = IEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback:
                {
                    IEventCallback _arg0;
                    // Decoded exactly like registerCallback's argument, so unregisterCallback
                    // receives the same kind of object that was registered.
                    _arg0 = IEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notify:
                {
                    RemoteMessage _arg0;
                    // Null-aware read: a 0 flag yields null; otherwise CREATOR rebuilds the
                    // message as a base RemoteMessage, whatever subclass was sent.
                    _arg0 = _Parcel.readTypedObject(data, RemoteMessage.CREATOR);
                    this.notify(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Unknown codes go to Binder's default handling, which covers the system
                    // transactions.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IEventInterface
        {
            private IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(IEventCallback cb) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the callback's binder rather than its contents, so the service can
                    // later call back into this process through it.
                    _data.writeStrongInterface(cb);
                    // Blocks until the service has handled registration, since flag 0 requests a
                    // synchronous call.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IEventCallback cb) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(cb);
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Overloads rather than overrides Object.notify(), which takes no arguments; it sends
             * the message to the service and has nothing to do with monitor wake-ups.
             */
            @Override
            public void notify(RemoteMessage eventMessage) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the message's parcel layout, or just 0 for a null message,
                    // matching readTypedObject on the Stub side.
                    _Parcel.writeTypedObject(_data, eventMessage, 0);
                    mRemote.transact(Stub.TRANSACTION_notify, _data, _reply, 0);
                    // Turns an exception reported by the service into one thrown here; the finally
                    // block recycles both parcels either way.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /** @hide */
    static class _Parcel {
        @SuppressWarnings("unchecked")
        private static <T>
        T readTypedObject(android.os.Parcel parcel,
                          android.os.Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }
        private static <T extends android.os.Parcelable>
        void writeTypedObject(android.os.Parcel parcel, T value,
                              int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * No-op implementation with no binder; every call returns without effect.
     */
    static class Default implements com.lanmenix.iot.common.eventbus.remote.IEventInterface
    {
        @Override
        public void registerCallback(IEventCallback cb) throws android.os.RemoteException {
        }

        @Override
        public void unregisterCallback(IEventCallback cb) throws android.os.RemoteException {
        }

        @Override
        public void notify(RemoteMessage eventMessage) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    public void registerCallback(IEventCallback cb) throws android.os.RemoteException;

    public void unregisterCallback(IEventCallback cb) throws android.os.RemoteException;

    public void notify(RemoteMessage eventMessage) throws android.os.RemoteException;
}

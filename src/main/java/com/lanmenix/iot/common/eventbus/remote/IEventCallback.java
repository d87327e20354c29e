/*
 * Binder interface through which the remote event service pushes a RemoteMessage to each bound
 * client. Stub is the receiving side: onTransact checks the interface token, unpacks the message
 * and calls notifyEvent. Proxy is the sending side, which packs the same layout into a Parcel and
 * transacts. asInterface chooses between the two, and _Parcel holds the null-aware read and write
 * helpers that both ends share, so their formats must stay in step.
 */
package com.lanmenix.iot.common.eventbus.remote;

import android.os.IInterface;

public interface IEventCallback extends IInterface
{
    String DESCRIPTOR = "com.lanmenix.iot.common.eventbus.remote.IEventCallback";

    public static abstract class Stub extends android.os.Binder implements IEventCallback
    {
        /**
         * Both ends must use the same code for notifyEvent; FIRST_CALL_TRANSACTION is 1, so this
         * call travels as code 1.
         */
        static final int TRANSACTION_notifyEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lanmenix.iot.common.eventbus.remote.IEventCallback interface,
         * generating a proxy if needed.
         */
        public static IEventCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // In the same process the binder is this Stub itself, so the call is made directly
            // without parceling; across processes a Proxy wraps the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IEventCallback))) {
                return (IEventCallback)iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            // Only application call codes (1 to 0x00ffffff) carry the interface token written by
            // the Proxy, and enforceInterface throws if the token names another interface. System
            // codes such as INTERFACE_TRANSACTION are exempt.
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
                case TRANSACTION_notifyEvent:
                {
                    RemoteMessage _arg0;
                    // Reads the presence flag and, if it is non-zero, the message through
                    // RemoteMessage.CREATOR, so the receiver gets a base RemoteMessage or null.
                    _arg0 = _Parcel.readTypedObject(data, RemoteMessage.CREATOR);
                    this.notifyEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.lanmenix.iot.common.eventbus.remote.IEventCallback
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void notifyEvent(RemoteMessage eventMessage) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, eventMessage, 0);
                    // Flag 0 makes the call synchronous: it blocks until the other side's
                    // onTransact has written the reply.
                    mRemote.transact(Stub.TRANSACTION_notifyEvent, _data, _reply, 0);
                    // Rethrows here an exception that the receiving side wrote into the reply; the
                    // finally block recycles both parcels either way.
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
            // The leading int is the presence flag written by writeTypedObject: 0 means null, and
            // anything else means contents follow.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }
        private static <T extends android.os.Parcelable>
        void writeTypedObject(android.os.Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Does nothing and has no binder; usable where a callback is required but no client exists.
     */
    static class Default implements com.lanmenix.iot.common.eventbus.remote.IEventCallback
    {
        @Override
        public void notifyEvent(RemoteMessage eventMessage) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    public void notifyEvent(RemoteMessage eventMessage) throws android.os.RemoteException;
}

/*
 * Carries device-delegate calls between processes over Android Binder. Stub.Proxy turns each call
 * into a Parcel sent under a numbered transaction code, and Stub.onTransact reads it back, calls
 * the real implementation and writes the reply. Both sides must agree on every TRANSACTION_ code
 * and on the exact order of written fields, because a Parcel carries no field names. Device,
 * Bundle and config arguments are written back after the call and copied into the caller's
 * objects. Callbacks travel as binders, so asynchronous results arrive later through them. _Parcel
 * holds the shared null-flag encoding, and Default returns empty values.
 */
package com.lanmenix.iot.common.contract;

/**
 * 设备代理抽象。
 * 包含设备绑定、连接、数据同步、OTA、推送配置等核心方法，
 * 以及与 IDeviceStatusCallback 等回调配合的异步版本。
 */
public interface IBaseDeviceDelegate extends android.os.IInterface {
    /** The name that Binder uses to label this interface. */
    java.lang.String DESCRIPTOR = "com.lanmenix.iot.common.contract.IBaseDeviceDelegate";

    /**
     * Serving-side base class. A subclass implements the interface methods, and because Stub is a
     * Binder the object can be handed to another process, whose asInterface then wraps it in a
     * Proxy. Incoming calls arrive through onTransact, which picks the method to call by
     * transaction code.
     */
    public static abstract class Stub extends android.os.Binder implements com.lanmenix.iot.common.contract.IBaseDeviceDelegate {
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, and the Proxy sends exactly
         * these constants, so both processes must be built from the same list. Inserting an entry
         * shifts every later code. For example, adding one before bindDevice moves bindDevice from
         * FIRST_CALL_TRANSACTION + 1 to + 2, and a peer holding the other numbering would run the
         * wrong method.
         */
        static final int TRANSACTION_getDelegateDeviceType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_bindDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unbindDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_connectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_disconnectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isDeviceConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_syncHealthDataFromDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getDeviceData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_registDeviceDataObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_removeDeviceDataObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_isInOtaMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_startOta = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_canStartOta = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_stopOta = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_pushLargeConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_pushConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_sendDeviceManagerCmd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_sendDeviceControlCmd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getPrimaryDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_setPrimaryDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_removePrimaryDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getDeviceConnectStatusAsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getDeviceConnectStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        /**
         * The highest offset is 23, so all 24 codes sit far below LAST_CALL_TRANSACTION, and every
         * one passes through the interface-token check at the top of onTransact.
         */
        static final int TRANSACTION_getSubDelegateBinder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // object itself. asInterface relies on that to give in-process callers the Stub
            // directly, instead of a Proxy that would parcel every call.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IBaseDeviceDelegate interface,
         * generating a proxy if needed.
         */
        public static com.lanmenix.iot.common.contract.IBaseDeviceDelegate asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers have to check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process. Calls then go
            // straight to the implementation with no parcelling, so it works on the caller's own
            // argument objects and there is no write-back copy step.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.lanmenix.iot.common.contract.IBaseDeviceDelegate))) {
                return ((com.lanmenix.iot.common.contract.IBaseDeviceDelegate) iin);
            }
            // Reached when the binder belongs to another process, or when the local object
            // registered a different descriptor. A fresh Proxy is created on each call and none is
            // cached here.
            return new com.lanmenix.iot.common.contract.IBaseDeviceDelegate.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // Stub is itself the Binder, so asBinder hands out the serving object.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Application codes carry the token the Proxy writes with writeInterfaceToken, while
            // system codes such as INTERFACE_TRANSACTION come without one, so only the call range
            // is checked. enforceInterface throws when the token names a different interface, and
            // the switch is then never reached.
            if ((code >= android.os.IBinder.FIRST_CALL_TRANSACTION) && (code <= android.os.IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with DESCRIPTOR, letting a peer learn which
                    // interface this binder serves. No method of the implementation is called.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getDelegateDeviceType: {
                    // Every case writes its reply in one layout: the no-exception header first,
                    // then the return value if any, then write-back copies of the parcelable
                    // arguments in argument order. The Proxy reads those fields in exactly that
                    // order, so changing a case here means changing the matching Proxy method.
                    int _result = this.getDelegateDeviceType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_bindDevice: {
                    // Arguments are read in the order the Proxy wrote them. readParcelable returns
                    // null when the caller sent a null object, so the implementation may receive a
                    // null device or bundle.
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = _Parcel.readParcelable(data, android.os.Bundle.CREATOR);
                    // The callback arrives as a binder and is wrapped back into an interface.
                    // Through it the implementation can call into the caller's process after this
                    // transaction has returned.
                    var _arg2 = com.lanmenix.iot.common.callback.IDeviceBindingCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.bindDevice(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // The boolean travels as an int: 1 for true, 0 for false.
                    reply.writeInt(_result ? 1 : 0);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. Device and bundle are
                    // written after the call, so changes the implementation made to them reach the
                    // caller, whose Proxy copies them in with readFromParcel. A null argument is
                    // written back as a lone 0 and skipped there.
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    _Parcel.writeParcelable(reply, _arg1, 1);
                    return true;
                }
                case TRANSACTION_unbindDevice: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = _Parcel.readParcelable(data, android.os.Bundle.CREATOR);
                    var _arg2 = com.lanmenix.iot.common.callback.IDeviceBindingCallback.Stub.asInterface(data.readStrongBinder());
                    // With no return value, the reply holds only the header and the two write-back
                    // copies, so the Proxy must not read a result slot for this code.
                    this.unbindDevice(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    _Parcel.writeParcelable(reply, _arg1, 1);
                    return true;
                }
                case TRANSACTION_connectDevice: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    // Besides the boolean written below, the implementation can report later
                    // through this status callback.
                    var _arg1 = com.lanmenix.iot.common.callback.IDeviceStatusCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.connectDevice(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_disconnectDevice: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = com.lanmenix.iot.common.callback.IDeviceStatusCallback.Stub.asInterface(data.readStrongBinder());
                    // disconnectDevice mirrors connectDevice field for field: the reply is the
                    // boolean followed by the device copy.
                    boolean _result = this.disconnectDevice(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_isDeviceConnected: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    // Only the device is sent; the answer is the boolean, followed by the device's
                    // write-back copy.
                    boolean _result = this.isDeviceConnected(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_syncHealthDataFromDevice: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = com.lanmenix.iot.common.callback.IDataSyncCallback.Stub.asInterface(data.readStrongBinder());
                    // Returns nothing, so anything the implementation reports about the sync
                    // reaches the caller only through the callback passed in.
                    this.syncHealthDataFromDevice(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_getDeviceData: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    // dataType is passed through as a plain int with no checking here; its meaning
                    // lies with the implementation.
                    int _arg1 = data.readInt();
                    // Any nonzero int counts as true; the Proxy writes 1 or 0.
                    boolean _arg2 = (0 != data.readInt());
                    var _arg3 = com.lanmenix.iot.common.callback.IGetDataCallback.Stub.asInterface(data.readStrongBinder());
                    // The void return means requested data is delivered only through the callback,
                    // never in this reply.
                    this.getDeviceData(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_registDeviceDataObserver: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = com.lanmenix.iot.common.callback.IGetDataCallback.Stub.asInterface(data.readStrongBinder());
                    // Registration and removal take the same argument shapes. The Stub adds no
                    // bookkeeping of its own, so pairing a removal with its registration is left
                    // to the implementation.
                    this.registDeviceDataObserver(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_removeDeviceDataObserver: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = com.lanmenix.iot.common.callback.IGetDataCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeDeviceDataObserver(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_isInOtaMode: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    // A plain boolean query with no callback, so the answer is whatever the
                    // implementation returns before this reply is sent.
                    boolean _result = this.isInOtaMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_startOta: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    // readString returns null when the caller wrote null, so firmwarePath may be
                    // null.
                    java.lang.String _arg1 = data.readString();
                    var _arg2 = com.lanmenix.iot.common.callback.IProgressCallback.Stub.asInterface(data.readStrongBinder());
                    // The boolean is the immediate answer; anything the implementation reports
                    // after returning goes through the progress callback.
                    boolean _result = this.startOta(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_canStartOta: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = _Parcel.readParcelable(data, com.lanmenix.iot.common.model.DfuFirmwareBeanRes.CREATOR);
                    // The String result is written before both write-backs and may be null.
                    java.lang.String _result = this.canStartOta(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    _Parcel.writeParcelable(reply, _arg1, 1);
                    return true;
                }
                case TRANSACTION_stopOta: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    // stopOta takes no callback; its only outputs are the boolean and the device
                    // copy.
                    boolean _result = this.stopOta(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_pushLargeConfig: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = _Parcel.readParcelable(data, com.lanmenix.iot.common.model.ParcelableConfig.CREATOR);
                    var _arg2 = com.lanmenix.iot.common.callback.IProgressCallback.Stub.asInterface(data.readStrongBinder());
                    // The config is written back as well as the device, so changes the
                    // implementation makes to it reach the caller's object.
                    this.pushLargeConfig(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    _Parcel.writeParcelable(reply, _arg1, 1);
                    return true;
                }
                case TRANSACTION_pushConfig: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = _Parcel.readParcelable(data, com.lanmenix.iot.common.model.ParcelableConfig.CREATOR);
                    // pushConfig differs from pushLargeConfig only in its callback type; both read
                    // device, then config, then callback.
                    var _arg2 = com.lanmenix.iot.common.callback.IPushConfigCallback.Stub.asInterface(data.readStrongBinder());
                    this.pushConfig(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    _Parcel.writeParcelable(reply, _arg1, 1);
                    return true;
                }
                case TRANSACTION_sendDeviceManagerCmd: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    int _arg1 = data.readInt();
                    // command is a bare int forwarded unchanged; the reply carries only the device
                    // write-back.
                    this.sendDeviceManagerCmd(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_sendDeviceControlCmd: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = _Parcel.readParcelable(data, com.lanmenix.iot.common.model.ParcelableConfig.CREATOR);
                    // Two parcelables and no callback; both are written back after the call.
                    this.sendDeviceControlCmd(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    _Parcel.writeParcelable(reply, _arg1, 1);
                    return true;
                }
                case TRANSACTION_getPrimaryDevice: {
                    // type is the only input, so nothing is written back. The reply is the header
                    // plus the result with its presence flag, and a null result becomes a single 0
                    // that the Proxy turns into null.
                    int _arg0 = data.readInt();
                    var _result = this.getPrimaryDevice(_arg0);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _result, 1);
                    return true;
                }
                case TRANSACTION_setPrimaryDevice: {
                    // Here the int comes before the device, unlike the calls where the device is
                    // first; the Proxy writes them in the same order.
                    int _arg0 = data.readInt();
                    var _arg1 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    this.setPrimaryDevice(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg1, 1);
                    return true;
                }
                case TRANSACTION_removePrimaryDevice: {
                    int _arg0 = data.readInt();
                    var _arg1 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    // Same layout as setPrimaryDevice: int first, device second, and the device
                    // copy in the reply.
                    this.removePrimaryDevice(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg1, 1);
                    return true;
                }
                case TRANSACTION_getDeviceConnectStatusAsync: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _arg1 = com.lanmenix.iot.common.callback.IDeviceStatusCallback.Stub.asInterface(data.readStrongBinder());
                    // The reply carries only the device copy; the status itself is left to the
                    // callback.
                    this.getDeviceConnectStatusAsync(_arg0, _arg1);
                    reply.writeNoException();
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_getDeviceConnectStatus: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    var _result = this.getDeviceConnectStatus(_arg0);
                    reply.writeNoException();
                    // The status object is written before the device write-back, and the Proxy
                    // parses them in that order.
                    _Parcel.writeParcelable(reply, _result, 1);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                case TRANSACTION_getSubDelegateBinder: {
                    var _arg0 = _Parcel.readParcelable(data, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                    java.lang.String _arg1 = data.readString();
                    // The result is a raw binder written with writeStrongBinder, so the caller
                    // receives a reference to the object and must cast it with the asInterface of
                    // whatever interface it serves. A null result is passed through as null.
                    android.os.IBinder _result = this.getSubDelegateBinder(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    _Parcel.writeParcelable(reply, _arg0, 1);
                    return true;
                }
                default: {
                    // Other codes go to Binder.onTransact, which handles the platform's own codes
                    // and returns false for any it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Calling-side implementation. Each method fills a request Parcel, sends it through
         * mRemote and parses the reply. It blocks the calling thread until the serving process has
         * run the method, because transact is called with flags 0 rather than FLAG_ONEWAY.
         */
        private static class Proxy implements com.lanmenix.iot.common.contract.IBaseDeviceDelegate {
            /**
             * Set once in the constructor. If the serving process dies, transact throws
             * DeadObjectException, a RemoteException subtype, and it reaches the caller.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than this wrapper, so passing it on hands over
                // the original binder.
                return mRemote;
            }

            @Override
            public int getDelegateDeviceType() throws android.os.RemoteException {
                // Both parcels come from the shared pool. The finally block returns them with
                // recycle even when transact or readException throws, and neither may be used
                // after that.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    // The token must be the first field, because onTransact checks it before
                    // reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so _reply is filled by the time transact
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_getDelegateDeviceType, _data, _reply, 0);
                    // readException consumes the header written by writeNoException and throws if
                    // the server reported an exception instead. It must come before the result is
                    // read.
                    _reply.readException();
                    // The int is read without a presence flag, matching the plain writeInt on the
                    // Stub side.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean bindDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, android.os.Bundle bundle, com.lanmenix.iot.common.callback.IDeviceBindingCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 on the way out: request copies need no return-value marking.
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _Parcel.writeParcelable(_data, bundle, 0);
                    // The callback's binder is sent, letting the serving process call back into
                    // this one.
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_bindDevice, _data, _reply, 0);
                    _reply.readException();
                    // Reads the result, then the device flag, then the bundle flag, mirroring the
                    // Stub's reply order.
                    _result = (0 != _reply.readInt());
                    if ((0 != _reply.readInt())) {
                        // readFromParcel overwrites the caller's object in place, so after the
                        // call parcelableDevice holds whatever state the implementation left in
                        // it. A null parcelableDevice is tolerated: it is sent as 0, comes back as
                        // 0, and this branch is skipped.
                        parcelableDevice.readFromParcel(_reply);
                    }
                    if ((0 != _reply.readInt())) {
                        // Bundle.readFromParcel replaces the bundle's contents with the returned
                        // copy.
                        bundle.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unbindDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, android.os.Bundle bundle, com.lanmenix.iot.common.callback.IDeviceBindingCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _Parcel.writeParcelable(_data, bundle, 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(Stub.TRANSACTION_unbindDevice, _data, _reply, 0);
                    // Same write-back pattern with no result read first, because the void reply
                    // starts with the device flag.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                    if ((0 != _reply.readInt())) {
                        bundle.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean connectDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _data.writeStrongInterface(statusCallback);
                    // transact returns only after connectDevice has run on the serving side,
                    // though the status callback may be called later.
                    mRemote.transact(Stub.TRANSACTION_connectDevice, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean disconnectDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _data.writeStrongInterface(statusCallback);
                    mRemote.transact(Stub.TRANSACTION_disconnectDevice, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isDeviceConnected(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    mRemote.transact(Stub.TRANSACTION_isDeviceConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void syncHealthDataFromDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDataSyncCallback syncCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _data.writeStrongInterface(syncCallback);
                    // The call returns once the implementation's method returns; anything it
                    // reports afterwards comes only through syncCallback.
                    mRemote.transact(Stub.TRANSACTION_syncHealthDataFromDevice, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getDeviceData(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, int dataType, boolean updateFromDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _data.writeInt(dataType);
                    // true is sent as 1 and false as 0; the Stub treats any nonzero value as true.
                    _data.writeInt(((updateFromDevice) ? (1) : (0)));
                    _data.writeStrongInterface(dataCallback);
                    mRemote.transact(Stub.TRANSACTION_getDeviceData, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registDeviceDataObserver(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _data.writeStrongInterface(dataCallback);
                    // Registering sends the callback's binder to the serving process, which may
                    // hold it past this call.
                    mRemote.transact(Stub.TRANSACTION_registDeviceDataObserver, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeDeviceDataObserver(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _data.writeStrongInterface(dataCallback);
                    // Removal sends the callback's binder again; identifying which registration to
                    // drop is up to the serving side.
                    mRemote.transact(Stub.TRANSACTION_removeDeviceDataObserver, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isInOtaMode(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    mRemote.transact(Stub.TRANSACTION_isInOtaMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean startOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, java.lang.String firmwarePath, com.lanmenix.iot.common.callback.IProgressCallback progressCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    // writeString accepts null, so a null path reaches the implementation as null.
                    _data.writeString(firmwarePath);
                    _data.writeStrongInterface(progressCallback);
                    mRemote.transact(Stub.TRANSACTION_startOta, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String canStartOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.DfuFirmwareBeanRes firmware) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _Parcel.writeParcelable(_data, firmware, 0);
                    mRemote.transact(Stub.TRANSACTION_canStartOta, _data, _reply, 0);
                    _reply.readException();
                    // The returned String comes before the write-back flags and may be null.
                    _result = _reply.readString();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                    if ((0 != _reply.readInt())) {
                        // The firmware object is refreshed in place with the returned copy, as the
                        // device is.
                        firmware.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean stopOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    mRemote.transact(Stub.TRANSACTION_stopOta, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void pushLargeConfig(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config, com.lanmenix.iot.common.callback.IProgressCallback progressCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _Parcel.writeParcelable(_data, config, 0);
                    _data.writeStrongInterface(progressCallback);
                    mRemote.transact(Stub.TRANSACTION_pushLargeConfig, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                    if ((0 != _reply.readInt())) {
                        // Both device and config are refreshed from the reply in argument order.
                        config.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pushConfig(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config, com.lanmenix.iot.common.callback.IPushConfigCallback pushConfigCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _Parcel.writeParcelable(_data, config, 0);
                    _data.writeStrongInterface(pushConfigCallback);
                    // The reply carries the device write-back, then the config write-back, read
                    // below in that order.
                    mRemote.transact(Stub.TRANSACTION_pushConfig, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                    if ((0 != _reply.readInt())) {
                        config.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendDeviceManagerCmd(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, int command) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    // The command int follows the device, matching the order onTransact reads
                    // them.
                    _data.writeInt(command);
                    mRemote.transact(Stub.TRANSACTION_sendDeviceManagerCmd, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendDeviceControlCmd(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _Parcel.writeParcelable(_data, config, 0);
                    mRemote.transact(Stub.TRANSACTION_sendDeviceControlCmd, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                    if ((0 != _reply.readInt())) {
                        config.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public com.lanmenix.iot.common.devices.ParcelableDevice getPrimaryDevice(int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.lanmenix.iot.common.devices.ParcelableDevice _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getPrimaryDevice, _data, _reply, 0);
                    _reply.readException();
                    // Flag 0 yields null; otherwise a new ParcelableDevice is built through its
                    // CREATOR, so the caller gets a fresh object on each call.
                    _result = _Parcel.readParcelable(_reply, com.lanmenix.iot.common.devices.ParcelableDevice.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPrimaryDevice(int type, com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // type is written before the device here, matching the order the Stub reads
                    // for setPrimaryDevice.
                    _data.writeInt(type);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    mRemote.transact(Stub.TRANSACTION_setPrimaryDevice, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removePrimaryDevice(int type, com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    // removePrimaryDevice sends type and device exactly as setPrimaryDevice does;
                    // only the transaction code differs.
                    mRemote.transact(Stub.TRANSACTION_removePrimaryDevice, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getDeviceConnectStatusAsync(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _data.writeStrongInterface(statusCallback);
                    // The reply holds no status; that comes later through statusCallback.
                    mRemote.transact(Stub.TRANSACTION_getDeviceConnectStatusAsync, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public com.lanmenix.iot.common.model.ParcelableData getDeviceConnectStatus(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.lanmenix.iot.common.model.ParcelableData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    mRemote.transact(Stub.TRANSACTION_getDeviceConnectStatus, _data, _reply, 0);
                    _reply.readException();
                    // The result must be parsed before the device flag; reading them the other way
                    // round would misread the bytes.
                    _result = _Parcel.readParcelable(_reply, com.lanmenix.iot.common.model.ParcelableData.CREATOR);
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public android.os.IBinder getSubDelegateBinder(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, java.lang.String delegateId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeParcelable(_data, parcelableDevice, 0);
                    _data.writeString(delegateId);
                    mRemote.transact(Stub.TRANSACTION_getSubDelegateBinder, _data, _reply, 0);
                    _reply.readException();
                    // The raw binder is returned unwrapped; the caller picks the interface to cast
                    // it to.
                    _result = _reply.readStrongBinder();
                    if ((0 != _reply.readInt())) {
                        parcelableDevice.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Shared null encoding: an int presence flag, 1 for present or 0 for absent, followed by the
     * object's own fields only when present. For example, a null device costs one int 0, while a
     * non-null one is 1 followed by its writeToParcel output.
     */
    static class _Parcel {
        private static <T> T readParcelable(android.os.Parcel in, android.os.Parcelable.Creator<T> c) {
            // Any nonzero flag is read as present, and the object's fields must follow
            // immediately, as writeParcelable places them.
            if ((in.readInt() != 0)) {
                return c.createFromParcel(in);
            }

            return null;
        }

        /**
         * parcelableFlags is passed to writeToParcel unchanged: 0 for request copies and 1 for
         * reply write-backs.
         */
        private static <T extends android.os.Parcelable> void writeParcelable(android.os.Parcel out, T parcelable, int parcelableFlags) {
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, parcelableFlags);
            }
            else {
                out.writeInt(0);
            }
        }
    }

    /**
     * Through a Proxy, every method below blocks until the serving process returns, and each may
     * throw RemoteException when the transaction fails.
     */
    public int getDelegateDeviceType() throws android.os.RemoteException;

    /**
     * Through a Proxy, parcelableDevice and bundle are overwritten after the call with the state
     * the implementation left in them.
     */
    public boolean bindDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, android.os.Bundle bundle, com.lanmenix.iot.common.callback.IDeviceBindingCallback callback) throws android.os.RemoteException;

    public void unbindDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, android.os.Bundle bundle, com.lanmenix.iot.common.callback.IDeviceBindingCallback callback) throws android.os.RemoteException;

    public boolean connectDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException;

    public boolean disconnectDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException;

    public boolean isDeviceConnected(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException;

    public void syncHealthDataFromDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDataSyncCallback syncCallback) throws android.os.RemoteException;

    /**
     * Returns nothing: data reaches the caller only through dataCallback.
     */
    public void getDeviceData(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, int dataType, boolean updateFromDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException;

    public void registDeviceDataObserver(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException;

    public void removeDeviceDataObserver(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException;

    public boolean isInOtaMode(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException;

    public boolean startOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, java.lang.String firmwarePath, com.lanmenix.iot.common.callback.IProgressCallback progressCallback) throws android.os.RemoteException;

    /**
     * The answer is a String, not a boolean; null is a possible value and is what Default returns.
     */
    public java.lang.String canStartOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.DfuFirmwareBeanRes firmware) throws android.os.RemoteException;

    public boolean stopOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException;

    public void pushLargeConfig(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config, com.lanmenix.iot.common.callback.IProgressCallback progressCallback) throws android.os.RemoteException;

    public void pushConfig(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config, com.lanmenix.iot.common.callback.IPushConfigCallback pushConfigCallback) throws android.os.RemoteException;

    public void sendDeviceManagerCmd(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, int command) throws android.os.RemoteException;

    public void sendDeviceControlCmd(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config) throws android.os.RemoteException;

    /**
     * The only method whose device is an output rather than an argument; through a Proxy the
     * caller gets a new object, or null.
     */
    public com.lanmenix.iot.common.devices.ParcelableDevice getPrimaryDevice(int type) throws android.os.RemoteException;

    public void setPrimaryDevice(int type, com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException;

    public void removePrimaryDevice(int type, com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException;

    public void getDeviceConnectStatusAsync(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException;

    /**
     * Returns the status synchronously as a ParcelableData, whereas getDeviceConnectStatusAsync
     * delivers it through a callback.
     */
    public com.lanmenix.iot.common.model.ParcelableData getDeviceConnectStatus(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException;

    /**
     * Returns a raw IBinder; the caller chooses the interface to cast it to.
     */
    public android.os.IBinder getSubDelegateBinder(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, java.lang.String delegateId) throws android.os.RemoteException;

    /** Default implementation that does nothing and returns empty results. */
    public static class Default implements com.lanmenix.iot.common.contract.IBaseDeviceDelegate {
        /**
         * Default has no binder, so it cannot be sent to another process and is only usable
         * locally.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        /**
         * Every boolean method in Default returns false, so through Default each bind, connect,
         * status or OTA request reads as refused or negative.
         */
        @Override
        public boolean bindDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, android.os.Bundle bundle, com.lanmenix.iot.common.callback.IDeviceBindingCallback callback) throws android.os.RemoteException {
            return false;
        }

        @Override
        public java.lang.String canStartOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.DfuFirmwareBeanRes firmware) throws android.os.RemoteException {
            // Returns null, which callers of canStartOta must handle.
            return null;
        }

        @Override
        public boolean connectDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException {
            return false;
        }

        @Override
        public boolean disconnectDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException {
            return false;
        }

        @Override
        public int getDelegateDeviceType() throws android.os.RemoteException {
            // Returns 0 as the device type.
            return 0;
        }

        @Override
        public com.lanmenix.iot.common.model.ParcelableData getDeviceConnectStatus(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
            return null;
        }

        /**
         * Does nothing and never invokes statusCallback, so a caller waiting for an asynchronous
         * status through Default gets no answer.
         */
        @Override
        public void getDeviceConnectStatusAsync(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDeviceStatusCallback statusCallback) throws android.os.RemoteException {
        }

        /**
         * Never calls dataCallback, so no data is ever delivered.
         */
        @Override
        public void getDeviceData(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, int dataType, boolean updateFromDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException {
        }

        @Override
        public com.lanmenix.iot.common.devices.ParcelableDevice getPrimaryDevice(int type) throws android.os.RemoteException {
            // Returns null for every type: no primary device is ever reported.
            return null;
        }

        @Override
        public android.os.IBinder getSubDelegateBinder(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, java.lang.String delegateId) throws android.os.RemoteException {
            // Returns null, so callers asking Default for a sub-delegate get no binder.
            return null;
        }

        @Override
        public boolean isDeviceConnected(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
            return false;
        }

        @Override
        public boolean isInOtaMode(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
            return false;
        }

        /**
         * Like every void method in Default, pushConfig ignores its arguments and never calls
         * back.
         */
        @Override
        public void pushConfig(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config, com.lanmenix.iot.common.callback.IPushConfigCallback pushConfigCallback) throws android.os.RemoteException {
        }

        @Override
        public void pushLargeConfig(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config, com.lanmenix.iot.common.callback.IProgressCallback progressCallback) throws android.os.RemoteException {
        }

        @Override
        public void registDeviceDataObserver(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException {
        }

        @Override
        public void removeDeviceDataObserver(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IGetDataCallback dataCallback) throws android.os.RemoteException {
        }

        @Override
        public void removePrimaryDevice(int type, com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
        }

        @Override
        public void sendDeviceControlCmd(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.model.ParcelableConfig config) throws android.os.RemoteException {
        }

        @Override
        public void sendDeviceManagerCmd(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, int command) throws android.os.RemoteException {
        }

        @Override
        public void setPrimaryDevice(int type, com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
        }

        @Override
        public boolean startOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, java.lang.String firmwarePath, com.lanmenix.iot.common.callback.IProgressCallback progressCallback) throws android.os.RemoteException {
            // Returns false without touching progressCallback.
            return false;
        }

        @Override
        public boolean stopOta(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice) throws android.os.RemoteException {
            return false;
        }

        @Override
        public void syncHealthDataFromDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, com.lanmenix.iot.common.callback.IDataSyncCallback syncCallback) throws android.os.RemoteException {
        }

        /**
         * Leaves device, bundle and callback untouched and reports nothing.
         */
        @Override
        public void unbindDevice(com.lanmenix.iot.common.devices.ParcelableDevice parcelableDevice, android.os.Bundle bundle, com.lanmenix.iot.common.callback.IDeviceBindingCallback callback) throws android.os.RemoteException {
        }
    }
}

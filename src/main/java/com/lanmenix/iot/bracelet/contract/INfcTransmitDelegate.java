/*
 * Carries calls such as channel opening, APDU transmission, card insert, delete and sync, and
 * swipe settings across a process boundary, each call tied to a ParcelableDevice. A caller gets an
 * instance from Stub.asInterface. Inside the serving process that is the implementing object
 * itself; anywhere else it is a Proxy that writes the interface token and each argument into a
 * Parcel and calls transact with a code for that method. Stub.onTransact reads the same values
 * back in the same order, calls the implementation and writes a no-exception marker. It then
 * writes the device, config and byte-array arguments back so the Proxy can copy them into the
 * caller's own objects. _Parcel holds the flag-plus-body encoding that both sides share for
 * nullable values, and Default is an implementation that does nothing.
 */
package com.lanmenix.iot.bracelet.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener;
import com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback;
import com.lanmenix.iot.bracelet.contract.callback.IonAuthListener;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.model.ParcelableConfig;

/**
 * Every method except isMessageTransmitSupport returns void, so a remote caller gets data back in
 * only two ways. One is the callback or listener binder it passes in. The other is the device,
 * config and byte-array arguments, which the Stub writes into the reply and the Proxy reads back
 * into the caller's objects. Each method declares RemoteException because transact in the Proxy
 * can fail in transport.
 */
public interface INfcTransmitDelegate extends IInterface {
    /**
     * Interface token and lookup key. The Proxy writes it first in every request, onTransact
     * checks it with enforceInterface, the Stub constructor registers it with attachInterface, and
     * asInterface passes it to queryLocalInterface. Both ends of a call must carry the identical
     * string, or enforceInterface throws a SecurityException and the request is refused.
     */
    String DESCRIPTOR = "com.lanmenix.iot.bracelet.contract.INfcTransmitDelegate";

    /**
     * The only method with a return value. It crosses the binder as an int, 1 for true and 0 for
     * false, and the Proxy reads any nonzero int as true.
     */
    boolean isMessageTransmitSupport() throws RemoteException;

    /**
     * 设置消息回调
     */
    void setTransmitCallback(ITransmitCallback delegate) throws RemoteException;

    /**
     * 消息分发
     * @param MessageType 消息类型
     * @param messageId 消息ID
     * @param message 消息内容
     */
    void sendMessageToClient(int MessageType, int messageId, byte[] message) throws RemoteException;


    /**
     * 文件发送通道
     */
    void sendFileToClient(String macAddress, int taskType, String filePath) throws RemoteException;

    /**
     * Like most methods below, takes the device as an in-out argument. The Proxy sends a presence
     * flag followed by the device's fields, and after the call hands the reply to
     * device.readFromParcel if the flag that comes back is nonzero. A device sent as null goes out
     * as flag 0 and comes back as flag 0, so it is never read into.
     */
    void getCplc(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException;

    void getDefaultSwipeCard(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException;

    /**
     * Marked deprecated, but still bound to transaction code 7 in both the Stub and the Proxy, so
     * calls to it keep reaching the implementation.
     */
    @Deprecated
    void getWatchApkVersion(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException;

    /**
     * Same wire layout as getCplc: device, then callback, with only the device written back.
     */
    void getNfcStatus(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException;

    /**
     * timeRetain crosses as an int, 1 or 0, and the Stub turns it back into a boolean with a != 0
     * test. p2 is passed through unchanged. The order on the wire is device, AID, p2, timeRetain,
     * callback.
     */
    void openChannel(ParcelableDevice device, String AID, int p2, boolean timeRetain, ITransmitCallback callback) throws RemoteException;

    /**
     * apduCod travels both ways. Its bytes go to the Stub, and the bytes left after the
     * implementation runs are copied back into the same array.
     */
    void transmitAPDU(ParcelableDevice device, String AID, byte[] apduCod, String isEncrypt,  ITransmitCallback callback) throws RemoteException;

    /**
     * Device in, device back, with the callback as the last request item; releseChannel and
     * getBasicChannel use the same layout.
     */
    void closeAllChannel(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException;

    void releseChannel(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException;

    /**
     * aid is the only extra argument. It is written between the device and the callback and is
     * read back from that same slot.
     */
    void closeChannelByAid(ParcelableDevice device, String aid, ITransmitCallback callback) throws RemoteException;

    void getBasicChannel(ParcelableDevice device, ITransmitCallback callback) throws RemoteException;

    /**
     * eventMode is written before params. Swapping the Proxy's writes without swapping the Stub's
     * reads would make readString consume the int's bytes.
     */
    void notifyEvent(ParcelableDevice device, int eventMode, String params, ITransmitCallback callback) throws RemoteException;

    /**
     * Both device and parcelableConfig are in-out. The reply carries the device block first and
     * the config block second, each with its own presence flag, and the Proxy reads them in that
     * order. isDefaultCard crosses as 1 or 0 and mid as a plain string.
     */
    void insertNfcCard(ParcelableDevice device, ParcelableConfig parcelableConfig, boolean isDefaultCard, String mid, ITransmitCallback callback) throws RemoteException;
    /**
     * Uses the same two-object reply as insertNfcCard, without the boolean and mid.
     */
    void deleteNfcCard(ParcelableDevice device, ParcelableConfig parcelableConfig, ITransmitCallback callback) throws RemoteException;
    /**
     * param1 and param2 travel as two strings in that order, and only the device comes back.
     */
    void changeRFParamters(ParcelableDevice device, String param1, String param2, ITransmitCallback callback) throws RemoteException;
    /**
     * Takes a listener of a different binder type, IOnGetEntranceDataListener, in place of an
     * ITransmitCallback. The Stub converts the received binder with that type's own asInterface.
     */
    void notifyOpenReaderMode(ParcelableDevice device, IOnGetEntranceDataListener onGetEntranceDataListener) throws RemoteException;
    /**
     * Unlike the other methods, its binder argument is written before a trailing int, cardType,
     * and the Stub reads them in the same order.
     */
    @Deprecated
    void whiteCardAuthorize(ParcelableDevice device, IonAuthListener ionAuthListener, int cardType) throws RemoteException;
    /**
     * Returns device and config the same way insertNfcCard does, with two flags in the reply.
     */
    void syncCardData (ParcelableDevice device, ParcelableConfig parcelableConfig, ITransmitCallback callback) throws RemoteException;
    void getAutoSwipeAbility(ParcelableDevice device, ITransmitCallback callback) throws RemoteException;
    @Deprecated
    void getSwipeCardManner(ParcelableDevice device, ITransmitCallback callback) throws RemoteException;
    /**
     * state crosses as an int, 1 or 0.
     */
    void syncSwitchState(ParcelableDevice device, boolean state, ITransmitCallback callback) throws RemoteException;
    void syncSwitchCardData (ParcelableDevice device, String data, ITransmitCallback callback) throws RemoteException;
    void getCarsSwipeTime(ParcelableDevice device, ITransmitCallback callback) throws RemoteException;
    /**
     * data is in-out, like transmitAPDU's apduCod. The Stub writes the array back, and the Proxy
     * copies it into the caller's array, which needs the length to be unchanged.
     */
    void setCarsSwipeTime(ParcelableDevice device, byte[] data, ITransmitCallback delegate) throws RemoteException;
    void setDefaultSwipeCard(ParcelableDevice device, String data, ITransmitCallback callback) throws RemoteException;
    /**
     * Same wire layout as setCarsSwipeTime; only the transaction code differs.
     */
    void delCarsSwipeTime(ParcelableDevice device, byte[] data, ITransmitCallback delegate) throws RemoteException;
    @Deprecated
    void canelDelet(ParcelableDevice device, ITransmitCallback callback) throws RemoteException;

    /**
     * Base class for an implementation that lives in the serving process. Subclasses supply the
     * interface methods, and onTransact turns each incoming transaction into a call to one of them
     * and then writes the reply.
     */
    abstract class Stub extends Binder implements INfcTransmitDelegate {
        /**
         * Transaction codes, one per method. onTransact picks its case by this number, not by
         * method name, so a Proxy and a Stub on the two ends of a call must agree on every value.
         * Numbering starts at 1, which is IBinder.FIRST_CALL_TRANSACTION, so all 30 codes fall
         * inside the range whose interface token is checked.
         */
        static final int TRANSACTION_isMessageTransmitSupport = 1;
        static final int TRANSACTION_setTransmitCallback = 2;
        static final int TRANSACTION_sendMessageToClient = 3;
        static final int TRANSACTION_sendFileToClient = 4;

        static final int TRANSACTION_getCplc = 5;
        static final int TRANSACTION_getDefaultSwipeCard = 6;
        static final int TRANSACTION_getWatchApkVersion = 7;
        static final int TRANSACTION_getNfcStatus = 8;
        static final int TRANSACTION_openChannel = 9;
        static final int TRANSACTION_transmitAPDU = 10;
        static final int TRANSACTION_closeAllChannel = 11;
        static final int TRANSACTION_releseChannel = 12;
        static final int TRANSACTION_closeChannelByAid = 13;
        static final int TRANSACTION_getBasicChannel = 14;
        static final int TRANSACTION_notifyEvent = 15;
        static final int TRANSACTION_insertNfcCard = 16;
        static final int TRANSACTION_deleteNfcCard = 17;
        static final int TRANSACTION_changeRFParamters = 18;
        static final int TRANSACTION_notifyOpenReaderMode = 19;
        static final int TRANSACTION_whiteCardAuthorize = 20;
        static final int TRANSACTION_syncCardData = 21;
        static final int TRANSACTION_getAutoSwipeAbility = 22;
        static final int TRANSACTION_getSwipeCardManner = 23;
        static final int TRANSACTION_syncSwitchState = 24;
        static final int TRANSACTION_syncSwitchCardData = 25;
        static final int TRANSACTION_getCarsSwipeTime = 26;
        static final int TRANSACTION_setCarsSwipeTime = 27;
        static final int TRANSACTION_setDefaultSwipeCard = 28;
        static final int TRANSACTION_delCarsSwipeTime = 29;
        static final int TRANSACTION_canelDelet = 30;

        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface on this
         * binder returns the object itself. That is what lets asInterface skip the Proxy for
         * callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into the interface, and null in gives null out. For a binder owned
         * by this process, queryLocalInterface yields the Stub subclass and calls go straight to
         * it without parceling, so arrays and device objects are shared rather than copied. Any
         * other binder, such as one received from another process, is wrapped in a new Proxy on
         * each call.
         */
        public static INfcTransmitDelegate asInterface(IBinder b) {
            if (b == null) {
                return null;
            } else {
                IInterface iin = b.queryLocalInterface(DESCRIPTOR);
                // The instanceof test also covers a local object registered under this descriptor
                // that does not implement the interface. Such an object is wrapped in a Proxy
                // instead of being cast.
                return iin != null && iin instanceof INfcTransmitDelegate ? (INfcTransmitDelegate) iin : new Proxy(b);
            }
        }

        /**
         * A Stub is its own binder, so writing it with writeStrongInterface sends this very
         * object.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs for each incoming transaction. Each case reads the arguments in exactly the order
         * the matching Proxy method wrote them, calls the implementation, writes the no-exception
         * marker, and then writes in-out values back. Returning true tells the binder layer that
         * the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only method codes, 1 through 30 here, carry the interface token. System codes such
            // as INTERFACE_TRANSACTION arrive without one, so checking them would fail.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            boolean _rc;
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR and no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    _rc = true;
                    break;
                // The result is written after the no-exception marker because the Proxy calls
                // readException before it reads the int.
                case Stub.TRANSACTION_isMessageTransmitSupport: {
                    boolean _rc1 = this.isMessageTransmitSupport();
                    reply.writeNoException();
                    reply.writeInt(_rc1 ? 1 : 0);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_setTransmitCallback: {
                    // A caller that passed null arrives here as a null delegate, since asInterface
                    // returns null for a null binder.
                    ITransmitCallback delegate = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.setTransmitCallback(delegate);
                    reply.writeNoException();
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_sendMessageToClient: {
                    // Type is read first and id second, matching the Proxy's two writeInt calls.
                    int messageType = data.readInt();
                    int messageId = data.readInt();
                    // createByteArray builds a new array from the bytes the caller sent, or null
                    // if the caller sent null. Whatever the implementation leaves there goes back.
                    byte[] bytes = data.createByteArray();
                    this.sendMessageToClient(messageType, messageId, bytes);
                    reply.writeNoException();
                    reply.writeByteArray(bytes);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_sendFileToClient: {
                    // Three plain inputs; nothing goes back except the marker.
                    String macAddress = data.readString();
                    int taskType = data.readInt();
                    String filePath = data.readString();
                    this.sendFileToClient(macAddress, taskType, filePath);
                    reply.writeNoException();
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_getCplc: {
                    // The device is rebuilt from the request with ParcelableDevice.CREATOR, or
                    // stays null when the caller sent flag 0.
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCplc(device, callback);
                    reply.writeNoException();
                    // Writes the device back, including any change the implementation made, using
                    // PARCELABLE_WRITE_RETURN_VALUE as the flag. The Proxy expects this block
                    // right after the marker, and a null device goes back as a single 0.
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_getDefaultSwipeCard: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.getDefaultSwipeCard(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                // The deprecated method is still dispatched here like any other.
                case Stub.TRANSACTION_getWatchApkVersion: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.getWatchApkVersion(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_getNfcStatus: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.getNfcStatus(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_openChannel: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    String aid = data.readString();
                    int p2 = data.readInt();
                    // Rebuilds the boolean from the 1-or-0 int the Proxy wrote; any nonzero value
                    // reads as true.
                    boolean timeRetain = data.readInt() != 0;
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.openChannel(device, aid, p2, timeRetain, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_transmitAPDU: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    String AID = data.readString();
                    // The reads after this must keep the Proxy's order: the isEncrypt string, then
                    // the callback binder.
                    byte[] apduCod = data.createByteArray();
                    String isEncrypt = data.readString();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.transmitAPDU(device, AID, apduCod, isEncrypt, callback);
                    reply.writeNoException();
                    // The device block comes before the APDU bytes in the reply, because the Proxy
                    // reads the device flag before it calls readByteArray.
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    // Writes back the array the implementation received, in its current state. Its
                    // length cannot change, so the Proxy's length match holds for a non-null
                    // array.
                    reply.writeByteArray(apduCod);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_closeAllChannel: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.closeAllChannel(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_releseChannel: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.releseChannel(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_closeChannelByAid: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // aid is read between the device and the callback, the slot where the Proxy
                    // wrote it.
                    String aid = data.readString();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.closeChannelByAid(device, aid, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_getBasicChannel: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.getBasicChannel(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_notifyEvent: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // The int is read before the string; reading in any other order would misread
                    // both.
                    int eventMode = data.readInt();
                    String params = data.readString();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.notifyEvent(device, eventMode, params, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_insertNfcCard: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ParcelableConfig config = _Parcel.readNullableParcelable(data, ParcelableConfig.CREATOR);
                    // The flag comes after the config block and before mid, as written by the
                    // Proxy.
                    boolean isDefaultCard = data.readInt() != 0;
                    String mid = data.readString();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.insertNfcCard(device, config, isDefaultCard, mid, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    // Config is written second, so the Proxy's second flag read lines up with it.
                    _Parcel.writeNullableParcelable(reply, config, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_deleteNfcCard: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ParcelableConfig config = _Parcel.readNullableParcelable(data, ParcelableConfig.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.deleteNfcCard(device, config, callback);
                    reply.writeNoException();
                    // Device and config go back in that order, with one flag each.
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _Parcel.writeNullableParcelable(reply, config, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_changeRFParamters: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // The two strings are read in the order param1, param2.
                    String param1 = data.readString();
                    String param2 = data.readString();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.changeRFParamters(device, param1, param2, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_notifyOpenReaderMode: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // Converted with the listener type's own asInterface, not ITransmitCallback's.
                    IOnGetEntranceDataListener onGetEntranceDataListener = IOnGetEntranceDataListener.Stub.asInterface(data.readStrongBinder());
                    this.notifyOpenReaderMode(device, onGetEntranceDataListener);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_whiteCardAuthorize: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // The listener is read before cardType, following this method's write order in
                    // the Proxy.
                    IonAuthListener ionAuthListener = IonAuthListener.Stub.asInterface(data.readStrongBinder());
                    int cardType = data.readInt();
                    this.whiteCardAuthorize(device, ionAuthListener, cardType);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_syncCardData: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // Read right after the device, as the second nullable block of the request.
                    ParcelableConfig config = _Parcel.readNullableParcelable(data, ParcelableConfig.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.syncCardData(device, config, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _Parcel.writeNullableParcelable(reply, config, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_getAutoSwipeAbility: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAutoSwipeAbility(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_getSwipeCardManner: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.getSwipeCardManner(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_syncSwitchState: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // The 1-or-0 int becomes the boolean state.
                    boolean state = data.readInt() != 0;
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.syncSwitchState(device, state, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_syncSwitchCardData: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // A single string sits between the device and the callback.
                    String str = data.readString();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.syncSwitchCardData(device, str, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_getCarsSwipeTime: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCarsSwipeTime(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_setCarsSwipeTime: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // Built from the bytes the caller sent, or null if the caller sent null.
                    byte[] data1 = data.createByteArray();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCarsSwipeTime(device, data1, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    // Returned after the device block, as the Proxy's readByteArray expects.
                    reply.writeByteArray(data1);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_setDefaultSwipeCard: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    // The string is read into a local named cardType; it is the data argument the
                    // Proxy wrote.
                    String cardType = data.readString();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.setDefaultSwipeCard(device, cardType, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_delCarsSwipeTime: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    byte[] data1 = data.createByteArray();
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.delCarsSwipeTime(device, data1, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    // Written back after the device, as in setCarsSwipeTime.
                    reply.writeByteArray(data1);
                    _rc = true;
                    break;
                }
                case Stub.TRANSACTION_canelDelet: {
                    ParcelableDevice device = _Parcel.readNullableParcelable(data, ParcelableDevice.CREATOR);
                    ITransmitCallback callback = ITransmitCallback.Stub.asInterface(data.readStrongBinder());
                    this.canelDelet(device, callback);
                    reply.writeNoException();
                    _Parcel.writeNullableParcelable(reply, device, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    _rc = true;
                    break;
                }
                default:
                    // Codes not listed here, such as other system transactions, go to
                    // Binder.onTransact, which returns false for a code it does not recognise.
                    _rc = super.onTransact(code, data, reply, flags);
            }

            return _rc;
        }

        private static class Proxy implements INfcTransmitDelegate {
            /**
             * Binder of the remote Stub, set once in the constructor and used for every transact.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote binder, so passing this Proxy to another call sends the remote
             * object itself rather than wrapping it again.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            public boolean isMessageTransmitSupport() throws RemoteException {
                // obtain takes parcels from a shared pool. Each one must be recycled exactly once,
                // which the finally block does whether transact returns or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // Must be the first thing in the request, because onTransact calls
                    // enforceInterface before reading any argument.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the calling thread blocks until the Stub
                    // has filled the reply.
                    this.remote.transact(Stub.TRANSACTION_isMessageTransmitSupport, _data, _reply, 0);
                    // Rethrows an exception recorded in the reply in place of the success marker,
                    // before any result is read, so no result field is read after a failure.
                    _reply.readException();
                    // A reply int of 1 gives true, 0 gives false.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setTransmitCallback(ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeStrongInterface writes null for a null delegate and otherwise the
                    // delegate's asBinder(); the Stub turns it back into an ITransmitCallback.
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_setTransmitCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void sendMessageToClient(int messageType, int messageId, byte[] message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Type is written first and id second; the Stub reads them in that order.
                    _data.writeInt(messageType);
                    _data.writeInt(messageId);
                    // The full message is sent, with -1 marking null.
                    _data.writeByteArray(message);

                    this.remote.transact(Stub.TRANSACTION_sendMessageToClient, _data, _reply, 0);
                    _reply.readException();
                    // Copies the reply array into message. The length in the reply has to equal
                    // message.length, which holds when the Stub returns the array it built from
                    // the sent bytes.
                    _reply.readByteArray(message);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void sendFileToClient(String macAddress, int taskType, String filePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The strings and the int are written in signature order, and the reply holds
                    // only the marker.
                    _data.writeString(macAddress);
                    _data.writeInt(taskType);
                    _data.writeString(filePath);
                    this.remote.transact(Stub.TRANSACTION_sendFileToClient, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getCplc(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 is an ordinary write on the request side, unlike the Stub's
                    // PARCELABLE_WRITE_RETURN_VALUE on the reply.
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_getCplc, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero flag means the Stub wrote a device block, which readFromParcel
                    // then consumes. A device sent as null comes back as flag 0, so readFromParcel
                    // is never called on a null reference.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getDefaultSwipeCard(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_getDefaultSwipeCard, _data, _reply, 0);
                    _reply.readException();
                    // Same device read-back as getCplc.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getWatchApkVersion(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_getWatchApkVersion, _data, _reply, 0);
                    _reply.readException();
                    // Device read-back, as in the other single-device methods.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getNfcStatus(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_getNfcStatus, _data, _reply, 0);
                    _reply.readException();
                    // Device read-back; nothing else follows in the reply.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void openChannel(ParcelableDevice device, String aid, int p2, boolean timeRetain, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeString(aid);
                    _data.writeInt(p2);
                    // Encodes timeRetain as 1 or 0 for the Stub's != 0 test.
                    _data.writeInt(timeRetain ? 1 : 0);
                    // The callback comes last, after all plain values.
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_openChannel, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void transmitAPDU(ParcelableDevice device, String AID, byte[] apduCod, String isEncrypt, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeString(AID);
                    // The APDU bytes are sent, with -1 marking null.
                    _data.writeByteArray(apduCod);

                    // isEncrypt and then the callback follow the bytes, matching the Stub's
                    // reads.
                    _data.writeString(isEncrypt);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_transmitAPDU, _data, _reply, 0);
                    _reply.readException();
                    // The device flag must be read before the bytes, since the Stub wrote the
                    // device block first.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }

                    // Copies the Stub's returned bytes into the caller's apduCod in place. It has
                    // to run after the device block, or the reply would be read out of step.
                    _reply.readByteArray(apduCod);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void closeAllChannel(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_closeAllChannel, _data, _reply, 0);
                    _reply.readException();
                    // Only the device comes back for this call.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void releseChannel(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_releseChannel, _data, _reply, 0);
                    _reply.readException();
                    // Device read-back, as in closeAllChannel.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void closeChannelByAid(ParcelableDevice device, String aid, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // aid sits between the device and the callback, where the Stub reads it.
                    _data.writeString(aid);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_closeChannelByAid, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getBasicChannel(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_getBasicChannel, _data, _reply, 0);
                    _reply.readException();
                    // Device read-back after a device-plus-callback request.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void notifyEvent(ParcelableDevice device, int eventMode, String params, ITransmitCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // eventMode, then params; the Stub reads in the same order.
                    _data.writeInt(eventMode);
                    _data.writeString(params);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_notifyEvent, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void insertNfcCard(
                    ParcelableDevice device,
                    ParcelableConfig parcelableConfig,
                    boolean isDefaultCard,
                    String mid,
                    ITransmitCallback callback)
                    throws RemoteException {

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _Parcel.writeNullableParcelable(_data, parcelableConfig, 0);
                    // isDefaultCard is written as 1 or 0, after both nullable blocks and before
                    // mid.
                    _data.writeInt(isDefaultCard ? 1 : 0);
                    _data.writeString(mid);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_insertNfcCard, _data, _reply, 0);
                    _reply.readException();
                    // One flag is read per in-out object, device first and then config, and each
                    // object is read into only if its own flag is nonzero.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }

                    if (_reply.readInt() != 0) {
                        // A config sent as null comes back as flag 0, so this line never runs on a
                        // null reference.
                        parcelableConfig.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void deleteNfcCard(ParcelableDevice device, ParcelableConfig parcelableConfig, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _Parcel.writeNullableParcelable(_data, parcelableConfig, 0);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_deleteNfcCard, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }

                    // Config read-back, second in the reply as in insertNfcCard.
                    if (_reply.readInt() != 0) {
                        parcelableConfig.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void changeRFParamters(ParcelableDevice device, String param1, String param2, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // param1 is written before param2; swapping them here would swap them in the
                    // implementation.
                    _data.writeString(param1);
                    _data.writeString(param2);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_changeRFParamters, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void notifyOpenReaderMode(ParcelableDevice device, IOnGetEntranceDataListener onGetEntranceDataListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // The listener goes out as a strong binder, or null for a null listener.
                    _data.writeStrongInterface(onGetEntranceDataListener);
                    this.remote.transact(Stub.TRANSACTION_notifyOpenReaderMode, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void whiteCardAuthorize(ParcelableDevice device, IonAuthListener ionAuthListener, int cardType)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // The listener is written before cardType, which is the order this method's
                    // Stub case reads.
                    _data.writeStrongInterface(ionAuthListener);
                    _data.writeInt(cardType);
                    this.remote.transact(Stub.TRANSACTION_whiteCardAuthorize, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void syncCardData(ParcelableDevice device, ParcelableConfig parcelableConfig, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _Parcel.writeNullableParcelable(_data, parcelableConfig, 0);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_syncCardData, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }

                    // Config read-back after the device block.
                    if (_reply.readInt() != 0) {
                        parcelableConfig.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getAutoSwipeAbility(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_getAutoSwipeAbility, _data, _reply, 0);
                    _reply.readException();
                    // Device read-back only.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getSwipeCardManner(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_getSwipeCardManner, _data, _reply, 0);
                    _reply.readException();
                    // Deprecated, but it still makes a full two-way call.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void syncSwitchState(ParcelableDevice device, boolean state, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // state is encoded as 1 or 0.
                    _data.writeInt(state ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_syncSwitchState, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void syncSwitchCardData(ParcelableDevice device, String str, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // The single string goes between the device and the callback.
                    _data.writeString(str);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_syncSwitchCardData, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getCarsSwipeTime(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_getCarsSwipeTime, _data, _reply, 0);
                    _reply.readException();
                    // Device read-back only.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setCarsSwipeTime(ParcelableDevice device, byte[] data, ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // Like apduCod and message, this array is sent with its contents.
                    _data.writeByteArray(data);
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_setCarsSwipeTime, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }

                    // Fills data in place with the bytes the Stub wrote back, after the device
                    // block, following the Stub's write order.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setDefaultSwipeCard(ParcelableDevice device, String data, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // data travels as a string here, not a byte array.
                    _data.writeString(data);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_setDefaultSwipeCard, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void delCarsSwipeTime(ParcelableDevice device, byte[] data, ITransmitCallback delegate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    // Sent with its contents, as in setCarsSwipeTime.
                    _data.writeByteArray(data);
                    _data.writeStrongInterface(delegate);
                    this.remote.transact(Stub.TRANSACTION_delCarsSwipeTime, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                    // Copies the returned bytes into data in place; the length in the reply must
                    // equal data.length.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void canelDelet(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _Parcel.writeNullableParcelable(_data, device, 0);
                    _data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_canelDelet, _data, _reply, 0);
                    _reply.readException();
                    // Device read-back; deprecated, but still served.
                    if (_reply.readInt() != 0) {
                        device.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * An implementation that does nothing. Each void method returns at once without touching its
     * arguments, isMessageTransmitSupport reports false, and asBinder returns null, so it has no
     * binder to send to another process.
     */
    class Default implements INfcTransmitDelegate {
        public IBinder asBinder() {
            return null;
        }

        /**
         * Answers false, so a caller that checks support first gets a negative answer.
         */
        public boolean isMessageTransmitSupport() throws RemoteException {
            return false;
        }

        public void setTransmitCallback(ITransmitCallback delegate) throws RemoteException {
        }

        /**
         * message is left as it is, so a caller sees its own bytes unchanged.
         */
        public void sendMessageToClient(int MessageType, int messageId, byte[] message) throws RemoteException {
        }

        public void sendFileToClient(String macAddress, int taskType, String filePath) throws RemoteException {
        }

        public void getCplc(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
        }

        public void getDefaultSwipeCard(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
        }

        public void getWatchApkVersion(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
        }

        public void getNfcStatus(ParcelableDevice device, ITransmitCallback delegate) throws RemoteException {
        }

        public void openChannel(ParcelableDevice device, String aid, int p2, boolean timeRetain, ITransmitCallback delegate) throws RemoteException {
        }

        /**
         * apduCod and device are left untouched.
         */
        public void transmitAPDU(ParcelableDevice device, String AID, byte[] apduCod, String isEncrypt, ITransmitCallback delegate) throws RemoteException {
        }

        public void closeAllChannel(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
        }

        public void releseChannel(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
        }

        public void closeChannelByAid(ParcelableDevice device, String aid, ITransmitCallback callback) throws RemoteException {
        }

        public void getBasicChannel(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
        }

        public void notifyEvent(ParcelableDevice device, int eventMode, String params, ITransmitCallback callback) throws RemoteException {
        }

        public void insertNfcCard(ParcelableDevice device, ParcelableConfig parcelableConfig, boolean isDefaultCard, String mid, ITransmitCallback callback) throws RemoteException {
        }

        public void deleteNfcCard(ParcelableDevice device, ParcelableConfig parcelableConfig, ITransmitCallback callback) throws RemoteException {
        }

        public void changeRFParamters(ParcelableDevice device, String param1, String param2, ITransmitCallback callback) throws RemoteException {
        }

        public void notifyOpenReaderMode(ParcelableDevice device, IOnGetEntranceDataListener onGetEntranceDataListener) throws RemoteException {
        }

        public void whiteCardAuthorize(ParcelableDevice device, IonAuthListener ionAuthListener, int cardType) throws RemoteException {
        }

        public void syncCardData(ParcelableDevice device, ParcelableConfig parcelableConfig, ITransmitCallback callback) throws RemoteException {
        }

        public void getAutoSwipeAbility(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
        }

        public void getSwipeCardManner(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
        }

        public void syncSwitchState(ParcelableDevice device, boolean state, ITransmitCallback callback) throws RemoteException {
        }

        public void syncSwitchCardData(ParcelableDevice device, String str, ITransmitCallback callback) throws RemoteException {
        }

        public void getCarsSwipeTime(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
        }

        public void setCarsSwipeTime(ParcelableDevice device, byte[] data, ITransmitCallback delegate) throws RemoteException {
        }

        public void setDefaultSwipeCard(ParcelableDevice device, String data, ITransmitCallback callback) throws RemoteException {
        }

        public void delCarsSwipeTime(ParcelableDevice device, byte[] data, ITransmitCallback delegate) throws RemoteException {
        }

        public void canelDelet(ParcelableDevice device, ITransmitCallback callback) throws RemoteException {
        }
    }

    /**
     * Helpers for nullable Parcelable values. The Proxy and the Stub both use them, so the
     * presence flag is written and read the same way on each side.
     */
    class _Parcel {
        /**
         * Writes 1 followed by the value's own fields, or a single 0 for null. For example, a
         * non-null device with flag 0 produces int 1 followed by whatever its writeToParcel
         * writes, while a null device produces only int 0.
         */
        private static <T extends Parcelable> void writeNullableParcelable(Parcel dest, T value, int flag) {
            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, flag);
            } else {
                dest.writeInt(0);
            }

        }

        /**
         * Reads the flag written by writeNullableParcelable. A nonzero flag builds a new object
         * with the creator, which reads its fields from the current position. A 0 returns null and
         * leaves the parcel at the next argument.
         */
        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> c) {
            return in.readInt() != 0 ? c.createFromParcel(in) : null;
        }
    }
}

/*
 * Checks that an APDU byte array survives the AIDL binder path intact. WatchSide extends the
 * generated Stub but reports no local interface, so Stub.asInterface wraps it in a Proxy. The
 * proxy writes each argument into a Parcel, and the transaction reaches the same object's
 * onTransact, which reads the arguments back and calls WatchSide.transmitAPDU. Only that method
 * keeps anything: a copy of the bytes, which the test compares with the expected array. The other
 * overrides exist only to complete the interface.
 */
package com.lanmenix.iot.bracelet.contract;

import static org.junit.Assert.assertArrayEquals;

import android.os.IInterface;

import com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener;
import com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback;
import com.lanmenix.iot.bracelet.contract.callback.IonAuthListener;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.model.ParcelableConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The NFC delegate as a wallet client in another process reaches it: calls go through the binder
 * Proxy and are unpacked by the Stub on the watch side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NfcTransmitDelegateTest {

    @Test
    public void anApduSentThroughTheBinderReachesTheWatchSideWithItsBytes() throws Exception {
        WatchSide watch = new WatchSide();
        // Because queryLocalInterface returns null, asInterface cannot hand back the stub itself
        // and builds a Proxy around it, so the call really is parceled.
        INfcTransmitDelegate client = INfcTransmitDelegate.Stub.asInterface(watch);
        // Twelve bytes; two of them are above 0x7F and need the (byte) cast.
        byte[] selectAid = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x10, 0x10};

        // Positionally, null fills the device slot, "req-1" the AID slot and "ch-1" the isEncrypt
        // slot, with a null callback; the nulls must parcel too. Only the bytes are checked.
        client.transmitAPDU(null, "req-1", selectAid, "ch-1", null);

        // The expected bytes are written out again rather than reusing selectAid;
        // assertArrayEquals compares element by element, so a null, shorter or changed array
        // fails.
        assertArrayEquals(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, 0x10, 0x10},
                watch.apdu);
    }

    /**
     * Answers as a binder in another process would: no local interface, so asInterface hands out
     * a Proxy and every call is parceled through onTransact.
     */
    private static class WatchSide extends INfcTransmitDelegate.Stub {
        /**
         * Written on the stub side by transmitAPDU; it stays null if the call never arrives.
         */
        byte[] apdu;

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning this here would make asInterface return the stub directly and skip
            // parceling, and then the test would no longer exercise the Proxy and Stub.
            return null;
        }

        @Override
        public void transmitAPDU(ParcelableDevice device, String AID, byte[] apduCod, String isEncrypt, ITransmitCallback callback) {
            // The bytes are cloned, so the record does not share the array read from the parcel; a
            // null array is kept as null.
            apdu = apduCod == null ? null : apduCod.clone();
        }

        /**
         * Returns true, while the other overrides below do nothing; none of them is called in this
         * test.
         */
        @Override public boolean isMessageTransmitSupport() { return true; }
        @Override public void setTransmitCallback(ITransmitCallback delegate) { }
        @Override public void sendMessageToClient(int messageType, int messageId, byte[] message) { }
        @Override public void sendFileToClient(String macAddress, int taskType, String filePath) { }
        @Override public void getCplc(ParcelableDevice device, ITransmitCallback delegate) { }
        @Override public void getDefaultSwipeCard(ParcelableDevice device, ITransmitCallback delegate) { }
        @Override public void getWatchApkVersion(ParcelableDevice device, ITransmitCallback delegate) { }
        @Override public void getNfcStatus(ParcelableDevice device, ITransmitCallback delegate) { }
        @Override public void openChannel(ParcelableDevice device, String aid, int p2, boolean timeRetain, ITransmitCallback callback) { }
        @Override public void closeAllChannel(ParcelableDevice device, ITransmitCallback delegate) { }
        @Override public void releseChannel(ParcelableDevice device, ITransmitCallback delegate) { }
        @Override public void closeChannelByAid(ParcelableDevice device, String aid, ITransmitCallback callback) { }
        @Override public void getBasicChannel(ParcelableDevice device, ITransmitCallback callback) { }
        @Override public void notifyEvent(ParcelableDevice device, int eventMode, String params, ITransmitCallback callback) { }
        @Override public void insertNfcCard(ParcelableDevice device, ParcelableConfig config, boolean isDefaultCard, String mid, ITransmitCallback callback) { }
        @Override public void deleteNfcCard(ParcelableDevice device, ParcelableConfig config, ITransmitCallback callback) { }
        @Override public void changeRFParamters(ParcelableDevice device, String param1, String param2, ITransmitCallback callback) { }
        @Override public void notifyOpenReaderMode(ParcelableDevice device, IOnGetEntranceDataListener listener) { }
        @Override public void whiteCardAuthorize(ParcelableDevice device, IonAuthListener listener, int cardType) { }
        @Override public void syncCardData(ParcelableDevice device, ParcelableConfig config, ITransmitCallback callback) { }
        @Override public void getAutoSwipeAbility(ParcelableDevice device, ITransmitCallback callback) { }
        @Override public void getSwipeCardManner(ParcelableDevice device, ITransmitCallback callback) { }
        @Override public void syncSwitchState(ParcelableDevice device, boolean state, ITransmitCallback callback) { }
        @Override public void syncSwitchCardData(ParcelableDevice device, String data, ITransmitCallback callback) { }
        @Override public void getCarsSwipeTime(ParcelableDevice device, ITransmitCallback callback) { }
        @Override public void setCarsSwipeTime(ParcelableDevice device, byte[] data, ITransmitCallback delegate) { }
        @Override public void setDefaultSwipeCard(ParcelableDevice device, String data, ITransmitCallback callback) { }
        @Override public void delCarsSwipeTime(ParcelableDevice device, byte[] data, ITransmitCallback delegate) { }
        @Override public void canelDelet(ParcelableDevice device, ITransmitCallback callback) { }
    }
}

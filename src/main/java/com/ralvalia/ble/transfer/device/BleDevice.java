/*
 * Wraps a BLE transport object so that a device can connect, disconnect, write to characteristics
 * and tell the peer to disconnect, while keeping a packet payload size derived from two MTU
 * values. The transport reports connection events to the anonymous callback, which forwards them
 * to an optional listener set through setBleConnectCallback and clears the shared busy flag on
 * disconnect or failure. The device MTU comes from setDeviceMtu and the negotiated MTU from
 * onMtuChanged, and each change pushes a new payload size into the transport. Fields are
 * transient, so Java serialization leaves them out.
 */
package com.ralvalia.ble.transfer.device;

import app.ble.transfer.connect.BusyFlag;
import app.ble.transfer.connect.ConnectCallback;
import app.ble.transfer.packet.PacketConstants;
import app.ble.transfer.packet.CommandPacket;

import android.text.TextUtils;

import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.callback.AsyncBleConnectCallback;
import com.ralvalia.ble.connector.device.ConnectDevice;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.WriteResult;
import com.ralvalia.ble.connector.utils.BleUtil;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.transfer.BleTransfer;
import com.ralvalia.common.ble.stack.BleCipher;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class BleDevice extends ConnectDevice {
   /**
    * Receives every connection event from the transport; each forward to the listener is skipped
    * while no listener has been set.
    */
   private transient final BleTransfer bleTransfer = new BleTransfer(this, new AsyncBleConnectCallback() {

      @Override
      public void onConnected() {
         if (bleConnectCallback != null) {
            bleConnectCallback.sendConnectedMessage();
         }

      }

      @Override
      public void onConnecting() {
         if (bleConnectCallback != null) {
            bleConnectCallback.sendConnectingMessage();
         }

      }

      @Override
      public void onDisconnected(BleError error) {
         // A disconnect clears both MTUs, so the payload drops back to 18 until they are reported
         // again.
         BleDevice.this.resetPayload();
         if (connectPolicy != null) {
            connectPolicy.reset();
         }

         if (bleConnectCallback != null) {
            bleConnectCallback.sendDisconnectedMessage(error);
         }

      }

      @Override
      public void onFailure(BleError error) {
         // A failure frees the busy flag so a later connect can proceed, but leaves the MTUs and
         // payload unchanged.
         if (connectPolicy != null) {
            connectPolicy.reset();
         }

         if (bleConnectCallback != null) {
            bleConnectCallback.sendFailureMessage(error);
         }

      }

      @Override
      public void onMtuChanged(int mtu) {
         // Stores the negotiated MTU; the payload changes only once the device MTU is also at
         // least 23.
         BleDevice.this.changeMtu = mtu;
         BleDevice.this.updatePayload();
      }

      @Override
      public void onReceiveBytes(UUID serviceUuid, UUID characterUuid, byte[] bytes) {
         if (bleConnectCallback != null) {
            bleConnectCallback.sendReceiveBytesMessage(serviceUuid, characterUuid, bytes);
         }

      }
   });
   /**
    * Optional listener for connection events; it stays null until setBleConnectCallback is called.
    */
   private transient AsyncBleConnectCallback bleConnectCallback;
   /**
    * Busy flag shared with each ConnectCallback; it is created lazily on the first connect and
    * reset on disconnect or failure.
    */
   private transient BusyFlag connectPolicy;
   private transient int changeMtu;
   private transient int deviceMtu;
   private transient boolean debug;

   private void resetPayload() {
      this.deviceMtu = 0;
      this.changeMtu = 0;
      this.updatePayload();
   }

   private void updatePayload() {
      // 18 bytes for the default MTU; otherwise the smaller MTU minus 5 bytes of overhead
      int payload = 18;
      // Example: with a device MTU of 185 and a negotiated MTU of 247, the payload is min(185,
      // 247) - 5 = 180; if either value is 0 or below 23, it stays 18.
      if(this.deviceMtu >= 23 && this.changeMtu >= 23) {
         payload = Math.min(this.deviceMtu, this.changeMtu) - 5;
      }

      if(this.bleTransfer != null) {
         this.bleTransfer.updatePayload(payload);
      }

   }

   public void connect(AsyncBleCallback<Void, BleError> callback) {
      // Clears any MTUs left over from an earlier link before a new attempt starts.
      this.resetPayload();
      if(this.connectPolicy == null) {
         this.connectPolicy = new BusyFlag();
      }

      BusyFlag policy = this.connectPolicy;
      BleLogger.i("ralvalia-connect", "startConnect mac:" + this.getMac() + " [" + this.toString() + "]");
      if(!BleUtil.isBleEnabled()) {
         BleLogger.e("ralvalia-connect", "startConnect, bluetooth is closed");
         if(callback != null) {
            // The callback gets failure code 47 only in this branch; the already-connected and
            // busy-flag branches below only log and never call it.
            callback.sendFailureMessage(new BleError(47, "bluetooth is closed"));
         }

      } else if(this.isConnected()) {
         BleLogger.e("ralvalia-connect", "startConnect, device connected already");
      } else if(policy.tryAcquire()) {
         BleLogger.e("ralvalia-connect", "startConnect, is PolicyConnecting");
      } else {
         BleTransfer transfer = this.getBleTransfer();
         // The busy flag is passed on so the callback that ends this attempt can work with the
         // same flag.
         ConnectCallback connectCallback = new ConnectCallback(policy, this, callback);
         transfer.connect(connectCallback);
      }
   }

   public void disconnectBle(AsyncBleCallback<Void, BleError> callback) {
      // Clears the payload and frees the flag before the transport disconnects, so a following
      // connect starts fresh.
      this.resetPayload();
      if(this.connectPolicy != null) {
         this.connectPolicy.reset();
      }

      if(this.bleTransfer != null) {
         this.bleTransfer.disconnect(callback);
      }

   }

   public BleTransfer getBleTransfer() {
      return this.bleTransfer;
   }

   public int getDeviceMtu() {
      return this.deviceMtu;
   }

   public int getOtaConnInterval() {
      return this.bleTransfer.getOtaConnInterval();
   }

   public boolean isConnectFail() {
      return this.bleTransfer != null && this.bleTransfer.isConnectFail();
   }

   public boolean isConnected() {
      return this.bleTransfer != null && this.bleTransfer.isConnected();
   }

   public boolean isConnecting() {
      return this.bleTransfer != null && this.bleTransfer.isConnecting();
   }

   public boolean isDebug() {
      return this.debug;
   }

   public boolean isDisconnected() {
      return this.bleTransfer != null && this.bleTransfer.isDisconnected();
   }

   public void sendDisconnectToDevice(String mac, AsyncBleCallback<Void, BleError> callback) {
      // When the MAC is empty, Bluetooth is off or the device is not connected, nothing is written
      // and the callback still reports success.
      if(!TextUtils.isEmpty(mac) && BleUtil.isBleEnabled() && this.isConnected()) {
         CommandPacket commandPacket = new CommandPacket(mac, (byte)1);
         byte[] payload;
         int length;
         // plain payload when salt equals reserved, encrypted payload otherwise
         if(ByteUtil.byteEquals(commandPacket.salt, commandPacket.reserved)) {
            // The frame is the prefix, a 2 marker byte, the salt and the payload; here the payload
            // is 1 byte, so those fixed parts take 5 bytes.
            length = 6;
            ByteBuffer plainBuffer = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN);
            plainBuffer.put(commandPacket.type);
            payload = plainBuffer.array();
         } else {
            // With the same 5 fixed bytes, the encrypted branch expects the cipher to return 3
            // bytes; a longer result would overflow the buffer when it is written.
            length = 8;
            ByteBuffer plainBuffer = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
            plainBuffer.put(commandPacket.type);
            plainBuffer.put(commandPacket.salt);
            byte[] plainBytes = plainBuffer.array();
            // The cipher key is the Base64-decoded name field of the command packet.
            byte[] key = Base64Coder.decode(commandPacket.name);
            payload = BleCipher.encrypt(key, plainBytes);
         }

         ByteBuffer pkgPair = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
         pkgPair.put(PacketConstants.prefix);
         pkgPair.put((byte)2);
         pkgPair.put(commandPacket.salt);
         pkgPair.put(payload);
         byte[] encrypet = pkgPair.array();
         // The write is sent without a response and with the flag set to false.
         this.writeCharacterWithoutResponse(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_OPEN, encrypet, false, callback);
      } else if(callback != null) {
         callback.sendSuccessMessage(null);
      }

   }

   public void sendRequest(UUID serviceUuid, UUID characterUuid, byte[] bytes, AsyncBleCallback<Void, BleError> callback) {
      // Delegates with the flag set to false.
      this.sendRequest(serviceUuid, characterUuid, bytes, false, callback);
   }

   public void setBatchPackageNum(int batchNum, int batchInterval) {
      this.bleTransfer.setSplitBatchParams(batchNum, batchInterval);
   }

   public void setBleConnectCallback(AsyncBleConnectCallback bleConnectCallback) {
      this.bleConnectCallback = bleConnectCallback;
   }

   public void setDebug(boolean debug) {
      this.debug = debug;
   }

   public void setDeviceMtu(int deviceMtu) {
      // Recomputes the payload at once; it changes only if the negotiated MTU is also at least 23.
      this.deviceMtu = deviceMtu;
      this.updatePayload();
   }

   public void setOtaConnInterval(int interval) {
      this.bleTransfer.setOtaConnInterval(interval);
   }

   public void writeCharacter(UUID serviceUuid, UUID characterUuid, byte[] bytes, boolean flag, AsyncBleCallback<WriteResult, BleError> callback) {
      if(this.bleTransfer != null) {
         this.bleTransfer.writeCharacter(serviceUuid, characterUuid, bytes, flag, callback);
      }

   }

   public void writeCharacterWithoutResponse(UUID serviceUuid, UUID characterUuid, byte[] bytes, boolean flag, AsyncBleCallback<Void, BleError> callback) {
      if(this.bleTransfer != null) {
         this.bleTransfer.writeCharacterWithoutResponse(serviceUuid, characterUuid, bytes, flag, callback);
      }

   }

   public void sendRequest(UUID serviceUuid, UUID characterUuid, byte[] bytes, boolean flag, AsyncBleCallback<Void, BleError> callback) {
      if(this.bleTransfer != null) {
         this.bleTransfer.sendRequest(serviceUuid, characterUuid, bytes, flag, callback);
      }

   }
}

/*
 * Builds the bind info once the device credential arrives, taking the id and model from the
 * earlier device info reply and the serial, nonce, signature and signature version from the
 * credential. It passes the result to the request's bleCallback. A failure is logged and forwarded
 * unchanged; neither path checks cancellation or disconnects the device.
 */
package app.bind;

import com.ralvalia.ble.common.model.entity.RalvaliaDeviceBindInfo;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

public class DevCredentialCallback extends AsyncProtocolCallback<PBDevice.DeviceCredential, BleError> {
    public final CredentialCallback deviceInfoRequest;
    public final PBDevice.DeviceInfo deviceInfo;

    public DevCredentialCallback(CredentialCallback request, PBDevice.DeviceInfo deviceInfo) {
        this.deviceInfoRequest = request;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onSuccess(PBDevice.DeviceCredential credential) {
        RalvaliaDeviceBindInfo bindInfo = new RalvaliaDeviceBindInfo();
        bindInfo.setDid(deviceInfo.getDid());
        bindInfo.setModel(deviceInfo.getModel());
        bindInfo.setSn(credential.getSn());
        bindInfo.setNonce(credential.getNonce());
        // The signature arrives as protobuf bytes and is stored as Base64 text.
        bindInfo.setSign(Base64Coder.encode(credential.getSign().toByteArray()));
        bindInfo.setSignVersion(credential.getSignVer());
        // With no bleCallback the built info is dropped.
        if (deviceInfoRequest.bleCallback != null) {
            deviceInfoRequest.bleCallback.sendSuccessMessage(bindInfo);
        }
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-bind", "PbApi.getDevCredential onFailure:" + error);
        if (deviceInfoRequest.bleCallback != null) {
            deviceInfoRequest.bleCallback.sendFailureMessage(error);
        }
    }
}

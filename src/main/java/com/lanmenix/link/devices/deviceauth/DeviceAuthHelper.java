package com.lanmenix.link.devices.deviceauth;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.device.DeviceAuthCodeEventData;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.util.Util;

import java.util.Map;

/**
 * Keeps the auth code of each bound Bluetooth device on its stored row, where the device upload
 * (DeviceApiHelper) sends it to the server: codes that the server returns are written back after
 * a fresh install, and devices whose row has none are asked for it once the home screen is up.
 */
public class DeviceAuthHelper {

    private DeviceAuthHelper() {
    }

    /** MAC to auth code, as the server's device list gives them; rows that already hold a code keep it. */
    public static void restoreAuthCodes(Map<String, String> authCodes) {
        if (authCodes == null) {
            return;
        }
        for (Map.Entry<String, String> entry : authCodes.entrySet()) {
            DeviceDomain domain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(entry.getKey());
            if (domain != null && TextUtils.isEmpty(domain.getAuthCode()) && !TextUtils.isEmpty(entry.getValue())) {
                domain.setAuthCode(entry.getValue());
                DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(domain);
            }
        }
    }

    /** Asks each bound Bluetooth device without a stored code for it, and saves and uploads the answer. */
    public static void checkDeviceAuthCode() {
        ThreadUtil.execute(DeviceAuthHelper::requestMissingCodes);
    }

    private static void requestMissingCodes() {
        for (DeviceDomain domain : DeviceDomainDataSourceHelper.getInstance().getAllDevices()) {
            if (!TextUtils.isEmpty(domain.getAuthCode())) {
                continue;
            }
            Device device = Util.domainToDevice(domain);
            if (device.getDeviceType().getProtocal() != DeviceType.Protocol.BLUETOOTH) {
                continue;
            }
            BluetoothDeviceManager.getInstance(LibApp.getContext()).getAuthCode(device, new IGetDataCallback.Stub() {
                @Override
                public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData data) {
                    if (data == null || !(data.getData() instanceof DeviceAuthCodeEventData)) {
                        return;
                    }
                    String code = ((DeviceAuthCodeEventData) data.getData()).getAuthCode();
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    domain.setAuthCode(code);
                    DeviceDomainDataSourceHelper.getInstance().saveDevice(domain).subscribe(
                            saved -> LogUtil.debugAndSave("auth code saved " + domain.getMacAddress(), LogPath.bindDir),
                            error -> LogUtil.debugAndSave("auth code save failed " + error.getMessage(), LogPath.bindDir));
                }
            });
        }
    }
}

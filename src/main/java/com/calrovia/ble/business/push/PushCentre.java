package com.calrovia.ble.business.push;

import com.calrovia.ble.bean.constant.ErrorCode;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.protocol.parser.A6ProtocolParser;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings pushed to connected scales: keeps a parser per scale link and records the answer each worker
 * reports (written and acknowledged, or failed) in that scale's report.
 */
public class PushCentre {
    private static final PushCentre INSTANCE = new PushCentre();
    private final Map<String, A6ProtocolParser> parsers = new HashMap<>();

    private final IDeviceBusinessListener pushCentreCallback = new IDeviceBusinessListener() {
        @Override
        public void onWriteSuccess(String macAddress, PacketProfile packetProfile) {
            BleReportCentre.getInstance().addActionEventLog(macAddress, ActionEvent.Write_Response, true, "push " + packetProfile + " done", null);
        }

        @Override
        public void onWriteFailure(String macAddress, PacketProfile packetProfile, ErrorCode errorCode) {
            BleReportCentre.getInstance().addActionEventLog(macAddress, ActionEvent.Write_Response, false, "push " + packetProfile + " failed: " + errorCode, null);
        }
    };

    public static PushCentre getInstance() {
        return INSTANCE;
    }

    public IDeviceBusinessListener getPushCentreCallback() {
        return pushCentreCallback;
    }

    /** A push answer parser for a scale's link (a new link starts a new one). */
    public synchronized void createDataPacketParser(String macAddress) {
        parsers.put(key(macAddress), new A6ProtocolParser(macAddress, null));
    }

    /** The link is gone: its parser goes with it. */
    public synchronized void cancelAllMessageTimeout(String macAddress) {
        parsers.remove(key(macAddress));
    }

    /**
     * A setting pushed while pairing was written; it is not kept for later sync (no pair-mode settings are held
     * here), so only the report records it.
     */
    public void removeSettingInfoWithPairMode(ProductUserInfoType infoType) {
        BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Push_Message, true, "pair-mode setting done: " + infoType, null);
    }

    private static String key(String macAddress) {
        return macAddress == null ? "" : macAddress.replace(":", "").toUpperCase();
    }
}

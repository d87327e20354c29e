package com.cylalia.ble.gps.callback;

import com.cylalia.ble.gps.database.HealthGps;
import com.cylalia.ble.gps.database.HealthGpsItem;
import com.cylalia.ble.gps.model.ConnParamReply;
import com.cylalia.ble.gps.model.ControlGpsReply;
import com.cylalia.ble.gps.model.GPSInfo;
import com.cylalia.ble.gps.model.GpsHotStartParam;
import com.cylalia.ble.gps.model.GpsStatus;

import java.util.List;

/**
 * GPS listeners of the band: track sync, AGPS file transfer, GPS info queries and the device's
 * replies to GPS settings.
 */
public class GpsCallBack {

    /** Sync of the band's GPS tracks: one onGetGpsData per track between onStart and onFinish. */
    public interface ISyncGpsDataCallBack {
        void onStart();

        void onProgress(int progress);

        void onGetGpsData(HealthGps healthGps, List<HealthGpsItem> items, boolean isLast);

        void onFinish();

        void onFailed();
    }

    /** Transfer of an AGPS file to the band. */
    public interface ITranAgpsFileCallBack {
        void onProgress(int progress);

        void onFinish();

        void onFailed(int failReturnCode);

        void onFailed(int failReturnCode, Object value);
    }

    /** Answers to GPS queries. */
    public interface IGetGpsInfoCallBack {
        void onGetGpsInfo(GPSInfo info);

        void onGetHotStartGpsPara(GpsHotStartParam param);

        void onGetGpsStatus(GpsStatus status);
    }

    /** The device's replies to GPS settings. */
    public interface IDeviceReplySetGpsCallBack {
        void onControlGps(ControlGpsReply reply);

        void onSetConfigGps(boolean setStatus);

        void onSetConnParam(ConnParamReply reply);

        void onSetHotStartGpsPara(boolean setStatus);
    }
}

package com.talbeto.sdk;

import android.location.Location;

import com.talbeto.sdk.bean.TGGpsInfo;
import com.talbeto.sdk.bean.TGGpsStatus;

import java.util.Map;

/**
 * The watch's GPS assistance: its GPS state, the phone's position, and AGPS files sent to it.
 */
public interface TGAgpsManager {

    TGCommand<TGGpsStatus> getGpsStatus();

    TGCommand<TGGpsInfo> getGpsInfo();

    TGCommand<Void> syncAppGpsStatus(int bLatitude, int bLongitude);

    TGCommand<Void> syncAppGpsData(Location location, int region);

    /** Sends the AGPS files packed in one archive. */
    void syncAgpsFile(String filePath);

    /** Sends AGPS files: name on the watch to path on the phone. */
    void syncAgpsFile(Map<String, String> agpsFileMap);

    void addOnSyncAgpsFileListener(OnSyncAgpsFileListener listener);

    void removeOnSyncAgpsFileListener(OnSyncAgpsFileListener listener);

    void abortSyncAgpsFile();

    /** Progress in percent, completion or the error of an AGPS file sync. */
    interface OnSyncAgpsFileListener {

        void onProgress(int progress);

        void onCompleted();

        void onError(Throwable throwable);
    }
}

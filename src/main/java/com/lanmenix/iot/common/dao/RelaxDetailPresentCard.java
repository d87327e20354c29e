/*
 * Loads one day of relax data for a device and hands it to a BaseCallback. Today's data is always
 * read from the local store. For other days, when the network is up and BusImpl.analyticsEnabled
 * is set, a server recovery for that day runs first. The local store is then queried whether that
 * recovery succeeded or failed. Every path ends in loadLocalData, so the callback only ever
 * receives what the local query returns.
 */
package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.relax.RelaxDataSourceHelper;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;

public class RelaxDetailPresentCard extends DetailPresenterCard {

    /**
     * Subscribes to the local query for the device and day. An empty result and a query error are
     * both reported to the callback as error code -1.
     */
    private void loadLocalData(final long time, final String deviceId, final BaseCallback<RelaxDomain> callback) {
        RelaxDataSourceHelper.queryByDate(deviceId, time)
                .subscribe(tOptional -> notifyLocalData(callback, tOptional),
                        throwable -> notifyLocalError(callback, throwable));
    }

    /**
     * A null callback drops the result without any report.
     */
    private static void notifyLocalData(BaseCallback<RelaxDomain> callback, Optional<RelaxDomain> tOptional) throws Exception {
        if (callback != null) {
            if (tOptional.isPresent()) {
                callback.onSuccess2(tOptional.get());
            } else {
                callback.onError2(new AGException(-1, "Relax not local data"));
            }
        }
    }

    private static void notifyLocalError(BaseCallback<RelaxDomain> callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onError2(new AGException(-1, throwable.getMessage()));
        }
    }

    private void loadFromServer(final long time, final String deviceId, final BaseCallback<RelaxDomain> callback) {
        final String day = DateUtil.formatCompactDate(time);
        // On both success and error the local query runs for the same day and device, so the
        // outcome the callback sees depends on the local store.
        RecoverDataPresenterCard.recoverRelax(deviceId, day, new AngleFitCallback() {
            @Override
            public void success(Object data) {
                onServerData((RelaxDomain) data);
            }

            public void onServerData(RelaxDomain relaxData) {
                loadLocalData(time, deviceId, callback);
            }

            @Override
            public void error(AGException agException) {
                // Logs the failure description, the day stamp and the compact day string before
                // falling back to local data.
                LogUtil.saveVerbose("getRelaxData" + agException.getDescription() + time + "  " + day + "  ");
                loadLocalData(time, deviceId, callback);
            }
        });
    }

    public void getRelaxData(String dayString, String deviceId, BaseCallback<RelaxDomain> callback) {
        // The day string is parsed to the same long form that getTodayLong returns, so an exact
        // match selects today.
        long day = DateUtil.parseCompactDate(dayString);
        long todayLong = DateUtil.getTodayLong();
        if (day == todayLong) {
            loadLocalData(day, deviceId, callback);
        } else {
            // Server recovery needs both a network and analyticsEnabled; if either is missing,
            // control falls through to the local query below.
            if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
                if (BusImpl.analyticsEnabled) {
                    loadFromServer(day, deviceId, callback);
                    return;
                }
            }
            loadLocalData(day, deviceId, callback);
        }
    }

}

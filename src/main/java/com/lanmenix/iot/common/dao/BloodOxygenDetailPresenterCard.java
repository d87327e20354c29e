/*
 * Loads blood-oxygen data for one device, either a single day or a date range, from the local
 * database or through RecoverDataPresenterCard. For a single day, the network path only refreshes
 * stored data: on success and on error alike it reads back from the database, so the callback gets
 * its answer from there. Range loads use startDate and endDate, instance fields that updateRange
 * fills from type, year and month.
 */
package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxygenDetailSourceHelper;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;

class BloodOxygenDetailPresenterCard extends DetailPresenterCard {

    public void loadBloodOxgenData(String date, String macAddress,  BaseCallback<BloodOxgenDomain> callback) {
        long dateMs = DateUtil.parseCompactDate(date);
        // Today's date skips the network and is served from the database. Any other date goes to
        // the network only when it is reachable, and to the database otherwise.
        if (dateMs == DateUtil.getTodayLong()){
            loadBloodOxgenFromDb(dateMs, macAddress, callback);
        } else {
            if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
                loadBloodOxgenFromNetwork(dateMs, macAddress, callback);
            } else {
                loadBloodOxgenFromDb(dateMs, macAddress, callback);
            }
        }
    }

    private void loadBloodOxgenFromDb(long dateMs, String macAddress,  BaseCallback<BloodOxgenDomain> callback) {
        BloodOxgenDataSourceHelper.findByDeviceAndDate(macAddress, dateMs).subscribe(dataOptional -> notifyDbResult(callback, dataOptional));
    }

    /**
     * A null callback drops the result. An empty Optional is reported through onError2 with code
     * -1.
     */
    private static void notifyDbResult(BaseCallback<BloodOxgenDomain> callback, Optional<BloodOxgenDomain> dataOptional) throws Exception {
        if (callback == null){
            return;
        }
        if (dataOptional.isPresent()){
            BloodOxgenDomain data = dataOptional.get();
            callback.onSuccess2(data);
        } else {
            AGException e = new AGException(-1, "data.getItemList() is null");
            callback.onError2(e);
        }
    }

    private void loadBloodOxgenFromNetwork(long dateMs, String macAddress,  BaseCallback<BloodOxgenDomain> callback) {
        String date = DateUtil.formatCompactDate(dateMs);
        // The recovered domain is not passed on. Success and error both re-read the database, so a
        // failed fetch still delivers whatever is stored.
        RecoverDataPresenterCard.recoverBloodOxygen(macAddress, date, "", new AngleFitCallback(){

            @Override
            public void success(Object o) {
                handleDomain((BloodOxgenDomain) o);
            }

            public void handleDomain(BloodOxgenDomain domain) {
                loadBloodOxgenFromDb(dateMs, macAddress, callback);
            }

            @Override
            public void error(AGException e) {
                LogUtil.saveVerbose("getBloodOxgenData" + e.getDescription() + dateMs + "  " + date + "  ");
                loadBloodOxgenFromDb(dateMs, macAddress, callback);
            }
        });
    }

    public void loadBloodOxgenDetail(String macAddress, int type, int year, int month, BaseCallback<BloodOxgenDetailDomain> callback) {
        // Both bounds are cleared before updateRange fills them. They are instance fields, so
        // calls sharing this instance overwrite each other's range.
        startDate = "";
        endDate = "";
        updateRange(type, year, month);

        if (!NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
            loadDetailFromDb(macAddress, startDate, endDate, callback);
            return;
        }

        // Type 3 uses the month-based recovery, and every other type goes to
        // recoverBloodOxygenDetail with its type. In both cases the callback is handed over
        // directly.
        if (type == 3) {
            RecoverDataPresenterCard.recoverBloodOxygenDetailByMonth(macAddress, startDate, endDate, callback);
        } else {
            RecoverDataPresenterCard.recoverBloodOxygenDetail(macAddress, startDate, endDate, type, callback);
        }
    }

    private void loadDetailFromDb(String macAddress, String start, String end, BaseCallback<BloodOxgenDetailDomain> callback) {
        // The compact start and end strings are parsed back into long values for the range query.
        BloodOxygenDetailSourceHelper.queryRange(macAddress,  DateUtil.parseCompactDate(start), DateUtil.parseCompactDate(end)).subscribe(dataOptional -> notifyDetailResult(callback, dataOptional));
    }

    /**
     * Uses the same mapping as notifyDbResult: a present domain goes to onSuccess2, and an empty
     * one to onError2 with code -1.
     */
    private static void notifyDetailResult(BaseCallback<BloodOxgenDetailDomain> callback, Optional<BloodOxgenDetailDomain> dataOptional) throws Exception {
        if (dataOptional.isPresent()) {
            BloodOxgenDetailDomain domain = dataOptional.get();
            callback.onSuccess2(domain);
        } else {
            AGException e = new AGException(-1, "HeartRateDetailDomain is not found");
            callback.onError2(e);
        }
    }

}

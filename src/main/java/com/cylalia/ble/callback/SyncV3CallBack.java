/*
 * Declares what a V3 sync listener hears: lifecycle events of the sync and one callback per kind
 * of record, each passing database model objects. SpO2 and pressure come as a day summary plus its
 * item list, and heart-rate-second data as one object; those three also carry isToday. The other
 * kinds each arrive as a single object with no list.
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.data.manage.database.HealthActivityV3;
import com.cylalia.ble.data.manage.database.HealthBreathTrainV3;
import com.cylalia.ble.data.manage.database.HealthGpsV3;
import com.cylalia.ble.data.manage.database.HealthHeartRateSecond;
import com.cylalia.ble.data.manage.database.HealthPressure;
import com.cylalia.ble.data.manage.database.HealthPressureItem;
import com.cylalia.ble.data.manage.database.HealthSleepV3;
import com.cylalia.ble.data.manage.database.HealthSpO2;
import com.cylalia.ble.data.manage.database.HealthSpO2Item;
import com.cylalia.ble.data.manage.database.HealthSportV3;
import com.cylalia.ble.data.manage.database.HealthSwimming;

import java.util.List;

/**
 * Progress and records of a V3 health sync (the bracelet's SyncDataCmdProcessor listens through
 * BLEManager.registerSyncV3CallBack).
 */
public class SyncV3CallBack {

    public interface ICallBack {
        void onStart();

        /**
         * progress is a bare int; this interface sets no range for it.
         */
        void onProgress(int progress);

        void onStop();

        void onSuccess();

        void onFailed();

        /**
         * items belong to the healthSpO2 summary passed with them; isToday says whether that
         * summary is for the current day.
         */
        void onGetHealthSpO2Data(HealthSpO2 healthSpO2, List<HealthSpO2Item> items, boolean isToday);

        void onGetHealthPressureData(HealthPressure healthPressure, List<HealthPressureItem> items, boolean isToday);

        void onGetHealthHeartRateSecondData(HealthHeartRateSecond healthHeartRateSecond, boolean isToday);

        void onGetHealthSwimmingData(HealthSwimming healthSwimming);

        void onGetHealthGpsV3Data(HealthGpsV3 healthGpsV3);

        void onGetHealthSleepV3Data(HealthSleepV3 healthSleepV3);

        void onGetHealthSportV3Data(HealthSportV3 healthSportV3);

        void onGetHealthActivityV3Data(HealthActivityV3 healthActivityV3);

        void onGetHealthBreathTrainV3Data(HealthBreathTrainV3 healthBreathTrainV3);
    }
}

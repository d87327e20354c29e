package com.cylalia.ble.callback;

import com.cylalia.ble.data.manage.database.HealthActivity;
import com.cylalia.ble.data.manage.database.HealthBloodPressed;
import com.cylalia.ble.data.manage.database.HealthBloodPressedItem;
import com.cylalia.ble.data.manage.database.HealthHeartRate;
import com.cylalia.ble.data.manage.database.HealthHeartRateItem;
import com.cylalia.ble.data.manage.database.HealthSleep;
import com.cylalia.ble.data.manage.database.HealthSleepItem;
import com.cylalia.ble.data.manage.database.HealthSport;
import com.cylalia.ble.data.manage.database.HealthSportItem;

import java.util.List;

/**
 * Listeners of a data sync with the band: the day records of health data (steps, sleep, heart rate,
 * blood pressure), the activity (workout) records, and the band's configuration. Each sync starts,
 * may report progress, and ends with success, failure or stop.
 */
public class SyncCallBack {

    public interface IHealthCallBack {
        void onStart();

        void onStop();

        void onProgress(int progress);

        void onSuccess();

        void onFailed();

        void onGetSportData(HealthSport healthSport, List<HealthSportItem> items, boolean isToday);

        void onGetSleepData(HealthSleep healthSleep, List<HealthSleepItem> items);

        void onGetHeartRateData(HealthHeartRate healthHeartRate, List<HealthHeartRateItem> items, boolean isToday);

        void onGetBloodPressureData(HealthBloodPressed bloodPressed, List<HealthBloodPressedItem> items, boolean isToday);
    }

    public interface IActivityCallBack {
        void onStart();

        void onStop();

        void onSuccess();

        void onFailed();

        void onGetActivityData(HealthActivity healthActivity);
    }

    public interface IConfigCallBack {
        void onStart();

        void onStop();

        void onSuccess();

        void onFailed();
    }
}

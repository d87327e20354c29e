package com.cylalia.ble.data.api;

import com.cylalia.ble.data.api.base.RecordDao;
import com.cylalia.ble.data.manage.database.HealthHeartRate;

/**
 * 基础心率数据Dao
 */

public interface HeartRateDao extends RecordDao<HealthHeartRate> {

}

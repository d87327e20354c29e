package com.cylalia.ble.data.api;

import com.cylalia.ble.data.api.base.BatchRecordDao;
import com.cylalia.ble.data.manage.database.HealthSleepItem;

/**
 * 详细睡眠数据Dao
 */

public interface SleepItemDao extends BatchRecordDao<HealthSleepItem> {

}

package com.cylalia.ble.data.api;

import com.cylalia.ble.data.api.base.RecordDao;
import com.cylalia.ble.data.manage.database.HealthSleep;

/**
 * 基础睡眠数据Dao
 */

public interface SleepDao extends RecordDao<HealthSleep> {

}

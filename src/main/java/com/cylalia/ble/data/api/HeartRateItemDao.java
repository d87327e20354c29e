package com.cylalia.ble.data.api;

import com.cylalia.ble.data.api.base.BatchRecordDao;
import com.cylalia.ble.data.manage.database.HealthHeartRateItem;

/**
 * 详细心率数据Dao
 */

public interface HeartRateItemDao extends BatchRecordDao<HealthHeartRateItem> {

}

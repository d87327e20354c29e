package com.cylalia.ble.data.api;

import com.cylalia.ble.data.api.base.BatchRecordDao;
import com.cylalia.ble.data.manage.database.HealthBloodPressedItem;

/**
 * 详细血压数据Dao
 */

public interface BloodPressedItemDao extends BatchRecordDao<HealthBloodPressedItem> {

}

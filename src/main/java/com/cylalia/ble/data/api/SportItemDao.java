package com.cylalia.ble.data.api;

import com.cylalia.ble.data.api.base.BatchRecordDao;
import com.cylalia.ble.data.manage.database.HealthSportItem;

/**
 * 详细运动数据Dao
 */

public interface SportItemDao extends BatchRecordDao<HealthSportItem> {

}

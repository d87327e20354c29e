package com.cylalia.ble.data.api;

import com.cylalia.ble.data.api.base.RecordDao;
import com.cylalia.ble.data.manage.database.HealthSport;

/**
 * 基础运动数据Dao
 */

public interface SportDao extends RecordDao<HealthSport> {

}

package com.cylalia.ble.data.api;

import com.cylalia.ble.data.api.base.RecordDao;
import com.cylalia.ble.data.manage.database.HealthBloodPressed;

/**
 * 基础血压数据Dao
 */

public interface BloodPressedDao extends RecordDao<HealthBloodPressed> {

}

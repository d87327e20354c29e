/*
 * Declares per-device access to daily summary records: findByDay returns a single record, so save
 * is expected to keep one row per device and day, as BloodPressedDaoImpl does.
 */
package com.cylalia.ble.data.api.base;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 基础运记录数据Dao
 */

public interface RecordDao<T> {

  T findByDay(long dId, int year, int month, int day);

  List<T> listByYear(long dId, int year);

  List<T> listInMonth(long dId, int year, int month);

  List<T> listByConditions(long dId, WhereCondition cond, WhereCondition... condMore);

  void save(long dId, T sleep);

  List<T> listByYearMonth(long dId, int year, int month);

  void deleteByDay(long dId, int year, int month, int day);

  void update(long dId, T t);
}

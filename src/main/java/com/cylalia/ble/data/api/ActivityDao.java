/*
 * Declares per-device access to activity records: every method takes the device id dId first, and
 * lookups match the stored year, month and day fields, a finer date-time, or caller-supplied
 * greenDAO conditions.
 */
package com.cylalia.ble.data.api;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 活动记录Dao
 */

public interface ActivityDao<T> {

  /**
   * Returns a single record, so at most one may exist per device and second.
   */
  T findByDateTime(long dId, int year, int month, int day, int hour, int minute, int second);

  List<T> listByYear(long dId, int year);

  List<T> listInMonth(long dId, int year, int month);

  List<T> listByDay(long dId, int year, int month, int day);

  List<T> listByConditions(long dId, WhereCondition cond, WhereCondition... condMore);

  void save(long dId, T sleep);

  List<T> listByYearMonth(long dId, int year, int month);

  void deleteByDay(long dId, int year, int month, int day);

  void deleteByDateTime(long dId, int year, int month, int day, int hour, int minute, int second);

  void update(long dId, T t);
}

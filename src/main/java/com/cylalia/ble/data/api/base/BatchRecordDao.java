/*
 * Declares per-device access to batches of detailed records, which unlike RecordDao may hold many
 * rows per day: besides the day-level listings it adds Date-range listing and deletion and
 * whole-list save and update. Every method takes the device id dId first.
 */
package com.cylalia.ble.data.api.base;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 批量的详细数据Dao
 */

public interface BatchRecordDao<T> {

  List<T> listByYear(long dId, int year);

  List<T> listInMonth(long dId, int year, int month);

  List<T> listByDay(long dId, int year, int month, int day);

  List<T> listByDateTime(long dId, int year, int month, int day, int hour, int minute, int second);

  List<T> listByConditions(long dId, WhereCondition cond, WhereCondition... condMore);

  void save(long dId, T sleep);

  void deleteBetween(long dId, Date s, Date e);

  void saveAll(long dId, List<T> list);

  List<T> listByYearMonth(long dId, int year, int month);

  List<T> listBetween(long dId, Date s, Date e);

  void deleteByDay(long dId, int year, int month, int day);

  void deleteByDateTime(long dId, int year, int month, int day, int hour, int minute, int second);

  void update(long dId, T t);

  void updateAll(long dId, List<T> list);

}

/*
 * Keeps a device's sport history in step between the AngleFit server and the local StepDao tables,
 * and builds the month-grouped list that the history screen shows. Reading happens in two stages.
 * getSportHistory fetches a server page, using the last seen sid as the cursor, and stores it
 * locally on a background thread. getSportRecordFromLocal then reads the next local page and
 * flattens it into month header entries, each followed by that month's sports. The paging fields
 * are shared across calls, so initPageSize must run before a fresh load. Saving uploads when the
 * network is up and otherwise writes local rows marked isUpload 0; deleting a record that has a
 * sid removes it on the server before removing it locally.
 */
package com.lanmenix.iot.bracelet.home.presenter;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.model.TodaySportModel;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportEntity;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.UpLoadItemsEntity;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.bracelet.util.SportBeanConverter;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.bracelet.util.ToastUtils;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.http.HeartRateSleepCache;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.SportBean;
import com.lanmenix.iot.common.model.SportDetailBean;
import com.lanmenix.iot.common.model.SportTotalInfoBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.RegionUtil;
import com.lanmenix.iot.common.utils.AsyncJob;
import com.lanmenix.iot.common.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动历史相关操作业务类(服务器+本地数据库)
 */
public class SportHistoryPresenter implements CardLifecycle {

  /**
   * 运动记录每页数量
   */
  private static final int PAGE_SIZE = 50;

  /**
   * 是否刷新数据
   */
  private boolean isRefresh = true;

  /**
   * 当前页 运动条目个数
   */
  private int itemsPerPage = PAGE_SIZE;

  /**
   * 当前页号
   */
  private int pageIndex = 0;

  /**
   * 最后一个服务器返回的运动id
   */
  private String lastId;

  /**
   * 删除指定运动记录的信息
   *
   * @param callback callback
   */
  public void delSportById(SportEntity entity, DataCallback<String> callback) {
    // A sport without a server sid exists only locally. Its detail and list rows are removed
    // directly by source MAC and datetime, and the caller gets an empty-string success without any
    // network call.
    if (TextUtils.isEmpty(entity.getSid())) {
      StepDao.getInstance().deleteSportDetail(entity.getListDomain().getSourceMac(), entity.getListDomain().getDatetime());
      StepDao.getInstance().deleteSportListItem(entity.getListDomain().getSourceMac(), entity.getListDomain().getDatetime());
      if (callback != null) {
        callback.onSuccess("");
      }
    } else {
      // Uploaded sports are deleted on the server first. The local rows are removed only in
      // success, so a failed request leaves both copies in place and only reports onFailure.
      AngleFitSdk.getInstance().deleteSport(entity.getSid(), new ResultCallback<String>() {
        @Override
        public void success(String result) {
          StepDao.getInstance().deleteSportDetail(entity.getListDomain().getSourceMac(), entity.getListDomain().getDatetime());
          // The list row is matched by sid and the current device id, while the detail row above
          // is still matched by MAC and datetime.
          StepDao.getInstance().deleteSportListItemBySid(entity.getSid(), DeviceContract.getDeviceId());
          if (callback != null) {
            callback.onSuccess(result);
          }
        }

        @Override
        public void error(AGException agException) {
          if (callback != null) {
            callback.onFailure(agException);
          }
        }
      });
    }
  }

  /**
   * 获取总共的运动数据信息
   *
   * @param callback callback
   */
  public void getSportTotalInfo(DataCallback<SportTotalInfoBean> callback) {
    // The caller is notified before the totals are cached locally. Errors are passed to the
    // caller through onFailure.
    AngleFitSdk.getInstance().getSportTotalInfo(DeviceContract.getDeviceId(), new ResultCallback<SportTotalInfoBean>() {
      @Override
      public void success(SportTotalInfoBean result) {
        if (callback != null) {
          callback.onSuccess(result);
        }
        // Caches the server totals per user and device. calEveryMonthData later reads this row
        // back and lets it override the totals it computed from one local page.
        SportHistoryDomain domain = new SportHistoryDomain();
        domain.setTotalCalories(result.getTotalCalories());
        domain.setExceCountForWeek(result.getAvgWeekNumSports());
        domain.setTotalExerCount(result.getNumSports());
        domain.setTotalExerTime(result.getTotalTime());
        domain.setUserId(AppConfig.getInstance().getUserId());
        domain.setDeviceId(DeviceContract.getDeviceId());
        StepDao.getInstance().saveSportHistory(domain);
      }

      @Override
      public void error(AGException agException) {
        if (callback != null) {
          callback.onFailure(agException);
        }
      }
    });
  }

  /**
   * 转换数据
   *
   * @param domain domain
   * @return 运动详情
   */
  public SportDetailEntity castSportDetail(SportHistoryDetailDomain domain) {
    // Wraps the stored detail and turns its serialized heart-rate, GPS and pace strings back into
    // lists, the reverse of the JSON written in saveSportDataToLocal.
    SportDetailEntity detailEntity = new SportDetailEntity();
    detailEntity.setDetailDomain(domain);
    UpLoadItemsEntity upLoadItemsEntity = new UpLoadItemsEntity();
    // Null or empty strings are skipped, so that list is never set on the upload entity.
    if (!TextUtils.isEmpty(domain.getHeartRates())) {
      upLoadItemsEntity.setHeartRates(TimeFormatter.parseHeartRates(domain.getHeartRates()));
    }

    if (!TextUtils.isEmpty(domain.getGps())) {
      upLoadItemsEntity.setLatlngs(TimeFormatter.parseLatlngs(domain.getGps()));
    }

    if (!TextUtils.isEmpty(domain.getPaces())) {
      upLoadItemsEntity.setPaces(TimeFormatter.parsePaces(domain.getPaces()));
    }
    detailEntity.setUpLoadItemsEntity(upLoadItemsEntity);
    return detailEntity;
  }

  /**
   * 获取运动历史中的某个具体运动信息
   *
   * @param callback callback
   * @param sportId sportId
   */
  public void getSportHistoryItemDate(String sportId, DataCallback<SportDetailEntity> callback) {
    AngleFitSdk.getInstance().getSportDetail(sportId, new ResultCallback<SportDetailBean>() {
      @Override
      public void success(SportDetailBean result) {
        // The fetched detail is converted, marked uploaded and stored locally before the caller
        // receives the same domain wrapped by castSportDetail.
        SportHistoryDetailDomain domain = RegionUtil.detailDomainFromBean(DeviceContract.getDeviceId(), result);
        domain.setIsUpload(1);
        domain.setUserId(AppConfig.getInstance().getUserId());
        StepDao.getInstance().saveSportDetail(domain);
        if (callback != null) {
          callback.onSuccess(castSportDetail(domain));
        }
      }

      @Override
      public void error(AGException agException) {
        if (callback != null) {
          callback.onFailure(agException);
        }
      }
    });
  }

  /**
   * 获取运动历史信息
   *
   * @param callback callback
   */
  public void getSportHistory(DataCallback<Map<String, Object>> callback) {
    // Online, the server path decides whether a local page is read. Offline, a toast is shown,
    // onFailure gets code 1018, and the next local page still follows through onSuccess, so one
    // call can trigger both callbacks.
    if (NetworkUtil.isNetworkAvailable()) {
      getSportCountDataFromServer(callback);
    } else {
      ToastUtils.showToast(AppContext.getContext(), R.string.network_unavailable);
      if (callback != null) {
        callback.onFailure(new AGException(1018));
      }
      getSportRecordFromLocal(callback);
    }
  }

  /**
   * 获取当天运动数据
   *
   * @param callback callback
   */
  public void getTodaySports(DataCallback<Map<String, Object>> callback) {
    // Delegates to TodaySportModel; none of this presenter's paging state is used.
    TodaySportModel.getTodaySports(callback);
  }

  /**
   * 初始化列表数据
   */
  public void initPageSize() {
    // Resets the paging cursor so the next getSportHistory starts over: the server fetch has no
    // lastId, the first saved page clears the device's local list, and the local read restarts at
    // page 1 because pageIndex is incremented before querying.
    itemsPerPage = PAGE_SIZE;
    lastId = "";
    pageIndex = 0;
    isRefresh = true;
  }

  /**
   * 获取运动详情
   *
   * @param callback
   */
  private void getSportCountDataFromServer(DataCallback<Map<String, Object>> callback) {
    final String date = DateUtil.getToday();
    final String deviceId = DeviceContract.getDeviceId();
    // itemsPerPage holds the size of the last server page. Any value other than PAGE_SIZE means
    // the server has no more, so later calls only report code 1018 and read no local page until
    // initPageSize. With pages of 50, 50 and then 12 items, the fourth call stops here.
    if (itemsPerPage != PAGE_SIZE) {
      if (callback != null) {
        callback.onFailure(new AGException(1018));
      }
    } else {
      HeartRateSleepCache.getInstance().getSportList(date, lastId,
          deviceId, itemsPerPage,
          new ResultCallback<List<SportDetailBean>>() {
            @Override
            public void success(List<SportDetailBean> result) {
              // Storing the page is handed to ThreadUtil.runInBackground instead of running inside
              // the result callback.
              ThreadUtil.runInBackground(() -> saveListToLocal(deviceId, result, callback), "");
            }

            private void saveListToLocal(String deviceId, List<SportDetailBean> result,
                DataCallback<Map<String, Object>> callback) {
              // Only the first successful fetch after construction or initPageSize clears the
              // device's cached list; later pages append.
              if (isRefresh) {
                StepDao.getInstance().clearSportList(deviceId);
                isRefresh = false;
              }
              // A null result leaves lastId and itemsPerPage unchanged, so the next call requests
              // the same page again.
              if (result != null) {
                for (SportDetailBean item : result) {
                  SportHistoryListDomain listDomain = RegionUtil.listDomainFromBean(deviceId, item);
                  listDomain.setUserId(AppConfig.getInstance().getUserId());
                  listDomain.setIsUpload(1);
                  StepDao.getInstance().saveSportListItem(listDomain);
                  // lastId ends as the sid of the page's final item, which becomes the cursor for
                  // the next request.
                  lastId = item.getSid();
                }
                // A short or empty page marks the end. With 12 items, itemsPerPage becomes 12 and
                // onFailure gets code 1018, yet the local page is still delivered below, so the
                // caller can receive onFailure and then onSuccess.
                itemsPerPage = result.size();
                if (itemsPerPage != PAGE_SIZE) {
                  if (callback != null) {
                    callback.onFailure(new AGException(1018));
                  }
                }
              }
              Logger.debug("getSport from server success" + itemsPerPage, LogTag.SPORT);
              // The result always comes from the local database, whether the page was full or
              // short.
              getSportRecordFromLocal(callback);
            }

            @Override
            public void error(AGException agException) {
              // On a server error the caller gets onFailure and then still receives the next local
              // page.
              if (callback != null) {
                callback.onFailure(agException);
              }
              Logger.debug("getSport from server error" + itemsPerPage, LogTag.SPORT);
              getSportRecordFromLocal(callback);
            }
          });
    }
  }

  /**
   * 获取本地存储的运动数据（usrid）
   *
   * @param callback
   */
  public void getSportRecordFromLocal(DataCallback<Map<String, Object>> callback) {
    // The query and grouping run in AsyncJob's doInBackground and the callback is invoked from
    // there; onPostExecute does nothing.
    new AsyncJob().setCallback(new AsyncJob.AsyncJobCallback() {
      @Override
      public Object doInBackground(String... params) {
        Map<String, Object> dataMap = new HashMap<>();
        List<SportEntity> dataList;
        String distanceUnit = "";
        final SportHistoryDomain totalDomain = new SportHistoryDomain();
        totalDomain.setUserId(AppConfig.getInstance().getUserId());
        totalDomain.setDeviceId(DeviceContract.getDeviceId());
        // pageIndex is advanced before the query, so the first call after initPageSize reads page
        // 1 and every call moves one page further, even when that page comes back empty.
        pageIndex++;
        Logger.debug("pageIndex" + pageIndex, LogTag.SPORT);
        List<SportHistoryListDomain> listDomain =
            StepDao.getInstance().querySportList(distanceUnit, DeviceContract.getDeviceId(), pageIndex, PAGE_SIZE);
        // LinkedHashMap keeps months in the order they first appear in the page, which sets the
        // order of the month sections.
        Map<String, SportHistoryDomain> historyDomainMap = new LinkedHashMap<>();
        // An empty page yields an empty map passed to onSuccess, with neither the items key nor
        // the total key.
        if (listDomain.size() > 0) {
          //计算每月一起运动的时间以及次数
          calEveryMonthData(totalDomain, listDomain, historyDomainMap);
          // Flattens the page into one list: for each month, a header entity carrying only the
          // date and month totals, followed by one entity per sport of that month in page order.
          // Items dated March, March and February give March header, item, item, February header,
          // item.
          dataList = new ArrayList<>();
          for (Map.Entry<String, SportHistoryDomain> map : historyDomainMap.entrySet()) {
            boolean isFirst = false;
            for (SportHistoryListDomain item : listDomain) {
              String itemDate;
              // The month key is built the same way as in calEveryMonthData, from datetime or else
              // startTime, so each item matches the section created for it.
              if (TextUtils.isEmpty(item.getDatetime())) {
                itemDate = TimeFormatter.formatMonth(item.getStartTime());
              } else {
                itemDate = TimeFormatter.formatMonth(item.getDatetime());
              }
              if (map.getKey().equals(itemDate)) {
                SportHistoryDomain value = map.getValue();
                String date = TimeFormatter.formatMonth(value.getDate());
                // isFirst makes the header be added once per month, just before that month's first
                // item.
                if (!isFirst) {
                  SportEntity sportEntity = new SportEntity();
                  sportEntity.setDate(date);
                  sportEntity.setTotalCalories(value.getTotalCalories());
                  sportEntity.setTotalExerTime(value.getTotalExerTime());
                  sportEntity.setTotalExerCount(value.getTotalExerCount());
                  dataList.add(sportEntity);
                  isFirst = true;
                }
                SportEntity sportEntity = new SportEntity();
                sportEntity.setDate(date);
                sportEntity.setSid(item.getSid());
                sportEntity.setDataId(item.getDataId());
                sportEntity.setListDomain(item);
                sportEntity.setDayOfWeek(item.getDayOfWeek());
                dataList.add(sportEntity);
              }
            }
          }
          // items holds the flattened list and total holds the summary built by calEveryMonthData.
          dataMap.put("items", dataList);
          dataMap.put("total", totalDomain);
        }
        if (callback != null) {
          callback.onSuccess(dataMap);
        }

        return null;
      }

      @Override
      public void onPostExecute(Object result) {
      }
    }).execute("");
  }

  /**
   * 每月一起运动的时间以及次数
   */
  private void calEveryMonthData(SportHistoryDomain totalDomain,
      List<SportHistoryListDomain> listDomain,
      Map<String, SportHistoryDomain> historyDomainMap) {
    // exerCount is the number of sports in this one page, not a lifetime total; time, calories and
    // distance below are likewise page sums.
    long exerCount = listDomain.size();
    long totalExerTime = 0;
    int size = listDomain.size();
    String firstDate = "";
    long totalCalories = 0;
    long weekCount = 0;
    int totalDistance = 0;
    for (int i = 0; i < size; i++) {
      SportHistoryListDomain listDomainItem = listDomain.get(i);
      if (i == 0) {
        // firstDate is the datetime of the page's first item and is the start of the weekly
        // average. An empty or unparsable value ends in the catch and leaves weekCount at 0.
        firstDate = listDomainItem.getDatetime();
      }
      totalExerTime += listDomainItem.getTotalSeconds();
      totalCalories += listDomainItem.getNumCalories();
      totalDistance += listDomainItem.getDistance();
      String dateTime = "";
      if (TextUtils.isEmpty(listDomainItem.getDatetime())) {
        dateTime = TimeFormatter.formatMonth(listDomainItem.getStartTime());
      } else {
        dateTime = TimeFormatter.formatMonth(listDomainItem.getDatetime());
      }
      // An existing month adds this sport to its running totals; a new month starts with count 1
      // and takes this item's datetime as its date.
      if (historyDomainMap.containsKey(dateTime)) {
        SportHistoryDomain item = historyDomainMap.get(dateTime);
        item.setTotolDistance(item.getTotolDistance() + listDomainItem.getDistance());
        item.setTotalCalories(item.getTotalCalories() + listDomainItem.getNumCalories());
        item.setTotalExerTime(item.getTotalExerTime() + listDomainItem.getTotalSeconds());
        item.setTotalExerCount(item.getTotalExerCount() + 1);
      } else {
        SportHistoryDomain item = new SportHistoryDomain();
        item.setDate(listDomainItem.getDatetime());
        item.setTotolDistance(listDomainItem.getDistance());
        item.setTotalCalories(listDomainItem.getNumCalories());
        item.setTotalExerTime(listDomainItem.getTotalSeconds());
        item.setTotalExerCount(1);
        item.setUserId(AppConfig.getInstance().getUserId());
        historyDomainMap.put(dateTime, item);
      }
    }
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = null;
    try {
      date = formatter.parse(firstDate);
      long diff = new Date().getTime() - date.getTime();
      // Counts weeks from firstDate to now and rounds any partial week up. Ten days is 864,000,000
      // ms, one week plus a remainder, so weekCount is 2. The week length of 604,800,000 ms fits
      // in an int.
      if (diff % (1000 * 60 * 60 * 24 * 7) == 0) {
        weekCount = diff / (1000 * 60 * 60 * 24 * 7);
      } else {
        weekCount = diff / (1000 * 60 * 60 * 24 * 7) + 1;
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Time is summed in seconds and stored in minutes; 5,430 s becomes 90 after integer division.
    totalExerTime = totalExerTime / 60;
    totalDomain.setTotalExerTime(totalExerTime);
    totalDomain.setTotalCalories(totalCalories);

    // A weekCount of 0 avoids a division by zero. Otherwise the average is an integer, so 7 sports
    // over 2 weeks gives 3.
    if (weekCount == 0) {
      totalDomain.setExceCountForWeek(0);
    } else {
      totalDomain.setExceCountForWeek(exerCount / weekCount);
    }
    totalDomain.setTotalExerCount(exerCount);
    totalDomain.setTotolDistance(totalDistance);
    // When cached server totals exist, they replace time (converted to minutes the same way),
    // count, weekly average and calories. Distance always stays the page sum.
    SportHistoryDomain domain = StepDao.getInstance().querySportHistory(totalDomain.getDeviceId());
    if (domain != null) {
      totalDomain.setTotalExerTime(domain.getTotalExerTime() / 60);
      totalDomain.setTotalExerCount(domain.getTotalExerCount());
      totalDomain.setExceCountForWeek(domain.getExceCountForWeek());
      totalDomain.setTotalCalories(domain.getTotalCalories());
    }
  }

  /**
   * 上传运动详情到服务器
   *
   * @param callback callback
   */
  public void saveSportHistory(SportDetailEntity detailEntity, DataCallback<String> callback) {
    // Online saves go through an upload; offline saves go straight to local storage with isUpload
    // 0.
    if (NetworkUtil.isNetworkAvailable()) {
      saveSportCountDataFromServer(callback, detailEntity);
    } else {
      saveSportCountDataFromLocal(callback, detailEntity);
    }
  }

  /**
   * 保存运动数据到服务器
   *
   * @param callback
   */
  private void saveSportCountDataFromServer(DataCallback<String> callback, SportDetailEntity entity) {
    // The single sport is wrapped in a one-element list for uploadSports.
    SportBean sportInfo = SportBeanConverter.toSportBean(entity);
    List<SportBean> uploadList = new ArrayList<>();
    uploadList.add(sportInfo);
    AngleFitSdk.getInstance().uploadSports(uploadList, new ResultCallback<String>() {
      @Override
      public void success(String result) {
        Logger.info("上传运动小结数据成功：" + result);
        // After a successful upload, dataId is set to the datetime, and both the detail and its
        // derived list row are stored with isUpload 1.
        entity.getDetailDomain().setUserId(AppConfig.getInstance().getUserId());
        entity.getDetailDomain().setDataId(entity.getDetailDomain().getDatetime());
        entity.getDetailDomain().setIsUpload(1);
        StepDao.getInstance().saveSportDetail(entity.getDetailDomain());
        SportHistoryListDomain historyListDomain =
            RegionUtil.listDomainFromDetail(entity.getDetailDomain().getSourceMac(), entity.getDetailDomain());
        historyListDomain.setIsUpload(1);
        StepDao.getInstance().saveSportListItem(historyListDomain);
        if (callback != null) {
          callback.onSuccess("");
        }
      }

      @Override
      public void error(AGException agException) {
        Logger.error(" 上传运动小结数据失败： " + agException.toString());
        // An upload failure is not passed on. The sport is still stored locally with isUpload 0,
        // and the caller gets onSuccess, the same as when the upload worked.
        entity.getDetailDomain().setDataId(entity.getDetailDomain().getDatetime());
        entity.getDetailDomain().setIsUpload(0);
        StepDao.getInstance().saveSportDetail(entity.getDetailDomain());
        SportHistoryListDomain historyListDomain =
            RegionUtil.listDomainFromDetail(entity.getDetailDomain().getSourceMac(), entity.getDetailDomain());
        historyListDomain.setIsUpload(0);
        StepDao.getInstance().saveSportListItem(historyListDomain);
        if (callback != null) {
          callback.onSuccess("");
        }
      }
    });
  }

  /**
   * 保存运动数据本地
   *
   * @param callback
   */
  public synchronized void saveSportCountDataFromLocal(DataCallback<String> callback, SportDetailEntity detailEntity) {
    // The database writes run in AsyncJob's doInBackground and the callback is invoked from there.
    new AsyncJob().setCallback(new AsyncJob.AsyncJobCallback() {
      @Override
      public Object doInBackground(String... params) {
        saveSportDataToLocal(detailEntity);
        if (callback != null) {
          callback.onSuccess("");
        }
        return null;
      }

      @Override
      public void onPostExecute(Object result) {
      }
    }).execute("");
  }

  /**
   * 保存运动历史到本地
   *
   */
  public void saveSportDataToLocal(SportDetailEntity detailEntity) {
    SportHistoryDetailDomain detailDomain = detailEntity.getDetailDomain();
    // Local saves are always marked isUpload 0.
    detailDomain.setIsUpload(0);
    UpLoadItemsEntity upLoadItemsEntity = detailEntity.getUpLoadItemsEntity();
    // Each non-empty list is serialized to JSON into the detail's string field, in the form
    // castSportDetail parses back. Null or empty lists leave the existing field as it is.
    // getUpLoadItemsEntity must not return null.
    if (upLoadItemsEntity.getLatlngs() != null && upLoadItemsEntity.getLatlngs().size() > 0) {
      detailDomain.setGps(GsonUtil.toJson(upLoadItemsEntity.getLatlngs()));
    }
    if (upLoadItemsEntity.getHeartRates() != null && upLoadItemsEntity.getHeartRates().size() > 0) {
      detailDomain.setHeartRates(GsonUtil.toJson(upLoadItemsEntity.getHeartRates()));
    }
    if (upLoadItemsEntity.getPaces() != null && upLoadItemsEntity.getPaces().size() > 0) {
      detailDomain.setPaces(GsonUtil.toJson(upLoadItemsEntity.getPaces()));
    }
    // The list row is derived from the detail after the JSON fields are set, keyed by the detail's
    // source MAC.
    StepDao.getInstance().saveSportDetail(detailDomain);
    SportHistoryListDomain historyListDomain =
        RegionUtil.listDomainFromDetail(detailDomain.getSourceMac(), detailDomain);
    historyListDomain.setIsUpload(0);
    StepDao.getInstance().saveSportListItem(historyListDomain);
  }

  /**
   * Nothing is held to release; the paging fields keep their values until initPageSize.
   */
  @Override
  public void destroy() {

  }
}

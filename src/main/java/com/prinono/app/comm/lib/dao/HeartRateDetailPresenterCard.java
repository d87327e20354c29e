/*
 * Loads heart-rate data for one device in two ways: one day as a summary with statistics and a
 * 288-slot timeline, or a date range as stored rows. Each entry point turns date strings into
 * longs and picks the server or local storage by connectivity. The server paths fetch the data,
 * write it into the DongHaDao store, and then answer from that store. They also fall back to that
 * store when the server reports an error, so both branches end with the same local read. The
 * one-day local path reads the row on the calling thread, computes on an AsyncTaskUtil task and
 * reports success from onPostExecute.
 */
package com.prinono.app.comm.lib.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.app.comm.lib.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.prinono.app.comm.lib.http.AGException;
import com.prinono.app.comm.lib.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitSdk;
import com.prinono.app.comm.lib.log.DebugLog;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.prinono.app.comm.lib.utils.Util;
import com.prinono.app.comm.lib.vo.HeartRateDetailVO;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDetailPresenterCard {


    /**
     * One-day summary. The server is tried only when the device has a connection and
     * BusImpl.isNetWork is also set; if either check fails, the stored row is used directly.
     */
    void getDhHeartRateDetail(String date, String deviceId, BaseCallback<HeartRateDetailVO> cb) {
        long finaldate=DateUtil.formatDateToLong(date);
        if (NetworkUtil.checkNetworkConnect(LibApp.getAppContext()) && BusImpl.isNetWork) {
            getDhHeartRateDetailFromServer(finaldate,deviceId, cb);
        } else {
            getDhHeartRateDetailFromLocal(finaldate, deviceId,cb);
        }
    }

    /**
     * Range query. Unlike the one-day method, this checks only device connectivity and not
     * BusImpl.isNetWork. The end date is converted the same way on both branches.
     */
    void getHeartRateDetail(String startDate,String endDate,String deviceId, BaseCallback<List<HealthHeartRateDomain>> cb) {
        long start=DateUtil.formatDateToLong(startDate);

        if (NetworkUtil.checkNetworkConnect(LibApp.getAppContext())) {
            long end=DateUtil.formatDateToLong(endDate);
            getHeartRateDetailFromServer(start,end,deviceId, cb);
        } else {
            long end=DateUtil.formatDateToLong(endDate);
            getHeartRateDetailFromLocal2(start,end,deviceId, cb);
        }
    }



    /**
     * Reports error code -1 when no row exists for this date and device. The row is read before
     * the task starts, so the background work uses only the captured domian.
     */
    private void getDhHeartRateDetailFromLocal(final long date,final String deviceId, final BaseCallback<HeartRateDetailVO> cb) {
        final HealthHeartRateDomain domian = DongHaDao.getInstance().getHeartRateByDate(date,deviceId);
        if (domian == null) {
            cb.error(new AGException(-1,"没有数据"));
            return;
        }
        new AsyncTaskUtil().setIAsyncTaskCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                HeartRateDetailVO vo = new HeartRateDetailVO();
                vo.setRestHeartRate(String.valueOf(domian.getSilentHeartRate()));
                if(domian.getStartTimeValue()!=null) {
                    vo.setStartTimeValue(domian.getStartTimeValue());
                }
                List<HealthHeartRateItemBean> item = new ArrayList<>();

                // If the stored JSON can't be parsed, item keeps the empty list assigned above. If
                // fromJson returns null, the check below replaces it. Either way the loop always
                // gets a list.
                try {
                    item = new Gson().fromJson(domian.getItems(), new TypeToken<List<HealthHeartRateItemBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (item == null) {
                    item = new ArrayList<>();
                }

                DebugLog.d("getDhHeartRateDetailFromLocal:" + item.toString());

                // Zeros count as missing samples: they never set min and are left out of calc.
                // Example: values 0, 72, 65, 80 give sum 217 and calc 3, so avg is 72 by integer
                // division, max is 80 and min is 65. With no positive value, avg is "0" and max
                // and min stay 0.
                int avg = 0, max = 0, min = 0, calc = 0;
                boolean isMinValueInit = false;
                for (int i = 0, len = item.size(); i < len; i++) {
                    HealthHeartRateItemBean bean = item.get(i);
                    avg += bean.getHeartRaveValue();
                    max = Math.max(max, bean.getHeartRaveValue());
                    // min is taken from the first positive value. Until that value appears, and
                    // for every zero after it, min is left unchanged.
                    if (!isMinValueInit || bean.getHeartRaveValue() == 0) {
                        if (bean.getHeartRaveValue() > 0) {
                            min = bean.getHeartRaveValue();;
                            isMinValueInit = true;
                        }
                    } else {
                        min = Math.min(min, bean.getHeartRaveValue());
                    }

                    if (bean.getHeartRaveValue() > 0) {
                        calc++;
                    }
                }
              // Places the samples on the fixed day grid, using the start time copied onto the VO
              // above.
              List<HealthHeartRateItemBean> resultItem= getResultList(vo.getStartTimeValue(),item);
                vo.setAvgHeartRate(calc == 0 ? "0" : String.valueOf(avg / calc));
                vo.setMaxHeartRate(String.valueOf(max));
                vo.setMinHeartRate(String.valueOf(min));
                vo.setBurnFatMinutes(domian.getBurnFatMinutes());
                vo.setLimitMinutes(domian.getLimitMinutes());
                vo.setAerobicMinutes(domian.getAerobicMinutes());
                vo.setAnaerobicMinutes(domian.getAnaerobicMins());
                vo.setWarmUpMinutes(domian.getWarmUpMins());
                vo.setItemList(resultItem);
                return vo;
            }

            @Override
            public void onPostExecute(Object result) {
                cb.success((HeartRateDetailVO) result);
            }
        }).execute("");
    }

    /**
     * Plain synchronous read of every stored row in the range, handed to the callback as the DAO
     * returns it.
     */
    private void getHeartRateDetailFromLocal2(long from,long to,final String deviceId, final BaseCallback<List<HealthHeartRateDomain>> cb) {
        List<HealthHeartRateDomain> list = DongHaDao.getInstance().getHeartRateByDate(from,to,deviceId);
        cb.success(list);
    }


    /**
     * 将原来不规律测量时间点
     * 根据startTimeValue放入一天288个5分钟的时间格中
     */
    private List<HealthHeartRateItemBean> getResultList(String startimevalue, List<HealthHeartRateItemBean> items) {
        List<HealthHeartRateItemBean> resultList=  new ArrayList<>();
        // The slot of each item is the running sum of every item's offsetMinute/5 so far. Because
        // each offset is divided separately, remainders are dropped item by item.
        int offsetminute=0;
        // 288 slots of 5 minutes cover 1440 minutes, one day. Each slot gets a fresh bean, so
        // unfilled slots still appear in the result.
        for (int i = 0,len=288; i < len; i++) {
            HealthHeartRateItemBean itemBean=new HealthHeartRateItemBean();
           resultList.add(itemBean);
        }

        // Without a usable start time, the running sum alone is the slot index, counting from slot
        // 0.
        if(startimevalue==null||startimevalue.equals("0")||startimevalue.equals("")){
            for (int i = 0,len=items.size(); i < len; i++) {
                offsetminute += items.get(i).getOffsetMinute()/5;
                // Items whose slot falls outside 0..287 are dropped. A later item in the same slot
                // overwrites an earlier one.
                if(offsetminute<288&&offsetminute>=0)
                    resultList.get(offsetminute).setHeartRaveValue(items.get(i).getHeartRaveValue());
            }
        }else{
            // start/5 gives the first slot, so the value is used as a minute count. Example: "480"
            // gives startIndex 96, and offsets 0, 5, 12 add 0, 1, 2, landing in slots 96, 97, 99.
            // Non-numeric text makes Integer.parseInt throw NumberFormatException.
            int  start=Integer.parseInt(startimevalue);
            int startIndex=start/5;
            for (int i = 0,len=items.size(); i < len; i++) {
                offsetminute+= items.get(i).getOffsetMinute()/5;
                int index=startIndex+offsetminute;
                if(index<288&&index>=0)
                    resultList.get(index).setHeartRaveValue(items.get(i).getHeartRaveValue());
            }
        }
        return resultList;
    }


    /**
     * Requests the one day as both start and end. On success the bean is converted and saved
     * first, then read back through the local path. On error the local path answers with whatever
     * is already stored.
     */
    private void getDhHeartRateDetailFromServer(final long date,final String deviceId, final BaseCallback<HeartRateDetailVO> cb) {
        final String startDate = DateUtil.formatToDateStr(date);
        AngleFitSdk.getInstance().recoverHeartRates(deviceId, startDate, startDate,new AngleFitCallback<HeartRateBean>() {
            @Override
            public void success(HeartRateBean healthHeartRateBean) {
                DongHaDao.getInstance().saveHealthHeartRateDomain(Util.from(deviceId, healthHeartRateBean));
                getDhHeartRateDetailFromLocal(date,deviceId, cb);
            }

            @Override
            public void error(AGException e) {
                getDhHeartRateDetailFromLocal(date,deviceId, cb);
            }
        });
    }


    private void getHeartRateDetailFromServer(final long start,final long end, final String deviceId, final BaseCallback<List<HealthHeartRateDomain>> cb) {
        final String startDate = DateUtil.formatToDateStr(start);
        // end == -1 means a single day, so the end date string repeats the start.
        String endDate=(end==-1L)?startDate:DateUtil.formatToDateStr(end);
        // Unlike the one-day call, this request also passes the user id and gets back a list of
        // day beans.
        AngleFitSdk.getInstance().recoverHeartRates(BusImpl.getInstance().getUserId(), deviceId, startDate, endDate, new AngleFitCallback<List<HeartRateBean>>() {
            @Override
            public void success(final List<HeartRateBean> healthHeartRateBean) {
                AsyncTaskUtil asyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                    @Override
                    public Object doInBackground(String... params) {
                        // An empty or null response saves nothing and returns null.
                        if(healthHeartRateBean==null||healthHeartRateBean.isEmpty()){
                            return null;
                        }
                        for (HeartRateBean bean:healthHeartRateBean) {
                            HealthHeartRateDomain healthHeartRateDomain =new HealthHeartRateDomain();
                            healthHeartRateDomain.setUserId(BusImpl.getInstance().getUserId());
                            healthHeartRateDomain.setDeviceId(deviceId);
                            // Rows built from server data are stored with upload flag 1.
                            healthHeartRateDomain.setUpload(1);
                            healthHeartRateDomain.setLimitMinutes(bean.getLimitMinutes());
                            healthHeartRateDomain.setLimitThreshold(bean.getLimitThreshold());
                            healthHeartRateDomain.setAerobicMinutes(bean.getAerobicMinutes());
                            healthHeartRateDomain.setAerobicThreshold(bean.getAerobicThreshold());
                            healthHeartRateDomain.setAnaerobicMins(bean.getAnaerobicMinutes());
                            healthHeartRateDomain.setAnaerobicThreshold(bean.getAnaerobicThreshold());
                            healthHeartRateDomain.setBurnFatMinutes(bean.getBurnFatMinutes());
                            healthHeartRateDomain.setBurnFatThreshold(bean.getBurnFatThreshold());
                            healthHeartRateDomain.setWarmUpMins(bean.getWarmUpMinutes());
                            healthHeartRateDomain.setWarmUpThreshold(bean.getWarmUpThreshold());
                            healthHeartRateDomain.setSilentHeartRate(bean.getSilentValue());
                            // Uses the same DateUtil conversion as the query dates, so later range
                            // reads find these rows.
                            healthHeartRateDomain.setDate(DateUtil.formatDateToLong(bean.getDate()));
                            if(bean.getStartTimeValue()!=null){
                                healthHeartRateDomain.setStartTimeValue(bean.getStartTimeValue());
                            }
                            List<HealthHeartRateItemBean> itemList = new ArrayList<>();
                            Gson gson=new Gson();
                            try {

                                // Items come as [offsetMinute, heartRate] pairs. They are
                                // rewritten as a JSON list of HealthHeartRateItemBean, the form
                                // the one-day local path parses. On a parse error the pairs read
                                // so far are kept; if none were read, an empty list is saved.
                                Integer[][] is = gson.fromJson(bean.getItems(), Integer[][].class);
                                for (int i = 0; i < is.length; i++) {
                                    Integer[] integers = is[i];
                                    HealthHeartRateItemBean itemBean = new HealthHeartRateItemBean();
                                    itemBean.setOffsetMinute(integers[0]);
                                    itemBean.setHeartRaveValue(integers[1]);
                                    itemList.add(itemBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            healthHeartRateDomain.setItems(gson.toJson(itemList));
                            // Each day is saved on the background thread before onPostExecute
                            // reads the range.
                            DongHaDao.getInstance().saveHealthHeartRateDomain(healthHeartRateDomain);
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        // Answers from local storage after saving, so the caller sees the rows
                        // just written together with older rows in the range.
                        getHeartRateDetailFromLocal2(start, end, deviceId, cb);
                    }
                });
                asyncTaskUtil.execute("");
            }

            @Override
            public void error(AGException e) {
                // A server failure falls back to the rows already stored.
                getHeartRateDetailFromLocal2(start, end, deviceId,cb);
            }
        });
    }

}

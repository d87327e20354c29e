/*
 * Builds the home-screen summary of today's steps, sleep and heart rate for one device and passes
 * it to a callback. When the device is online and BusImpl.isNetWork is set, four SDK requests run
 * first and write their results to the DongHaDao database. The local path then runs in either
 * case. The local path returns JSON cached in SPUtils if it passes StringUtil.isLegal, and
 * otherwise builds the summary from today's database rows. The dongHaMainDataVO field is shared
 * and replaced by getMainData, by the cache parse and by the database rebuild, so the callback
 * gets whichever object was assigned last.
 */
package com.prinono.app.comm.lib.dao;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.app.comm.lib.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.prinono.app.comm.lib.http.AGException;
import com.prinono.app.comm.lib.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.prinono.app.comm.lib.model.SleepBean;
import com.lanmenix.iot.common.model.SportDetailBean;
import com.lanmenix.iot.common.model.StepBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.prinono.app.comm.lib.utils.Util;
import com.prinono.app.comm.lib.vo.DongHaMainDataVO;
import com.prinono.app.comm.lib.vo.HeartDataVO;
import com.prinono.app.comm.lib.vo.HeartRateListVo;
import com.prinono.app.comm.lib.vo.SleepDataVO;
import com.prinono.app.comm.lib.vo.StepCardDataVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class DongHaMainPresenterCard {
    DongHaMainDataVO dongHaMainDataVO = new DongHaMainDataVO();
    Gson gson = new Gson();

    void getMainData(final String deviceId, final BaseCallback<DongHaMainDataVO> callBack) {
        // The field is reset on every call. Both the system network check and the
        // BusImpl.isNetWork flag must pass for the server refresh to run; if either fails, only
        // local data is read.
        dongHaMainDataVO = new DongHaMainDataVO();
        if (NetworkUtil.checkNetworkConnect(LibApp.getAppContext()) && BusImpl.isNetWork) {
            getMainDataFromServerByRank(deviceId, callBack);
        } else {
            getMainDataFromLocalByRank(deviceId, callBack);
        }
    }

    private void getMainDataFromServerByRank(final String deviceId, final BaseCallback<DongHaMainDataVO> callBack) {
        // The date is read once, so all four requests ask for the same day even if midnight passes
        // while they run.
        final String today = DateUtil.getCurrentFormtDate();
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... params) {
                // The count is 4, one for each SDK request below. Each callback counts down in
                // both success and error, so the await returns once all four have finished,
                // however many of them failed.
                final CountDownLatch count = new CountDownLatch(1 + 1 + 1 + 1);
                AngleFitDHSdk.getInstance().findStep(deviceId, today, new AngleFitCallback<StepBean>() {
                    @Override
                    public void success(StepBean bean) {
                        HealthSportDomain healthSportDomainBean = DongHaDao.getInstance().getStepByDate(DateUtil.getCurrentYearMonthDay(), deviceId);
                        // A server step count is stored only when there is no local row for today
                        // or the server count is higher. For example, a local 5000 against a
                        // server 4800 keeps the local row.
                        if (healthSportDomainBean == null || healthSportDomainBean.getSteps() < bean.getNumSteps()) {
                            DongHaDao.getInstance().saveHealthSportDomain(Util.from(deviceId, bean));
                        }
                        count.countDown();
                    }

                    @Override
                    public void error(AGException exception) {
                        count.countDown();
                    }
                });

                AngleFitDHSdk.getInstance().findSleep(deviceId, today, new AngleFitCallback<SleepBean>() {
                    @Override
                    public void success(SleepBean bean) {
                        DongHaDao.getInstance().saveHealthSleepDomain(Util.from(deviceId, bean));
                        count.countDown();
                    }

                    @Override
                    public void error(AGException exception) {
                        count.countDown();
                    }
                });

                AngleFitDHSdk.getInstance().findHeartRate(deviceId, today, new AngleFitCallback<HeartRateBean>() {
                    @Override
                    public void success(HeartRateBean bean) {
                        DongHaDao.getInstance().saveHealthHeartRateDomain(Util.from(deviceId, bean));
                        count.countDown();
                    }

                    @Override
                    public void error(AGException exception) {
                        count.countDown();
                    }
                });

                AngleFitDHSdk.getInstance().getTrainDetailList(today, "", deviceId, 50, new AngleFitCallback<List<SportDetailBean>>() {
                    @Override
                    public void success(List<SportDetailBean> sportDetailBeanList) {
                        // Today's sport items for this device are deleted before the server list
                        // is inserted, so repeated refreshes do not pile up duplicate rows. Each
                        // inserted item is tagged with the current user id and an upload flag of
                        // 1.
                        DongHaDao.getInstance().delSportItemByDay(deviceId, DateUtil.getCurrentFormtDate());
                        if (!Util.isEmpty(sportDetailBeanList)) {
                            for (SportDetailBean trainDetailBean : sportDetailBeanList) {
                                SportHistoryListDomain domain = Util.toSportHistoryListDomain(deviceId, trainDetailBean);
                                domain.setUserId(BusImpl.getInstance().getUserId());
                                domain.setIsUpload(1);
                                DongHaDao.getInstance().insertSportItem(domain);
                            }
                        }
                        count.countDown();
                    }

                    @Override
                    public void error(AGException exception) {
                        count.countDown();
                    }
                });
                try {
                    // An interrupt is only printed, and the method still returns. The local read
                    // then runs on whatever finished before the interrupt.
                    count.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // This runs after the background wait and reuses the local path, so the callback
                // always receives locally read data, whether the server calls succeeded or failed.
                getMainDataFromLocalByRank(deviceId, callBack);
            }
        }).execute();
    }

    private String cacheKey(String deviceId) {
        // The user id, the device id and a fixed suffix are joined, so each user and device pair
        // has its own cache entry.
        return BusImpl.getInstance().getUserId() + deviceId + "DONG_HA_MIAN_DATA_KEY";
    }

    private void resovleDongHaRankData(String deviceId, String json) {
        // fastjson parses the string into the shared field, and the same string is then written
        // back under the same key.
        dongHaMainDataVO = JSON.parseObject(json, DongHaMainDataVO.class);
        SPUtils.put(cacheKey(deviceId), json);
    }

    /**
     * 从本地获取数据
     */
    void getMainDataFromLocalByRank(final String deviceId, final BaseCallback<DongHaMainDataVO> callBack) {
        AsyncTaskUtil async = new AsyncTaskUtil();
        async.setIAsyncTaskCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... params) {
                // The default is an empty string when nothing is stored. If StringUtil.isLegal
                // rejects the stored value, the summary is rebuilt from today's database rows
                // instead.
                String json = (String) SPUtils.get(cacheKey(deviceId), "");
                if (StringUtil.isLegal(json)) {
                    resovleDongHaRankData(deviceId, json);
                } else {
                    dongHaMainDataVO = new DongHaMainDataVO();
                    // Each builder creates and attaches its own sub-VO when the getter returns
                    // null, so a fresh DongHaMainDataVO is enough to start with.
                    getStepData(dongHaMainDataVO, dongHaMainDataVO.getSportVo(), deviceId);
                    getSleepData(dongHaMainDataVO, dongHaMainDataVO.getSleepVo(), deviceId);
                    getHeartRateData(dongHaMainDataVO, dongHaMainDataVO.getHeartRateVo(), deviceId);
                }
                // success is called from doInBackground, and onPostExecute below does nothing. A
                // null callback means the data is loaded but handed to no one.
                if (callBack != null) {
                    callBack.success(dongHaMainDataVO);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
            }
        });
        async.execute("");
    }

    /**
     * 获取计步数据
     */
    private void getStepData(DongHaMainDataVO dongHaMainDataVO, StepCardDataVO vo, String deviceId) {
        // Reassigning the parameter only reaches the summary because it is also set on it here.
        // Without this step the filled VO would be lost.
        if (vo == null) {
            vo = new StepCardDataVO();
            dongHaMainDataVO.setSportVo(vo);
        }

        HealthSportDomain healthSportDomain = DongHaDao.getInstance().getStepByDate(DateUtil.getCurrentYearMonthDay(), deviceId);
        // With no step row for today, the VO stays empty apart from being attached.
        if (healthSportDomain == null) {
            return;
        }

        // The max and last values are both today's step total, as text.
        vo.setMaxValue("" + healthSportDomain.getSteps());
        vo.setLastValue(String.valueOf(healthSportDomain.getSteps()));
        vo.setCalories(String.valueOf(healthSportDomain.getCalories()));
        vo.setDistances(String.valueOf(healthSportDomain.getDistances()));
        vo.setTotalSeconds(String.valueOf(healthSportDomain.getTotalTime()));
        List<HealthSportItemBean> itemList = DongHaDao.getInstance().getStepItemByDate(DateUtil.getCurrentYearMonthDay(), deviceId);
        if (itemList != null) {
            int index = 0;
            // There are 96 slots, filled in list order from index 0. Slots without an item stay 0.
            float[] itemsValue = new float[24 * 4];
            boolean isAllZero = true;
            for (HealthSportItemBean itemsVo : itemList) {
                // Each step count goes into the next slot. For example, items with counts 0, 120,
                // 0 give slot 1 = 120 and clear isAllZero.
                itemsValue[index] = itemsVo.getStepCount();
                if (itemsVo.getStepCount() != 0) {
                    isAllZero = false;
                }
                index++;
            }

            // Only a day with at least one non-zero slot gets a last date and a bar array. An
            // all-zero or empty list sets the items to null. A null list from the database leaves
            // the items untouched.
            if (!isAllZero) {
                vo.setLastDate(DateUtil.getCurrentFormtDate());
                vo.setStepItems(itemsValue);
            } else {
                vo.setStepItems(null);
            }
        }
    }

    /**
     * 获取睡眠数据
     */
    private void getSleepData(DongHaMainDataVO dongHaMainDataVO, SleepDataVO vo, String deviceId) {
        if (vo == null) {
            vo = new SleepDataVO();
            dongHaMainDataVO.setSleepVo(vo);
        }

        HealthSleepDomain healthSleepDomain = DongHaDao.getInstance().getSleepByDate(DateUtil.getCurrentYearMonthDay(), deviceId);
        if (healthSleepDomain == null) {
            return;
        }

        // Both values hold the total sleep minutes as text. They are set before parsing, so a
        // failed parse still shows the total.
        vo.setMaxValue("" + healthSleepDomain.getTotalMinutes());
        vo.setLastValue("" + healthSleepDomain.getTotalMinutes());
        /* 获取睡眠的数据集合 */
        List<HealthSleepItemBean> itemList = null;
        if (healthSleepDomain != null) {
            try {
                // A malformed items string is caught here and leaves itemList null, which makes
                // the method return after the totals.
                itemList = gson.fromJson(healthSleepDomain.getItems(), new TypeToken<List<HealthSleepItemBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 拷贝一份睡眠的bean
        List<HealthSleepItemBean> copyItemList = null;
        if (itemList != null) {
            copyItemList = new ArrayList<>();
            // The copy keeps only the sleep status and the offset minute of each parsed item.
            for (HealthSleepItemBean sleepItemBean : itemList) {
                HealthSleepItemBean bean = new HealthSleepItemBean();
                bean.setSleepStatus(sleepItemBean.getSleepStatus());
                bean.setOffsetMinute(sleepItemBean.getOffsetMinute());
                copyItemList.add(bean);
            }
        } else {
            return;
        }
        // An empty parsed list skips this block, so the totals are set but the end time, item list
        // and last date are not.
        if (copyItemList != null && !copyItemList.isEmpty()) {
            vo.setTotalSleepTime(healthSleepDomain.getTotalMinutes());
            vo.setEndH(healthSleepDomain.getSleepEndedTimeH());
            vo.setEndM(healthSleepDomain.getSleepEndedTimeM());
            // Each part is padded with the %02d pattern, so an end of hour 7, minute 5 becomes
            // 07:05.
            vo.setEndTime(StringUtil.format("%02d", healthSleepDomain.getSleepEndedTimeH())
                    + ":" + StringUtil.format("%02d", healthSleepDomain.getSleepEndedTimeM()));
            vo.setItemList(copyItemList);
            vo.setLastDate(DateUtil.getCurrentFormtDate());
        }
    }

    /**
     * 获取心跳数据
     */
    private void getHeartRateData(DongHaMainDataVO dongHaMainDataVO, HeartDataVO vo, String deviceId) {
        if (vo == null) {
            vo = new HeartDataVO();
            dongHaMainDataVO.setHeartRateVo(vo);
        }

        HealthHeartRateDomain healthHeartRateDomain = DongHaDao.getInstance().getHeartRateByDate(DateUtil.getCurrentYearMonthDay(), deviceId);
        if (healthHeartRateDomain == null) {
            return;
        }

        // Both start as the resting rate. The max is later replaced by the highest reading found
        // in the items.
        vo.setLastValue(healthHeartRateDomain.getSilentHeartRate());
        vo.setMaxValue(healthHeartRateDomain.getSilentHeartRate());

        String items = healthHeartRateDomain.getItems();
        List<HeartRateListVo> dataList = gson.fromJson(items, new TypeToken<List<HeartRateListVo>>() {
        }.getType());
        List<int[]> newList = new ArrayList<>();
        int minValue = 0;
        int maxValue = 0;
        if (dataList != null) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                HeartRateListVo h = dataList.get(i);
                int index = 0;
                // Only the first item adds the day's start value, as converted by
                // NumUtil.isEmptyInt, to its offset. Later items keep their own offset. With a
                // start of 360 and offsets 5 and 10, the indexes are 365 and 10.
                if (i == 0) {
                    index = NumUtil.isEmptyInt(healthHeartRateDomain.getStartTimeValue()) + h.getOffsetMinute();
                } else {
                    index = h.getOffsetMinute();
                }
                int value = h.getHeartRaveValue();
                newList.add(new int[]{index, value});

                // Zero means "not set yet" for both min and max. A zero reading never replaces a
                // set min, so 70, 0, 75 ends at 70. An empty list leaves both at 0.
                if (minValue == 0) {
                    minValue = value;
                } else if (value != 0 && minValue > value) {
                    minValue = value;
                }

                if (maxValue == 0) {
                    maxValue = value;
                } else if (maxValue < value) {
                    maxValue = value;
                }
            }
        }
        // The pairs are serialised as a JSON array of [index, value] arrays, e.g.
        // [[365,70],[10,72]]. A null list from Gson gives [].
        String itemJson = GsonUtil.toJson(newList);
        vo.setMinValue(minValue);
        vo.setMaxValue(maxValue);
        vo.setLastItems(itemJson);
        vo.setLastDate(DateUtil.getCurrentFormtDate());
    }

}

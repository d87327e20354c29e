/*
 * Loads, caches, deletes and saves workout records for the currently bound device, using the
 * remote sport SDK when the network is up and the local StepDao tables otherwise. Server results
 * are always written into the database first and then read back by the AsyncTaskUtil loaders, so
 * screens are filled from local rows. The history list is paged by the shared fields lastId,
 * itemsPerPage and isRefresh; initPageSize must be called before a fresh load so the first page
 * clears the device's stored items. The local loader groups rows by year-month into summary and
 * item entities and computes overall totals, which a stored server summary then overrides.
 */
package com.lanmenix.link.sport.presentercards;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.SportBean;
import com.lanmenix.iot.common.model.SportDetailBean;
import com.lanmenix.iot.common.model.SportTotalInfoBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.presenter.PresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.odmframework.util.GsonUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.sport.odmframework.util.ToastUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.vo.SportDetailEntity;
import com.lanmenix.link.sport.vo.SportHistoryEntity;
import com.lanmenix.link.sport.vo.UpLoadItemsEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SportHistoryPresenter implements PresenterCard {
    /**
     * Page size asked of the server; a page shorter than this marks the end of the history.
     */
    private final static int PAGE_SIZE = 50;
    /**
     * True until the first successful page of a fresh load has cleared the device's stored list
     * rows, so later pages append instead of wiping earlier ones.
     */
    private boolean isRefresh=true;

    /**
     * Sid of the last record of the previous page, passed to getSportList as the cursor for the
     * next page.
     */
    private String lastId;
    /**
     * Size of the last page received; any value other than PAGE_SIZE makes
     * getSportCountDataFromServer stop paging until initPageSize resets it.
     */
    private int itemsPerPage = PAGE_SIZE;


    /**
     * 初始化条数
     */
    public void initPageSize(){
        // Resetting all three fields together is what lets getSportCountDataFromServer start again
        // from the first page and clear stale rows.
        itemsPerPage=PAGE_SIZE;
        isRefresh=true;
        lastId="";
    }

    /**
     * 通过sid 删除对应的 训练数据
     *
     * @param entity          item信息
     * @param callback callback
     */

    public void delSportById(final SportHistoryEntity entity, final BaseCallback<String> callback) {
        // A record with no sid was never stored on the server, so only the local list row and
        // detail row (keyed by source mac and datetime) are removed and success is reported at
        // once.
        if(TextUtils.isEmpty(entity.getSid())){
            StepDao.getInstance().deleteSportListItem(entity.getDetailDomain().getSourceMac(),entity.getDetailDomain().getDatetime());
            StepDao.getInstance().deleteSportDetail(entity.getDetailDomain().getSourceMac(),entity.getDetailDomain().getDatetime());
            if(callback !=null){
                callback.success("");
            }

        }else{
            // For a server record the local rows are removed only after the server confirms; on
            // error nothing local is touched and the error is passed on.
            AngleFitSdk.getInstance().destroySport(entity.getSid(), new ResultCallback<String>() {
                @Override
                public void success(String s) {
                    StepDao.getInstance().deleteSportListItem(entity.getDetailDomain().getSourceMac(),entity.getDetailDomain().getDatetime());
                    // The detail row is removed by sid and the current bound device mac, while the
                    // list row above is removed by source mac and datetime.
                    StepDao.getInstance().delSportDetailItem(entity.getSid(), BandUtil.getCurrentBindDeviceMac());
                    if(callback !=null){
                        callback.success(s);
                    }
                }


                @Override
                public void error(AGException e) {
                    if(callback !=null){
                        callback.error(e);
                    }
                }
            });

        }
    }


    /**
     * 获取运动汇总统计
     *
     * @param beanBaseCallback
     */
    public void getSportTotalInfo(final BaseCallback<SportTotalInfoBean> beanBaseCallback) {
        // Fetches the summary for the bound device; the UI callback gets it first, and only then
        // is it stored as a SportHistoryDomain, which calEveryMonthData later reads back to
        // override locally computed totals.
        AngleFitSdk.getInstance().getSportSummary(BandUtil.getCurrentBindDeviceMac(), new ResultCallback<SportTotalInfoBean>() {
            @Override
            public void success(SportTotalInfoBean sportTotalInfoBean) {
                LogUtil.d("相差周数为：运动汇总统计="+sportTotalInfoBean.toString());
                if (beanBaseCallback != null) {
                    beanBaseCallback.success(sportTotalInfoBean);
                }
                //把运动数据保存到数据库
                SportHistoryDomain historyDomain=new SportHistoryDomain();
                historyDomain.setTotalCalories(sportTotalInfoBean.getTotalCalories());
                historyDomain.setExceCountForWeek(sportTotalInfoBean.getAvgWeekNumSports());
                historyDomain.setTotalExerCount(sportTotalInfoBean.getNumSports());
                historyDomain.setTotalExerTime(sportTotalInfoBean.getTotalTime());
                historyDomain.setUserId(BusImpl.getInstance().getUserId());
                historyDomain.setDeviceId(BandUtil.getCurrentBindDeviceMac());
                StepDao.getInstance().saveSportHistory(historyDomain);
            }

            @Override
            public void error(AGException e) {
                if (beanBaseCallback != null) {
                    beanBaseCallback.error(e);
                }
            }
        });
    }

    /**
     * 运动日历详情类数据转换domain to entiy
     * @param detailBean
     * @return
     */
    public SportDetailEntity castSportDetail(SportHistoryDetailDomain detailBean){
        // Turns stored JSON strings back into lists: heart rates as integers, GPS as doubles,
        // paces as floats; an empty field leaves that list unset on the UpLoadItemsEntity.
        SportDetailEntity entity = new SportDetailEntity();
        entity.setDetailDomain(detailBean);
        UpLoadItemsEntity loadItemsEntity=new UpLoadItemsEntity();
        if(!TextUtils.isEmpty(detailBean.getHeartRates())){
            loadItemsEntity.setHeartRates(GsonUtil.jsonString2IntegerList(detailBean.getHeartRates()));
        }
        if(!TextUtils.isEmpty(detailBean.getGps())){
            loadItemsEntity.setLatlngs(GsonUtil.jsonString2DoubleList(detailBean.getGps()));
        }
        if(!TextUtils.isEmpty(detailBean.getPaces())){
            loadItemsEntity.setPaces(GsonUtil.jsonString2FloatList(detailBean.getPaces()));
        }
        entity.setUpLoadItemsEntity(loadItemsEntity);
        return entity;
    }

    /**
     * 通过sid 获取对应的训练数据
     *
     * @param sid
     * @param baseCallback
     */
    public void getSportHistoryItemDate(final String sid, final BaseCallback<SportDetailEntity> baseCallback) {
        // A detail fetched from the server is saved with isUpload 1 so it is not treated as
        // pending, then returned already converted by castSportDetail.
        AngleFitSdk.getInstance().findSport(sid, new ResultCallback<SportDetailBean>() {
            @Override
            public void success(SportDetailBean sportDetailBean) {
                SportHistoryDetailDomain detailDomain=SportUtil.from(BandUtil.getCurrentBindDeviceMac(),sportDetailBean);
                detailDomain.setIsUpload(1);
                detailDomain.setUserId(BusImpl.getInstance().getUserId());
                StepDao.getInstance().saveSportDetail(detailDomain);

                if (baseCallback != null) {
                    baseCallback.success(castSportDetail(detailDomain));
                }
            }

            @Override
            public void error(AGException e) {
                LogUtil.i("SportDetailEntityerror: " + e.getMessage());
                if (baseCallback != null) {
                    baseCallback.error(e);
                }
            }
        });
    }

    /**
     * 获取健身记录 运动汇总
     *
     * @param callback
     */
    public void getSportHistory(final BaseCallback<Map<String, Object>> callback) {
        LogUtil.d("====getSportHistory========");
        // Offline, a toast is shown and error 1018 is sent before the local load, so the same
        // callback first gets an error and then a success with the cached rows.
        if(NetworkUtil.isNetworkConnected()){
            //有网络 使用服务器的数据
            getSportCountDataFromServer(callback);
        }else{
            //提示 无网络
            ToastUtil.showCustomToast(LibApp.getAppContext(),R.string.network_unavailable);
            if(callback !=null){
                callback.error(new AGException(1018));
            }
            getSportRecordFromLocal(callback);
        }

    }

    /**
     * 获取当天的数据
     *
     * @param callback
     */
    public void getTodaySports(final BaseCallback<Map<String, Object>> callback) {
        final String   mDeviceId = BandUtil.getCurrentBindDeviceMac();
        // The local rows are delivered at once; when online, the callback fires a second time
        // after today's rows are replaced with the server's list.
        getTodaySportFromLocal(callback);
        if(NetworkUtil.isNetworkConnected()){
            //有网络 使用服务器的数据 直接从服务器拉取 不用进行拆数据处理
            LogUtil.d("获取当天的历史记录----getTrainDetailList");
            // Empty cursor and a fixed count of 50 ask for today's records in one call, with no
            // paging state involved.
            AngleFitSdk.getInstance().getSportList(DateUtil.getCurrentFormtDate(),"", mDeviceId, 50, new ResultCallback<List<SportDetailBean>>() {
                @Override
                public void success(List<SportDetailBean> sportDetailBeans) {
                   // Today's rows for the device are deleted before saving, so records removed on
                   // the server do not linger; this runs even when the returned list is null.
                   StepDao.getInstance().delSportItemByDay(mDeviceId,DateUtil.getCurrentFormtDate());
                    if (sportDetailBeans != null) {
                        for (SportDetailBean sportHistoryListDomain : sportDetailBeans) {
                            SportHistoryListDomain historyListDomain = SportUtil.toSportHistoryListDomain(mDeviceId,sportHistoryListDomain);
                            historyListDomain.setUserId(BusImpl.getInstance().getUserId());
                            historyListDomain.setIsUpload(1);
                            StepDao.getInstance().saveSportListItem(historyListDomain);
                        }

                    }
                    getTodaySportFromLocal(callback);
                }

                @Override
                public void error(AGException e) {
                    // On a server error the callback still gets the cached rows, a second time.
                    getTodaySportFromLocal(callback);
                }
            });
        }
    }


    /**
     * 获取当天的数据
     *
     * @param callback
     */
    private void getTodaySportFromLocal(final BaseCallback<Map<String, Object>> callback) {
        AsyncTaskUtil loadThirdPartyNicknameTask = new AsyncTaskUtil()
                .setIAsyncTaskCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {

                    @Override
                    public Object doInBackground(String... params) {
                        // Runs off the main thread and returns a map whose "items" key holds one
                        // entity per stored row for today, with year/month taken from the current
                        // date.
                        Map<String, Object> data = new HashMap<String, Object>();
                        List<SportHistoryEntity> list = new ArrayList<SportHistoryEntity>();
                        //从数据库中取数据
                        List<SportHistoryListDomain> historyListDomains=StepDao.getInstance().getSportHistoryList(DateUtil.getCurrentFormtDate(), BandUtil.getCurrentBindDeviceMac());
                        for(SportHistoryListDomain detail:historyListDomains){
                            SportHistoryEntity entity=new SportHistoryEntity();
                            entity.setSid(detail.getSid());
                            entity.setDataId(detail.getDataId());
                            entity.setDateOfYearMon(DateUtil.getCurrentYear()+"/"+DateUtil.getCurrentMonth());
                            if(!historyListDomains.isEmpty()){
                                entity.setDetailDomain(detail);
                                entity.setDateOfWeek(detail.getDayOfWeek());
                            }
                            list.add(entity);
                        }
                        data.put("items",list);
                        // The data is handed to onPostExecute, which calls the callback.
                        return data;
                    }

                    @Override
                    public void onPostExecute(Object object) {
                        if(callback !=null){
                            callback.success((Map<String, Object>) object);
                        }
                    }
                });
        // The string argument is not read by doInBackground.
        loadThirdPartyNicknameTask.execute("");

    }

    /**
     * 从服务器得到数据
     *
     * @param callback
     */
    private void getSportCountDataFromServer(final BaseCallback<Map<String, Object>> callback) {
        final String mCurrentDate = DateUtil.getCurrentFormtDate();
        final String mDeviceId = BandUtil.getCurrentBindDeviceMac();
        //如果数据已经加载完毕 不在加载
        if(itemsPerPage != PAGE_SIZE){
            if(callback !=null){
                callback.error(new AGException(1018));
            }
        }else{
            LogUtil.d("获取历史记录----getTrainDetailList");
            // Requests up to itemsPerPage records after lastId; lastId is empty after
            // initPageSize, so the first request starts from the newest records.
            AngleFitSdk.getInstance().getSportList(mCurrentDate,lastId,mDeviceId, itemsPerPage, new ResultCallback<List<SportDetailBean>>() {
                @Override
                public void success(List<SportDetailBean> sportDetailBeans) {
                    //把获取的数据存到本地 然后再取出来
                    if(isRefresh){
                        // Only the first successful page of a refresh wipes the device's stored
                        // list, so older pages appended later are kept.
                        StepDao.getInstance().delAllSportItem(mDeviceId);
                        isRefresh=false;
                    }
                    if (sportDetailBeans != null) {
                        for (SportDetailBean sportHistoryListDomain : sportDetailBeans) {
                            SportHistoryListDomain historyListDomain = SportUtil.toSportHistoryListDomain(mDeviceId,sportHistoryListDomain);
                            historyListDomain.setUserId(BusImpl.getInstance().getUserId());
                            historyListDomain.setIsUpload(1);
                            StepDao.getInstance().saveSportListItem(historyListDomain);
                            // lastId ends as the sid of the last bean in the page, which becomes
                            // the cursor for the next call.
                            lastId= sportHistoryListDomain.getSid();
                        }
                        // Example: 50 beans keep itemsPerPage at 50 and paging continues; 12 beans
                        // set it to 12, report 1018 here, and block further calls. A null list
                        // leaves it unchanged.
                        itemsPerPage=sportDetailBeans.size();
                        if(itemsPerPage != PAGE_SIZE){
                            //表明 已经没有更多的数据了
                            if(callback !=null){
                                callback.error(new AGException(1018));
                            }
                        }
                    }
                    // Whether or not the page ended paging, the UI is refilled from the database,
                    // so the callback can get error 1018 followed by success.
                    getSportRecordFromLocal(callback);
                }

                @Override
                public void error(AGException e) {
                    if (callback != null) {
                        callback.error(e);
                    }
                    // The cached rows are still shown after a server error.
                    getSportRecordFromLocal(callback);
                }
            });
        }

    }


    /**
     * 从本地数据库获取 并且把数据应用到页面上
     *
     * @param callback
     */
    public void getSportRecordFromLocal(final BaseCallback<Map<String, Object>> callback) {
        AsyncTaskUtil loadThirdPartyNicknameTask = new AsyncTaskUtil()
                .setIAsyncTaskCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {

                    @Override
                    public Object doInBackground(String... params) {
                        // Result map: "items" holds, per month, one summary entity followed by
                        // that month's record entities, and "total" holds overall totals; with no
                        // stored rows the map is returned with neither key.
                        Map<String, Object> data = new HashMap<String, Object>();
                        List<SportHistoryEntity> list = new ArrayList<SportHistoryEntity>();
                        SportHistoryDomain total = new SportHistoryDomain();
                        total.setUserId(BusImpl.getInstance().getUserId());
                        total.setDeviceId(BandUtil.getCurrentBindDeviceMac());
                        //从数据库中取数据
                        List<SportHistoryListDomain> historyListDomains=StepDao.getInstance().getSportHistoryList("", BandUtil.getCurrentBindDeviceMac());

                        //计算每个月的运动数据并保存

                        Map<String,SportHistoryDomain> results=new LinkedHashMap<>();

                        if(historyListDomains.size()>0){
                            //计算所有的 运动数据
                            calEveryMonthData(total, historyListDomains,results);


                            //把数据封装塞进去
                            Object[] values=results.entrySet().toArray();
                            // For each month, every stored row is scanned; the first match adds
                            // the month summary entity and every match adds a record entity, so
                            // each month's section starts with its header.
                            for(Object vs:values){
                                Map.Entry<String,SportHistoryDomain> v=(Map.Entry<String,SportHistoryDomain>)vs;
                                String key=v.getKey();
                                boolean hasSummary=false;
                                for(SportHistoryListDomain listDomain:historyListDomains){
                                    String date=CommonUtil.getYearMonth(listDomain.getDatetime());
                                    //数据entity
                                    if(key.equals(date)){
                                        SportHistoryDomain historyDomain=v.getValue();
                                        // The label comes from the date of the first record seen
                                        // for that month, which calEveryMonthData stored on the
                                        // month entry.
                                        String date_Ym=CommonUtil.getYearMonth(historyDomain.getDate());
                                        if(!hasSummary){
                                            SportHistoryEntity entity=new SportHistoryEntity();
                                            entity.setDateOfYearMon(date_Ym);
                                            entity.setTotalCalori(historyDomain.getTotalCalories());
                                            entity.setTotalTime(historyDomain.getTotalExerTime());//运动时间
                                            entity.setTotalCount(historyDomain.getTotalExerCount());
                                            list.add(entity);
                                            hasSummary=true;
                                        }
                                        //日期entity
                                        SportHistoryEntity entity=new SportHistoryEntity();
                                        entity.setDateOfYearMon(date_Ym);
                                        entity.setSid(listDomain.getSid());
                                        entity.setDataId(listDomain.getDataId());
                                        entity.setDetailDomain(listDomain);
                                        entity.setDateOfWeek(listDomain.getDayOfWeek());
                                        list.add(entity);
                                    }
                                }
                            }
                            data.put("items", list);
                            data.put("total", total);
                        }
                        return data;
                    }

                    @Override
                    public void onPostExecute(Object object) {
                        if(callback !=null){
                            callback.success((Map<String, Object>) object);
                        }
                    }
                }
        );
        loadThirdPartyNicknameTask.execute("");

    }

    /**
     * 计算
     * @param sportHistoryDomain
     * @param historyListDomains
     * @param monthMaps
     */
    private void calEveryMonthData(SportHistoryDomain sportHistoryDomain,List<SportHistoryListDomain> historyListDomains, Map<String,SportHistoryDomain> monthMaps) {
        // Sums seconds, calories and distance over all rows into the total, and the same per
        // year-month into monthMaps; month time stays in seconds while the total is converted to
        // minutes.
        int allCount = historyListDomains.size();//总数量
        int size = historyListDomains.size();



        String datatime = "";
        long totalTimes = 0;
        long mTotalCaliorie = 0l;
        int totalDistance=0;
        for (int i = 0; i < size; i++) {
            SportHistoryListDomain item = historyListDomains.get(i);
            if(i == 0){
                // The first row's datetime is the start point for the week count below, so the
                // list order decides the average.
                datatime=item.getDatetime();
            }
            totalTimes+=item.getTotalSeconds();
            mTotalCaliorie+=item.getNumCalories();
            totalDistance+=item.getDistance();

            String ym=CommonUtil.getYearMonth(item.getDatetime());
            //计算每月的运动数据
            if(monthMaps.containsKey(ym)){
                SportHistoryDomain data= monthMaps.get(ym);
                data.setTotolDistance(data.getTotolDistance()+item.getDistance());
                data.setTotalCalories(data.getTotalCalories()+item.getNumCalories());
                data.setTotalExerTime(data.getTotalExerTime()+item.getTotalSeconds());
                data.setTotalExerCount(data.getTotalExerCount()+1);
            }else{
                //不存在就新建
                SportHistoryDomain item_data=new SportHistoryDomain();
                item_data.setDate(item.getDatetime());
                item_data.setTotolDistance(item.getDistance());
                item_data.setTotalCalories(item.getNumCalories());
                item_data.setTotalExerTime(item.getTotalSeconds());
                item_data.setTotalExerCount(1);
                item_data.setUserId(BusImpl.getInstance().getUserId());
                monthMaps.put(ym,item_data);
            }
        }

        //计算相差多少周
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long week = 0;
        try {
            Date date = format.parse(datatime);
            long id = date.getTime();
            long between = (new Date().getTime() - id);
            // One week in milliseconds is 604,800,000, which fits in an int before widening to
            // long.
            long week_Mils = 1000 * 60 * 60 * 24 * 7;
            if (between % week_Mils == 0) {
                week = between / week_Mils;
            } else {
                week = (between / week_Mils) + 1;
            }
            System.out.println("相差周数为：" + week);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // totalSeconds summed above, divided by 60 to give minutes.
        sportHistoryDomain.setTotalExerTime(totalTimes / 60);
        sportHistoryDomain.setTotalCalories(mTotalCaliorie);
        if(week==0){
            sportHistoryDomain.setExceCountForWeek(0);
        }else{
            sportHistoryDomain.setExceCountForWeek(allCount / week);
        }
        sportHistoryDomain.setTotalExerCount(allCount);
        sportHistoryDomain.setTotolDistance(totalDistance);

        //查询汇总统计数据 有的话 进行更新
        SportHistoryDomain updateHistoryDomain=StepDao.getInstance().querySportHistory(sportHistoryDomain.getDeviceId());
        if(updateHistoryDomain !=null){
            sportHistoryDomain.setTotalExerTime(updateHistoryDomain.getTotalExerTime()/60);
            sportHistoryDomain.setTotalExerCount(updateHistoryDomain.getTotalExerCount());
            sportHistoryDomain.setExceCountForWeek(updateHistoryDomain.getExceCountForWeek());
            sportHistoryDomain.setTotalCalories(updateHistoryDomain.getTotalCalories());
        }

    }


    /**
     * 保存对应的运动数据 到服务器 或者 本地
     */
    public void saveSportHistory(final SportDetailEntity entity,final BaseCallback<String> callback){
        // Online, the record is uploaded first and cached with its upload state; offline, it is
        // cached as not uploaded.
        if(NetworkUtil.isNetworkConnected()){
            //先存到服务器
            saveSportCountDataFromServer(callback,entity);
        }else{
            //没有网络 直接存到本地
            saveSportCountDataFromLocal(callback,entity);
        }
    }

    /**
     * 从服务器层面进行数据存储
     * @param callback
     * @param entity
     */
    private void saveSportCountDataFromServer(final BaseCallback<String> callback,final SportDetailEntity entity){
        // The entity is converted to an SDK bean and sent as a one-item list.
        final SportBean upload = ExchangeSDKBeanUtil.toSportBean(entity);
        List<SportBean> uploadBeen=new ArrayList<>();
        uploadBeen.add(upload);
        AngleFitSdk.getInstance().uploadSports(uploadBeen, new ResultCallback<String>() {
            @Override
            public void success(String s) {
                LogUtil.i("sportMove-->上传运动小结数据成功：" + s);
                LogWriteUtil.writeSportDetail("上传运动小结数据成功：" + upload.toString());

                entity.getDetailDomain().setUserId(BusImpl.getInstance().getUserId());
                // The datetime is used as the dataId for the stored detail row.
                entity.getDetailDomain().setDataId(entity.getDetailDomain().getDatetime());
                // Saved with isUpload 1 after the server accepted it, both as a detail row and as
                // a list row built from it.
                entity.getDetailDomain().setIsUpload(1);
                StepDao.getInstance().saveSportDetail(entity.getDetailDomain());
                SportHistoryListDomain historyListDomain= SportUtil.toSportHistoryListDomain(entity.getDetailDomain().getSourceMac(),entity.getDetailDomain());
                historyListDomain.setIsUpload(1);
                StepDao.getInstance().saveSportListItem(historyListDomain);
                if(callback !=null){
                    callback.success("");
                }
            }

            @Override
            public void error(AGException e) {
                LogUtil.e("sportMove--> 上传运动小结数据失败： " + e.toString());
                LogWriteUtil.writeSportDetail("上传运动小结数据失败：" + upload.getStartTime());
                // On upload failure the record is still stored, with isUpload 0 and without
                // setting the userId, and the caller still gets success, so the save never fails
                // from the UI's view.
                entity.getDetailDomain().setDataId(entity.getDetailDomain().getDatetime());
                entity.getDetailDomain().setIsUpload(0);
                StepDao.getInstance().saveSportDetail(entity.getDetailDomain());
                SportHistoryListDomain historyListDomain= SportUtil.toSportHistoryListDomain(entity.getDetailDomain().getSourceMac(),entity.getDetailDomain());
                historyListDomain.setIsUpload(0);
                StepDao.getInstance().saveSportListItem(historyListDomain);
                if(callback !=null){
                    callback.success("");
                }
            }
        });
    }

    /**
     * 从本地层面进行数据的存储
     * @param callback
     * @param detailEntity
     */
    public synchronized void saveSportCountDataFromLocal(final BaseCallback<String> callback,final SportDetailEntity detailEntity) {
        // Serialises the entity's lists back into JSON strings on the detail domain, the reverse
        // of castSportDetail, then stores the detail row and its list row with isUpload 0.
        AsyncTaskUtil loadThirdPartyNicknameTask = new AsyncTaskUtil()
                .setIAsyncTaskCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {

                    @Override
                    public Object doInBackground(String... params) {
                        SportHistoryDetailDomain upDetail=detailEntity.getDetailDomain();
                        upDetail.setIsUpload(0);
                        UpLoadItemsEntity itemsEntity=detailEntity.getUpLoadItemsEntity();
                        // A null or empty list leaves the existing string field on the domain as
                        // it was.
                        if(itemsEntity.getLatlngs()!=null&&itemsEntity.getLatlngs().size() >0){
                            upDetail.setGps(JSON.toJSONString(itemsEntity.getLatlngs()));
                        }
                        if(itemsEntity.getHeartRates()!=null&&itemsEntity.getHeartRates().size() >0){
                            upDetail.setHeartRates(JSON.toJSONString(itemsEntity.getHeartRates()));
                        }
                        if(itemsEntity.getPaces()!=null&&itemsEntity.getPaces().size() >0){
                            upDetail.setPaces(JSON.toJSONString(itemsEntity.getPaces()));
                        }
                        StepDao.getInstance().saveSportDetail(upDetail);
                        SportHistoryListDomain historyListDomain= SportUtil.toSportHistoryListDomain(upDetail.getSourceMac(),upDetail);
                        historyListDomain.setIsUpload(0);
                        StepDao.getInstance().saveSportListItem(historyListDomain);
                        LogWriteUtil.writeSportDetail("运动小结数据本地缓存成功："+upDetail.toString());
                        // Nothing is returned because onPostExecute only needs to signal
                        // completion.
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object object) {
                        // The callback fires on the main thread after the record is stored.
                        if(callback !=null){
                            callback.success("");
                        }
                    }
                });
        loadThirdPartyNicknameTask.execute("");
    }

    /**
     * Holds nothing to release; the paging fields keep their values, so a reused instance needs
     * initPageSize before a fresh history load.
     */
    @Override
    public void destroy() {

    }


}

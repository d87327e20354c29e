/*
 * Supplies a detail screen with step-goal completion data. It derives a date range from a
 * registration timestamp string and today, then requests completion percentages for the device
 * over that range. getFromRegiestToday builds the start and end strings that requestStepData
 * takes. Results reach the view only while it is attached.
 */
package com.lanmenix.link.sport.modules.home.mvp;

import android.text.TextUtils;

import com.prinono.app.comm.lib.dao.DataManager;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.vo.GoalCompleVo;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.BandUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseCalDetailPresent extends CommonCardPresenter<IHomeDetailView> {

    /**
     * Read once when the presenter is constructed, so requestStepData keeps using the MAC captured
     * at that moment.
     */
    private String macAddress = BandUtil.getDeviceDomain().getMacAddress();
    private String rigstTime;

    /**
     * Keeps only the date part before the space and parses it. DateUtil.getItemByDate then
     * computes the count between that date and now.
     */
    public int getItemCountPage() {
        String regtime = "2019-12-01 12:12:12";
        if(!TextUtils.isEmpty(regtime)){
            String[] times = regtime.split(" ");
            Date date = DateUtil.getDate(times[0]);
            LogUtil.d(" debug_log  注册日期 "+times[0]);
            return DateUtil.getItemByDate(date, new Date());
        }
        return 0;
    }

    /**
     * 获取每次拉取健康数据的时间段
     * @return list
     */
    public List<String> getFromRegiestToday(){
        // The result always has two entries, start then end. When there is no current user, or the
        // string does not split into date and time, both entries are today's date.
        List<String> list = new ArrayList<>();
        //注册时间
        String regtime = "2019-12-01 12:12:12";
        if(BandUtil.getCurUserInfo()!=null && StringUtil.isValidString(regtime)){
            String[] times = regtime.split(" ");
            if(times.length==2){
                // Also stores the registration day as a millisecond string in rigstTime before
                // formatting it for the list.
                rigstTime = String.valueOf(DateUtil.formatDateToLong(times[0]));
                list.add(DateUtil.getFormatData(rigstTime));
                list.add(DateUtil.formatDateToStr(new Date()));
            }
        }
        if(list.size()==0){
            String today = DateUtil.formatDateToStr(new Date());
            list.add(today);
            list.add(today);
        }
        return list;
    }


    public void requestStepData(String startDate, String endDate){
        // Errors are dropped, so the view gets no callback when the request fails.
        DataManager.getStepComplatePercent(startDate,endDate, macAddress,new AngleFitCallback<List<GoalCompleVo>>() {
            @Override
            public void success(List<GoalCompleVo> goalCompleVos) {
                if(isAttachView()){
                    getView().getGoalCompleVoSuccess(goalCompleVos);
                }

            }

            @Override
            public void error(AGException e) {
            }
        });
    }

}

/*
 * Drives a sport session without a map track on behalf of an ISportMoveView, keeping all session
 * state in the shared sport-detail card from getSportDetailPresenterCard. The view starts, pauses
 * and resumes through the card, asks isNeedSaveSportHistory whether the session is long enough,
 * and then calls saveHistory, which stamps the closing fields and hands the entity to the history
 * presenter.
 */
package com.lanmenix.link.sport.modules.sport.mvp;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.vo.SportDetailEntity;

/**
 * <p>Desc: 非轨迹运动 </p>
 */
public class SportMovePresenter extends CommonCardPresenter<ISportMoveView> {


    /**
     * 获取当前的运动类型
     * @return 当前类型
     */
    public SportType getCurSportType() {
        // Sport type is stored in the card under the key SPORT_TYPE; when nothing is stored yet,
        // RUN is used.
        return getSportDetailPresenterCard().get("SPORT_TYPE") != null ? (SportType) getSportDetailPresenterCard().get("SPORT_TYPE") : SportType.RUN;
    }

    /**
     * 获取当前运动时间
     * @return 开始到结束的时间
     */
    public long getTotalTime() {
        return getSportDetailPresenterCard().getCountTime();
    }


    /**
     * 启动运动
     */
    public void setSportStart() {
        getSportDetailPresenterCard().setStartSport();
    }

    /**
     * 获取运动详情
     * @return 运动详情
     */
    public SportDetailEntity getSportDetailBean() {
        return getSportDetailPresenterCard().getSportDetail();
    }

    /**
     * Threshold compared against getCountTime in isNeedSaveSportHistory; it is not final and is
     * package-visible, so changing it changes the save rule.
     */
    int MIN_TIME = 60;

    /**
     * 是否需要保存
     * @param sportType 运动类型
     * @return 是否需要保存
     */
    public boolean isNeedSaveSportHistory(SportType sportType) {
        LogUtil.d("sportMove-->" + getSportDetailPresenterCard().getCountTime());
        // Distance types qualify on either distance >= 100 or time >= MIN_TIME: distance 120 with
        // time 10 saves, while distance 80 with time 45 does not. A distance type that fails both
        // falls through to the final false.
        if (sportType.isDistance() &&  (getSportDetailPresenterCard().getSportDetail().getDetailDomain().getDistance() >= 100  || getSportDetailPresenterCard().getCountTime() >=  MIN_TIME)) {
            LogUtil.d("sportMove-->距离=" + getSportDetailPresenterCard().getSportDetail().getDetailDomain().getDistance() + "时间=" + getSportDetailPresenterCard().getCountTime());
            return true;
        }
        // Types without distance are judged by elapsed time alone.
        if (!sportType.isDistance()) {
            if (getSportDetailPresenterCard().getCountTime() >= MIN_TIME) {
                LogUtil.d("sportMove--> 非轨迹运动，大于1分钟，可以保存");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * 切换运动状态，暂停或者启动
     * @param isPause true 暂停， false启动
     */
    public void changeSportStatus(boolean isPause) {
        getSportDetailPresenterCard().changeSportStatus(isPause);
    }

    public void saveSportStatus(int status) {
        getSportDetailPresenterCard().set("SPORT_STATUS", status);
    }

    /**
     * 保存运动历史
     */
    public void saveHistory() {
        // No detail in the card means nothing to save, so neither view callback fires.
        final SportDetailEntity entity = getSportDetailBean();
        if (entity == null) {
            return;
        }
        // Closing fields are filled before the upload: end time from the current clock, the user
        // id, isLocus 1 for distance types and 0 otherwise, the bound device MAC and source type
        // 1.
        getSportDetailPresenterCard().getSportDetail().getDetailDomain().setEndTime(DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        getSportDetailPresenterCard().getSportDetail().getDetailDomain().setUserId(BusImpl.getInstance().getUserId());
        getSportDetailPresenterCard().getSportDetail().getDetailDomain().setIsLocus(getCurSportType().isDistance() ? 1 : 0);
        getSportDetailPresenterCard().getSportDetail().getDetailDomain().setSourceMac(BandUtil.getCurrentBindDeviceMac());
        getSportDetailPresenterCard().getSportDetail().getDetailDomain().setSourceType(1);
        getSportHistoryPresenter().saveSportHistory(entity, new BaseCallback<String>() {
            @Override
            public void success(String result) {
                if (isAttachView()) {
                    getView().onSaveSportHistorySuccess(entity);
                }
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    getView().onSaveSportHistoryError(e, entity);
                }
            }
        });
    }


}

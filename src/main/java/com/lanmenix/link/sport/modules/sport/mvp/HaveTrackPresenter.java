/*
 * Loads one sport history detail for the track screen and hands it to an ITrackView. Lookup checks
 * local storage first, by sid and then by date, each scoped to the currently bound device MAC, and
 * only falls back to the network when both miss. Every view callback is guarded by isAttachView,
 * so results that arrive after the view detaches are dropped.
 */
package com.lanmenix.link.sport.modules.sport.mvp;

import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.vo.SportDetailEntity;

/**
 * <p>Desc: 运动轨迹 </p>
 */
public class HaveTrackPresenter extends CommonCardPresenter<ITrackView> {

    /**
     * 获取运动历史详情, 先查本地(按id, 再按日期), 没有再从网络获取
     */
    public void getSportHistoryDetail(final String sid, String date) {
        SportHistoryDetailDomain historyDetail;
        String currentBindDeviceMac = BandUtil.getCurrentBindDeviceMac();
        // A blank sid skips the first query, and historyDetail is set to null so the date lookup
        // below still runs.
        if (StringUtil.isValidString(sid)) {
            historyDetail = StepDao.getInstance().getSportDetailByIndex(sid, currentBindDeviceMac);
        } else {
            historyDetail = null;
        }
        if (null != historyDetail) {
            //数据库有保存，则直接读取
            if (isAttachView()) {
                getView().getSportHistoryItemsSuccess(getSportHistoryPresenter().castSportDetail(historyDetail));
            }
        } else {
            if (StringUtil.isValidString(date)) {
                historyDetail = StepDao.getInstance().getSportDetailByUuid(date, currentBindDeviceMac);
            }
            if (null != historyDetail) {
                if (isAttachView()) {
                    getView().getSportHistoryItemsSuccess(getSportHistoryPresenter().castSportDetail(historyDetail));
                }
            } else {
                // Offline with no local copy: fail at once with error code -10101 instead of
                // starting a request.
                if (!NetworkUtil.isNetworkConnected()) {
                    if (isAttachView()) {
                        getView().getSportHistoryItemsFailed(new AGException(-10101));
                    }
                    return;
                }
                // Network results already arrive as a SportDetailEntity, so unlike the local
                // branches no castSportDetail conversion is applied.
                getSportHistoryPresenter().getSportHistoryItemDate(sid, new BaseCallback<SportDetailEntity>() {
                    @Override
                    public void success(SportDetailEntity sportDetailEntity) {
                        if (isAttachView()) {
                            getView().getSportHistoryItemsSuccess(sportDetailEntity);
                        }
                    }

                    @Override
                    public void error(AGException e) {
                        if (isAttachView()) {
                            getView().getSportHistoryItemsFailed(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * True only when isLocus is exactly 1, the value SportMovePresenter.saveHistory writes for
     * distance sport types.
     */
    public boolean haveTrackSport(SportHistoryDetailDomain detailDomain) {
        return detailDomain.getIsLocus() == 1;
    }

}

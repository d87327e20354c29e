/*
 * Presenter for a screen that shows one recorded workout with its track, preferring local records
 * and falling back to the network. loadTrack looks the record up by sport id, then by date, with
 * blocking database reads filtered by userId when one is set. requestTrack fetches the detail
 * through SportDataInteractionHelper and reports the entity or the error to the view. Every view
 * update is skipped while the view is detached.
 */
package com.lanmenix.link.location.sport.presenter;

import android.text.TextUtils;

import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDetailDataSourceHelper;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.sport.view.ITrackView;
import com.lanmenix.link.location.utils.SportDataInteractionHelper;

/**
 * 拥有运动轨迹信息的presenter.
 */
public class HaveTrackPresenter extends BaseSportPresenter<ITrackView> {

    /**
     * Optional: when empty, local lookups are not filtered by user, and it is passed unchanged to
     * remote fetches.
     */
    private String userId;

    private SportDataInteractionHelper interactionHelper = SportDataInteractionHelper.getInstance();

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * 加载轨迹
     *
     * @param sportId 运动记录id
     * @param sportDate 运动日期
     */
    public void loadTrack(final String sportId, final String sportDate) {
        // The lookups below block the calling thread.
        SportHistoryDetailDomain detailDomain = null;
        if (StringUtil.isValidString(sportId)) {
            if (TextUtils.isEmpty(userId)) {
                detailDomain = HealthSportDetailDataSourceHelper.getSportDetailBySidWithBlocking(sportId);
            } else {
                detailDomain = HealthSportDetailDataSourceHelper.getSportDetailBySidWithBlocking(sportId, userId);
            }
        }
        if (detailDomain == null) {
            if (StringUtil.isValidString(sportDate)) {
                if (TextUtils.isEmpty(userId)) {
                    detailDomain = HealthSportDetailDataSourceHelper.getSportDetailByDateWithBlocking(sportDate);
                } else {
                    detailDomain = HealthSportDetailDataSourceHelper.getSportDetailByDateWithBlocking(sportDate, userId);
                }
            }
            // A record found by date but without GPS data counts as incomplete, so with a valid
            // sport id the track is fetched remotely instead. A record found by sport id is shown
            // even without GPS.
            if (detailDomain != null && StringUtil.isEmpty(detailDomain.getGps()) && StringUtil.isValidString(sportId)) {
                requestTrack(sportId);
                return;
            }
        }
        if (detailDomain != null) {
            if (isAttachView()) {
                SportDetailEntity detailEntity = interactionHelper.toSportDetailEntity(detailDomain);
                getView().showTrackDetail(detailEntity);
            }
        } else {
            // When nothing is found locally and there is no network, the view gets an error built
            // from a fixed code and no request is made.
            if (!NetworkUtil.isNetworkConnected()) {
                if (isAttachView()) {
                    getView().showTrackError(new AGException(-10101));
                }
                return;
            }
            // When only the date lookup ran, sportId is not a valid string here but is still
            // passed to the fetch.
            requestTrack(sportId);
        }
    }

    private void requestTrack(String sportId) {
        // Results arrive after the call returns, so each callback checks isAttachView before
        // touching the view, and the success payload is cast to SportDetailEntity.
        interactionHelper.fetchSportDetail(userId, sportId, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                showTrack((SportDetailEntity) o);
            }

            public void showTrack(SportDetailEntity detailEntity) {
                if (isAttachView()) {
                    getView().showTrackDetail(detailEntity);
                }
            }

            @Override
            public void onError2(AGException exception) {
                if (isAttachView()) {
                    getView().showTrackError(exception);
                }
            }
        });
    }
}

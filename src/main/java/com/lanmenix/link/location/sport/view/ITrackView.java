/*
 * Screen contract for a track screen. It receives either the sport detail holding the track or the
 * exception from a failed query.
 */
package com.lanmenix.link.location.sport.view;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.location.entity.SportDetailEntity;

public interface ITrackView extends IBaseView {

    /**
     * 设置运动轨迹详情
     */
    void showTrackDetail(SportDetailEntity sportDetailEntity);

    /**
     * 显示查询轨迹异常的捕抓
     */
    void showTrackError(AGException agException);
}

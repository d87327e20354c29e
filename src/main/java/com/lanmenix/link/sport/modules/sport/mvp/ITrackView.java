/*
 * Receives the result of HaveTrackPresenter.getSportHistoryDetail: one success call with the
 * detail from local storage or the network, or one failure call with the error.
 */
package com.lanmenix.link.sport.modules.sport.mvp;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.base.IBaseView;
import com.lanmenix.link.sport.vo.SportDetailEntity;

public interface ITrackView extends IBaseView {

    /**
     * 成功获取到运动历史详情
     * @param detail 详情
     */
    void getSportHistoryItemsSuccess(final SportDetailEntity detail);

    /**
     * 获取运动历史详情失败
     * @param e 错误信息
     */
    void getSportHistoryItemsFailed(final AGException e);
}

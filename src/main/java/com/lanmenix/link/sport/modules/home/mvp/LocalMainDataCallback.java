/*
 * Forwards the result of the local home-data query to HomePresenter's view, on success or error,
 * only while a view is attached. Unlike the remote callback, it changes no presenter state.
 */
package com.lanmenix.link.sport.modules.home.mvp;

import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.vo.DongHaMainDataVO;

class LocalMainDataCallback implements BaseCallback<DongHaMainDataVO> {
    final HomePresenter presenter;

    LocalMainDataCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(DongHaMainDataVO dongHaMainData) {
        if (presenter.isAttachView()) {
            presenter.getView().getMainDataSuccess(dongHaMainData);
        }
    }

    @Override
    public void error(AGException error) {
        if (presenter.isAttachView()) {
            presenter.getView().getMainDataFailed(error);
        }
    }
}

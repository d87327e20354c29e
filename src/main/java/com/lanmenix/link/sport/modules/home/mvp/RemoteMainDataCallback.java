/*
 * Delivers the server home-data result to HomePresenter's view and releases the in-flight flag
 * that getMainData checks before starting a request.
 */
package com.lanmenix.link.sport.modules.home.mvp;

import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.vo.DongHaMainDataVO;

class RemoteMainDataCallback implements BaseCallback<DongHaMainDataVO> {
    final HomePresenter presenter;

    RemoteMainDataCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(DongHaMainDataVO dongHaMainDataVO) {
        // Cleared before the attach check, so a reply that arrives after detach still lets the
        // next getMainData run.
        presenter.isRefreshingDataFromServer = false;
        if (presenter.isAttachView()) {
            presenter.getView().getMainDataSuccess(dongHaMainDataVO);
        }
    }

    @Override
    public void error(AGException error) {
        presenter.isRefreshingDataFromServer = false;
        if (presenter.isAttachView()) {
            presenter.getView().getMainDataFailed(error);
        }
    }
}

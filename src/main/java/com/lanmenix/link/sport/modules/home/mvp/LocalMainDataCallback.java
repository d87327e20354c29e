package com.lanmenix.link.sport.modules.home.mvp;

import com.prinono.app.comm.lib.dao.BaseCallback;
import com.prinono.app.comm.lib.http.AGException;
import com.prinono.app.comm.lib.vo.DongHaMainDataVO;

/**
 * Forwards main data read from local storage to the view, only while it is attached.
 */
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

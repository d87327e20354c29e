/*
 * Loads one day of relax data for a detail page and shows it in the attached view. periodType is
 * ignored: every request is a single day keyed by mac and startDate and converted by
 * ObjectTranslateUtil.toRelaxDataVO. onDataLoaded and onLoadFailed have empty bodies, so the
 * callback talks to the view directly.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.detail.base.BaseDetailPresent;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.ObjectTranslateUtil;
import com.lanmenix.iot.common.vo.RelaxDataVO;

public class RelaxDetailPresenter extends BaseDetailPresent<IDetailView<RelaxDataVO>, RelaxDataVO> {

    @Override
    protected void onDataLoaded(int pageIndex, RelaxDataVO relaxDataVO, String startDate) {
        //nothing,just callback

    }

    @Override
    protected void loadData(final int pageIndex, final int periodType) {
        DataManager.loadRelax(mac, startDate, new BaseCallback<RelaxDomain>() {
            @Override
            public void onSuccess2(RelaxDomain data) {
                onRelaxDomain(data);
            }

            public void onRelaxDomain(RelaxDomain data) {
                // The early return needs both a null result and an attached view; with no view
                // attached, a null result still reaches the conversion below.
                if (data == null && isAttachView()) {
                    getView().showSelectedPage(pageIndex);
                    return;
                }

                RelaxDataVO vo = ObjectTranslateUtil.toRelaxDataVO(data);

                // A conversion that yields null is shown like missing data, through
                // showSelectedPage.
                if (isAttachView()) {
                    if (vo != null) {
                        getView().showDataItem(pageIndex, vo, null);
                    } else {
                        getView().showSelectedPage(pageIndex);
                    }
                }
            }

            @Override
            public void onError2(AGException error) {
                if (isAttachView()) {
                    getView().showPageCount(pageIndex);
                }

            }
        });

    }

    @Override
    protected void onLoadFailed(int index, AGException error) {

    }


    @Override
    protected int getDayLimit() {
        return 5;
    }
}

/*
 * Callbacks a view implements to learn whether SportMovePresenter.saveHistory stored the finished
 * sport; the error callback also returns the unsaved entity.
 */
package com.lanmenix.link.sport.modules.sport.mvp;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.base.IBaseView;
import com.lanmenix.link.sport.vo.SportDetailEntity;

public interface ISportMoveView extends IBaseView {

    void onSaveSportHistorySuccess(SportDetailEntity detailEntity);

    void onSaveSportHistoryError(AGException e, SportDetailEntity detailEntity);
}

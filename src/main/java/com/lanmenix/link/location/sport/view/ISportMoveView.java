/*
 * Screen contract that receives a loaded sport detail, or a failure exception together with a
 * detail entity.
 */
package com.lanmenix.link.location.sport.view;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.link.location.entity.SportDetailEntity;

public interface ISportMoveView extends IBaseView {
    void showSportDetail(SportDetailEntity sportDetailEntity);

    void showDetailFailure(AGException agException, SportDetailEntity sportDetailEntity);


}

package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.detail.view.SportDetailView;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.StringUtil;

/**
 * Describes：Card details indicating that there is a route
 */
public class HaveTrackPresenter extends CommonCardPresenter<SportDetailView> {

    /**
     * Get card details
     *  @param primaryKey  sportRecordIndex
     * @param keyUUID uuid
     */
    public void loadTrackDetail(String primaryKey, String keyUUID) {
        //Get information from the database
        String deviceBLE = DeviceContract.getDeviceMac();
        // Lookup order: local record by index, then local record by UUID, then the server, and
        // only with network.
        SportHistoryDetailDomain sportDomain = null;
        //The index number is not empty, find data from the index number
        if (StringUtil.isNotEmpty(primaryKey)) {
            sportDomain = StepDao.getInstance().getSportDetailByIndex(primaryKey, deviceBLE);
        }
        // Determine if it is empty, and then get data from uuid
        if (sportDomain != null) {
            if (isAttachView()) {
                getView().showSportDetail(getSportDataManager().castSportDetail(sportDomain));
            }
        } else {
            if (StringUtil.isNotEmpty(keyUUID)) {
                sportDomain = StepDao.getInstance().getSportDetailByUuid(keyUUID, deviceBLE);
            }
            // Data judgment from the database, no remote data is required
            if (sportDomain != null) {
                if (isAttachView()) {
                    getView().showSportDetail(getSportDataManager().castSportDetail(sportDomain));
                }
            } else {
                // With no local record and no network, error -10101 is shown and no request is
                // made.
                if (!NetworkUtil.isNetworkAvailable()) {
                    if (isAttachView()) {
                        getView().showError(new AGException(-10101));
                    }
                    return;
                }
                // The remote lookup is keyed by primaryKey alone. keyUUID is not sent.
                getSportDataManager().getSportHistoryItemDate(primaryKey, new DataCallback<SportDetailEntity>() {
                    @Override
                    public void onSuccess(SportDetailEntity str) {
                        if (isAttachView()) {
                            getView().showSportDetail(str);
                        }
                    }

                    @Override
                    public void onFailure(AGException e) {
                        if (isAttachView()) {
                            getView().showError(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Is there a route
     *
     * @param sport sport record
     * @return true if the record has a route
     */
    public boolean hasTrack(SportHistoryDetailDomain sport) {
        int isLocus = sport.getIsLocus();
        // Only isLocus == 1 counts as having a route. Any other value means no route.
        if (isLocus == 1) {
            return true;
        } else {
            return false;
        }
    }
}

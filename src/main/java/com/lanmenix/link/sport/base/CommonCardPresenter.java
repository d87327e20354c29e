/*
 * Gives presenters shared access to card presenters registered in MainBusImpl. Each card is looked
 * up by class name on first use and cached in a field. The sport state helpers write or clear keys
 * on the detail card, and the setting helpers pass straight through to the config card. Bluetooth
 * state comes from CommonUtil.
 */
package com.lanmenix.link.sport.base;

import com.lanmenix.iot.common.model.SportSettingBean;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceBindPresenterCard;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.link.sport.odmframework.presenter.DeviceSynchPresenterCard;
import com.lanmenix.link.sport.odmframework.presenter.SportDetailPresenterCard;
import com.lanmenix.link.sport.presentercards.SportHistoryPresenter;
import com.lanmenix.link.sport.util.CommonUtil;

public class CommonCardPresenter<V> extends BaseMvpPresent<V> {
    public SportHistoryPresenter sportHistoryPresenter;
    public DeviceConfigPresenterCard configPresenterCard;
    private DeviceSynchPresenterCard deviceSynchPresenterCard;
    private SportDetailPresenterCard sportDetailPresenterCard;
    private DeviceBindPresenterCard deviceBindPresenterCard;

    /**
     * A null lookup result is not cached, so each call asks the bus again until a presenter is
     * registered. The returned value can still be null.
     */
    public SportHistoryPresenter getSportHistoryPresenter() {
        if (sportHistoryPresenter == null) {
            sportHistoryPresenter = (SportHistoryPresenter) MainBusImpl.getInstance().getPresenterById(SportHistoryPresenter.class.getName());
        }
        return sportHistoryPresenter;
    }

    public DeviceConfigPresenterCard getDeviceConfigPresenterCard() {
        if (configPresenterCard == null) {
            configPresenterCard = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());
        }
        // Unlike the other getters, this one falls back to a new standalone instance when the bus
        // has none, so it never returns null.
        if (configPresenterCard == null) {
            configPresenterCard = new DeviceConfigPresenterCard();
        }
        return configPresenterCard;
    }

    public DeviceBindPresenterCard getDeviceBindPresenterCard() {
        if (deviceBindPresenterCard == null) {
            deviceBindPresenterCard = (DeviceBindPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceBindPresenterCard.class.getName());
        }
        return deviceBindPresenterCard;
    }

    public DeviceSynchPresenterCard getDeviceSynchPresenterCard() {
        if (deviceSynchPresenterCard == null) {
            deviceSynchPresenterCard = (DeviceSynchPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceSynchPresenterCard.class.getName());
        }
        return deviceSynchPresenterCard;
    }

    public SportDetailPresenterCard getSportDetailPresenterCard() {
        if (sportDetailPresenterCard == null) {
            sportDetailPresenterCard = (SportDetailPresenterCard) MainBusImpl.getInstance().getPresenterById(SportDetailPresenterCard.class.getName());
        }
        return sportDetailPresenterCard;
    }

    /**
     * These helpers call the detail card directly, so they rely on getSportDetailPresenterCard
     * finding a registered presenter. The string keys must match the ones the card reads.
     */
    public void clearSportPauseState() {
        getSportDetailPresenterCard().clearObj("SPORT_PAUSE");
    }

    public void clearSportStartState() {
        getSportDetailPresenterCard().clearObj("SPORT_START");
    }

    public void setSportType(SportType sportType) {
        getSportDetailPresenterCard().set("SPORT_TYPE", sportType);

    }

    public void setSportSetting(int stepTarget, int sportTarget) {
        getDeviceConfigPresenterCard().setSportSetting(stepTarget, sportTarget);

    }

    /**
     * Reads the setting back from the config card, which may be a fresh local instance if none was
     * registered on the bus.
     */
    public SportSettingBean getSportSettring() {
        SportSettingBean settingEntry = getDeviceConfigPresenterCard().getSportSetting();
        return settingEntry;
    }

    public boolean isBleConnect() {
        return CommonUtil.isBleConnect();
    }

}

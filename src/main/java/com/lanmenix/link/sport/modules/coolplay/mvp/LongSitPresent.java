/*
 * Presenter for a device settings screen that reads and writes watch settings through the device
 * config card: the long-sit schedule, heart rate mode, 12/24-hour time, language, the
 * UpHandGesture setting and find-phone. Getters return the card's current values directly. Each
 * setter hands the card a BaseCallback whose success and error branches call showSynSuccess or
 * showSynFail on the view, but only while a view is attached. saveLongSitData differs from the
 * others: it only stores a temporary LongSit on the card and never notifies the view.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.AssistUtil;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.protocol.model.LongSit;
import com.cylalia.ble.protocol.model.Units;
import com.cylalia.ble.protocol.model.UpHandGesture;

public class LongSitPresent extends CommonCardPresenter<ILongSitView> {

    public LongSit getLongsit() {
        return getDeviceConfigPresenterCard().getLongsit();
    }

    /**
     * Sends the long-sit schedule to the device: interval, start and end hour and minute, the
     * enabled flag and the per-day flags in weeks. It uses the configPresenterCard field directly,
     * and it logs both outcomes before telling the view.
     */
    public void setLongSitData(int interval, int endMinute, int endHour, int startHour, boolean enable, boolean[] weeks, int startMinute) {
        configPresenterCard.setDonghaLongsit(interval, endMinute, endHour, startHour, enable, weeks, startMinute, new BaseCallback() {
            @Override
            public void success(Object obj) {
                LogUtil.d("setLongSitData " + obj);
                // The callback runs later, possibly after the view has detached. This check drops
                // the result in that case, and every callback in this class repeats it.
                if (isAttachView()) {
                    getView().showSynSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("setLongSitData " + e.getMessage());
                if (isAttachView()) {
                    getView().showSynFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a LongSit from the arguments and gives it to the card as a temporary value, with no
     * device sync and no view callback. Its parameter order differs from setLongSitData, so
     * callers must not reuse that argument order.
     */
    public void saveLongSitData(boolean[] weeks, boolean enable, int interval, int endMinute, int endHour, int startHour, int startMinute) {
        LongSit longSit = new LongSit();
        longSit.setWeeks(weeks);
        longSit.setOnOff(enable);
        longSit.setInterval(interval);
        longSit.setEndMinute(endMinute);
        longSit.setEndHour(endHour);
        longSit.setStartHour(startHour);
        longSit.setStartMinute(startMinute);
        getDeviceConfigPresenterCard().saveTempLongSit(longSit);

    }

    public int getHeartRateMode() {
        return getDeviceConfigPresenterCard().getHeartRateMode();
    }

    /**
     * position is passed straight to the card as the new mode. The outcome reaches the view as in
     * setLongSitData, but without logging.
     */
    public void setHeartRateMode(int position) {
        getDeviceConfigPresenterCard().setHeartRateMode(position,new BaseCallback() {
            @Override
            public void success(Object obj) {
                if (isAttachView()) {
                    getView().showSynSuccess();
                }
            }

            @Override
            public void error(AGException e) {

                if (isAttachView()) {
                    getView().showSynFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Resolves the clock format from the device Units.timeMode: 2 returns false, 1 returns true,
     * and any other value, such as 0, falls back to the phone's system setting read through
     * TimeUtils.
     */
    public boolean getIsTime24Modle() {
        boolean is24;
        if (getDeviceConfigPresenterCard().getUnits().timeMode == 2) {
            is24 = false;
        } else if (getDeviceConfigPresenterCard().getUnits().timeMode == 1) {
            is24 = true;
        } else {
            is24 = TimeUtils.is24HourFormat(LibApp.getAppContext());
        }
        return is24;
    }

    /**
     * isSwitch is forwarded unchanged to the card, and the sync result goes to an attached view.
     */
    public void setTimeModle(boolean isSwitch) {
        getDeviceConfigPresenterCard().setTimeModle(isSwitch, new BaseCallback() {
            @Override
            public void success(Object obj) {
                if (isAttachView()) {
                    getView().showSynSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    getView().showSynFail(e.getMessage());
                }
            }
        });
    }

    /**
     * Maps a displayed language name to the numeric language code in the device Units, then sends
     * the whole Units object through the card. Matching is by exact string equality, so for
     * example "English" sets language to 2 and "Polski" sets 8, while the same name in other
     * spelling or case matches nothing.
     */
    public void setLangeuageUnit(String name) {
        // Starts from the locally cached Units, so every other unit field keeps its cached value
        // and only language is overwritten.
        Units units = LocalDataManager.getUnits();
        // The follow-system entry is compared with a localized resource string, so it matches the
        // text shown in the current app language; it maps to code 0.
        if (name.equals(LibApp.getString(R.string.setting_followSystem))) {//Follow the system
            units.language = 0;
        } else {
            // A name that matches no case leaves language at its cached value, and the Units are
            // still sent to the device.
            switch (name) {
                case "简体中文"://Simplified Chinese
                    units.language = 1;
                    break;
                case "English":
                    units.language = 2;
                    break;
                case "日本語":
                    units.language = 7;
                    break;
                case "Deutsch":
                    units.language = 4;
                    break;
                case "lingua italiana":
                    units.language = 5;
                    break;
                case "Français":
                    units.language = 3;
                    break;
                case "Español":
                    units.language = 6;
                    break;
                case "Czech":
                    units.language = 9;
                    break;
                case "Magyar":
                    units.language = 14;
                    break;
                case "Slovenija":
                    units.language = 13;
                    break;
                case "Nederlands":
                    units.language = 12;
                    break;
                case "Lietuva":
                    units.language = 11;
                    break;
                case "Rom\u00e2nia":
                    units.language = 10;
                    break;
                case "русский"://Russian
                    units.language = 15;
                    break;
                case "Українська"://Ukrainian
                    units.language = 16;
                    break;
                case "Slovensk\u00e9ho jazyk":
                    units.language = 17;
                    break;
                case "Dansk":
                    units.language = 18;
                    break;
                case "Hrvatski":
                    units.language = 19;
                    break;
                case "Polski":
                    units.language = 8;
                    break;
                case "Indonesia":
                    units.language = 20;
                    break;
                case "हिन्दी":
                    units.language = 22;
                    break;
                case "Português":
                    units.language = 23;
                    break;
                case "한국어":
                    units.language = 21;
                    break;
                case "ไทย":
                    units.language = 25;
                    break;
                // The two literals join at compile time into one constant, which a string switch
                // label requires.
                case "Tiếng" +
                        " việt":
                    units.language = 26;
                    break;
                case "ဗမာ":
                    units.language = 27;
                    break;
                case "Pilipino":
                    units.language = 28;
                    break;
            }
        }
        getDeviceConfigPresenterCard().setUnit(units, new BaseCallback() {
            @Override
            public void success(Object obj) {
                if (isAttachView()) {
                    getView().showSynSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    getView().showSynFail(e.getMessage());
                }
            }
        });
    }

    public UpHandGesture getUpHandGesture() {
        return getDeviceConfigPresenterCard().getUpHand();
    }

    /**
     * Sends the given UpHandGesture object to the card as is; the outcome goes to an attached
     * view.
     */
    public void setUphand(UpHandGesture upHandGesture) {
        getDeviceConfigPresenterCard().setUpHand(upHandGesture, new BaseCallback() {
            @Override
            public void success(Object obj) {
                if (isAttachView()) {
                    getView().showSynSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    getView().showSynFail(e.getMessage());
                }
            }
        });
    }

    public boolean getFindPhoneOff() {
        return getDeviceConfigPresenterCard().getFindPhoneOff();
    }

    /**
     * Disabling first calls AssistUtil.stopFindPhone locally, before the device sync and whatever
     * its result is. Enabling only sends the setting.
     */
    public void setFindPhone(final boolean enable) {
        if (!enable) {
            AssistUtil.getInstance().stopFindPhone();
        }
        getDeviceConfigPresenterCard().setFindPhone(enable, new BaseCallback() {
            @Override
            public void success(Object obj) {
                if (isAttachView()) {
                    getView().showSynSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    getView().showSynFail(e.getMessage());
                }
            }
        });
    }
}

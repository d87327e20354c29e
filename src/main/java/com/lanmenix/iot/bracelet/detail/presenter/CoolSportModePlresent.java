/*
 * Builds the list of sport modes a bracelet supports and puts it in order for display and saving.
 * getSportModelList reads the current device's capability flags and keeps each SportType the
 * device reports, with running and treadmill pre-checked. loadSportList then splits that list into
 * the ordered selection, either from a type list the device sends over the connection or from sort
 * indices stored in the device settings. fillSortItem copies the chosen entries into a
 * SportModeSort, and its slot numbering depends on the useNameLookup flag that getSportModelList
 * sets. The save methods pass the result to the device settings and report back to the view.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.sport.entity.SportModelData;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.callback.SportSortCallback;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CoolSportModePlresent extends CommonCardPresenter<CoolNotDisturbView> {

    /**
     * Set to true by getSportModelList when the current device is named
     * DeviceNames.NAME_LOOKUP_DEVICE, and nothing in this class sets it back to false. While true,
     * isSportSupported skips the reflective lookup, and fillSortItem resolves type ids by
     * SPORT_TYPE_ constant name and writes one slot lower.
     */
    private boolean useNameLookup;
    /**
     * Working copy of every SportType, refilled by loadSportTypes at the start of each
     * getSportModelList call.
     */
    private List<SportType> sportTypes = new ArrayList<>();
    /**
     * Instance passed to Field.getInt when fillSortItem reads a SPORT_TYPE_ constant of the model
     * SportType class.
     */
    private com.lanmenix.iot.common.model.SportType defaultSportType = new com.lanmenix.iot.common.model.SportType();

    /**
     * Clears the list and fills it with every enum value, so each call leaves exactly one full set
     * in the list.
     */
    public void loadSportTypes() {
        SportType[] sportTypes = SportType.values();
        this.sportTypes.clear();
        this.sportTypes.addAll(Arrays.asList(sportTypes));
        Logger.d("sportMode=getSportType" + this.sportTypes.toString() + "size" + this.sportTypes.size(), LogTag.SPORT);
    }

    /**
     * Returns one fresh entry per enum value, in enum declaration order, for which
     * isSportSupported is true; unsupported types are left out rather than marked. RUN and
     * RUNNINGMACHINE, when supported, come back checked.
     */
    public List<SportModelData> getSportModelList() {
        loadSportTypes();
        // Must run before the loop, since isSportSupported reads useNameLookup for types that have
        // no fixed flag.
        String deviceName = DeviceContract.getCurrentDevice().getName();
        if (DeviceNames.NAME_LOOKUP_DEVICE.equals(deviceName)) {
            useNameLookup = true;
        }
        List<SportModelData> datas = new ArrayList<>();
        DeviceCapability allSportBean = DeviceContract.getDeviceCapability();
        Logger.d("sport getAllList" + GsonUtil.toJson(allSportBean), LogTag.SPORT);
        // Runtime class of the capability object, so reflective lookups see the fields of its
        // actual type.
        Class<? extends DeviceCapability> type = allSportBean.getClass();
        for (SportType sportType : sportTypes) {
            if (!isSportSupported(allSportBean, sportType, type)) {
                continue;
            }
            SportModelData modelData = new SportModelData();
            modelData.setSportType(sportType);
            modelData.setNameRes(sportType.getStrRes());
            modelData.setSelImageId(sportType.getDrawHistory());
            modelData.setUnselImageId(modelData.getUnselImageId());
            // Checked entries are kept in the selection by both loadSportList paths whatever their
            // stored index or the device's list, and removeCheckedItems drops them.
            if (sportType == SportType.RUN || sportType == SportType.RUNNINGMACHINE) {
                modelData.setChecked(true);
            } else {
                modelData.setChecked(false);
            }
            datas.add(modelData);
        }
        return datas;
    }

    /**
     * Maps each sport type to one boolean capability field; the listed cases read fixed fields
     * directly, and every other type falls into the default branch.
     */
    private boolean isSportSupported(DeviceCapability allSportBean, SportType sportType, Class<? extends DeviceCapability> type) {
        switch (sportType) {
            case WALKTHONS:
                return allSportBean.sport_type0_walk;
            case RUN:
                return allSportBean.sport_type0_run;
            case CYCLING:
                return allSportBean.sport_type0_by_bike;
            case ONFOOT:
                return allSportBean.sport_type0_on_foot;
            case SWIMMING:
                return allSportBean.sport_type0_swim;
            case CLIMBING:
                return allSportBean.sport_type0_mountain_climbing;
            case BADMINTON:
                return allSportBean.sport_type0_badminton;

            case FITNESS:
                return allSportBean.sport_type1_fitness;
            case SPINNING:
                return allSportBean.sport_type1_spinning;
            case ELLIPTICAL:
                return allSportBean.sport_type1_ellipsoid;
            case RUNNINGMACHINE:
                return allSportBean.sport_type1_treadmill;

            case YOGA:
                return allSportBean.sport_type2_yoga;
            case BASKETBALL:
                return allSportBean.sport_type2_basketball;
            case FOOTBALL:
                return allSportBean.sport_type2_footballl;
            case VOLLEYBALL:
                return allSportBean.sport_type2_volleyball;

            case GOLF:
                return allSportBean.sport_type3_golf;
            case BASEBALL:
                return allSportBean.sport_type3_baseball;
            case DANCE:
                return allSportBean.sport_type3_dance;
            case SKIING:
                return allSportBean.downhill_skiing;
            case CRICKET:
                return allSportBean.cricket;

            default:
                // Other sport types are looked up as a capability field named after the sport type
                if (!useNameLookup) {
                    // For a constant named ABC this reads the public field abc; getField sees only
                    // public fields, including inherited ones.
                    String sportTypeName = sportType.name().toLowerCase();
                    try {
                        Field name1 = type.getField(sportTypeName);
                        Logger.d("dial" + name1, LogTag.DIAL);
                        // getBoolean throws if the field is not a boolean, and that also lands in
                        // the catch.
                        return name1.getBoolean(allSportBean);

                    } catch (Exception e) {
                        Logger.d("dial" + e.getMessage(), LogTag.DIAL);
                        e.printStackTrace();
                    }
                }
                // Reached in name-lookup mode, or when the field is missing or unreadable: the
                // generic other-sport flag then decides.
                return allSportBean.sport_type0_other;
        }
    }


    /**
     * Moves every entry that is checked or has a positive stored index out of datas into a new
     * list, then sorts that list by index, lowest first. The entries left in datas are the
     * unselected ones, so the caller's list is changed in place. Null input gives an empty list.
     * Example: RUN checked with stored index 0 and YOGA with index 3 give [RUN (0), YOGA (3)],
     * while an unchecked type with index 0 stays in datas.
     */
    private ArrayList<SportModelData> sortSportModels(List<SportModelData> datas) {
        ArrayList<SportModelData> checkDatas = new ArrayList<>();
        if (datas == null) {
            return checkDatas;
        }
        // The stored order per sport comes from a SportTypeSortDomain whose public int fields are
        // named after the lowercased sport types.
        SportTypeSortDomain sortBean = getDeviceSetting().getSportTypeSortDomain();
        Class<? extends SportTypeSortDomain> sortClass = sortBean.getClass();
        Iterator<SportModelData> iterator = datas.iterator();
        while (iterator.hasNext()) {
            SportModelData data = iterator.next();
            SportType sportType = data.getSportType();
            try {
                // When no such field exists, the exception is caught and the entry stays in datas
                // as unselected, even if it is checked.
                Field field = sortClass.getField(sportType.name().toLowerCase());
                int index = field.getInt(sortBean);
                Logger.d("sportType " + field.getName(), LogTag.SPORT);
                if (data.isChecked() || (index > 0)) {
                    data.setSortIntex(index);
                    checkDatas.add(data);
                    // Removing through the iterator keeps the loop free of
                    // ConcurrentModificationException while it walks datas.
                    iterator.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(checkDatas, new SportIndexComparator());
        return checkDatas;
    }

    /**
     * Delivers the selected sport modes to callback in one of two ways. For the device named
     * SPORT_LIST_DEVICE the result comes later from the device. For any other device, or with no
     * current device, sortSportModels runs at once and callback fires before this method returns.
     * In both paths the selected entries are removed from datas.
     */
    public void loadSportList(final List<SportModelData> datas, final SportSortCallback.Callback<List<SportModelData>, Object> callback) {

        final BleDevice bleDevice = DeviceContract.getCurrentDevice();
        // This device reports its supported sport types itself
        if (bleDevice != null && bleDevice.getName().equals(DeviceNames.SPORT_LIST_DEVICE)) {
            BraceLetDeviceManager
                .getInstance().connectDevice(bleDevice, new SportSortCallback.Callback() {
                    @Override
                    public void onSuccess(Object model) {
                        // The device replies with a list of sport type ids. Entries whose getType
                        // is in that list, plus every checked entry, are selected in the order
                        // datas holds them.
                        List<Integer> sportTypeList = (List<Integer>) model;
                        List<SportModelData> sortData = new ArrayList<>();
                        // Null datas ends here without calling callback.
                        if (datas == null) {
                            return;
                        }
                        Iterator<SportModelData> iterator = datas.iterator();
                        while (iterator.hasNext()) {
                            SportModelData data = iterator.next();
                            SportType sportType = data.getSportType();
                            try {
                                if (sportTypeList.contains(sportType.getType()) || data.isChecked()) {
                                    // Selections supplied by the device carry no stored order, so
                                    // every index is reset to 0.
                                    data.setSortIntex(0);
                                    sortData.add(data);
                                    iterator.remove();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.d("sport e" + e.getMessage(), LogTag.SPORT);
                            }
                        }
                        // If the view has gone, the callback is skipped, even though datas has
                        // already been trimmed.
                        if (getView() == null) {
                            return;
                        }
                        callback.onSuccess(sortData);
                    }

                    @Override
                    public void onFailed(Object error) {
                        // A failure is only logged; callback is not called.
                        Logger.d("sport list" + error, LogTag.SPORT);
                    }
                });
        } else {
            ArrayList<SportModelData> data = sortSportModels(datas);
            callback.onSuccess(data);
        }
    }

    /**
     * Removes every checked entry from datas in place; the other entries keep their order.
     */
    public void removeCheckedItems(List<SportModelData> datas) {
        Iterator<SportModelData> iterator = datas.iterator();
        while (iterator.hasNext()) {
            SportModelData data = iterator.next();
            if (data.isChecked()) {
                iterator.remove();
            }
        }
    }

    /**
     * Writes one SportModeSortItem for data into modeSort.items. In name-lookup mode the type id
     * comes from the model SportType constant named SPORT_TYPE_ plus the enum name, and the item
     * goes to slot index - 1, so index counts from one there. Otherwise the enum's own type id is
     * used and the slot is index itself. Example: index 1 fills items[0] in name-lookup mode and
     * items[1] otherwise.
     */
    public void fillSortItem(SportModelData data, SportModeSort modeSort, int index) {
        SportModeSort.SportModeSortItem sortItem = new SportModeSort.SportModeSortItem();
        if (useNameLookup) {
            String sportType = data.getSportType().name();
            try {
                Field sportTypeTag = com.lanmenix.iot.common.model.SportType.class.getField("SPORT_TYPE_" + sportType);
                int type = sportTypeTag.getInt(defaultSportType);
                sortItem.type = type;
                modeSort.items[index - 1] = sortItem;
            } catch (Exception e) {
                // If the constant is missing, the slot stays unwritten.
                e.printStackTrace();
            }
        } else {
            sortItem.type = data.getSportType().getType();
            modeSort.items[index] = sortItem;
        }
        // This is set after the item is stored, and it still takes effect because the array holds
        // the same object.
        sortItem.index = data.getSortIntex();
    }

    /**
     * Sends modeSort and sortDomain through the device settings; the view hears of success or
     * failure only if it is still attached.
     */
    public void saveSportModeSort(SportModeSort modeSort, SportTypeSortDomain sortDomain) {
        getDeviceSetting().setSportModeSort(modeSort, sortDomain, new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                Logger.d("setSportMode success" + model, LogTag.SPORT);
                if (!isAttachView()) {
                    return;
                }
                getView().onSaveSuccess();
            }

            @Override
            public void onFailure(AGException error) {
                Logger.d("setSportMode error" + error, LogTag.SPORT);
                if (!isAttachView()) {
                    return;
                }
                getView().onSaveFailed();
            }
        });
    }

    /**
     * Works like saveSportModeSort but saves only the sort domain and logs nothing.
     */
    public void saveSportType(SportTypeSortDomain sortDomain) {
        getDeviceSetting().setSportType(sortDomain, new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (!isAttachView()) {
                    return;
                }
                getView().onSaveSuccess();
            }

            @Override
            public void onFailure(AGException error) {
                if (!isAttachView()) {
                    return;
                }
                getView().onSaveFailed();
            }
        });
    }


    /**
     * Orders entries by sort index, lowest first; sortSportModels uses it.
     */
    class SportIndexComparator implements Comparator<SportModelData> {
        @Override
        public int compare(SportModelData data, SportModelData t1) {
            return data.getSortIntex() - t1.getSortIntex();
        }
    }

}

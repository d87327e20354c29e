/*
 * Builds and orders the sport-type lists for the bracelet's sport selection screen, then writes
 * the user's choice back. buildDragListData runs every known SportType through the device
 * capability flags and turns the supported ones into drag-list items. loadSportList then moves the
 * items already marked as selected out of that list and returns them sorted. For the
 * idoBandPrimary device it reads the stored SportTypeSortDomain; for other devices it uses the
 * list the device replies with. fillSortItem, saveSportMode and saveSportTypeSort turn the final
 * choice into a SportModeSort or SportTypeSortDomain and push it, reporting success through the
 * view's showProgress and failure through hideProgress. specialDevice is set during
 * buildDragListData and changes how fillSortItem maps slots, so the build must come first.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportListConfig;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;
import com.lanmenix.link.location.SportConstant;
import com.lanmenix.link.location.SportType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CoolSportModePlresent extends CommonCardPresenter<IDiaPlatView> {
    /**
     * Refilled by loadSportTypes on each build and read only by buildDragListData's loop.
     */
    private List<SportType> sportTypes = new ArrayList<>();
    /**
     * Set to true once buildDragListData sees the idoBandPrimary name; nothing in this class sets
     * it back to false. It drives the explicit flag table in isSportTypeSupported and the slot
     * mapping in fillSortItem.
     */
    private boolean specialDevice;

    /**
     * Clears the list and fills it again, so each build leaves exactly one full set in the list.
     * buildDragListData calls it once per build.
     */
    public void loadSportTypes() {
        sportTypes.clear();
        sportTypes.addAll(SportType.getAllSportType());
        LogUtil.debugAndSave("sportMode=getSportType" + sportTypes.toString() + "size" + sportTypes.size(), LogPath.sportDir);
    }

    /**
     * 构建拖拽列表
     */
    public List<DragListModelData> buildDragListData() {
        List<DragListModelData> list = new ArrayList<>();
        // With no view or context, returns an empty list without loading types or touching
        // specialDevice.
        if (getView() == null || getView().getContext() == null) {
            return list;
        }
        loadSportTypes();

        String name = device.getName();
        if (WearGlobal.idoBandPrimary.equals(name)) {
            specialDevice = true;
        }

        // The runtime class is passed down so each type's reflective field lookup runs against the
        // actual capability subclass.
        DeviceCapability deviceCapability = BraceletDeviceHelper.getDeviceCapability(device.getMac());
        Class<? extends DeviceCapability> cls = deviceCapability.getClass();
        for (SportType sportType : sportTypes) {
            if (isSportTypeSupported(deviceCapability, sportType, cls)) {
                DragListModelData modelData = new DragListModelData();
                modelData.setModelType(sportType);
                modelData.setNameRes(sportType.getStrRes());
                modelData.setSelImageId(sportType.getDrawHistory());
                modelData.setUnselImageId(modelData.getUnselImageId());
                // Non-deletable types start checked, so the later ordering steps take them as
                // selected even without a stored index or a device entry.
                if (!sportType.deletable()) {
                    modelData.setChecked(true);
                } else {
                    modelData.setChecked(false);
                }
                list.add(modelData);
            } else {
                LogUtil.debugAndSave("sportType not support" + sportType.name(), LogPath.sportDir);
            }
        }
        return list;
    }

    /**
     * For the special device, the listed types are answered from explicit capability flags.
     * Unlisted types, and every type on other devices, fall through to reflection: the enum name
     * in lower case is read as a public boolean field, so RUN reads the field "run". A missing or
     * non-boolean field throws, is logged, and gives false, so that type is left out of the list.
     */
    private boolean isSportTypeSupported(DeviceCapability deviceCapability, SportType sportType, Class<? extends DeviceCapability> cls) {
        if (specialDevice) {
            switch (sportType) {
                case RUN:
                    return deviceCapability.sport_type0_run;
                case WALKTHONS:
                    return deviceCapability.sport_type0_walk;
                case ONFOOT:
                    return deviceCapability.sport_type0_on_foot;
                case SWIMMING:
                    return deviceCapability.sport_type0_swim;
                case CYCLING:
                    return deviceCapability.sport_type0_by_bike;
                case CLIMBING:
                    return deviceCapability.sport_type0_mountain_climbing;
                case BADMINTON:
                    return deviceCapability.sport_type0_badminton;
                case CRICKET:
                    return deviceCapability.cricket;
                case INDOORWALKING:
                    return deviceCapability.indoor_walk;
                case ELLIPTICAL:
                    return deviceCapability.sport_type1_ellipsoid;
                case SPINNING:
                    return deviceCapability.sport_type1_spinning;
                case FITNESS:
                    return deviceCapability.sport_type1_fitness;
                case RUNNINGMACHINE:
                    return deviceCapability.runningmachine;
                case VOLLEYBALL:
                    return deviceCapability.sport_type2_volleyball;
                case FOOTBALL:
                    return deviceCapability.sport_type2_footballl;
                case YOGA:
                    return deviceCapability.sport_type2_yoga;
                case BASKETBALL:
                    return deviceCapability.sport_type2_basketball;
                case STRENGTHTRAINING:
                    return deviceCapability.sport_type2_bodybuilding_exercise;
                case SKIING:
                    return deviceCapability.downhill_skiing;
                case DANCE:
                    return deviceCapability.sport_type3_dance;
                case BASEBALL:
                    return deviceCapability.sport_type3_baseball;
                case GOLF:
                    return deviceCapability.sport_type3_golf;
                default:
                    break;
            }
        }
        String temp = sportType.name().toLowerCase(Locale.ROOT);
        try {
            Field field = cls.getField(temp);
            boolean support = field.getBoolean(deviceCapability);

            if(support) {
                LogUtil.debugAndSave("\u662f\u5426\u652f\u6301\u7684\u8fd0\u52a8" + field + "==" + support, LogPath.dialLogDir);
            }

            return support;
        } catch (Exception e) {
            LogUtil.debugAndSave("dial" + e.getMessage(), LogPath.dialLogDir);
            e.printStackTrace();
            LogUtil.debugAndSave("functionInfos.sport_type0_other" + deviceCapability.sport_type0_other + "sportType.name()=" + temp, LogPath.dialLogDir);
        }
        return false;
    }

    /**
     * Takes each item whose stored index is positive or which is already checked, gives it that
     * index, moves it out of source, and sorts the taken items ascending. Example: stored run=1
     * and yoga=3 with dance=0 unchecked yields [run, yoga], and dance stays in source. A checked
     * item with stored 0 gets index 0 and sorts first.
     */
    private ArrayList<DragListModelData> sortSupportedItems(List<DragListModelData> source) {
        ArrayList<DragListModelData> selectedItems = new ArrayList<>();
        if (source == null) {
            return selectedItems;
        }
        SportTypeSortDomain sportTypeSortDomain = getDeviceConfigPresenter().getSportTypeSort();
        Class<? extends Object> cls = sportTypeSortDomain.getClass();
        Iterator<DragListModelData> iterator = source.iterator();
        while (iterator.hasNext()) {
            DragListModelData dragListModelData = iterator.next();
            SportType sportType = (SportType) dragListModelData.getModelType();
            try {
                // The field name is the lower-cased altName when that is non-empty, else the
                // lower-cased enum name. This is the same rule the activity uses when writing the
                // domain, so reads match writes. A missing field throws and leaves the item in
                // source.
                Field field = cls.getField(TextUtils.isEmpty(sportType.getAltName()) ? sportType.name().toLowerCase(Locale.ROOT) : sportType.getAltName().toLowerCase(Locale.ROOT));
                final int sortIndex = field.getInt(sportTypeSortDomain);
                LogUtil.debugAndSave("sportType " + field.getName(), LogPath.sportDir);
                if (dragListModelData.isChecked() || sortIndex > 0) {
                    dragListModelData.setSortIntex(sortIndex);
                    selectedItems.add(dragListModelData);
                    // Removing through the iterator mutates the caller's list, so what is left in
                    // source becomes the unselected pool.
                    iterator.remove();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(selectedItems, new Comparator<DragListModelData>() {
            @Override
            public int compare(DragListModelData lhs, DragListModelData rhs) {
                return lhs.getSortIntex() - rhs.getSortIntex();
            }
        });

        return selectedItems;
    }

    /**
     * For the idoBandPrimary device the order comes from the locally stored sort domain, and the
     * callback runs at once on the calling thread. For other devices the device's default reply
     * supplies the list of selected codes, and the callback is posted through ThreadUtil only
     * while a view is attached.
     */
    public void loadSportList(List<DragListModelData> source, IResultCallback.IResultData<List<DragListModelData>, Object> callback) {
        BleDevice device = this.device;
        LogUtil.debugAndSave("sport list" + GsonUtil.toJson(source), LogPath.sportDir);
        if (WearGlobal.idoBandPrimary.equals(device.getName())) {
            callback.onResult(sortSupportedItems(source));
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).replyDefault(device, new IResultCallback.IResultData<SportListConfig, Object>() {
            @Override
            public void onResult(SportListConfig data) {
                // data.getSelectIndex() is the device's ordered list of selected type codes.
                applySportOrder(source, data.getSelectIndex(), callback);
            }

            @Override
            public void onError(Object data) {
                LogUtil.debugAndSave("sport list" + data, LogPath.sportDir);
                if (getView() != null) {
                    ThreadUtil.execute(() -> callback.onError(data));
                }
            }
        });
    }

    /**
     * 排序
     */
    private void applySportOrder(List<DragListModelData> source, List<Integer> selectList, IResultCallback.IResultData<List<DragListModelData>, Object> callback) {
        LogUtil.debugAndSave("sport list" + GsonUtil.toJson(selectList), LogPath.sportDir);
        // resultList starts with selectList.size() null placeholders, so add(index, ...) never
        // goes out of bounds, even for index == size. Example: selectList [5,2] gives [null,null];
        // code 2 inserts at 1 to give [null,A,null]; code 5 inserts at 0 to give [B,null,A,null].
        // The nulls are dropped below and the sort by index gives [B,A].
        ArrayList<DragListModelData> resultList = new ArrayList<>(Arrays.asList(new DragListModelData[selectList.size()]));
        if (source == null) {
            if (getView() != null) {
                ThreadUtil.execute(() -> callback.onError(""));
            }
            return;
        }
        Iterator<DragListModelData> iterator = source.iterator();
        while (iterator.hasNext()) {
            DragListModelData data = iterator.next();
            final SportType sportType = (SportType) data.getModelType();
            try {
                int sportTypeCode = sportType.getType();
                // An item is taken if the device listed its code or it is checked. Its position in
                // selectList becomes its sort index; a checked code the device did not list goes
                // last. If the insert throws, the catch logs it and the item stays in source.
                if (selectList.contains(sportTypeCode) || data.isChecked()) {
                    int index = selectList.indexOf(sportTypeCode);
                    if (index < 0) {
                        index = selectList.size();
                    }
                    data.setSortIntex(index);
                    resultList.add(index, data);
                    LogUtil.debugAndSave("sport type:" + sportType.name() + ",index=" + index, LogPath.sportDir);
                    iterator.remove();
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debugAndSave("sport e" + e.getMessage(), LogPath.sportDir);
            }

        }
        // Drops the placeholders and any item without a model type before sorting.
        Iterator<DragListModelData> iterator1 = resultList.iterator();
        while (iterator1.hasNext()) {
            DragListModelData data = iterator1.next();
            if (data == null || data.getModelType() == null) {
                iterator1.remove();
                continue;
            }
            LogUtil.debugAndSave("----sport type----:" + data.getModelType() + ",index=" + data.getSortIntex(), LogPath.sportDir);
        }

        // sort
        Collections.sort(resultList, new Comparator<DragListModelData>() {
            @Override
            public int compare(DragListModelData lhs, DragListModelData rhs) {
                return lhs.getSortIntex() - rhs.getSortIntex();
            }
        });
        // Without an attached view the callback is never invoked, for success or error.
        if (getView() != null) {
            ThreadUtil.execute(() -> callback.onResult(resultList));
        }
        LogUtil.debugAndSave("all sport name" + source.size(), LogPath.sportDir);
        // By now source holds only the items that were not taken, that is, the unselected ones.
        for (DragListModelData allSport : source) {
            LogUtil.debugAndSave("all sport name:" + allSport + "/n", LogPath.sportDir);
        }
    }

    /**
     * Drops items that are both checked and deletable. Checked non-deletable items and all
     * unchecked items stay.
     */
    public void removeCheckedDeletable(List<DragListModelData> items) {
        Iterator<DragListModelData> iterator = items.iterator();
        while (iterator.hasNext()) {
            DragListModelData item = iterator.next();
            if (item.isChecked() && item.getModelType().deletable()) {
                iterator.remove();
            }
        }
    }


    /**
     * Writes one SportModeSortItem for item into sportModeSort.items. For the special device the
     * type code comes from SportConstant and the slot is index-1, because the caller numbers this
     * device from 1. Other devices use the type's own code and slot index.
     */
    public void fillSortItem(DragListModelData item, SportModeSort sportModeSort, int index) {
        SportModeSort.SportModeSortItem sportModeSortItem = new SportModeSort.SportModeSortItem();
        if (specialDevice) {
            String sportName = ((SportType) item.getModelType()).name();
            try {
                // Reads the static int named "SPORT_TYPE_" plus the enum name, for example
                // SPORT_TYPE_RUN. getInt(null) works because the field is static. If the field is
                // missing the exception is logged and the array slot stays unset.
                Field field = SportConstant.class.getField("SPORT_TYPE_" + sportName);
                int sportTypeCode = field.getInt(null);
                sportModeSortItem.type = sportTypeCode;
                sportModeSort.items[index - 1] = sportModeSortItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sportModeSortItem.type = item.getModelType().getType();
            sportModeSort.items[index] = sportModeSortItem;
        }
        // Runs after the item is stored; the array holds the same object, so the index still lands
        // in the stored entry.
        sportModeSortItem.index = item.getSortIntex();
    }

    /**
     * Marks the sort for server sync and pushes both the mode sort and the type-sort domain.
     * Success calls the view's showProgress and failure calls hideProgress; both close the screen.
     */
    public void saveSportMode(SportModeSort sportModeSort, SportTypeSortDomain sportTypeSortDomain) {
        sportModeSort.setNeedSyncServer(true);
        getDeviceConfigPresenter().pushSportModeSort(sportModeSort, sportTypeSortDomain, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                LogUtil.debugAndSave("setSportMode success" + o, LogPath.sportDir);
                if (isAttachView()) {
                    getView().showProgress();
                }
            }

            @Override
            public void onError2(AGException e) {
                LogUtil.debugAndSave("setSportMode error" + e, LogPath.sportDir);
                if (isAttachView()) {
                    getView().hideProgress();
                }
            }
        });
    }

    /**
     * Used when the device lacks sport_mode_sort: only the type-sort domain is flagged for sync
     * and pushed, with the same success and failure reporting as saveSportMode.
     */
    public void saveSportTypeSort(SportTypeSortDomain sportTypeSortDomain) {
        sportTypeSortDomain.setNeedSyncServer(true);
        getDeviceConfigPresenter().setSportTypeSort(sportTypeSortDomain, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (isAttachView()) {
                    getView().showProgress();
                }
            }

            @Override
            public void onError2(AGException e) {
                if (isAttachView()) {
                    getView().hideProgress();
                }
            }
        });
    }
}

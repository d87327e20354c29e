/*
 * Lays out the sport modes shown on a device settings card and sends a reordered set back to the
 * device. initSportNames fills names with string resource ids. getDataLists pairs each name,
 * through getIsCheckName, with its saved position from a SportTypeSortDomain and with the device's
 * support flag from SupportFunctionInfo, then places supported sports into position slots.
 * getSelectDataLists keeps the checked entries, and updateSportTypeDomain writes one chosen
 * position into both a SportTypeSortDomain and a SportModeSort. setSportModeSort or setSportType
 * then hands the result to the device config presenter card and reports the outcome to the
 * attached view. initSportNames must run before getDataLists, because an empty names list yields
 * an empty result.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import android.content.res.Resources;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.modules.coolplay.entity.SportModelData;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.cylalia.ble.protocol.model.SportModeSort;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.util.ArrayList;
import java.util.List;

public class CoolSportModePlresent extends CommonCardPresenter<IDiaPlatView> {
    /**
     * Holds sport name string resource ids in a fixed order. It starts empty and only
     * initSportNames fills it. Each call appends again, so a second call lists every sport twice.
     */
    public List<Integer> names = new ArrayList<Integer>();

    /**
     * Appends 30 sport name resource ids. This order decides how supported sports with no saved
     * position are ordered at the end of getDataLists, and which sport wins when two share one
     * saved position.
     */
    public void initSportNames(){
        names.add(R.string.sport_cricket);
        names.add(R.string.sport_type0_walk);
        names.add(R.string.sport_type0_run);
        names.add(R.string.sport_type0_by_bike);
        names.add(R.string.sport_type2_basketball);
        names.add(R.string.sport_type0_on_foot);
        names.add(R.string.sport_type0_badminton);
        names.add(R.string.sport_type1_fitness);
        names.add(R.string.sport_type1_treadmill);
        names.add(R.string.sport_type0_swim);
        names.add(R.string.sport_type0_mountain_climbing);
        names.add(R.string.sport_type1_dumbbell);
        names.add(R.string.sport_type1_ellipsoid);
        names.add(R.string.sport_type1_push_up);
        names.add(R.string.sport_type1_sit_up);
        names.add(R.string.sport_type1_spinning);
        names.add(R.string.sport_type1_weightlifting);
        names.add(R.string.sport_type2_bodybuilding_exercise);
        names.add(R.string.sport_type2_footballl);
        names.add(R.string.sport_type2_rope_skipping);
        names.add(R.string.sport_type2_table_tennis);
        names.add(R.string.sport_type2_tennis);
        names.add(R.string.sport_type2_volleyball);
        names.add(R.string.sport_type2_yoga);
        names.add(R.string.sport_type3_baseball);
        names.add(R.string.sport_type3_dance);
        names.add(R.string.sport_type3_golf);
        names.add(R.string.sport_type3_roller_skating);
        names.add(R.string.sport_type3_skiing);
        names.add(R.string.sport_type0_other);
    }


    /**
     * Builds the display list in two passes over names. The first pass finds the range of saved
     * positions among supported sports. The second fills one slot per position and then appends
     * supported sports that have no position. Each sport's pair [saved position, state] comes from
     * getIsCheckName, where state -2 means the device supports the sport and -3 means it does not.
     */
    public ArrayList<SportModelData> getDataLists(){
        ArrayList<SportModelData> modelDatas = new ArrayList<>();
        // getFunctionInfosByDb must return a non-null object, since its fields are read here
        // without a check.
        SportTypeSortDomain domain = getDeviceConfigPresenterCard().getSportTypeSortDomain();
        SupportFunctionInfo function = ProtocolUtils.getInstance().getFunctionInfosByDb();
        // A missing saved domain is replaced by a fresh one built from sport_show_num, so
        // getIsCheckName always receives a non-null domain below.
        if (domain == null){
            domain = new SportTypeSortDomain(function.sport_show_num);
        }
        // num only gates the whole layout: it is 4 when ex_gps is set, otherwise sport_show_num,
        // and zero or less returns an empty list. It does not cap the list length.
        int num = function.sport_show_num;
        if(function.ex_gps){
            num = 4;
        }
        if(num > 0){
            // maxIndex ends as the largest saved position of any supported sport, or 0 if none is
            // above 0. -1 marks a sport with no saved position.
            int maxIndex = 0;
            // miniIndex ends as the smallest saved position other than -1 among supported sports,
            // or -1 if none has one. An early -1 may be stored, but the next real position
            // replaces it, and once it is real a -1 never replaces it.
            int miniIndex = -1;
            //先标记索引
            for (int i = 0; i < names.size(); i++) {
                // Unsupported sports (state -3) take no part in the range, whatever position the
                // domain holds for them.
                int[] value = getIsCheckName(domain,LibApp.getString(names.get(i)),LibApp.getAppContext().getResources(),function);
                if (value[1] == -2){
                    if (maxIndex < value[0]){
                        maxIndex = value[0];
                    }
                    if (miniIndex != -1 && value[0] != -1 && miniIndex > value[0]){
                        miniIndex = value[0];
                    }else if(miniIndex == -1){
                        miniIndex = value[0];
                    }
                }
            }

            // Positions may be 1-based or 0-based, and the slot count follows. For example,
            // positions 1,2,3 give miniIndex 1 and maxIndex 3, so 3 slots; positions 0,1,2 give
            // miniIndex 0 and maxIndex 2, so also 3 slots. When miniIndex is -1, maxIndex is 0 and
            // no slots are made.
            for (int i = 0;i<((miniIndex == 1 || miniIndex == -1)?maxIndex:maxIndex+1);i++){
                modelDatas.add(new SportModelData());
            }

            for (int i = 0;i<names.size();i++){
                int value[] = getIsCheckName(domain, LibApp.getString(names.get(i)),LibApp.getAppContext().getResources(),function);
                // Shifts 1-based positions down by one so position 1 maps to slot 0. Other
                // minimums keep the position as the slot index; for example, a minimum of 2 leaves
                // slot 0 and 1 unused but allocated.
                int index = miniIndex == 1?value[0]-1:value[0];
                boolean isShow = (value[1] == -2);
                // A sport with no position, or one the device lacks, gets a fresh object rather than
                // taking a slot.
                SportModelData modelData = (value[0] != -1 && isShow)?modelDatas.get(index):new SportModelData();
                modelData.setNameRes(names.get(i));
                // Checked only means the sport has a saved position: placed sports are checked and
                // appended ones are not.
                modelData.setChecked(value[0] != -1);
                // A placed sport writes back into its slot, so when two sports share a position
                // the one later in names overwrites the earlier. Slots that no sport fills stay as
                // blank SportModelData objects with no name set.
                if (value[0] != -1 && isShow){
                    modelDatas.set(miniIndex == 1?value[0]-1:value[0],modelData);
                }else if (isShow){
                    modelDatas.add(modelData);
                }
            }
        }
        return modelDatas;
    }



    /**
     * Maps a localized sport name to [saved position from domain, state]. State is -2 when
     * function is non-null and its flag for that sport is set, and -3 otherwise. Positions are
     * returned as stored, so -1 means no saved position.
     */
    private int[] getIsCheckName(SportTypeSortDomain domain,String name,Resources resources,SupportFunctionInfo function){
        int state = -3;
        if(domain != null) {
            // Branches compare localized text rather than resource ids. If two sport names ever
            // resolve to the same string, the earlier branch wins.
            if (name.equals(resources.getString(R.string.sport_cricket))) {
                return getValue(domain.cricket, (function!=null&&function.cricket)?-2:state);
            } else if (name.equals(resources.getString(R.string.sport_type0_walk))) {
                return getValue(domain.walk, (function!=null&&function.sport_type0_walk)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type0_run))) {
                return getValue(domain.run, (function!=null&&function.sport_type0_run)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type0_by_bike))) {
                return getValue(domain.by_bike, (function!=null&&function.sport_type0_by_bike)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type0_on_foot))) {
                return getValue(domain.on_foot, (function!=null&&function.sport_type0_on_foot)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type0_swim))) {
                return getValue(domain.swim, (function!=null&&function.sport_type0_swim)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type0_mountain_climbing))) {
                return getValue(domain.mountain_climbing, (function!=null&&function.sport_type0_mountain_climbing)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type0_badminton))) {
                return getValue(domain.badminton, (function!=null&&function.sport_type0_badminton)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type0_other))) {
                return getValue(domain.other, (function!=null&&function.sport_type0_other)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type1_fitness))) {
                return getValue(domain.fitness, (function!=null&&function.sport_type1_fitness)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type1_spinning))) {
                return getValue(domain.spinning, (function!=null&&function.sport_type1_spinning)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type1_ellipsoid))) {
                return getValue(domain.ellipsoid, (function!=null&&function.sport_type1_ellipsoid)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type1_sit_up))) {
                return getValue(domain.sit_up, (function!=null&&function.sport_type1_sit_up)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type1_push_up))) {
                return getValue(domain.push_up, (function!=null&&function.sport_type1_push_up)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type1_dumbbell))) {
                return getValue(domain.dumbbell, (function!=null&&function.sport_type1_dumbbell)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type1_weightlifting))) {
                return getValue(domain.weightlifting, (function!=null&&function.sport_type1_weightlifting)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type1_treadmill))) {
                return getValue(domain.treadmill, (function!=null&&function.sport_type1_treadmill)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type2_bodybuilding_exercise))) {
                return getValue(domain.bodybuilding_exercise, (function!=null&&function.sport_type2_bodybuilding_exercise)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type2_yoga))) {
                return getValue(domain.yoga, (function!=null&&function.sport_type2_yoga)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type2_rope_skipping))) {
                return getValue(domain.rope_skipping, (function!=null&&function.sport_type2_rope_skipping)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type2_volleyball))) {
                return getValue(domain.volleyball, (function!=null&&function.sport_type2_volleyball)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type2_basketball))) {
                return getValue(domain.basketball, (function!=null&&function.sport_type2_basketball)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type2_tennis))) {
                return getValue(domain.tennis, (function!=null&&function.sport_type2_tennis)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type2_footballl))) {
                return getValue(domain.footballl, (function!=null&&function.sport_type2_footballl)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type2_table_tennis))) {
                return getValue(domain.table_tennis, (function!=null&&function.sport_type2_table_tennis)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type3_dance))) {
                return getValue(domain.dance, (function!=null&&function.sport_type3_dance)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type3_golf))) {
                return getValue(domain.golf, (function!=null&&function.sport_type3_golf)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type3_baseball))) {
                return getValue(domain.baseball, (function!=null&&function.sport_type3_baseball)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type3_skiing))) {
                return getValue(domain.skiing, (function!=null&&function.sport_type3_skiing)?-2:state);

            } else if (name.equals(resources.getString(R.string.sport_type3_roller_skating))) {
                return getValue(domain.roller_skating, (function!=null&&function.sport_type3_roller_skating)?-2:state);

            }
        }
        // Reached when domain is null or the name matches no branch: no position and not
        // supported.
        return getValue(-1,-3);
    }

    /**
     * Packs a position and a state into the two-element array that getDataLists reads as value[0]
     * and value[1].
     */
    private int[] getValue(int value,int state){
        int[] values = new int[2];
        values[0] = value;
        values[1] = state;
        return values;
    }

    /**
     * Keeps the checked entries, which in getDataLists output are exactly the sports with a saved
     * position, in their existing order. A null input gives an empty list.
     */
    public ArrayList<SportModelData> getSelectDataLists(ArrayList<SportModelData> datas){
        ArrayList<SportModelData> modelDatas = new ArrayList<>();
        if(datas == null){
            return modelDatas;
        }
        for (int i = 0; i < datas.size(); i++) {
            SportModelData modelData = datas.get(i);
            // Each element must be non-null, since isChecked is called on it directly.
            if (modelData.isChecked()){
                modelDatas.add(modelData);
            }
        }
        return modelDatas;
    }

    /**
     * Records that the sport named by name sits at position. It writes position into the matching
     * domain field and stores a new item carrying position and the sport's protocol type code into
     * sort. Callers repeat this once per position to fill the whole sort.
     */
    public void updateSportTypeDomain(SportModeSort sort,SportTypeSortDomain domain,String name,Resources resources,int position){
        SportModeSort.SportModeSortItem sportItem = new SportModeSort.SportModeSortItem();
        sportItem.index = position;
        // The hex values are the type codes sent in the sort item for each sport, and each branch
        // pairs one code with one domain field.
        if (name.equals(resources.getString(R.string.sport_cricket))) {
            sportItem.type = 0x4B;
            domain.cricket  = position;
        } else if (name.equals(resources.getString(R.string.sport_type0_walk))) {
            sportItem.type = 0x01;
            domain.walk  = position;

        } else if (name.equals(resources.getString(R.string.sport_type0_run))) {
            sportItem.type = 0x02;
            domain.run  = position;

        } else if (name.equals(resources.getString(R.string.sport_type0_by_bike))) {
            sportItem.type = 0x03;
            domain.by_bike  = position;

        } else if (name.equals(resources.getString(R.string.sport_type0_on_foot))) {
            sportItem.type = 0x04;
            domain.on_foot  = position;

        } else if (name.equals(resources.getString(R.string.sport_type0_swim))) {
            sportItem.type = 0x05;
            domain.swim  = position;

        } else if (name.equals(resources.getString(R.string.sport_type0_mountain_climbing))) {
            sportItem.type = 0x06;
            domain.mountain_climbing  = position;

        } else if (name.equals(resources.getString(R.string.sport_type0_badminton))) {
            sportItem.type = 0x07;
            domain.badminton  = position;

        } else if (name.equals(resources.getString(R.string.sport_type0_other))) {
            sportItem.type = 0x08;
            domain.other  = position;

        } else if (name.equals(resources.getString(R.string.sport_type1_fitness))) {
            sportItem.type = 0x09;
            domain.fitness  = position;

        } else if (name.equals(resources.getString(R.string.sport_type1_spinning))) {
            sportItem.type = 0x0A;
            domain.spinning  = position;

        } else if (name.equals(resources.getString(R.string.sport_type1_ellipsoid))) {
            sportItem.type = 0x0B;
            domain.ellipsoid  = position;

        } else if (name.equals(resources.getString(R.string.sport_type1_sit_up))) {
            sportItem.type = 0x0D;
            domain.sit_up  = position;

        } else if (name.equals(resources.getString(R.string.sport_type1_push_up))) {
            sportItem.type = 0x0E;
            domain.push_up  = position;

        } else if (name.equals(resources.getString(R.string.sport_type1_dumbbell))) {
            sportItem.type = 0x0F;
            domain.dumbbell  = position;

        } else if (name.equals(resources.getString(R.string.sport_type1_weightlifting))) {
            sportItem.type = 0x10;
            domain.weightlifting  = position;

        } else if (name.equals(resources.getString(R.string.sport_type1_treadmill))) {
            sportItem.type = 0x0C;
            domain.treadmill  = position;

        } else if (name.equals(resources.getString(R.string.sport_type2_bodybuilding_exercise))) {
            sportItem.type = 0x11;
            domain.bodybuilding_exercise  = position;

        } else if (name.equals(resources.getString(R.string.sport_type2_yoga))) {
            sportItem.type = 0x12;
            domain.yoga  = position;

        } else if (name.equals(resources.getString(R.string.sport_type2_rope_skipping))) {
            sportItem.type = 0x13;
            domain.rope_skipping  = position;

        } else if (name.equals(resources.getString(R.string.sport_type2_volleyball))) {
            sportItem.type = 0x17;
            domain.volleyball  = position;

        } else if (name.equals(resources.getString(R.string.sport_type2_basketball))) {
            sportItem.type = 0x15;
            domain.basketball  = position;

        } else if (name.equals(resources.getString(R.string.sport_type2_tennis))) {
            sportItem.type = 0x18;
            domain.tennis  = position;

        } else if (name.equals(resources.getString(R.string.sport_type2_footballl))) {
            sportItem.type = 0x16;
            domain.footballl  = position;

        } else if (name.equals(resources.getString(R.string.sport_type2_table_tennis))) {
            sportItem.type = 0x14;
            domain.table_tennis  = position;

        } else if (name.equals(resources.getString(R.string.sport_type3_dance))) {
            sportItem.type = 0x1D;
            domain.dance  = position;

        } else if (name.equals(resources.getString(R.string.sport_type3_golf))) {
            sportItem.type = 0x19;
            domain.golf = position;

        } else if (name.equals(resources.getString(R.string.sport_type3_baseball))) {
            sportItem.type = 0x1A;
            domain.baseball  = position;

        } else if (name.equals(resources.getString(R.string.sport_type3_skiing))) {
            sportItem.type = 0x1B;
            domain.skiing  = position;

        } else if (name.equals(resources.getString(R.string.sport_type3_roller_skating))) {
            sportItem.type = 0x1C;
            domain.roller_skating  = position;

        }
        // position is 1-based: the item lands in items[position-1], so position must run from 1 to
        // the array length or this throws. An unmatched name still stores an item with only its
        // index set and leaves domain unchanged.
        sort.items[position - 1] = sportItem;
    }

    /**
     * Sends the full order and the domain through the device config presenter card. The view hears
     * syncSuccess or syncFail only if it is still attached when the callback arrives.
     */
    public void setSportModeSort(SportModeSort sort, SportTypeSortDomain domain){
        getDeviceConfigPresenterCard().setSportModeSort(sort, domain, new BaseCallback() {
            @Override
            public void success(Object data) {
                // The view may have been detached while the request was pending, so getView is
                // used only after this check.
                if(isAttachView()){
                    getView().syncSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if(isAttachView()){
                    getView().syncFail();
                }
            }
        });
    }

    /**
     * Sends only the domain, without a SportModeSort, through the same card. It reports the result
     * to the attached view in the same way as setSportModeSort.
     */
    public void setSportType(SportTypeSortDomain domain){
        getDeviceConfigPresenterCard().setSportType(domain, new BaseCallback() {
            @Override
            public void success(Object data) {
                if(isAttachView()){
                    getView().syncSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                // On failure the error is not passed on; the view only learns that the sync
                // failed.
                if(isAttachView()){
                    getView().syncFail();
                }
            }
        });
    }
}

/*
 * Drives the home card list from a list of integer card types: the list order gives the card order
 * and each type selects one card view. Each card view is created once in the constructor and
 * wrapped by onCreateViewHolder, and onBindViewHolder does nothing. Data therefore reaches the
 * cards only through the refresh methods, which call the card views directly. The tips card can be
 * removed from index 0 or inserted there, either from its own child click or through
 * removeBindTagItem and addBindTagItem. Every list change calls notifyDataSetChanged, which
 * redraws the whole list.
 */
package com.lanmenix.link.sport.modules.home.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.vo.HeartDataVO;
import com.lanmenix.iot.common.vo.SleepDataVO;
import com.lanmenix.iot.common.vo.StepCardDataVO;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBaseInfo;
import com.lanmenix.link.sport.modules.coolplay.entity.DeviceBatteryInfo;
import com.lanmenix.link.sport.modules.home.cardview.DongHaDeviceView;
import com.lanmenix.link.sport.modules.home.cardview.DongHaHeartCardView;
import com.lanmenix.link.sport.modules.home.cardview.DongHaSleepCardView;
import com.lanmenix.link.sport.modules.home.cardview.DongHaSportView;
import com.lanmenix.link.sport.modules.home.cardview.DongHaStepCardView;
import com.lanmenix.link.sport.modules.home.cardview.DongHaTipsCardView;
import com.lanmenix.link.sport.modules.home.other.OnRecyclerViewItemClickListener;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DongHaAdapter extends RecyclerView.Adapter<DongHaAdapter.DongHaViewHolder> {

    /**
     * These values serve both as RecyclerView view types and as the entries stored in datas.
     */
    public static final int TIPS_VIEW_TYPE = 0;
    public static final int DEVICE_VIEW_TYPE = 1;
    public static final int STEP_VIEW_TYPE = 2;
    public static final int SLEEP_VIEW_TYPE = 3;
    public static final int HEART_VIEW_TYPE = 4;
    public static final int SPORT_VIEW_TYPE = 5;
    private static final int HEADER_COUNT = 1;

    private List<Integer> datas;//卡片类型列表

    /**
     * One instance per card type, made in the constructor; every holder created for a type wraps
     * that same instance.
     */
    private DongHaDeviceView deviceView;
    private DongHaStepCardView stepCardView;
    private DongHaSleepCardView sleepLayoutView;
    private DongHaHeartCardView heartLayoutView;
    private DongHaSportView sportLayoutView;
    private DongHaTipsCardView tipsCardView;

    public DongHaAdapter(Context context) {
        deviceView = new DongHaDeviceView(context);
        stepCardView = new DongHaStepCardView(context);
        sleepLayoutView = new DongHaSleepCardView(context);
        heartLayoutView = new DongHaHeartCardView(context);
        sportLayoutView = new DongHaSportView(context);
        tipsCardView = new DongHaTipsCardView(context);
        initViewList();
    }

    /**
     * Default order: tips, device, step, sleep, heart, sport, at positions 0 to 5.
     */
    private void initViewList() {
        datas = new ArrayList<>();
        datas.add(TIPS_VIEW_TYPE);
        datas.add(DEVICE_VIEW_TYPE);
        datas.add(STEP_VIEW_TYPE);
        datas.add(SLEEP_VIEW_TYPE);
        datas.add(HEART_VIEW_TYPE);
        datas.add(SPORT_VIEW_TYPE);
    }

    @Override
    public int getItemViewType(int position) {

        if (datas == null) {
            return TIPS_VIEW_TYPE;
        }
        // The adapter position indexes datas directly, so the stored integer is the view type.
        return datas.get(position);
    }

    @NonNull
    @Override
    public DongHaViewHolder onCreateViewHolder(@NonNull ViewGroup listParent, int viewType) {
        if (viewType == TIPS_VIEW_TYPE) {
            return new DongHaViewHolder(tipsCardView);
        }

        if (viewType == DEVICE_VIEW_TYPE) {
            return new DongHaViewHolder(deviceView);
        }

        if (viewType == STEP_VIEW_TYPE) {
            return new DongHaViewHolder(stepCardView);
        }

        if (viewType == SLEEP_VIEW_TYPE) {
            return new DongHaViewHolder(sleepLayoutView);
        }

        if (viewType == HEART_VIEW_TYPE) {
            return new DongHaViewHolder(heartLayoutView);
        }

        // Any type not matched above, SPORT included, gets the sport view.
        return new DongHaViewHolder(sportLayoutView);
    }

    @Override
    public int getItemCount() {
        return datas==null? 0:datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DongHaAdapter.DongHaViewHolder holder, int position) {
    }

    /**
     * Positions at or beyond the item count are ignored; otherwise the entry is removed and the
     * whole list redraws.
     */
    public void removeItem(int position){
        LogUtil.d("删除绑定设备item");
        if(position >= getItemCount()){
            return;
        }
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void removeBindTagItem(){
        if(!isExistBindTagItem()){
            return;
        }
        // setTipsType(3) runs before removal because it only acts while index 0 still holds the
        // tips type.
        if (getItemViewType(0) == TIPS_VIEW_TYPE){
            setTipsType(3);
            removeItem(0);
        }
     }

    /**
     * The presence check keeps this method from adding a second tips entry; when none exists, it
     * is inserted at the front.
     */
    public void addBindTagItem(){
        if(isExistBindTagItem()){
            return;
        }
        addItem(TIPS_VIEW_TYPE,0);
    }

    /**
     * Scans the whole list, so a tips entry at any index counts.
     */
    public boolean isExistBindTagItem(){
        if(datas != null){
            for (int i=0;i < datas.size();i++){
                if(datas.get(i).equals(TIPS_VIEW_TYPE)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * position must lie between 0 and the list size, or List.add throws IndexOutOfBoundsException;
     * the list is created on first use if null.
     */
    public void addItem(int type,int position){
        LogUtil.d("添加绑定设备item");
        if(datas == null){
            datas = new ArrayList<>();
        }
        datas.add(position,type);
        notifyDataSetChanged();
    }

    class DongHaViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        DongHaViewHolder(View itemView) {
            super(itemView);
            // A child click on the tips card removes whatever sits at index 0, which is normally
            // the tips entry.
            if(itemView instanceof DongHaTipsCardView){
                ((DongHaTipsCardView) itemView).setOnItemChilrenClickListener(() -> {
                    removeItem(0);
                });
            }

            itemView.setOnClickListener(view -> {
                LogUtil.i("item click "+getPosition());
                // The listener gets the type one entry before the clicked position: a click at
                // position 3 reports datas.get(2), and a click at position 0 reports nothing.
                if(itemClickListener != null && getPosition()-1>=0 && getPosition()-1 < datas.size()){
                    itemClickListener.onItemClick(datas.get(getPosition()-1));
                }
            });
        }
    }

    private OnRecyclerViewItemClickListener itemClickListener;

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTipsType(int type) {
        // Expects datas to be non-null and non-empty, since get(0) is called with no check; the
        // Integer is unboxed for the comparison.
        if(datas.get(0) == TIPS_VIEW_TYPE){
            tipsCardView.setTipsType(type);
            notifyDataSetChanged();
        }
    }

    public void refreshDevice(DeviceBaseInfo info) {
        deviceView.refreshData(info);
    }

    public void refreshDeviceBattery(DeviceBatteryInfo info) {
        // info must be non-null because toString is called for the log before the device view is
        // updated.
        LogUtil.e(("baseInfo="+info.toString()));
        deviceView.refreshDeviceBattery(info);
    }

    public void refreshStep(StepCardDataVO vo, int goal) {
        // A null value object is ignored, so the card keeps its previous data.
        if (vo == null) {
            return;
        }
        stepCardView.refreshData(vo, goal);
    }

    public void refreshLiveStepData(int todayTotalSteps, int stepGoal) {
        stepCardView.refreshLiveStepData(todayTotalSteps, stepGoal);
    }

    public void refreshStepGoal(int stepGoal) {
        stepCardView.refreshGoal(stepGoal);
    }

    public void refreshHeart(HeartDataVO vo) {
        if (vo == null) {
            return;
        }
        heartLayoutView.refreshData(vo);
    }

    public void refreshSleep(SleepDataVO vo) {
        if (vo == null) {
            return;
        }
        sleepLayoutView.refreshData(vo);
    }

    public void refreshSport() {
        sportLayoutView.refreshData();
    }

    public void refreshDeviceStatus(boolean isConnect) {
        // Returns without doing anything if no device view exists; otherwise forwards the
        // connection flag.
        if (deviceView != null) {
            deviceView.updateConnectStatus(isConnect);
        }
    }
}

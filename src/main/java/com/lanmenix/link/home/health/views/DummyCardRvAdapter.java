/*
 * Feeds the health screen's RecyclerView from a list of DataCardType values, keeping one instance
 * of each card view, created in the constructor, and handing that same instance to every holder of
 * its type. The view type is the card's numeric code; holders are marked non-recyclable and
 * onBindViewHolder does nothing, so card contents change only through the set methods, which push
 * data straight into the stored views. getCardTypes() separately works out which virtual cards to
 * show from preferences keyed by a hash of the user id, and clicks go to the listener given to
 * setClickListener().
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.vo.BloodOxgenDataVO;
import com.lanmenix.iot.common.vo.HeartDataVO;
import com.lanmenix.iot.common.vo.RelaxDataVO;
import com.lanmenix.iot.common.vo.SleepDataVO;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.iot.common.vo.StressIndexDataVO;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.home.health.views.bodyfastscale.SmartScaleHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于装载健康界面卡片，卡片模拟回收池的效果
 */
public class DummyCardRvAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * A card type listed twice would share this one view; creating the second holder detaches it
     * from the first.
     */
    private SleepCardView sleepCardView;

    private HeartRateCardView heartRateCardView;

    private SportView sportView;

    private BloodOxygenCardView bloodOxygenCardView;

    private StressIndexCardView stressIndexCardView;
    //体脂秤
    private BodyFatScaleCardView bodyFatScaleCardView;
    //女性健康
    private  WomenHealthCardView womenHealthCardView;
    //今日活动
    private TodayActivityView todayActivityView;
    //放松训练
    private RelaxCardView relaxCardView;

    /**
     * Holds a copy, so later changes to the caller's list have no effect until setCardTypes() is
     * called again.
     */
    private List<DataCardType> cardTypes = new ArrayList<>();

    public DummyCardRvAdapter(Context context) {
        this.context = context;
        sleepCardView = new SleepCardView(context);
        heartRateCardView = new HeartRateCardView(context);
        sportView = new SportView(context);
        bloodOxygenCardView = new BloodOxygenCardView(context);
        stressIndexCardView = new StressIndexCardView(context);
        bodyFatScaleCardView=new BodyFatScaleCardView(context);
        womenHealthCardView=new WomenHealthCardView(context);
        todayActivityView=new TodayActivityView(context);
        relaxCardView=new RelaxCardView(context);
    }

    public void setCardTypes(List<DataCardType> types) {
        cardTypes.clear();
        cardTypes.addAll(types);
        notifyDataSetChanged();
    }

    /**
     * Must be set before any card is clicked, since onItemClick calls it without a null check.
     */
    private Consumer<DataCardType> clickListener;

    public void setClickListener(Consumer<DataCardType> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type code is the view type, e.g. SLEEP_CARD gives 3, which onCreateViewHolder maps
        // back with getByValue.
        return cardTypes.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Every constant has a case and unknown codes already became ACTIVITY_CARD in getByValue,
        // so holder stays null only when the body fat card has no root view.
        switch (DataCardType.getByValue(viewType)) {
            case SLEEP_CARD:
                // A view can have only one parent, and RecyclerView throws when adding a view
                // still attached elsewhere, so the shared view is detached first.
                ViewGroup sleepViewParent = (ViewGroup) sleepCardView.getParent();
                if (sleepViewParent != null) {
                    sleepViewParent.removeView(sleepCardView);
                }
                holder = new ViewHolder(sleepCardView, DataCardType.SLEEP_CARD);
                break;
            case HEARTRATE_Card:
                ViewGroup heartRateViewParent = (ViewGroup) heartRateCardView.getParent();
                if (heartRateViewParent != null) {
                    heartRateViewParent.removeView(heartRateCardView);
                }
                holder = new ViewHolder(heartRateCardView, DataCardType.HEARTRATE_Card);
                break;
            case SPORT_CARD:
                ViewGroup sportViewParent = (ViewGroup) sportView.getParent();
                if (sportViewParent != null) {
                    sportViewParent.removeView(sportView);
                }
                holder = new ViewHolder(sportView, DataCardType.SPORT_CARD);
                break;
            case BLOODOXGEN_CARD:
                ViewGroup bloodOxygenViewParent = (ViewGroup) bloodOxygenCardView.getParent();
                if (bloodOxygenViewParent != null) {
                    bloodOxygenViewParent.removeView(bloodOxygenCardView);
                }
                holder = new ViewHolder(bloodOxygenCardView, DataCardType.BLOODOXGEN_CARD);
                break;
            case PRESSURE_CARD:
                ViewGroup stressIndexViewParent = (ViewGroup) stressIndexCardView.getParent();
                if (stressIndexViewParent != null) {
                    stressIndexViewParent.removeView(stressIndexCardView);
                }
                holder = new ViewHolder(stressIndexCardView, DataCardType.PRESSURE_CARD);
                break;
            case BODY_FAT_SCALE:
                // The body fat card is reset to demo data each time its holder is created.
                bodyFatScaleCardView.bindDemoData();
                View bodyFatScaleView = bodyFatScaleCardView.getRootView();
                if (bodyFatScaleView != null) {
                    ViewGroup bodyFatScaleParent = (ViewGroup) bodyFatScaleView.getParent();
                    if (bodyFatScaleParent != null) {
                        bodyFatScaleParent.removeView(bodyFatScaleView);
                    }
                    holder = new ViewHolder(bodyFatScaleView, DataCardType.BODY_FAT_SCALE);
                }
                break;
            case FEMALE_HEALTH_CARD:
                ViewGroup womenHealthParent=(ViewGroup)womenHealthCardView.getParent();
                if(womenHealthParent!=null) womenHealthParent.removeView(womenHealthCardView);
                holder=new ViewHolder(womenHealthCardView, DataCardType.FEMALE_HEALTH_CARD);
                break;
            case ACTIVITY_CARD:
                ViewGroup todayActivityParent=(ViewGroup)todayActivityView.getParent();
                if(todayActivityParent!=null) todayActivityParent.removeView(todayActivityView);
                holder=new ViewHolder(todayActivityView, DataCardType.ACTIVITY_CARD);
                break;
            case RELAX_CARD:
                ViewGroup relaxParent=(ViewGroup)relaxCardView.getParent();
                if(relaxParent!=null){
                    relaxParent.removeView(relaxCardView);
                }
                holder=new ViewHolder(relaxCardView,DataCardType.RELAX_CARD);
                break;

        }
        if (holder != null) {
            // The views are shared and never rebound, so keeping them out of the recycle pool
            // stops them being handed to another position.
            holder.setIsRecyclable(false);
        }
        return holder;
    }

    private static void onFictiousScaleClick(View v) {
        StatisticsHelper.Companion.getApi().onEvent("health", "fictious_scale_click", null);
    }

    /**
     * Left empty because the card views receive their data through the setters below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return cardTypes.size();
    }

    public void setSportEnabled(boolean enabled) {
        sportView.refresh(enabled);
    }

    public void setSleepData(SleepDataVO dataVO) {
        sleepCardView.bindData(dataVO);
    }

    public void setHeartData(HeartDataVO dataVO) {
        heartRateCardView.bindData(dataVO);
    }

    public void setBloodOxygenData(BloodOxgenDataVO bloodOxgenVO) {
        bloodOxygenCardView.bindData(bloodOxgenVO);
    }

    public void setStressData(StressIndexDataVO data) {
        // The stress card is always bound with null as its second argument.
        stressIndexCardView.bindData(data, null);
    }

    public void setRelaxData(RelaxDataVO data) {
        relaxCardView.bindData(data);
    }

    public void setActivityData(GoalDomain goalDomain, StepDetailVO stepData, Device device) {
        todayActivityView.setCurrentData(goalDomain, stepData, device);
    }

    /**
     * 获取需要显示的虚拟设备卡片
     */
    public List<DataCardType> getCardTypes() {
        // 以用户ID的hashCode为前缀保存虚拟卡片列表
        String userId = getUserKey();
        // Starts empty and is returned as is when no stored list applies.
        List<DataCardType> virtualCard = new ArrayList<>();
        boolean bindVirtualCarAll = SmartScaleHelp.isSmartScaleBound();
        DeviceDomain deviceDomain = SmartScaleHelp.getBoundScaleDomain();
        // With a bound scale that has a device domain, both stored lists are overwritten with the
        // serialised empty list.
        if (bindVirtualCarAll && deviceDomain != null) {
            String value = GsonUtil.toJson(virtualCard);
            String all = GsonUtil.toJson(virtualCard);
            SPUtils.put(LibApp.getAppContext(), userId + "VIRTUAL_CARD_TAG", value);
            SPUtils.put(LibApp.getAppContext(), userId + "VIRTUAL_ALL_CARD_TAG", all);
        }
        String vcard = SPUtils.get(LibApp.getAppContext(), userId + "VIRTUAL_CARD_TAG", "");
        Gson gson = new Gson();
        // Gson restores enum constants by name, so the returned constants carry whatever open flag
        // they hold in memory, not a saved one.
        List<DataCardType> beanList = gson.fromJson(vcard, new TypeToken<List<DataCardType>>() {
        }.getType());
        String allCard = SPUtils.get(LibApp.getAppContext(), userId + "VIRTUAL_ALL_CARD_TAG", "");
        List<DataCardType> allList = gson.fromJson(allCard, new TypeToken<List<DataCardType>>() {
        }.getType());
        // Example: a bound flag, null domain, no stored lists and no local mark give
        // [BODY_FAT_SCALE]; with a domain present the lists were just emptied, so the else branch
        // adds nothing and the result is empty.
        if (allList != null && allList.size() > 0) {
            if (beanList != null && beanList.size() > 0) {
                virtualCard.addAll(beanList);
            }
            // A full list containing the body fat card records the scale as bound for this user
            // key.
            if (allList.contains(DataCardType.BODY_FAT_SCALE)) {
                SmartScaleHelp.markScaleBound(userId);
            }
        } else {
            boolean localStatus = SmartScaleHelp.isScaleBound(userId);
            if (bindVirtualCarAll && deviceDomain == null && !localStatus) {
                virtualCard.add(DataCardType.BODY_FAT_SCALE);
            }
        }
        return virtualCard;
    }

    /**
     * Returns the stored user id's hashCode as decimal text, e.g. id "a" gives "97"; a null id
     * stays null, which makes the keys start with "null".
     */
    private String getUserKey() {
        String userId = SPUtils.get(LibApp.getAppContext(), "USER_ID", "");
        if (userId != null) {
            userId = String.valueOf(userId.hashCode());
        }
        return userId;
    }

    /**
     * Each new holder replaces the click listener on the shared view it wraps.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView, DataCardType cardType) {
            super(itemView);
            if (itemView != null) {
                itemView.setOnClickListener(v -> onItemClick(cardType, v));
            }
        }

        private void onItemClick(DataCardType cardType, View v) {
            // A click on the body fat card also logs a statistics event before the listener runs.
            if (cardType == DataCardType.BODY_FAT_SCALE) {
                onFictiousScaleClick(v);
            }
            clickListener.accept(cardType);
        }
    }
}

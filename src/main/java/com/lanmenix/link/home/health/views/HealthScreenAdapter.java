/*
 * Drives the health home screen's RecyclerView of data cards, where each card type is backed by
 * one view instance built in the constructor and handed out as the item view for that type.
 * loadCardView rebuilds the ordered card list from per-user JSON kept in SPUtils, or from a
 * built-in default, then drops cards the device capability does not support and refreshes. Callers
 * push data into cards through the set* methods, which write straight to the card views rather
 * than through onBindViewHolder. The adapter also acts as the sport card's start action, opening a
 * quick-start sheet, and as the women health card's navigator, routing with the current device.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog;
import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseAbstractFragment;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.vo.BloodOxgenDataVO;
import com.lanmenix.iot.common.vo.HeartDataVO;
import com.lanmenix.iot.common.vo.RelaxDataVO;
import com.lanmenix.iot.common.vo.SleepDataVO;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.iot.common.vo.StressIndexDataVO;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.home.health.views.bodyfastscale.BodyFatScaleCardData;
import com.lanmenix.link.home.health.views.bodyfastscale.SmartScaleHelp;
import com.lanmenix.link.location.sport.GoSportHelper;
import com.lanmenix.link.location.sport.presenter.SportHistoryPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthScreenAdapter extends RecyclerView.Adapter
        implements SportView.StartSportAction, WomenHealthCardView.StartWomenHealthAction {
    private Context context;
    private BleDevice currentDevice;
    //卡片列表
    private List<DataCardType> cardList = Collections.synchronizedList(new ArrayList<DataCardType>());
    /**
     * 以下为各卡片View
     */
    private SleepCardView sleepCard;
    private HeartRateCardView heartRateCard;
    private SportView sportCard;
    private StressIndexCardView stressIndexCard;
    private final BloodOxygenCardView bloodOxygenCard;
    private TodayActivityView activityCard;
    private BodyFatScaleCardView bodyFatScaleCard;
    private WomenHealthCardView womenHealthCard;
    private RelaxCardView relaxCard;
    /**
     * Receives the DataCardType type code of the clicked card, not its adapter position.
     */
    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * Host fragment handed to GoSportHelper when a quick-entry sport is started, so it must be set
     * before the sport sheet is used.
     */
    private BaseAbstractFragment fragment;

    /**
     * Creates every card view up front and wires the sport and women health cards back to this
     * adapter, so createCardHolder only picks from these instances and the set* methods can update
     * them before any holder exists.
     */
    public HealthScreenAdapter(Context ctx) {
        this.context = ctx;
        sleepCard = new SleepCardView(context);
        heartRateCard = new HeartRateCardView(context);
        sportCard = new SportView(context);
        sportCard.setStartSportAction(this);
        bloodOxygenCard = new BloodOxygenCardView(context);
        stressIndexCard = new StressIndexCardView(context);
        activityCard = new TodayActivityView(context);
        bodyFatScaleCard = new BodyFatScaleCardView(context);
        womenHealthCard = new WomenHealthCardView(context);
        womenHealthCard.setStartAction(this);
        relaxCard = new RelaxCardView(context);
    }

    public void setFragment(BaseAbstractFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The SportHistoryPresenter singleton is updated only for a non-null device, so a null call
     * keeps its last device, while the sport card always receives the value, null included.
     */
    public void setCurrentDevice(BleDevice device) {
        currentDevice = device;
        if (currentDevice != null) {
            SportHistoryPresenter.getInstance().setDevice(currentDevice);
        }
        sportCard.setDevice(currentDevice);
    }

    /**
     * 获取用于SP存储的用户ID
     */
    private String getUserIdKey() {
        // The stored user id is hashed and used as a prefix, so each account reads and writes its
        // own card keys, e.g. the hash string followed by "REALITY_CARD_TAG".
        String userId = SPUtils.get(LibApp.getContext(), "USER_ID", "");
        return userId != null ? String.valueOf(userId.hashCode()) : null;
    }

    /**
     * Rebuilds cardList from scratch: a stored layout wins if either stored list is non-empty,
     * otherwise the default order is used; the result is then filtered by capability and the whole
     * list is redrawn.
     */
    public synchronized void loadCardView(DeviceCapability capability) {
        // For this MAC the method returns before clearing, so the list shown before stays as it
        // was.
        if ("FF:FF:FF:FF:FF:FF".equals(currentDevice.getMac())) {
            return;
        }
        cardList.clear();
        boolean scaleBound = SmartScaleHelp.isSmartScaleBound();
        DeviceDomain deviceDomain = SmartScaleHelp.getBoundScaleDomain();
        Gson gson = new Gson();
        Type type = new TypeToken<List<DataCardType>>() {
        }.getType();
        // REALITY_CARD_TAG holds the cards the user shows, in order; REALITY_ALL_CARD_TAG holds
        // the full set of cards known for the user. Both are JSON arrays of DataCardType.
        String strCardList = SPUtils.get(LibApp.getContext(), getUserIdKey() + "REALITY_CARD_TAG", "");
        List<DataCardType> valueList = gson.fromJson(strCardList, type);
        String strAllCardList = SPUtils.get(LibApp.getContext(), getUserIdKey() + "REALITY_ALL_CARD_TAG", "");
        List<DataCardType> allValueList = gson.fromJson(strAllCardList, type);
        if (allValueList != null && allValueList.size() != 0 || valueList != null && valueList.size() != 0) {
            if (valueList != null) {
                cardList.addAll(valueList);
            }
            // Adds the scale card when a scale is bound with a domain record but neither stored
            // list has it. Example: shown [ACTIVITY_CARD, SLEEP_CARD] and all [ACTIVITY_CARD,
            // SLEEP_CARD, SPORT_CARD] become [ACTIVITY_CARD, SLEEP_CARD, BODY_FAT_SCALE] and
            // [ACTIVITY_CARD, SLEEP_CARD, SPORT_CARD, BODY_FAT_SCALE], and both are written back.
            if (allValueList != null && !allValueList.contains(DataCardType.BODY_FAT_SCALE) && scaleBound
                    && deviceDomain != null && !cardList.contains(DataCardType.BODY_FAT_SCALE)) {
                cardList.add(DataCardType.BODY_FAT_SCALE);
                String json = GsonUtil.toJson(cardList);
                SPUtils.put(LibApp.getContext(), getUserIdKey() + "REALITY_CARD_TAG", json);
                allValueList.add(DataCardType.BODY_FAT_SCALE);
                String strJson = GsonUtil.toJson(allValueList);
                SPUtils.put(LibApp.getContext(), getUserIdKey() + "REALITY_ALL_CARD_TAG", strJson);
            }
            // The reverse case: the scale is still flagged as bound but its domain record is gone,
            // so the scale card is removed from both lists and both are saved again.
            if (allValueList != null && allValueList.contains(DataCardType.BODY_FAT_SCALE) && scaleBound
                    && deviceDomain == null && cardList.contains(DataCardType.BODY_FAT_SCALE)) {
                cardList.remove(DataCardType.BODY_FAT_SCALE);
                String json = GsonUtil.toJson(cardList);
                SPUtils.put(LibApp.getContext(), getUserIdKey() + "REALITY_CARD_TAG", json);
                allValueList.remove(DataCardType.BODY_FAT_SCALE);
                String strJson = GsonUtil.toJson(allValueList);
                SPUtils.put(LibApp.getContext(), getUserIdKey() + "REALITY_ALL_CARD_TAG", strJson);
            }
        } else {
            // The default list is not saved to SPUtils, so it is rebuilt on every load until a
            // stored layout exists. The activity card always comes first, then the optional
            // gender-dependent and scale cards, then the fixed cards.
            cardList.add(DataCardType.ACTIVITY_CARD);
            UserInfoDomain userInfoDomain = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
            // The female health card is added only for a logged-in user whose stored gender value
            // is 1.
            if (CacheHelper.isLoggedIn() && userInfoDomain.getGender() == 1) {
                cardList.add(DataCardType.FEMALE_HEALTH_CARD);
            }
            if (scaleBound && deviceDomain != null) {
                cardList.add(DataCardType.BODY_FAT_SCALE);
            }
            cardList.add(DataCardType.SPORT_CARD);
            cardList.add(DataCardType.SLEEP_CARD);
            cardList.add(DataCardType.HEARTRATE_Card);
            cardList.add(DataCardType.BLOODOXGEN_CARD);
            cardList.add(DataCardType.PRESSURE_CARD);
            cardList.add(DataCardType.RELAX_CARD);
        }
        LogUtil.debugAndSave("HealthDataFragment--->loadCardView  allValueList:" + allValueList + "\n valueList" + cardList,
                LogPath.homeCardDir);
        // Capability filtering changes only the in-memory list; cards removed here stay in the
        // stored JSON and come back if a later device supports them.
        filterCardsByCapability(capability);
        notifyDataSetChanged();
    }

    public void filterCardsByCapability(DeviceCapability capability) {
        if (capability != null) {
            // The blood oxygen card stays if either SpO2 flag is set; it is removed only when both
            // are false.
            if (!(capability.ex_main3_spo2_data || capability.ex_main3_v3_spo2_data)) {
                cardList.remove(DataCardType.BLOODOXGEN_CARD);
            }
            if (!capability.isStressIndex_card) {
                cardList.remove(DataCardType.PRESSURE_CARD);
            }
            if (!capability.isSupportRelax_card) {
                cardList.remove(DataCardType.RELAX_CARD);
            }
        } else {
            // With no capability object, only the pressure card is checked, using the Bluetooth
            // name instead.
            removePressureCardIfUnsupported(currentDevice, cardList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position or a null entry yields 0 instead of throwing.
        if (cardList != null && cardList.size() > position) {
            if (cardList.get(position) != null) {
                return cardList.get(position).getType();
            }
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DongHaViewHolder holder = createCardHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardHolder(((DongHaViewHolder) holder), position);
    }

    public void bindCardHolder(DongHaViewHolder holder, int position) {

    }

    /**
     * Maps the view-type code back to a DataCardType and wraps the single prebuilt view for that
     * type, so each card type gets one holder around the same view.
     */
    public DongHaViewHolder createCardHolder(ViewGroup parent, int viewType) {
        LogUtil.saveDebug("onCreateViewHolder :: " + viewType);
        DataCardType dataCardType = DataCardType.getByValue(viewType);
        View view = null;
        DongHaViewHolder holder = null;
        switch (dataCardType) {
            case ACTIVITY_CARD:
                view = activityCard;
                holder = new DongHaViewHolder(view);
                break;
            case SLEEP_CARD:
                view = sleepCard;
                holder = new DongHaViewHolder(view);
                break;
            case SPORT_CARD:
                view = sportCard;
                holder = new DongHaViewHolder(view);
                break;
            case PRESSURE_CARD:
                view = stressIndexCard;
                holder = new DongHaViewHolder(view);
                break;
            case HEARTRATE_Card:
                view = heartRateCard;
                holder = new DongHaViewHolder(view);
                break;
            case BLOODOXGEN_CARD:
                view = bloodOxygenCard;
                holder = new DongHaViewHolder(view);
                break;
            case FEMALE_HEALTH_CARD:
                view = womenHealthCard;
                holder = new DongHaViewHolder(view);
                break;
            case BODY_FAT_SCALE:
                // The scale card supplies its root view instead of being used as the item view
                // directly.
                holder = new DongHaViewHolder(bodyFatScaleCard.getRootView());
                break;
            case RELAX_CARD:
                view = relaxCard;
                holder = new DongHaViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    class DongHaViewHolder extends RecyclerView.ViewHolder {

        DongHaViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::onCardClick);
        }

        private void onCardClick(View view) {
            LogUtil.debugCallerAndSave("clickCard--->:> DongHaViewHolderClick", LogPath.homeCardDir);
            // The layout position minus one is used as the cardList index, and the listener is
            // called only when that index falls inside the list.
            if (itemClickListener != null && getLayoutPosition() - 1 >= 0 && getLayoutPosition() - 1 < cardList.size()) {
                LogUtil.debugCallerAndSave("clickCard--->:> itemClickListener.onItemClick", LogPath.homeCardDir);
                itemClickListener.onItemClick(cardList.get(getLayoutPosition() - 1).getType());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (cardList == null) {
            return 0;
        }
        return cardList.size();
    }

    /**
     * A null argument is ignored and the current list is kept; otherwise the list is replaced and
     * redrawn without saving it or applying capability filtering.
     */
    public void setCardList(List<DataCardType> valueList) {
        if(valueList == null){
            return;
        }
        this.cardList.clear();
        this.cardList.addAll(valueList);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setHeartData(HeartDataVO vo) {
        heartRateCard.bindData(vo);
    }

    public void setSleepData(SleepDataVO sleepDataVO) {
        sleepCard.bindData(sleepDataVO);
    }

    public void setSportEnabled(boolean isEnable) {
        sportCard.refresh(isEnable);
    }

    public void refreshWomenHealth() {
        if (womenHealthCard != null) {
            womenHealthCard.initView(context);
        }
    }

    public void setRelaxData(RelaxDataVO vo) {
        if (relaxCard != null) {
            relaxCard.bindData(vo);
        }
    }

    public void setStepData(GoalDomain goalDomain, StepDetailVO vo) {
        // Same update as setStepDataWithoutDevice except that the current device is passed to the
        // activity card; that method passes null.
        activityCard.setCurrentData(goalDomain, vo, currentDevice);
    }

    public void setStepDataWithoutDevice(GoalDomain goalDomain, StepDetailVO vo) {
        activityCard.setCurrentData(goalDomain, vo, null);
    }

    public void setBloodOxygenData(BloodOxgenDataVO bloodOxygenDataVO) {
        bloodOxygenCard.bindData(bloodOxygenDataVO);
    }

    public void setStressData(StressIndexDataVO dataVO) {
        StressIndexCardView.StyleMode styleMode;
        // The new style is chosen only when the Bluetooth name exactly matches one of the two
        // WearGlobal names (case-sensitive); every other name gets the old style.
        if (WearGlobal.secondaryWatch.equals(currentDevice.getBluetoothName())
                || WearGlobal.talbeToWatch.equals(currentDevice.getBluetoothName())) {
            styleMode = StressIndexCardView.StyleMode.MODE_NEW;
        } else {
            styleMode = StressIndexCardView.StyleMode.MODE_OLD;
        }
        stressIndexCard.bindData(dataVO, styleMode);
    }

    public void setBodyFatData(BodyFatScaleCardData cardData) {
        if (bodyFatScaleCard != null) {
            bodyFatScaleCard.bindData(cardData);
        }
    }

    @Override
    public void onStartSport() {
        showQuickEntryDialog();
    }

    @Override
    public void navigate(String path) {
        // Without a device nothing is routed, because the target page receives the device as its
        // "device" extra.
        if (currentDevice == null) {
            LogUtil.debugAndSave("rong doStart mCurrentDevice=null", LogPath.logDir);
            return;
        }
        ARouter.getInstance()
                .build(path)
                .withSerializable("device", currentDevice)
                .navigation(context);
    }

    /**
     * 如果蓝牙名称不是stressCardBandName，则移除压力卡片
     */
    private void removePressureCardIfUnsupported(BleDevice bleDevice, List<DataCardType> cardList) {
        if (bleDevice == null || cardList == null || cardList.size() == 0) {
            return;
        }
        String deviceName = bleDevice.getBluetoothName();
        // Unlike the capability flags, this name check ignores case.
        if (!deviceName.equalsIgnoreCase(WearGlobal.stressCardBandName)) {
            cardList.remove(DataCardType.PRESSURE_CARD);
        }
    }

    private void showQuickEntryDialog() {
        NearBottomSheetDialog dialog = new NearBottomSheetDialog(context, R.style.NXDefaultBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_go_sport_quick_entry);
        // One listener serves all four sport images; it starts the chosen sport and then closes
        // the sheet.
        View.OnClickListener listener = v -> onQuickEntryClick(dialog, v);
        dialog.findViewById(R.id.outRunImg).setOnClickListener(listener);
        dialog.findViewById(R.id.indoorRunImg).setOnClickListener(listener);
        dialog.findViewById(R.id.outWalkImg).setOnClickListener(listener);
        dialog.findViewById(R.id.outCyclingImg).setOnClickListener(listener);
        TextView title = (TextView) dialog.findViewById(R.id.titleTv);
        title.getPaint().setFakeBoldText(true);
        dialog.show();
    }

    private void onQuickEntryClick(NearBottomSheetDialog dialog, View view) {
        // Each image id maps to a sport mode code for GoSportHelper; an id not listed here keeps
        // the starting value 0, the same code the first image uses.
        int sportMode = 0;
        switch (view.getId()) {
            case R.id.outRunImg:
                sportMode = 0;
                break;
            case R.id.indoorRunImg:
                sportMode = 4;
                break;
            case R.id.outWalkImg:
                sportMode = 2;
                break;
            case R.id.outCyclingImg:
                sportMode = 1;
                break;
        }
        GoSportHelper.Companion.startSport(sportMode, fragment, "health");
        dialog.dismiss();
    }
}

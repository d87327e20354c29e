/*
 * Shows one finished workout: a map track in the background and a bottom sheet of statistics,
 * training effect, recovery, VO2 max, per-lap paces, a heart-rate chart and heart-rate zones. The
 * detail comes either ready-made from the launching intent, or is fetched through the presenter
 * and returned in showTrackDetail. Either way, fillViews runs only after the current user has been
 * observed, because the data-item manager and the zone limits need the user's profile. fillViews
 * parses the stored JSON, binds the summary view and inflates each optional section that the sport
 * type allows. It then starts the map animation chain: load the track, replay a start-to-end
 * trail, and draw the summary.
 */
package com.lanmenix.link.location.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.SportHistoryListDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.entity.SportHistoryDetailExtra;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.databinding.ItemHeartRateIntervalLayoutBinding;
import com.lanmenix.link.location.databinding.ItemSportDetailsAerobicTrainingEffectLayoutBinding;
import com.lanmenix.link.location.databinding.ItemSportDetailsHeartLayoutBinding;
import com.lanmenix.link.location.databinding.ItemSportDetailsMaxVo2LayoutBinding;
import com.lanmenix.link.location.databinding.ItemSportDetailsPaceListLayoutBinding;
import com.lanmenix.link.location.databinding.ItemSportDetailsRecoveryTimeLayoutBinding;
import com.lanmenix.link.location.databinding.LxSpActivitySportDetailBinding;
import com.lanmenix.link.location.databinding.LxSpSportDetailDataTwoLayoutBinding;
import com.lanmenix.link.location.entity.HeartZoneViewDataEntity;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.UpLoadItemsEntity;
import com.lanmenix.link.location.map.BaseMapActivity;
import com.lanmenix.link.location.share.ShareSportPreviewActivity;
import com.lanmenix.link.location.sport.adapter.PacePerKmListAdapter;
import com.lanmenix.link.location.sport.presenter.HaveTrackPresenter;
import com.lanmenix.link.location.sport.view.ITrackView;
import com.lanmenix.link.location.sport.view.SportHeartRateChart;
import com.lanmenix.link.location.sport.view.SportHeartZonePieChart;
import com.lanmenix.link.location.utils.JSONUtils;
import com.lanmenix.link.location.utils.LevelLayoutUtil;
import com.lanmenix.link.location.utils.TransFerObjectUtils;
import com.lanmenix.link.location.widgets.LevelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The annotation names HaveTrackPresenter as the presenter type. The activity implements
 * ITrackView so that the presenter can call back with showTrackDetail or showTrackError after
 * loadTrack.
 */
@CreatePresenter(presenter = HaveTrackPresenter.class)
public class SportDetailActivity extends BaseMapActivity<HaveTrackPresenter, ITrackView> implements ITrackView {

    /**
     * Comes from the "detail_bean" intent extra. When that extra is absent, onUserInfoLoaded
     * replaces it with an empty placeholder, and onDeviceLoaded later gives the placeholder its
     * detail domain.
     */
    private SportDetailEntity sportDetailEntity;
    /**
     * Holds the GPS points and paces that fillViews parses out of the detail JSON. hasTrackData
     * and drawTrack read it.
     */
    private UpLoadItemsEntity upLoadItems;
    /**
     * Holds the detail record that every show and click method reads. fillViews sets it, so no
     * section or click may run before fillViews has assigned it.
     */
    private SportHistoryDetailDomain detailDomain;
    /**
     * Built in initContentView and shared by all sections. It formats values and decides by sport
     * type which sections appear.
     */
    private SportDataItemManager dataItemManager;
    private UserInfoDomain userInfo;
    private SportHistoryListDomain historyListDomain;
    private LxSpActivitySportDetailBinding binding;

    /**
     * Starts hidden in initViews. updatePanelHeight then sets a peek height, makes it non-hideable
     * and collapses it once data is shown.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Recomputed on each use: in updatePanelHeight for the peek height, and in the drawTrack post
     * for the map padding.
     */
    private int panelHeight = 0;
    /**
     * Starts true, so the first tap on the map-mode button flips it to false.
     */
    private boolean satelliteMode = true;
    /**
     * Keeps the most recent no-track dialog so that onDialogConfirm can dismiss it.
     */
    private CommonDialog commonDialog = null;

    @Override
    protected void initContentView() {
        // The view binding is set as the content view here. The data-item manager is created here
        // too, because initData and fillViews use it later.
        binding = LxSpActivitySportDetailBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        dataItemManager = new SportDataItemManager(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.lx_sp_activity_sport_detail;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Offsets the title bar by the status bar height, so the title sits below the status bar
        // while the map can draw behind it.
        ImageViewStatusBatUtil.setStatusBarOffset(this, 0, findViewById(R.id.titleLayout));
        changeStatusTextColor(true);

        // The map model comes from BaseMapActivity and is attached to the map view before any
        // track is loaded.
        binding.mapLayout.mapView.setMapModel(map);

        // The sheet stays hidden until fillViews has bound data and updatePanelHeight collapses it
        // to its peek height. This keeps an empty panel off screen while the detail is being
        // fetched.
        bottomSheet = BottomSheetBehavior.from(binding.nestedScroll);
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The callback only logs state changes and slide offsets. The sheet's behaviour does not
        // depend on it.
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                LogUtil.verbose("DBFF", "onStateChanged: newState=" + i);
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                LogUtil.verbose("DBFF", "onSlide: slideOffset=" + v);
            }
        });
    }

    @Override
    public void initData() {

        // Two launch styles are supported: a complete SportDetailEntity under "detail_bean", or a
        // history-list row under "history_detail" plus a "detail_sid" string for fetching the
        // detail.
        sportDetailEntity = (SportDetailEntity) getIntent().getSerializableExtra("detail_bean");
        historyListDomain = (SportHistoryListDomain) getIntent().getSerializableExtra("history_detail");

        // The source MAC is taken from the full detail if present, otherwise from the history row,
        // and falls back to an empty string when neither extra was given.
        String sourceMac;
        if (sportDetailEntity != null && sportDetailEntity.getDetailDomain() != null) {
            sourceMac = sportDetailEntity.getDetailDomain().getSourceMac();
        } else {
            sourceMac = historyListDomain != null ? historyListDomain.getSourceMac() : "";
        }

        mPersenter.setUserId(sourceMac);

        // Nothing is drawn until the current user arrives. AutoDispose ties the subscription to
        // this activity's lifecycle, so the callback stops after the activity is destroyed.
        UserInfoDataSourceHelper.observeCurrentUser()
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(SportDetailActivity.this::onUserInfoLoaded);
    }

    /**
     * With a detail already in hand, it draws at once. Otherwise it installs an empty
     * SportDetailEntity, shows a cancellable loading dialog and asks the presenter for the track
     * by sid and datetime. The presenter answers through showTrackDetail or showTrackError.
     */
    private void onUserInfoLoaded(UserInfoDomain domain) throws Exception {
        this.userInfo = domain;
        if (sportDetailEntity != null) {
            fillViews();
        } else {
            // The placeholder must exist before the fetch returns, because onDeviceLoaded writes
            // the fetched detail domain into this object.
            sportDetailEntity = new SportDetailEntity();
            String sid = IntentUtils.getStringExtra(getIntent(), "detail_sid");
            String datetime = historyListDomain.getDatetime();
            showCanclableLoadingDialog();
            mPresenter.loadTrack(sid, datetime);
        }
    }

    /**
     * Order matters here. upLoadItems is assigned before hasTrackData runs, since that check reads
     * it. Each show method inflates a ViewStub, and a ViewStub can be inflated only once, so
     * fillViews must run at most once per activity instance.
     */
    private void fillViews() {
        if (sportDetailEntity != null) {
            detailDomain = sportDetailEntity.getDetailDomain();
            // A record with no detail domain leaves the sheet hidden and the map untouched.
            if (detailDomain == null) {
                return;
            }

            UpLoadItemsEntity upLoadItemsEntity = new UpLoadItemsEntity();
            // hasHeartRate is computed from the raw heart-rate string but is not read later in
            // this method.
            boolean hasHeartRate = !TextUtils.isEmpty(detailDomain.getHeartRates());
            // Each parse is skipped when its JSON string is empty. That leaves the matching field
            // null, and hasTrackData and drawTrack rely on that null.
            if (!TextUtils.isEmpty(detailDomain.getGps())) {
                upLoadItemsEntity.setLatlngs(GsonUtil.jsonToList(detailDomain.getGps(), Double[][].class));
            }
            if (!TextUtils.isEmpty(detailDomain.getPaces())) {
                List<Float> paceList = GsonUtil.jsonToList(detailDomain.getPaces(), Float.class);
                upLoadItemsEntity.setPaces(paceList);
            }
            sportDetailEntity.setUpLoadItemsEntity(upLoadItemsEntity);

            // The manager receives the user and the detail before the summary view is bound,
            // because the view reads its items from the manager.
            dataItemManager.setUserInfo(userInfo);
            dataItemManager.setHistoryDetail(detailDomain);
            binding.sportDetailView.setSportDataItemManager(dataItemManager);

            binding.shareImage.setVisibility(View.VISIBLE);
            upLoadItems = sportDetailEntity.getUpLoadItemsEntity();
            // When there is no track, the replay overlay is removed and the map is swapped for the
            // static no-track image.
            if (hasTrackData()) {
                drawTrack();
            } else {
                binding.mapLayout.trackPlayView.setVisibility(View.GONE);
                hideTrackViews();
            }

            // Posted 200 ms later so that getMeasuredHeight reflects the summary view after its
            // items have been bound.
            postHandler(SportDetailActivity.this::updatePanelHeight, 200);
        }

        // Each optional section has its own sport-type test in dataItemManager, so any mix of the
        // five sections can appear.
        if (dataItemManager.isNonRunningSport(detailDomain.getType())) {
            showAerobicEffect();
        }

        if (dataItemManager.isPrimarySportType(detailDomain.getType())) {
            showMaxVo2();
        }

        if (dataItemManager.isPaceItem(detailDomain.getType())) {
            showPaceList();
        }

        if (dataItemManager.hasMaxHeart(detailDomain.getType())) {
            showHeartRate();
        }

        if (dataItemManager.hasHeartRateData(detailDomain.getType())) {
            showHeartZones();
        }
    }

    /**
     * With a track, the peek height is the measured summary height plus 30dp, minus the height of
     * the rows hidden behind "more". For example, 900 + 60 − 240 leaves 720 px visible. Without a
     * track, the sheet peeks at the screen height minus 240dp, which covers most of the static
     * image. In both cases the sheet is then locked as non-hideable and collapsed.
     */
    private void updatePanelHeight() {
        if (hasTrackData()) {
            panelHeight = binding.sportDetailView.getMeasuredHeight() + getResources().getDimensionPixelOffset(R.dimen.sw_dp_30);
            int showHeight = binding.sportDetailView.getRvMoreShowHeight();
            LogUtil.debugAndSave("panelHeight=" + panelHeight + "-超出三行的高=" + showHeight, LogPath.sportDir);
            bottomSheet.setPeekHeight(panelHeight - showHeight);
        } else {
            bottomSheet.setPeekHeight(ScreenUtil.getScreenHeight() - getResources().getDimensionPixelOffset(R.dimen.sw_dp_240));
        }
        bottomSheet.setHideable(false);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void showAerobicEffect() {
        // 训练效果
        ItemSportDetailsAerobicTrainingEffectLayoutBinding aerobicEffectLayoutBinding =
                ItemSportDetailsAerobicTrainingEffectLayoutBinding
                        .bind(binding.aerobicTrainingStub.inflate());
        aerobicEffectLayoutBinding.aerobicTitle.setOnClickListener(this::onSportDetailClick);
        // An effect below 1 is treated as no value. It selects the level set that starts below
        // one, passes −1 so no level is marked, and shows "--". The label and description texts
        // are still looked up with the computed level.
        float effect = detailDomain.getAerobicTrainingEffect();

        List<LevelLayout.Data> aerobicData = effect < 1 ? LevelLayoutUtil.createAerobicEffectLevels(this) : LevelLayoutUtil.createAerobicEffectLevelsFromOne(this);
        int level = LevelLayoutUtil.aerobicEffectToLevel(effect);

        aerobicEffectLayoutBinding.itemAerobic.levelLayout.setLevelData(aerobicData, effect < 1 ? -1 : level);
        aerobicEffectLayoutBinding.itemAerobic.valueText.setText(effect < 1 ? "--" : String.valueOf(effect));
        aerobicEffectLayoutBinding.itemAerobic.labelText.setText(LevelLayoutUtil.getAerobicEffectLabel(this, level));
        aerobicEffectLayoutBinding.itemAerobic.descText.setText(LevelLayoutUtil.getAerobicEffectLevelName(this, level));


        // 恢复时间
        ItemSportDetailsRecoveryTimeLayoutBinding recoveryTimeLayoutBinding = ItemSportDetailsRecoveryTimeLayoutBinding
                .bind(binding.recoveryTimeStub.inflate());
        recoveryTimeLayoutBinding.recoveryTimeTitle.setOnClickListener(this::onRecoveryClick);
        // The returned array is read by index: 0 is the value, 1 the date, 2 the state and 3 the
        // description. It must have at least four entries. An empty date hides the date view
        // rather than showing a blank line.
        String[] recoveryInfo = dataItemManager.getRecoveryInfo();
        recoveryTimeLayoutBinding.dataValue.setText(recoveryInfo[0]);

        String date = recoveryInfo[1];
        if (!TextUtils.isEmpty(date)) {
            recoveryTimeLayoutBinding.date.setText(date);
        } else {
            recoveryTimeLayoutBinding.date.setVisibility(View.GONE);
        }
        recoveryTimeLayoutBinding.state.setText(recoveryInfo[2]);
        recoveryTimeLayoutBinding.dataDescribe.setText(recoveryInfo[3]);
    }

    /**
     * Opens the item-details screen for aerobic effect with the current detail domain.
     */
    private void onSportDetailClick(View view) {
        Intent intent = SportDataItemDetailsActivity.Companion.createAerobicIntent(this, detailDomain);
        startActivity(intent);
    }

    /**
     * Opens the item-details screen for recovery time with the same detail domain.
     */
    private void onRecoveryClick(View view) {
        Intent intent = SportDataItemDetailsActivity.Companion.createRecoveryIntent(this, detailDomain);
        startActivity(intent);
    }

    private void showMaxVo2() {
        // 最大摄氧量
        ItemSportDetailsMaxVo2LayoutBinding aerobicEffectLayoutBinding =
                ItemSportDetailsMaxVo2LayoutBinding
                        .bind(binding.maxVO2Stub.inflate());
        aerobicEffectLayoutBinding.vo2MaxTitle.setOnClickListener(this::onMaxVo2Click);
        // The integer VO2 value picks both the highlighted level and the plural form of the unit
        // label. For example, 1 selects the singular form. The description line is not used for
        // this card.
        int maxVO2 = detailDomain.getMaximalOxygenUptake();
        List<LevelLayout.Data> maxVo2Data = LevelLayoutUtil.createVo2MaxLevels(this);
        int level = LevelLayoutUtil.vo2MaxToLevel(maxVO2);
        aerobicEffectLayoutBinding.aerobicTraining.levelLayout.setLevelData(maxVo2Data, level);
        aerobicEffectLayoutBinding.aerobicTraining.valueText.setText(String.valueOf(maxVO2));

        String label = getResources().getQuantityString(R.plurals.sport_ml_per_kg_per_min, maxVO2);
        aerobicEffectLayoutBinding.aerobicTraining.labelText.setText(label);

        aerobicEffectLayoutBinding.aerobicTraining.descText.setVisibility(View.GONE);
    }

    /**
     * Opens the item-details screen for VO2 max.
     */
    private void onMaxVo2Click(View view) {
        Intent intent = SportDataItemDetailsActivity.Companion.createMaxVo2Intent(this, detailDomain);
        startActivity(intent);
    }

    /**
     * Fills the average and maximum cards, each with a per-minute unit whose plural form follows
     * its own value, then configures and feeds the heart-rate line chart.
     */
    private void showHeartRate() {
        ItemSportDetailsHeartLayoutBinding heartLayoutBinding =
                ItemSportDetailsHeartLayoutBinding.bind(binding.heartStub.inflate());

        //平均心率
        heartLayoutBinding.itemStart.dataImg.setVisibility(View.GONE);
        heartLayoutBinding.itemStart.dataName.setText(dataItemManager.getItemLabel(SportDataItemManager.SportItemDataType.AVG_HEART));
        heartLayoutBinding.itemStart.dataValue.setText(String.valueOf(detailDomain.getAvgHrValue()));
        heartLayoutBinding.itemStart.dataValue.setTextColor(getResColor(R.color.sport_heart_chart_theme_color));
        String heartDesc = getResources().getQuantityString(
                R.plurals.sport_time_per_minute,
                detailDomain.getAvgHrValue());
        heartLayoutBinding.itemStart.dataValueUnit.setText(heartDesc);
        heartLayoutBinding.itemStart.dataValueUnit.setTextColor(getResColor(R.color.sport_heart_chart_theme_color));
        heartLayoutBinding.itemStart.dataValueUnit.setVisibility(View.VISIBLE);

        //最高心率
        heartLayoutBinding.itemEnd.dataImg.setVisibility(View.GONE);
        heartLayoutBinding.itemEnd.dataName.setText(dataItemManager.getItemLabel(SportDataItemManager.SportItemDataType.MAX_HEART));
        int maxHeart = detailDomain.getMaxHrValue();
        heartLayoutBinding.itemEnd.dataValue.setText(String.valueOf(maxHeart));
        heartLayoutBinding.itemEnd.dataValue.setTextColor(getResColor(R.color.sport_heart_chart_theme_color));
        String maxHeartDesc = getResources().getQuantityString(
                R.plurals.sport_time_per_minute,
                detailDomain.getMaxHrValue());
        heartLayoutBinding.itemEnd.dataValueUnit.setText(maxHeartDesc);
        heartLayoutBinding.itemEnd.dataValueUnit.setTextColor(getResColor(R.color.sport_heart_chart_theme_color));
        heartLayoutBinding.itemEnd.dataValueUnit.setVisibility(View.VISIBLE);

        String heartRate = detailDomain.getHeartRates();
        // The heart-rate JSON string is parsed into chart points by the manager. An empty result
        // later shows the no-heart-rate tip instead of data.
        List<SportHeartRateChart.PointData> dataList = dataItemManager.parseHeartRatePoints(heartRate);

        heartLayoutBinding.heartChart.setPolyLineColor(getResColor(R.color.sport_heart_chart_theme_color));
        heartLayoutBinding.heartChart.setStartGradientColor(getResColor(R.color.sport_heart_chart_theme_color));
        heartLayoutBinding.heartChart.setTextColor(getResColor(R.color.forty_tran));
        heartLayoutBinding.heartChart.setAxisValueTextSize(getResources().getDimensionPixelSize(R.dimen.sw_dp_10));
        heartLayoutBinding.heartChart.setAxisValueUnitTextSize(getResources().getDimensionPixelSize(R.dimen.sw_dp_10));
        heartLayoutBinding.heartChart.setAxisValueTextDistanceAxis(getResources().getDimensionPixelSize(R.dimen.sw_dp_7));
        // The y-axis unit uses the quantity-1 plural form, whatever the values are.
        String yTextStr = getContext().getResources().getQuantityString(R.plurals.sport_time_per_minute, 1);
        heartLayoutBinding.heartChart.setYValueUnitStr(yTextStr);
        String xTextStr = getContext().getResources().getString(R.string.min);
        heartLayoutBinding.heartChart.setXValueUnitStr(xTextStr);
        // With no points, the tip is shown and the chart gets neither axis labels nor data.
        if (dataList.size() == 0) {
            heartLayoutBinding.noHeartTip.setVisibility(View.VISIBLE);
        } else {
            heartLayoutBinding.heartChart.setXAxisStrList(dataItemManager.buildAxisLabels(dataList));

            List<String> yAxis = new ArrayList<>();
            // The y-axis runs in steps of 40 with one step of headroom above the maximum. For
            // example, maxHeart 165 gives 165 / 40 = 4, plus 2 = 6 labels: 0, 40, 80, 120, 160 and
            // 200. The chart ceiling becomes (6 − 1) × 40 = 200.
            int interval = 40;
            int maxChartHeart = maxHeart / interval + 2;
            for (int i = 0; i < maxChartHeart; i++) {
                yAxis.add(String.valueOf(i * interval));
            }
            heartLayoutBinding.heartChart.setMaxHeartRate((maxChartHeart - 1) * interval);
            heartLayoutBinding.heartChart.setYAxisStrList(yAxis);
            heartLayoutBinding.heartChart.setData(dataList);
        }
    }

    /**
     * Without per-km pace JSON, the pace section's stub is never inflated, so the section stays
     * absent.
     */
    private void showPaceList() {
        String paceListJson = detailDomain.getPacesPerKm();
        if (TextUtils.isEmpty(paceListJson)) {
            return;
        }

        ItemSportDetailsPaceListLayoutBinding paceListLayoutBinding =
                ItemSportDetailsPaceListLayoutBinding.bind(binding.paceListStub.inflate());
        LogUtil.debugAndSave("paceListJson=" + paceListJson, LogPath.sportDir);
        // The JSON is expected to hold "kmPace" and "milePace" arrays. When the array for the
        // user's unit is missing, the whole string is parsed as a plain list and treated as
        // kilometres, which also switches the header to km.
        boolean isKM =dataItemManager.isKilometerUnit();
        String list =
                isKM ? JSONUtils.getString(paceListJson, "kmPace") : JSONUtils.getString(paceListJson, "milePace");
        if (TextUtils.isEmpty(list)){
            list = detailDomain.getPacesPerKm();
            isKM = true;
        }
        int maxPace = 0, minPace = Integer.MAX_VALUE;
        List<Integer> paceList = new ArrayList<>(GsonUtil.<Integer>jsonToList(list, Integer.class));
        // An imported record with distance but no laps gets a single entry equal to the total
        // seconds, so the list shows one row.
        if (dataItemManager.isImported() && detailDomain.getDistance() > 0 && paceList.size() == 0) {
            paceList.add((int) detailDomain.getTotalSeconds());
        }

        // An empty list sets minPace to 0 instead of leaving it at Integer.MAX_VALUE.
        if (paceList.size() == 0) {
            minPace = 0;
        }
        // The formatted distance is split on the dot into whole units and a two-digit fraction.
        // For example, "5.00" gives 5 and "00", so addLast is false and no partial lap exists.
        // "5.32" makes addLast true, so the final entry is a partial lap. A whole part of 0 also
        // counts as a partial lap.
        String[] distanceArr = dataItemManager.formatDistance(isKM ? 1 : 2).split("\\.");
        int intValue = Integer.parseInt(distanceArr[0]);
        boolean addLast = (intValue <= 0 || !distanceArr[1].equals("00"));
        int paceListSize = paceList.size();

        // 删除多出的尾部数据
        if (!addLast && paceListSize > intValue) {
            // For an exact whole distance, extra trailing entries are dropped. For example, 7
            // paces at 5.00 km remove the last 2, leaving 5. The loop walks from the end and stops
            // removing once the count reaches zero.
            int removePaceSize = paceListSize - intValue;
            for (int i = paceListSize - 1; i >= 0; i--) {
                if (removePaceSize > 0) {
                    paceList.remove(i);
                    removePaceSize--;
                }
            }
        }
        paceListSize = paceList.size();
        // maxPace covers every entry and scales the bars. minPace, the fastest lap, considers only
        // positive paces and skips the trailing partial lap when there is more than one entry. A
        // short partial lap therefore cannot win "fastest".
        for (int i = 0; i < paceListSize; i++) {
            int pace = paceList.get(i);
            maxPace = Math.max(maxPace, pace);
            if (pace > 0) {
                if (addLast && paceListSize > 1) {
                    if (i == paceListSize - 1) {
                        break;
                    }
                }
                minPace = Math.min(minPace, pace);
            }
        }

        //平均配速
        paceListLayoutBinding.itemStart.dataImg.setVisibility(View.GONE);
        paceListLayoutBinding.itemStart.dataName.setText(dataItemManager.getItemLabel(SportDataItemManager.SportItemDataType.AVG_PACE));
        paceListLayoutBinding.itemStart.dataValue.setText(dataItemManager.getAvgPaceText());
        paceListLayoutBinding.itemStart.dataValueUnit.setVisibility(View.INVISIBLE);
        paceListLayoutBinding.itemStart.dataValue.setTextColor(getResColor(R.color.common_theme_blue));
        //最快配速
        paceListLayoutBinding.itemEnd.dataImg.setVisibility(View.GONE);
        paceListLayoutBinding.itemEnd.dataName.setText(dataItemManager.getItemLabel(SportDataItemManager.SportItemDataType.FASTEST_PACE));
        // The fastest-pace card uses maxPace from the detail extra, not the minPace computed
        // above. That local value only positions the lightning marker.
        SportHistoryDetailExtra detailExtra = dataItemManager.getDetailExtra();
        paceListLayoutBinding.itemEnd.dataValue.setText(dataItemManager.formatPace(detailExtra.getMaxPace()));
        paceListLayoutBinding.itemEnd.dataValueUnit.setVisibility(View.INVISIBLE);
        paceListLayoutBinding.itemEnd.dataValue.setTextColor(getResColor(R.color.common_theme_blue));

        paceListLayoutBinding.paceRecycler.setLayoutManager(new LinearLayoutManager(this));
        PacePerKmListAdapter adapter = new PacePerKmListAdapter(this);
        // The column header follows the unit actually used. It is km when the code fell back to
        // the plain list.
        adapter.setHeaderText(getString(isKM ? R.string.realme_common_km : R.string.link_unit_mile));
        adapter.setMaxValue(maxPace);

        // The lightning marker goes on the first index holding the fastest pace, and only when
        // there are at least two entries.
        if (paceList.size() > 1) {
            adapter.setLightningPosition(paceList.indexOf(minPace));
        }

        // The partial last lap is highlighted so it reads differently from full laps.
        if (addLast) {
            adapter.setHighlightPosition(paceList.size() - 1);
        }


        // At first only up to 15 rows are shown. The "see more" button appears only when more
        // exist, and its click expands the list to 100 rows.
        adapter.setPaces(paceList.subList(0, Math.min(paceList.size(), 15)));
        adapter.notifyDataSetChanged();
        paceListLayoutBinding.seeMore.setVisibility(paceList.size() <= 15 ? View.GONE : View.VISIBLE);
        paceListLayoutBinding.seeMore.setOnClickListener(v -> limitPaceList(paceList, 100, adapter, paceListLayoutBinding, v));
        paceListLayoutBinding.paceRecycler.setAdapter(adapter);
        paceListLayoutBinding.paceRecycler.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.sw_dp_4)));
    }

    /**
     * Shows up to limit rows. Beyond the limit, the button stays visible with the "only 100 shown"
     * text. Otherwise it is hidden because everything fits. The list passed in is a live subList
     * view of paceList, so paceList must not change its size afterwards.
     */
    private static void limitPaceList(List<Integer> paceList, int limit, PacePerKmListAdapter adapter, ItemSportDetailsPaceListLayoutBinding paceListLayoutBinding, View view) {
        adapter.setPaces(paceList.subList(0, Math.min(paceList.size(), limit)));
        if (paceList.size() > limit) {
            paceListLayoutBinding.seeMore.setText(R.string.sport_only_show_100_pace_data);
        } else {
            paceListLayoutBinding.seeMore.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one row per heart-rate zone, plus a pie slice for each zone holding at least 1
     * percent. Wearable devices get an extra soothing zone and a different set of percentage
     * bands.
     */
    private void showHeartZones() {
        LxSpSportDetailDataTwoLayoutBinding heartRateLayoutBinding =
                LxSpSportDetailDataTwoLayoutBinding.bind(binding.heartRateZoneStub.inflate());
        heartRateLayoutBinding.imgSportFaq.setOnClickListener(this::onHeartZoneClick);

        // Each HeartZoneViewDataEntity is used as a holder. setMinValue receives the zone's label
        // string resource, setMaxValue its colour resource, setDuration its progress drawable and
        // setPercent its seconds. The loop below reads them back in that sense.
        List<HeartZoneViewDataEntity> dataList = new ArrayList<>();
        List<SportHeartZonePieChart.PieChartBean> heartPoints = new ArrayList<>();
        int veryHigh = detailDomain.getExtremeSeconds();
        int high = detailDomain.getAnaerobicSeconds();
        int middle = detailDomain.getAerobicSeconds();
        int low = detailDomain.getBurnFatSeconds();
        int veryLow = detailDomain.getWarmupSeconds();
        int soothing = detailDomain.getSoothingAndRelaxSeconds();

        // The total is the sum of the zone seconds. It is the denominator for every percentage
        // unless the band branch replaces it.
        int totalSeconds = veryHigh + high + middle + low + veryLow + soothing;
        Calendar calendar = Calendar.getInstance();
        // Age is the calendar year minus the user's year, and the maximum heart rate is 220 minus
        // age. For example, age 30 gives 190. On a wearable the warm-up band then reads 95–112
        // BPM, since 0.50 × 190 = 95 and 0.59 × 190 = 112.1 truncates to 112.
        int age = calendar.get(Calendar.YEAR) - userInfo.getYear();
        int maxHeartRate = 220 - age;
        if (dataItemManager.isWearDevice()) {

            // A band reporting zero soothing time gets the workout seconds not covered by the
            // other zones, clamped at 0. The total is replaced by the workout's total seconds. For
            // example, 3600 s of workout with 3000 s in zones gives 600 s of soothing and a total
            // of 3600.
            if (dataItemManager.isBandDevice() && soothing == 0) {
                soothing = (int) (detailDomain.getTotalSeconds() - totalSeconds);
                if (soothing < 0) {
                    soothing = 0;
                }
                totalSeconds = (int) detailDomain.getTotalSeconds();
            }

            // 舒缓放松
            HeartZoneViewDataEntity soothingViewDate = new HeartZoneViewDataEntity();
            soothingViewDate.setMinValue(R.string.sport_soothing_and_relaxing);
            soothingViewDate.setMaxValue(R.color.sport_heart_zone_0f8cff_color);
            soothingViewDate.setDuration(R.drawable.heart_rate_0f8cff_progressbar_horizontal);
            // On wearables the lowest band is open-ended, reaching up to half the maximum heart
            // rate.
            soothingViewDate.setZoneName(String.format(getString(R.string.sport_heart_zone_or_less), (int) (0.5f * maxHeartRate) + " BPM"));
            soothingViewDate.setPercent(soothing);


            dataList.add(soothingViewDate);


        }
        // 热身和放松心率区间
        HeartZoneViewDataEntity veryLowViewData = new HeartZoneViewDataEntity();
        veryLowViewData.setMinValue(R.string.sport_warm_up_and_relax);
        veryLowViewData.setMaxValue(R.color.sport_heart_zone_10c400_color);
        veryLowViewData.setDuration(R.drawable.heart_rate_10c400_progressbar_horizontal);
        // Wearable bands run 50, 59, 69, 79 and 89 percent of the maximum heart rate. Other
        // sources use 35, 49, 59, 74 and 84. Each zone's upper bound equals the next zone's lower
        // bound, so the labels join without gaps.
        if (dataItemManager.isWearDevice()) {
            veryLowViewData.setZoneName((int) (0.50f * maxHeartRate) + " BPM" + "-" + (int) (0.59f * maxHeartRate) + " BPM");
        } else {
            veryLowViewData.setZoneName((int) (0.35f * maxHeartRate) + " BPM" + "-" + (int) (0.49f * maxHeartRate) + " BPM");
        }
        veryLowViewData.setPercent(veryLow);
        dataList.add(veryLowViewData);
        // 脂肪燃烧区间
        HeartZoneViewDataEntity lowViewData = new HeartZoneViewDataEntity();
        lowViewData.setMinValue(R.string.sport_fat_burning);
        lowViewData.setMaxValue(R.color.sport_heart_zone_ffd500_color);
        lowViewData.setDuration(R.drawable.heart_rate_ffd500_progressbar_horizontal);
        if (dataItemManager.isWearDevice()) {
            lowViewData.setZoneName((int) (0.59f * maxHeartRate) + " BPM" + "-" + (int) (0.69f * maxHeartRate) + " BPM");
        } else {
            lowViewData.setZoneName((int) (0.49f * maxHeartRate) + " BPM" + "-" + (int) (0.59f * maxHeartRate) + " BPM");
        }
        lowViewData.setPercent(low);
        dataList.add(lowViewData);
        // 有氧耐力锻炼区间
        HeartZoneViewDataEntity middleViewData = new HeartZoneViewDataEntity();
        middleViewData.setMinValue(R.string.hr_aerobic_endurance);
        middleViewData.setMaxValue(R.color.sport_heart_zone_ff9800_color);
        middleViewData.setDuration(R.drawable.heart_rate_ff9800_progressbar_horizontal);
        if (dataItemManager.isWearDevice()) {
            middleViewData.setZoneName((int) (0.69f * maxHeartRate) + " BPM" + "-" + (int) (0.79f * maxHeartRate) + " BPM");
        } else {
            middleViewData.setZoneName((int) (0.59f * maxHeartRate) + " BPM" + "-" + (int) (0.74f * maxHeartRate) + " BPM");
        }
        middleViewData.setPercent(middle);
        dataList.add(middleViewData);
        // 无氧耐力锻炼区间
        HeartZoneViewDataEntity highViewData = new HeartZoneViewDataEntity();
        highViewData.setMinValue(R.string.hr_anaerobic_endurance);
        highViewData.setMaxValue(R.color.sport_heart_zone_ff5c00_color);
        highViewData.setDuration(R.drawable.heart_rate_ff5c00_progressbar_horizontal);
        if (dataItemManager.isWearDevice()) {
            highViewData.setZoneName((int) (0.79f * maxHeartRate) + " BPM" + "-" + (int) (0.89f * maxHeartRate) + " BPM");
        } else {
            highViewData.setZoneName((int) (0.74f * maxHeartRate) + " BPM" + "-" + (int) (0.84f * maxHeartRate) + " BPM");
        }
        highViewData.setPercent(high);
        dataList.add(highViewData);
        // 超剧锻炼
        HeartZoneViewDataEntity veryHighViewData = new HeartZoneViewDataEntity();
        veryHighViewData.setMinValue(R.string.hr_extreme_exercise);
        veryHighViewData.setMaxValue(R.color.sport_heart_zone_de0001_color);
        veryHighViewData.setDuration(R.drawable.heart_rate_de0001_progressbar_horizontal);
        if (dataItemManager.isWearDevice()) {
            // The top zone is open-ended above its lower bound, with the bound inserted into a
            // format string.
            veryHighViewData.setZoneName(String.format(getString(R.string.sport_heart_zone_or_more), (int) (0.89f * maxHeartRate) + " BPM"));
        } else {
            veryHighViewData.setZoneName(String.format(getString(R.string.sport_heart_zone_or_more), (int) (0.84f * maxHeartRate) + " BPM"));
        }
        veryHighViewData.setPercent(veryHigh);
        dataList.add(veryHighViewData);

        // Old rows are removed first, so the list holds only the rows built here.
        heartRateLayoutBinding.heartRateBarParent.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            HeartZoneViewDataEntity bean = dataList.get(i);
            // A zone under 1 percent still gets a row, but no pie slice.
            int percentValue = dataItemManager.calcPercent(bean.getPercent(), totalSeconds);
            if (percentValue >= 1) {
                heartPoints.add(new SportHeartZonePieChart.PieChartBean(bean.getPercent(), bean.getMaxValue(), 0));
            }
            ItemHeartRateIntervalLayoutBinding intervalLayout = ItemHeartRateIntervalLayoutBinding.inflate(getLayoutInflater());
            intervalLayout.startTopTv.setText(percentValue + "% " + getString(bean.getMinValue()));
            intervalLayout.startTopTv.setTextColor(getResColor(bean.getMaxValue()));
            intervalLayout.startBotTv.setText(bean.getZoneName());
            intervalLayout.endTopTv.setText(dataItemManager.formatDuration(bean.getPercent()));
            intervalLayout.endTopTv.setTextColor(getResColor(bean.getMaxValue()));
            intervalLayout.progress.setProgressDrawable(getDrawable(bean.getDuration()));
            intervalLayout.progress.setMax(100);
            // The progress bar is scaled 0–100, so the percentage is used directly as its
            // progress.
            intervalLayout.progress.setProgress(percentValue);
            heartRateLayoutBinding.heartRateBarParent.addView(intervalLayout.getRoot());
        }

        heartRateLayoutBinding.progressChart.setPieWidth(getResources().getDimensionPixelOffset(R.dimen.sw_dp_56));
        heartRateLayoutBinding.progressChart.setData(heartPoints);
    }

    /**
     * "V3" or "V1" is chosen by the same wearable test that selects the zone bands above, so the
     * details screen matches the bands shown.
     */
    private void onHeartZoneClick(View view) {
        String sportType = dataItemManager.isWearDevice() ? "V3" : "V1";
        Intent intent = SportDataItemDetailsActivity.Companion.createHeartZoneIntent(this, sportType, detailDomain);
        startActivity(intent);
    }

    /**
     * A track needs at least two coordinate pairs. With fewer, the map is replaced by the no-track
     * image and the no-track dialog is shown.
     */
    private void drawTrack() {
        upLoadItems = sportDetailEntity.getUpLoadItemsEntity();
        if (null != upLoadItems && null != upLoadItems.getLatlngs() && upLoadItems.getLatlngs().size() >= 2) {
            map.getMapView().setVisibility(View.VISIBLE);
            binding.changeMapImage.setVisibility(View.VISIBLE);
            binding.mapLayout.noTrackImage.setVisibility(View.GONE);
            binding.speedLayout.setVisibility(View.VISIBLE);
            binding.replayImage.setVisibility(View.VISIBLE);
            // The replay overlay gets an empty click listener, so taps on it are consumed and do
            // not reach the map below.
            binding.mapLayout.trackPlayView.setOnClickListener(SportDetailActivity::onNoOpClick);
            try {
                // Points go through prepareTrackPoints only when sourceType is 2 and the device
                // name contains "pro", case-insensitive. All other records use loadTrackPoints. A
                // failure in either is logged, and setup continues.
                boolean isNeedCovert = false;
                if (detailDomain.getDeviceName() != null) {
                    isNeedCovert = detailDomain.getDeviceName().toLowerCase().contains("pro");
                }
                int sourceType = detailDomain.getSourceType();
                LogUtil.debugAndSave("isNeedCovert" + isNeedCovert + "sourceType:" + sourceType, LogPath.sportDir);
                if (sourceType == 2 && isNeedCovert) {
                    map.prepareTrackPoints(upLoadItems.getLatlngs());
                } else {
                    map.loadTrackPoints(upLoadItems.getLatlngs());
                }

            } catch (Exception e) {
                LogUtil.debugAndSave(e.getMessage(), LogPath.sportDir);
            }

            map.setSportDetail(detailDomain);
            LogUtil.debugAndSave("轨迹点==" + map.trackPoints.size(), LogPath.sportDir);
            // Delayed like updatePanelHeight so the detail view has been measured first.
            postHandler(() -> {
                panelHeight = binding.sportDetailView.getMeasuredHeight();
                int showHeight = binding.sportDetailView.getRvMoreShowHeight();

                // The map padding is set to the visible panel height divided by 2.5, which shifts
                // the track above the sheet. For example, 1000 px measured and 250 px hidden gives
                // (1000 − 250) / 2.5 = 300.
                int moveDy = (int) ((panelHeight - showHeight) / 2.5);
                map.setMapPadding(new int[]{0, moveDy});
            }, 200);
            // When the map reports it has loaded, the whole replay chain restarts through
            // loadTrackMap.
            map.setLoadFinishListener(() -> SportDetailActivity.this.redrawTrack());
        } else {
            //展示加载失败地图
            binding.mapLayout.trackPlayView.setVisibility(View.GONE);
            binding.mapLayout.noTrackTip.setVisibility(View.VISIBLE);
            // Tapping the no-track tip reopens the same dialog.
            binding.mapLayout.noTrackTip.setOnClickListener(this::onNoTrackClick);

            map.getMapView().setVisibility(View.GONE);
            binding.changeMapImage.setVisibility(View.GONE);
            binding.mapLayout.noTrackImage.setVisibility(View.VISIBLE);
            binding.speedLayout.setVisibility(View.GONE);
            binding.replayImage.setVisibility(View.GONE);
            binding.mapLayout.noTrackImage.setImageDrawable(getDrawable(R.drawable.no_track_bg));
            //打开未获取弹框
            showNoTrackDialog();
        }


    }

    private void redrawTrack() {
        loadTrackMap();
    }

    private void onNoTrackClick(View view) {
        //打开未获取弹框
        showNoTrackDialog();
    }

    private static void onNoOpClick(View view) {
        // do nothing
    }

    /**
     * The replay view's visibility is the in-progress flag. It is shown here and hidden only by
     * hideTrackLoading at the end of the chain, and share and replay taps are ignored while it is
     * visible. The chain runs: clear, load overlays, wait 500 ms, animate the trail, draw the
     * summary, hide the overlay.
     */
    private void loadTrackMap() {
        if (map == null) {
            return;
        }
        binding.mapLayout.trackPlayView.setVisibility(View.VISIBLE);
        map.clearTrack();
        map.loadMapOverlays(SportDetailActivity.this::onTrackLoaded, false);
    }

    /**
     * The 500 ms delay comes before the start/end trail is built from the loaded track points.
     */
    private void onTrackLoaded(Object o) {
        postHandler(SportDetailActivity.this::showStartEndPoints, 500);
    }

    /**
     * The trail is animated between the start and end markers. Completion hands off to
     * showMapSummary. A null point list stops the chain here, and the replay view stays visible.
     */
    private void showStartEndPoints() {
        List latLngs = map.buildPointInfos(map.trackPoints);
        if (latLngs != null) {
            binding.mapLayout.trackPlayView.startTrail(latLngs,
                    R.mipmap.lx_sp_ic_start_point, R.mipmap.lx_ic_end_point,
                    SportDetailActivity.this::showMapSummary);
        }
    }

    /**
     * The final map drawing takes the record's parsed datetime and the sport type resolved from
     * its key. Its callback hides the replay overlay.
     */
    private void showMapSummary() {
        map.drawTrack(DateUtil.parseDateTime(sportDetailEntity.getDetailDomain().getDatetime()),
                SportType.getTypeByKey(detailDomain.getType()).getType(),
                SportDetailActivity.this::hideTrackLoading);
    }

    private void hideTrackLoading() {
        // The trail is cleared before the overlay is hidden, so a later replay starts from an
        // empty trail.
        if (binding.mapLayout.trackPlayView != null) {
            binding.mapLayout.trackPlayView.clearTrail();
            binding.mapLayout.trackPlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new one-button dialog each time and keeps the latest one for dismissal.
     */
    private void showNoTrackDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setVertical(false);
        builder.setTitle(R.string.sport_GPS_track_not_obtained);
        builder.setMessage(R.string.sport_please_check_location_success);
        builder.setPositiveButton(R.string.realme_common_home_location_tips_sure, this::onDialogConfirm);
        commonDialog = builder.create();
        commonDialog.show();
    }

    private void onDialogConfirm(DialogInterface dialogInterface, int i) {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
    }


    /**
     * Unlike the no-track branch of drawTrack, this shows the static image without the no-track
     * dialog.
     */
    private void hideTrackViews() {
        map.getMapView().setVisibility(View.GONE);
        binding.changeMapImage.setVisibility(View.GONE);
        binding.mapLayout.noTrackImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvents() {
        binding.backImage.setOnClickListener(this::onBackClick);
        binding.shareImage.setOnClickListener(this::onShareClick);
        binding.changeMapImage.setOnClickListener(this::onMapModeClick);
        binding.replayImage.setOnClickListener(this::onRetryClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Sharing is ignored during the replay animation. A loading dialog is shown only when the live
     * map is visible, and sharePreview dismisses it once the screenshot callback delivers the
     * bitmap.
     */
    private void onShareClick(View view) {
        if (binding.mapLayout.trackPlayView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (map.getMapView().getVisibility() == View.VISIBLE) {
            showLoadingDialog();
        }
        map.takeScreenshot(SportDetailActivity.this::sharePreview);
    }

    private void sharePreview(Bitmap bitmap) {
        dismissLoadingDialog();
        // The detail domain goes in the bundle. The bitmap is handed over through a static setter
        // on the preview activity rather than in the intent.
        Bundle bundle = TransFerObjectUtils.createHelper()
                .reset()
                .putSerializable("KEY_SPORT_HISTORY_DETAIL_DOMAIN", detailDomain)
                .getBundle();
        ShareSportPreviewActivity.setPosterBitmap(bitmap);
        startActivity(ShareSportPreviewActivity.class, bundle);
    }

    /**
     * Each tap flips the flag, swaps the button icon and passes the inverse flag to
     * setMyLocationEnabled. From the initial true, the first tap enables it.
     */
    private void onMapModeClick(View view) {
        satelliteMode = !satelliteMode;
        binding.changeMapImage.setImageDrawable(getDrawable(
                satelliteMode ? R.drawable.icon_common_map :
                        R.drawable.icon_common_map2));
        map.setMyLocationEnabled(!satelliteMode);
    }

    /**
     * Replays the track animation unless one is already running.
     */
    private void onRetryClick(View view) {
        if (binding.mapLayout.trackPlayView.getVisibility() == View.VISIBLE) {
            return;
        }
        loadTrackMap();
    }

    /**
     * Only error code -10101 shows the network-error toast. Every error hides the scrolling detail
     * panel and dismisses the loading dialog.
     */
    @Override
    public void showTrackError(AGException e) {
        dismissLoadingDialog();
        if (e.getErrorCode() == -10101) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_network_error);
        }
        binding.nestedScroll.setVisibility(View.GONE);
    }

    /**
     * The device record is looked up by the detail's source MAC before drawing. The subscription
     * is bound to the activity lifecycle.
     */
    @Override
    public void showTrackDetail(SportDetailEntity entity) {
        dismissLoadingDialog();

        DeviceDomainDataSourceHelper.getInstance()
                .loadOptionalByMac(entity.getDetailDomain().getSourceMac())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(optional -> SportDetailActivity.this.onDeviceLoaded(entity, optional));
    }

    /**
     * A matching device is passed to Util.toDevice when one is found. The fetched detail domain is
     * then copied into the placeholder entity created in onUserInfoLoaded, which makes fillViews
     * draw from it.
     */
    private void onDeviceLoaded(SportDetailEntity entity, Optional optional) throws Exception {
        if (optional.isPresent()) {
            DeviceDomain domain = (DeviceDomain) optional.get();
            Util.toDevice(domain);
        }

        sportDetailEntity.setDetailDomain(entity.getDetailDomain());

        fillViews();
        LogUtil.debugAndSave("" + entity.toString(), LogPath.sportDir);
    }

    /**
     * True when the record is flagged with isLocus 1, or when GPS points were parsed. Because &&
     * binds tighter than ||, the second part means upLoadItems and its point list are both
     * non-null. drawTrack still requires at least two points before drawing.
     */
    private boolean hasTrackData() {
        return detailDomain.getIsLocus() == 1 || upLoadItems != null && upLoadItems.getLatlngs() != null;
    }
}

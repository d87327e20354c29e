/*
 * Shows one sport record: a map with the route, plus a sliding panel with the summary card and a
 * heart-rate zone chart. initData either takes a SportDetailEntity passed in the intent and
 * renders it after a one-second delay, or asks the presenter to load the record by sid and
 * datetime. The presenter answers through onDetailLoaded or onLoadError. renderDetail parses the
 * heart-rate, GPS and pace strings into an UpLoadItemsEntity, fills the views and picks the track
 * or no-track layout. The track path draws the route, animates start and end markers over it, then
 * hands off to the map controller. The collapsed panel height is set later from measured view
 * heights.
 */
package com.lanmenix.iot.bracelet.detail;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.UpLoadItemsEntity;
import com.lanmenix.iot.bracelet.detail.presenter.HaveTrackPresenter;
import com.lanmenix.iot.bracelet.detail.sport.map.BaseMapActivity;
import com.lanmenix.iot.bracelet.detail.sport.view.FirstCardSportDetailView;
import com.lanmenix.iot.bracelet.detail.view.DetailEmptyView;
import com.lanmenix.iot.bracelet.detail.view.PieChart;
import com.lanmenix.iot.bracelet.detail.view.SportDetailView;
import com.lanmenix.iot.bracelet.detail.view.TrackPointView;
import com.lanmenix.iot.bracelet.detail.view.slidinguppanel.SlidingUpPanelLayout;
import com.lanmenix.iot.bracelet.entity.vo.PieChartBean;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.ui.ActivityHelper;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.IntentExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动记录详情页面
 */
@CreatePresenter(presenter = HaveTrackPresenter.class)
public class SportDetailActivity extends BaseMapActivity<HaveTrackPresenter, SportDetailView>
        implements SportDetailView {
    TrackPointView trackPointView;
    ImageView noTrackImage;
    RelativeLayout mapLayout;
    /**
     * Set in initData. When the record must be loaded, this holds an empty entity that
     * onDetailLoaded fills with the domain.
     */
    private SportDetailEntity detailEntity;
    private SportHistoryDetailDomain detailDomain;

    /**
     * Built at the end of renderDetail from the record's datetime, as share_<datetime>.jpg.
     */
    private String shareFileName;
    private UpLoadItemsEntity upLoadItems;

    ImageView logoImage;
    ImageView backImage;
    ImageView qrCodeImage;
    FirstCardSportDetailView sportDetailView;
    PieChart progressChart;
    TextView limitText;
    TextView anaerobicText;
    TextView aerobicText;
    TextView fatText;
    TextView dailyText;
    LinearLayout hrCardLayout;
    LinearLayout qrCodeLayout;
    ScrollView scrollView;
    DetailEmptyView emptyView;

    SlidingUpPanelLayout slidingLayout;


    /**
     * Collapsed panel height in pixels, recomputed by adjustPanelHeight or
     * adjustPanelHeightNoTrack depending on whether a track is shown.
     */
    int panelHeight = 0;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_sp_activity_sport_detail;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        ActivityHelper.setStatusBar(this, 0, null);
        changeStatusTextColor(true);
        trackPointView = findViewById(R.id.track_point_view);
        noTrackImage = findViewById(R.id.noTrackImage);
        mapLayout = findViewById(R.id.mapLayout);

        logoImage = findViewById(R.id.logoImg);
        backImage = findViewById(R.id.backImage);
        qrCodeImage = findViewById(R.id.qrCodeImageView);
        sportDetailView = findViewById(R.id.sportDetailView);
        progressChart = findViewById(R.id.progress);
        limitText = findViewById(R.id.tv_limit);
        aerobicText = findViewById(R.id.tv_aerobic);
        anaerobicText = findViewById(R.id.tv_anaerobic);
        fatText = findViewById(R.id.tv_fat);
        dailyText = findViewById(R.id.tv_daily);
        hrCardLayout = findViewById(R.id.hrCardLayout);
        qrCodeLayout = findViewById(R.id.qrCodeLayout);
        scrollView = findViewById(R.id.scrollViewId);
        emptyView = findViewById(R.id.view_empty);

        slidingLayout = findViewById(R.id.sliding_layout);

        //刚进来显示load empty view
        slidingLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // Starts in loading mode. onLoadError later switches this same view to the no-wifi or
        // no-data state, and tapping it retries through onEmptyClick.
        emptyView.setLoadingLayout(true);
        emptyView.setOnClickListener(this::onEmptyClick);

        findViewById(R.id.img_sport_faq).setOnClickListener(this::onFaqClick);

        // 面板展开时给地图加蒙板,收起时去掉
        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.d() {
            @Override
            public void a(View view, float slideOffset) {
                super.a(view, slideOffset);
            }

            // Removes the map overlay. View.setForeground exists only from API 23, hence the
            // version check; on older devices the overlay never appears.
            @Override
            public void a(View view) {
                super.a(view);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mapLayout.setForeground(null);
                }
            }

            @Override
            public void b(View view) {
                // Puts the overlay drawable on the map layout, under the same API 23 guard.
                super.b(view);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mapLayout.setForeground(getDrawable(com.lanmenix.iot.common.R.drawable.realme_link_menban));
                }
            }
        });
    }

    /**
     * Retry: returns to the loading state and repeats initData, which reads the intent extras
     * again.
     */
    private void onEmptyClick(View view) {
        emptyView.setLoadingLayout(true);
        initData();
    }

    private void onFaqClick(View view) {
        // Screen coordinates of the FAQ icon. Only the y value is used, to place the tip above the
        // icon.
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        showHeartRateTip(view, pos);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras nothing is loaded, and the loading view stays on screen.
        if (bundle != null) {
            detailEntity = (SportDetailEntity) bundle.getSerializable("detail_bean");
            String sid = IntentExtras.getString(getIntent(), "detail_sid");
            String datetime = IntentExtras.getString(getIntent(), "detail_datetime");
            if (detailEntity != null) {
                // Rendering is posted 1000 ms later instead of running now. The passed entity must
                // already carry a detail domain; otherwise renderDetail returns early and the
                // loading view stays.
                postHandler(this::renderDetailDelayed, 1000);
            } else {
                // This empty entity receives the loaded domain in onDetailLoaded.
                detailEntity = new SportDetailEntity();
                mPresenter.loadTrackDetail(sid, datetime);
            }
        }
    }

    private void renderDetailDelayed() {
        renderDetail();
    }

    /**
     * 展示运动记录详情
     */
    private void renderDetail() {
        if (detailEntity != null) {
            detailDomain = detailEntity.getDetailDomain();
            // Without a domain nothing on screen changes, so the empty view stays in its current
            // state.
            if (detailDomain == null) {
                return;
            }
            Logger.log("detailDoMain" + detailDomain.toString());
            UpLoadItemsEntity upLoadItemsEntity = new UpLoadItemsEntity();
            // Each string is parsed only when it is non-empty; a missing string leaves that list
            // null in the new entity.
            if (!TextUtils.isEmpty(detailDomain.getHeartRates()))  upLoadItemsEntity.setHeartRates(TimeFormatter.parseHeartRates(detailDomain.getHeartRates()));
            if(!TextUtils.isEmpty(detailDomain.getGps()))  upLoadItemsEntity.setLatlngs(TimeFormatter.parseLatLngs(detailDomain.getGps()));
            if(!TextUtils.isEmpty(detailDomain.getPaces()))   upLoadItemsEntity.setPaces(TimeFormatter.parsePaces(detailDomain.getPaces()));
            // This replaces any upload entity the caller cached. showTrackView therefore reads the
            // parsed GPS rows, not rows rebuilt from positionSpeed.
            detailEntity.setUpLoadItemsEntity(upLoadItemsEntity);
            sportDetailView.setDetailDomain(detailDomain);
            emptyView.setVisibility(View.GONE);
            slidingLayout.setVisibility(View.VISIBLE);
            // The heart-rate card shows only when the record has heart-rate data.
            // adjustPanelHeight later reads this visibility.
            if (TextUtils.isEmpty(detailDomain.getHeartRates())) {
                hrCardLayout.setVisibility(View.GONE);
            } else {
                hrCardLayout.setVisibility(View.VISIBLE);
                showHeartRateChart();
            }
            // A track needs both the presenter's hasTrack check and a non-empty GPS string.
            // showTrackView then checks the parsed rows again.
            if (mPresenter.hasTrack(detailDomain) && !TextUtils.isEmpty(detailDomain.getGps())) {
                showTrackView();
            } else {
                showNoTrack();
            }
            shareFileName = "share_" + detailEntity.getDetailDomain().getDatetime() + ".jpg";
        }
    }


    private void showTrackView() {
        contentView.setVisibility(View.VISIBLE);
        noTrackImage.setVisibility(View.GONE);
        logoImage.setImageResource(R.mipmap.ic_logo);
        upLoadItems = detailEntity.getUpLoadItemsEntity();
        // If parsing produced no rows, no route or markers are drawn, but the panel height is
        // still adjusted.
        if (upLoadItems != null && upLoadItems.getLatlngs() != null && upLoadItems.getLatlngs().size() != 0) {
            //register mark point view
            trackPointView.setVisibility(View.VISIBLE);
            // An empty click handler makes the marker view clickable, so taps on it are consumed
            // and do not reach the map underneath.
            trackPointView.setOnClickListener(SportDetailActivity::consumeTouch);
            try {
                // Coordinates are converted when the device capability reports GPS support.
                // Without capability data, the answer depends on whether the device name contains
                // "pro". With no device, it is false.
                boolean isNeedCovert = false;
                BleDevice device = DeviceContract.getCurrentDevice();
                DeviceCapability deviceConfig = BraceLetDeviceManager.getInstance().getDeviceCapability(device);
                if (deviceConfig != null && deviceConfig.isGpsSupported) isNeedCovert = true;
                if (deviceConfig == null)
                    isNeedCovert = device != null && device.getName() != null
                            && device.getName().toLowerCase().contains("pro");
                int bizDataSourceType = detailDomain.getSourceType();
                Logger.d("isNeedCovert" + isNeedCovert + "sourceType:" + bizDataSourceType, LogTag.SPORT);
                // Conversion also requires source type 2; any other source type passes the raw
                // coordinates to the map controller.
                if (bizDataSourceType == 2 && isNeedCovert) {
                    mapController.setConvertedLatLngs(upLoadItems.getLatlngs());
                } else {
                    mapController.setLatLngs(upLoadItems.getLatlngs());
                }
            } catch (Exception e) {
                // An exception here is only logged. drawTrack still runs afterwards with whatever
                // coordinates were set before the failure.
                Logger.d(e.getMessage(), LogTag.SPORT);
            }
            mapController.drawTrack();
            Logger.d("轨迹点==" + mapController.trackPoints.size(), LogTag.SPORT);
            // The marker animation starts 1000 ms after the drawTrack call.
            postHandler(SportDetailActivity.this::drawTrackPoints, 1000);
        }
        // Posted rather than called directly, so the card's measured height is read after the
        // views have been laid out.
        sportDetailView.post(SportDetailActivity.this::adjustPanelHeight);
    }

    /**
     * Empty handler that makes the QR-code layout clickable, so taps on it are swallowed instead
     * of passing through.
     */
    private static void consumeClick(View view) {
    }

    private static void consumeTouch(View view) {
    }

    @Override
    public void setupEvents() {
        backImage.setOnClickListener(this::onBackClick);
        qrCodeLayout.setOnClickListener(SportDetailActivity::consumeClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void drawTrackPoints() {
        // Converts the controller's track points to screen positions. A null result skips the
        // animation, and the marker view then stays visible.
        List modelList = mapController.toScreenPoints(mapController.trackPoints);
        if (modelList != null) {
            // After the start and end markers finish animating, showTrackDetail hands control to
            // the map controller.
            trackPointView.animateTrack(modelList, R.mipmap.lx_sp_ic_start_point, R.mipmap.lx_ic_end_point, () -> {
                showTrackDetail();
            });
        }
    }

    private void showTrackDetail() {
        // Passes the record time, the type value looked up from the sport type key, and
        // hideTrackPoint as the callback that removes the marker overlay.
        mapController.showTrack(DateUtil.parseDateTime(detailEntity.getDetailDomain().getDatetime()),
                SportType.getTypeByKey(detailDomain.getType()).getType(), SportDetailActivity.this::hideTrackPoint);

    }

    private void hideTrackPoint() {
        if (trackPointView != null) {
            trackPointView.setVisibility(View.GONE);
        }
    }

    // 调整初始panel高度
    private void adjustPanelHeight() {
        // 1. 按基础高度为基准
        panelHeight = sportDetailView.getMeasuredHeight();
        // Adds sw_dp_20 when the heart-rate card is visible and sw_dp_10 otherwise. For example, a
        // 300 px card with sw_dp_20 at 60 px gives a 360 px panel.
        if (hrCardLayout.getVisibility() == View.VISIBLE) {
            panelHeight += getResources().getDimensionPixelOffset(R.dimen.sw_dp_20);
            slidingLayout.setPanelHeight(panelHeight);
        } else {
            panelHeight += getResources().getDimensionPixelOffset(R.dimen.sw_dp_10);
            slidingLayout.setPanelHeight(panelHeight);
        }
    }

    private void showNoTrack() {
        contentView.setVisibility(View.GONE);
        noTrackImage.setVisibility(View.VISIBLE);
        logoImage.setImageResource(R.mipmap.ic_logo);
        sportDetailView.post(SportDetailActivity.this::adjustPanelHeightNoTrack);
    }

    private void adjustPanelHeightNoTrack() {
        // 1. 按基础高度为基准计算出合理高度
        panelHeight = sportDetailView.getMeasuredHeight();
        // Unlike the track case, this adds the heart-rate card's measured height plus twice
        // sw_dp_10. For example, 300 + 200 + 2 × 30 = 560 px.
        panelHeight += hrCardLayout.getMeasuredHeight();
        panelHeight += getResources().getDimensionPixelOffset(R.dimen.sw_dp_10) * 2;
        slidingLayout.setPanelHeight(panelHeight);
    }

    // 显示心率区间饼图及各区间数值
    private void showHeartRateChart() {
        // Zones are handled in a fixed order: extreme, anaerobic, aerobic, fat burning, warm-up. A
        // zone whose seconds convert to 0 minutes is left out of the pie and shows 0 in its text.
        // Warm-up minutes go into dailyText.
        List<PieChartBean> pathLengthMap = new ArrayList<>();
        int exLim = 0;
        int aeLim = 0;
        int peLim = 0;
        int faLim = 0;
        int noLim = 0;
        if (detailDomain.getExtremeSeconds() != 0) {
            int m = TimeFormatter.secondsToMinutes(detailDomain.getExtremeSeconds());
            if (m != 0) {
                pathLengthMap.add(new PieChartBean(m, getResources().getColor(R.color.limit_ex_color)));
                exLim = m;
            }
        }
        if (detailDomain.getAnaerobicSeconds() != 0) {
            int m = TimeFormatter.secondsToMinutes(detailDomain.getAnaerobicSeconds());
            if (m != 0) {
                pathLengthMap.add(new PieChartBean(m, getResources().getColor(R.color.heart_anaerobic_color)));
                aeLim = m;
            }
        }
        if (detailDomain.getAerobicSeconds() != 0) {
            int m = TimeFormatter.secondsToMinutes(detailDomain.getAerobicSeconds());
            if (m != 0) {
                pathLengthMap.add(new PieChartBean(m, getResources().getColor(R.color.heart_aerobic_color)));
                peLim = m;
            }
        }
        if (detailDomain.getBurnFatSeconds() != 0) {
            int m = TimeFormatter.secondsToMinutes(detailDomain.getBurnFatSeconds());
            if (m != 0) {
                pathLengthMap.add(new PieChartBean(m, getResources().getColor(R.color.fat_ex_color)));
                faLim = m;
            }
        }
        if (detailDomain.getWarmupSeconds() != 0) {
            int m = TimeFormatter.secondsToMinutes(detailDomain.getWarmupSeconds());
            if (m != 0) {
                pathLengthMap.add(new PieChartBean(m, getResources().getColor(R.color.normal_ex_color)));
                noLim = m;
            }
        }

        progressChart.setPieWidth(getResources().getDimensionPixelOffset(R.dimen.sw_dp_15));
        // The list is empty when every zone converts to 0 minutes.
        progressChart.setPieData(pathLengthMap);
        limitText.setText(exLim + "");
        anaerobicText.setText(aeLim + "");
        aerobicText.setText(peLim + "");
        fatText.setText(faLim + "");
        dailyText.setText(noLim + "");
    }

    @Override
    public void onLoadError(AGException e) {
        // Only error code -10101 gets the network-unavailable toast and the no-wifi state; every
        // other error shows no data. In both cases the panel is hidden, and tapping the empty view
        // retries.
        if (e.getErrorCode() == -10101) {
            showToast(R.string.network_unavailable);
            emptyView.showNoWifi();
        } else {
            emptyView.showNoData();
        }
        slidingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDetailLoaded(SportDetailEntity entity) {
        // Only the domain is copied into the entity created in initData; the other fields of the
        // loaded entity are dropped.
        detailEntity.setDetailDomain(entity.getDetailDomain());
        renderDetail();
        Logger.d(entity + "", LogTag.SPORT);

    }


    private void showHeartRateTip(View anchor, int[] position) {
        // This local contentView hides the inherited contentView that showTrackView and
        // showNoTrack toggle.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.lx_sp_home_detail_tip_layout, null);
        TextView titleText = contentView.findViewById(R.id.tv_tips_title);
        TextView contentText = contentView.findViewById(R.id.tv_tips);
        titleText.setText(R.string.lx_heart_tip_title);
        contentText.setText(R.string.band_heart_rate_tip);
        // measure(0, 0) uses UNSPECIFIED specs and yields the tip's natural height, which is
        // needed to place the tip above the anchor.
        contentView.measure(0, 0);

        // The division runs first: a 1080 px screen gives 1080 / 3 * 2 = 720 px, and a width not
        // divisible by 3 loses its remainder before doubling.
        int w = ScreenUtils.getScreenWidth() / 3 * 2;
        PopupWindow popupWindow = new PopupWindow(contentView, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // The y offset is anchor top minus tip height minus anchor height minus sw_dp_20. For
        // example, 1500 − 400 − 60 − 60 = 980.
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0,
                (position[1] - contentView.getMeasuredHeight() - anchor.getMeasuredHeight()) - getResources().getDimensionPixelOffset(R.dimen.sw_dp_20));

        Window win = ((Activity)getContext()).getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Dims the whole activity window to half opacity while the tip shows; the dismiss listener
        // sets it back to 1.
        layoutParams.alpha = 0.5F;
        win.setAttributes(layoutParams);

        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
    }

    private void restoreWindowAlpha() {
        Window win = ((Activity)getContext()).getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.alpha = 1;
        win.setAttributes(layoutParams);
    }
}

/*
 * Shows one recorded sport session: a summary card, a heart-rate zone pie chart, and either a map
 * with a drawn track or a no-track image, all inside a sliding panel. The data arrives in one of
 * two ways: as a serialized SportDetailEntity in the intent extras, or, when that is absent, from
 * the presenter using a sid and a datetime, whose success callback fills the entity. Both paths
 * end in updateData, which parses the heart-rate, GPS and pace JSON strings into an
 * UpLoadItemsEntity, reveals the panel and picks the track or no-track layout. Until then the
 * empty view shows loading; on failure it shows a failure background, and tapping it reruns
 * initData.
 */
package com.lanmenix.link.sport.modules.sport.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.DetailEmptyView;
import com.lanmenix.link.sport.customview.NumTextView;
import com.lanmenix.link.sport.customview.jgraph.graph.PieGraph;
import com.lanmenix.link.sport.customview.jgraph.models.Jchart;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.modules.sport.mvp.HaveTrackPresenter;
import com.lanmenix.link.sport.modules.sport.mvp.ITrackView;
import com.lanmenix.link.sport.modules.sport.view.FirstCardSportDetailView;
import com.lanmenix.iot.bracelet.detail.view.TrackPointView;
import com.lanmenix.link.sport.modules.sport.view.slidinguppanel.SlidingUpPanelLayout;
import com.lanmenix.link.sport.odmframework.util.FloatUtil;
import com.lanmenix.link.sport.odmframework.util.GsonUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.DouglsUtil;
import com.lanmenix.link.sport.vo.SportDetailEntity;
import com.lanmenix.link.sport.vo.UpLoadItemsEntity;

import java.util.ArrayList;
import java.util.List;

public class SportDetailActivity extends BaseMapActivity<HaveTrackPresenter, ITrackView> implements ITrackView {

    /**
     * Intent extra keys: DETAIL_BEAN carries a serialized SportDetailEntity, while DETAIL_SID and
     * DETAIL_DATETIME are passed to the presenter only when that bean is absent.
     */
    public static final String DETAIL_BEAN = "detail_bean";
    public static final String DETAIL_SID = "detail_sid";
    public static final String DETAIL_DATETIME = "detail_datetime";
    ImageView backImage;
    ScrollView scrollViewId;
    DetailEmptyView emptyView;
    TrackPointView trackPointView;
    ImageView qrCodeImageView;
    ImageView noTrackImage;
    FirstCardSportDetailView sportDetailView;
    PieGraph progress;
    NumTextView tv_limit;
    NumTextView tvAerobic;
    NumTextView tvAnaerobic;
    NumTextView tvFat;
    NumTextView tvDaily;
    RelativeLayout mapLayout;
    LinearLayout hrCardLayout;
    SlidingUpPanelLayout slidingUpPanelLayout;
    LinearLayout qrCodeLayout;
    ImageView logoImg;
    private SportDetailEntity sportDetailEntity;
    private UpLoadItemsEntity upLoadItemsEntity;
    private SportHistoryDetailDomain detailDomain;
    private Dialog shareDialog;
    private String shareFileName;
    /**
     * Panel height in pixels, built up by the post callbacks in initHaveTrackView or
     * initNoTrackView; each callback adds to the current value rather than assigning it.
     */
    int panelHeith = 0;

    @Override
    public int setContent() {
        return R.layout.sp_activity_sport_detail;
    }

    @Override
    public void initView() {
        // The base initView runs first so mapView is obtained from MapFactory before the track
        // layouts later toggle its visibility.
        super.initView();
        ImageViewStatusBatUtil.setAlphaForImageView(this, 0, null);
        changeStatusTextColor(true);
        trackPointView = (TrackPointView) findViewById(R.id.track_point_view);
        noTrackImage = (ImageView) findViewById(R.id.noTrackImage);
        mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
        logoImg = (ImageView) findViewById(R.id.logoImg);
        backImage = (ImageView) findViewById(R.id.backImage);
        qrCodeImageView = (ImageView) findViewById(R.id.qrCodeImageView);
        sportDetailView = (FirstCardSportDetailView) findViewById(R.id.sportDetailView);
        progress = (PieGraph) findViewById(R.id.progress);
        tv_limit = (NumTextView) findViewById(R.id.tv_limit);
        tvAerobic = (NumTextView) findViewById(R.id.tv_aerobic);
        tvAnaerobic = (NumTextView) findViewById(R.id.tv_anaerobic);
        tvFat = (NumTextView) findViewById(R.id.tv_fat);
        tvDaily = (NumTextView) findViewById(R.id.tv_daily);
        hrCardLayout = (LinearLayout) findViewById(R.id.hrCardLayout);
        qrCodeLayout = (LinearLayout) findViewById(R.id.qrCodeLayout);
        scrollViewId = (ScrollView) findViewById(R.id.scrollViewId);
        emptyView = (DetailEmptyView) findViewById(R.id.view_empty);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Starts with the detail panel hidden and the empty view in its loading state; updateData
        // reverses both once a detail domain is available.
        slidingUpPanelLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setLoadingLayout(true);
        // After a failure, a tap shows loading again and reruns initData, which sends a new
        // request only when the intent carries no bean.
        emptyView.setOnClickListener(v -> {
            logClickEvent("emptyViewInitData");
            emptyView.setLoadingLayout(true);
            initData();
        });
    }


    @Override
    public void initData() {
        Bundle intent = getIntent().getExtras();
        // With no extras at all nothing is loaded, and the empty view stays in its loading state.
        if (intent != null) {
            sportDetailEntity = (SportDetailEntity) intent.getSerializable(DETAIL_BEAN);
            String sid = getIntent().getStringExtra(DETAIL_SID);
            String datetime = getIntent().getStringExtra(DETAIL_DATETIME);
            // A bean from the intent is rendered after a 1000 ms delay. Otherwise an empty entity
            // is created first, so that getSportHistoryItemsSuccess has an object to store the
            // fetched domain in.
            if (sportDetailEntity != null) {
                postHandler(() -> updateData(), 1000);
            } else {
                sportDetailEntity = new SportDetailEntity();
                mPresenter.getSportHistoryDetail(sid, datetime);
            }
        }
    }

    /**
     * 解析运动详情数据并刷新界面
     */
    private void updateData() {
        // Returns without touching any view if the entity has no detail domain, so the empty view
        // keeps whatever state it had.
        if (sportDetailEntity != null) {
            detailDomain = sportDetailEntity.getDetailDomain();
            if (detailDomain == null) {
                return;
            }
            // Each JSON list is parsed only when its string is non-empty, so a missing series is
            // simply left unset on the new UpLoadItemsEntity, which is then stored on the entity.
            UpLoadItemsEntity entity = new UpLoadItemsEntity();
            if (!TextUtils.isEmpty(detailDomain.getHeartRates())) {
                entity.setHeartRates(GsonUtil.jsonString2IntegerList(detailDomain.getHeartRates()));
            }
            if (!TextUtils.isEmpty(detailDomain.getGps())) {
                entity.setLatlngs(GsonUtil.jsonString2DoubleList(detailDomain.getGps()));
            }
            if (!TextUtils.isEmpty(detailDomain.getPaces())) {
                entity.setPaces(GsonUtil.jsonString2FloatList(detailDomain.getPaces()));
            }
            sportDetailEntity.setUpLoadItemsEntity(entity);

            sportDetailView.setDetailDomain(detailDomain);
            emptyView.setVisibility(View.GONE);
            slidingUpPanelLayout.setVisibility(View.VISIBLE);
            // The heart-rate card and pie chart appear only when the heart-rate string is
            // non-empty; updatePieChart reads the per-zone seconds on the domain, not the parsed
            // list.
            if (TextUtils.isEmpty(detailDomain.getHeartRates())) {
                hrCardLayout.setVisibility(View.GONE);
            } else {
                hrCardLayout.setVisibility(View.VISIBLE);
                updatePieChart();
            }
            // 有定位信息初始化有轨迹的界面
            boolean haveTrackSport = mPresenter.haveTrackSport(detailDomain);
            // The track layout needs both the presenter's haveTrackSport result and a non-empty
            // GPS string; if either one fails, the no-track layout is used.
            if (haveTrackSport && !TextUtils.isEmpty(detailDomain.getGps())) {
                initHaveTrackView();
            } else {
                initNoTrackView();
            }
            // The share image name is built from the session's datetime string, e.g. a datetime X
            // gives share_X.jpg.
            shareFileName = "share_" + sportDetailEntity.getDetailDomain().getDatetime() + ".jpg";
        }
    }

    /**
     * 有轨迹的界面
     */
    private void initHaveTrackView() {
        mapView.setVisibility(View.VISIBLE);
        noTrackImage.setVisibility(View.GONE);
        logoImg.setImageResource(R.mipmap.ic_logo);
        upLoadItemsEntity = sportDetailEntity.getUpLoadItemsEntity();
        // The map, line drawing and snapshot run only when the parsed GPS list is non-empty; the
        // panel height below is computed either way.
        if (upLoadItemsEntity != null && upLoadItemsEntity.getLatlngs() != null && upLoadItemsEntity.getLatlngs().size() != 0) {
            trackPointView.setVisibility(View.VISIBLE);
            trackPointView.setOnClickListener(v -> {
            });
            // Hands the parsed coordinate list to the map model and adjusts the map view; the
            // steps below then read the model's latLngBeanList.
            mapModel.setLatLngList(upLoadItemsEntity.getLatlngs());
            //调整地图显示状态
            mapModel.ajustMapView();
            // Compresses the track with DouglsUtil at tolerance 10.0; the result is used only in
            // the log line that compares the point counts before and after compression.
            ArrayList array = new DouglsUtil(mapModel.latLngBeanList, 10.0).compress();
            LogUtil.d("轨迹点==" + mapModel.latLngBeanList.size() + "  " + array.size());
            // After 1000 ms the track points are turned into screen positions and drawn on
            // trackPointView with start and end markers. When drawing completes, the map model
            // draws everything and takes a shot keyed by the dataId parsed as a long and by the
            // sport type code. Its own callback then hides trackPointView.
            postHandler(() -> {
                List latLngBeans = mapModel.toScreenLocation(mapModel.latLngBeanList);
                // A null screen-point list skips drawing, so trackPointView stays visible and no
                // shot is taken.
                if (latLngBeans != null) {
                    trackPointView.drawSportLine(latLngBeans, R.mipmap.sp_ic_start_point, R.mipmap.ic_end_point,
                            () -> mapModel.drawAllAndShot(FloatUtil.parseLong(sportDetailEntity.getDetailDomain().getDataId()),
                                    SportType.getTypeCodeByKey(detailDomain.getType()),
                                    () -> {
                                        if (trackPointView != null) {
                                            trackPointView.setVisibility(View.GONE);
                                        }
                                    }
                            )
                    );
                }
            }, 1000);
        }
        // 布局测量完成后计算面板高度
        sportDetailView.post(() -> {
            // Posted to run on a later UI-thread turn, once sportDetailView has a measured height.
            // E.g. a measured height of 300 px plus a sw_dp_20 offset resolving to 40 px gives a
            // panel height of 340 when the heart-rate card is shown; when the card is hidden, the
            // sw_dp_10 offset is added instead.
            panelHeith += sportDetailView.getMeasuredHeight();
            if (hrCardLayout.getVisibility() == View.VISIBLE) {
                panelHeith += getResources().getDimensionPixelOffset(R.dimen.sw_dp_20);
                slidingUpPanelLayout.setPanelHeight(panelHeith);
            } else {
                panelHeith += getResources().getDimensionPixelOffset(R.dimen.sw_dp_10);
                slidingUpPanelLayout.setPanelHeight(panelHeith);
            }
        });
    }

    /**
     * 没有轨迹的界面
     */
    private void initNoTrackView() {
        mapView.setVisibility(View.GONE);
        noTrackImage.setVisibility(View.VISIBLE);
        logoImg.setImageResource(R.mipmap.ic_logo);
        // 布局测量完成后计算面板高度
        sportDetailView.post(() -> {
            // Unlike the track layout, this also adds the heart-rate card's measured height and
            // twice the sw_dp_10 offset; e.g. 300 + 200 + 2 × 20 = 540 px when that offset
            // resolves to 20 px.
            panelHeith += sportDetailView.getMeasuredHeight();
            panelHeith += hrCardLayout.getMeasuredHeight();
            panelHeith += getResources().getDimensionPixelOffset(R.dimen.sw_dp_10) * 2;
            slidingUpPanelLayout.setPanelHeight(panelHeith);
        });
    }

    /**
     * Converts each heart-rate zone's seconds to minutes with CommonUtil.getHeartRateMinute and
     * adds one coloured slice per zone, in the order extreme, anaerobic, aerobic, burn-fat,
     * warm-up. A zone whose seconds or minutes come to 0 gets no slice but still shows 0 in its
     * text field.
     */
    private void updatePieChart() {
        List<Jchart> listData = new ArrayList<>();
        int limitMin = 0;
        int anaerobicMin = 0;
        int aerobicMin = 0;
        int burnFatMin = 0;
        int warmUpMin = 0;

        if (detailDomain.getExtremeSeconds() != 0) {
            limitMin = CommonUtil.getHeartRateMinute(detailDomain.getExtremeSeconds());
            if (limitMin != 0) {
                listData.add(new Jchart(limitMin, getResources().getColor(R.color.limit_ex_color)));
            }
        }

        if (detailDomain.getAnaerobicSeconds() != 0) {
            anaerobicMin = CommonUtil.getHeartRateMinute(detailDomain.getAnaerobicSeconds());
            if (anaerobicMin != 0) {
                listData.add(new Jchart(anaerobicMin, getResources().getColor(R.color.heart_anaerobic_color)));
            }
        }

        if (detailDomain.getAerobicSeconds() != 0) {
            aerobicMin = CommonUtil.getHeartRateMinute(detailDomain.getAerobicSeconds());
            if (aerobicMin != 0) {
                listData.add(new Jchart(aerobicMin, getResources().getColor(R.color.heart_aerobic_color)));
            }
        }

        if (detailDomain.getBurnFatSeconds() != 0) {
            burnFatMin = CommonUtil.getHeartRateMinute(detailDomain.getBurnFatSeconds());
            if (burnFatMin != 0) {
                listData.add(new Jchart(burnFatMin, getResources().getColor(R.color.fat_ex_color)));
            }
        }

        if (detailDomain.getWarmupSeconds() != 0) {
            warmUpMin = CommonUtil.getHeartRateMinute(detailDomain.getWarmupSeconds());
            if (warmUpMin != 0) {
                listData.add(new Jchart(warmUpMin, getResources().getColor(R.color.normal_ex_color)));
            }
        }

        // The ring width is set before the slices are fed in; if every zone is 0, the chart gets
        // an empty list and every label reads 0.
        progress.setPieWidth(getResources().getDimensionPixelOffset(R.dimen.sw_dp_10));
        progress.feedData(listData);
        tv_limit.setText(limitMin + "");
        tvAnaerobic.setText(anaerobicMin + "");
        tvAerobic.setText(aerobicMin + "");
        tvFat.setText(burnFatMin + "");
        tvDaily.setText(warmUpMin + "");
    }

    @Override
    public void initEvent() {
        backImage.setOnClickListener(v -> finish());
    }

    @Override
    public void getSportHistoryItemsFailed(AGException e) {
        // One specific error code gets a network-unavailable toast and the no-wifi background,
        // while any other failure gets the no-data background; in both cases the panel stays
        // hidden.
        if (e.getErrorCode() == -10101) {
            showToast(R.string.network_unavailable);
            emptyView.setNoWifiBg();
        } else {
            emptyView.setNoDataBg();
        }
        slidingUpPanelLayout.setVisibility(View.GONE);
    }

    @Override
    public void getSportHistoryItemsSuccess(SportDetailEntity entity) {
        // sportDetailEntity is non-null here because initData created it before sending the
        // request; only the fetched detail domain is copied onto it before rendering.
        sportDetailEntity.setDetailDomain(entity.getDetailDomain());
        updateData();
    }

}

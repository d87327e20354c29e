/*
 * Sleep detail page for one period that follows the same three-layout pattern: refreshData creates
 * three SleepDetailItemLayout views, starts at index 3649 and calls showEmpty, which asks the
 * presenter for the current range. Results come back through showDataModel and go into the layout
 * at currentPage % 3. Only the day instance (period 0) sends the delayed statistics event.
 */
package com.lanmenix.iot.bracelet.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.DetailAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseDetailFragment;
import com.lanmenix.iot.bracelet.detail.listener.IReloadListener;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.bracelet.feature.sleep.presenter.SleepDetailPresent;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.vo.SleepDetailVO;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SleepDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@CreatePresenter(presenter = SleepDetailPresent.class)
public class SleepDetailFragment extends BaseDetailFragment<SleepDetailPresent, IDetailView<SleepDetailVO>, SleepDetailVO> implements IReloadListener, IDetailView<SleepDetailVO> {

    public SleepDetailFragment() {
        // Required empty public constructor
    }

    public static SleepDetailFragment newInstance(int periodType) {
        SleepDetailFragment fragment = new SleepDetailFragment();
        Bundle args = new Bundle();
        args.putInt("param1", periodType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            periodType = getArguments().getInt("param1");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // timeLayout is inherited; it is used right after super.initViews, which must have set it.
        timeLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void initData() {
        super.initData();
        // Since the activity creates all four periods, limiting the event to period 0 sends it
        // once rather than four times.
        if(periodType==0){
            scheduleHealthCardReport();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.band_detail_fragment_layout;
    }

    @Override
    protected void showEmpty() {
        // Guards the modulo below; with no layouts it logs and returns without calling the
        // presenter.
        if (layouts.size() <= 0) {
            LogUtil.debugAndSave("SleepDetailFragment getData but list.size <= 0", LogPath.bugDir);
            Log.e("SleepDetailFragment", "SleepDetailFragment getData but list.size <= 0");
            return;
        }
        dateMillis = DateUtil.dateToLong(calendar.getTime());
        int tempIndex = currentPage % layouts.size();
        LogUtil.saveVerbose("tempIndex:" + tempIndex);
        layouts.get(tempIndex).releaseResources();
        mPresenter.updateDateRange(currentPage, dateMillis, periodType, pageOffset);

    }

    @Override
    protected void refreshData() {
        int noDataTip = getNoDataTipRes(periodType);
        // A static field shared by every SleepDetailItemLayout; it is reset to 1 before this
        // fragment builds its layouts.
        SleepDetailItemLayout.expandedChart = 1;
        for (int i = 0; i < 3; i++) {
            SleepDetailItemLayout layout = new SleepDetailItemLayout(getContext());
            layout.setFunctionInfosByDb(mPresenter.getDeviceCapability());
            layout.setNoDataTip(noDataTip);
            layout.setReloadListener(this);
            layouts.add(layout);
        }
        adapter = new DetailAdapter<>(layouts);
        viewPager.setAdapter(adapter);
        // 3649 % 3 = 1, so the middle layout is loaded first.
        currentPage = 3649;
        viewPager.setCurrentItem(currentPage);
        showEmpty();
    }

    @Override
    public void showDataModel(SleepDetailVO t, String type, DataModel model) {
        // For the day period, the current layout gets the data and the other two get a VO with an
        // empty item list. For other periods, only the current layout is updated, together with
        // the model.
        int tempIndex = currentPage % layouts.size();
        LogUtil.saveVerbose("tempIndex:" + tempIndex);
        if (periodType == 0) {
            layouts.get(tempIndex).updateDetail(periodType, labels, t, type);
            for (int i = 0; i < layouts.size(); i++) {
                if (i != tempIndex) {
                    SleepDetailVO sleepDetailVO = new SleepDetailVO();
                    sleepDetailVO.setItems(new ArrayList<>());
                    layouts.get(i).updateDetail(periodType, labels, sleepDetailVO, type);
                }
            }
        }else {
            layouts.get(tempIndex).updateDetailWithModel(periodType, labels, t, type,model);
        }
        // Tells the pager adapter that the layouts changed so the pages are redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Tied to the view lifecycle, so destroying the view within 3 seconds cancels the event.
     */
    private void scheduleHealthCardReport() {
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                .subscribe((s)->{reportHealthCardClick(s);});
    }


    private static void reportHealthCardClick(Long l) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("health_card", "sleep");
        StatisticsHelper.Companion.getApi().onEvent("health", "health_card_click", bundle);
    }
}

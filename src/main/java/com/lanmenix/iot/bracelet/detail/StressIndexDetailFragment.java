/*
 * Stress index counterpart of the step pager. It uses the same three reusable pages with the
 * adapter position modulo three and the same start position of 3649. The page style is chosen once
 * from the device's Bluetooth name. The period type is read from the arguments in onCreate, and
 * for the day period a "pressure" card event is sent three seconds after initData.
 */
package com.lanmenix.iot.bracelet.detail;

import android.os.Bundle;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.DetailAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseDetailFragment;
import com.lanmenix.iot.bracelet.detail.presenter.StressIndexDetailPresenter;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.entity.vo.StressIndexDetailVO;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@CreatePresenter(presenter = StressIndexDetailPresenter.class)
public class StressIndexDetailFragment extends BaseDetailFragment<StressIndexDetailPresenter, IDetailView<StressIndexDetailVO>, StressIndexDetailVO> {

    public static StressIndexDetailFragment newInstance(int periodType, Device device) {
        StressIndexDetailFragment fragment = new StressIndexDetailFragment();
        Bundle args = new Bundle();
        args.putInt("param1", periodType);
        args.putSerializable("PRIMARY_DEVICE", device);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the period; nothing is reloaded here.
     */
    @Override
    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the period keeps its earlier value.
        if (getArguments() != null) {
            periodType = getArguments().getInt("param1");
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.band_detail_fragment_layout;
    }

    @Override
    public void initData() {
        super.initData();
        if (periodType == 0) {
            scheduleReport();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void refreshData() {
        // MODE_NEW only when device2's Bluetooth name equals one of the two WearGlobal names,
        // otherwise MODE_OLD; device2 must be non-null, and all three pages share the mode.
        StressIndexDetailLayout.StyleMode step = !WearGlobal.idoWatchSecondary.equals(device2.getBluetoothName()) && !WearGlobal.talbeToWatch.equals(device2
                .getBluetoothName()) ?
                StressIndexDetailLayout.StyleMode.MODE_OLD : StressIndexDetailLayout.StyleMode.MODE_NEW;
        int resId = getNoDataTipRes(periodType);
        for (int i = 0; i < 3; i++) {
            StressIndexDetailLayout layout = new StressIndexDetailLayout(getContext(), step);
            layout.setNoDataTip(resId);
            layout.setReLoadClick(reloadClickListener);
            layouts.add(layout);
        }
        adapter = new DetailAdapter<>(layouts);
        viewPager.setAdapter(adapter);
        currentPage = 3649;
        viewPager.setCurrentItem(currentPage);
        showEmpty();
    }

    @Override
    protected void showEmpty() {
        dateMillis = DateUtil.dateToLong(calendar.getTime());
        // layouts must be non-empty or the modulo throws ArithmeticException; refreshData adds
        // three pages before calling this.
        int tempIndex = currentPage % layouts.size();
        LogUtil.saveVerbose("tempIndex:" + tempIndex);
        layouts.get(tempIndex).releaseResources();
        mPresenter.updateDateRange(currentPage, dateMillis, periodType, pageOffset);
    }

    /**
     * Same three-second, view-bound timer as in the step fragment.
     */
    private void scheduleReport() {
        Observable.timer(3000, TimeUnit.MILLISECONDS).as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner())).subscribe(time -> reportClick(time));
    }

    /**
     * The timer value is ignored; it only records a health card click tagged "pressure".
     */
    private static void reportClick(Long time) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("health_card", "pressure");
        StatisticsHelper.Companion.getApi().onEvent("health", "health_card_click", bundle);
    }


}

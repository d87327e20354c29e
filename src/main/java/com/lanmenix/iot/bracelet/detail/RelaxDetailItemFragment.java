/*
 * Relax detail page for one period: refreshData builds three RelaxDetailItemLayout views for an
 * inner pager, starts it at a large middle index and asks the presenter for the date range of the
 * current page. On first start, initData also schedules a delayed statistics event and decides
 * whether to show a no-data tip. That tip is recorded in shared preferences so it appears at most
 * once. currentPage, layouts, calendar, periodType and device2 are inherited state that
 * refreshData and showEmpty read together.
 */
package com.lanmenix.iot.bracelet.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.DetailAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseDetailFragment;
import com.lanmenix.iot.bracelet.detail.presenter.RelaxDetailPresenter;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.relax.RelaxDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.vo.RelaxDataVO;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RelaxDetailItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

@CreatePresenter(presenter = RelaxDetailPresenter.class)
public class RelaxDetailItemFragment extends BaseDetailFragment<RelaxDetailPresenter, IDetailView<RelaxDataVO>, RelaxDataVO> {


    public RelaxDetailItemFragment() {
        // Required empty public constructor
    }

    private LinearLayout noDataLayout;
    /**
     * The preference defaults to true; it is set to false the first time the tip is shown, so
     * later launches skip it.
     */
    private final String noDataKey = "NOT_DATA_DEFAULT";


    /**
     * periodType is stored under "param1" and read back in onCreate; the device goes in under
     * "PRIMARY_DEVICE".
     */
    public static RelaxDetailItemFragment newInstance(int periodType, Device device2) {
        RelaxDetailItemFragment fragment = new RelaxDetailItemFragment();
        Bundle args = new Bundle();
        args.putInt("param1", periodType);
        args.putSerializable("PRIMARY_DEVICE", device2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPeriodType(int periodType) {
        this.periodType = periodType;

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
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_default_page);
    }

    @Override
    public void initData() {
        super.initData();
        scheduleHealthCardReport();
        showDefaultNoDataTip();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.band_detail_fragment_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void refreshData() {
        // The three layouts are reused in turn through currentPage % 3. The start index 3649 gives
        // 3649 % 3 = 1, the middle layout, and leaves plenty of room to page back.
        int noDataTip = getNoDataTipRes(periodType);
        for (int i = 0; i < 3; i++) {
            RelaxDetailItemLayout layout = new RelaxDetailItemLayout(getContext());
            layout.setNoDataTip(noDataTip);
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
        // Precondition: layouts must already be filled by refreshData, because an empty list makes
        // the modulo below divide by zero. The chosen layout is set back to loading before the
        // presenter is asked for the new range.
        dateMillis = DateUtil.dateToLong(calendar.getTime());
        int tempIndex = currentPage % layouts.size();
        LogUtil.saveVerbose("tempIndex:" + tempIndex);
        layouts.get(tempIndex).releaseResources();
        mPresenter.updateDateRange(currentPage, dateMillis, periodType, pageOffset);
    }

    /**
     * Shows the tip only when the flag is still true and RelaxDataSourceHelper has no data for
     * device2's MAC; in every other case the tip view is hidden.
     */
    private void showDefaultNoDataTip() {
        boolean needShow = SPUtils.get(getContext(), noDataKey, true);
        if (needShow) {
            boolean isHasData = RelaxDataSourceHelper.hasData(device2.getMac());
            if (!isHasData && needShow) {
                SPUtils.put(getContext(), noDataKey, false);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The 3-second timer is tied to the view lifecycle, so if the view is destroyed before it
     * fires, no event is sent.
     */
    private void scheduleHealthCardReport() {
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                .subscribe((s)->{reportHealthCardClick(s);});
    }


    private static void reportHealthCardClick(Long l) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("health_card", "relax_card");
        StatisticsHelper.Companion.getApi().onEvent("health", "health_card_click", bundle);
    }
}

/*
 * Hosts the blood-oxygen detail pages. It builds three BloodOxygenDetailLayout pages on the view
 * pager and reuses them by page index, then asks the presenter for data for the current page's
 * date range. The period type comes from the "param1" argument in onCreate. It picks the no-data
 * tip and decides whether a delayed statistics event is sent. Each time showEmpty runs, it first
 * puts the matching layout into its loading state and then calls the presenter.
 */
package com.lanmenix.iot.bracelet.detail;

import android.os.Bundle;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.DetailAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseDetailFragment;
import com.lanmenix.iot.bracelet.detail.presenter.BloodOxygenDetailPresenter;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.entity.vo.BloodOxgenDetailVO;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@CreatePresenter(presenter = BloodOxygenDetailPresenter.class)
public class BloodOxygenDetailFragment extends BaseDetailFragment<BloodOxygenDetailPresenter, IDetailView<BloodOxgenDetailVO>, BloodOxgenDetailVO> {

    /**
     * The period type is stored under "param1" and the device under "PRIMARY_DEVICE". onCreate
     * reads "param1" back, so it replaces any value given earlier through setPeriodType.
     */
    public static BloodOxygenDetailFragment newInstance(int param1, Device primaryDevice) {
        BloodOxygenDetailFragment fragment = new BloodOxygenDetailFragment();
        Bundle args = new Bundle();
        args.putInt("param1", param1);
        args.putSerializable("PRIMARY_DEVICE", primaryDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPeriodType(int type) {
        periodType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Only period type 0 reports the card click, and it does so three seconds after the data
        // is set up.
        if (periodType == 0) {
            reportCardClickDelayed();
        }
    }

    @Override
    protected void refreshData() {
        int noDataTip = getNoDataTipRes(periodType);
        // Three layouts are created once per refresh, and showEmpty maps any page index onto one
        // of them with page % layouts.size().
        for (int i = 0; i < 3; i++) {
            BloodOxygenDetailLayout mLayout = new BloodOxygenDetailLayout(getContext(), device2);
            mLayout.setNoDataTip(noDataTip);
            mLayout.setReLoadClick(reloadClickListener);
            layouts.add(mLayout);
        }
        adapter = new DetailAdapter<>(layouts);
        viewPager.setAdapter(adapter);
        // The pager starts at page 3649; 3649 % 3 = 1, so the first page shown uses
        // layouts.get(1).
        currentPage = 3649;
        viewPager.setCurrentItem(currentPage);
        showEmpty();
    }

    @Override
    protected void showEmpty() {
        dateMillis = DateUtil.dateToLong(calendar.getTime());
        // Page 0 goes straight to the first layout; any other page such as 3650 maps to 3650 % 3 =
        // 2.
        if (currentPage == 0 || layouts.size() == 0) {
            layouts.get(0).releaseResources();
        } else {
            int position = currentPage % layouts.size();
            layouts.get(position).releaseResources();
        }
        // The layout is switched to loading before the presenter request, so its old content is
        // hidden while new data is fetched for this page and period.
        mPresenter.updateDateRange(currentPage, dateMillis, periodType, pageOffset);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void reportCardClickDelayed() {
        // The three-second timer is bound to the view lifecycle owner, so the event is tied to
        // this view's lifetime rather than the fragment's.
        Observable.timer(3000L, TimeUnit.MILLISECONDS).as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner())).subscribe(aLong -> reportHealthCardClick(aLong));
    }

    private static void reportHealthCardClick(Long aLong) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("health_card", "spo2");
        StatisticsHelper.Companion.getInstance().onEvent("health", "health_card_click", bundle);
    }
}

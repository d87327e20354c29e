/*
 * Hosts the heart-rate detail pages. Three HeartDetailItemLayout pages share the view pager and
 * are reused by page index. Each page uses a style mode chosen from the device's Bluetooth name.
 * The period type read from the "param1" argument picks the no-data tip and decides whether a
 * statistics event is sent after three seconds. Showing a page first puts its layout into loading,
 * then asks the presenter for the date range of the current page.
 */
package com.lanmenix.iot.bracelet.detail;

import android.os.Bundle;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.DetailAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseDetailFragment;
import com.lanmenix.iot.bracelet.detail.presenter.HeartDetailPresent;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.entity.vo.NewHrDetailVO;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@CreatePresenter(presenter = HeartDetailPresent.class)
public class HeartDetailFragment extends BaseDetailFragment<HeartDetailPresent, IDetailView<NewHrDetailVO>, NewHrDetailVO> {

    /**
     * The arguments follow the blood-oxygen fragment: "param1" holds the period type that onCreate
     * restores, and "PRIMARY_DEVICE" holds the device.
     */
    public static HeartDetailFragment newInstance(int param1, Device primaryDevice) {
        HeartDetailFragment fragment = new HeartDetailFragment();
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
        // The argument value replaces any period type given earlier through setPeriodType.
        if (getArguments() != null) {
            periodType = getArguments().getInt("param1");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Only period type 0 sends the card-click event, after a three-second delay.
        if (periodType == 0) {
            reportCardClickDelayed();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.band_detail_fragment_layout;
    }

    @Override
    protected void showEmpty() {
        dateMillis = DateUtil.dateToLong(calendar.getTime());
        // Page 0 uses the first layout directly; other pages wrap with modulo, so 3649 % 3 = 1 and
        // 3651 % 3 = 0.
        if (currentPage == 0 || layouts.size() == 0) {
            layouts.get(0).releaseResources();
        } else {
            int position = currentPage % layouts.size();
            layouts.get(position).releaseResources();
        }
        // The page, the calendar's time in millis, the period type and pageOffset all go to the
        // presenter after the page is set to loading.
        mPresenter.updateDateRange(currentPage, dateMillis, periodType, pageOffset);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void refreshData() {
        // MODE_V2 is chosen only when device2's Bluetooth name equals one of two WearGlobal names;
        // every other device gets MODE_V1.
        HeartDetailItemLayout.StyleMode mode = (WearGlobal.idoWatchSecondary.equals(device2.getBluetoothName()) || WearGlobal.talbeToWatch.equals(device2.getBluetoothName()))
                ? HeartDetailItemLayout.StyleMode.MODE_V2 : HeartDetailItemLayout.StyleMode.MODE_V1;
        int noDataTip = getNoDataTipRes(periodType);
        for (int i = 0; i < 3; i++) {
            HeartDetailItemLayout mLayout = new HeartDetailItemLayout(getContext(), mode);
            mLayout.setNoDataTip(noDataTip);
            // The fragment itself is the reload listener for every page, whereas the blood-oxygen
            // pages take reloadClickListener instead.
            mLayout.setReloadListener(this);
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

    private void reportCardClickDelayed() {
        // The three-second timer is bound to the view lifecycle owner, so the event is tied to
        // this view's lifetime.
        Observable.timer(3000L, TimeUnit.MILLISECONDS).as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner())).subscribe(aLong -> reportHealthCardClick(aLong));
    }

    private static void reportHealthCardClick(Long aLong) throws Exception {
        Bundle bundle = new Bundle();
        // The card is tagged "hr" where the blood-oxygen fragment uses "spo2", while the category
        // and event name stay the same.
        bundle.putString("health_card", "hr");
        StatisticsHelper.Companion.getInstance().onEvent("health", "health_card_click", bundle);
    }
}

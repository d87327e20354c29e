/*
 * Hosts a pager of step detail pages that reuses three StepDetailItemLayout objects, picking one
 * by position modulo three. refreshData builds the pages, starts the pager at 3649 and calls
 * showEmpty, which puts the current page into loading and asks the presenter for that date range;
 * results come back through showDataItem. User info changes are pushed to every page. For the day
 * period it also loads goal completion from the start calendar to today and sends a statistics
 * event after three seconds.
 */
package com.lanmenix.iot.bracelet.detail;

import android.os.Bundle;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.adapter.DetailAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseDetailFragment;
import com.lanmenix.iot.bracelet.detail.presenter.StepDetailPresent;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.vo.GoalCompleVo;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.iot.common.widgets.calendar.MonthCalendarPopupWindow;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@CreatePresenter(presenter = StepDetailPresent.class)
public class StepsDetailFragment extends BaseDetailFragment<StepDetailPresent, IDetailView<StepDetailVO>, StepDetailVO> {
    /**
     * Date to completion percent, filled by showGoalCompletion.
     */
    HashMap<String, Integer> goalMap;

    /**
     * Period type and device go into the arguments under "param1" and "PRIMARY_DEVICE";
     * StressIndexDetailFragment reads "param1" back in onCreate.
     */
    public static StepsDetailFragment newInstance(int periodType, Device device) {
        StepsDetailFragment fragment = new StepsDetailFragment();
        Bundle args = new Bundle();
        args.putInt("param1", periodType);
        args.putSerializable("PRIMARY_DEVICE", device);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Given to every page except the one being filled, replacing what those pages showed.
     */
    StepDetailVO emptyDetail = new StepDetailVO();

    @Override
    protected int getLayoutResID() {
        return R.layout.band_detail_fragment_layout;
    }

    @Override
    public void initData() {
        super.initData();
        // AutoDispose ends the user subscription with the fragment lifecycle.
        UserInfoDataSourceHelper.observeCurrentUser().as(AutoDisposeUtils.autoDispose(this)).subscribe(userInfoDomain -> applyUserInfo(userInfoDomain));
        // Goal loading and the delayed event happen only for period 0.
        if (periodType == 0) {
            mPresenter.loadGoals(new SimpleDateFormat("yyyy-MM-dd").format(getStartCalendar().getTime()), new SimpleDateFormat("yyyy-MM-dd").format
                    (Calendar.getInstance().getTime()));
            scheduleReport();
        }
    }

    /**
     * Updates the page at the pager's current position first, then every other index except
     * tempIndex.
     */
    private void applyUserInfo(UserInfoDomain userInfo) throws Exception {
        int tempIndex = 0;
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (!layouts.isEmpty()) {
                tempIndex = currentItem % layouts.size();
                layouts.get(tempIndex).setUserInfoDomain(userInfo);
            }
        }
        for (int i = 0; i < layouts.size(); i++) {
            if (i != tempIndex) {
                layouts.get(i).setUserInfoDomain(userInfo);
            }
        }
    }


    @Override
    protected void showEmpty() {
        // Converts the selected calendar to millis, sets the page for currentPage to loading, then
        // requests data for that position.
        dateMillis = DateUtil.dateToLong(calendar.getTime());
        if (!layouts.isEmpty()) {
            int tempIndex = currentPage % layouts.size();
            layouts.get(tempIndex).releaseResources();
        }
        mPresenter.updateDateRange(currentPage, dateMillis, periodType, pageOffset);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void refreshData() {
        int resId = getNoDataTipRes(periodType);
        // Three pages are enough because the adapter reuses them by position modulo three.
        for (int i = 0; i < 3; i++) {
            StepDetailItemLayout layout = new StepDetailItemLayout(
                    getContext(), device2);
            layout.setUnitBean(mPresenter.getDeviceConfigPresenter().getUnits());
            layout.setNoDataTip(resId);
            layout.setReloadListener(this);
            layouts.add(layout);
        }
        adapter = new DetailAdapter<>(layouts);
        viewPager.setAdapter(adapter);
        // Starting far from zero lets the user page backwards a long way; 3649 % 3 = 1, so page 1
        // is filled first.
        currentPage = 3649;
        viewPager.setCurrentItem(currentPage);
        showEmpty();
    }

    /**
     * Only layouts[index % 3] gets the real data; the others get emptyDetail. The adapter is then
     * notified.
     */
    @Override
    public void showDataItem(int index, StepDetailVO detailVO, String date) {
        if (!layouts.isEmpty()) {
            int tempIndex = index % layouts.size();
            layouts.get(tempIndex).updateDetail(periodType, labels, detailVO, date);
            for (int i = 0; i < layouts.size(); i++) {
                if (i != tempIndex) {
                    layouts.get(i).updateDetail(periodType, labels, emptyDetail, date);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showGoalCompletion(List<GoalCompleVo> goals) {
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... str) {

                HashMap<String, Integer> success = new HashMap<>();
                if (goals != null) {
                    for (int i = 0; i < goals.size(); i++) {

                        // Fraction to whole percent, e.g. 0.456 gives 45.6, which rounds to 46; a
                        // repeated date keeps the later value.
                        int percent = Math.round((float) (goals.get(i).getComplatePercent() * 100.00));
                        success.put(goals.get(i).getDate(), percent);

                    }
                }
                return success;
            }

            @Override
            public void onPostExecute(Object result) {
                goalMap = (HashMap<String, Integer>) result;
                MonthCalendarPopupWindow window = calendarPopup;
            }
        }).execute("");
    }

    private void scheduleReport() {
        // Fires once after 3000 ms and is disposed with the view lifecycle, so no event is sent
        // after the view is destroyed.
        Observable.timer(3000, TimeUnit.MILLISECONDS).as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner())).subscribe(time -> reportClick(time));
    }

    /**
     * The timer value is ignored; it only records a health card click tagged "today_action".
     */
    private static void reportClick(Long time) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("health_card", "today_action");
        StatisticsHelper.Companion.getApi().onEvent("health", "health_card_click", bundle);
    }


}

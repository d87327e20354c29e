/*
 * Base fragment for detail screens that page through dates in a ViewPager, one day, week, month or
 * year per page, chosen by periodType (0 to 3) from the "param1" argument. Swipes, arrow clicks
 * and the day calendar popup all end in switchToPage, which moves calendar and pageOffset,
 * rebuilds the axis labels and header text, and enables the right arrow everywhere except page
 * 3649. Data requests go to the presenter's updateDateRange with currentPage, dateMillis,
 * periodType and pageOffset. Results return through showDataItem, showPageCount and
 * showSelectedPage, which map a pager position onto the recycled layouts list by modulo. This
 * class never fills layouts or assigns adapter.
 */
package com.lanmenix.iot.bracelet.detail.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletFragment;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.adapter.DetailAdapter;
import com.lanmenix.iot.bracelet.detail.listener.IReloadListener;
import com.lanmenix.iot.bracelet.detail.view.BaseDetailLayout;
import com.lanmenix.iot.bracelet.detail.view.IDetailView;
import com.lanmenix.iot.bracelet.util.BraceletConstant;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.dao.DateHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.vo.BaseDetailVO;
import com.lanmenix.iot.common.vo.GoalCompleVo;
import com.lanmenix.iot.common.widgets.calendar.MonthCalendarPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BaseDetailFragment<P extends BaseDetailPresent<V, T>, V extends IBaseView, T extends BaseDetailVO>
        extends BaseBraceletFragment<P, V>
        implements View.OnClickListener, IReloadListener, IDetailView<T> {

    protected ImageView leftArrow;
    protected ImageView rightArrow;
    protected TextView dateText;

    protected View timeLayout;
    protected int timeLayoutHeight;
    protected int firstDayOfWeek;
    /**
     * Signed count of periods away from the current day, week, month or year. It is 0 for the
     * current period and changes by exactly one per page switch outside day mode.
     */
    protected int pageOffset = 0;

    protected ViewPager viewPager;
    protected DetailAdapter adapter;

    protected ArrayList<BaseDetailLayout<T>> layouts = new ArrayList<>();
    protected ArrayList<String> labels = new ArrayList<>();
    protected Calendar calendar = Calendar.getInstance();
    protected MonthCalendarPopupWindow calendarPopup;
    /**
     * Pager position last handled by switchToPage. It starts at 0, so the first selection always
     * counts as a change.
     */
    protected int currentPage;
    protected String dateLabel;
    protected Device device2;

    protected boolean viewReady;
    protected String dateTag;
    protected int periodType;
    /**
     * Day being shown, as a long. Only day mode updates it, in switchToPage, and it is what
     * updateDateRange formats for a day request.
     */
    protected long dateMillis = DateUtil.getTodayLong();

    /**
     * Format for the dateText tag. dateTag is built with it, except in month view, which assembles
     * the same dd/MM/yyyy shape by hand.
     */
    protected SimpleDateFormat tagFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.CHINA);
    protected SimpleDateFormat dayLabelFormat = new SimpleDateFormat(DateUtil.buildDayMonthPattern("/"), Locale.CHINA);
    protected SimpleDateFormat monthLabelFormat = new SimpleDateFormat(DateUtil.buildMonthYearPattern("/"), Locale.CHINA);

    /**
     * Re-requests the page currently shown, using the unchanged paging state.
     */
    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.updateDateRange(currentPage, dateMillis, periodType, pageOffset);
        }
    };
    protected int initialIndex = -1;

    /**
     * refreshData runs only once initViews has found the pager, and viewReady records that the
     * views are usable.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (viewPager != null) {
            viewReady = true;
            refreshData();
        }
    }

    protected void refreshData() {
        // 子类实现
    }

    /**
     * Maps a period type to its no-data tip: 1 week, 2 month, 3 year. 0 and any other value fall
     * back to the day tip.
     */
    public int getNoDataTipRes(int type) {

        int descId = R.string.band_day_no_data_tip;
        switch (type) {
            case 1:
                descId = R.string.band_week_no_data_tip;
                break;
            case 2:
                descId = R.string.band_month_no_data_tip;
                break;
            case 3:
                descId = R.string.band_year_no_data_tip;
                break;
            default:
                break;
        }
        return descId;
    }

    /**
     * Returns the account creation time when user info exists, with a fixed fallback string if
     * that field is missing. With no user info it returns the current time.
     */
    public Calendar getStartCalendar() {
        UserInfoDomain userInfoDomain = BraceletDeviceHelper.getUserInfoDomain();
        Calendar startCalendar = Calendar.getInstance();
        if (userInfoDomain != null) {
            String createDate = userInfoDomain.getCreatedDateime();
            if (!StringUtil.isValidString(createDate)) {
                createDate = "2019-12-01 12:12:12";
            }
            // DateUtil's result is kept only if the stricter "yyyy-MM-dd HH:mm:ss" parse below
            // throws. Otherwise that parse overwrites it.
            startCalendar.setTime(DateUtil.parseDate(createDate));
            SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = null;
            try {
                startDate = sdFormatter.parse(createDate);
                startCalendar.setTime(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return startCalendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            periodType = getArguments().getInt("param1");
            // Stored separately from the base class's device, which initData uses instead.
            device2 = (Device) getArguments().getSerializable("PRIMARY_DEVICE");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // device must be set by the base class by now, since its MAC also keys the week-start
        // preference.
        mPresenter.setDevice(device);
        // Resetting calendar to now means the offsets below are measured from today.
        calendar = Calendar.getInstance();
        firstDayOfWeek = SPForUser.getWeekStartIndex(device.getMac());
        if (periodType == 0) {
            //默认选中当前天(传个负值偏移量进入)
            pageOffset = -DateHelper.daysBetween(calendar.getTime(), new Date());
            showDayView();
            // In day mode, starts filling the presenter's days-with-data cache early so the
            // calendar popup can mark days at once.
            mPresenter.getDaysWithData(calendar);
        } else if (periodType == 1) {
            //默认选中当前周
            pageOffset = -DateHelper.countWeeks(calendar.getTime());
            showWeekView();
        } else if (periodType == 2) {
            //默认选中当前月
            pageOffset = -DateHelper.countMonths(calendar.getTime());
            showMonthView();
        } else if (periodType == 3) {
            // With calendar just reset, this is 0. It becomes -1 for a calendar one year back.
            pageOffset = calendar.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR);
            showYearView();
        }
    }

    @Override
    public void initViews() {
        timeLayout = mRootView.findViewById(R.id.timeLayout);
        // UNSPECIFIED specs measure the bar at its natural size before layout. That height later
        // caps the calendar popup.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        timeLayout.measure(widthMeasureSpec, heightMeasureSpec);
        timeLayoutHeight = timeLayout.getMeasuredHeight();

        dateText = mRootView.findViewById(R.id.tvDate);
        leftArrow = mRootView.findViewById(R.id.frg_detail_date_left);
        rightArrow = mRootView.findViewById(R.id.frg_detail_date_right);
        viewPager = mRootView.findViewById(R.id.pager);
        // Recomputes the offset and header from calendar the same way initData does, now that
        // dateText exists.
        if (periodType == 0) {
            //默认选中当前天(传个负值偏移量进入)
            pageOffset = -DateHelper.daysBetween(calendar.getTime(), new Date());
            showDayView();
        } else if (periodType == 1) {
            //默认选中当前周
            pageOffset = -DateHelper.countWeeks(calendar.getTime());
            showWeekView();
        } else if (periodType == 2) {
            //默认选中当前月
            pageOffset = -DateHelper.countMonths(calendar.getTime());
            showMonthView();
        } else if (periodType == 3) {
            pageOffset = calendar.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR);
            showYearView();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.saveVerbose("选中位置：" + position);
                // switchToPage updates the header and currentPage before the neighbours are reset
                // below.
                switchToPage(position);
                if (!layouts.isEmpty()) {
                    // Resets the layouts that will show either neighbouring page. With 3 layouts
                    // at page 3649 (index 1), these are indexes 2 and 0. Adding size first keeps
                    // the index non-negative when currentPage is 0.
                    layouts.get((currentPage + 1) % layouts.size()).initLayout();
                    layouts.get((currentPage - 1 + layouts.size()) % layouts.size()).initLayout();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The right arrow gets its listener only through setRightArrowEnabled.
        leftArrow.setOnClickListener(this);
        dateText.setOnClickListener(this);
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    /**
     * Day view labels its axis with fixed six-hour time points rather than dates.
     */
    protected void showDayView() {
        dateLabel = dayLabelFormat.format(calendar.getTime());
        // 构造时间标签
        dateTag = tagFormat.format(calendar.getTime());
        dateText.setText(DateUtil.formatDateMedium(calendar.getTime()));
        dateText.setTag(dateTag);
        loadWeekDayNames();
    }

    protected void loadWeekDayNames() {
        labels.clear();
        labels.addAll(Arrays.asList(BraceletConstant.sixHourTimePoints));
    }

    /**
     * 以周的形式展示
     */
    protected void showWeekView() {
        Calendar tempCalendar;
        // Week view ignores calendar. The week comes only from pageOffset and the stored first day
        // of week.
        Date startDate = WeekUtil.getWeekStartDate(pageOffset, firstDayOfWeek);
        tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(startDate);
        labels.clear();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                // Calendar.MONTH is zero-based, hence +1. Labels read month/day.
                labels.add((tempCalendar.get(Calendar.MONTH) + 1) + "/" + tempCalendar.get(Calendar.DAY_OF_MONTH));
                continue;
            }

            // The date rolls across month ends, so a week can mix months in its labels.
            tempCalendar.add(Calendar.DATE, 1);
            labels.add((tempCalendar.get(Calendar.MONTH) + 1) + "/" + tempCalendar.get(Calendar.DAY_OF_MONTH));
        }

        // After the loop, tempCalendar sits on the seventh day, so the header spans first to last
        // day and the tag is the last day.
        dateLabel = (DateUtil.formatDateMedium(startDate) + "~" + DateUtil.formatDateMedium(tempCalendar.getTime()));
        dateTag = tagFormat.format(tempCalendar.getTime());
        dateText.setText(dateLabel);
        dateText.setTag(dateTag);
    }

    /**
     * 以月的形式展示
     */
    protected void showMonthView() {
        // One label per day of calendar's month, so a 28-day month gives 28 labels.
        int start = calendar.getActualMinimum(Calendar.DATE);
        int end = calendar.getActualMaximum(Calendar.DATE);
        labels.clear();
        for (int i = start; i <= end; i++) {
            labels.add(i + "");
        }
        dateLabel = monthLabelFormat.format(calendar.getTime());
        // The tag is the last day of the month as dd/MM/yyyy. For the second month with 28 days,
        // it reads "28/02/" followed by the year.
        dateTag = StringUtil.format("%02d", new Object[]{calendar.getActualMaximum(Calendar.DAY_OF_MONTH)}) + "/"
                + StringUtil.format("%02d", new Object[]{(calendar.get(Calendar.MONTH) + 1)}) + "/"
                + calendar.get(Calendar.YEAR);
        dateText.setText(DateUtil.formatDateFull(calendar.getTime()));
        dateText.setTag(dateTag);
    }

    /**
     * 以年的形式展示
     */
    protected void showYearView() {
        // Year view always has 12 month labels.
        labels.clear();
        for (int i = 1; i <= 12; i++) {
            labels.add(i + "");
        }
        dateLabel = calendar.get(Calendar.YEAR) + "";
        // 构造时间标签
        dateTag = tagFormat.format(calendar.getTime());
        dateText.setText(dateLabel);
        dateText.setTag(dateTag);
    }

    protected void showEmpty() {
        // 子类实现
    }

    /**
     * Clearing the listener, not just swapping the image, keeps clicks on a disabled arrow from
     * moving the pager.
     */
    private void setRightArrowEnabled(boolean state) {
        if (!state) {
            rightArrow.setImageResource(R.mipmap.ic_right_arrow_no_click);
            rightArrow.setOnClickListener(null);
        } else {
            rightArrow.setImageResource(R.mipmap.ic_right_arrow);
            rightArrow.setOnClickListener(this);
        }
    }

    /**
     * Returns false when the position has not changed.
     */
    protected boolean switchToPage(int page) {
        if (page != currentPage) {
            if (periodType == 0) {
                // Day mode moves by the full page difference, so a calendar jump of many pages
                // lands on the right day.
                calendar.add(Calendar.DAY_OF_MONTH, page - currentPage);
                dateMillis = DateUtil.dateToLong(calendar.getTime());
                showDayView();
            } else {
                // Other modes step exactly one period per call, whatever the distance between
                // pages.
                if (page > currentPage) {
                    pageOffset++;
                } else {
                    pageOffset--;
                }
                if (periodType == 1) {
                    showWeekView();
                } else if (periodType == 2) {
                    // Week view needs no calendar change because it reads pageOffset. Month and
                    // year views read calendar, so it moves too.
                    calendar.add(Calendar.MONTH, page > currentPage ? 1 : -1);
                    showMonthView();
                } else if (periodType == 3) {
                    calendar.add(Calendar.YEAR, page > currentPage ? 1 : -1);
                    showYearView();
                }
            }
            currentPage = page;
            // 第 3649 页为当前日期，不能再向右切换
            setRightArrowEnabled(page != 3649);
            showEmpty();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        //点击左箭头
        if (view.getId() == R.id.frg_detail_date_left) {
            // setCurrentItem fires onPageSelected, which does the actual switch through
            // switchToPage.
            viewPager.setCurrentItem(currentPage - 1);
        }
        //点击右箭头
        else if (view.getId() == R.id.frg_detail_date_right) {
            viewPager.setCurrentItem(currentPage + 1);
        }
        //点击日期文字-->显示隐藏的日历
        else if (view.getId() == R.id.tvDate) {
            // The calendar popup exists only in day mode. The date text does nothing for other
            // period types.
            if (periodType == 0) {
                if (calendarPopup == null) {
                    // Index 1 of anchorLocation is the bar's top on screen. The popup height is
                    // the screen space left below the bar.
                    timeLayout.getLocationOnScreen(anchorLocation);
                    int itemMaxHeight = ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight(getActivity())
                            - anchorLocation[1] - timeLayoutHeight;
                    // Stored index 0 gives Monday, 3 gives Saturday, anything else Sunday.
                    int startIndexOfWeek = firstDayOfWeek == 0 ? Calendar.MONDAY : (firstDayOfWeek == 3 ? Calendar.SATURDAY : Calendar.SUNDAY);
                    // Built once and reused. The marked-days map is the presenter's own cache
                    // object, so later cache fills reach the popup.
                    calendarPopup = new MonthCalendarPopupWindow.Builder(getActivity())
                            .setPopupHeight(itemMaxHeight).setOutsideTouchable(false)
                            .setInitialDate(calendar).setStartWeek(startIndexOfWeek)
                            .setMarkedDays(mPresenter.getDataDaysCache())
                            .setOnPageChangeListener(this::loadCalendarData)
                            .setOnDateSelectListener(this::jumpToDate).build();
                }
                // Each opening triggers a fetch for the shown month and the month before, if they
                // are not cached.
                mPresenter.getDaysWithData(calendar);
                calendarPopup.show(timeLayout, calendar);
            }
        }
    }

    private void loadCalendarData(Calendar calendar) {
        mPresenter.getDaysWithData(calendar);
    }

    private void jumpToDate(Calendar calendar) {
        // A chosen date becomes an offset from today's page 3649. An offset of -5 selects page
        // 3644, and onPageSelected then moves calendar by the page difference.
        pageOffset = -DateHelper.daysBetween(calendar.getTime(), new Date());
        viewPager.setCurrentItem(3649 + pageOffset);
    }

    @Override
    public void showPageCount(int pos) {
        if (!layouts.isEmpty()) {
            int tempIndex = pos % layouts.size();
            LogUtil.i("BaseDetailFragment", "onLoadFail   tempIndex--->" + tempIndex);
            layouts.get(tempIndex).refreshData();
        }
    }

    @Override
    public void showSelectedPage(int pos) {
        if (!layouts.isEmpty()) {
            int tempIndex = pos % layouts.size();
            layouts.get(tempIndex).initLayout();
            LogUtil.i("BaseDetailFragment", "onDataEmpty   tempIndex--->" + tempIndex);
        }
    }

    @Override
    public void onReload() {
        if (!layouts.isEmpty()) {
            // Frees the current page's layout before requesting its data again.
            int index = currentPage % layouts.size();
            layouts.get(index).releaseResources();
            mPresenter.updateDateRange(currentPage, dateMillis, periodType, pageOffset);
        }
    }

    @Override
    public void showDataItem(int pos, T data, String date) {
        if (!layouts.isEmpty()) {
            int tempIndex = pos % layouts.size();
            LogUtil.saveVerbose("tempIndex:" + tempIndex);
            layouts.get(tempIndex).bindData(data, periodType);
            layouts.get(tempIndex).updateDetail(periodType, labels, data, date);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showGoalCompletion(List<GoalCompleVo> goalCompleVos) {

    }

    /**
     * Reused buffer for getLocationOnScreen, filled as x, y.
     */
    protected int[] anchorLocation = new int[2];
}

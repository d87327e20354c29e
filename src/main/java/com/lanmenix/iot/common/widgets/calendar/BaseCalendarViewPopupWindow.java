/*
 * Drives a month calendar shown in a popup. It keeps today, the month in view, the selected day
 * and a base month, and maps each month to a page of a horizontal, reversed RecyclerView, where
 * page 0 is today's month and higher pages lie further in the past. The constructor copies the
 * builder's settings and then builds the views, while subclasses supply the view, the show/hide
 * action and dismissal. Arrow clicks and swipes scroll the pager, and the scroll listener passes
 * the snapped page to updatePage, which moves the displayed month, the header text and the arrow
 * state and tells the page listener. Day clicks come back from the adapter through onDateClicked.
 */
package com.lanmenix.iot.common.widgets.calendar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日历视图弹窗基类
 */
public abstract class BaseCalendarViewPopupWindow {

    protected Context context;
    /**
     * Captured once at construction; page numbers are counted from this month, so it does not
     * follow a date change while the window lives.
     */
    private final Calendar today = Calendar.getInstance();
    /**
     * Month handed to the page adapter at construction; setDate and resetToToday move it.
     */
    private final Calendar baseDate = Calendar.getInstance();
    /**
     * Month whose page is in view; only its year and month matter for paging and the header.
     */
    private final Calendar displayDate = Calendar.getInstance();
    private final Calendar selectedDate = Calendar.getInstance();
    /**
     * Number of months displayDate lies before today's month, which is also the pager position; 0
     * means today's month, where the right arrow is disabled.
     */
    private int currentPage = 0;
    private boolean showLunar;
    private boolean dismissOnSelect;
    private boolean enabled;

    /**
     * A Calendar day-of-week constant, 1 (Sunday) to 7 (Saturday); buildWeekDays throws outside
     * that range.
     */
    private int startWeek;

    private RecyclerView recyclerView;
    private TextView monthText;
    private ImageView rightArrow;
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM", Locale.CANADA);

    protected MonthPagerViewAdapter adapter;
    private Map<String, List<Integer>> markedDays;

    private Consumer<Calendar> onDateSelectListener;
    private Consumer<Calendar> onPageChangeListener;

    /**
     * Settings must be applied before initViews, because the views and the adapter are built from
     * them.
     */
    protected BaseCalendarViewPopupWindow(Builder<? extends BaseCalendarViewPopupWindow> builder) {
        applyBuilder(builder);
        initViews();
    }

    /**
     * Re-runs setDate with the stored selection, which rebuilds the header and also toggles
     * visibility.
     */
    public void refresh() {
        setDate(this.selectedDate);
    }

    /**
     * Points all three calendars at date, moves the pager to its month and then toggles the
     * window, so calling it while the window is shown hides it.
     */
    public void setDate(Calendar date) {
        selectedDate.setTimeInMillis(date.getTimeInMillis());
        displayDate.setTimeInMillis(date.getTimeInMillis());
        baseDate.setTimeInMillis(date.getTimeInMillis());
        updateMonthHeader();
        toggleVisibility();
    }

    /**
     * Moves the base month back to today, redraws every page and jumps to page 0; updatePage(0)
     * then shifts displayDate by the old currentPage months so the header returns to today's
     * month.
     */
    protected void resetToToday() {
        baseDate.setTimeInMillis(today.getTimeInMillis());
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        updatePage(0);
    }

    private void applyBuilder(Builder<? extends BaseCalendarViewPopupWindow> builder) {
        context = builder.context;
        startWeek = builder.startWeek;
        onDateSelectListener = builder.onDateSelectListener;
        onPageChangeListener = builder.onPageChangeListener;
        // Without an initial date, displayDate keeps the current time from its field initialiser,
        // and baseDate follows it.
        if (builder.initialDate != null) {
            displayDate.setTimeInMillis(builder.initialDate.getTimeInMillis());
        }
        baseDate.setTimeInMillis(displayDate.getTimeInMillis());
        markedDays = builder.markedDays;
        showLunar = builder.showLunar;
        dismissOnSelect = builder.dismissOnSelect;
        enabled = builder.enabled;
    }

    private void updateMonthHeader() {
        // Month distance from displayDate back to today, counted as year*12+month so year
        // boundaries work: a December display date with today in the following February gives
        // (12+1) - 11 = 2.
        currentPage = (today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH))
                - (displayDate.get(Calendar.YEAR) * 12 + displayDate.get(Calendar.MONTH));
        // Today's month is the newest page, so the right arrow, which moves forward in time, is
        // dimmed and unhooked.
        if (currentPage == 0) {
            rightArrow.setAlpha(0.3f);
            rightArrow.setOnClickListener(null);
        } else {
            rightArrow.setAlpha(1.0f);
            rightArrow.setOnClickListener(this::onRightClick);
        }
        // The layout is reversed, so a larger position lies further left and further in the past.
        recyclerView.scrollToPosition(currentPage);
        monthText.setText(monthFormat.format(displayDate.getTime()));
    }

    protected void initViews() {
        View view = createView();
        initWeekHeader(view);
        initRecyclerView(view);
        monthText = view.findViewById(R.id.tv_month);
        // The left arrow goes to the next higher page, one month earlier.
        view.findViewById(R.id.frg_detail_date_left).setOnClickListener(this::onLeftClick);
        rightArrow = view.findViewById(R.id.frg_detail_date_right);
        rightArrow.setOnClickListener(this::onRightClick);
    }

    private void onLeftClick(View v) {
        recyclerView.smoothScrollToPosition(currentPage + 1);
    }

    private void initWeekHeader(View view) {
        HorGridTextView weekDaysText = view.findViewById(R.id.hor_grid_text_view);
        weekDaysText.setText(buildWeekDays());
    }

    /**
     * Rotates the Sunday-first list of weekday names so startWeek comes first: with startWeek 2
     * (Monday) the six names from Monday on go to slots 0-5, then Sunday goes to slot 6.
     */
    private int[] buildWeekDays() {
        int[] weekDays = new int[]{
                R.string.realme_common_week_sunday,
                R.string.realme_common_week_monday,
                R.string.realme_common_week_tuesday,
                R.string.realme_common_week_wednesday,
                R.string.realme_common_week_thursday,
                R.string.realme_common_week_friday,
                R.string.realme_common_week_saturday
        };
        int[] adjusted = new int[7];
        // arraycopy the first part
        int tail = startWeek - 1;
        System.arraycopy(weekDays, tail, adjusted, 0, 8 - startWeek);
        int head = 8 - startWeek;
        System.arraycopy(weekDays, 0, adjusted, head, startWeek - 1);
        return adjusted;
    }


    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.month_recycler_view);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Horizontal and reversed, so page 0 sits at the right end and older months lie to its
        // left.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true));
        // Snaps each fling to one whole month page; the scroll listener asks the same helper which
        // page ended in view.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new MonthPagerViewAdapter(today, baseDate, startWeek, context.getResources().getDimensionPixelOffset(R.dimen.sw_dp_215));
        adapter.setMarkedDays(markedDays);
        adapter.setEnabled(enabled);
        adapter.setShowLunar(showLunar);
        // Day clicks inside any page come back to onDateClicked.
        adapter.setOnDateSelectListener(this::onDateClicked);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(createScrollListener(snapHelper));
    }

    /**
     * Stores the pick before notifying, so a listener that calls refresh sees the new day; the
     * window closes afterwards only when dismissOnSelect is set.
     */
    private void onDateClicked(Calendar date) {
        selectedDate.setTimeInMillis(date.getTimeInMillis());
        if (onDateSelectListener != null) {
            onDateSelectListener.accept(date);
        }
        if (dismissOnSelect) {
            dismissView();
        }
    }

    /**
     * 创建日历翻页RecyclerView的滚动监听
     *
     * @return RecyclerView的OnScrollListener
     */
    private RecyclerView.OnScrollListener createScrollListener(PagerSnapHelper snapHelper) {
        return new RecyclerView.OnScrollListener() {
            // Last scroll state seen; it starts at 0, the idle state, and filters out repeated
            // reports of the same state.
            private int lastState = 0;
            // Position of the page the snap helper found at the last state change.
            private int snapPosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!isPageChanged(recyclerView, newState)) {
                    return;
                }
                updatePage(snapPosition);
            }

            // 检查是否页面发生了变化
            private boolean isPageChanged(RecyclerView recyclerView, int newState) {
                // Works only when the state actually changes; the new state is recorded before the
                // null checks, so a failed lookup still counts as seen.
                if (newState == lastState) {
                    return false;
                }
                lastState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (null == layoutManager) {
                    return false;
                }
                View snapView = snapHelper.findSnapView(layoutManager);
                if (null == snapView) {
                    return false;
                }
                // Since updatePage sets currentPage to this position, later state changes that
                // land on the same page report no change.
                snapPosition = layoutManager.getPosition(snapView);
                return snapPosition != currentPage;
            }
        };
    }

    /**
     * 翻页通知
     *
     * @param newPage 新的页码
     */
    private void updatePage(int newPage) {
        // Moving from page 0 to page 2 adds -2 months, two months into the past; a move back
        // toward page 0 adds a positive amount.
        displayDate.add(Calendar.MONTH, currentPage - newPage);
        currentPage = newPage;
        // Same arrow rule as updateMonthHeader: no forward step beyond today's month.
        if (currentPage == 0) {
            rightArrow.setOnClickListener(null);
            rightArrow.setAlpha(0.3f);
        } else {
            rightArrow.setOnClickListener(this::onRightClick);
            rightArrow.setAlpha(1.0f);
        }
        monthText.setText(monthFormat.format(displayDate.getTime()));
        // The listener receives the displayDate field itself, which later page changes keep
        // moving.
        if (onPageChangeListener != null) {
            onPageChangeListener.accept(displayDate);
        }
    }

    private void onRightClick(View v) {
        // One page lower is one month later.
        recyclerView.smoothScrollToPosition(currentPage - 1);
    }

    /**
     * Builds a "year-MM" key, padding months below 10 with a zero: month 3 gives a "-03" suffix
     * and month 11 gives "-11"; the month is used as passed, with no shift.
     */
    public static String getMonthKey(int year, int month) {
        return year + "-" + (month < 10 ? "0" + month : month);
    }

    /**
     * 创建日历弹窗视图
     *
     * @return 日历弹窗视图
     */
    protected abstract View createView();

    /**
     * 显示或隐藏日历弹窗
     */
    protected abstract void toggleVisibility();

    /**
     * 隐藏日历弹窗
     */
    protected abstract void dismissView();

    /**
     * 日历视图弹窗生成器
     */
    public abstract static class Builder<T extends BaseCalendarViewPopupWindow> {

        private final Context context;
        /**
         * Defaults to Sunday; any value must be a Calendar day-of-week constant, 1 to 7.
         */
        private int startWeek = Calendar.SUNDAY;
        /**
         * Left null, the calendar opens on the current month.
         */
        private Calendar initialDate;
        private Consumer<Calendar> onDateSelectListener;
        private Consumer<Calendar> onPageChangeListener;
        private Map<String, List<Integer>> markedDays;
        private boolean showLunar;
        /**
         * By default a day pick closes the window.
         */
        private boolean dismissOnSelect = true;
        /**
         * Passed on to the page adapter through its setEnabled.
         */
        private boolean enabled = true;

        protected Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setStartWeek(int startWeek) {
            this.startWeek = startWeek;
            return this;
        }

        public Builder<T> setInitialDate(Calendar initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder<T> setOnDateSelectListener(Consumer<Calendar> onDateSelectListener) {
            this.onDateSelectListener = onDateSelectListener;
            return this;
        }

        public Builder<T> setOnPageChangeListener(Consumer<Calendar> onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Builder<T> setMarkedDays(Map<String, List<Integer>> markedDays) {
            this.markedDays = markedDays;
            return this;
        }

        public Builder<T> setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Protected, so only subclasses choose whether a pick closes their window.
         */
        protected Builder<T> setDismissOnSelect(boolean dismissOnSelect) {
            this.dismissOnSelect = dismissOnSelect;
            return this;
        }

        public abstract T build();
    }
}

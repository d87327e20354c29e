/*
 * Supplies an effectively endless pager of month grids. Position 0 is the month of baseDate, and
 * each later position is one month earlier. Each page is a seven-column RecyclerView whose
 * MonthDayDetailAdapter is built once per view holder, then given the page's month and that
 * month's marked days on every bind. A date tap inside any page is passed to the outer listener,
 * and then every page is rebound. showLunar and enabled are copied into a day adapter only when a
 * page view is created, so changing them later reaches only pages created afterwards.
 */
package com.lanmenix.iot.common.widgets.calendar;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

class MonthPagerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int startWeek;
    private int endWeek;
    private final Calendar baseDate;
    private final Calendar maxDate;
    /**
     * Scratch calendar reused by every bind: it is reset from baseDate and then handed to
     * setDisplayDate each time.
     */
    private final Calendar pageCalendar;
    private Map<String, List<Integer>> markedDays;
    private boolean enabled = true;
    private boolean showLunar;

    MonthPagerViewAdapter(Calendar baseDate, Calendar maxDate, int startWeek, int endWeek) {
        this.startWeek = startWeek;
        this.endWeek = endWeek;
        this.baseDate = baseDate;
        this.maxDate = maxDate;
        this.pageCalendar = Calendar.getInstance();
    }

    void setMarkedDays(Map<String, List<Integer>> markedDays) {
        this.markedDays = markedDays;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void setShowLunar(boolean showLunar) {
        this.showLunar = showLunar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(createMonthView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthDayDetailAdapter adapter = (MonthDayDetailAdapter) ((RecyclerView) holder.itemView).getAdapter();

        // pages go backwards in time, one month per position
        pageCalendar.setTimeInMillis(baseDate.getTimeInMillis());
        // Calendar.add carries across years. For example, with baseDate in March 2024, position 2
        // gives January 2024 and position 3 gives December 2023.
        pageCalendar.add(Calendar.MONTH, -position);
        adapter.setDisplayDate(pageCalendar);

        if (markedDays != null) {
            // Calendar.MONTH is 0-based, so 1 is added to build a 1-based key, e.g. January gives
            // 1. A month with no entry in the map passes null on to the day adapter.
            adapter.setMarkedDays(markedDays.get(BaseCalendarViewPopupWindow.getMonthKey(pageCalendar.get(Calendar.YEAR), pageCalendar.get(Calendar.MONTH) + 1)));
        }
        adapter.notifyDataSetChanged();
    }

    private RecyclerView createMonthView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        MonthDayDetailAdapter adapter = new MonthDayDetailAdapter(maxDate, startWeek, endWeek);
        // Each page's day adapter reports taps here instead of holding the outer listener itself,
        // so a listener set after pages exist still receives them.
        adapter.setOnDateSelectListener(this::dispatchDateSelected);

        adapter.setShowLunar(showLunar);
        adapter.setEnabled(enabled);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    private void dispatchDateSelected(Calendar calendar) {
        if (onDateSelectListener != null) {
            onDateSelectListener.accept(calendar);
        }
        // Rebinds every page after a selection so that each day grid redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE makes the backwards-running pager practically unbounded.
        return Integer.MAX_VALUE;
    }

    private Consumer<Calendar> onDateSelectListener;

    public void setOnDateSelectListener(Consumer<Calendar> onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }
}

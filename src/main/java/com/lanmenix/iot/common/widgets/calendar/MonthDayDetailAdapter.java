/*
 * Lays out one month as a grid of day cells, seven per row, with lead-in days of the previous
 * month and trailing days of the next. It binds each cell's text, grey disabled state, selection
 * circle and mark dot. setDisplayDate reads the month's first weekday and length and rebuilds the
 * day array and the row height, and binding checks each position against firstDayOffset and
 * monthDays to tell in-month days from the rest. A click writes the chosen day into the selected
 * Calendar handed to the constructor, redraws the grid and reports the pick to the listener.
 */
package com.lanmenix.iot.common.widgets.calendar;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.R;

import java.util.Calendar;
import java.util.List;

class MonthDayDetailAdapter extends RecyclerView.Adapter<MonthDayDetailAdapter.InternalViewHolder> {
    /**
     * The same Calendar object the constructor received; onDayClick changes it in place, so the
     * caller's object sees each pick.
     */
    private final Calendar selectedDate;
    /**
     * Calendar day-of-week constant for the first column.
     */
    private int weekStart;
    /**
     * Pixel height shared by all rows; each row gets totalHeight / rows.
     */
    private int totalHeight;

    /**
     * Day numbers per cell, filled by updateDays; a 0 shows as an empty cell.
     */
    private int[] days;
    private final Calendar displayedDate;
    /**
     * Taken when the adapter is created and used for the future-day check.
     */
    private final Calendar today;
    private int monthDays;
    /**
     * Count of lead-in cells before day 1; day d sits at position firstDayOffset + d - 1.
     */
    private int firstDayOffset;
    private ShapeDrawable selectedBackground;
    private ShapeDrawable markDrawable;
    private ShapeDrawable todayMarkDrawable;
    private int itemHeight;

    private List<Integer> markedDays;
    private int markColor = 0xff3399ff;
    /**
     * When true, cells whose day is not marked lose their click listener.
     */
    private boolean clickDisabled = false;

    private Consumer<Calendar> onDateSelectListener;
    /**
     * Only affects the lead-in cells; trailing next-month numbers are always filled in.
     */
    private boolean showOtherMonthDays = true;

    MonthDayDetailAdapter(Calendar date, int weekStart, int totalHeight) {
        this.selectedDate = date;
        this.weekStart = weekStart;
        this.totalHeight = totalHeight;
        this.displayedDate = Calendar.getInstance();
        this.today = Calendar.getInstance();
        initSelectedBackground();
    }

    private void initSelectedBackground() {
        selectedBackground = new ShapeDrawable(new OvalShape());
        selectedBackground.getPaint().setColor(markColor);
        selectedBackground.getPaint().setStyle(Paint.Style.FILL);
    }

    /**
     * 设置需要标记的日期
     * @param markedDays 需要进行标记的日期
     */
    void setMarkedDays(List<Integer> markedDays) {
        this.markedDays = markedDays;
    }

    /**
     * 设置未标记的日期为不可点击
     * @param disabled 是否不可点击
     */
    void setClickDisabled(boolean disabled) {
        this.clickDisabled = disabled;
    }

    /** A disabled calendar lets only the marked days be picked. */
    void setEnabled(boolean enabled) {
        setClickDisabled(!enabled);
    }

    /** This grid shows no lunar row, so the option changes nothing here. */
    void setShowLunar(boolean showLunar) {
    }

    /**
     * 设置是否需要显示上月的日期
     * @param show true 显示，false 不显示
     */
    void setShowOtherMonthDays(boolean show) {
        this.showOtherMonthDays = show;
    }

    /**
     * 设置日期点击事件的监听器
     * @param listener 日期点击事件的监听器
     */
    void setOnDateSelectListener(Consumer<Calendar> listener) {
        this.onDateSelectListener = listener;
    }

    /**
     * 改变弹出日历的显示日期
     * @param date 需要显示的日期
     */
    void setDisplayDate(Calendar date) {
        // Sets day 1 first to read the weekday on which the month starts, then puts the requested
        // day back.
        displayedDate.set(Calendar.YEAR, date.get(Calendar.YEAR));
        displayedDate.set(Calendar.MONTH, date.get(Calendar.MONTH));
        displayedDate.set(Calendar.DAY_OF_MONTH, 1);

        int firstDayOfWeekday = displayedDate.get(Calendar.DAY_OF_WEEK);
        displayedDate.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
        monthDays = displayedDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Steps back one month to read its length for the lead-in cells, then forward again.
        displayedDate.add(Calendar.MONTH, -1);
        int prevMonthLastDay = displayedDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        displayedDate.add(Calendar.MONTH, 1);
        updateDays(monthDays, firstDayOfWeekday, prevMonthLastDay);
    }

    /**
     * Selected cells get a white dot so it shows on the coloured selection circle, and the others
     * get a dot in markColor; both drawables are made once and shared by all cells.
     */
    private ShapeDrawable getMarkDrawable(boolean selected) {
        if (selected) {
            if (todayMarkDrawable == null) {
                todayMarkDrawable = new ShapeDrawable(new OvalShape());
                todayMarkDrawable.getPaint().setColor(Color.WHITE);
                todayMarkDrawable.getPaint().setStyle(Paint.Style.FILL);
            }
            return todayMarkDrawable;
        } else {
            if (markDrawable == null) {
                markDrawable = new ShapeDrawable(new OvalShape());
                markDrawable.getPaint().setColor(markColor);
                markDrawable.getPaint().setStyle(Paint.Style.FILL);
            }
            return markDrawable;
        }
    }

    private void updateDays(int lastDay, int firstDayOfWeekday, int prevMonthLastDay) {
        firstDayOffset = getOffset(firstDayOfWeekday);
        // Rounds up to whole rows: offset 5 with 31 days gives (5 + 31 + 6) / 7 = 6 rows, and
        // offset 0 with 28 days gives 4.
        int rows = (firstDayOffset + lastDay + 6) / 7;
        itemHeight = totalHeight / rows;
        days = new int[rows * 7];
        fillPrevMonth(days, prevMonthLastDay, firstDayOffset);
        fillCurrentMonth(days, firstDayOffset, lastDay);
        fillNextMonth(days, firstDayOffset + lastDay);
    }

    private void fillPrevMonth(int[] days, int prevMonthLastDay, int firstDayOfWeekday) {
        // Fills backwards from the cell before day 1: an offset of 3 after a 30-day month gives
        // 28, 29, 30, or three zeros when other-month days are hidden.
        for (int i = firstDayOfWeekday - 1; i >= 0; i--) {
            days[i] = showOtherMonthDays ? prevMonthLastDay : 0;
            prevMonthLastDay--;
        }
    }

    private void fillCurrentMonth(int[] days, int firstDayOfWeekday, int lastDay) {
        for (int i = 1; i <= lastDay; i++) {
            days[firstDayOfWeekday] = i;
            firstDayOfWeekday++;
        }
    }

    private void fillNextMonth(int[] days, int i) {
        int nextMonthDay = 1;
        while (i < days.length) {
            days[i] = nextMonthDay;
            i++;
            nextMonthDay++;
        }
    }

    /**
     * Weekday distance from weekStart to the month's first day, wrapped into 0 to 6: a Wednesday
     * (4) start with Monday (2) first gives 2, and a Sunday (1) start gives 1 - 2 + 7 = 6.
     */
    private int getOffset(int firstDayOfWeekday) {
        if (firstDayOfWeekday != weekStart) {
            return firstDayOfWeekday - weekStart < 0 ? firstDayOfWeekday - weekStart + 7 : firstDayOfWeekday - weekStart;
        }
        return 0;
    }

    @NonNull
    @Override
    public InternalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InternalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_layout_calendar_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InternalViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        // bindDay resets the recycled holder first, and the later steps only grey, select or mark
        // it; applyMark must follow applySelectedStyle because it reads isSelected.
        bindDay(holder, position);
        applyDisabledStyle(holder, position);
        applySelectedStyle(holder);
        applyMark(holder);
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.length;
    }

    private void bindDay(InternalViewHolder holder, int position) {
        // Replaces the layout params only when the row height has changed since this holder was
        // last bound.
        if (holder.cachedHeight != itemHeight) {
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            holder.cachedHeight = itemHeight;
        }

        holder.position = position;
        holder.dayText.setText(days[position] != 0 ? days[position] + "" : "");
        holder.dayText.setTextColor(Color.BLACK);
        holder.dayText.setBackground(null);
        holder.markView.setVisibility(View.GONE);
        // Every cell starts clickable; applyDisabledStyle and applyMark remove the listener where
        // needed.
        holder.itemView.setOnClickListener(createClickListener());
        // The holder is the tag so the shared click handler can read the bound position.
        holder.itemView.setTag(holder);
    }

    private void applyDisabledStyle(InternalViewHolder holder, int position) {
        // Other-month cells, and in-month days after today, are shown grey and cannot be clicked.
        if (isBeforeMonth(position) || isAfterMonth(position) || isFutureDay(position)) {
            holder.dayText.setTextColor(0xffcccccc);
            holder.itemView.setOnClickListener(null);
        }
    }

    private boolean isBeforeMonth(int position) {
        return position < firstDayOffset;
    }

    private boolean isAfterMonth(int position) {
        return position >= firstDayOffset + monthDays;
    }

    private boolean isFutureDay(int position) {
        if (displayedDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && displayedDate.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            // True for positions past today's cell: with offset 2 and today on the 10th, today
            // sits at position 11 and positions from 12 on are greyed. Only today's month is
            // checked, so later months are not greyed here.
            int daySub = position - today.get(Calendar.DAY_OF_MONTH);
            return daySub >= firstDayOffset;
        }
        return false;
    }

    private void applySelectedStyle(InternalViewHolder holder) {
        holder.isSelected = false;
        if (displayedDate.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && displayedDate.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)) {
            int monthDay = selectedDate.get(Calendar.DAY_OF_MONTH);

            // Selected day d is at position firstDayOffset + d - 1: with offset 2 and day 10, only
            // position 11 passes.
            if (holder.position - monthDay != firstDayOffset - 1) {
                return;
            }
            holder.isSelected = true;
            holder.dayText.setTextColor(Color.WHITE);
            holder.dayText.setBackground(selectedBackground);
        }
    }

    private void applyMark(InternalViewHolder holder) {
        // Without a mark list, a disabled calendar makes every cell unclickable.
        if (markedDays == null) {
            if (clickDisabled) {
                holder.itemView.setOnClickListener(null);
            }
            return;
        }

        if (isMarked(holder)) {
            holder.markView.setVisibility(View.VISIBLE);
            ShapeDrawable markDrawable = getMarkDrawable(holder.isSelected);
            holder.markView.setBackground(markDrawable);
        } else if (clickDisabled) {
            holder.itemView.setOnClickListener(null);
        }
    }

    private boolean isMarked(InternalViewHolder holder) {
        for (Integer markedDay : markedDays) {
            // Turns the position into a day number, so lead-in cells give 0 or less and match no
            // real day.
            if (markedDay == holder.position - firstDayOffset + 1){
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener createClickListener() {
        return this::onDayClick;
    }

    private void onDayClick(View v) {
        // With no listener set, clicks change nothing, not even the selection.
        if (onDateSelectListener != null) {
            InternalViewHolder viewHolder = (InternalViewHolder) v.getTag();
            // Year, month and day come from the shown month and the clicked cell;
            // notifyDataSetChanged then moves the selection circle before the listener is told.
            selectedDate.set(Calendar.YEAR, displayedDate.get(Calendar.YEAR));
            selectedDate.set(Calendar.MONTH, displayedDate.get(Calendar.MONTH));
            selectedDate.set(Calendar.DAY_OF_MONTH, viewHolder.position - firstDayOffset + 1);
            notifyDataSetChanged();
            onDateSelectListener.accept(selectedDate);
        }
    }

    public static class InternalViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        ImageView markView;
        /**
         * Adapter position saved at bind time, used by the click handler and the style checks.
         */
        int position;
        /**
         * Set by applySelectedStyle and read by applyMark in the same bind.
         */
        boolean isSelected = false;
        int cachedHeight;

        public InternalViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.date);
            markView = itemView.findViewById(R.id.iv_mark);
        }
    }
}

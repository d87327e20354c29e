/*
 * Shows alarms in a RecyclerView. Each row gets a time string, a type name looked up in typeNames,
 * an on/off switch and a repeat-days label. displayMode picks between 24-hour text from formatTime
 * and 12-hour text with an AM/PM label from formatTimeWithAmPm. Repeat flags come from
 * getWeekRepeatDays, which can reorder them by vendor. buildRepeatText then turns them into day
 * names ordered by the week start stored for the device's MAC. Switch toggles, delete taps and row
 * taps go to one OnItemClickListener with the bound position. setDevice must be called before rows
 * bind, because buildRepeatText reads the device's MAC.
 */
package com.lanmenix.iot.bracelet.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.utils.WeekUtil;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoolAlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * getWeekRepeatDays reads this to find the vendor, and buildRepeatText reads it for the MAC.
     * It is null until setDevice is called.
     */
    private BleDevice device;
    private OnItemClickListener itemClickListener = null;
    /**
     * This is the same list object the constructor received. getItemCount treats null as empty.
     */
    private List<AlarmItem> alarms;
    private Context context;
    /**
     * It is indexed by AlarmItem.getAlarmType(), so every alarm type must be a valid index into
     * it.
     */
    private String[] typeNames;
    /**
     * 1 gives 24-hour text and hides the AM/PM view; 2 gives 12-hour text and shows it. Any other
     * value leaves the time and AM/PM views as the layout or a recycled row left them.
     */
    private int displayMode;
    /**
     * When true, the weekday text takes the watch theme colour, and buildRepeatText returns the
     * watch strings for no-repeat and every-day.
     */
    private boolean watchMode;


    public void setDevice(BleDevice device) {
        this.device = device;
    }


    public void setWatchMode(boolean watchMode) {
        this.watchMode = watchMode;
    }


    public CoolAlarmAdapter(Context context, List<AlarmItem> mList, String[] typeNames, int displayMode) {
        this.alarms = mList;
        this.context = context;
        this.typeNames = typeNames;
        this.displayMode = displayMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lx_sp_item_alarm_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final AlarmItem alarmItem = alarms.get(position);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // In watch mode typeView's visibility is not touched, so it keeps whatever the layout or
        // an earlier bind set.
        if (watchMode) {
            holder.weekdayView.setTextColor(context.getResources().getColor(R.color.watch_color_theme));
        } else {
            holder.typeView.setVisibility(View.VISIBLE);
        }
        if (displayMode == 1) {
            holder.amPmView.setVisibility(View.GONE);
            holder.dateTimeView.setText(formatTime(alarmItem.getAlarmHour(), alarmItem.getAlarmMinute()));
        } else if (displayMode == 2) {
            holder.amPmView.setVisibility(View.VISIBLE);
            holder.dateTimeView.setText(formatTimeWithAmPm(alarmItem.getAlarmHour(), alarmItem.getAlarmMinute(), holder.amPmView));
        }
        // An alarm type outside typeNames throws ArrayIndexOutOfBoundsException here.
        holder.typeView.setText(typeNames[alarmItem.getAlarmType()]);
        // Any listener left from an earlier bind is replaced by a no-op before setChecked runs
        // below. The real listener is attached only afterwards.
        holder.onOffSwitch.setOnCheckedChangeListener((button, checked) -> { });
        // The position is captured at bind time, and each callback passes that value on.
        holder.deleteView.setOnClickListener(v -> onDeleteClicked(position, v));
        holder.itemLayout.setOnClickListener(v -> onItemClicked(position, v) );
        // Both helpers read these flags in weekNames' order, from Sunday at index 0 to Saturday at
        // index 6.
        boolean[] week = getWeekRepeatDays(alarms.get(position));
        List<Integer> days = getSelectedDayIndexes(week);
        StringBuilder val = new StringBuilder();
        // With no flags set, the row reads as a one-time alarm. Seven days give the every-day
        // text, one day gives its name, and otherwise names are joined by single spaces. For
        // example, Monday and Wednesday give "Monday Wednesday".
        if (days.size() > 0) {
            holder.onOffSwitch.setChecked(alarmItem.getOn_off());
            if (days.size() == 7) {
                holder.weekdayView.setText(context.getResources().getString(R.string.everyday));
            } else if (days.size() == 1) {
                // days holds string resource ids, so this uses the setText(int) overload and shows
                // the day's name.
                holder.weekdayView.setText(days.get(0));
            } else {
                for (int i = 0; i < days.size(); i++) {
                    val.append(context.getResources().getString(days.get(i)));
                    if (i != days.size() - 1) {
                        val.append(" ");
                    }
                }
                holder.weekdayView.setText(val.toString());
                val.setLength(0);
            }
        } else {
            holder.weekdayView.setText(context.getResources().getString(R.string.realme_bracelet_notice_once));
            holder.onOffSwitch.setChecked(alarmItem.getOn_off());
        }
        // This is attached after setChecked, so it reports later toggles together with the bound
        // position.
        holder.onOffSwitch.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(position, button, checked));
        // The label finally shown is buildRepeatText's result, which orders days by the device's
        // week start.
        holder.weekdayView.setText(buildRepeatText(week));
    }

    /**
     * All three handlers call itemClickListener without a null check, so setOnItemClickListener
     * must be called before rows can be tapped.
     */
    private void onSwitchChanged(int position, SwitchButton button, boolean checked) {
        itemClickListener.onSwitchChanged(checked, position);
    }

    private void onDeleteClicked(int position, View v) {
        itemClickListener.onDelete(position);
    }

    private void onItemClicked(int position, View v) {
        itemClickListener.onItemClick(v, position);
    }

    /**
     * If the Bluetooth name resolves to the vendor "ido", the flags pass through
     * WeekUtil.reorderWeekFlagsForDisplay. For any other vendor, or with no device, the item's own
     * array is returned.
     */
    public boolean[] getWeekRepeatDays(AlarmItem item) {
        if (device != null && "ido".equals(IotVendorManager.getVendor(device.getBluetoothName()))) {
            return WeekUtil.reorderWeekFlagsForDisplay(item.getWeekRepeat());
        }
        return item.getWeekRepeat();
    }

    @Override
    public int getItemCount() {
        return (alarms != null && alarms.size() > 0) ? alarms.size() : 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }


    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * String ids for day names, indexed from Sunday at 0 to Saturday at 6. buildRepeatText and
     * getSelectedDayIndexes both read flags in this order.
     */
    private int[] weekNames = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};


    /**
     * Builds a label with a trailing space after each name. Tuesday to Friday are appended first,
     * in order. Monday, Sunday and Saturday are then inserted before them or appended after them,
     * depending on the stored week-start index.
     */
    private String buildRepeatText(boolean[] week) {
        StringBuilder builder = new StringBuilder();
        int dayCount = 0;
        // Covers indexes 2 to 5 only; the placement of the other three days depends on the week
        // start.
        for (int i = 2; i < 6; i++) {
            if (week[i]) {
                dayCount += 1;
                builder.append(context.getResources().getString(weekNames[i]));
                builder.append(" ");
            }
        }
        // Sunday, Monday and Saturday are placed according to the user's first day of the week
        int startIndex = SPForUser.getWeekStartIndex(device.getMac(), 1);
        switch (startIndex) {
            // Start 0 gives Monday first, then Tuesday to Friday, then Saturday, then Sunday.
            case 0:
                if (week[1]) {
                    dayCount += 1;
                    builder.insert(0, " ");
                    builder.insert(0, context.getResources().getString(weekNames[1]));
                }
                if (week[6]) {
                    dayCount += 1;
                    builder.append(context.getResources().getString(weekNames[6]));
                    builder.append(" ");
                }
                if (week[0]) {
                    dayCount += 1;
                    builder.append(context.getResources().getString(weekNames[0]));
                    builder.append(" ");
                }
                break;
            // Start 1 inserts Monday at the front, then Sunday in front of it. The result runs
            // from Sunday and Monday through Friday, with Saturday appended last.
            case 1:
                if (week[1]) {
                    dayCount += 1;
                    builder.insert(0, " ");
                    builder.insert(0, context.getResources().getString(weekNames[1]));
                }
                if (week[0]) {
                    dayCount += 1;
                    builder.insert(0, " ");
                    builder.insert(0, context.getResources().getString(weekNames[0]));
                }
                if (week[6]) {
                    dayCount += 1;
                    builder.append(context.getResources().getString(weekNames[6]));
                    builder.append(" ");
                }
                break;
            // Start 3 inserts every day at the front, so the order is Saturday, Sunday, Monday,
            // then Tuesday to Friday. For example, if only Monday, Sunday and Saturday are set,
            // the label is "Saturday Sunday Monday ".
            case 3:
                if (week[1]) {
                    dayCount += 1;
                    builder.insert(0, " ");
                    builder.insert(0, context.getResources().getString(weekNames[1]));
                }
                if (week[0]) {
                    dayCount += 1;
                    builder.insert(0, " ");
                    builder.insert(0, context.getResources().getString(weekNames[0]));
                }
                if (week[6]) {
                    dayCount += 1;
                    builder.insert(0, " ");
                    builder.insert(0, context.getResources().getString(weekNames[6]));
                }
                break;
            // Any other start value adds none of Monday, Sunday or Saturday.
            default:
                break;
        }
        // The special cases depend on the count, not the text. No days gives the no-repeat string
        // and seven gives the every-day string, each chosen by watchMode.
        if (dayCount == 0) {
            return context.getResources().getString(watchMode ? com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_no : R.string.realme_bracelet_notice_once);
        }
        if (dayCount == 7) {
            return context.getResources().getString(watchMode ? com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_day : R.string.everyday);
        }
        String str = builder.toString();
        builder.setLength(0);
        return str;
    }

    /**
     * Builds 24-hour text with the hour padded to two digits, and drops the hour part when the
     * hour is 24. For example, 9 and 5 give "09:05", and 24 and 30 give ":30".
     */
    private String formatTime(int hour, int minute) {
        StringBuffer timeStr = new StringBuffer();
        if (hour != 24) {
            if (hour < 10) {
                timeStr.append("0" + hour);
            } else {
                timeStr.append("" + hour);
            }
        }
        if (minute < 10) {
            timeStr.append(":0" + minute);
        } else {
            timeStr.append(":" + minute);
        }
        return timeStr.toString();
    }

    /**
     * Looks up the row's views by id once, so binding does not search the layout again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout itemLayout;
        protected TextView amPmView;
        protected TextView dateTimeView;
        protected TextView typeView;
        protected TextView tipSynView;
        protected TextView weekdayView;
        protected LinearLayout weekDaysLayout;
        protected SwitchButton onOffSwitch;
        protected TextView deleteView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            amPmView = itemView.findViewById(R.id.tv_alarm_am_pm);
            dateTimeView = itemView.findViewById(R.id.tv_alarm_date_time);
            typeView = itemView.findViewById(R.id.tv_alarm_type);
            tipSynView = itemView.findViewById(R.id.tv_tip_syn);
            weekdayView = itemView.findViewById(R.id.tv_alarm_weekday);
            weekDaysLayout = itemView.findViewById(R.id.ll_week_days);
            onOffSwitch = itemView.findViewById(R.id.sb_item_onoff);
            deleteView = itemView.findViewById(R.id.tv_delete);

        }
    }

    /**
     * Returns the weekNames string id for each true flag, in array order. An array longer than
     * seven would index past weekNames.
     */
    private List<Integer> getSelectedDayIndexes(boolean[] weekRepeatDays) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < weekRepeatDays.length; i++) {
            if (weekRepeatDays[i]) {
                result.add(weekNames[i]);
            }
        }
        return result;
    }

    /**
     * Builds 12-hour text and also sets amPmTv. Hour 0 shows "12" AM, hours 1 to 11 are
     * zero-padded AM, 12 shows "12" PM, and 13 to 23 have 12 subtracted, zero-padded, PM. For
     * example, 15 and 7 give "03:07" with PM.
     */
    private String formatTimeWithAmPm(int hour, int minute, TextView amPmTv) {
        StringBuffer timeStr = new StringBuffer();
        if (hour == 0) {
            amPmTv.setText(context.getString(R.string.alarm_am));
            timeStr.append("12");
        } else if (hour < 12) {
            amPmTv.setText(context.getString(R.string.alarm_am));
            timeStr.append(String.format("%02d", hour));
        } else if (hour == 12) {
            amPmTv.setText(context.getString(R.string.alarm_pm));
            timeStr.append(hour);
        } else {
            amPmTv.setText(context.getString(R.string.alarm_pm));
            timeStr.append(String.format("%02d", hour - 12));
        }
        if (minute < 10) {
            timeStr.append(":0" + minute);
        } else {
            timeStr.append(":" + minute);
        }
        return timeStr.toString();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onSwitchChanged(boolean open, int position);

        void onDelete(int position);

        void onItemClick(View view, int position);
    }
}

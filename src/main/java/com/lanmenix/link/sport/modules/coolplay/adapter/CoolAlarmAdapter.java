/*
 * ListView adapter for alarm rows. Each row shows the alarm time in 24-hour or 12-hour form,
 * chosen by timeMode. It also shows a type label taken from arrType, and the repeat days taken
 * from tempRepeatWeek at the same position. Weekday indexes are mapped to localized name resources
 * ordered by the user's week start day. The row's switch reports toggles to OncheckItemListener
 * with the row position. beanList and tempRepeatWeek must line up position by position.
 */
package com.lanmenix.link.sport.modules.coolplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.link.sport.util.SPForUser;
import com.lanmenix.link.sport.util.WeekUtil;

import java.util.ArrayList;
import java.util.List;

public class CoolAlarmAdapter extends BaseAdapter {
    private List<DongHaAlarm> beanList;
    private Context context;
    /**
     * Labels indexed by alarm type, so every alarm's type must be a valid index.
     */
    private String[] arrType;
    /**
     * 1 means 24-hour and 2 means 12-hour. Any other value leaves the time text as it was, and a
     * recycled row then keeps an older alarm's time.
     */
    private int timeMode;
    /**
     * Weekday name resource IDs in display order. Index i of a repeat array selects alarmWeeks[i].
     */
    private int[] alarmWeeks;
    /**
     * One repeat-day array per alarm, at the same position as in beanList.
     */
    private List<boolean[]> tempRepeatWeek;
    public OncheckItemListener oncheckItemListener;

    public CoolAlarmAdapter(Context context, List<DongHaAlarm> beanList, String[] arrType, int timeMode, List<boolean[]> tempRepeatWeek) {
        this.beanList = beanList;
        this.context = context;
        this.arrType = arrType;
        this.timeMode = timeMode;
        // Given Sunday first, then reordered for the stored week start day.
        int[] weeks = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
        alarmWeeks = WeekUtil.getWeeksByWeekStartDay(context, SPForUser.getWeekStartDay(), weeks);
        this.tempRepeatWeek = tempRepeatWeek;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return beanList != null && beanList.size() > 0 ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beanList != null && beanList.size() > 0 ? beanList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        DongHaAlarm bean = beanList.get(position);

        // A recycled row reuses the ViewHolder stored in its tag, and a new row inflates the
        // layout and stores one.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.sp_item_alarm_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }


        //对时间进行处理
        if (timeMode == 1) {
            viewHolder.tvAmPm.setVisibility(View.GONE);
            viewHolder.tvDateTime.setText(convert24Time(bean.getAlarmHour(), bean.getAlarmMinute()));
        } else if (timeMode == 2) {
            viewHolder.tvAmPm.setVisibility(View.VISIBLE);
            viewHolder.tvDateTime.setText(convert12Time(bean.getAlarmHour(), bean.getAlarmMinute(), viewHolder.tvAmPm));
        }

        viewHolder.tvAlarmType.setText(arrType[bean.getAlarmType()]);

        // Before the state is set, the switch gets a no-op listener. Any callback fired while
        // binding then does not reach the listener of the row this view showed before.
        viewHolder.sbOnoff.setOnCheckedChangeListener((buttonView, isChecked) -> { });
        List<Integer> stateWeekdays = getWeekState(tempRepeatWeek.get(position));
        // Seven days show "every day". One day shows that day's name. Several days are joined with
        // single spaces, for example two days as "name1 name2". No days shows the notice text
        // instead.
        if (stateWeekdays.size() > 0) {
            viewHolder.sbOnoff.setChecked(bean.getOn_off());
            if (stateWeekdays.size() == 7) {
                viewHolder.tvWeekdays.setText(context.getResources().getString(R.string.everyday));
            } else if (stateWeekdays.size() == 1) {
                // The Integer unboxes and resolves to setText(int), so it is shown as the string
                // of that resource ID.
                viewHolder.tvWeekdays.setText(stateWeekdays.get(0));
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < stateWeekdays.size(); i++) {
                    int weekday = stateWeekdays.get(i);
                    builder.append(context.getResources().getString(weekday));
                    if (i != (stateWeekdays.size() - 1)) {
                        builder.append(" ");
                    }
                }
                viewHolder.tvWeekdays.setText(builder.toString());
            }
        } else {
            viewHolder.tvWeekdays.setText(context.getResources().getString(R.string.notice));
            viewHolder.sbOnoff.setChecked(bean.getOn_off());
        }
        // The real listener is attached only after the state is set. setItemChangeListener must
        // have been called before the user toggles, or the lambda hits a null listener.
        viewHolder.sbOnoff.setOnCheckedChangeListener((buttonView, isChecked) -> oncheckItemListener.isCheck(isChecked, position));
        return convertView;
    }

    /**
     * 使用24时制显示（例：xx:xx）
     * xx:xx，表示"时间"
     */
    private String convert24Time(int hour, int minute) {
        StringBuffer time = new StringBuffer();
        if (hour != 24) {
            if (hour < 10) {
                time.append("0" + hour);
            } else {
                time.append("" + hour);
            }
        }
        if (minute < 10) {
            time.append(":0" + minute);
        } else {
            time.append(":" + minute);
        }
        return time.toString();
    }

    /**
     * 使用12时制显示（例：AA，xx:xx）
     * AA，表示"上午"或"下午"
     * xx:xx，表示"时间"
     */
    private String convert12Time(int hour, int minute, TextView tvAmPm) {
        StringBuffer time = new StringBuffer();
        if (hour == 0) {
            //凌晨 12:00 AM
            tvAmPm.setText(context.getString(R.string.alarm_am));
            time.append("12");
        } else if (hour < 12) {
            //上午
            tvAmPm.setText(context.getString(R.string.alarm_am));
            time.append(String.format("%02d", hour));
        } else if (hour == 12) {
            //中午 12:00 PM
            tvAmPm.setText(context.getString(R.string.alarm_pm));
            time.append(hour);
        } else if (hour > 12) {
            //下午
            tvAmPm.setText(context.getString(R.string.alarm_pm));
            hour = hour - 12;
            time.append(String.format("%02d", hour));
        } else {
            //其他
            tvAmPm.setText(context.getString(R.string.alarm_am));
            time.append(String.format("%02d", hour));
        }
        if (minute < 10) {
            time.append(":0" + minute);
        } else {
            time.append(":" + minute);
        }
        return time.toString();
    }

    /**
     * 得到星期的状态
     */
    private List<Integer> getWeekState(boolean[] temps) {
        ArrayList<Integer> list = new ArrayList();
        for (int i = 0; i < temps.length; i++) {
            if (temps[i]) {
                list.add(alarmWeeks[i]);
            }
        }
        return list;
    }

    /**
     * 替换数据
     */
    public void setData(List<DongHaAlarm> beanList) {
        this.beanList = beanList;
    }

    public void setItemChangeListener(OncheckItemListener oncheckItemListener) {
        this.oncheckItemListener = oncheckItemListener;
    }

    public interface OncheckItemListener {
        void isCheck(boolean isCheck, int position);
    }

    /**
     * Caches the row's views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        protected TextView tvAmPm;
        protected TextView tvDateTime;
        protected TextView tvAlarmType;
        protected TextView tvTipSyn;
        protected TextView tvWeekdays;
        protected LinearLayout llWeekDays;
        protected SwitchButton sbOnoff;

        public ViewHolder(View view) {
            this.tvAmPm = (TextView) view.findViewById(R.id.tv_alarm_am_pm);
            this.tvDateTime = (TextView) view.findViewById(R.id.tv_alarm_date_time);
            this.tvAlarmType = (TextView) view.findViewById(R.id.tv_alarm_type);
            this.tvTipSyn = (TextView) view.findViewById(R.id.tv_tip_syn);
            this.tvWeekdays = (TextView) view.findViewById(R.id.tv_alarm_weekday);
            this.llWeekDays = (LinearLayout) view.findViewById(R.id.ll_week_days);
            this.sbOnoff = (SwitchButton) view.findViewById(R.id.sb_item_onoff);
        }
    }
}

/*
 * Shows a sport history list in which each entry is either a month summary row or a single workout
 * row, with an optional header view in front. getItemViewType picks the row kind from whether the
 * entry has a detail domain. getDataPosition removes the header offset before the list is indexed.
 * Workout rows get their metric text from SportHistoryHelper, which needs the current user's
 * distance unit. The constructor subscribes to the current user, and each user emission asks the
 * hosting SportHistoryActivity, through the handler, to refresh the list.
 */
package com.lanmenix.link.location.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperAdapter;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.entity.SportHistory;
import com.lanmenix.link.location.sport.SportHistoryActivity;
import com.lanmenix.link.location.sport.SportHistoryHelper;

import java.util.List;

public class SportHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {
    private Context context;
    private List<SportHistory> historyList;

    /**
     * Header row view. When non-null, it takes position 0 and shifts every data row down by one.
     */
    private View headerView;

    /**
     * When false, workout rows hide their date and the type block gets a fixed 12dp start margin.
     */
    private boolean showDate = true;
    private OnItemClickListener itemClickListener = null;
    private int primaryTextSize;
    private int secondaryTextSize;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter.
     */
    private Handler handler;

    /**
     * Null until the user subscription first emits. While it is null, workout rows show no
     * metrics.
     */
    private UserInfoDomain userInfo;

    private BleDevice bleDevice;



    /**
     * Both callbacks receive indexes into the history list, not adapter positions.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(int position);

    }

    public static class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        public HistoryHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HistoryMonthItemViewHolder extends RecyclerView.ViewHolder {

        public TextView monthText;

        public TextView timeText;

        public TextView countText;

        public TextView calText;

        public HistoryMonthItemViewHolder(View view) {
            super(view);

            monthText = view.findViewById(R.id.tv_month);
            timeText = view.findViewById(R.id.tv_time);
            countText = view.findViewById(R.id.tv_count);
            calText = view.findViewById(R.id.tv_cal);
        }

    }


    public static class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView sportTypeIcon;
        public TextView dateText;
        public TextView weekdayText;
        public TextView sportTypeText;
        public TextView data1Text;
        public TextView data1Tag;
        public TextView data2Text;
        public TextView data2Tag;

        public LinearLayout typeLayout;
        public LinearLayout dataLayout;

        public TextView data3Text;
        public TextView data3Tag;
        public TextView data4Text;

        public TextView targetReachText;
        public View divider;
        /**
         * Start margin taken from the inflated layout. Rows that show the date restore it after a
         * recycled holder was given the 12dp margin.
         */
        public int typeMarginStart;

        public HistoryItemViewHolder(View view) {
            super(view);
            typeLayout = view.findViewById(R.id.ll_type);
            dataLayout = view.findViewById(R.id.rl_have_data);

            sportTypeIcon = view.findViewById(R.id.iv_sport_type);
            dateText = view.findViewById(R.id.tv_date);
            weekdayText = view.findViewById(R.id.tv_weekday);
            sportTypeText = view.findViewById(R.id.tv_sport_type);
            data1Tag = view.findViewById(R.id.tv_data1_tag);
            data1Text = view.findViewById(R.id.tv_data1);
            data2Tag = view.findViewById(R.id.tv_data2_tag);
            data2Text = view.findViewById(R.id.tv_data2);
            data3Tag = view.findViewById(R.id.tv_data3_tag);
            data3Text = view.findViewById(R.id.tv_data3);
            data4Text = view.findViewById(R.id.tv_data4);

            targetReachText = view.findViewById(R.id.tv_target_reach);
            divider = view.findViewById(R.id.v_line);
            typeMarginStart = ((RelativeLayout.LayoutParams) typeLayout.getLayoutParams()).getMarginStart();
        }
    }



    public SportHistoryAdapter(Context context,
                               List<SportHistory> deviceBeanList, boolean showDate) {
        this.context = context;
        historyList = deviceBeanList;
        // The cast requires an Activity context. refreshActivity later casts the same context to
        // SportHistoryActivity.
        ScreenUtil.init((Activity) context);
        primaryTextSize = ScreenUtil.dp2px(18, context);
        secondaryTextSize = ScreenUtil.dp2px(12, context);
        this.showDate = showDate;
        handler = new Handler();
        // Every emission replaces userInfo. The refresh it may trigger goes through handler, so it
        // runs on the adapter's thread.
        UserInfoDataSourceHelper.observeCurrentUser().subscribe(
                userInfoDomain -> SportHistoryAdapter.this.
                        onUserInfoLoaded(context, userInfoDomain));
    }

    private void onUserInfoLoaded(Context context, UserInfoDomain userInfoDomain)
            throws Exception {
        userInfo = userInfoDomain;
        // No refresh is requested for an empty list. Rows bound later read userInfo directly.
        if (getItemCount() > 0) {
            handler.post(() -> refreshActivity(context));
        }

    }

    private static void refreshActivity(Context context) {
        // The context given at construction must be a SportHistoryActivity, or this cast throws
        // ClassCastException.
        SportHistoryActivity activity = (SportHistoryActivity) context;
        activity.notifyListChanged();
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        //header view
        if (headerView != null && position == 0) {
            return 0;
        }
        if (headerView != null) {
            position = position - 1;
        }
        // Entries without detail data are month summaries. Example with a header: adapter position
        // 3 reads historyList index 2.
        if (historyList.get(position).getDetailDomain() == null) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 0) {
            return new HistoryHeaderViewHolder(headerView);
        }
        if (viewType == 2) {
            View barView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.lx_sport_item_sport_history_splitheader, parent, false);
            return new HistoryMonthItemViewHolder(barView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_sport_history, parent, false);
            return new HistoryItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int newPosition) {
        if (getItemViewType(newPosition) == 0) {
            return;
        }

        if (getItemViewType(newPosition) == 2) {
            HistoryMonthItemViewHolder monViewHolder = (HistoryMonthItemViewHolder) holder;
            // The data index comes from the holder's layout position minus the header count.
            int position = getDataPosition(monViewHolder);

            SportHistory sportHistory = historyList.get(position);

            TextView month = monViewHolder.monthText;
            TextView timeText = monViewHolder.timeText;
            TextView countText = monViewHolder.countText;
            TextView calText = monViewHolder.calText;

            if (StringUtil.isValidString(sportHistory.getDateOfYearMon())) {
                month.setText(sportHistory.getDateOfYearMon());
            }
            // Total time is integer-divided by 60 before the unit text is appended, so 150 shows
            // as 2.
            timeText.setText((sportHistory.getTotalTime() / 60) + context.getResources().
                    getString(com.lanmenix.iot.common.R.string.min));
            countText.setText(sportHistory.getTotalCount() + context.getResources().
                    getString(com.lanmenix.iot.common.R.string.link_home_detail_count).trim());
            calText.setText(sportHistory.getTotalCalori() +
                    context.getResources().getString(com.lanmenix.iot.common.R.string.realme_common_cal_str));

            return;
        }
        if (getItemViewType(newPosition) == 1) {
            HistoryItemViewHolder itemViewHolder = (HistoryItemViewHolder) holder;
            int position = getDataPosition(itemViewHolder);
            // Stops when the layout position points past the end of the list.
            if (position >= historyList.size()) {
                return;
            }
            SportHistory sportHistory = historyList.get(position);
            // Hands the entry the 18dp and 12dp text sizes, converted to pixels in the
            // constructor.
            sportHistory.setTextSize(primaryTextSize, secondaryTextSize);

            ImageView icon = itemViewHolder.sportTypeIcon;
            TextView date = itemViewHolder.dateText;

            LinearLayout typeLayout = itemViewHolder.typeLayout;

            TextView weekday = itemViewHolder.weekdayText;
            TextView sportType = itemViewHolder.sportTypeText;

            icon.setImageResource(SportHistoryHelper.getDrawHistoryRes(context, sportHistory, bleDevice));
            weekday.setText(TimeUtil.getWeekdayRes(sportHistory.getDetailDomain().getDatetime()));

            // A result of -1 means the helper has no name resource. The text is then cleared, so a
            // recycled row does not keep an old name.
            if (SportHistoryHelper.getSportNameRes(sportHistory) != -1)
                sportType.setText(SportHistoryHelper.getSportNameRes(sportHistory));
            else sportType.setText("");

            TextView data1 = itemViewHolder.data1Text;
            TextView data1Tag = itemViewHolder.data1Tag;
            TextView data2 = itemViewHolder.data2Text;
            TextView data2Tag = itemViewHolder.data2Tag;
            TextView data3 = itemViewHolder.data3Text;
            TextView data3Tag = itemViewHolder.data3Tag;
            TextView data4 = itemViewHolder.data4Text;
            TextView targetReachText = itemViewHolder.targetReachText;
            SpannableStringBuilder[] spannable = null;
            // All data views are cleared first, so a recycled row never shows values from its
            // previous entry when fewer spans, or none, are built.
            data1Tag.setText("");
            data1.setText("");
            data2Tag.setText("");
            data2.setText("");
            data3Tag.setText("");
            data3.setText("");
            data4.setText("");
            // Spans need the user's distance unit. Until user info loads, the data views stay
            // empty.
            if (userInfo != null) {
                spannable = SportHistoryHelper.buildDetailSpans(context, sportHistory, userInfo.getDistUnit(), bleDevice);
            }
            if (spannable != null && spannable.length > 0) {
                // The fourth slot is shown only when at least four spans exist. Spans beyond the
                // fourth are not shown.
                data4.setVisibility(spannable.length < 4 ? View.GONE : View.VISIBLE);

                for (int index = 0; index < spannable.length; index++) {
                    if (index == 0) {
                        // Spans 0 to 2 are split at commas: element 0 goes to the tag view and
                        // element 1 to the value view. Span 3 is set whole, keeping its styling.
                        String[] data = splitBuilderText(spannable, 0);
                        data1Tag.setText(data[0]);
                        data1.setText(data[1]);
                    } else if (index == 1) {
                        String[] data = splitBuilderText(spannable, 1);
                        data2Tag.setText(data[0]);
                        data2.setText(data[1]);

                    } else if (index == 2) {
                        String[] data = splitBuilderText(spannable, 2);
                        data3Tag.setText(data[0]);
                        data3.setText(data[1]);

                    } else if (index == 3) {
                        data4.setText(spannable[3]);
                    }
                }

            }

            // The date shows only when the entry has a valid datetime and showDate is on.
            if (StringUtil.isValidString(sportHistory.getDetailDomain().getDatetime()) && showDate) {
                date.setVisibility(View.VISIBLE);
                date.setText(TimeUtil.formatDateWithSeparator(sportHistory.getDetailDomain().getDatetime()));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typeLayout.getLayoutParams();
                // Restores the layout's own margin, undoing the 12dp one a recycled holder may
                // carry.
                params.setMarginStart(itemViewHolder.typeMarginStart);
                typeLayout.setLayoutParams(params);
            } else {
                date.setVisibility(View.GONE);
                // When the date is hidden, the type block gets a start margin of 12dp. The cast
                // requires its parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) typeLayout.getLayoutParams();
                params.setMarginStart(ScreenUtil.dp2px(12, context));
                typeLayout.setLayoutParams(params);
            }

            // The goal label needs three things: a device, a capability on it that enables the
            // label, and a non-empty achieved value on the entry.
            if (bleDevice != null && bleDevice.getmDeviceCapability() != null && bleDevice.getmDeviceCapability().isShowReachGoal &&
                    !TextUtils.isEmpty(sportHistory.getDetailDomain().getSportGoalAchieved())) {
                targetReachText.setVisibility(View.VISIBLE);
            } else {
                targetReachText.setVisibility(View.GONE);
            }

            View divider = itemViewHolder.divider;
            // There is no divider after the last entry or before an entry from a different month,
            // so dividers appear only between workouts of the same month.
            if (position >= historyList.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                SportHistory nextSportHistory = historyList.get(position + 1);
                if (!sportHistory.getDateOfYearMon().equals(nextSportHistory.getDateOfYearMon())) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

            // The lambdas capture the data index computed at bind time.
            itemViewHolder.dataLayout.setOnClickListener(v -> onItemClick(position, v));

            itemViewHolder.dataLayout.setOnLongClickListener(v -> onItemLongClick(position, v));

            sportHistory.getDetailDomain().getSourceMac();
            itemViewHolder.targetReachText.setText(com.lanmenix.iot.common.R.string.louis_sport_goal_achieved);

        }
    }

    private void onItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }

    private boolean onItemLongClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemLongClick(position);
        }
        // Returning true consumes the long press whether or not a listener is set, so no click
        // follows it.
        return true;
    }

    /**
     * String.split drops trailing empty strings, so text with nothing after its comma yields a
     * single element.
     */
    private String[] splitBuilderText(Spannable[] spannable, int index) {
        String tagData = spannable[index].toString();
        return tagData.split(",");
    }


    public int getDataPosition(RecyclerView.ViewHolder viewHolder) {
        // Example: with a header, layout position 1 is data index 0. Without one, positions and
        // indexes match.
        return viewHolder.getLayoutPosition() - getHeaderCount();
    }

    @Override
    public int getItemCount() {
        return historyList.size() + getHeaderCount();
    }

    public void setmOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Required by ItemTouchHelperAdapter. Swipes and moves change nothing here.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

}

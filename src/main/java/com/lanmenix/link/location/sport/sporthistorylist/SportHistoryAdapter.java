/*
 * Binds sport history entries, mixed with monthly summary rows and an optional header view, into a
 * RecyclerView. Each row's view type comes from its bean's getType: 0 is the header, 2 is a month
 * summary, and any other type is inflated as a sport entry, though only type 1 is bound. Sport
 * entries get their three "label,value" rows from SportHistoryHelper, which needs the user's
 * distance unit. That unit arrives later from the user-info stream, and when it does the host
 * activity is asked to refresh the list. Month rows format their totals in this class with the
 * same unit choice.
 */
package com.lanmenix.link.location.sport.sporthistorylist;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.widgets.draglist.ItemTouchHelperAdapter;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.databinding.ItemSportHistory2Binding;
import com.lanmenix.link.location.databinding.SportHistoryMonthSummaryItemBinding;
import com.lanmenix.link.location.sport.SportHistoryActivity;
import com.lanmenix.link.location.sport.model.SportHistoryAdapterItemBean;
import com.lanmenix.link.location.sport.model.SportHistoryItemBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SportHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    private Context context;
    private List<SportHistoryAdapterItemBean> items;
    private SimpleDateFormat sdf;
    private int mPaddingHori;
    private int mPaddingVert;
    private Handler handler;
    private OnItemClickListener itemClickListener = null;

    /**
     * When null there is no header. When set, getHeaderCount, getItemViewType and getDataPosition
     * all shift data indexes by one.
     */
    private View headerView;
    private UserInfoDomain userInfo;

    public SportHistoryAdapter(final Context context, List<SportHistoryAdapterItemBean> items) {
        this.context = context;
        this.items = items;
        // Parses month-row datetimes. A string that does not match this pattern makes the month
        // title fall back to its first seven characters.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The cast requires context to be an Activity, otherwise construction throws
        // ClassCastException.
        ScreenUtil.getScreenWidth((Activity) context);
        mPaddingHori = ScreenUtil.dpToPx(context, 18);
        mPaddingVert = ScreenUtil.dpToPx(context, 12);
        // Handler() binds to the looper of the constructing thread, so the posted refresh runs
        // there whatever thread the user-info stream delivers on.
        handler = new Handler();

        // Each emission replaces userInfo, which drives both the helper's unit argument and
        // isMetric.
        UserInfoDataSourceHelper.observeCurrentUser().subscribe(domain -> onUserInfoLoaded(context, domain));
    }

    private void onUserInfoLoaded(final Context context, UserInfoDomain userInfo) throws Exception {
        this.userInfo = userInfo;

        // A refresh is only posted when there are rows. The posted call casts context to
        // SportHistoryActivity, so that is a precondition once rows exist.
        if (getItemCount() > 0) {
            handler.post(((SportHistoryActivity) context)::notifyListChanged);
        }
    }

    public int getHeaderCount() {
        if (headerView == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and data index is position - 1. Without one,
        // position and data index are equal.
        if (headerView != null && position == 0) {
            return 0;
        }
        if (headerView == null) {
            return items.get(position).getType();
        }
        return items.get(position - 1).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header holder is created only when headerView is set. A viewType 0 without a header
        // falls through to the sport entry layout.
        if (headerView != null && viewType == 0) {
            return new HistoryHeaderViewHolder(headerView);
        }
        // view type 2: month summary row
        if (viewType == 2) {
            SportHistoryMonthSummaryItemBinding binding = SportHistoryMonthSummaryItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new HistoryMonthItemViewHolder(binding);
        }
        ItemSportHistory2Binding binding = ItemSportHistory2Binding.inflate(LayoutInflater.from(context), parent, false);
        return new HistoryItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types other than 0, 1 and 2 match no branch and are left unbound.
        if (getItemViewType(position) == 0) {
            // the header view needs no binding
        } else if (getItemViewType(position) == 2) {
            HistoryMonthItemViewHolder vHolder = (HistoryMonthItemViewHolder) holder;
            // The index comes from the holder's layout position minus the header count, not from
            // the position argument.
            final int dataPosition = getDataPosition(vHolder);
            vHolder.bind(items.get(dataPosition));
        } else if (getItemViewType(position) == 1) {
            HistoryItemViewHolder vHolder = (HistoryItemViewHolder) holder;
            final int dataPosition = getDataPosition(vHolder);
            // Skips binding when the layout position points past the data list.
            if (dataPosition >= this.items.size()) {
                return;
            }
            vHolder.bind(items.get(dataPosition));
            vHolder.bindClickListener(dataPosition);
            vHolder.bindLongClickListener(dataPosition);
        }
    }

    public class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        ItemSportHistory2Binding binding;

        public HistoryItemViewHolder(ItemSportHistory2Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(SportHistoryAdapterItemBean bean) {
            SportHistoryItemBean item = bean.getItemSport();
            // Neighbour lookups index items directly with this position.
            int adapterPosition = getAdapterPosition();
            boolean isLastItem = false;
            // Rounded bottom corners mark the end of a month block. For items [month, run, run,
            // month, walk], the run at position 2 is followed by a month row, so it is last. The
            // walk at position 4 is the final position, so it is last too. The run at position 1
            // stays white.
            if (adapterPosition + 1 < getItemCount()) {
                SportHistoryAdapterItemBean nextItem = items.get(adapterPosition + 1);
                isLastItem = (nextItem.getType() == 2);
            } else if (adapterPosition == getItemCount() - 1) {
                isLastItem = true;
            }
            binding.getRoot().setBackgroundResource(isLastItem ?
                    R.drawable.shape_bottom_corners_white_10 : R.color.white);
            final int weekday = TimeUtil.getWeekdayRes(item.getDatetime());
            binding.tvWeekday.setText(weekday);
            binding.dateLayout.setVisibility(View.VISIBLE);
            // Looks at the previous row. The date block is hidden when that row is a sport entry
            // with the same weekday resource. It is shown after a month row or a different
            // weekday. Matching is by weekday only.
            if (adapterPosition - getHeaderCount() - 1 >= 0) {
                SportHistoryAdapterItemBean currItem = items.get(adapterPosition - getHeaderCount() - 1);
                if (currItem.getType() != 2) {
                    final int currWeekday = TimeUtil.getWeekdayRes(currItem.getItemSport().getDatetime());
                    if (currWeekday == weekday) {
                        binding.dateLayout.setVisibility(View.GONE);
                    } else {
                        binding.dateLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.dateLayout.setVisibility(View.VISIBLE);
                }
            }

            // The divider is shown only when the next row is a sport entry on a different weekday,
            // so it separates day groups. It stays hidden before a month row and on the final row.
            binding.vLine.setVisibility(View.GONE);
            if (adapterPosition + 1 < getItemCount()) {
                SportHistoryAdapterItemBean nextItem = items.get(adapterPosition + 1);
                if (nextItem.getType() != 2) {
                    final int nextWeekday = TimeUtil.getWeekdayRes(nextItem.getItemSport().getDatetime());
                    if (nextWeekday != weekday) {
                        binding.vLine.setVisibility(View.VISIBLE);
                    } else {
                        binding.vLine.setVisibility(View.GONE);
                    }
                } else {
                    binding.vLine.setVisibility(View.GONE);
                }
            }

            SportType model = SportType.getTypeByKey(item.getType());
            binding.ivSportType.setImageResource(model.getDrawable());
            SportType.getTypeNameByKey(item.getType());
            final int typeName = SportType.getTypeNameByKey(item.getType());
            // -1 means the type has no name resource, which leaves the label empty.
            binding.tvSportType.setText(typeName != -1 ? context.getString(typeName) : "");

            SpannableStringBuilder[] builders = null;
            // Until user info has loaded, builders stays null and the data text views keep
            // whatever text they already held.
            if (userInfo != null) {
                builders = SportHistoryHelper.buildSummaryBuilders(context, item, userInfo.getDistUnit());
            }
            if (builders != null && builders.length > 0) {
                // buildSummaryBuilders returns three rows, so tvData4 is hidden in that case.
                binding.tvData4.setVisibility(builders.length < 4 ? View.GONE : View.VISIBLE);
                for (int i = 0; i < builders.length; i++) {
                    if (i == 0) {
                        // Each row is "label,value". Splitting on the comma puts the label in the
                        // tag view and the value in the data view.
                        String[] fields = splitFields(builders, 0);
                        binding.tvData1Tag.setText(fields[0]);
                        binding.tvData1.setText(fields[1]);
                    } else if (i == 1) {
                        String[] fields = splitFields(builders, 1);
                        binding.tvData2Tag.setText(fields[0]);
                        binding.tvData2.setText(fields[1]);
                    } else if (i == 2) {
                        String[] fields = splitFields(builders, 2);
                        binding.tvData3Tag.setText(fields[0]);
                        binding.tvData3.setText(fields[1]);
                    } else if (i == 3) {
                        binding.tvData4.setText(builders[3]);
                    }
                }
            }

            // Datetime has the form "yyyy-MM-dd HH:mm:ss". substring(5, 10) yields "MM-dd" and
            // substring(11, 16) yields "HH:mm", so the string needs at least 16 characters.
            if (StringUtil.isValidString(item.getDatetime())) {
                binding.tvDate.setVisibility(View.VISIBLE);
                String datetime = item.getDatetime();
                binding.tvDate.setText(datetime.substring(5, 10));
                binding.timeTv.setText(datetime.substring(11, 16));
            } else {
                binding.tvDate.setVisibility(View.GONE);
            }
        }

        public void bindClickListener(final int dataPosition) {
            // The data position is captured at bind time. A rebind after the list changes replaces
            // the listener with the new index.
            binding.getRoot().setOnClickListener(v -> onItemClicked(dataPosition, v));
        }

        private void onItemClicked(final int dataPosition, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, dataPosition);
            }
        }

        public void bindLongClickListener(final int dataPosition) {
            binding.getRoot().setOnLongClickListener(v -> onItemLongClicked(dataPosition, v));
        }

        private boolean onItemLongClicked(final int dataPosition, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(dataPosition);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * A comma inside a label or value would split that row into more than two fields.
     */
    private String[] splitFields(Spannable[] builders, int index) {
        return builders[index].toString().split(",");
    }

    public class HistoryMonthItemViewHolder extends RecyclerView.ViewHolder {
        private SportHistoryMonthSummaryItemBinding binding;

        public HistoryMonthItemViewHolder(SportHistoryMonthSummaryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(SportHistoryAdapterItemBean bean) {
            String titleTxt;
            try {
                // requireNonNull turns a null parse result into an exception, which the catch
                // below handles like a parse failure.
                titleTxt = DateUtil.formatDateFull(Objects.requireNonNull(sdf.parse(bean.getDatetime())));
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback takes the first seven characters ("yyyy-MM") and throws if the
                // string is shorter.
                titleTxt = bean.getDatetime().substring(0, 7);
            }

            binding.title.setText(titleTxt);
            binding.totalCaloriesValue.setText(String.valueOf(bean.getTotalCalories()));
            binding.totalDistanceValue.setText(formatDistance((float) bean.getTotalDistances()));
            binding.totalHourValue.setText(formatDuration(bean.getTotalSeconds()));
            binding.totalSportCountValue.setText(String.valueOf(bean.getNumSports()));
            // A distUnit of 1 or missing user info shows the km label. Any other value shows the
            // mile label.
            binding.totalDistanceUnit.setText(isMetric() ?
                    R.string.realme_common_km : R.string.link_unit_mile);
        }
    }

    /**
     * Meters become kilometers, or miles when not metric, rounded to two decimals. Below 10 it
     * shows two decimals: 5000 m is "5.00" and 0 is "0.00". From 10 to below 1000 it shows one
     * decimal: 250000 m is "250.0". Larger values are truncated to an integer capped at 99999.
     */
    private String formatDistance(float originDistance) {
        if (originDistance != 0) {
            originDistance /= 1000.0f;
            originDistance = (float) NumUtil.roundToTwoDecimals(isMetric() ? originDistance : UnitUtil.kilometerToMile(originDistance));
        }
        String distanceText = null;
        if (originDistance < 10.0f) {
            distanceText = String.format(Locale.ENGLISH, "%.2f", originDistance);
        } else if (originDistance >= 10.0f && originDistance < 1000.0f) {
            distanceText = String.format(Locale.ENGLISH, "%.1f", originDistance);
        } else {
            if (originDistance > 99999.0f) {
                originDistance = 99999.0f;
            }
            distanceText = String.valueOf((int) originDistance);
        }
        return distanceText;
    }

    /**
     * Seconds become hours with one decimal, so 5400 s is "1.5". At 1000 hours or more it switches
     * to a truncated integer capped at 99999.
     */
    private String formatDuration(long originDuration) {
        float durationHour = 0.0f;
        if (originDuration != 0) {
            durationHour = (originDuration / 3600.0f);
        }
        String durationStr = String.format(Locale.ENGLISH, "%.1f", durationHour);
        if (durationHour >= 1000.0f) {
            if (durationHour >= 99999.0f) {
                durationHour = 99999.0f;
            }
            durationStr = String.valueOf((int) durationHour);
        }
        return durationStr;
    }

    @Override
    public int getItemCount() {
        // The header counts as a row, so positions run over items.size() + 1 when one is set.
        return items.size() + getHeaderCount();
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - getHeaderCount();
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    private boolean isMetric() {
        // With no user info yet, distances default to kilometers.
        if (userInfo == null) {
            return true;
        } else {
            return userInfo.getDistUnit() == 1;
        }
    }

    public static class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        public HistoryHeaderViewHolder(View view) {
            super(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemLongClick(final int position);

        void onItemClick(View view, final int position);
    }
}

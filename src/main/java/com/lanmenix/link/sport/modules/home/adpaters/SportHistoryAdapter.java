/*
 * Shows the sport history list, with an optional header view at adapter position 0 and one row per
 * SportHistoryEntity after it. An entry without a detail domain is drawn as a month summary, using
 * its year-month, total time, count and calories. Any other entry is drawn as a single record row
 * with icon, weekday, sport name, up to four data spans, an optional date and a divider. Adapter
 * positions are turned into indices in datas by subtracting one when a header exists. Row taps and
 * delete taps are reported to OnItemClickListener with that data index.
 */
package com.lanmenix.link.sport.modules.home.adpaters;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.link.sport.modules.coolplay.helper.ItemTouchHelperAdapter;
import com.lanmenix.iot.bracelet.util.ScreenUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.WeekUtil;
import com.lanmenix.link.sport.vo.SportHistoryEntity;

import java.util.List;

public class SportHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MONTH = 2;  //月份汇总项
    public static final int TYPE_FOOTER = 3;  //说明是带有footer的

    /**
     * Both callbacks receive an index into datas, not an adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onDelClick(int position);
    }

    private Context context;

    private List<SportHistoryEntity> datas;

    private View mHeaderView;

    /**
     * When false, record rows hide the date text even if the entry has a valid datetime.
     */
    private boolean isShowDate = true;

    public void setHeaderView(View headerView) {
        // Announces a new item at position 0, which shifts every data row down by one.
        mHeaderView = headerView;
        notifyItemInserted(0);
    }


    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Returns 0 or 1; getItemCount adds it to the data size.
     */
    public int getHeaderCount() {
        if (mHeaderView == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // count is the header offset: with a header, position 1 reads datas.get(0).
        int count = 0;
        if (mHeaderView != null) {
            count++;
        }
        // A null detail domain is what marks an entry as a month summary row.
        if (datas.get(position - count).getDetailDomain() == null) {
            return TYPE_MONTH;
        } else
            return TYPE_NORMAL;

    }

    private ScreenUtils utils;

    public SportHistoryAdapter(Context context, List<SportHistoryEntity> datas, boolean isShowDate) {
        this.context = context;
        this.datas = datas;
        // context must be an Activity because of this cast, or a ClassCastException is thrown. The
        // 18sp and 12sp sizes are turned into pixels once here and reused for every row.
        utils = ScreenUtils.getInstance((Activity) context);
        bigSize = utils.spToPx(context.getResources(), 18);
        smallSize = utils.spToPx(context.getResources(), 12);
        this.isShowDate = isShowDate;
    }

    /**
     * Pixel text sizes passed to each record entry when it is bound.
     */
    private int bigSize;
    private int smallSize;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder wraps the single header view given to setHeaderView.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HistoryHeaderViewHolder(mHeaderView);
        }
        if (viewType == TYPE_MONTH) {
            // Month summaries and record rows inflate different layouts, so each needs its own
            // holder class.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.sport_item_sport_history_splitheader, parent, false);
            return new HistoryMonthItemViewHolder(layout);

        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_sport_history, parent, false);
        return new HistoryItemViewHolder(layout);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (getItemViewType(position) == TYPE_MONTH) {
            HistoryMonthItemViewHolder holder1 = (HistoryMonthItemViewHolder) holder;
            // The data index comes from the holder's layout position minus the header offset.
            int currentIndex = getRealPosition(holder1);
            final SportHistoryEntity domain = datas.get(currentIndex);
            TextView dateTv = holder1.monTv;
            TextView timeTv = holder1.timeTv;
            TextView countTv = holder1.countTv;
            TextView calTv = holder1.calTv;
            if (StringUtil.isValidString(domain.getDateOfYearMon())) {
                dateTv.setText(domain.getDateOfYearMon());
            }
            // Integer division by 60 drops the remainder: a total of 150 is shown as 2 followed by
            // the min string.
            timeTv.setText(domain.getTotalTime() / 60 + context.getResources().getString(R.string.min));
            countTv.setText(domain.getTotalCount() + context.getResources().getString(R.string.count));
            calTv.setText(domain.getTotalCalori() + context.getResources().getString(R.string.cal_str));
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            HistoryItemViewHolder holder1 = (HistoryItemViewHolder) holder;
            int currentIndex = getRealPosition(holder1);
            if (currentIndex >= datas.size()) {
                return; //防止角标越界
            }
            final SportHistoryEntity currentItem = datas.get(currentIndex);
            // The pixel sizes are handed to the entity before its display spans are requested
            // below.
            currentItem.setTextSize(bigSize, smallSize);
            ImageView sportTypeIv = holder1.sportTypeIv;
            TextView dateTv = holder1.dateTv;
            TextView dayOfWeekTv = holder1.dayOfWeekTv;
            TextView sportTypeTv = holder1.sportTypeTv;
            sportTypeIv.setImageResource(currentItem.getSportTypeRes());
            // getDetailDomain is non-null here, because a null value would have made this row a
            // month summary.
            dayOfWeekTv.setText(WeekUtil.getWeek(currentItem.getDetailDomain().getDatetime()));
            // The sport type is passed to setText as a string resource id; -1 means there is no
            // name, so the text is cleared.
            if (currentItem.getSportType() != -1) {
                sportTypeTv.setText(currentItem.getSportType());
            } else {
                sportTypeTv.setText("");
            }
            TextView data1Tv = holder1.sportData1Tv;
            TextView data2Tv = holder1.sportData2Tv;
            TextView data3Tv = holder1.sportData3Tv;
            TextView data4Tv = holder1.sportData4Tv;
            Spannable[] sportData = currentItem.getShowData(context);
            // All four fields are cleared first so a recycled row does not keep text from an
            // earlier entry.
            data1Tv.setText("");
            data2Tv.setText("");
            data3Tv.setText("");
            data4Tv.setText("");
            if (sportData != null && sportData.length > 0) {
                // The fourth field is shown only when there are at least four spans: with three it
                // is GONE, and spans beyond the fourth are ignored.
                data4Tv.setVisibility(sportData.length >= 4 ? View.VISIBLE : View.GONE);
                for (int index = 0; index < sportData.length; index++) {
                    if (index == 0) {
                        data1Tv.setText(sportData[0]);
                    } else if (index == 1) {
                        data2Tv.setText(sportData[1]);
                    } else if (index == 2) {
                        data3Tv.setText(sportData[2]);
                    } else if (index == 3) {
                        data4Tv.setText(sportData[3]);
                    }
                }
            }
            // The date is shown only when the datetime string is valid and isShowDate is true.
            if (StringUtil.isValidString(currentItem.getDetailDomain().getDatetime()) && isShowDate) {
                dateTv.setVisibility(View.VISIBLE);
                dateTv.setText(CommonUtil.getMonthDay(currentItem.getDetailDomain().getDatetime()));
            } else {
                dateTv.setVisibility(View.GONE);
            }
            View viewLine = holder1.line;
            // The divider is visible only when the next entry has the same year-month. At a month
            // change, or on the last entry, it is hidden. getDateOfYearMon of the current entry
            // must be non-null.
            if (currentIndex < datas.size() - 1) {
                final SportHistoryEntity nextItem = datas.get(currentIndex + 1);
                if (!currentItem.getDateOfYearMon().equals(nextItem.getDateOfYearMon())) {
                    viewLine.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }
            } else {
                viewLine.setVisibility(View.GONE);
            }
            // currentIndex is captured at bind time, so the listener gets the data index this row
            // had when it was bound.
            holder1.rl_have_data.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, currentIndex);
                }
            });

            holder1.deleteView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDelClick(currentIndex);
                }
            });
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Turns a layout position into a data index by removing the header offset.
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // Data entries plus the optional header.
        return datas.size() + getHeaderCount();
    }


    /**
     * Holds the record-row views looked up by id from sp_item_sport_history.
     */
    public static class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView sportTypeIv;
        public TextView dateTv;
        public TextView dayOfWeekTv;
        public TextView sportTypeTv;
        public TextView sportData1Tv;
        public TextView sportData2Tv;
        public TextView sportData3Tv;
        public TextView sportData4Tv;
        public View deleteView;
        public SwipeItemLayout swipeItemLayout;
        public RelativeLayout rl_have_data;
        public View line;

        public HistoryItemViewHolder(View itemView) {
            super(itemView);

            deleteView = itemView.findViewById(R.id.delete);
            swipeItemLayout = (SwipeItemLayout) itemView.findViewById(R.id.swipeItemLayout);
            sportTypeIv = (ImageView) itemView.findViewById(R.id.iv_sport_type);
            rl_have_data = (RelativeLayout) itemView.findViewById(R.id.rl_have_data);
            dateTv = itemView.findViewById(R.id.tv_date);
            dayOfWeekTv = itemView.findViewById(R.id.tv_weekday);
            sportTypeTv = itemView.findViewById(R.id.tv_sport_type);
            sportData1Tv = itemView.findViewById(R.id.tv_data1);
            sportData2Tv = itemView.findViewById(R.id.tv_data2);
            sportData3Tv = itemView.findViewById(R.id.tv_data3);
            sportData4Tv = itemView.findViewById(R.id.tv_data4);
            line = itemView.findViewById(R.id.v_line);
        }
    }

    public static class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {

        public HistoryHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the month-summary views from sport_item_sport_history_splitheader.
     */
    public static class HistoryMonthItemViewHolder extends RecyclerView.ViewHolder {
        public TextView monTv;
        public TextView timeTv;
        public TextView countTv;
        public TextView calTv;
        public LinearLayout dateLayout;

        public HistoryMonthItemViewHolder(View itemView) {
            super(itemView);
            dateLayout = itemView.findViewById(R.id.ll_date);
            monTv = itemView.findViewById(R.id.tv_month);
            timeTv = itemView.findViewById(R.id.tv_time);
            countTv = itemView.findViewById(R.id.tv_count);
            calTv = itemView.findViewById(R.id.tv_cal);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reports the move as handled but leaves datas and the row order unchanged.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }
}

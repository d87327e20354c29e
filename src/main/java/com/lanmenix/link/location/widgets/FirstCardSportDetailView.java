/*
 * Renders the first card of a workout detail screen: avatar and name, device or import source,
 * start time, sport type, one headline figure, and a two-column grid of data items. A
 * SportDataItemManager supplies the record, the user info, the formatted texts and the list of
 * item types. Content appears only after setSportDataItemManager, which triggers refreshContent.
 * The inner adapter reads the shared sportItems list, and each holder maps one item type to an
 * icon, a value and an optional unit. getRvMoreShowHeight measures the grid rows beyond the first
 * three for callers that expand the card.
 */
package com.lanmenix.link.location.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.databinding.ItemSportDataBinding;
import com.lanmenix.link.location.databinding.LxSpSportDetailDataOneLayoutBinding;
import com.lanmenix.link.location.sport.SportDataItemManager;

import java.util.ArrayList;
import java.util.List;

public class FirstCardSportDetailView extends RelativeLayout {

    /**
     * Item types behind the grid. refreshContent replaces the whole list, and the adapter's count
     * and bind calls read it, so the adapter must be notified after each replacement.
     */
    private List<SportDataItemManager.SportItemDataType> sportItems = new ArrayList<>();
    private UserInfoDomain userInfo;
    private LxSpSportDetailDataOneLayoutBinding binding;
    private SportHistoryDetailDomain detail;
    /**
     * A default instance is created in initLayout and replaced by setSportDataItemManager; holders
     * read from whichever instance is current when they bind.
     */
    private SportDataItemManager dataManager;
    private SportDataItemAdapter adapter;

    public FirstCardSportDetailView(Context context) {
        super(context);
        initLayout(context);
    }

    public FirstCardSportDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public FirstCardSportDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Takes the record and user info from the manager, then refreshes. refreshContent uses
     * userInfo without a null check, so the manager has to supply it.
     */
    public void setSportDataItemManager(SportDataItemManager dataItemManager) {
        this.dataManager = dataItemManager;
        this.detail = dataManager.getHistoryDetail();
        this.userInfo = dataManager.getUserInfo();
        refreshContent();
    }

    /**
     * Inflates the binding without a parent and adds it as this layout's child, then sets up the
     * name width and the two-column grid.
     */
    private void initLayout(Context context) {
        dataManager = new SportDataItemManager(context);
        binding = LxSpSportDetailDataOneLayoutBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());

        ViewGroup.LayoutParams layoutParams = binding.nameTv.getLayoutParams();
        // The name width is a third of the reported screen width, using integer division: 1080
        // gives 360, 1000 gives 333.
        layoutParams.width = ScreenUtil.getScreenWidth(context) / 3;
        binding.nameTv.setLayoutParams(layoutParams);

        adapter = new SportDataItemAdapter();
        binding.sportDataItemRv.setAdapter(adapter);
        binding.sportDataItemRv.setLayoutManager(new GridLayoutManager(context, 2));
        binding.sportDataItemRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With 2 columns, the first row gets only a bottom gap, the last row only a top
                // gap, and middle rows both, each half of sw_dp_14. For example, with 6 items
                // positions 0 and 1 are row 1 and positions 4 and 5 are row 3. With 2 items or
                // fewer no offsets are added.
                int itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.sw_dp_14);
                // 判断是否是 Grid 的第一行
                int position = parent.getChildAdapterPosition(view);
                int itemCount = state.getItemCount();
                // Must stay equal to the span count given to the GridLayoutManager above, or rows
                // are computed wrongly.
                int spanCount = 2;
                if (itemCount > spanCount) {
                    if ((position / spanCount) + 1 == 1) {//第一行
                        outRect.bottom = itemSpace / 2;
                    } else if (((position / spanCount) + 1) == (((itemCount - 1) / spanCount) + 1)) {//最后一行
                        outRect.top = itemSpace / 2;
                    } else {
                        //中间行
                        outRect.top = itemSpace / 2;
                        outRect.bottom = itemSpace / 2;
                    }
                }
            }
        });
    }

    /**
     * Rows are counted as (items + 1) / 2, less the three shown by default, and each extra row is
     * charged one measured child height plus one sw_dp_14 gap. Example: 9 items give 5 rows and 2
     * extra, so the result is 2 × (height + gap). It returns 0 with six items or fewer, or when
     * the grid has no laid-out child yet. The first child's height stands in for every row.
     */
    public int getRvMoreShowHeight() {
        if (adapter != null) {
            int size = adapter.getItemCount();
            size = (size + 1) / 2;//由于是两列
            size -= 3;//前3行是默认给展示的
            if (size > 0) {
                View childAt = binding.sportDataItemRv.getChildAt(0);
                if (childAt == null) {
                    return 0;
                }
                int measureSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST);
                childAt.measure(measureSpec, measureSpec);
                int height = childAt.getMeasuredHeight();
                int spaceHeight = getContext().getResources().getDimensionPixelSize(R.dimen.sw_dp_14);
                return height * size + (spaceHeight * size);
            }
        }
        return 0;
    }

    /**
     * 刷新Ui内容
     */
    private void refreshContent() {
        if (detail != null) {
            // Imported records show the source image instead of the device name text.
            if (dataManager.isImported()) {
                binding.dataSource.setVisibility(View.GONE);
                binding.dataSourceImg.setVisibility(View.VISIBLE);
            } else {
                binding.dataSourceImg.setVisibility(View.GONE);
                binding.dataSource.setVisibility(View.VISIBLE);
                // An empty device name leaves the text INVISIBLE, which keeps its space, rather
                // than GONE.
                binding.dataSource.setVisibility(TextUtils.isEmpty(detail.getDeviceName()) ? INVISIBLE : VISIBLE);
                binding.dataSource.setText(detail.getDeviceName());
            }
            // The item list depends on the sport type key; notifyDataSetChanged rebinds the grid
            // against the new list.
            sportItems = dataManager.buildDataItems(detail.getType());
            adapter.notifyDataSetChanged();
            binding.dateTv.setText(dataManager.getStartTimeText());
            SportType sportType = SportType.getTypeByKey(detail.getType());
            binding.sportTypeTv.setText(sportType.getStrRes());
            // When isCaloriesItem is true for the type, the headline shows distance with the mile
            // or km unit, where 2 selects miles. Otherwise it shows the calorie count with the
            // calorie unit.
            if (dataManager.isCaloriesItem(sportType.getType())) {
                String dist = dataManager.getDistanceText();
                String distUnitStr;
                if (2 == dataManager.getDistUnit()) {
                    distUnitStr = getContext().getString(R.string.link_unit_mile);
                } else {
                    distUnitStr = getContext().getString(R.string.realme_common_km);
                }
                binding.disTv.setText(dist);
                binding.unitTv.setText(distUnitStr);
            } else {
                binding.disTv.setText(String.valueOf(detail.getNumCalories()));
                binding.unitTv.setText(R.string.realme_common_cal_str);
            }
        }
        // The avatar is cropped to a circle, with the default user image shown while loading and
        // on failure. This part runs even when detail is null.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.lx_sp_personal_user)
                .error(R.mipmap.lx_sp_personal_user)
                .circleCrop();
        Glide.with(this)
                .load(userInfo.getImage())
                .apply(requestOptions)
                .into(binding.headImg);
        // Falls back to the default nickname string when StringUtil rejects the show name.
        binding.nameTv.setText(StringUtil.isValidString(userInfo.getShowName()) ? userInfo.getShowName() : getResources().getString(R.string.band_default_setting_nick));
    }

    /**
     * Every item uses one view type: creation always returns SportDataItemViewHolder, and binding
     * casts back to it.
     */
    class SportDataItemAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((SportDataItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return sportItems.size();
        }

        public SportDataItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout attributes on the item root in its XML are
            // not applied at inflation.
            ItemSportDataBinding binding = ItemSportDataBinding.inflate(LayoutInflater.from(getContext()));
            return new SportDataItemViewHolder(binding);
        }

        public void bindItemHolder(SportDataItemViewHolder holder, int position) {
            holder.bindItem(sportItems.get(position));
        }
    }

    class SportDataItemViewHolder extends RecyclerView.ViewHolder {

        ItemSportDataBinding binding;

        public SportDataItemViewHolder(ItemSportDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Sets the label, then an icon, a value and a unit according to the item type. The unit is
         * made INVISIBLE first, and only branches that set a unit make it visible again, so a
         * recycled holder never keeps a unit from its previous item. Paces, duration, SWOLF and
         * swimming show no unit.
         */
        public void bindItem(SportDataItemManager.SportItemDataType sportItemType) {
            String itemName = dataManager.getItemLabel(sportItemType);
            binding.dataName.setText(itemName);
            binding.dataValueUnit.setVisibility(INVISIBLE);
            if (sportItemType == SportDataItemManager.SportItemDataType.AVG_PACE) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_avg_pace);
                binding.dataValue.setText(dataManager.getAvgPaceText());
            } else if (sportItemType == SportDataItemManager.SportItemDataType.FASTEST_PACE) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_max_pace);
                binding.dataValue.setText(dataManager.getMaxPaceText());
            } else if (sportItemType == SportDataItemManager.SportItemDataType.SPORT_DURATION) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_sport_duration);
                binding.dataValue.setText(dataManager.getDurationText());
            } else if (sportItemType == SportDataItemManager.SportItemDataType.CALORIES) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_calories);
                binding.dataValue.setText(String.valueOf(detail.getNumCalories()));
                binding.dataValueUnit.setText(R.string.realme_common_cal_str);
                binding.dataValueUnit.setVisibility(VISIBLE);
            } else if (sportItemType == SportDataItemManager.SportItemDataType.AVG_HEART) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_avg_heart);
                binding.dataValue.setText(String.valueOf(detail.getAvgHrValue()));
                String unitStr = getContext().getResources().getString(R.string.heart_rate_per_min);
                binding.dataValueUnit.setText(unitStr);
                binding.dataValueUnit.setVisibility(VISIBLE);
            } else if (sportItemType == SportDataItemManager.SportItemDataType.MAX_HEART) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_max_heart);
                binding.dataValue.setText(String.valueOf(detail.getMaxHrValue()));
                String unitStr = getContext().getResources().getString(R.string.heart_rate_per_min);
                binding.dataValueUnit.setText(unitStr);
                binding.dataValueUnit.setVisibility(VISIBLE);
            } else if (sportItemType == SportDataItemManager.SportItemDataType.AVG_CADENCE) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_avg_cadence);
                binding.dataValue.setText(String.valueOf(detail.getStepRate()));
                // The step rate also picks the plural form of the unit, so the wording follows the
                // count.
                String unitStr = getContext().getResources().getQuantityString(R.plurals.sport_step_per_minute, detail.getStepRate());
                binding.dataValueUnit.setText(unitStr);
                binding.dataValueUnit.setVisibility(VISIBLE);
            } else if (sportItemType == SportDataItemManager.SportItemDataType.AVG_STRIDE) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_avg_stride);
                binding.dataValue.setText(String.valueOf(dataManager.getStepRange()));
                // Stride is labelled in centimetres for the kilometre unit and in inches
                // otherwise.
                String unitStr = getContext().getString(dataManager.isKilometerUnit() ? R.string.sport_unit_cm : R.string.sport_unit_inch);
                binding.dataValueUnit.setText(unitStr);
                binding.dataValueUnit.setVisibility(VISIBLE);
            } else if (sportItemType == SportDataItemManager.SportItemDataType.STEP_COUNT) {
                // Imported records reuse the stride icon for the step count.
                if (dataManager.isImported()) {
                    binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_avg_stride);
                } else {
                    binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_stepcount);
                }
                binding.dataValue.setText(String.valueOf(detail.getSteps()));
                binding.dataValueUnit.setText(R.string.realme_common_step_str);
                binding.dataValueUnit.setVisibility(VISIBLE);
            } else if (sportItemType == SportDataItemManager.SportItemDataType.AVG_SPEED) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_avg_speed);
                binding.dataValue.setText(String.valueOf(dataManager.getAvgSpeedValue()));
                // The speed is cast to int only to choose the plural form; the shown value is the
                // String.valueOf text of the value as returned.
                String unitStr = getContext().getResources().getQuantityString(dataManager.isKilometerUnit() ? R.plurals.sport_km_per_hour : R.plurals.sport_mile_per_hour, (int) dataManager.getAvgSpeedValue());
                binding.dataValueUnit.setText(unitStr);
                binding.dataValueUnit.setVisibility(VISIBLE);
            } else if (sportItemType == SportDataItemManager.SportItemDataType.SPORT_COUNT) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_sport_count);
                binding.dataValue.setText(String.valueOf(detail.getTrips()));
                int sportType = detail.getType();
                // 仅这些运动类型显示次数单位
                if (sportType == 18 || sportType == 30
                        || sportType == 44 || sportType == 109) {
                    binding.dataValueUnit.setText(R.string.link_home_detail_count);
                    binding.dataValueUnit.setVisibility(VISIBLE);
                }
            } else if (sportItemType == SportDataItemManager.SportItemDataType.SWOLF) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_sport_swolf);
                binding.dataValue.setText(String.valueOf(detail.getAverageSWOLF()));
            } else if (sportItemType == SportDataItemManager.SportItemDataType.SWIMMING) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_swimming);
                binding.dataValue.setText(dataManager.getSwimmingStyleRes(detail.getSwimmingPosture()));
            } else if (sportItemType == SportDataItemManager.SportItemDataType.FAST_SPEED) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_max_speed);
                binding.dataValue.setText(String.valueOf(dataManager.getMaxSpeedValue()));
                String unitStr = getContext().getResources().getQuantityString(dataManager.isKilometerUnit() ? R.plurals.sport_km_per_hour : R.plurals.sport_mile_per_hour, (int) dataManager.getMaxSpeedValue());
                binding.dataValueUnit.setText(unitStr);
                binding.dataValueUnit.setVisibility(VISIBLE);
            } else if (sportItemType == SportDataItemManager.SportItemDataType.AVG_JUMP_RATE) {
                binding.dataImg.setImageResource(R.drawable.ic_sport_data_item_avg_cadence);
                // 单位：个/分钟
                int jumpRate = (int) (detail.getTrips() * 60 / detail.getTotalSeconds());
                binding.dataValue.setText(String.valueOf(jumpRate));
                String unitStr = getContext().getResources().getQuantityString(R.plurals.sport_time_per_minute, jumpRate);
                binding.dataValueUnit.setText(unitStr);
                binding.dataValueUnit.setVisibility(VISIBLE);
            }
        }
    }
}

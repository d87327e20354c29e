/*
 * A horizontal carousel of membership level cards that a PagerSnapHelper pages one card at a time.
 * When scrolling settles, the snapped adapter position is stored in selectedPosition and reported
 * to OnScrollChangedListener. setHeaderData replaces the adapter's list, then scrolls to the
 * stored selection, or to scrollCount if nothing has been selected yet, and reports that position
 * too. The inner adapter fills each card by comparing the card's level code with the user's own
 * level code. It also records level names by code, so cards for higher levels can name the user's
 * current level.
 */
package com.rm.store.membership.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.rm.base.image.ImageManager;
import com.rm.base.widget.HorizontalRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.membership.model.entity.MembershipListEntity;
import com.rm.store.taskcenter.view.TaskCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：List Header
 */
public class MembershipInterestListHeaderView extends LinearLayout {

    private RecyclerView recyclerView;
    private Adapter adapter;
    private OnScrollChangedListener scrollChangedListener;
    /**
     * Null until the first setHeaderData call. After that it keeps the last settled or restored
     * position across data reloads.
     */
    private Integer selectedPosition;
    /**
     * These two formats and the map are assigned by the inner adapter's constructor. The map fills
     * as cards bind, so a lookup finds only the names of cards bound earlier.
     */
    private String requiredPointsFormat;
    private String currentLevelFormat;
    private Map<Integer , String> levelNameMap;


    public MembershipInterestListHeaderView(Context context) {
        this(context, null);
    }

    public MembershipInterestListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MembershipInterestListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initRecyclerView();
    }

    private void initLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, getResources().getDimensionPixelOffset(R.dimen.dp_24));
        setOrientation(VERTICAL);
    }

    private void initRecyclerView() {
        recyclerView = new HorizontalRecyclerView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(getContext(), R.layout.store_item_membership_list_header, new ArrayList<>());
        // The same snap helper is used in the scroll listener to find the card that settled in
        // place.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacts only once scrolling is idle and cards exist. Any exception is swallowed
                // and the stored selection stays unchanged; one example is a null snap view making
                // getLayoutParams fail.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && recyclerView.getChildCount() > 0) {
                    try {
                        View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        int currentSuitPosition = ((RecyclerView.LayoutParams) layoutParams).getViewAdapterPosition();
                        // Reports only when the snapped card differs from the stored one, so
                        // settling back on the same card does nothing. The extra scrollToPosition
                        // runs only when a listener is registered.
                        if (selectedPosition != currentSuitPosition) {
                            selectedPosition  = currentSuitPosition;
                            if (scrollChangedListener != null) {
                                MembershipInterestListHeaderView.this.recyclerView.scrollToPosition(currentSuitPosition);
                                scrollChangedListener.position(currentSuitPosition);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        addView(recyclerView);
    }

    /**
     * A null list hides the header, while an empty list still shows it. On the first call with
     * scrollCount 2, the header scrolls to 2 and reports 2. If the user later settles on card 3, a
     * reload scrolls to 3 and ignores scrollCount.
     */
    public void setHeaderData(List<MembershipListEntity> membershipLevelEntityList, int scrollCount) {
        if (membershipLevelEntityList == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        adapter.replaceEntities(membershipLevelEntityList);
        int position = selectedPosition != null ? selectedPosition : scrollCount;
        recyclerView.scrollToPosition(position);
        if (scrollChangedListener != null) {
            scrollChangedListener.position(position);
        }
        selectedPosition = position;
    }

    private class Adapter extends CommonAdapter<MembershipListEntity> {
        /**
         * Index of the last item, or 0 for an empty list. Only the card at this index shows the
         * right spacer.
         */
        private int lastIndex;

        Adapter(Context context, int layoutId, List<MembershipListEntity> datas) {
            super(context, layoutId, datas);
            lastIndex = datas != null && datas.size() != 0 ? datas.size() - 1 : 0;
            requiredPointsFormat = getContext().getString(R.string.store_membership_required_points);
            currentLevelFormat = getContext().getString(R.string.store_membership_user_current_level);
            levelNameMap = new HashMap<>();
        }

        @Override
        protected void convert(ViewHolder holder, MembershipListEntity entity, int position) {
            bindItem(holder, entity, position);
        }

        /**
         * Recycled holders keep earlier state, so every view whose visibility varies is set
         * explicitly on each bind.
         */
        protected void bindItem(ViewHolder viewHolder, MembershipListEntity membershipLevelEntity, int position) {
            levelNameMap.put(membershipLevelEntity.levelCode, membershipLevelEntity.levelName);
            int levelMax = membershipLevelEntity.nextLevelGrowth;
            // The left spacer shows only on the first card.
            viewHolder.setVisible(R.id.view_left2, position == 0);
            viewHolder.setVisible(R.id.view_right, position == lastIndex);
            // The current-level tag shows only on the card whose levelCode equals the user's
            // myLevelCode.
            viewHolder.setVisible(R.id.tv_current_level, membershipLevelEntity.levelCode == membershipLevelEntity.myLevelCode);

            ImageManager.getInstance().load(getContext(), membershipLevelEntity.cardBackgroundUrl, viewHolder.getView(R.id.iv_user_level_bg));
            // growthOverPercentage is truncated to a whole number before formatting.
            viewHolder.setText(R.id.tv_user_beyond, String.format(MembershipInterestListHeaderView.this.getResources().getString(R.string.store_membership_user_beyond),
                    (int) membershipLevelEntity.growthOverPercentage));
            viewHolder.setText(R.id.tv_user_level_max, String.valueOf(levelMax));
            // A nextLevelGrowth of 0 hides the maximum value and its separator.
            viewHolder.setVisible(R.id.tv_user_level_max, levelMax != 0);
            viewHolder.setVisible(R.id.tv_current_level_separator, levelMax != 0);
            TextView userLevelTV = (TextView) viewHolder.getView(R.id.tv_user_level);
            TextView userCurrentLevelTV = (TextView) viewHolder.getView(R.id.tv_user_current_level);
            userLevelTV.setText(membershipLevelEntity.levelName);
            userLevelTV.getPaint().setFakeBoldText(true);
            userCurrentLevelTV.setText(String.valueOf(membershipLevelEntity.myGrowth));
            userCurrentLevelTV.getPaint().setFakeBoldText(true);
            // Float progress percentage: for example, 300 / 1000 * 100 = 30. With levelMax 0 the
            // division gives Infinity, or NaN when growth is also 0. The int cast turns these into
            // Integer.MAX_VALUE or 0.
            float level = (float) membershipLevelEntity.myGrowth / levelMax  * 100;
            viewHolder.setProgress(R.id.pb_user_level, (int) level);
            viewHolder.setOnClickListener(R.id.iv_level_explain, view -> onTncClick(membershipLevelEntity, view));
            TextView levelUpTV = (TextView) viewHolder.getView(R.id.tv_level_up);
            // Cards at or above the user's level show the level-up button and the beyond text.
            // Lower cards hide both, and INVISIBLE keeps the button's space.
            if (membershipLevelEntity.levelCode >= membershipLevelEntity.myLevelCode) {
                levelUpTV.setVisibility(View.VISIBLE);
                viewHolder.setVisible(R.id.tv_user_beyond, true);
            } else {
                levelUpTV.setVisibility(View.INVISIBLE);
                viewHolder.setVisible(R.id.tv_user_beyond, false);
            }
            viewHolder.setOnClickListener(R.id.tv_level_up, this::onLevelUpClick);
            // For levels above the user's, progress and growth figures give way to the
            // required-points text. The beyond text names the user's current level only if that
            // level's card has already been bound.
            if (membershipLevelEntity.levelCode > membershipLevelEntity.myLevelCode) {
                viewHolder.setVisible(R.id.pb_user_level, false);
                viewHolder.setVisible(R.id.tv_user_current_level, false);
                viewHolder.setVisible(R.id.tv_current_level_separator, false);
                viewHolder.setVisible(R.id.tv_user_level_max, false);
                viewHolder.setVisible(R.id.tv_not_reached, true);
                viewHolder.setText(R.id.tv_not_reached, String.format(requiredPointsFormat, membershipLevelEntity.upgradeGrowth));
                if (levelNameMap.containsKey(membershipLevelEntity.myLevelCode)) {
                    viewHolder.setText(R.id.tv_user_beyond, String.format(currentLevelFormat, levelNameMap.get(membershipLevelEntity.myLevelCode)));
                }
            } else {
                // Restores the views that a previous bind for a higher level may have hidden.
                viewHolder.setVisible(R.id.tv_user_level_max, levelMax != 0);
                viewHolder.setVisible(R.id.tv_current_level_separator, levelMax != 0);
                viewHolder.setVisible(R.id.pb_user_level, true);
                viewHolder.setVisible(R.id.tv_user_current_level, true);
                viewHolder.setVisible(R.id.tv_not_reached, false);
            }
        }

        private void onTncClick(MembershipListEntity membershipLevelEntity, View view) {
            int level = membershipLevelEntity.tncRedirectType;
            String resource = membershipLevelEntity.tncResource;
            String extra = membershipLevelEntity.tncStaticExtra;
            // Passes the redirect type as a string, the resource, the extra and a "coin" tag to
            // the route helper.
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), String.valueOf(level), resource, extra,"coin");
        }

        private void onLevelUpClick(View view) {
            TaskCenterActivity.start((Activity) getContext());
        }

        /**
         * Copies the list into mDatas rather than keeping the caller's list, recomputes lastIndex
         * and redraws. levelNameMap is not cleared, so names from earlier data remain.
         */
        void replaceEntities(List<MembershipListEntity> membershipLevelEntities) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.clear();
            if (membershipLevelEntities != null) {
                mDatas.addAll(membershipLevelEntities);
            }
            lastIndex = membershipLevelEntities != null && membershipLevelEntities.size() != 0 ? membershipLevelEntities.size() - 1 : 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the adapter position of the card shown after a settle or a data load.
     */
    public interface OnScrollChangedListener {
        void position(int position);
    }

    public void setScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }
}

/*
 * A rounded white card with a title row and a horizontal list of member rights. bindHeader hides
 * the card when the header, or its rights list, is null or empty. Otherwise it stores the member
 * card's birthday and replaces the adapter's list. Tapping a right writes that birthday and an
 * unlock status of 1 onto the tapped entity, then opens its detail screen. The title's more link
 * opens the full rights list.
 */
package com.rm.store.membership.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.image.ImageManager;
import com.rm.base.widget.HorizontalRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.membership.model.entity.MembershipHeaderEntity;
import com.rm.store.membership.model.entity.MembershipInterestEntity;
import com.rm.store.membership.view.MembershipInterestDetailActivity;
import com.rm.store.membership.view.MembershipInterestListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：membership interest
 */
public class MembershipInterestView extends LinearLayout {

    private Adapter adapter;
    /**
     * Taken from the last bindHeader call whose header had a member card. When a later header has
     * no card, the previous value is kept.
     */
    private String birthday;

    /**
     * Each constructor calls initLayout directly, so the title and list are built exactly once per
     * instance.
     */
    public MembershipInterestView(Context context) {
        super(context);
        initLayout();
    }

    public MembershipInterestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public MembershipInterestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.store_common_radius8_white);
        // Only the bottom padding is non-zero, at 20dp.
        setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_0), getResources().getDimensionPixelOffset(R.dimen.dp_0), getResources().getDimensionPixelOffset(R.dimen.dp_0), getResources().getDimensionPixelOffset(R.dimen.dp_20));
        initContent();
    }

    private void initContent() {
        addTitle();
        addInterestList();
    }

    private void addTitle() {
        // Inflated with this view as the parent for layout params but not attached; addView
        // attaches it.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_membership_interest_title, this, false);
        TextView moreTv = titleView.findViewById(R.id.tv_more);
        TextView interestTv = titleView.findViewById(R.id.tv_interest);
        interestTv.getPaint().setFakeBoldText(true);
        moreTv.setOnClickListener(this::onMoreClick);
        addView(titleView);
    }

    private void onMoreClick(View view) {
        MembershipInterestListActivity.start((Activity) getContext());
    }

    private void addInterestList() {
        RecyclerView recyclerView = new HorizontalRecyclerView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 4dp margins on each side of the rights list.
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter(getContext(), R.layout.store_item_membership_interest_view, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    public void bindHeader(MembershipHeaderEntity memberCardEntity) {
        // Any of these three empty cases hides the whole card and leaves the adapter's previous
        // list in place.
        if (memberCardEntity == null || memberCardEntity.userMemberRightsList == null || memberCardEntity.userMemberRightsList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (memberCardEntity.userMemberCard != null) {
            birthday = memberCardEntity.userMemberCard.birthday;
        }
        adapter.replaceEntities(memberCardEntity.userMemberRightsList);
    }

    private class Adapter extends CommonAdapter<MembershipInterestEntity> {

        Adapter(Context context, int layoutId, List<MembershipInterestEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, MembershipInterestEntity entity, int position) {
            bindItem(holder, entity, position);
        }

        protected void bindItem(ViewHolder viewHolder, MembershipInterestEntity membershipInterestEntity, int position) {
            // The same default 40x40 drawable is passed in both drawable slots of loadInto.
            ImageManager.getInstance().loadInto(getContext(), membershipInterestEntity.rightsIconUrl,
                    (ImageView) viewHolder.getView(R.id.iv_cover), R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40);
            viewHolder.setText(R.id.tv_interest_name, membershipInterestEntity.rightsName);
            viewHolder.getConvertView().setOnClickListener(view -> onItemClick(membershipInterestEntity, view));
        }

        private void onItemClick(MembershipInterestEntity membershipInterestEntity, View view) {
            // Modifies the entity held in the adapter list before launching. The birthday is read
            // at tap time, so it reflects the latest bindHeader.
            membershipInterestEntity.birthday = birthday;
            membershipInterestEntity.unlockStatus = 1;
            MembershipInterestDetailActivity.start((Activity) getContext(), membershipInterestEntity);
        }

        /**
         * Copies the given items into mDatas, treating null as empty, then redraws the whole list.
         */
        void replaceEntities(List<MembershipInterestEntity> membershipInterestEntities) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.clear();
            if (membershipInterestEntities != null) {
                mDatas.addAll(membershipInterestEntities);
            }
            notifyDataSetChanged();
        }
    }
}

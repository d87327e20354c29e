/*
 * Renders a section heading with an optional description and a "more" link. initView inflates the
 * layout, bolds the title and wires the link's click once. setData picks one of two constraint
 * arrangements by style and applies one parsed colour to the title, description, link text and
 * arrow. setData also stores the more-option entity as the link's tag, which onMoreClick reads to
 * open the route, so the click handler never needs rewiring when the data changes.
 */
package com.rm.store.toybrick.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rm.base.widget.ArrowView;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.toybrick.model.entity.ToyBrickCommonImageInfoEntity;
import com.rm.store.toybrick.model.entity.ToyBrickTitleEntity;

/**
 * 标题View
 */
public class ToyBrickTitleView extends FrameLayout {
    // 标题
    private TextView titleView;
    // 描述
    private TextView descriptionView;
    // 更多
    private LinearLayout moreLayout;
    private TextView moreView;

    private ArrowView arrowView;

    public ToyBrickTitleView(Context context) {
        this(context, null);
    }

    public ToyBrickTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToyBrickTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initView();
    }

    private void initLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void initView() {
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_toy_brick_title, this, false);
        this.titleView = titleView.findViewById(R.id.tv_title_title);
        // Fake bold makes the paint draw the title bold without needing a bold typeface.
        this.titleView.getPaint().setFakeBoldText(true);
        descriptionView = titleView.findViewById(R.id.tv_title_description);
        moreLayout = titleView.findViewById(R.id.ll_more);
        // The handler is attached to the layout the tag is set on, so the view passed in carries
        // the more-option entity.
        moreLayout.setOnClickListener(view -> onMoreClick(view));
        moreView = titleView.findViewById(R.id.tv_more);
        arrowView = titleView.findViewById(R.id.view_arrow);

        addView(titleView);
    }


    /**
     * 点击更多
     */
    private void onMoreClick(View view) {
        Object tag = view.getTag();
        // The tag is null whenever setData received no more_option. Tags of any other type are
        // ignored by the instanceof check.
        if (tag == null) {
            return;
        }
        if (tag instanceof ToyBrickCommonImageInfoEntity) {
            ToyBrickCommonImageInfoEntity moreOptionEntity = (ToyBrickCommonImageInfoEntity) tag;
            // The view's context must be an Activity for this cast. Routing uses the entity's
            // redirectType, resource and extra.
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), moreOptionEntity.redirectType,
                    moreOptionEntity.resource, moreOptionEntity.getExtra(), "toy_brick");
        }
    }

    public void setData(ToyBrickTitleEntity titleEntity) {
        if (titleEntity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 设置背景颜色
        if (TextUtils.isEmpty(titleEntity.background_color)) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            setBackgroundColor(Color.parseColor(titleEntity.getBackgroundColor()));
        }

        // Both casts assume the inflated layout places the title and the more link directly inside
        // a ConstraintLayout. The params are changed in place for each setData call.
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        ConstraintLayout.LayoutParams moreParams = (ConstraintLayout.LayoutParams) moreLayout.getLayoutParams();
        // Style 2 centres the text and anchors the title to the parent's right edge. The more link
        // gets width 0, meaning match-constraint, and moves below the description from the
        // parent's left. Any other style left-aligns the text, ends the title at the more link,
        // and centres a wrap-content more link vertically on the title. Each branch resets the
        // anchors the other branch sets, so switching styles between calls does not leave stale
        // constraints.
        if (titleEntity.style == 2) {
            titleView.setGravity(Gravity.CENTER);
            descriptionView.setGravity(Gravity.CENTER);
            titleParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            titleParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
            moreParams.width = 0;
            moreParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            moreParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            moreParams.topToBottom = R.id.tv_title_description;
            moreParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            moreParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            titleView.setGravity(Gravity.START);
            descriptionView.setGravity(Gravity.START);
            titleParams.rightToLeft = R.id.ll_more;
            titleParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            moreParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            moreParams.topMargin = 0;
            moreParams.topToTop = R.id.tv_title_title;
            moreParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            moreParams.bottomToBottom = R.id.tv_title_title;
            moreParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        }

        // A single colour from getTitleColor is reused for all four text and arrow elements.
        // Color.parseColor throws if the string cannot be parsed.
        int textColor = Color.parseColor(titleEntity.getTitleColor());
        // 标题
        titleView.setText(titleEntity.title);
        // 标题是否显示
        titleView.setVisibility(TextUtils.isEmpty(titleEntity.title) ? GONE : VISIBLE);
        // 标题颜色
        titleView.setTextColor(textColor);

        // 描述
        descriptionView.setText(titleEntity.description);
        // 描述是否显示
        descriptionView.setVisibility(TextUtils.isEmpty(titleEntity.description) ? GONE : VISIBLE);
        // 描述颜色
        descriptionView.setTextColor(textColor);

        // 更多是否显示
        moreLayout.setVisibility(!titleEntity.show_more || titleEntity.more_option == null ? GONE : VISIBLE);
        // 更多
        moreLayout.setTag(titleEntity.more_option);
        // 颜色
        moreView.setTextColor(textColor);
        // 设置箭头颜色
        arrowView.setColor(textColor);
    }
}

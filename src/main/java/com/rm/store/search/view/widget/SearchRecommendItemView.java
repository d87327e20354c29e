/*
 * Holds one row of recommended products, shown as a left and a right card, inflated from a single
 * layout into this FrameLayout. Every constructor first sets this view to full width and content
 * height, then inflates the row. It keeps references to each card's container, cover, title,
 * description, price and original price.
 */
package com.rm.store.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rm.store.R;

/**
 * desc   :什么值得买列表内容
 */
public class SearchRecommendItemView extends FrameLayout {

    /**
     * Root of the inflated row and the only child this view adds.
     */
    private View contentView;

    private LinearLayout leftContent;
    private ImageView leftCover;
    private TextView leftTitle;
    private TextView leftDescription;
    private TextView leftPrice;
    private TextView leftOriginalPrice;
    private LinearLayout rightContent;
    private ImageView rightCover;
    private TextView rightTitle;
    private TextView rightDescription;
    private TextView rightPrice;
    private TextView rightOriginalPrice;

    public SearchRecommendItemView(Context context) {
        super(context);

        adjustLayoutParams();

        bindViews();
    }

    public SearchRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        adjustLayoutParams();

        bindViews();
    }

    public SearchRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        adjustLayoutParams();

        bindViews();
    }

    /**
     * 调整布局参数
     */
    private void adjustLayoutParams() {
        // A newly constructed view normally has no params yet, so new ones are created; existing
        // params are kept and only their width and height change.
        FrameLayout.LayoutParams current = (FrameLayout.LayoutParams) getLayoutParams();
        if (current == null) {
            current = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            current.width = FrameLayout.LayoutParams.MATCH_PARENT;
            current.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(current);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // Inflated with this view as the parent so the root's layout attributes resolve into
        // params; it is attached only by the addView call after the child lookups.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_recommend_item, this, false);

        leftContent = contentView.findViewById(R.id.ll_content_left);
        leftCover = contentView.findViewById(R.id.iv_cover_left);
        leftTitle = contentView.findViewById(R.id.tv_title_left);
        leftDescription = contentView.findViewById(R.id.tv_description_left);
        leftPrice = contentView.findViewById(R.id.tv_price_left);
        leftOriginalPrice = contentView.findViewById(R.id.tv_price_del_left);

        rightContent = contentView.findViewById(R.id.ll_content_right);
        rightCover = contentView.findViewById(R.id.iv_cover_right);
        rightTitle = contentView.findViewById(R.id.tv_title_right);
        rightDescription = contentView.findViewById(R.id.tv_description_right);
        rightPrice = contentView.findViewById(R.id.tv_price_right);
        rightOriginalPrice = contentView.findViewById(R.id.tv_price_del_right);

        addView(contentView);
    }

}

/*
 * Renders a product's advantage rows in a vertical list, each row a sentence with a bold black
 * title and, for entries whose redirectType is above 1, a blue tappable "learn more" tail. setData
 * rebuilds the rows on every call. It shows at most six entries and, when there are more, adds a
 * "more" row that opens a dialog with the full stored list. A tapped link acts on its entity's
 * redirectType: 2 opens a route with jumpUrl, and 3 fills and shows a popup with the entity's
 * popup messages. Both dialogs are created on first use and then reused.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuDescriptionEntity;
import com.rm.store.common.other.RmStoreActivityStartHelper;

import java.util.List;

/**
 * 商品详情 产品优势
 */

public class ProductAdvantageView extends LinearLayout {

    private View hintView;

    /**
     * Built lazily on the first click that needs them and kept for the life of the view, so every
     * row shares the same dialog instances.
     */
    private SkuDescriptionDialog skuDialog;
    private SkuDescriptionDetailPopupDialog detailDialog;

    /**
     * Loaded once in initView. It is used both as the text appended to each linked row and to work
     * out where that row's clickable span starts.
     */
    private String learnMoreText = "";
    /**
     * Kept so the "more" dialog can show every entry, not just the six rows drawn; null whenever
     * the last setData call got nothing.
     */
    private List<SkuDescriptionEntity> entities;

    public ProductAdvantageView(Context context) {
        this(context, null);
    }

    public ProductAdvantageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductAdvantageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The view is usually not yet attached when the constructor runs, so this is normally null
        // and fresh MATCH_PARENT by WRAP_CONTENT params are made; otherwise the existing params
        // are widened in place.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }

        setLayoutParams(layoutParams);

        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_8), 0, getResources().getDimensionPixelOffset(R.dimen.dp_8));

        setOrientation(VERTICAL);
        learnMoreText = getResources().getString(R.string.store_learn_more);

    }

    public void setData(List<SkuDescriptionEntity> entities) {
        // Clearing first keeps repeated calls from stacking rows; an empty or null list also hides
        // the whole view and drops the stored list.
        removeAllViews();
        if (entities == null || entities.size() == 0) {
            setVisibility(GONE);
            this.entities = null;
            return;
        }

        setVisibility(VISIBLE);
        this.entities = entities;

        int size = entities.size();
        if (size == 0) {
            return;
        }

        // For example, nine entries draw rows for indices 0 to 5 and then a "more" row counting
        // the three left out.
        if (size <= 6) {
            for (int i = 0; i < size; i++) {
                SkuDescriptionEntity entity = entities.get(i);
                addAdvantageItem(entity);
            }
        } else {
            for (int i = 0; i < 6; i++) {
                SkuDescriptionEntity entity = entities.get(i);
                addAdvantageItem(entity);
            }
            addMoreItem(size - 6);
        }
    }

    private void addAdvantageItem(SkuDescriptionEntity entity) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.store_item_product_details_advantage, this, false);

        TextView tvTitle = view.findViewById(R.id.tv_advantage_title);
        // Color.parseColor throws on a string it cannot parse, so each entity must carry a valid
        // color.
        tvTitle.setTextColor(Color.parseColor(entity.getColor()));


        // The third argument is empty for redirectType 0 or 1, so those rows get no link text and
        // no clickable span.
        String msg = String.format(getResources().getString(R.string.store_sku_advantage_description), entity.title, entity.shortDesc, entity.redirectType <= 1 ? "" : learnMoreText);

        SpannableString string = new SpannableString(msg);

        ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
        // This relies on the formatted sentence starting with the title: for the title "Fast",
        // characters 0 to 4 (the title plus one following character) become black and bold.
        string.setSpan(blackColorSpan, 0, entity.title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        string.setSpan(boldStyleSpan, 0, entity.title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (entity.redirectType > 1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (entity.redirectType <= 1) {
                        return;
                    }
                    if (entity.redirectType == 2) {
                        // The context is cast to Activity here, so this view must sit inside an
                        // Activity.
                        RmStoreActivityStartHelper.getInstance().openRoute((Activity) getContext(), "1", entity.jumpUrl, "");
                    }
                    if (entity.redirectType == 3) {
                        if (detailDialog == null) {
                            detailDialog = new SkuDescriptionDetailPopupDialog(getContext());
                        }
                        // Items are set again on every click because one popup is shared by all
                        // rows.
                        detailDialog.setItems(entity.getPopupMsgList());
                        detailDialog.show();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Super is not called, so the link is drawn in this blue without the default
                    // underline.
                    ds.setColor(ProductAdvantageView.this.getResources().getColor(R.color.store_color_1677ff));
                }
            };
            // The span covers the last learnMoreText.length() characters, which assumes the format
            // string ends with the third argument; a 40-character message with a 10-character link
            // makes characters 30 to 39 tappable.
            string.setSpan(clickableSpan, msg.length() - learnMoreText.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvTitle.setText(string);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());

        addView(view);
    }

    private void addMoreItem(int count) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.store_item_product_detail_common_more, this, false);
        TextView tvTitle = view.findViewById(R.id.tv_more_title);
        // The count is the number of entries beyond the six drawn rows.
        tvTitle.setText(String.format(getResources().getString(R.string.store_more_three_benefits), String.valueOf(count)));
        view.setOnClickListener(this::onMoreClick);
        addView(view);
    }

    /**
     * The dialog is built before the empty check and always gets the whole list, including the six
     * rows already shown.
     */
    private void onMoreClick(View view) {
        if (skuDialog == null) {
            skuDialog = new SkuDescriptionDialog(getContext());
        }
        if (entities == null || entities.size() == 0) {
            return;
        }
        skuDialog.setData(entities);
        skuDialog.show();
    }

    public void hideHint() {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }
}

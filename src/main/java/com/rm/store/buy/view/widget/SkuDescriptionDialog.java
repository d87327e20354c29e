/*
 * Shows a bottom-sliding, cancelable dialog that lists SKU advantage entries in a RecyclerView,
 * with one styled text row per entry. setData copies the given list into the shared entities list
 * that the inner Adapter was built on, then notifies the adapter. The dialog must therefore be
 * constructed, which runs initView and creates the adapter, before setData is called. Each row
 * shows its title in bold and black. For redirectType above 1, the row also gets tappable link
 * text that opens a route (type 2) or shows a reused popup of the entry's popup messages (type 3).
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.R;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.buy.model.entity.SkuDescriptionEntity;
import com.rm.store.common.other.RmStoreActivityStartHelper;

import java.util.ArrayList;
import java.util.List;

public class SkuDescriptionDialog extends CommonBaseDialog {

    /**
     * This is the same list instance handed to the Adapter. It is cleared and refilled in place,
     * never replaced, so the adapter always sees the current data.
     */
    private List<SkuDescriptionEntity> entities = new ArrayList<>();

    private Adapter adapter;

    /**
     * Loaded in the constructor after initView has run, and read by convert whenever rows are
     * bound.
     */
    private String learnMoreText = "";

    /**
     * Created lazily on the first type-3 link tap and reused for later taps, with its items
     * replaced each time.
     */
    private SkuDescriptionDetailPopupDialog popupDialog;

    public SkuDescriptionDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        View rootView = initView();
        setContentView(rootView);
        setCancelable(true);
        // Runs after setContentView; rows bound afterwards read this text when they build the link
        // span.
        learnMoreText = getOwnerActivity().getResources().getString(com.rm.store.R.string.store_learn_more);
    }

    @Override
    public View initView() {
        View rootView = LayoutInflater.from(getOwnerActivity()).inflate(com.rm.store.R.layout.store_dialog_sku_description, null, false);
        rootView.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(this::onCloseClick);
        RecyclerView rvContent = rootView.findViewById(com.rm.store.R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getOwnerActivity()));
        rvContent.setAdapter(adapter = new Adapter(getOwnerActivity(), com.rm.store.R.layout.store_item_sku_description, entities));
        return rootView;
    }

    private void onCloseClick(View view) {
        cancel();
    }

    /**
     * A null list leaves the dialog empty instead of failing. The elements are added to the
     * internal list, so later changes to the caller's list do not reach the adapter.
     */
    public void setData(List<SkuDescriptionEntity> entityList) {
        entities.clear();
        if (entityList != null) {
            entities.addAll(entityList);
        }
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends CommonAdapter<SkuDescriptionEntity> {

        private Adapter(Context context, int layoutId, List<SkuDescriptionEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SkuDescriptionEntity entity, int position) {
            TextView tvContent = holder.getView(com.rm.store.R.id.tv_advantage_title);
            // Color.parseColor throws IllegalArgumentException if getColor() returns a string it
            // cannot parse.
            tvContent.setTextColor(Color.parseColor(entity.getColor()));
            // The third format argument is empty for redirectType 0 or 1, so only types above 1
            // get the link text, matching the span condition below.
            String content = String.format(getOwnerActivity().getResources().getString(com.rm.store.R.string.store_sku_advantage_description), entity.title, entity.shortDesc, entity.redirectType <= 1 ? "" : learnMoreText);
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getOwnerActivity().getResources().getColor(com.rm.store.R.color.black));
            // The range covers the title plus one following character; for example, the title
            // "Fast" spans indices 0 to 5 (end exclusive), which is the first five characters.
            spannableString.setSpan(foregroundColorSpan, 0, entity.title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, 0, entity.title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The link span is attached only when link text was appended, and it is anchored to
            // the last learnMoreText.length() characters of content.
            if (entity.redirectType > 1) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (entity.redirectType <= 1) {
                            return;
                        } else if (entity.redirectType == 2) {
                            RmStoreActivityStartHelper.getInstance().openRoute(getOwnerActivity(), "1", entity.jumpUrl, "");
                        }
                        if (entity.redirectType == 3) {
                            if (popupDialog == null) {
                                popupDialog = new SkuDescriptionDetailPopupDialog(getOwnerActivity());
                            }
                            popupDialog.setItems(entity.getPopupMsgList());
                            popupDialog.show();
                        }

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Only the color is set and super is not called, so ClickableSpan's
                        // default underline is not drawn.
                        ds.setColor(getOwnerActivity().getResources().getColor(com.rm.store.R.color.store_color_1677ff));
                    }
                };
                spannableString.setSpan(clickableSpan, content.length() - learnMoreText.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(spannableString);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}

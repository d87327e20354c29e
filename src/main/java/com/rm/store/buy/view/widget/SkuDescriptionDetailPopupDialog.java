/*
 * Shows a dialog that lists pairs of a spec and its description in a RecyclerView. The constructor
 * fills the items list before initView builds the adapter on that same list. setItems later
 * refills that list in place and refreshes the adapter, so the list reference must not be
 * replaced. Each row shows the spec in bold with its description, and only the first row shows the
 * top line view.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.R;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.buy.model.entity.SkuDescriptionPopupDetailItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SkuDescriptionDetailPopupDialog extends CommonBaseDialog {
    private Adapter adapter;
    private List<SkuDescriptionPopupDetailItemEntity> items;

    public SkuDescriptionDetailPopupDialog(Context context) {
        super(context);
        // This list must exist before initView runs, because the adapter is built on it.
        items = new ArrayList<>();
        if (getWindow() != null) {
            // The animation is set on the window attributes before the content is attached, and
            // this step is skipped when the dialog has no window.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        this.setContentView(initView());
        this.setCancelable(true);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getOwnerActivity()).inflate(com.rm.store.R.layout.store_dialog_sku_description_detail_popup, null, false);

        view.findViewById(com.rm.store.R.id.iv_close).setOnClickListener(v -> onCloseClick(v));

        TextView tv_title = view.findViewById(com.rm.store.R.id.tv_title);
        tv_title.getPaint().setFakeBoldText(true);

        RecyclerView rv_content = view.findViewById(com.rm.store.R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(getOwnerActivity()));
        adapter = new Adapter(getOwnerActivity(), com.rm.store.R.layout.store_item_sku_description_detail_popup, items);
        rv_content.setAdapter(adapter);

        return view;
    }

    /**
     * 关闭按钮点击
     *
     * @param view
     */
    private void onCloseClick(View view) {
        this.cancel();
    }

    /**
     * 设置数据
     *
     * @param items
     */
    public void setItems(List<SkuDescriptionPopupDetailItemEntity> items) {
        // Passing null leaves the list empty. The adapter is already set here because initView
        // runs in the constructor.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }


    private class Adapter extends CommonAdapter<SkuDescriptionPopupDetailItemEntity> {
        public Adapter(Context context, int layoutId, List<SkuDescriptionPopupDetailItemEntity> entities) {
            super(context, layoutId, entities);
        }

        @Override
        protected void convert(ViewHolder holder, SkuDescriptionPopupDetailItemEntity item, int position) {
            // Only the first row shows the top line view.
            holder.setVisible(com.rm.store.R.id.view_lin_top, position == 0);

            TextView tv_title_offer = holder.getView(com.rm.store.R.id.tv_title_offer);
            // Bold is reapplied on every bind because row views are reused.
            tv_title_offer.getPaint().setFakeBoldText(true);
            tv_title_offer.setText(item.spec);

            holder.setText(com.rm.store.R.id.tv_description_offer, item.specDes);
        }
    }
}

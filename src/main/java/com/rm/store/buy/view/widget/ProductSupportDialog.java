/*
 * Bottom sheet-style dialog that lists service support entries, one title and description per row,
 * and closes on its close icon or on cancel. The constructor sets a slide-from-bottom window
 * animation and builds the content through initView, which also creates the adapter. For that
 * reason setSupports only works once construction has finished. setSupports copies the given
 * entries into the list backing the adapter and refreshes it; null input just empties the list.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuSupportEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务保障信息弹窗
 */
public class ProductSupportDialog extends CommonBaseDialog {

    private Adapter adapter;
    /**
     * 服务支持
     */
    private List<SkuSupportEntity> supports = new ArrayList<>();

    public ProductSupportDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // The animation style is set on the window attributes before content is added; it is
            // skipped when the dialog has no window.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_product_support, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        RecyclerView content = view.findViewById(R.id.rv_content);
        content.setLayoutManager(new LinearLayoutManager(getContext()));
        content.setAdapter(adapter = new Adapter(getContext(), R.layout.store_item_product_dialog_support, supports));
        return view;
    }


    private void onCloseClick(View v) {
        cancel();
    }

    public void setSupports(List<SkuSupportEntity> supports) {
        // The field is cleared and refilled rather than reassigned because it is the same list
        // object the adapter was built with.
        this.supports.clear();
        if (supports != null) {
            this.supports.addAll(supports);
        }
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends CommonAdapter<SkuSupportEntity>{

        private Adapter(Context context, int layoutId, List<SkuSupportEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SkuSupportEntity entity, int position) {
            bindItem(holder,entity,position);
        }

        protected void bindItem(ViewHolder holder, SkuSupportEntity supportEntity, int position) {
            holder.setText(R.id.tv_title,supportEntity.title);
            holder.setText(R.id.tv_description,supportEntity.detail);
        }
    }
}

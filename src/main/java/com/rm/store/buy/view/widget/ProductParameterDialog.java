/*
 * A dialog with a translate-from-bottom window animation that lists every product parameter as a
 * title and description row in a vertical RecyclerView. The adapter is built once over the
 * parameters list, so setParameters refills that same list and notifies the adapter instead of
 * replacing it.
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
import com.rm.store.buy.model.entity.SkuParameterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情参数Dialog
 */
public class ProductParameterDialog extends CommonBaseDialog {
    private List<SkuParameterEntity> parameters;
    private Adapter adapter;

    public ProductParameterDialog(Context context) {
        super(context);
        // Created before setContentView, because initView hands this list to the adapter.
        parameters = new ArrayList<>();
        if (null != getWindow()) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_product_parameter, null, false);
        // The close button cancels the dialog; setCancelable(true) also lets the back key cancel
        // it.
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter(getContext(), R.layout.store_item_product_dialog_parameter, parameters);
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void onCloseClick(View v) {
        cancel();
    }


    public void setParameters(List<SkuParameterEntity> parameterList) {
        parameters.clear();
        // A null list leaves the dialog empty rather than failing.
        if (null != parameterList) {
            parameters.addAll(parameterList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 商品详情参数适配器
     */
    private class Adapter extends CommonAdapter<SkuParameterEntity> {
        private Adapter(Context context, int layoutId, List<SkuParameterEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SkuParameterEntity data, int position) {
            holder.setText(R.id.tv_title, data.title);
            holder.setText(R.id.tv_description, data.content);
        }
    }
}

/*
 * Shows product parameters as a horizontal strip of cards, each with an icon, a title and content.
 * setParameters fills a list shared with the adapter and caches its size in itemCount, which
 * convert uses to style the first and last cards. Tapping any card opens a ProductParameterDialog
 * that lists every parameter, and only one such dialog is held at a time.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.image.ImageManager;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuParameterEntity;

import java.util.ArrayList;
import java.util.List;

public class ProductParameterView extends RecyclerView {
    private List<SkuParameterEntity> parameters;
    private Adapter adapter;
    /**
     * The size cached when data is set; convert compares positions against it rather than against
     * the adapter's count.
     */
    private int itemCount;
    private ProductParameterDialog parameterDialog;

    public ProductParameterView(Context context) {
        this(context, null);
    }

    public ProductParameterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductParameterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parameters = new ArrayList<>();
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter(getContext(), R.layout.store_item_product_details_parameter, parameters);
        setAdapter(adapter);
    }

    /**
     * 设置参数数据.
     *
     * <p>
     * 如果没有数据则隐藏控件
     * </p>
     */
    public void setParameters(List<SkuParameterEntity> parameterList) {
        parameters.clear();
        // Notifying right after clearing means empty or null input leaves no stale cards when the
        // view is then hidden.
        adapter.notifyDataSetChanged();
        if (null == parameterList || parameterList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        parameters.addAll(parameterList);
        itemCount = parameters.size();
        setVisibility(VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 商品详情参数
     */
    private class Adapter extends CommonAdapter<SkuParameterEntity> {

        private int dividerColor;


        public Adapter(Context context, int layoutId, List<SkuParameterEntity> datas) {
            super(context, layoutId, datas);
            dividerColor = getResources().getColor(R.color.store_color_f9f9f9);
        }

        @Override
        protected void convert(com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder holder,
                SkuParameterEntity data, int position) {
            // Spacer views appear only before the first card and after the last; with a single
            // item both show.
            holder.setVisible(R.id.view_start, position == 0);
            holder.setVisible(R.id.view_end, position == itemCount - 1);
            View contentView = holder.getView(R.id.ll_parameter_content);
            // The first card gets left-rounded corners, the last right-rounded ones, and middle
            // cards a flat colour; a single card takes the left-rounded background because the
            // first check wins.
            if (position == 0) {
                contentView.setBackgroundResource(R.drawable.store_common_radius8_l_f9f9f9);
            } else if (position == itemCount - 1) {
                contentView.setBackgroundResource(R.drawable.store_common_radius8_r_f9f9f9);
            } else {
                contentView.setBackgroundColor(dividerColor);
            }
            ImageManager.getInstance().loadWithSize(getContext(), data.getImage(), holder.getView(R.id.iv_parameter_icon), R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            holder.setText(R.id.tv_parameter_components, data.title);
            TextView textView = holder.getView(R.id.tv_parameter_title);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(data.content);
            // Every card opens the same dialog with the full list, not just the tapped parameter.
            holder.setOnClickListener(R.id.ll_parameter_content, this::showParameterDialog);
        }

        private void showParameterDialog(View v) {
            // Any earlier dialog is cancelled and dropped, so only one is held at a time.
            if (null != parameterDialog) {
                parameterDialog.cancel();
                parameterDialog = null;
            }
            parameterDialog = new ProductParameterDialog(getContext());
            // The dialog is built even when the list is empty but is shown only when it has items;
            // setParameters then copies the entries into the dialog's own list.
            if (null != parameters && parameters.size() != 0) {
                parameterDialog.setParameters(parameters);
                parameterDialog.show();
            }
        }
    }
}

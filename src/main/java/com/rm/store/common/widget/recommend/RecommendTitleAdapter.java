/*
 * Handles the title row of the recommendation list as an ItemViewDelegate. isForViewType matches
 * entities whose adapterType is TYPE_RECOMMEND_TITLE, and convert passes them to bindTitle.
 */
package com.rm.store.common.widget.recommend;

import android.widget.TextView;

import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * 标题展示
 */
public class RecommendTitleAdapter<T extends RecommendEntity> implements ItemViewDelegate<T> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.store_item_common_recommend_title;
    }

    @Override
    public boolean isForViewType(T t, int position) {
        return isTitleType(t, position);
    }

    @Override
    public void convert(ViewHolder holder, T t, int position) {
        bindTitle(holder, t, position);
    }

    public boolean isTitleType(T t, int position) {
        return t.adapterType == RecommendEntity.TYPE_RECOMMEND_TITLE;
    }

    public void bindTitle(ViewHolder holder, T data, int position) {
        TextView tvRecommendTitle = holder.getView(R.id.tv_common_recommend_title);
        // Only the paint is made fake-bold; no entity field is read, so the title text stays
        // whatever the layout holds.
        tvRecommendTitle.getPaint().setFakeBoldText(true);
    }

}

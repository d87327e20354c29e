/*
 * A vertical LinearLayout that hosts a pull-to-refresh XRecyclerView and forwards its refresh and
 * load-more callbacks to an optional listener. The adapter picks a row layout by each entity's
 * type: type 3 rows use the recommend item layout and hand both products of the entity to a
 * RecommendItemView, and type 2 rows use the title layout. recommendEntities is created here and
 * handed to the adapter when the view is built.
 */
package com.rm.store.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.entity.RecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 推荐信息列表
 */
public class RecommendListView extends LinearLayout {

    /**
     * 数据列表
     */
    private List<RecommendEntity> recommendEntities = new ArrayList<>();

    /**
     * The wrapper from the inflated layout; its inner RecyclerView is the one that holds the
     * adapter.
     */
    private XRecyclerView recyclerView;

    /**
     * Built once in initRecyclerView around recommendEntities.
     */
    private RecommendAdapter adapter;

    /**
     * 刷新和加载更多监听
     */
    private OnRefreshAndLoadmoreListener refreshListener;

    public RecommendListView(Context context) {
        this(context, null);
    }

    public RecommendListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initLayout runs before initRecyclerView, so orientation and params are set before the
     * content is added.
     */
    public RecommendListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
        initRecyclerView();
    }

    /**
     * Full width and full height are forced in both cases, for new params and for params that
     * already exist.
     */
    private void initLayout() {
        // The orientation is vertical so the inflated content is stacked inside this layout.
        setOrientation(VERTICAL);
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(layoutParams);
    }

    private void initRecyclerView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_recommend_content, this, false);
        recyclerView = view.findViewById(R.id.xrv_content);
        // The layout manager is given to the wrapper, while the adapter goes on the inner view
        // returned by getRecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the recommendEntities field itself, the same list this view keeps.
        adapter = new RecommendAdapter(getContext(), recommendEntities);
        recyclerView.getRecyclerView().setAdapter(adapter);
        // Both callbacks check for null, so pull and load gestures before a listener is set do
        // nothing.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onLoad() {
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        });
        // Added after the adapter and callbacks are in place, so the list is fully wired when it
        // joins the layout.
        addView(view);
    }

    /**
     * A null listener is ignored, so an earlier listener stays in place.
     */
    public void setOnRefreshAndLoadmoreListener(OnRefreshAndLoadmoreListener refreshListener) {
        if (refreshListener == null) {
            return;
        }
        this.refreshListener = refreshListener;
    }

    /**
     * onRefresh is called for pull-to-refresh, and onLoadMore for load-more.
     */
    public interface OnRefreshAndLoadmoreListener {
        /**
         * 刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * A non-static inner class, so each adapter is tied to the RecommendListView that builds it.
     */
    public class RecommendAdapter extends MultiItemTypeAdapter<RecommendEntity> {
        public RecommendAdapter(Context context, List<RecommendEntity> datas) {
            super(context, datas);
            // The two delegates match different type values, so the order in which they are
            // registered does not change which one handles a row.
            addItemViewDelegate(new RecommendContentAdapter());
            addItemViewDelegate(new RecommendTitleAdapter());
        }
    }

    /**
     * Handles rows whose type is 2 with the title layout.
     */
    private class RecommendTitleAdapter implements ItemViewDelegate<RecommendEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_recommend_title;
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            // The position argument is not used; the choice rests only on the entity's type.
            return matchesTitleType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            bindTitle(holder, recommendEntity, position);
        }

        /**
         * 判断是不是title条目
         *
         * @param item     数据
         * @param position 位置
         * @return 是否是title的type
         */
        public boolean matchesTitleType(RecommendEntity item, int position) {
            // Only type 2 counts as a title row, and any other value falls through to the other
            // delegate's check.
            return item.type == 2;
        }


        /**
         * The title row gets nothing bound here, so it shows only what its layout holds.
         */
        public void bindTitle(ViewHolder holder, RecommendEntity recommendEntity, int position) {

        }
    }

    /**
     * Handles rows whose type is 3 by binding both products into the row's RecommendItemView.
     */
    private class RecommendContentAdapter implements ItemViewDelegate<RecommendEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_recommend;
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return matchesContentType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            bindContent(holder, recommendEntity, position);
        }

        /**
         * 判断是不是内容条目
         *
         * @param item     数据
         * @param position 位置
         * @return 是否是内容的type
         */
        public boolean matchesContentType(RecommendEntity item, int position) {
            // Only type 3 counts as a content row, and position plays no part in the check.
            return item.type == 3;
        }


        public void bindContent(ViewHolder holder, RecommendEntity recommendEntity, int position) {
            // The row layout must contain a RecommendItemView with the id view_recommend for this
            // lookup to work.
            RecommendItemView itemView = holder.getView(R.id.view_recommend);
            // Either product may be null, since bindProducts shifts a lone right product to the
            // left and hides the row when both are missing.
            itemView.bindProducts(recommendEntity.leftRecommendData, recommendEntity.rightRecommendData);
        }


    }

}

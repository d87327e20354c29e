/*
 * Shows a paged list of coin-detail records for one order type, mixing date title rows and coin
 * rows in a single XRecyclerView. The presenter is registered as a lifecycle observer in initData,
 * and the `presenter` field is filled only through setPresenter. The first load starts in
 * onResume, later loads start from pull-to-refresh, load-more or the retry button, and each calls
 * loadDetailList(isRefresh, orderType). Results come back through showData or appendData, then
 * setLoadState, hideLoading or showError, which switch between the list and the LoadBaseView
 * overlay. The fragment's `entities` list is the list the adapter is built from, so it is changed
 * in place and never reassigned.
 */
package com.rm.store.coins.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.coins.contract.CoinsDetailListContract;
import com.rm.store.coins.model.entity.CoinsDetailListEntity;
import com.rm.store.coins.present.CoinsDetailListPresent;
import com.rm.store.coins.view.widget.CoinsDetailListDecoration;
import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinsDetailListFragment extends StoreBaseFragment implements CoinsDetailListContract.View {
    /**
     * Passed to the adapter at construction, so showData and appendData edit this same instance
     * instead of replacing it.
     */
    private List<CoinsDetailListEntity> entities = new ArrayList<>();
    private int orderType;
    private CoinsDetailListAdapter adapter;
    private CoinsDetailListPresent presenter;
    /**
     * Set by hideLoading and setLoadState, never by showError; while false, every onResume shows
     * loading and reloads, so a failed first load is retried on the next resume.
     */
    private boolean loaded;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_coins_detail_list;
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (CoinsDetailListPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is only constructed here; the `presenter` field stays null until
        // setPresenter is called with it.
        getLifecycle().addObserver(new CoinsDetailListPresent(this));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to 0 when the key is absent; with no arguments at all the field also keeps
            // its default of 0.
            orderType = arguments.getInt("order_type", 0);
        }
        // Created here rather than in initView because initView attaches this adapter to the
        // RecyclerView.
        adapter = new CoinsDetailListAdapter(getContext(), entities);
    }

    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
        // The adapter goes on the inner RecyclerView, while the layout manager is set through the
        // XRecyclerView wrapper.
        recyclerView.getRecyclerView().setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRecyclerView().addItemDecoration(new CoinsDetailListDecoration());
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // true asks for a fresh first page that showData will replace the list with; false
                // in onLoad asks for the next page, which appendData adds.
                presenter.loadDetailList(true, orderType);
            }

            @Override
            public void onLoad() {
                presenter.loadDetailList(false, orderType);
            }
        });
        loadView = view.findViewById(R.id.view_base);
        loadView.setNoDataView(R.drawable.store_ic_empty_coins, getResources().getString(R.string.store_no_coins));
        // Retry reloads as a refresh, because this view only shows its error state after a failed
        // refresh on an empty list.
        loadView.getErrorTryView().setOnClickListener(v -> {
            showLoading();
            presenter.loadDetailList(true, orderType);
        });
        // Kept hidden until onResume calls showLoading.
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume before initView has found the views.
        if (loadView != null) {
            if (!loaded) {
                showLoading();
                presenter.loadDetailList(true, orderType);
            }
        }
    }

    @Override
    public void showLoading() {
        // When rows are already shown they stay visible and the loading state is drawn over them;
        // only an empty list hides the RecyclerView.
        if (entities == null || entities.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        // loading state
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String errorMessage) {
        // A failed refresh on an empty list shows the full error page with its retry button; with
        // rows present, they stay and the refresh just ends as failed. A failed load-more only
        // ends the load-more. The toast is shown in every case.
        if (isRefresh) {
            if (entities == null || entities.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                // error state
                loadView.showWithState(LoadBaseView.ERROR);
            } else {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopLoadMore(false, false);
        }
        ToastUtils.show(errorMessage);
    }

    @Override
    public void hideLoading() {
        // Used here as the empty-result callback: it marks loading done, ends the refresh as
        // successful and swaps the list for the no-coins view.
        loaded = true;
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        // no data state
        loadView.showWithState(LoadBaseView.NO_DATA);

    }

    @Override
    public void setLoadState(boolean isRefresh, boolean isFinish) {
        // For a refresh the list is shown and the overlay hidden; isFinish is passed straight to
        // XRecyclerView for both refresh and load-more.
        loaded = true;
        if (isRefresh) {
            recyclerView.stopRefresh(true, isFinish);
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, isFinish);
        }
    }

    @Override
    public void showData(List<CoinsDetailListEntity> entities) {
        // A null argument leaves the list empty, which still triggers a full adapter refresh.
        this.entities.clear();
        if (entities != null) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<CoinsDetailListEntity> entities) {
        if (entities != null) {
            this.entities.addAll(entities);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Three delegates whose isForViewType tests split every entity: TYPE_COINS_TITLE goes to
     * TitleAdapter, TYPE_COINS to ItemAdapter, and null or any other type to DefaultAdapter.
     */
    public class CoinsDetailListAdapter extends MultiItemTypeAdapter<CoinsDetailListEntity> {

        public CoinsDetailListAdapter(Context context, List<CoinsDetailListEntity> entities) {
            super(context, entities);
            addItemViewDelegate(new DefaultAdapter());
            addItemViewDelegate(new TitleAdapter());
            addItemViewDelegate(new ItemAdapter());
        }

        public boolean isTitleItem(int position) {
            // Returns false for negative positions such as -1 instead of indexing the list.
            if (position < 0) return false;
            CoinsDetailListEntity entity = mDatas.get(position);
            return entity.adapterType == CoinsDetailListEntity.TYPE_COINS_TITLE;
        }

        public String getDateFormat(int position) {
            // Returns an empty string for negative positions; otherwise the entity's own date
            // format.
            if (position < 0) return "";
            CoinsDetailListEntity entity = mDatas.get(position);
            return entity.getFormat4Date();
        }

        /**
         * 默认的Item对象
         */
        private class DefaultAdapter implements ItemViewDelegate<CoinsDetailListEntity> {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.store_item_home_default;
            }

            @Override
            public boolean isForViewType(CoinsDetailListEntity item, int position) {
                return matchesEntity(item, position);
            }

            @Override
            public void convert(ViewHolder holder, CoinsDetailListEntity entity, int position) {
                bindDefault(holder, entity, position);
            }

            public boolean matchesEntity(CoinsDetailListEntity entity, int position) {
                // Exact complement of the two other delegates' tests, so no entity is matched by
                // none of the three delegates.
                return entity == null || (entity.adapterType != CoinsDetailListEntity.TYPE_COINS_TITLE &&
                        entity.adapterType != CoinsDetailListEntity.TYPE_COINS);
            }

            /**
             * Binds nothing; the default layout is shown unchanged.
             */
            public void bindDefault(ViewHolder holder, CoinsDetailListEntity entity, int position) {

            }
        }

        /***
         * Title Item Adapter
         */
        private class TitleAdapter implements ItemViewDelegate<CoinsDetailListEntity> {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.store_item_coins_detail_list_title;
            }

            @Override
            public boolean isForViewType(CoinsDetailListEntity item, int position) {
                return matchesEntity(item, position);
            }

            @Override
            public void convert(ViewHolder holder, CoinsDetailListEntity entity, int position) {
                bindTitle(holder, entity, position);
            }

            public boolean matchesEntity(CoinsDetailListEntity entity, int position) {
                return entity != null && entity.adapterType == CoinsDetailListEntity.TYPE_COINS_TITLE;
            }

            public void bindTitle(ViewHolder holder, CoinsDetailListEntity entity, int position) {
                // A title row shows only the formatted date of its entity.
                holder.setText(R.id.tv_title, entity.getFormat4Date());
            }

        }

        /***
         * Item Adapter
         */
        private class ItemAdapter implements ItemViewDelegate<CoinsDetailListEntity> {
            /**
             * Resolved once when the delegate is built in the adapter constructor and reused for
             * every bound row.
             */
            private final String numFormat = getResources().getString(R.string.store_coins_num_format);
            private final int positiveColor = getResources().getColor(R.color.store_color_ff882c);
            private final int negativeColor = getResources().getColor(R.color.store_color_666666);

            @Override
            public int getItemViewLayoutId() {
                return R.layout.store_item_coins_detail_list;
            }

            @Override
            public boolean isForViewType(CoinsDetailListEntity item, int position) {
                return matchesEntity(item, position);
            }

            @Override
            public void convert(ViewHolder holder, CoinsDetailListEntity entity, int position) {
                bindItem(holder, entity, position);
            }

            public boolean matchesEntity(CoinsDetailListEntity entity, int position) {
                return entity != null && entity.adapterType == CoinsDetailListEntity.TYPE_COINS;
            }

            public void bindItem(ViewHolder holder, CoinsDetailListEntity entity, int position) {
                holder.setText(R.id.tv_title, entity.integralDesc);
                holder.setText(R.id.tv_description, RmStoreCommonUtils.formatDateTime(entity.createTime));
                // numFormat is applied to the value from getShowIntegral, not to the raw integral
                // field.
                holder.setText(R.id.tv_coins_num, String.format(numFormat, entity.getShowIntegral()));
                // A negative integral uses negativeColor; zero or positive uses positiveColor,
                // e.g. -50 gets negativeColor and 0 gets positiveColor.
                holder.setTextColor(R.id.tv_coins_num, entity.integral < 0 ? negativeColor : positiveColor);
            }
        }
    }

}

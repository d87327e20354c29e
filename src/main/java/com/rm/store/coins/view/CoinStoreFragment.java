/*
 * Shows a two-column grid of coin-store products with a sort header, pull-to-refresh and
 * load-more, and fetches each page through a presenter. A LoadBaseView overlay switches between
 * loading, error, empty and success states. The presenter reports back through showData,
 * appendData, setLoadState, showError and hideLoading, and these callbacks decide whether the list
 * or the overlay is visible. Each bound item subscribes to an RxBus2 countdown event that redraws
 * its exchange-time label. The adapter keeps those subscriptions and releases them when the list
 * is replaced, when the overlay replaces the list and in onDestroyView.
 */
package com.rm.store.coins.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.coins.contract.CoinStoreTabContract;
import com.rm.store.coins.model.entity.CoinStoreEntity;
import com.rm.store.coins.model.entity.SortType;
import com.rm.store.coins.present.CoinStoreTabPresent;
import com.rm.store.coins.view.widget.CoinStoreSortView;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoinStoreFragment extends StoreBaseFragment implements CoinStoreTabContract.View {

    private XRecyclerView recyclerView;

    private HeaderAndFooterWrapper<String> headerFooterAdapter;

    private CoinStoreTabAdapter coinStoreAdapter;

    private CoinStoreTabPresent presenter;

    /**
     * The adapter is built over this same list object, so showData and appendData change it in
     * place and never reassign it; a new list would leave the adapter showing stale items.
     */
    private List<CoinStoreEntity> coinStoreList = new ArrayList<>();

    /**
     * Starts false, so the first onResume after initView triggers a load unless a success or empty
     * result has already arrived.
     */
    private boolean loaded;

    private String resource;

    private boolean isDefault;

    private LoadBaseView loadBaseView;

    private CoinStoreSortView sortView;

    /**
     * The values go into the arguments bundle rather than fields, so they survive recreation
     * through the no-arg constructor; initData reads resource and isDefault back from it.
     */
    public CoinStoreFragment(String resource, int position, boolean isDefault) {
        Bundle args = new Bundle();
        args.putString("resource", resource);
        args.putInt("position", position);
        args.putBoolean("isDefault", isDefault);
        setArguments(args);
    }

    // 需要提供无参构造函数
    public CoinStoreFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_coin_store;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // This instance is not stored here; the presenter field is set only in setPresenter, and
        // initListener, onResume and the refresh listener call it without a null check.
        getLifecycle().addObserver(new CoinStoreTabPresent(this));

        // Arguments are absent when the no-arg constructor is used and nothing is set; then
        // resource stays null and isDefault false, so only onResume starts a load.
        if (getArguments() != null) {
            resource = getArguments().getString("resource");
            isDefault = getArguments().getBoolean("isDefault", false);
        }

        // 列表适配器
        coinStoreAdapter = new CoinStoreTabAdapter(getContext(), R.layout.store_item_coin_store_grid, coinStoreList);

        // The recycler gets the wrapper, not the inner adapter, so data changes are announced on
        // the wrapper in showData and appendData.
        headerFooterAdapter = new HeaderAndFooterWrapper<>(coinStoreAdapter);

    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
        // Two columns; bindItem uses the parity of the position to pick which side spacer to show.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(headerFooterAdapter);

        // Every load reads the current sort type from this header, so refresh and load-more keep
        // the order the user picked.
        sortView = new CoinStoreSortView(getActivity());
        sortView.setSearchFilterListener(this::onSortChanged);
        recyclerView.addHeadView(sortView);

        // 下拉刷新与加载更多监听
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                // true asks for a fresh first page, and the list is replaced through showData.
                presenter.loadCoinStoreList(true, resource, sortView.getCurrentSortType());

            }

            @Override
            public void onLoad() {
                // false asks for a further page, which is appended and closed with stopLoadMore.
                presenter.loadCoinStoreList(false, resource, sortView.getCurrentSortType());
            }
        });

        loadBaseView = view.findViewById(R.id.view_base);
        // The overlay views are made transparent and the overlay stays hidden until showLoading or
        // a state change shows it.
        loadBaseView.setNoDataView(R.drawable.store_ic_empty_cart, "");
        loadBaseView.getLoadingView().setBackgroundColor(Color.TRANSPARENT);
        loadBaseView.getNoDataView().setBackgroundColor(Color.TRANSPARENT);
        loadBaseView.getErrorTryView().setBackgroundColor(Color.TRANSPARENT);
        loadBaseView.getErrorTryView().setOnClickListener(this::retryLoad);
        loadBaseView.setVisibility(View.GONE);
    }

    /**
     * A new sort reloads from the first page but skips showLoading, so items already shown stay
     * visible until new data arrives.
     */
    private void onSortChanged(SortType sortType) {
        presenter.loadCoinStoreList(true, resource, sortType);
    }

    /**
     * Bound to the error view, which showError shows only after a failed refresh with an empty
     * list.
     */
    private void retryLoad(View view) {
        showLoading();
        presenter.loadCoinStoreList(true, resource, sortView.getCurrentSortType());
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only the default tab loads here; other tabs load in onResume because loaded is still
        // false.
        if (isDefault) {
            showLoading();
            presenter.loadCoinStoreList(true, resource, sortView.getCurrentSortType());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadBaseView is null until initView has run. loaded is set only by hideLoading and
        // setLoadState, so after an error each resume retries the load.
        if (loadBaseView != null && !loaded) {
            showLoading();
            presenter.loadCoinStoreList(true, resource, sortView.getCurrentSortType());
        }
    }

    @Override
    public void showLoading() {
        // The list is hidden only when it has no items; with items, the overlay shows on top while
        // the list stays visible.
        if (coinStoreList == null || coinStoreList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean refresh, String message) {
        // Three outcomes: a failed refresh with no items shows the retry state; a failed refresh
        // with items keeps them and ends the refresh animation; a failed load-more only ends the
        // load-more footer. A toast follows in every case.
        if (refresh) {
            if (coinStoreList == null || coinStoreList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.showWithState(LoadBaseView.ERROR);
                // No items remain on screen, so their countdown subscriptions are released.
                coinStoreAdapter.clearDisposables();
            } else {
                loadBaseView.showWithState(LoadBaseView.SUCCESS);
                loadBaseView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopLoadMore(false, false);
        }
        ToastUtils.show(message);
    }

    @Override
    public void hideLoading() {
        // Despite its name, this shows the empty state: the list is hidden and NO_DATA is shown.
        // Setting loaded stops onResume from reloading an empty result.
        loaded = true;
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
        coinStoreAdapter.clearDisposables();
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean canLoadMore) {
        loaded = true;
        if (isRefresh) {
            // canLoadMore is passed on so the recycler enables or disables load-more for the next
            // scroll.
            recyclerView.stopRefresh(true, canLoadMore);
            recyclerView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        } else {
            // A load-more result leaves the overlay as it is and only closes the footer.
            recyclerView.stopLoadMore(true, canLoadMore);
        }
    }

    @Override
    public void showData(List<CoinStoreEntity> data) {
        // null data leaves the list empty rather than failing.
        coinStoreList.clear();
        if (data != null) {
            coinStoreList.addAll(data);
        }
        if (coinStoreAdapter != null) {
            // Subscriptions of the old items are released before the notify, and rebinding the new
            // items creates fresh ones.
            coinStoreAdapter.clearDisposables();
        }
        headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<CoinStoreEntity> data) {
        // Existing subscriptions are kept because the items already shown stay bound.
        if (data != null) {
            coinStoreList.addAll(data);
        }
        headerFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (coinStoreAdapter != null) {
            coinStoreAdapter.clearDisposables();
        }
    }

    @Override
    public void setPresenter(BasePresent present) {
        // Throws ClassCastException if any other presenter type is passed.
        presenter = (CoinStoreTabPresent) present;
    }

    /**
     * 金币商城商品列表适配器
     */
    private class CoinStoreTabAdapter extends CommonAdapter<CoinStoreEntity> {

        /**
         * One entry is added per bind. A rebind of the same view removes its earlier entry through
         * the view tag, so this list holds at most one live entry per bound label until cleared.
         */
        private ArrayList<Disposable> disposables = new ArrayList<>();

        private String shippingPriceFormat;

        private String skuPriceFormat;

        private final String countdownFormat;

        private final String exchangeTimeFormat;

        @Override
        protected void convert(ViewHolder holder, CoinStoreEntity data, int position) {
            bindItem(holder, data, position);
        }

        public CoinStoreTabAdapter(Context context, int layoutId, List<CoinStoreEntity> datas) {
            super(context, layoutId, datas);
            // Both price formats take the currency symbol and then the formatted price.
            shippingPriceFormat = context.getResources().getString(R.string.store_shipping_price);
            skuPriceFormat = context.getResources().getString(R.string.store_sku_price);
            countdownFormat = context.getString(R.string.store_coins_store_panic_buying_1_text);
            exchangeTimeFormat = context.getString(R.string.store_coins_store_panic_buying_2_text);
        }

        protected void bindItem(ViewHolder holder, CoinStoreEntity data, int position) {
            holder.setVisible(R.id.view_line_top, false);
            // With two columns, even positions show the right spacer and odd ones the left; for
            // example, position 3 shows view_left and hides view_right.
            holder.setVisible(R.id.view_left, position % 2 == 1);
            holder.setVisible(R.id.view_right, position % 2 == 0);
            ImageManager.getInstance().loadWithSize(CoinStoreFragment.this.getContext(), data.overviewUrl, holder.getView(R.id.iv_cover), R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
            holder.setText(R.id.tv_title, data.productName);
            holder.setText(R.id.tv_description, data.shortDesc);

            TextView tvCoins = holder.getView(R.id.tv_coin);
            ImageView ivCoins = holder.getView(R.id.iv_coin);
            TextView tvSkuPrice = holder.getView(R.id.tv_price);
            TextView tvOriginalPrice = holder.getView(R.id.tv_price_del);
            tvCoins.setText(String.valueOf(data.coins));
            // When coins is 0, the coin count and icon are hidden and the price uses the plain SKU
            // format instead of the shipping format.
            tvCoins.setVisibility(data.coins == 0 ? View.GONE : View.VISIBLE);
            ivCoins.setVisibility(data.coins == 0 ? View.GONE : View.VISIBLE);
            tvSkuPrice.setText(String.format(data.coins == 0 ? skuPriceFormat : shippingPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(data.activityPrice)));
            // An activity price of 0 hides the price line.
            tvSkuPrice.setVisibility(data.activityPrice == 0 ? View.GONE : View.VISIBLE);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(data.originalPrice)));
            // The struck-through original price is hidden when it is 0 or equals the activity
            // price; for example, original 100 and activity 100 hide it, while 120 and 100 show
            // both.
            tvOriginalPrice.setVisibility(data.originalPrice == 0 || data.originalPrice == data.activityPrice ? View.GONE : View.VISIBLE);

            TextView tvStatus = holder.getView(R.id.tv_status);
            tvStatus.setText(R.string.store_coins_store_stock_empty_text);
            // The out-of-stock overlay shows only when isEmptyStock() is true; its text is the
            // same for every item.
            holder.setVisible(R.id.fl_status, data.isEmptyStock());
            ImageInfo info = new ImageInfo(data.levelUrl);
            // The badge view is resized from the 42 by 16 dimensions to a height of 16dp before
            // the image loads into it.
            info.dealWH(42, 16).refreshViewWHByHeight(holder.getView(R.id.iv_user_level), SizeUtils.dp2px(16));
            ImageManager.getInstance().load(CoinStoreFragment.this.getContext(), data.levelUrl, holder.getView(R.id.iv_user_level));

            // 抢购剩余时间
            TextView tvExchangeTime = holder.getView(R.id.view_tag);
            // Views are recycled, and the tag holds the subscription from the view's previous
            // bind. Disposing it keeps an earlier item's countdown from writing into this label.
            Object previous = tvExchangeTime.getTag(R.id.view_tag);
            if (previous instanceof Disposable) {
                ((Disposable) previous).dispose();
                disposables.remove(previous);
            }
            // Binding never sets the label text, so it changes only when a countdown event arrives
            // on the bus.
            Disposable disposable = RxBus2.getInstance().subscribe2("store_coin_store_list_count_down", action -> {
                onCountDownTick(data, tvExchangeTime, action);
            }, CoinStoreTabAdapter::ignoreError);
            disposables.add(disposable);
            tvExchangeTime.setTag(R.id.view_tag, disposable);
            holder.getConvertView().setOnClickListener((View view) -> openProductDetail(data, view));

        }

        /**
         * The event payload is not read; each tick recomputes the label from the current time.
         */
        private void onCountDownTick(CoinStoreEntity coinStoreEntity, TextView tvExchangeTime, String action) throws Exception {
            updateExchangeTime(coinStoreEntity, tvExchangeTime);
        }

        /**
         * Errors from the countdown subscription are swallowed, so nothing is reported.
         */
        private static void ignoreError(Throwable throwable) throws Exception {
        }

        private void openProductDetail(CoinStoreEntity data, View view) {
            // The click event records the login state and the product id before the detail screen
            // opens.
            HashMap<String, String> map = RsPathManager.getInstance()
                    .buildClickEvent("product_detail", RmStoreUser.getInstance().isLoggedIn())
                    .addParam("spu", data.productId)
                    .build();
            RmStoreStatisticsHelper.getInstance().onEvent("coinsStoreMarketV2", "coins_store", map);
            // The adapter's context must be an Activity, or this cast fails.
            ProductDetailActivity.launchCoins((Activity) mContext, data.productId, data.skuId, "coin_store");
        }

        private void updateExchangeTime(CoinStoreEntity data, TextView textView) {
            if (data == null || textView == null) {
                return;
            }
            // Remaining time until exchange. For example, 30 hours left gives the absolute-date
            // branch, 2 hours gives a countdown, and 0 or less hides the label.
            long millis = data.exchangeTime - TimeManager.getInstance().getCurrentTime();
            if (millis >= 60 * 60 * 24 * 1000L) {
                // Here the code expects the day in characters 0 to 1, the month in 3 to 4 and the
                // time from index 7. A shorter string throws StringIndexOutOfBoundsException.
                if (RegionHelper.get().isChina()) {
                    String dateTime = RmStoreCommonUtils.formatDayMonthTime(data.exchangeTime);
                    String month = dateTime.substring(3, 5);
                    String day = dateTime.substring(0, 2);
                    String time = dateTime.substring(7);
                    textView.setText(String.format(exchangeTimeFormat, month, day, time));
                } else {
                    // The whole formatted date fills the first placeholder, and the other two get
                    // empty strings.
                    textView.setText(String.format(exchangeTimeFormat, RmStoreCommonUtils.formatDayMonthTime(data.exchangeTime), "", ""));
                }
                textView.setVisibility(View.VISIBLE);
            } else if (millis <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                // Under one day, formatTimeOfDay turns the remaining milliseconds into the
                // countdown text.
                textView.setText(String.format(countdownFormat, RmStoreCommonUtils.formatTimeOfDay(millis)));
                textView.setVisibility(View.VISIBLE);
            }
        }

        public void clearDisposables() {
            if (disposables == null) {
                return;
            }
            // All tracked subscriptions are released at once and the list is emptied. The view
            // tags still point at them, which the instanceof check in bindItem handles on the next
            // bind.
            RxBus2.getInstance().unsubscribe(disposables);
            disposables.clear();
        }
    }
}
